/*
 * Runs one HTTP download on a background thread, streaming the response body into savePath plus
 * fileName and reporting a percentage per chunk through a DownloadListener. doInBackground takes
 * the task id from its first argument, creates the target directory when it does not exist, and
 * calls download, which records failures in resultCode instead of throwing. onPostExecute then
 * calls onSuccess or onFailure according to that code, while onCancelled deletes the partial file
 * and calls onCancel. pause and resume flip a flag that the copy loop checks after each read.
 */
package app.fm.download;

import android.content.Context;
import android.os.AsyncTask;

import com.valdavo.m2.common.helper.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a URL into savePath + fileName and reports progress to the listener.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public int taskId;
    public String url;
    /**
     * Set by onCancelled and checked by the copy loop together with isCancelled.
     */
    public boolean cancelled = false;
    /**
     * Written by pause and resume; while true, download sleeps in 500 ms steps before writing the
     * next chunk.
     */
    public boolean paused = false;
    public DownloadListener listener;
    public String title;
    public String category;
    public int type;
    public String fileName;
    public String savePath = "";
    // -1 success, 1 malformed URL, 2 I/O error, 3 interrupted
    public int resultCode = -1;
    public String remark;

    public int getTaskId() {
        return taskId;
    }

    public boolean isPaused() {
        return paused;
    }

    public DownloadTask(Context context, String url, String title, String category, int type, String fileName, String savePath, String remark) {
        this.title = title;
        this.category = category;
        this.type = type;
        this.fileName = fileName;
        this.url = url;
        this.savePath = savePath;
        this.remark = remark;
    }

    public DownloadTask(Context context, String url, String title, int category, int type, String fileName, String savePath) {
        // Turns the numeric category into its decimal string and uses an empty remark; for
        // example, category 7 becomes "7".
        this(context, url, title, category + "", type, fileName, savePath, "");
    }

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... params) {
        // The first execute argument must be the task id as a decimal string; a missing or
        // non-numeric argument throws before any download starts.
        this.taskId = Integer.parseInt(params[0]);
        if (!FileUtility.dirExists(this.savePath)) {
            FileUtility.createDir(this.savePath);
        }
        // download returns when the stream ends, an exception is caught or the task is cancelled,
        // leaving the outcome in resultCode for onPostExecute.
        this.download();
        return String.valueOf(this.taskId);
    }

    @Override
    public void onProgressUpdate(Integer... values) { // show progress
        if (this.listener != null) {
            // values holds the task id and then the percentage, in the order download passes them
            // to publishProgress.
            this.listener.onProgress(values[0], values[1]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(String id) {
        if (this.listener != null) {
            // Only -1 counts as success. Any code set by download's catch blocks reports failure
            // with just the id and file name.
            if (this.resultCode == -1) {
                this.listener.onSuccess(taskId, this.type, this.title, this.category, this.savePath, this.fileName, this.remark);
            } else {
                this.listener.onFailure(taskId, this.fileName);
            }
        }
        super.onPostExecute(id);
    }

    @Override
    public void onCancelled() {
        this.cancelled = true;
        // Removes the partly written file. The listener is cleared after onCancel so no later
        // callback reaches it.
        if (FileUtility.fileExistsInDir(this.fileName, this.savePath)) {
            FileUtility.deleteFileInDir(this.fileName, savePath);
        }
        if (this.listener != null) {
            this.listener.onCancel(taskId, this.fileName);
            this.listener = null;
        }
        super.onCancelled();
    }

    public final void download() {
        HttpURLConnection connection = null;
        URL u;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            u = new URL(this.url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setAllowUserInteraction(true);
            input = connection.getInputStream();
            // The reported length is the denominator of every progress percentage.
            int contentLength = connection.getContentLength();
            output = new FileOutputStream(new File(this.savePath + this.fileName));
            // Reads in chunks of up to 64 KB, and each chunk read publishes one progress update.
            byte[] bytes = new byte[64 * 1024];
            int length;
            int downloadSize = 0;
            while (!cancelled && !isCancelled()) {
                length = input.read(bytes, 0, bytes.length);
                if (length == -1) break;
                // While paused, the thread sleeps in 500 ms steps and leaves the loop when resumed
                // or cancelled. The chunk already read is still written afterwards.
                while (this.paused && !isCancelled()) {
                    Thread.sleep(500);
                }
                output.write(bytes, 0, length);
                downloadSize += length;
                // The percentage of the reported length is truncated to an int; for example, 32768
                // bytes out of 131072 gives 32768 * 100 / 131072 = 25.
                this.publishProgress(this.taskId, (int) (downloadSize * 100.0f / contentLength));
                // A 10 ms sleep per chunk paces the loop and the progress updates.
                Thread.sleep(10);
            }
        } catch (MalformedURLException e) {
            this.resultCode = 1;
            e.printStackTrace();
        } catch (IOException e) {
            this.resultCode = 2;
            e.printStackTrace();
        } catch (InterruptedException e) {
            this.resultCode = 3;
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                    if (output != null) {
                        output.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (IOException e) {
                // A failure while closing turns an otherwise successful result into the I/O error
                // code.
                this.resultCode = 2;
                e.printStackTrace();
            }
        }
    }

    public interface DownloadListener {
        void onSuccess(int taskId, int type, String title, String category, String savePath, String fileName, String remark);

        void onFailure(int taskId, String fileName);

        void onProgress(int taskId, int progress);

        void onCancel(int taskId, String fileName);
    }

}
