/*
 * Saves a bitmap to a file path off the UI thread through ImageHelper.mergeIntoFile, then hands
 * the returned bitmap to a ResultListener on the UI thread. The chained setters must be called
 * before execute, because onPreExecute reads showProgress and loadingMessage and doInBackground
 * reads deleteExisting. When showProgress is true, onPreExecute shows a spinner dialog that cannot
 * be cancelled, and onPostExecute dismisses it before calling the listener.
 */
package com.almetix.iapprevision;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

/**
 * 异步将 Bitmap 保存到磁盘的任务，完成后通过回调返回结果。
 */
public class BitmapSaveTask extends AsyncTask<Void, String, Bitmap> {

    public String path;
    public Bitmap bitmap;
    public boolean withStamp;
    public ResultListener callback;
    public Context context;
    public String loadingMessage = "正在显示数据,请稍候";
    public ProgressDialog progressDialog;
    public boolean showProgress = true;
    /**
     * When false, any file already at path is left in place and passed to mergeIntoFile as is.
     */
    public boolean deleteExisting = false;

    public interface ResultListener {
        void onBitmapReady(Bitmap result);
    }

    /**
     * @param context     上下文
     * @param path        保存的文件路径
     * @param source      要保存的源 Bitmap
     * @param asStamp     传给保存方法的印章标志
     * @param callback    完成后的回调
     */
    public BitmapSaveTask(Context context, String path, Bitmap source,
                          boolean asStamp, ResultListener callback) {
        this.context = context;
        this.path = path;
        this.bitmap = source;
        this.withStamp = asStamp;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void... args) {
        Bitmap saved = null;
        // A null source skips the save, so the listener receives null.
        if (bitmap != null) {
            // Deleting first means mergeIntoFile finds no earlier file at path.
            if (deleteExisting) {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
            saved = ImageHelper.mergeIntoFile(path, bitmap, withStamp);
        }
        return saved;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The dialog exists only if showProgress was true when onPreExecute ran, hence the null
        // check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // With no listener the result is dropped.
        if (callback != null) {
            callback.onBitmapReady(result);
        }
    }

    @Override
    public void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress[0]);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(progress[0]);
        }
    }

    public BitmapSaveTask setDeleteExisting(boolean delete) {
        this.deleteExisting = delete;
        return this;
    }

    public BitmapSaveTask setLoadingMessage(String msg) {
        this.loadingMessage = msg;
        return this;
    }

    public BitmapSaveTask setShowProgress(boolean show) {
        this.showProgress = show;
        return this;
    }

    @Override
    public void onPreExecute() {
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("提示");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(loadingMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        super.onPreExecute();
    }
}
