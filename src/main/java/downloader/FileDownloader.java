/*
 * Downloads a URL with OkHttp into a file on the RxJava io scheduler and delivers the file, or the
 * error, to the caller's Observer on the main thread. download prefixes the saved server address.
 * downloadUrl wraps saveToFile in an Observable. saveToFile streams the body in 8 KB chunks while
 * postProgress relays percentages through a main-looper Handler.
 */
package downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hf.iOffice.db.sharepreference.LoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：在io线程下载到指定文件，进度回调在主线程，结果在主线程交给Observer
 */
public class FileDownloader {
    public Context context;
    public ProgressListener progressListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(Context context, ProgressListener progressListener) {
        this.context = context;
        this.progressListener = progressListener;
    }

    /**
     * path为去掉服务器地址后的路径，下载时拼上当前服务器地址
     */
    public void download(String path, File file, Observer<File> observer) {
        // This is plain concatenation, and no separator is inserted between the address and the
        // path.
        downloadUrl(LoginInfo.getInstance(context).getServerAddr() + path, file, observer);
    }

    public void downloadUrl(final String url, final File file, Observer<File> observer) {
        // Nothing runs until subscribe, and an IOException from saveToFile reaches
        // observer.onError on the main thread.
        Observable.fromCallable(() -> saveToFile(url, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public File saveToFile(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Non-2xx codes become an IOException carrying the status code, so the observer gets
            // an error instead of a file.
            if (!response.isSuccessful()) {
                throw new IOException("下载失败：" + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the length is unknown, and then no intermediate progress is
            // posted.
            long total = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (total > 0) {
                        // The percent is computed as a long before the cast; for example, 4096 of
                        // 16384 bytes gives 409600 / 16384 = 25.
                        postProgress((int) (read * 100 / total), false);
                    }
                }
            }
        }
        // This is posted only after the streams and the response are closed, so done=true means
        // the file is fully written.
        postProgress(100, true);
        return file;
    }

    public void postProgress(final int percent, final boolean done) {
        if (progressListener != null) {
            handler.post(() -> progressListener.onProgress(percent, done));
        }
    }
}
