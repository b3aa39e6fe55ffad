/*
 * Retries uploads of files recorded as failed, posting each as a multipart request on a shared
 * thread pool. onHandleIntent reads the serialized list of UploadFileServiceBean from the intent,
 * stores it in fileList and queues one UploadTask per entry, passing the entry's index. Each task
 * streams its file in throttled chunks, reads the server's reply and turns it into success or
 * failure. On success, onUploadSuccess uses that index to look up the bean in fileList, so
 * fileList must still hold the same list when the task finishes.
 */
package hf.iOffice.module.zenneVik.service;

import android.app.IntentService;
import android.content.Intent;

import com.valdavo.m2.db.sqlite.model.DeanWarRoundDB;

import app.data.DeanWarRoundUploadDao;
import executor.ThreadPools;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.zenneVik.model.UploadFileServiceBean;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class FailUploadFileService extends IntentService {
    /**
     * Replaced by each intent; finished tasks index into it by position.
     */
    public ArrayList<UploadFileServiceBean> fileList;

    public FailUploadFileService() {
        // The timestamp id gives each instance a different worker thread name.
        super("FailUploadFileService" + DateFormatter.getTimestampId());
    }

    /**
     * Uploads one file as a single multipart/form-data part and reports the outcome through
     * onUploadSuccess or onUploadFailed.
     */
    public class UploadTask implements Runnable {
        public final String uploadFieldName = "uploadFile";
        public final String charset = "utf-8";
        public final String contentType = "multipart/form-data";
        /**
         * Created fresh for each task and used both in the Content-Type header and as the
         * delimiter in the body.
         */
        public final String boundary = UUID.randomUUID().toString();
        public final String boundaryPrefix = "--";
        public final String lineBreak = "\r\n";
        public File file;
        public int position;
        public String requestUrl;
        /**
         * Checked between chunks and while reading the reply; once true, neither callback is made.
         */
        public boolean cancelled = false;
        public String failureMessage = "文件上传失败！";

        public UploadTask(int position, File file, String requestUrl) {
            this.position = position;
            this.file = file;
            this.requestUrl = requestUrl;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            DataOutputStream dos = null;
            FileInputStream is = null;
            InputStream istream = null;
            // Stays 0 unless the reply resolves to 1, the only value treated as success.
            int result = 0;

            try {
                URL url = new URL(requestUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(30 * 1000);
                conn.setConnectTimeout(30 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Charset", charset);
                conn.setRequestProperty("connection", "keep-alive");
                conn.setRequestProperty("Content-Type", contentType + ";boundary=" + boundary);
                // A missing file sends no body, and the task reports failure with the not-found
                // message.
                if (file != null && file.exists()) {
                    dos = new DataOutputStream(conn.getOutputStream());
                    StringBuffer sb = new StringBuffer();
                    sb.append(boundaryPrefix);
                    sb.append(boundary);
                    sb.append(lineBreak);
                    sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"" + lineBreak);
                    sb.append("Content-Type: application/octet-stream; charset=" + charset + lineBreak);
                    sb.append(lineBreak);
                    // getBytes() with no argument encodes the part header in the platform default
                    // charset.
                    dos.write(sb.toString().getBytes());
                    is = new FileInputStream(file);
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    // Copies 1024 bytes at a time and sleeps 30 ms after each chunk, so a 1 MB
                    // file (1024 chunks) spends about 31 seconds sleeping.
                    while ((len = is.read(bytes)) != -1 && !cancelled) {
                        dos.write(bytes, 0, len);
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    if (!cancelled) {

                        // The CRLF ends the file data, then "--" + boundary + "--" closes the
                        // multipart body.
                        dos.write(lineBreak.getBytes());
                        String endDataSign = boundaryPrefix + boundary + boundaryPrefix + lineBreak;
                        dos.write(endDataSign.getBytes());
                        dos.flush();
                        // Completes the request and waits for the status line; the status code is
                        // not checked, and only the body decides the result.
                        conn.getResponseCode();
                        istream = conn.getInputStream();
                        StringBuffer resultBuffer = new StringBuffer();
                        int ch;
                        while ((ch = istream.read()) != -1 && !cancelled) {
                            resultBuffer.append((char) ch);
                        }
                        LogHelper.logInfo("uploadFile", "result : " + resultBuffer.toString());
                        // A one-character body is parsed as the result, so "1" means success and
                        // "0" means failure. A longer body counts as success only if it matches
                        // the success sentence exactly.
                        if (resultBuffer.length() == 1) {
                            result = Integer.parseInt(resultBuffer.toString());
                        } else if (resultBuffer.length() > 1 && resultBuffer.toString().equals("1. Upload Successfully.")) {
                            result = 1;
                        }
                    }
                } else {
                    failureMessage = "文件不存在！";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (istream != null) {
                        istream.close();
                    }
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // These callbacks run on the pool thread, not on the service's worker thread.
            if (!cancelled) {
                if (result == 1) {
                    onUploadSuccess(position, file);
                } else {
                    onUploadFailed(position, failureMessage);
                }
            }
        }


    }

    // Moves the record from the failed list to the uploaded list; stops once no failed uploads remain.
    public void onUploadSuccess(int position, File file) {
        // Reads the failed record before deleting it, so the same row can then be inserted into
        // the uploaded table.
        DeanWarRoundDB deanWarRoundDB = DeanWarRoundUploadDao.queryFail(this, fileList.get(position).modeId, fileList.get(position).filePath);
        DeanWarRoundUploadDao.deleteFail(this, fileList.get(position).modeId, fileList.get(position).filePath);
        DeanWarRoundUploadDao.insertSuccess(this, deanWarRoundDB);

        // The broadcast fires and the service stops only once no failed records remain.
        if (DeanWarRoundUploadDao.queryAllFail(this).size() == 0) {
            sendBroadcast(new Intent("hf.iOffice.ZenneVik.failFile"));
            stopSelf();
        }
    }

    public void onUploadFailed(int position, String message) {
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // The extra must be an ArrayList of UploadFileServiceBean stored under "fileInfoList"; the
        // cast is unchecked.
        fileList = (ArrayList<UploadFileServiceBean>) intent.getSerializableExtra("fileInfoList");
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i).filePath);
            UploadTask uploadTask = new UploadTask(i, file, fileList.get(i).requestUrl);
            // The tasks run on the shared pool, so this method returns before any upload finishes.
            ThreadPools.getFirstPool().execute(uploadTask);
        }

    }
}
