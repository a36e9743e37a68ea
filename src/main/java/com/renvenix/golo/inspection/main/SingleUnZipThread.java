/*
 * Runs on its own thread and reports through the callback: onUnZipFileing first, then exactly one
 * of onUnZipFileFinish or onUnZipFileFailed. Any exception, a missing entry included, ends in the
 * failure callback instead of escaping the thread.
 */
package com.renvenix.golo.inspection.main;

import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压单个文件线程: unpacks the one named entry of the package into the EOBD directory.
 */
final class SingleUnZipThread extends Thread {
    private final UnZipFileCallBack callBack;
    private final String zipPath;
    private final String eobdDir;
    private final String fileName;

    SingleUnZipThread(UnZipFileCallBack callBack, String zipPath, String eobdDir, String fileName) {
        this.callBack = callBack;
        this.zipPath = zipPath;
        this.eobdDir = eobdDir;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        callBack.onUnZipFileing();
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            ZipEntry entry = zipFile.getEntry(fileName);
            if (entry == null) {
                // Turning a missing entry into an exception sends it to onUnZipFileFailed like any
                // other error.
                throw new FileNotFoundException(fileName + " is not in " + zipPath);
            }
            String targetPath = eobdDir + File.separator + fileName;
            // Checked before any folder is made or any byte is written.
            UnZipFileUtils.ensureInsideDir(eobdDir, targetPath);
            // fileName may include folders, so the parents are made first; the mkdirs result is
            // not checked, and a failure shows up when the output stream cannot open.
            new File(targetPath).getParentFile().mkdirs();
            try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            // Reached only after both streams have closed, so the file is complete; the second
            // argument is the EOBD directory, not the zip's.
            callBack.onUnZipFileFinish(zipPath, eobdDir);
        } catch (Exception e) {
            callBack.onUnZipFileFailed(e);
        }
    }
}
