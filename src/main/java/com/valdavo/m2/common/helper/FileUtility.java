/*
 * File-system helpers for copying assets and files; creating, checking and deleting directories;
 * formatting sizes; writing byte arrays; and opening a file in another app. Paths are built by
 * string concatenation, with a File.separator added when the directory path lacks one. Most
 * methods catch and print exceptions rather than report failure; the delete methods return
 * booleans, and getFileSize and getFileInDir declare exceptions. copyFile and writeFile use
 * dirExists and createDir to prepare the target directory, and writeFileByPath splits a full path
 * and delegates to writeFile.
 */
package com.valdavo.m2.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtility {

    public static final String TAG = "common:FileUtility";

    /**
     * 从assets目录中复制某文件内容
     * @param assetFileName assets目录下的子目录及文件名,例如:404.png,recource/icon.png
     * @param destFileName 目标文件保存路径及文件名 例如:/sdcard/test/404.png
     * */
    public static void copyAssetsDir(Context context, String assetFileName, String destFileName) {
        FileOutputStream myOutput;
        try {
            // AssetManager.list returns a folder's children and an empty array for a plain file,
            // which is how folders and files are told apart here.
            String[] files = context.getAssets().list(assetFileName);
            if (files.length > 0) {
                File dir = new File(destFileName);
                if (!dir.exists())
                    dir.mkdirs();
                for (String file : files) {
                    // An empty asset name stands for the assets root, so its children are opened
                    // by their bare names, with no leading separator.
                    if (!assetFileName.equals("")) // 资源文件夹
                        copyAssetsDir(context, assetFileName + File.separator + file, destFileName + File.separator + file);
                    else // 如果是综合目录
                        copyAssetsDir(context, file, destFileName + File.separator + file);
                }
            } else {
                File dir = new File(destFileName);
                // The copy runs in 1024-byte chunks until read returns -1.
                InputStream myInput = context.getAssets().open(assetFileName);
                myOutput = new FileOutputStream(dir);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myInput.close();
                myOutput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @method copyFile 复制文件
     * @param oldFilePathAndName 源文件文件名
     * @param newFilePathAndName 目标文件文件名
     */
    public static void copyFile(String oldFilePathAndName, String newFilePathAndName) {
        try {

            // Everything before the last separator is the parent directory, so /sdcard/a/b.png
            // gives /sdcard/a. A name with no separator makes lastIndexOf return -1; substring
            // then throws, and the catch prints it.
            String newPathname = newFilePathAndName.substring(0, newFilePathAndName.lastIndexOf(File.separator));
            if (!dirExists(newPathname))
                createDir(newPathname);

            File newFile = new File(newFilePathAndName);
            // An existing target is deleted first, so a missing source leaves no target file at
            // all.
            if (newFile.exists())
                newFile.delete();

            File oldFile = new File(oldFilePathAndName);//源文件
            if (oldFile.exists()) {
                InputStream inStream = new FileInputStream(oldFilePathAndName); //读入原文件
                FileOutputStream fs = new FileOutputStream(newFilePathAndName);
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.close();
                inStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 在某目录下创建目录
     * @param dirPath 创建文件夹地址
     *
     * @return 创建的文件夹
     */
    public static File createDir(String dirPath) {
        File dir = null;
        if (dirPath.endsWith(File.separator)) {
            dir = new File(dirPath);
        }
        else {
            dir = new File(dirPath + File.separator);
        }

        // mkdir creates only the last level; when it fails, mkdirs also creates any missing
        // parents. The File is returned whether or not either call succeeded.
        boolean success = dir.mkdir();
        if (!success) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 获取某目录下的文件（不创建）
     * @param dirPath 文件所在目录
     * @param fileName 文件名
     *
     * @return 对应的文件
     */
    public static File getFileInDir(String fileName, String dirPath) throws IOException {
        // Only the path is built; the file is neither checked nor created.
        File file = null;
        if (dirPath.endsWith(File.separator)) {
            file = new File(dirPath + fileName);
        } else {
            file = new File(dirPath + File.separator + fileName);
        }

        return file;
    }

    /**
     * 删除某目录下的所有文件，包括内嵌文件和文件夹
     * @param dirPath 目录地址
     * @return 是否删除成功
     */
    public static boolean deleteDir(String dirPath) {
        // Deletion is depth-first: files are deleted and subdirectories recursed into. The first
        // failure stops the loop and returns false, leaving the remaining entries in place. The
        // directory itself goes last, since File.delete fails on a non-empty directory.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        File dirFile = new File(dirPath);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }

        boolean flag = true;
        // listFiles returns null on an I/O error; in that case no children are deleted and only
        // the final delete is tried.
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    flag = deleteFile(file.getAbsolutePath());
                    if (!flag) break;
                }
                else {
                    flag = deleteDir(file.getAbsolutePath());
                    if (!flag) break;
                }
            }
        }

        if (!flag) {
            return false;
        }

        return dirFile.delete();
    }

    /**
     * 删除文件
     * @param filePath 文件地址
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // A directory or a missing path returns false without any delete attempt.
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除某目录下的文件
     * @param fileName 要删除的文件名
     * @return 是否删除成功
     */
    public static boolean deleteFileInDir(String fileName, String destDirPath) {
        File file = null;
        if (destDirPath.endsWith(File.separator)) {
            file = new File(destDirPath + fileName);
        } else {
            file = new File(destDirPath + File.separator + fileName);
        }

        // Unlike deleteFile, this also removes an empty directory of that name, because
        // File.delete handles both.
        return file.delete();
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        // Each unit uses integer division, so values round down: 1536 gives 1KB, and 1048575 gives
        // 1023KB.
        if (fileS < 1024)
            fileSizeString = fileS + "B";
        else if (fileS < 1048576)
            fileSizeString = fileS / 1024 + "KB";
        else if (fileS < 1073741824)
            fileSizeString = fileS / 1024 / 1024 + "MB";
        else
            fileSizeString = fileS / 1024 / 1024 / 1024 + "GB";
        return fileSizeString;
    }

    /**
     * 取得文件提供者权限
     */
    public static String getFileProviderAuthority(Context context) {
        // The authority is the package name plus .fileProvider, for example
        // com.example.app.fileProvider.
        return String.format("%s.fileProvider", context.getPackageName());
    }

    /**
     * 获取文件后缀
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot. A name without a dot returns the whole name, since
        // lastIndexOf gives -1 and adding 1 makes the start 0.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 获取文件名称
     * @param filePath 文件全路径
     * @return 文件名称
     */
    public static String getFileName(String filePath) {
        String fileName = "";
        File file = new File(filePath);
        // For a missing file, the name is cut after the last forward slash. A path with no slash,
        // or whose only slash is at index 0, yields an empty string.
        if (file.exists())
            fileName = file.getName();
        else {
            int lastIndex = filePath.lastIndexOf("/");
            if (lastIndex > 0)
                fileName = filePath.substring(lastIndex + 1, filePath.length());
        }
        return fileName;
    }

    /**
     * 取得文件大小，文件不存在时创建空文件
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;


        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() gives the number of bytes readable without blocking, and that is used as
            // the size. A missing file is created empty and reported as 0.
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * 取得文件大小
     * @param filePath 文件全路径
     */
    public static long getFileSizeByPath(String filePath) throws Exception {
        return getFileSize(new File(filePath));
    }

    /**
     * 检测某目录是否存在
     * @param dirPath 待检测的目录
     */
    public static boolean dirExists(String dirPath) {
        File file = null;
        // File normalises the trailing separator away, so this also returns true for an existing
        // plain file.
        if (dirPath.endsWith(File.separator)) {
            file = new File(dirPath);
        } else {
            file = new File(dirPath + File.separator);
        }
        return file.exists();
    }

    /**
     * 检测文件是否存在
     * @param filePath 文件路径
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 检测某目录下是否存在某文件
     * @param fileName 文件名
     * @param destDirPath 文件目录
     */
    public static boolean fileExistsInDir(String fileName, String destDirPath) {
        File file = null;
        if (destDirPath.endsWith(File.separator)) {
            file = new File(destDirPath + fileName);
        } else {
            file = new File(destDirPath + File.separator + fileName);
        }

        return file.exists();
    }

    /**
     * 打开文件，根据不同的后缀名打开指定对应的应用程序
     */
    public static void openFile(Context context, String localFilePath) {
        // The path must contain a dot. This line runs before the try, so a path with no extension
        // makes substring throw out of the method.
        String fileExtension = localFilePath.substring(localFilePath.lastIndexOf('.')).toLowerCase(Locale.US);
        // 7.0 及以上用 file:// Uri 打开外部文件会抛出 FileUriExposedException，需临时放宽 StrictMode
        boolean versionFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        StrictMode.VmPolicy oldPolicy = null;
        try {
            if (versionFlag) {
                oldPolicy = StrictMode.getVmPolicy();
                if (versionFlag) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
            }

            // An unknown extension leaves the MIME type empty instead of null.
            String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.substring(1));
            if (TextUtils.isEmpty(mimeType))
                mimeType = "";

            Intent intent = new Intent();
            // NEW_TASK lets a context that is not an activity start the viewer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            Uri uriForFile;

            uriForFile = Uri.fromFile(new File(localFilePath));

            intent.setDataAndType(uriForFile, mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no app being able to handle the type, shows a toast naming
            // the extension instead of throwing.
            ToastHelper.showToast(context, "无法打开后缀名为." + fileExtension + "的文件！");
        } finally {
            if (versionFlag) {
                StrictMode.setVmPolicy(oldPolicy);
            }
        }
    }

    /**
     * 根据给定的目录路径、文件名及二进制数据写入文件内容
     * @param dirPath 目录路径
     * @param fileName 文件名
     * @param bytes 二进制数据
     */
    public static void writeFile(String dirPath, String fileName, byte[] bytes) {
        File file;
        FileOutputStream fos = null;
        try {
            // dirPath and fileName are joined with no separator, so dirPath must end with one;
            // writeFileByPath passes a folder that does.
            file = new File(dirPath + fileName);
            if (!dirExists(dirPath)) {
                createDir(dirPath);
                file.createNewFile();
            } else if (!file.exists()) {
                file.createNewFile();
            }

            // FileOutputStream truncates existing content, so the file ends up holding exactly the
            // given bytes.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * 根据给定的目录路径、文件名及二进制数据写入文件内容
     *
     * @param path 文件全路径
     * @param bytes 文件数据
     */
    public static void writeFileByPath(String path, byte[] bytes) {
        // The path is split at the last forward slash: /sdcard/a/b.txt gives the folder /sdcard/a/
        // with its slash kept, and getFileName gives b.txt.
        int lastIndex = path.lastIndexOf("/");
        String folder = path.substring(0, lastIndex + 1);
        String fileName = FileUtility.getFileName(path);

        FileUtility.writeFile(folder, fileName, bytes);
    }
}
