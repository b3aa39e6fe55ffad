/*
 * Stores ClientConnection objects in a HashSet and reports which are connected and which are
 * authorized. addClient gives each new connection the current listener. getConnectedClients
 * returns the binder of every connection whose isAuthorized check passes. release resets each
 * connection and drops the set, after which the other methods cannot be used.
 */
package office.agent;

import cn.wps.base.assertion.Assert;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import office.ipc.OfficeServiceClient;

/**
 * 保存所有与第三方服务器连接的类
 */
public class ClientPool {

    public ConnectionListener listener;
    public HashSet<ClientConnection> clients;

    public ClientPool() {
        clients = new HashSet<>();
    }

    /**
     * 创建一个用来建立第三方连接的clientConnection,保存在自己的clients中
     * @return 创建的clientConnection对象
     */
    public ClientConnection addClient(String action, String packageName) {
        ClientConnection connection = new ClientConnection(action, packageName);
        connection.setListener(listener);
        clients.add(connection);
        return connection;
    }

    public void release() {
        if (clients == null) {
            return;
        }
        final Iterator<ClientConnection> iter = clients.iterator();
        while (iter.hasNext()) {
            ClientConnection connection = iter.next();
            Assert.assertNotNull("client should not be null.", connection);
            connection.reset();
        }
        clients.clear();
        // ClientManager.hasClients checks for this null and then reports no clients.
        clients = null;
    }

    public OfficeServiceClient[] getConnectedClients() {
        ArrayList<OfficeServiceClient> officeServiceClients = new ArrayList<OfficeServiceClient>();
        final Iterator<ClientConnection> iter = clients.iterator();
        while (iter.hasNext()) {
            ClientConnection connection = iter.next();
            Assert.assertNotNull("client should not be null.", connection);
            // Authorization alone decides inclusion, so the array is empty until a client's name
            // has been queried and matches. OfficeAgent treats an empty result as a timeout.
            if (connection.isAuthorized()) {
                OfficeServiceClient client = connection.getClient();
                officeServiceClients.add(client);
            }
        }
        return officeServiceClients.toArray(new OfficeServiceClient[officeServiceClients.size()]);
    }

    /**
     * Any one connection with a live binder is enough, whether or not it is authorized.
     */
    public boolean hasConnectedClient() {
        final Iterator<ClientConnection> iter = clients.iterator();
        while (iter.hasNext()) {
            ClientConnection connection = iter.next();
            if (connection.isConnected()) {
                return true;
            }
        }
        return false;
    }


    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }
}
