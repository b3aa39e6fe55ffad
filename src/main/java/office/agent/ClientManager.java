/*
 * Turns the client JSON array into pooled ClientConnection objects and binds, unbinds or queries
 * them as a group. AgentConnector calls parseClients and then connectAll. connectAll also releases
 * AgentConnector's waiters when no bind succeeds, so callers are not held for the full timeout.
 */
package office.agent;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import office.ipc.OfficeServiceClient;

/**
 * 管理多个向第三方连接的类
 */
public class ClientManager{

    public static final String TAG = "d";
    public ConnectionListener listener;
    public Context context;
    public ClientPool pool;


    public ClientManager(Context context) {
        this.context = context;
        pool = new ClientPool();
    }


    /**
     * 根据data解析出第三方的id,name,Security-Level,Authorization并设置给pool中的clientConnection
     * @param data [{"id":"1","name":"aaa","Security-Level":"eeee","Authorization":"bbb"}]
     */
    public void parseClients(String data, int flags) throws JSONException {
        JSONTokener tokener = new JSONTokener(data);
        // The top-level value must be a JSON array. Any other value makes this cast throw
        // ClassCastException, which parseClientConfig does not catch.
        JSONArray array = (JSONArray)tokener.nextValue();
        int count = array.length();
        for (int index = 0; index < count; index++) {
            // Null entries are skipped. A missing key in any other entry throws JSONException and
            // stops parsing, leaving earlier entries in the pool.
            if (array.isNull(index)) {
                continue;
            }
            JSONObject object = (JSONObject)array.get(index);

            String clientAction = object.get("id").toString();
            String clientPackage = object.get("name").toString();
            String clientLevel = object.get("Security-Level").toString();
            String authorization = object.get("Authorization").toString();
            // Each call adds a new connection, so parsing the same JSON twice doubles the pool.
            ClientConnection clientConnection = pool.addClient(clientAction, clientPackage);
            clientConnection.setAuthorization(authorization);
            clientConnection.setSecurityLevel(clientLevel);
        }
    }

    /**
     *建立与第三方服务器的连接
     */
    public void connectAll() {
        boolean success = false;
        final Iterator<ClientConnection> iter = pool.clients.iterator();
        while (iter.hasNext()) {
            ClientConnection clientConnection = iter.next();
            try {
                // The OR keeps success true once any single bind is accepted. A SecurityException
                // counts as a refused bind.
                success |= clientConnection.connect(context);
            } catch (SecurityException e) {
                e.toString();
            }

        }
        if (!success) {
            AgentConnector.releaseWaiters();
        }
    }

    public void disconnectAll() {
        final Iterator<ClientConnection> iter = pool.clients.iterator();
        while (iter.hasNext()) {
            ClientConnection clientConnection = iter.next();
            clientConnection.disconnect(context);
        }
    }

    public void release() {
        context = null;
        if (pool != null) {
            pool.release();
            pool = null;
        }
        listener = null;
    }

    public OfficeServiceClient[] getClients() {
        return pool.getConnectedClients();
    }

    public boolean hasClients() {
        return (pool.clients != null && pool.clients.size() > 0);
    }

    public boolean hasConnectedClient() {
        return pool.hasConnectedClient();
    }

    public void setListener(ConnectionListener listener) {
        // Connections already in the pool keep the listener they were created with.
        this.listener = listener;
        pool.setListener(listener);
    }
}
