/*
 * Binds to one client service by its action and keeps that client's binder, plus the authorization
 * and security level parsed from configuration. On connection it stores the client proxy and asks
 * the client's primary service for its name. It then notifies the listener and releases threads
 * waiting in AgentConnector. isAuthorized compares that returned name with the configured
 * authorization, and ClientPool uses the result to decide whether a client is handed out.
 */
package office.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import cn.wps.base.log.Log;

import office.ipc.OfficeServiceClient;
import ipc.PrimaryService;
import util.ServiceIntents;

/**
 * 向第三方服务器建立连接的类
 */
public class ClientConnection implements ServiceConnection {

    public static final String TAG = ClientConnection.class.getSimpleName();
    public String authorization;
    public String remoteName;
    public OfficeServiceClient client;
    public String securityLevel;
    public ConnectionListener listener;
    public String packageName;
    public String action;


    public ClientConnection(String packageName, String action) {
        this.packageName = packageName;
        this.action = action;
    }

    /**
     * 向第三方服务器建立连接
     */
    public boolean connect(Context context) {
        Log.d(TAG, "connect client: " + action);
        Toast.makeText(context, "连接第三方client action名为" + action, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(action);
        ServiceIntents.prepare(context, intent, false);
        // BIND_AUTO_CREATE starts the client service if needed. The result only says whether the
        // bind request was accepted, not that onServiceConnected has run.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解除与第三方服务器建立的连接
     */
    public void disconnect(Context context) {
        // Only a connection with a live client is unbound; after onServiceDisconnected sets client
        // to null, this does nothing.
        if (isConnected()) {
            Log.d(TAG, "disconnectAll()");
            context.unbindService(this);
        }
    }

    public void reset() {
        packageName = null;
        action = null;
        authorization = null;
        remoteName = null;
        client = null;
        securityLevel = null;
    }

    public String getAction() {
        return action;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getAuthorization() {
        return authorization;
    }

    public OfficeServiceClient getClient() {
        return client;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    @Override
    public int hashCode() {
        // Only hashCode is overridden, so HashSet still compares by identity and keeps every
        // connection, even two with the same package. The hash needs packageName to be non-null.
        return packageName.hashCode();
    }

    public boolean isAuthorized() {
        // Requires authorization to be set. A remote name that is still null or differs gives
        // false.
        return authorization.equals(remoteName);
    }

    public boolean isConnected() {
        return client != null;
    }

    public final void setRemoteName(String data) {
        remoteName = data;
    }

    public final void queryRemoteName() {
        try {
            PrimaryService primaryService = client.getPrimaryService();
            // queryName fills the one-element array in place. If it throws, remoteName keeps its
            // previous value (null on first connect), so isAuthorized is false.
            String[] name = new String[]{""};
            primaryService.queryName(name);
            setRemoteName(name[0]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setAuthorization(String data) {
        authorization = data;
    }

    public void setSecurityLevel(String data) {
        securityLevel = data;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected(): " + name.toString());
        client = OfficeServiceClient.Stub.asInterface(service);
        // The name must be fetched before waiters are released, because a woken caller immediately
        // filters clients through isAuthorized.
        queryRemoteName();
        if (listener != null) {
            listener.onConnected();
        }
        AgentConnector.releaseWaiters();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected(): " + name.toString());
        // Only the binder is dropped; remoteName keeps its last value.
        client = null;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ":" + packageName + "/" + action;
    }
}
