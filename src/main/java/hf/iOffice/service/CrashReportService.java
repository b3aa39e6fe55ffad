/*
 * Uploads crash report files whose names end in ".cr" from a directory to a server, one at a time,
 * then stops itself. onStart copies the "url" and "reportPath" extras and starts a thread that
 * probes the server with a GET. Only on HTTP 200 does that thread post a message to the handler,
 * which runs the scan. The scan sorts the file names into pendingReports. Each upload's success or
 * error callback then pops the next name, so the list drains in order until it is empty and
 * stopSelf is called. Uploaded files are deleted; files whose upload failed stay on disk.
 */
package hf.iOffice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.LogHelper;

import upload.FileUploadClient;
import upload.ProgressRequestBody;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class CrashReportService extends Service {
    public final String TAG = "CrashReportService";
    /**
     * Created in the constructor without a looper, so it binds to the looper of the thread that
     * constructs the service, and the scan runs there, not on the probe thread.
     */
    public Handler handler;
    /**
     * Both stay empty until onStart copies the extras; scheduleUpload does nothing while either is
     * empty.
     */
    public String serverUrl = "";
    public String reportDir = "";
    /**
     * Names still to upload, with the head at index 0. scanAndUpload creates the list, so it must
     * run before uploadNextReport.
     */
    public List<String> pendingReports;

    public CrashReportService() {
        handler = new CrashReportHandler(this);
    }

    /**
     * Holds the service through a WeakReference so a queued message does not keep it reachable. A
     * message with arg1 other than 1, or one arriving after the service is collected, does
     * nothing.
     */
    public static class CrashReportHandler extends Handler {
        public WeakReference<CrashReportService> serviceRef;

        public CrashReportHandler(CrashReportService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            CrashReportService service = serviceRef.get();
            if (service != null && msg.arg1 == 1) {
                service.scanAndUpload();
            }
        }
    }

    public static boolean isCrashReportFile(File dir, String name) {
        return name.endsWith(".cr");
    }

    /**
     * Called off the main thread because the probe is blocking network I/O. It posts arg1 1 only
     * when both settings are set and the server answers 200.
     */
    private void scheduleUpload() {
        if (!serverUrl.equals("") && !reportDir.equals("")) {
            if (!isServerReachable(serverUrl)) {
                return;
            }
            Message message = Message.obtain(handler);
            message.arg1 = 1;
            message.sendToTarget();
        }
    }

    /**
     * Returns bare names, not paths. File.list yields null when reportDir is not a readable
     * directory, and scanAndUpload treats that as no reports.
     */
    public final String[] listReportFiles() {
        File file = new File(reportDir);
        return file.list((dir, name) -> isCrashReportFile(dir, name));
    }


    /**
     * Opens a GET with a 3000 ms connect timeout and treats only status 200 as reachable. Any
     * other code, an I/O error or a malformed URL returns false.
     */
    public final boolean isServerReachable(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                int connectTimeout = 3000;
                connection.setConnectTimeout(connectTimeout);
                String method = "GET";
                connection.setRequestMethod(method);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                int responseCode = 200;
                if (connection.getResponseCode() == responseCode) {
                    return true;
                }

                connection.disconnect();
                return false;
            } catch (IOException e) {
                // connection is still null only when openConnection itself threw.
                if (connection == null) {
                    return false;
                }
                connection.disconnect();
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the file as multipart field "file" under its own name with type text/plain. The base
     * URL is the stored server address, and the path is serverUrl with that address removed. If
     * serverUrl is the address followed by a path, only that path remains; if it does not contain
     * the address, it is used whole.
     */
    public final void uploadReport(File file) {
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(file, "text/plain", new ProgressRequestBody.ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                new StringBuilder().append("onProgressUpdate: ").append(progress);
            }

            @Override
            public void onFinish() {
            }
        });
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), progressRequestBody);

        String baseUrl = LoginInfo.getInstance(this).getServerAddr();
        String url = serverUrl.replace(baseUrl, "");

        // Either outcome moves on to the next file, so one failed upload does not halt the queue;
        // only onNext deletes the report.
        new FileUploadClient(baseUrl).uploadFile(url, part, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody response) {
                file.delete();
                continueUpload(CrashReportService.this);
            }

            @Override
            public void onError(Throwable t) {
                continueUpload(CrashReportService.this);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Copying through a TreeSet sorts the names ascending and drops duplicates, which fixes the
     * upload order. When no reports are found it only logs and does not stop the service.
     */
    public final void scanAndUpload() {
        String[] reportFiles = listReportFiles();
        if (reportFiles != null && reportFiles.length > 0) {
            TreeSet<String> treeSet = new TreeSet<>(Arrays.asList(reportFiles));
            if (treeSet.size() > 0) {
                pendingReports = new ArrayList<>();
                pendingReports.addAll(treeSet);
                LogHelper.logInfo("CrashReportService", "找到" + pendingReports.size() + "个错误日志，开始发送到服务器");
                uploadNextReport();
            } else {
                LogHelper.logInfo("CrashReportService", "没有找到错误日志！");
            }
        } else {
            LogHelper.logInfo("CrashReportService", "没有找到错误日志！");
        }
    }

    public static void continueUpload(CrashReportService service) {
        service.uploadNextReport();
    }

    /**
     * Pops the head and uploads it. That upload's callback re-enters here, so uploads run one
     * after another until the list is empty and the service stops itself.
     */
    public final void uploadNextReport() {
        if (pendingReports.size() > 0) {
            String reportFile = pendingReports.get(0);
            pendingReports.remove(0);
            uploadReport(new File(reportDir, reportFile));
            return;
        }
        stopSelf();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Network calls are not allowed on the main thread, so the probe runs on a new thread. A null
     * intent makes the extras read throw; the exception is printed and the previous field values
     * stay.
     */
    public void onStart(Intent intent, int startId) {
        try {
            serverUrl = intent.getStringExtra("url");
            reportDir = intent.getStringExtra("reportPath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(() -> scheduleUpload()).start();
    }

}
