/*
 * Wipes the app's on-device storage: the internal and external cache, the databases, the shared
 * preferences, the files directory and any extra paths the caller passes. Every area goes through
 * deleteFilesIn, which deletes only the direct entries of a directory. Because File.delete fails
 * on a directory that is not empty, any subdirectory that still has contents is left in place.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    /**
     * 清理所有本地数据和缓存文件
     */
    public static void clearAll(Context context,String... dirs) {
        // 1. 清理应用缓存目录 (/data/data/包名/cache)
        clearCacheDir(context);

        // 2. 清理外部存储缓存 (/sdcard/Android/data/包名/cache)
        clearExternalCache(context);

        // 3. 清理数据库文件 (/data/data/包名/databases)
        clearDatabasesDir(context);

        // 4. 清理SharedPreferences (/data/data/包名/shared_prefs)
        clearSharedPrefs(context);

        // 5. 清理普通文件目录 (/data/data/包名/files)
        clearFilesDir(context);

        // 6. 清理自定义目录
        for (String dir : dirs) {
            // Each extra path is emptied in the same way as the built-in areas, and the directory
            // itself is kept.
            deleteFileAt(dir);
        }
    }

    /**
     * 清理自定义目录
     */
    public static void deleteFileAt(String dir) {
        File file = new File(dir);
        deleteFilesIn(file);
    }

    /**
     * 删除指定名称的数据库
     */
    public static void deleteDatabaseByName(Context context, String schema) {
        // Context.deleteDatabase removes the named database file together with its journal files.
        // Its boolean result is ignored.
        context.deleteDatabase(schema);
    }

    /**
     * 清理数据库目录
     */
    public static void clearDatabasesDir(Context context) {
        // The path is built by hand from the package name instead of being asked from the Context.
        File dir = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteFilesIn(dir);
    }

    /**
     * 清理外部存储缓存
     */
    public static void clearExternalCache(Context context) {
        // Skipped unless external storage is mounted, because getExternalCacheDir may not give a
        // usable directory otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            deleteFilesIn(externalCacheDir);
        }
    }

    /**
     * 清理 Files 目录
     */
    public static void clearFilesDir(Context context) {
        File filesDir = context.getFilesDir();
        deleteFilesIn(filesDir);
    }

    /**
     * 清理 Cache 目录
     */
    public static void clearCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        deleteFilesIn(cacheDir);
    }

    /**
     * 清理 SharedPreferences 目录
     */
    public static void clearSharedPrefs(Context context) {
        File dir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteFilesIn(dir);
    }

    // ====================== 工具方法 ======================

    /**
     * 删除目录下所有文件
     */
    public static void deleteFilesIn(File dir) {
        // A null, missing or non-directory argument does nothing. Failed deletes are not reported.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * 删除 WebView 缓存目录并重新创建
     */
    public static void clearWebViewCache(Context context) {
        // Unlike the methods above, this removes the whole WebView cache tree and then recreates
        // it empty. It does nothing if the directory does not exist.
        String cacheDir = "/data/data/" + context.getPackageName() + "/app_webview/Cache";
        if (com.valdavo.m2.common.helper.FileUtility.dirExists(cacheDir)) {
            com.valdavo.m2.common.helper.FileUtility.deleteDir(cacheDir);
            com.valdavo.m2.common.helper.FileUtility.createDir(cacheDir);
        }
    }

}
