/*
 * Callback notified when the agent or a client service connects.
 */
package office.agent;

/**
 * 与office服务建立连接之后的一个监听类
 */
public interface ConnectionListener {

    public void onConnected();

    public void onDisconnected();
}
