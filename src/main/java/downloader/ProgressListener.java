/*
 * Receives download progress as a percent, plus whether the download has finished.
 */
package downloader;

/**
 * 下载进度：百分比，以及是否下载完成
 */
public interface ProgressListener {
    void onProgress(int percent, boolean done);
}
