/*
 * Runs a certificate-picking flow in dialogs drawn as system alerts, using either containers on a
 * hardware token or .pfx files in a storage directory. showPasswordDialog collects two strings,
 * opens a progress dialog and passes both to loginAndLoadCerts. loginAndLoadCerts works on a
 * background thread: it connects to the first device, logs in, and fills containerNames and
 * certList. Each stage posts a code to handler, which updates statusView on the UI thread and
 * finally calls showCertSelection. The chosen container or file is delivered to the
 * CertActionListener, which must be set before the OK button is pressed.
 */
package app.cert2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iappoffice.R;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;
import com.longmai.mtoken.k5.sof.SOF_K5DeviceLib;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CertSelectDialog {
    public static final String TAG = "CertInfoDialog";
    /**
     * Created in showPasswordDialog's OK handler and dismissed by showCertSelection. When no
     * certificates are found, its content is replaced by a "no certificates" view and it stays
     * open.
     */
    public AlertDialog progressDialog;
    public AlertDialog certDialog;
    public AlertDialog inputDialog = null;
    /**
     * Written by the worker thread through SOF_EnumContainers and read on the UI thread by
     * showCertSelection. The read happens only after msgShowList has been posted.
     */
    public List<String> containerNames = new ArrayList<String>();
    /**
     * Holds one map per container, with the keys container_name, container_type, is_sign,
     * sign_length, is_exch and exch_length. Every value except the name is a display label, not a
     * raw number.
     */
    public List<Map<String, String>> certList = new ArrayList<Map<String, String>>();
    public SOF_K5AppLib appLib;
    public Context context;
    public TextView titleView;
    /**
     * handler writes to statusView, so it must be assigned before loginAndLoadCerts starts.
     * showPasswordDialog assigns it first.
     */
    public TextView statusView;
    /**
     * Message codes posted by the worker thread to handler. Most set a status text. msgShowList
     * instead switches to the selection dialog.
     */
    public final int msgLoadingCerts = 1;
    public final int msgGetNameFailed = 2;
    public final int msgLoadingInfo = 3;
    public final int msgInfoFailed = 4;
    public final int msgShowList = 5;
    public final int msgNoDevice = 6;
    public final int msgConnectFailed = 7;
    public final int msgLoginFailed = 8;

    public CertActionListener listener;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgLoadingCerts:
                    statusView.setText("获取证书列表中...");
                    break;
                case msgGetNameFailed:
                    statusView.setText("获取证书名失败");
                    break;
                case msgLoadingInfo:
                    statusView.setText("获取证书信息中...");
                    break;
                case msgInfoFailed:
                    statusView.setText("获取证书信息失败");
                    break;
                case msgShowList:
                    // With zero containers, the progress dialog shows a "no certificates" text in
                    // place of the selection dialog.
                    if (certList.size() <= 0) {
                        View view = LayoutInflater.from(context).inflate(R.layout.show_info, null);
                        TextView info = (TextView) view.findViewById(R.id.tv_info);
                        info.setText("没有证书");
                        progressDialog.setContentView(view);
                    } else {
                        // false selects token mode: the spinner lists containerNames and the
                        // password fields are hidden.
                        showCertSelection(false);
                    }
                    break;
                case msgNoDevice:
                    statusView.setText("没有找到相关蓝牙设备！");
                    break;
                case msgConnectFailed:
                    statusView.setText("连接设备失败！");
                    break;
                case msgLoginFailed:
                    statusView.setText("登录失败！");
                    break;
            }
        }

        ;
    };

    /**
     * Receives the user's choice. onPfxSelected gets a file path and a non-empty password.
     * onCertSelected gets the logged-in appLib and the chosen container name.
     */
    public interface CertActionListener {
        void onPfxSelected(String path, String password);

        void onCertSelected(SOF_K5AppLib appLib, String containerName);
    }

    public CertSelectDialog(Context ctx) {
        this.context = ctx;
    }

    /**
     * Each failure posts one status code and returns early. When the connection was made, it is
     * closed before returning on the instance and login failures.
     */
    public final void loginAndLoadCerts(final String devicePass, final String userPass) {
        new Thread() {
            public void run() {
                // Drops any earlier session before enumerating, so SOF_Connect starts from a
                // disconnected state.
                SOF_K5DeviceLib.SOF_Disconnect();
                List<String> devices = new ArrayList<String>();
                SOF_K5DeviceLib.SOF_EnumDevices(context, devices);
                if (devices.size() <= 0) {
                    handler.obtainMessage(msgNoDevice).sendToTarget();
                    return;
                }
                // Only the first enumerated device is tried; a return value of 0 means success.
                int rv = SOF_K5DeviceLib.SOF_Connect(devices.get(0), devicePass);
                if (rv != 0x00) {
                    handler.obtainMessage(msgConnectFailed).sendToTarget();
                    return;
                }
                appLib = SOF_K5DeviceLib.SOF_GetInstance("K5RSA");
                if (appLib == null) {
                    SOF_K5DeviceLib.SOF_Disconnect();
                    handler.obtainMessage(msgInfoFailed).sendToTarget();
                    return;
                }
                // A one-element array serves as an output slot for the login call. Its value is
                // not read here.
                int[] retryCount = new int[1];
                rv = appLib.SOF_Login(userPass, retryCount);
                if (rv != 0x00) {
                    SOF_K5DeviceLib.SOF_Disconnect();
                    handler.obtainMessage(msgLoginFailed).sendToTarget();
                    return;
                }
                rv = appLib.SOF_EnumContainers(containerNames);
                if (rv == 0) {
                    handler.obtainMessage(msgLoadingInfo).sendToTarget();
                    // Each container's details arrive through one-element output arrays. A new set
                    // is allocated for every container.
                    for (int i = 0; i < containerNames.size(); i++) {
                        int[] type = new int[1];
                        int[] signBits = new int[1];
                        int[] exchBits = new int[1];
                        int[] signFlag = new int[1];
                        int[] exchFlag = new int[1];
                        rv = appLib.SOF_GetContainerInfo(containerNames.get(i), type, signBits,
                                exchBits, signFlag, exchFlag);
                        // The first container that fails aborts the whole load, so msgShowList is
                        // never posted. Maps added for earlier containers stay in certList.
                        if (rv != 0) {
                            handler.obtainMessage(msgInfoFailed).sendToTarget();
                            return;
                        }

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("container_name", containerNames.get(i));
                        // Type codes 0, 1 and 2 become the labels NULL, RSA and ECC. Any other
                        // code leaves container_type out of the map.
                        if (type[0] == 0) {
                            map.put("container_type", "证书类型: NULL");
                        } else if (type[0] == 1) {
                            map.put("container_type", "证书类型: RSA");
                        } else if (type[0] == 2) {
                            map.put("container_type", "证书类型: ECC");
                        }
                        // A non-zero flag means the certificate is present. For example, signFlag
                        // 1 with signBits 2048 stores "签名证书: 有" and "密钥长度: 2048".
                        if (signFlag[0] == 0) {
                            map.put("is_sign", "签名证书: 无");
                        } else {
                            map.put("is_sign", "签名证书: 有");
                        }
                        map.put("sign_length", "密钥长度: " + signBits[0]);
                        if (exchFlag[0] == 0) {
                            map.put("is_exch", "交换证书: 无");
                        } else {
                            map.put("is_exch", "交换证书: 有");
                        }
                        map.put("exch_length", "密钥长度: " + exchBits[0]);
                        certList.add(map);
                    }
                    // Posted only after every container has been read without error.
                    handler.obtainMessage(msgShowList).sendToTarget();
                } else {
                    handler.obtainMessage(msgGetNameFailed).sendToTarget();
                    return;
                }
            }
        }.start();
    }


    /**
     * Accepts regular files whose name, lowercased in the default locale, ends in ".pfx"; for
     * example "Key.PFX" passes. Directories are rejected, so only the listed directory itself is
     * searched.
     */
    public class PfxFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return false;
            }
            if (file.getName().toLowerCase(Locale.getDefault()).endsWith(".pfx")) {
                return true;
            }
            return false;
        }
    }

    /**
     * Builds a spinner dialog for one of two sources. In file mode it lists .pfx paths and asks
     * for a password; in token mode it lists container names.
     */
    public final void showCertSelection(final boolean fromSdcard) {
        // The progress dialog exists only after showPasswordDialog has run, so it may be null when
        // this is reached from showPfxCertDialog.
        if (progressDialog != null) progressDialog.dismiss();
        View selectView = LayoutInflater.from(context).inflate(R.layout.diglog_layout, null);

        final Spinner certSpinner = (Spinner) selectView.findViewById(R.id.cert_list);
        final EditText pwdInput = (EditText) selectView.findViewById(R.id.input_pwd);
        TextView pwdInfo = (TextView) selectView.findViewById(R.id.pwd_info);
        Button btnOk = (Button) selectView.findViewById(R.id.ok);

        String[] list;
        if (fromSdcard) {
            File path = new File("mnt/sdcard/");
            File[] files = path.listFiles(new PfxFileFilter());
            // listFiles returns null when the directory cannot be read. An empty array then yields
            // an empty spinner instead of an exception.
            if (files == null) files = new File[0];
            list = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                list[i] = file.getAbsolutePath();
            }
        } else {
            // In token mode the password fields are hidden, because the login has already happened
            // in loginAndLoadCerts.
            pwdInfo.setVisibility(View.GONE);
            pwdInput.setVisibility(View.GONE);
            list = new String[containerNames.size()];
            for (int i = 0; i < containerNames.size(); i++)
                list[i] = containerNames.get(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        certSpinner.setAdapter(adapter);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In file mode an empty password shows a prompt and the listener is not called.
                // The dialog is still dismissed below.
                String pwd = pwdInput.getText().toString();
                if (fromSdcard) {
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                    } else {
                        listener.onPfxSelected((String) certSpinner.getSelectedItem(), pwd);
                    }
                } else {
                    // Hands over the logged-in appLib, so the listener works inside the session
                    // opened by loginAndLoadCerts.
                    listener.onCertSelected(appLib, (String) certSpinner.getSelectedItem());
                }
                certDialog.dismiss();
            }
        });
        certDialog = new AlertDialog.Builder(context).create();
        certDialog.setTitle("选择证书");
        certDialog.setView(selectView);
        // TYPE_SYSTEM_ALERT lets the dialog appear from a non-Activity Context. It needs the
        // overlay permission on Android.
        certDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        certDialog.show();
    }

    /**
     * File mode needs no device login, so it goes straight to the selection dialog.
     */
    public void showPfxCertDialog() {
        showCertSelection(true);
    }

    /**
     * The input dialog's OK button closes it, then shows a progress dialog whose views become
     * titleView and statusView. Only then does it start the load, so handler messages have a view
     * to update.
     */
    public void showPasswordDialog() {
        View input_view = LayoutInflater.from(context).inflate(R.layout.input_layout, null);
        final EditText user_name = (EditText) input_view.findViewById(R.id.cert_user);
        final EditText cpin_pwd = (EditText) input_view.findViewById(R.id.cert_pwd);
        Button ok_input = (Button) input_view.findViewById(R.id.ok_input);
        ok_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = user_name.getText().toString();
                String cpin = cpin_pwd.getText().toString();
                inputDialog.dismiss();

                View view1 = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
                titleView = (TextView) view1.findViewById(R.id.tv_title);
                titleView.setText("选择证书");
                statusView = (TextView) view1.findViewById(R.id.tv_alert);
                statusView.setText("获取证书列表中...");
                progressDialog = new AlertDialog.Builder(context).create();
                progressDialog.setView(view1);
                progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                progressDialog.show();
                // The first field is passed as the device password and the second as the user PIN.
                loginAndLoadCerts(name, cpin);
            }
        });
        inputDialog = new AlertDialog.Builder(context).setTitle("输入用户名和密码").setView(input_view).create();
        inputDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        inputDialog.show();
    }

    public void setListener(CertActionListener listener) {
        this.listener = listener;
    }
}
