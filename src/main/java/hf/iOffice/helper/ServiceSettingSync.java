/*
 * Writes server settings to local storage at two points: after the server version probe, and when
 * flags set elsewhere ask for the client settings to be fetched again.
 */
package hf.iOffice.helper;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.ServerInfo;

import org.ksoap2.serialization.SoapObject;

import app.data.AccountRepository;
import app.login.LoginViewModel;
import app.model5.ServerInfo2;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;

/**
 * 服务器配置的本地同步
 */
public class ServiceSettingSync {

    /**
     * 保存服务器版本探测（GetWebserviceVersionV22）的结果：地址设为当前服务器，系统名称、
     * 密码键盘类型与测试帐号。换了服务器时先清掉上一台服务器的设置与测试帐号。
     */
    public static void applyLoginResult(Context context, String methodName, SoapObject response, String address, ServerInfo selectedServerInfo) {
        ServerInfo2 serverInfo = new ServerInfo2((SoapObject) response.getProperty(methodName + "Result"));
        if (selectedServerInfo == null || !address.equalsIgnoreCase(selectedServerInfo.getServerAddr())) {
            ServiceSetting.clearSomeWhenChangeService(context);
            AccountRepository.clearAccounts(context);
        }
        ServerInfo.addServerInfo(context, address);
        ServiceSetting.getInstance(context).setSystemName(serverInfo.getSystemName());
        LoginInfo.getInstance(context).setKeyboardType(serverInfo.getKeyBoardType());
        // This runs after the clear above, so on a server change the old accounts are removed
        // before the new test accounts are saved.
        AccountRepository.saveAccounts(context, serverInfo.getTestAccounts());
    }

    /**
     * 推送通知服务器配置有更新后（NotificationHelper 置的标志），回到前台时重新取服务器设置与第三方应用
     */
    public static void syncServiceSettings(Context context) {
        // Either flag on its own triggers one fetch that covers both. Both flags are cleared
        // before the fetch starts, so a later return to the foreground does not repeat it.
        if (ServiceSetting.getBooleanShared(context, ServiceSetting.PRE_GETSERVICE, false)
                || ServiceSetting.getBooleanShared(context, ServiceSetting.PRE_GETTHIRDAPP, false)) {
            ServiceSetting.setBooleanShared(context, ServiceSetting.PRE_GETSERVICE, false);
            ServiceSetting.setBooleanShared(context, ServiceSetting.PRE_GETTHIRDAPP, false);
            new LoginViewModel().fetchClientSettings(context, false);
        }
    }
}
