/*
 * Lists download states; each int code equals the constant's ordinal.
 */
package hf.iOffice.network.others;

public enum DownloaderStatus {
    FAIL(0),
    FINISH(1),
    DOWNLOADING(2),
    PAUSE(3);


    public int m_value;

    private DownloaderStatus(int value) {
        this.m_value = value;
    }
}
