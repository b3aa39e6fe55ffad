/*
 * Holds the agent binder proxy and accepts it only from the third-party package named in
 * SecondryDevelopmentParam. AgentConnector passes its connection callbacks to attachAgent and
 * detachAgent. It reads isBound and hasConfig to decide whether an agent or a JSON configuration
 * is available.
 */
package office.agent;

import android.content.ComponentName;
import android.os.IBinder;

import cn.wps.moffice.util.SecondryDevelopmentParam;

/**
 * 保存一个AgentBinder的类
 */

public class AgentBinder {
    public IOfficeServiceAgent agent = null;


    public void clearAgent() {
        agent = null;
    }

    public IOfficeServiceAgent getAgent() {
        return agent;
    }

    /**
     * 判断是否是第三方app
     */
    public final boolean isThirdPackage(ComponentName name) {
        String curPackage = name.getPackageName();
        String thirdPackage = SecondryDevelopmentParam.thirdPackage;
        // A null package on either side counts as a mismatch, so an unset thirdPackage rejects
        // every component.
        if (curPackage != null && thirdPackage != null && curPackage.equals(thirdPackage)) {
            return true;
        }
        return false;
    }

    public boolean isBound() {
        return agent != null;
    }

    public boolean hasConfig() {
        // Configuration counts as present for any string except null and the literal "default".
        return SecondryDevelopmentParam.json_data != null &&
                !"default".equals(SecondryDevelopmentParam.json_data);
    }

    /**
     * 新建一个IOfficeServiceAgent
     */
    public boolean attachAgent(ComponentName name, IBinder service) {
        if (isThirdPackage(name)) {
            agent = IOfficeServiceAgent.Stub.asInterface(service);
            return true;
        }
        return false;
    }

    /**
     * 把agent置为null
     */
    public boolean detachAgent(ComponentName name) {
        if (isThirdPackage(name)) {
            agent = null;
            return true;
        }
        return false;
    }
}
