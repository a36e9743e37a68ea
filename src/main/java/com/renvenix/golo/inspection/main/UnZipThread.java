package com.renvenix.golo.inspection.main;

import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;

import java.io.File;

/**
 * 解压诊断包线程: the package is unpacked into a temporary folder under the vehicle directory,
 * then each vehicle file in it (车型_版本_版本_xxx.zip) is placed with its LICENSE.DAT and
 * dpusys.ini, EOBD files under the EOBD directory and all others under the vehicle directory.
 */
final class UnZipThread extends Thread {
    private final UnZipFileCallBack callBack;
    private final String zipPath;
    private final String eobdDir;

    UnZipThread(UnZipFileCallBack callBack, String zipPath, String eobdDir) {
        this.callBack = callBack;
        this.zipPath = zipPath;
        this.eobdDir = eobdDir;
    }

    @Override
    public final void run() {
        callBack.onUnZipFileing();
        String tempDir = UnZipFileUtils.baseDir + UnZipFileUtils.tempFolderName;
        // each vehicle file takes dpusys.ini from the temp folder under its own destination
        String eobdTempDir = eobdDir + UnZipFileUtils.tempFolderName;
        try {
            UnZipFileUtils.unZipVehicleFiles(zipPath, tempDir, false, UnZipFileUtils.baseDir);
            // mkdirs returns false when the folder already exists, and in that case no copy is
            // made.
            if (!eobdTempDir.equals(tempDir) && new File(eobdTempDir).mkdirs()) {
                UnZipFileUtils.copyFile(tempDir + "/dpusys.ini", eobdTempDir + "/dpusys.ini");
            }
            // If tempDir is missing, listFiles returns null; the loop then throws, and the error
            // reaches onUnZipFileFailed.
            for (File file : new File(tempDir).listFiles()) {
                if (file.getName().endsWith(".zip")) {
                    // A name containing "EOBD" anywhere sends the file to the EOBD directory.
                    String destDir = file.getName().contains("EOBD") ? eobdDir : UnZipFileUtils.baseDir;
                    UnZipFileUtils.unZipVehicleFiles(file.getPath(), destDir, true, destDir);
                }
            }
            callBack.onUnZipFileFinish(zipPath, UnZipFileUtils.vehicleDir);
        } catch (Exception e) {
            callBack.onUnZipFileFailed(e);
        } finally {
            // Both temp folders are removed on success and on failure. When the two paths match,
            // the second call finds the folder already gone.
            UnZipFileUtils.DeleteFolder(tempDir);
            UnZipFileUtils.DeleteFolder(eobdTempDir);
        }
    }
}
