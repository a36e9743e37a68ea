package com.renvenix.golo.inspection.interfaces;

/**
 * 解压缩zip文件回调
 */
public interface UnZipFileCallBack {

    /**
     * 解压缩完成
     *
     * @param filePath     源文件
     * @param srcDirectory 解压缩成功后路径
     */
    void onUnZipFileFinish(String filePath, String srcDirectory);

    /**
     * 解压缩失败
     *
     * @param es 抛出的多个异常
     */
    void onUnZipFileFailed(Exception... es);

    /**
     * 正在解压缩
     */
    void onUnZipFileing();
}
