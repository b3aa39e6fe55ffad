/*
 * Lists the gesture-lock actions, each with a fixed int code from 1 to 6 that getValue returns.
 */
package hf.iOffice.widget.gestureLock;

public enum GestureType {
    GESTURE_STATUS(1),//状态
    GESTURE_PWD_CANCEL(2),//取消手势解锁
    GESTURE_PWD_UPDATE(3),//修改密码
    GESTURE_PWD_OPEN(4),//开锁
    GESTURE_STATUS_CLOSE(5),//关闭解锁状态
    GESTURE_TO_DESKTOP(6);//返回手机桌面
    private int m_value;

    GestureType(int value)
    {
        this.m_value = value;
    }

    public int getValue(){
        return this.m_value;
    }
}
