package com.renvenix.golo.inspection.interfaces;

/**
 * 体检进度，成功失败的回调
 */
public interface DiagCallBack {

    /**
     * 进度回调，可以拿到进度百分比和当前体检的系统名称
     *
     * @param percent       进度百分比
     * @param title         体检系统名称
     * @param content       体检系统内容
     * @param layerNumber   序号
     */
    void diagProgress(int percent, String title, String content, int layerNumber);

    /**
     * 体检正常结束回调
     *
     * @param mode 体检模式，对应的是startDiag方法的mode模式
     * @param msg  体检最终返回的结果
     */
    void diagSuccess(int mode, String msg);

    /**
     * 体检失败时的回调
     *
     * @param msg 返回提示错误信息
     * @param code 返回错误码
     */
    void diagFailed(String msg, int code);

    /**
     * 点击返回键触发的回调
     */
    void diagBackPressed();

    /**
     * 体检过程中出现对话框时的回调
     *
     * @param msg         对话框信息
     * @param layerNumber 标志
     */
    void diagDialogShow(String msg, int layerNumber);

    /**
     * 弹出对话框后对话框消失的时候调用
     */
    void diagDialogDismiss();

}
