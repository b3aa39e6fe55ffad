/*
 * Public entry point for remote calls on the single authorized client reached through the agent.
 * Every operation except isReady first calls waitForConnection, which starts binding through
 * AgentConnector.ensureConnected and, while no client is connected, blocks for up to 3 seconds.
 * Each operation then requires exactly one authorized client, calls one method on that client's
 * secondary service, and turns a RemoteException into AgentException with code 1. release nulls
 * the connector, so no other method may be called afterwards.
 */
package office.agent;

import android.content.Context;
import android.os.RemoteException;

import cn.wps.base.log.Log;
import cn.wps.moffice.agent.AgentException;
import cn.wps.moffice.client.ActionType;
import cn.wps.moffice.client.ViewType;
import cn.wps.moffice.util.SecondryDevelopmentParam;

import java.io.FileNotFoundException;

import ipc.LocalFileInputStream;
import office.ipc.LocalFileOutputStream;
import ipc.OfficeCallback;
import ipc.OfficeInputStream;
import office.ipc.OfficeOutputStream;
import office.ipc.OfficeServiceClient;
import ipc.SecondaryService;

/**
 * 通过第三方agent与client通讯的接口
 * <p>
 * {@link OfficeAgent#finish()} 结束通讯链接的接口实现
 */
public class OfficeAgent {

    public static final String TAG = "h";
    public Context context;
    public AgentConnector connector;

    /**
     * <p>初始化</p>
     *
     * @param context
     * @param agentAction 连接agent service的action，为null或"default"时使用默认值
     */
    public OfficeAgent(Context context, String agentAction) {
        Log.d(TAG, "OfficeAgent()");
        // The connector binds services and shows toasts through this context, so null is refused
        // here.
        if (context == null)
            throw new IllegalArgumentException("Invalid Context");
        this.context = context;
        // Building the connector sets the shared connecting flag, so the next awaitConnection will
        // wait.
        connector = new AgentConnector(this.context, agentAction);
    }

    public OfficeAgent(Context context) {
        Log.d(TAG, "OfficeAgent()");
        if (context == null)
            throw new IllegalArgumentException("Invalid Context");
        this.context = context;
        // A null action makes the connector bind with the agent interface's class name, the same
        // as "default".
        connector = new AgentConnector(this.context, null);
    }

    /**
     * <p>结束通讯链接接口</p>
     */
    public void finish() {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        // Unlike the other operations, zero clients and several clients give the same message
        // here.
        if (clients == null || clients.length != 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            sevice.finish();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 建立连接
     *
     * @return 连接的状态
     */
    public boolean connect() {
        // ensureConnected ignores the flags argument. The result is false only when the agent bind
        // request is refused.
        return connector.ensureConnected(0);
    }

    /**
     * 文件传输，结果写入本地文件
     *
     * @param filePath       文件路径
     * @param localFilePath  本地文件路径
     */
    public void uploadFile(String filePath, String localFilePath) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        // An empty array means no client had passed isAuthorized when the wait ended, which
        // includes a timeout.
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        // Two authorized clients, for example two configured entries whose names both match, end
        // the call here instead of one being picked.
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            // The configured packages are sent for verification before the transfer.
            sevice.verifyPackage(SecondryDevelopmentParam.thirdPackage,
                    SecondryDevelopmentParam.checkPackage);
            OfficeOutputStream fos = null;
            try {
                // If the local file cannot be opened, the method returns without a transfer and
                // without an exception.
                fos = new LocalFileOutputStream(localFilePath);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            if (fos != null) {
                // downloadFile writes the content of filePath into the local stream. Results 1 and
                // -1 become AgentException with that code, and any other value counts as success;
                // for example, 0 returns normally.
                int result = sevice.downloadFile(filePath, fos);
                // The stream is closed before the result check, so a failing result still leaves
                // the file closed.
                fos.close();
                if (result == 1 || result == -1) {
                    throw new AgentException(result);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 断开与agent和client的连接
     */
    public void disconnect() {
        // Unbinds the agent, unless the configuration path was used, and every client that has a
        // live binder; release is what frees the objects.
        connector.disconnect();
    }

    public void release() {
        context = null;
        if (connector != null) {
            connector.release();
            connector = null;
        }
    }


    /**
     * 发送文件的封装接口，读取本地文件交给client
     */
    public void sendFile(String sessionID, String localFilePath) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length != 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            OfficeInputStream fis = null;
            try {
                // The stream is opened on localFilePath and handed to the service's uploadFile for
                // sessionID. A FileNotFoundException ends the call silently.
                fis = new LocalFileInputStream(localFilePath);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            if (fis != null) {
                // Results 1 and -1 raise AgentException with that code, and the stream is closed
                // before the check either way.
                int result = sevice.uploadFile(fis, sessionID);
                fis.close();
                if (result == 1 || result == -1) {
                    throw new AgentException(result);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * Skips the wait when the bind was refused or a client is already connected, and otherwise
     * blocks up to 3 seconds. Do not call it on the main thread, where the bind callbacks that end
     * the wait are delivered.
     */
    public final void waitForConnection() {
        if (connect()) {
            if (!connector.isFullyConnected()) {
                AgentConnector.awaitConnection();
            }
        }
    }

    /**
     * 其他功能调用接口
     *
     * @return 执行结果
     */
    public String invoke(String cmd, String param) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            return sevice.invokeMethod(cmd, param);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 其他功能调用接口
     *
     * @return 执行结果
     */
    public int execute(String cmd, String param) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            sevice.verifyPackage(SecondryDevelopmentParam.thirdPackage,
                    SecondryDevelopmentParam.checkPackage);
            // The int from executeCommand is returned as is. Unlike uploadFile and sendFile,
            // values 1 and -1 are not turned into exceptions.
            return sevice.executeCommand(cmd, param);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 其他功能调用接口
     */
    public boolean doAction(String target, ActionType type) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            return sevice.doAction(target, type);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * Unlike the other operations, this neither binds nor waits.
     */
    public boolean isReady() {
        return connector.isFullyConnected();
    }

    public boolean closeView(String sessionID, ViewType type) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            return sevice.closeView(sessionID, type);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 打开视图的接口
     */
    public boolean openView(String sessionID, ViewType type) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            // openView and closeView differ only in the remote method they call, and both return
            // its boolean.
            return sevice.openView(sessionID, type);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }


    /**
     * 更新条目信息的接口
     */
    public void updateEntry(String entryKey, String property) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            // updateEntry returns nothing, so only a RemoteException signals failure here.
            sevice.updateEntry(entryKey, property);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }

    /**
     * 回调接口注册实现
     *
     * @param callback 注册的回调对象
     */
    public void setCallback(OfficeCallback callback) {
        waitForConnection();
        OfficeServiceClient[] clients = connector.getClients();
        if (clients == null || clients.length <= 0) {
            throw new RuntimeException("connection of office agent or client timeout");
        }
        if (clients.length > 1) {
            throw new RuntimeException("Currently, there should be only one client");
        }
        OfficeServiceClient client = clients[0];
        try {
            SecondaryService sevice = client.getSecondaryService();
            // The callback is registered on the client's secondary service, not on the agent.
            sevice.setCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new AgentException(1, e.getMessage());
        }
    }


    /**
     * 设置连接事件的监听器
     *
     * @param listener 连接监听接口
     */
    public void setConnectionListener(ConnectionListener listener) {
        // Set this before connect so the pool can hand the listener to each client connection as
        // it is parsed.
        connector.setListener(listener);
    }
}
