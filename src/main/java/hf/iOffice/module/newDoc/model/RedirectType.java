/*
 * Three redirect kinds, title, track and return, each with a fixed int code from 1 to 3 that
 * getValue returns.
 */
package hf.iOffice.module.newDoc.model;

public enum RedirectType {
    TitleRedirect(1),//标题转向
    TrackRedirect(2),//跟踪转向
    ReRedirect(3);//返回转向

    private int m_value = 0;
    RedirectType(int value) {
        m_value = value;
    }

    public int getValue() {
        return m_value;
    }
}
