/*
 * Binds to the third-party agent service, asks it for the client list, and binds to each listed
 * client, while callers block until a connection is ready. With JSON configuration in
 * SecondryDevelopmentParam, ensureConnected parses that directly and binds the clients. Otherwise
 * it binds the agent; onServiceConnected then checks the package, fetches the client JSON through
 * fetchAgentInfo and binds the clients. The static LOCK and connecting flag are shared with
 * ClientConnection and ClientManager: awaitConnection waits on them, and releaseWaiters ends the
 * wait once a client connects or nothing remains to connect.
 */
package office.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import cn.wps.base.log.Log;
import cn.wps.moffice.util.SecondryDevelopmentParam;

import org.json.JSONException;

import office.ipc.OfficeServiceClient;
import util.ServiceIntents;

/**
 * 连接到第三方应用agent的类
 */

public class AgentConnector implements ServiceConnection {

    public static final String TAG = AgentConnector.class.getSimpleName();
    public static Object LOCK = new Object();
    public Context context;
    public AgentBinder agentBinder;
    public ClientManager clientManager;
    public ConnectionListener listener;
    /**
     * Static, so one flag is shared by every connector. The constructor sets it and releaseWaiters
     * clears it, after which awaitConnection returns at once until another connector is built.
     */
    public static boolean connecting;
    /**
     * Keeps the package-mismatch toast to at most one per connector.
     */
    public boolean mismatchWarned = false;
    public Handler mainHandler;


    public static void releaseWaiters() {
        synchronized (LOCK) {
            // notify wakes at most one thread blocked in awaitConnection; any others return when
            // their own 3-second timeout ends.
            LOCK.notify();
            connecting = false;
        }
    }

    /**
     * wait at most 3 seconds for agent be connected
     */
    public static void awaitConnection() {
        synchronized (LOCK) {
            // Without this check, a caller arriving after the release would wait the full 3
            // seconds, because an earlier notify is not remembered.
            if (connecting) {
                try {
                    LOCK.wait(3000);
                } catch (InterruptedException e) {
                    //ignore exceptions
                }
            }
        }
    }

    public String agentAction;


    public AgentConnector(Context context, String agentAction) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        agentBinder = new AgentBinder();
        clientManager = new ClientManager(context);
        connecting = true;
        this.agentAction = agentAction;
    }


    public final boolean connectDefaultAgent() {
        Log.d(TAG, "connectAgent()");
        boolean success;
        // A null or "default" action falls back to the agent interface's class name as the intent
        // action.
        if (agentAction != null && !agentAction.equals("default")) {
            success = bindAgent(agentAction);
        } else {
            success = bindAgent(IOfficeServiceAgent.class.getName());
        }
        return success;
    }

    public final boolean bindAgent(String action) {
        Log.d(TAG, "connectAgent()");
        boolean success = false;
        Intent intent = new Intent(action);
        // With a known third package the intent is made explicit to that package.
        if (SecondryDevelopmentParam.hasThirdPackage()) {
            intent.setPackage(SecondryDevelopmentParam.thirdPackage);
        } else {
            ServiceIntents.prepare(context, intent, false);
        }
        Bundle extras = new Bundle();
        // Passes the configured package to the agent service under the "ThirdPackage" extra.
        extras.putString("ThirdPackage", SecondryDevelopmentParam.thirdPackage);
        intent.putExtras(extras);
        try {
            // Any throwable from bindService, such as a SecurityException, is treated like a
            // refused bind.
            success = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Log.e(TAG, "Throwable", e);
            success = false;
        }
        if (!success) {
            Toast.makeText(context,
                    "连接第三方应用service失败, action: " + action +
                            ", package: " + intent.getPackage(), Toast.LENGTH_LONG).show();
        }
        return success;
    }

    public boolean ensureConnected(int flags) {
        // On the configuration path no agent is bound and the method always returns true. The JSON
        // is parsed with flags 1 only while the pool is empty and nothing is connected, so
        // repeated calls do not add the entries again.
        if (agentBinder.hasConfig()) {
            if (!clientManager.hasClients() && !clientManager.hasConnectedClient()) {
                parseClientConfig(SecondryDevelopmentParam.json_data, 1);
                clientManager.connectAll();
            }
            return true;
        }
        // True here means the agent or configuration is present and the clients are either not yet
        // listed or already connected, so no new bind is started.
        if (needsConnect()) {
            return true;
        }
        return connectDefaultAgent();
    }

    public final void connectClients() {
        fetchAgentInfo();
        clientManager.connectAll();
        // With an empty list no client will ever call onServiceConnected, so waiters are released
        // now instead of after their timeout.
        if (!clientManager.hasClients()) {
            releaseWaiters();
        }
    }

    public final void unbindAgent() {
        Log.d(TAG, "disconnectAgent()");
        // On the configuration path the agent was never bound, so there is nothing to unbind.
        if (!agentBinder.hasConfig()) {
            try {
                context.unbindService(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        unbindAgent();
        clientManager.disconnectAll();
    }

    /**
     * After this every field is null, so no other method on this connector may be called.
     */
    public void release() {
        context = null;
        if (agentBinder != null) {
            agentBinder.clearAgent();
            agentBinder = null;
        }
        if (clientManager != null) {
            clientManager.release();
            clientManager = null;
        }
    }

    public OfficeServiceClient[] getClients() {
        return clientManager.getClients();
    }

    public final void fetchAgentInfo() {
        // One-element arrays act as out-parameters that the fetchInfo proxy fills in place with
        // the client JSON and a flag value.
        int[] flags = new int[]{0};
        if (SecondryDevelopmentParam.thirdPackage != null &&
                !SecondryDevelopmentParam.thirdPackage.equals("default")) {
            String[] data = new String[]{""};
            // A RemoteException from verifyPackage leaves verified false. One from fetchInfo keeps
            // it true with data[0] still the empty string.
            boolean verified = false;
            try {
                verified = agentBinder.agent.verifyPackage(
                        SecondryDevelopmentParam.thirdPackage,
                        SecondryDevelopmentParam.checkPackage);
                if (verified) {
                    agentBinder.agent.fetchInfo(data, flags);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException : remote method can not available " + e);
                e.printStackTrace();
            }
            if (verified) {
                parseClientConfig(data[0], flags[0]);
            } else {
                Log.d(TAG, "the thirdPackageName is not verified");
                // An empty array adds nothing, so the pool keeps whatever it already held.
                parseClientConfig("[]", 0);
            }
        } else {
            Log.d(TAG, "the thirdPackageName is Invalid");
            parseClientConfig("[]", 0);
        }
    }

    public boolean isFullyConnected() {
        // True only when the agent or configuration is present and at least one pooled client is
        // connected. OfficeAgent waits while this is false.
        return (agentBinder.isBound() || agentBinder.hasConfig()) &&
                (clientManager.hasClients() && clientManager.hasConnectedClient());
    }

    public boolean needsConnect() {
        // Unlike isFullyConnected, this is also true with an empty pool, for example when the
        // agent returned no clients.
        return (agentBinder.isBound() || agentBinder.hasConfig()) &&
                (!clientManager.hasClients() || clientManager.hasConnectedClient());
    }

    public final void showPackageMismatch(String publishedPackage) {
        if (mismatchWarned) return;
        mismatchWarned = true;
        final String connectedPackage = publishedPackage;
        // Posting to the main looper shows the toast on the main thread, whichever thread calls
        // this.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,
                        "第三方应用service连接成功，但package包名不匹配，加解密功能将失效。"
                                + "\n打开wps第三方包名为 : "
                                + SecondryDevelopmentParam.thirdPackage
                                + "\nwps实际连接到的第三方包名为 : "
                                + connectedPackage,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void parseClientConfig(String data, int flags) {
        try {
            // Malformed JSON is logged and ignored; entries parsed before the failing one stay in
            // the pool.
            clientManager.parseClients(data, flags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
        // The pool hands the listener only to connections added afterwards, so set it before
        // clients are parsed.
        clientManager.setListener(listener);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "onServiceConnected(): " + name.toString());
        // On a package mismatch the agent stays null, a warning is shown once, and waiters are
        // released so callers do not sit out the timeout.
        if (agentBinder.attachAgent(name, service)) {
            Toast.makeText(context,
                    "第三方应用service连接成功，package: " + name.getPackageName(),
                    Toast.LENGTH_LONG).show();
            // fetchAgentInfo makes synchronous remote calls on the agent here, before any client
            // is bound.
            connectClients();
            if (listener != null) {
                listener.onConnected();
            }
        } else {
            showPackageMismatch(name.getPackageName());
            releaseWaiters();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "onServiceDisconnected(): " + name.toString());
        // A mismatched package leaves the agent untouched, matching attachAgent.
        agentBinder.detachAgent(name);
    }
}
