/*
 * Keeps the address field and the history list as observable fields for a data-bound screen, and
 * bind fills both from the stored server records and the login preferences. Text from a QR code
 * goes through parseConfig into a ServerConfig, and selectServer joins its address and port and
 * passes the result to save. save rejects an empty address, writes the address into LoginInfo and
 * then probes the server with a SOAP call. The result reaches the screen through the
 * ViewModelCallback given to setCallback, which may be null, so every report is guarded.
 */
package app.login;

import android.content.Context;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.valdavo.m2.db.sqlite.model.ServerInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

import app.model.SelectableAddress;
import app.model.ServerConfig;
import app.soap.callback.SoapCallback;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.ServiceSettingSync;
import hf.iOffice.helper.Utility;

/**
 * Server address screen: the address typed or picked, and the last addresses used. An address is
 * kept only after the server at it answers GetWebserviceVersionV22.
 */
public class ServerAddressViewModel extends ViewModel {
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<List<SelectableAddress>> histories = new ObservableField<>();
    private ViewModelCallback callback;

    public void setCallback(ViewModelCallback callback) {
        this.callback = callback;
    }

    /**
     * The stored address first, then up to five addresses used before, the selected one marked.
     */
    public void bind(Context context) {
        ServerInfo selected = ServerInfo.getSelectedServerAddr(context);
        // When no server record is marked selected, the address from the login preferences is
        // shown instead.
        address.set(selected != null ? selected.getServerAddr() : LoginInfo.getInstance(context).getServerAddress());
        List<SelectableAddress> list = new ArrayList<>();
        ServerInfo[] serverInfos = ServerInfo.getServerInfos(context, 5);
        if (serverInfos != null) {
            for (ServerInfo serverInfo : serverInfos) {
                // The selected flag is an int, and any nonzero value counts as selected.
                list.add(new SelectableAddress(serverInfo.getServerAddr(), serverInfo.getIsSelected() != 0));
            }
        }
        // A new list object is set on each call, so observers of histories are told each time,
        // even when the addresses are unchanged.
        histories.set(list);
    }

    /**
     * A QR code holds {"address":..., "port":..., "type":...}; anything else gives null.
     */
    public ServerConfig parseConfig(String text) {
        try {
            // Malformed JSON makes Gson throw, and the catch turns that into null.
            return new Gson().fromJson(text, ServerConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void selectServer(Context context, ServerConfig config) {
        String port = config.getPort();
        save(context, port == null || port.isEmpty() ? config.getAddress() : config.getAddress() + ":" + port);
    }

    public void save(Context context, String serverAddress) {
        // A null or empty address only reports the message and makes no call.
        if (serverAddress == null || serverAddress.isEmpty()) {
            if (callback != null) {
                callback.onError("请输入服务器地址");
            }
            return;
        }
        // This is read before the new address is written, so the previously selected record can be
        // handed to applyLoginResult.
        final ServerInfo selectedServerInfo = ServerInfo.getSelectedServerAddr(context);
        // The address is stored before the request is sent, and neither onError nor onTimeout
        // undoes it.
        LoginInfo.getInstance(context).setServerAddress(serverAddress);
        // Parameter names and values are passed as parallel arrays, so here LoginType is sent with
        // the value "3".
        Utility.callWebService(context, new String[]{"LoginType"}, new String[]{"3"}, "GetWebserviceVersionV22",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.showLoading();
                        }
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        // The response is applied with the new address and the selection that was
                        // read before the call.
                        ServiceSettingSync.applyLoginResult(context, "GetWebserviceVersionV22", response, serverAddress, selectedServerInfo);
                        address.set(serverAddress);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        if (callback != null) {
                            // The loading indicator is hidden before the error message is shown.
                            callback.hideLoading();
                            callback.onError("连接出错，请检查服务器地址是否正确！");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.hideLoading();
                            callback.onError("连接超时，请检查服务器地址是否正确！");
                        }
                    }
                });
    }
}
