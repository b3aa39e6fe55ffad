/*
 * Read-only view of one download task: its identity, file location, byte counts, status and error
 * or retry details.
 */
package app.download;

public interface TaskModel {
    int getId();

    String getFileName();

    String getPath();

    boolean isLargeFile();

    long getTotalLength();
    long getSoFarBytes();
    byte  getStatus();
    boolean isPaused();
    boolean isCompleted();
    int getProgress();
    int getErrorCode();
    Throwable getThrowable();
    int getRetryCount();


}
