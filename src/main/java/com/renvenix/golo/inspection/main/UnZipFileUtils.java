/*
 * Unpacks inspection archives, creates LICENSE.DAT files through MakeLicense, and manages a serial
 * number cache and file deletion. unZipFiles and unZipSingleFiles record paths in static fields
 * and start UnZipThread or SingleUnZipThread objects. unZipAndMakeLicense and unZipVehicleFiles do
 * the extraction, checking each entry with ensureInsideDir. unZipVehicleFiles writes the license
 * directories it builds into the static fields vehicleDir and eobdDir. The serial cache is a
 * Java-serialized list of string maps written by saveSerialNo and read by readSerialNo and
 * getSNbyTuid.
 */
package com.renvenix.golo.inspection.main;

import android.content.Context;

import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;
import com.mibevik.expedition.ndk.MakeLicense;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩文件
 */
public class UnZipFileUtils {
    /**
     * 加载 LICENSE 本地库
     */
    static {
        // Loads the native library LICENSE when the class is first used; a link failure is printed
        // and the class still loads.
        try {
            System.loadLibrary("LICENSE");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    /**
     * serialNoPath 序列号所有的HASHMAP缓存文件路径
     */
    static String serialNoPath = "";

    /**
     * Set by unZipFiles from its vehicleDir argument; unZipVehicleFiles takes its own baseDir
     * parameter, which hides this field.
     */
    static String baseDir = "";

    static String lastLicensePath = "";

    /**
     * Receives the last license directory that unZipVehicleFiles built for a vehicle name without
     * EOBD, and eobdDir the last one whose name contains EOBD. The parameters of the same names in
     * unZipFiles hide these fields and do not set them.
     */
    static String vehicleDir = "";
    static String eobdDir = "";
    private static String pendingValue = "";
    /**
     * tempFolderName 临时文件夹路径名称字符串
     */
    static String tempFolderName = "";

    /**
     * 解压压缩文件
     *
     * @param licenseZipPath 压缩文件路径
     */
    public static void unZipFiles(String licenseZipPath, String vehicleDir,
                                  String eobdDir, Context context, UnZipFileCallBack unZipFileCallBack) {
        // Each call overwrites these static paths, and tempFolderName gets a new name built from
        // the current milliseconds.
        UnZipFileUtils.serialNoPath = context.getFilesDir().getAbsolutePath() + "/serialNo.txt";

        UnZipFileUtils.baseDir = vehicleDir;
        tempFolderName = "temp" + System.currentTimeMillis();
        new UnZipThread(unZipFileCallBack,
                licenseZipPath, eobdDir).start();
    }

    /**
     * Records no static state; the archive path, target directory and file name go only to the new
     * SingleUnZipThread.
     */
    public static void unZipSingleFiles(String licenseZipPath, String eobdDir,
                                        String eobdfileName, UnZipFileCallBack unZipFileCallBack) {
        //开新线程解压缩文件
        new SingleUnZipThread(unZipFileCallBack,
                licenseZipPath, eobdDir, eobdfileName).start();
    }

    /**
     * 解压文件到目标目录，并在路径最深的文件所在目录生成 LICENSE.DAT
     *
     * @param zipPath     压缩文件路径
     * @param destDirPath 目的文件夹路径
     * @return 生成 LICENSE.DAT 的目录
     */
    static String unZipAndMakeLicense(String zipPath, String destDirPath) throws IOException {
        // Stays empty if the archive holds only directories. The substring that cuts licenseDir
        // then throws, because lastIndexOf returns -1.
        String deepestFilePath = "";
        File zip = new File(zipPath);
        ZipFile zipFile = new ZipFile(zip);
        int lastIndexOf = zipPath.lastIndexOf("/");
        if (lastIndexOf != -1 && lastIndexOf + 1 < zipPath.length()) {
            zipPath.substring(zipPath.lastIndexOf("/") + 1, zipPath.length()).split("_");
        }
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        int deepestIndex = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            InputStream inputStream = zipFile.getInputStream(entry);
            // Entry names keep their own slashes, so "cfg/a.ini" under "/d" becomes
            // "/d/cfg/a.ini".
            String targetPath = String.format("%s%s%s", destDirPath, File.separator, entry.getName());
            // Each entry is checked before anything is created for it, so one that resolves
            // outside destDirPath ends the extraction with IOException.
            ensureInsideDir(destDirPath, targetPath);
            // The separator inserted above guarantees a match. For a directory entry such as
            // "cfg/" the path ends in a separator, so the directory itself is created here and
            // then skipped by the isDirectory test.
            File parentDir = new File(targetPath.substring(0, targetPath.lastIndexOf(File.separator)));
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!new File(targetPath).isDirectory()) {
                // 记录所在目录层级最深的文件
                if (deepestIndex <= targetPath.lastIndexOf(File.separator)) {
                    deepestIndex = targetPath.lastIndexOf(File.separator);
                    deepestFilePath = targetPath;
                }
                OutputStream outputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.close();
            }
        }
        zipFile.close();
        MakeLicense license = new MakeLicense();
        new File(destDirPath);
        String licenseDir = deepestFilePath.substring(0, deepestFilePath.lastIndexOf("/"));
        // The boolean from autoMakeLicense is only printed; the directory is returned whether or
        // not it succeeded.
        boolean autoMakeLicense = license.autoMakeLicense(zipPath, String.format("%s/LICENSE.DAT", licenseDir));
        System.out.println("isOk: " + autoMakeLicense);
        return licenseDir;
    }

    /**
     * 解压车型文件，按文件名 (车型_版本_版本_xxx) 生成 LICENSE.DAT 并拷贝 dpusys.ini
     *
     * @param zipPath     压缩文件路径
     * @param destDirPath 目的文件夹路径
     * @param makeLicense 是否生成 LICENSE.DAT
     * @param baseDir     车型目录所在的根路径
     */
    static void unZipVehicleFiles(String zipPath, String destDirPath, boolean makeLicense, String baseDir)
            throws IOException {
        // Extracts like unZipAndMakeLicense, but when makeLicense is true it builds the license
        // location from the archive name. Example: "/sd/LAND_ROVER_V1_05_x.zip" splits into LAND,
        // ROVER, V1, 05, x.zip. That gives version "V1.05" from the third and second last parts,
        // vehicle name "LAND_ROVER" from the parts before them, and directory baseDir +
        // "CR_VII/VEHICLES/LAND_ROVER/V1.05", so baseDir needs its own trailing slash.
        File zip = new File(zipPath);
        ZipFile zipFile = new ZipFile(zip);
        int lastIndexOf = zipPath.lastIndexOf("/");
        String[] nameParts;
        // A path with no "/" or ending in "/" leaves nameParts null, and makeLicense=true then
        // throws NullPointerException at nameParts.length below.
        if (lastIndexOf != -1 && lastIndexOf + 1 < zipPath.length()) {
            nameParts = zipPath.substring(zipPath.lastIndexOf("/") + 1, zipPath.length()).split("_");
        } else {
            nameParts = null;
        }
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            InputStream inputStream = zipFile.getInputStream(entry);
            String targetPath = String.format("%s%s%s", destDirPath, File.separator, entry.getName());
            ensureInsideDir(destDirPath, targetPath);
            File parentDir = new File(targetPath.substring(0, targetPath.lastIndexOf(File.separator)));
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (!new File(targetPath).isDirectory()) {
                OutputStream outputStream = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.close();
            }
        }
        zipFile.close();
        if (makeLicense) {
            MakeLicense license = new MakeLicense();
            // With fewer than three parts nothing happens after extraction; with exactly three the
            // vehicle name is empty.
            if (nameParts.length >= 3) {
                String version = nameParts[nameParts.length - 3] + "." + nameParts[nameParts.length - 2];
                String vehicleName = "";
                // The last kept part gets no trailing underscore: for four parts only index 0 is
                // kept, and i == 0 equals length - 4.
                for (int i = 0; i < nameParts.length - 3; i++) {
                    if (i == nameParts.length - 4) {
                        vehicleName = vehicleName + nameParts[i];
                    } else {
                        vehicleName = vehicleName + nameParts[i] + "_";
                    }
                }
                String licenseDir = String.format("%sCR_VII/VEHICLES/%s/%s", baseDir, vehicleName, version);
                license.autoMakeLicense(zipPath, String.format("%s/LICENSE.DAT", licenseDir));
                // The name test decides which static field receives the directory, so a later
                // archive of the same kind replaces it.
                if (!vehicleName.contains("EOBD")) {
                    vehicleDir = licenseDir;
                } else {
                    eobdDir = licenseDir;
                }
                // The source path is destDirPath followed directly by tempFolderName, e.g. "/x/" +
                // "temp123" gives "/x/temp123/dpusys.ini"; the copy result is ignored.
                copyFile(destDirPath + tempFolderName + "/dpusys.ini",
                        licenseDir + "/dpusys.ini");
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With destDirPath "/d", an
     * entry "../e" gives "/e", which neither equals "/d" nor starts with "/d/", so IOException is
     * thrown. Adding the separator to the prefix keeps "/dx/f" from passing as inside "/d".
     */
    static void ensureInsideDir(String destDirPath, String targetPath) throws IOException {
        String base = new File(destDirPath + File.separator).getCanonicalPath();
        String target = new File(targetPath).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + targetPath);
        }
    }

    /**
     * 文件拷贝
     *
     * @param src
     * @param target
     * @return
     */
    public static boolean copyFile(String src, String target) {
        // The copy uses a 1444-byte buffer; any exception while opening, reading or writing yields
        // false.
        boolean result = false;
        try {
            File srcFile = new File(src);
            if (srcFile.exists()) {
                // 文件读入流
                InputStream fis = new FileInputStream(src);
                FileOutputStream fos = new FileOutputStream(target);
                byte[] temp = new byte[1444];
                int i = 0;
                while ((i = fis.read(temp)) != -1) {
                    fos.write(temp, 0, i);
                }
                fis.close();
                fos.close();
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 删除单个文件或者单个目录
     *
     * @param path 文件路径
     * @return boolean 文件是否删除成功
     */
    public static boolean DeleteFolder(String path) {
        // Returns false for a missing path, otherwise deletes the file or, through
        // deleteDirectory, the whole tree.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectory(path);
            }
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return boolean  文件是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录
     *
     * @param dirPath 目录路径
     * @return boolean  目录是否删除成功
     */
    public static boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Children are removed depth-first; the first failure stops the loop and the method
        // returns false without deleting the directory.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;

        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param serialNoList
     * @param filePath     保存路径
     */
    public static boolean saveSerialNo(List<HashMap<String, String>> serialNoList, String filePath) {

        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // The list is written with Java serialization, so its implementation must be
            // Serializable; any exception returns false, and errors while closing are ignored.
            fos = new FileOutputStream(filePath);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(serialNoList);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return true;
    }

    public static List<HashMap<String, String>> readSerialNo(String filePath) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        List<HashMap<String, String>> serialNoList = new ArrayList<HashMap<String, String>>();


        try {
            fis = new FileInputStream(filePath);
            ois = new ObjectInputStream(fis);
            // Returns the stored list, or null when the stored object is not a List or the file is
            // missing or unreadable; the empty list created above is never returned.
            Object obj = ois.readObject();

            List list = null;
            if (obj instanceof List) {
                list = (List) obj;
            }
            return list;
        } catch (Exception e) {
            return null;

        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static String getSNbyTuid(Context context, String vin) {
        // Reads the cache at the same path that unZipFiles records in serialNoPath and returns the
        // value of the first map that has vin as a key. No match, a non-List object or any read
        // error gives an empty string.
        String serialNoPath = context.getFilesDir().getAbsolutePath() + "/serialNo.txt";
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        List<HashMap<String, String>> serialNoList = new ArrayList<HashMap<String, String>>();
        try {
            fis = new FileInputStream(serialNoPath);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();

            List list = null;
            if (obj instanceof List) {
                list = (List) obj;
                for (int i = 0; i < list.size(); i++) {
                    HashMap element = (HashMap) list.get(i);
                    if (element.containsKey(vin)) {
                        return (String) element.get(vin);
                    }
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return "";
    }

    /**
     * Deletes the files directly in dirFilePath and, through deleteFilesIn, the files directly
     * inside each subdirectory; the directories themselves and anything two or more levels down
     * are kept.
     */
    public static void deleteFiles(String dirFilePath) {
        File dirFile = new File(dirFilePath);
        if (!dirFile.exists()) {
            return;
        }
        File[] subFiles = dirFile.listFiles();
        if (subFiles.length > 0) {
            for (int i = 0; i < subFiles.length; i++) {
                File tempFile = subFiles[i];
                if (tempFile.isFile()) {
                    tempFile.delete();
                } else {
                    deleteFilesIn(tempFile.getPath());
                }
            }
        }
    }

    /**
     * Deletes only plain files in the given directory and does not descend further.
     */
    private static void deleteFilesIn(String dirFilePath) {
        File dirFile = new File(dirFilePath);
        File[] subFiles = dirFile.listFiles();
        for (int i = 0; i < subFiles.length; i++) {
            File tempFile = subFiles[i];
            if (tempFile.isFile()) {
                tempFile.delete();
            }
        }
    }
}
