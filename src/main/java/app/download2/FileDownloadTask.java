/*
 * Downloads one URL into a file in a directory on an AsyncTask worker thread, writing it in 64 KiB
 * chunks and publishing percent progress. execute must be given the task number as its first
 * string. Callers can pause, resume or cancel while the loop runs, and cancelling deletes the
 * partial file. Errors are caught inside downloadFile and recorded in resultCode. onPostExecute
 * then reports success or error to the DownloadListener, depending on whether resultCode is still
 * -1.
 */
package app.download2;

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

public class FileDownloadTask extends AsyncTask<String, Integer, String> {
    private String url;
    private String title;
    private String ownerName;
    private int fileType;
    private String fileName;
    private String dir;
    private String extraInfo;
    private int taskNo;
    private boolean cancelled = false;
    private boolean paused = false;
    /**
     * Stays -1 unless downloadFile catches an exception.
     */
    private int resultCode = -1;
    //resultCode 1表示MalformedURLException 2 表示 IOException 3 表示 InterruptedException

    private DownloadListener listener = null;

    public interface DownloadListener{
        void onComplete2(int taskNo, int fileType, String title, String ownerName, String dir, String fileName, String extra);
        void onError2(int taskNo, String fileName);
        void onProgress(int taskNo, int progress);
        void onCancel(int taskNo, String fileName);
    }

    public FileDownloadTask(Context context,
                            String url,
                            String title,
                            int ownerEmpId,
                            int fileType,
                            String fileName,
                            String dir){
        // The numeric owner id becomes the owner name string, and the extra info is left empty.
        this(context, url, title, ownerEmpId+"", fileType, fileName, dir, "");
    }
    public FileDownloadTask(Context context,
                            String url,
                            String title,
                            String ownerName,
                            int fileType,
                            String fileName,
                            String dir,
                            String extraInfo){
        this.title = title;
        this.ownerName = ownerName;
        this.fileType = fileType;
        this.fileName = fileName;
        this.url = url;
        this.dir = dir;
        this.extraInfo = extraInfo;
    }
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * paramStrings[0] 是傳進來的 taskNo
     */
    @Override
    public String doInBackground(String... paramStrings) {
        // A non-numeric first parameter throws NumberFormatException before any download starts.
        taskNo = Integer.parseInt(paramStrings[0]);
        // The target directory is created when it is missing, so that the FileOutputStream can
        // open.
        if(!FileUtility.dirExists(dir)){
            FileUtility.createDir(dir);
        }
        downloadFile();
        return taskNo+"";
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if(listener != null){
            // downloadFile publishes the task number first and the percent second.
            listener.onProgress(values[0], values[1]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(String s) {
        if(listener != null) {
            // A value of -1 means no exception was caught, so the file is reported complete.
            if(resultCode == -1) {
                listener.onComplete2(taskNo, fileType, title, ownerName, dir, fileName, extraInfo);
            }else{
                listener.onError2(taskNo, fileName);
            }
        }
        super.onPostExecute(s);
    }

    @Override
    public void onCancelled() {
        // Setting the flag stops the read loop at its next check. The partial file is then
        // deleted, and after one onCancel call the listener is dropped so no later callback
        // reaches it.
        cancelled = true;
        if(FileUtility.fileExistsInDir(fileName, dir)){
            FileUtility.deleteFileInDir(fileName, dir);
        }
        if(listener != null) {
            listener.onCancel(taskNo, fileName);
            listener = null;
        }
        super.onCancelled();
    }

    public final void downloadFile(){
        HttpURLConnection urlConn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try{
            URL url = new URL(this.url);
            urlConn = (HttpURLConnection)url.openConnection();
            urlConn.setAllowUserInteraction(true);
            is = urlConn.getInputStream();
            final int fileSize = urlConn.getContentLength();
            // The directory and file name are joined with no separator, so dir must end with one.
            fos = new FileOutputStream(new File(dir + fileName));
            byte[] bytes = new byte[1<<16];
            int readed;
            int offSet = 0;
            try {
                // Cancellation is checked before each read, both through this class's flag and
                // through AsyncTask's own.
                while (!this.cancelled && !isCancelled() && (readed = is.read(bytes, 0, bytes.length)) != -1) {
                    // While paused, the worker polls every 500 ms, and a cancel through AsyncTask
                    // ends the wait.
                    while(paused && !isCancelled()){
                        Thread.sleep(500);
                    }
                    fos.write(bytes, 0, readed);
                    offSet += readed;
                    // The percent is bytes so far over the content length: 32768 of 131072 bytes
                    // gives 25.
                    publishProgress(taskNo, (int)(offSet*100.0F/fileSize));
                    Thread.sleep(10);
                }
            }catch(InterruptedException interrupted){
                resultCode = 3;
                interrupted.printStackTrace();
            }
        }catch(MalformedURLException mue){
            resultCode = 1;
            mue.printStackTrace();
        }catch (IOException ioe){
            resultCode = 2;
            ioe.printStackTrace();
        }finally {
            if(is != null){
                try {
                    is.close();
                    if(fos != null) {
                        fos.close();
                    }
                    if(urlConn != null) {
                        urlConn.disconnect();
                    }
                }catch (IOException ioe){
                    resultCode = 2;
                    ioe.printStackTrace();
                }
            }
        }
    }

    public void pause(){
        paused = true;
    }

    public void resume(){
        paused = false;
    }

    public int getTaskNo() {
        return taskNo;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
