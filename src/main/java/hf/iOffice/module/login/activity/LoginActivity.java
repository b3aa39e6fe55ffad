/*
 * Runs the login screen, which signs a user in to a SOAP web service and then leaves for the
 * desktop. onCreate checks the app signature and any launch extras, then waits for the privacy
 * agreement before loading the logo, trying a fingerprint or no-password quick login, and handling
 * push data. A login can start from the form, launch extras, URI query parameters, the
 * test-account list or the demo button. When the target server differs from the stored one,
 * GetWebserviceVersionV22 is called first. Every login response goes through onLoginResponse,
 * which hands negative EmpID codes to handleLoginError and otherwise saves the session and fetches
 * client settings or opens the desktop. The view model's loading flag enables the inputs when true
 * and disables them when false.
 */
package hf.iOffice.module.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.NetworkHelper;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.ServerInfo;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widget.softkeyboard.keyboard.CustomKeyboardView;
import com.valdavo.widgets.ClearEditText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.binding5.BindingRecyclerAdapter;
import app.callback.StateListener;
import app.weldalor.WeldaLorRepository;
import app.constants.AppConstants;
import app.data.BranchDao;
import app.database.AppDatabaseHelper;
import fingerprint.FingerPrintChecker;
import app.login.LoginViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.CalendarIconHelper;
import app.util3.CryptoUtils;
import hf.iOffice.helper.DeviceIdHelper;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.helper.ServiceSettingSync;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.login.widget.PrivacyDialog;
import hf.iOffice.module.setting.activity.ChangePwdActivity;
import hf.iOffice.service.DownloadService;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.WheelView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * The screen implements StateListener, whose onSelectedChanged decides between a forced password
 * change and the desktop. branchId, verifyDialog and countdownSeconds are shared between the
 * dialogs, the login calls and the response handler.
 */
@Route(path = "/app/login")
public class LoginActivity extends BaseActivity implements StateListener {
    /** App名称 */
    private TextView systemNameView = null;
    /** App圖示 */
    private RoundedImageView logoView = null;
    /** 服務器地址設定 */
    private Button settingButton = null;
    /** 用戶名輸入 */
    private ClearEditText loginIdInput = null;
    /** 密碼輸入 */
    private ClearEditText passwordInput = null;
    /** 機構名輸入 */
    private ClearEditText branchInput = null;
    /** 登入中佈局 */
    private RelativeLayout loadingLayout = null;
    /** 測試帳號列表 */
    private RecyclerView testAccountList = null;
    /** 測試帳號列表適配器 */
    private BindingRecyclerAdapter<TestAccount> testAccountAdapter = null;
    /** 測試帳號列表佈局 */
    private LinearLayout testAccountContainer = null;
    /** 自定義鍵盤 */
    private CustomKeyboardView keyboardView = null;
    /** 綁定機構ID */
    private int branchId = 0;
    /** 驗證碼對話框 */
    private AlertDialog verifyDialog = null;
    /** 輸入動態驗證碼 */
    private EditText verifyCodeInput = null;
    /** 輸入簡訊驗證碼 */
    private EditText msgCodeInput = null;
    /** 重發簡訊等待秒數 */
    private final int resendSeconds = 60;
    /**
     * Seconds left before the resend button is enabled again. showVerifyDialog(1) and
     * onResendMsgClicked set it to resendSeconds (60), and countdownRunnable counts it down.
     */
    private int countdownSeconds = 0;
    /** 倒數計時 */
    private Handler handler = new Handler();
    /**
     * Ticks once per second while the SMS dialog exists. Starting from 60, the first tick shows
     * "(59)" with the button disabled. When the count reaches 0 the plain label returns and the
     * button is enabled. One more tick takes it to -1, after which the guard skips all updates.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            if (verifyDialog != null && countdownSeconds >= 0) {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    verifyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(getString(R.string.resendMsg) + "(" + countdownSeconds + ")");
                    verifyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
                } else {
                    verifyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(getString(R.string.resendMsg));
                    verifyDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
                }
            }
            // The runnable reposts itself on every tick, even after the countdown ends. Only
            // handler.removeCallbacks stops the chain, and a restart from 60 needs no new post.
            handler.postDelayed(this, 1000);
        }
    };
    /** viewModel */
    private LoginViewModel viewModel = null;

    /**
     * The lint suppression covers the ignored results of calls made during creation.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of the login window and hides its content in the
        // recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.login);
        initViews();
        setupViewModel();
        // If the signature check fails, the inputs stay disabled (loading is false) and creation
        // stops here. The privacy dialog, the SDK setup and the quick login then never run.
        if (!viewModel.checkSignature(this)) {
            viewModel.loading.set(false);
            showMessage("App证书校验失败，请到手机自带的应用市场重新下载App");
            return;
        }

        // 處理開啟APP時攜帶的參數
        if (this.handleLaunchIntent()) {
            // A launch extra has already started a login or shown an error, so the privacy dialog
            // and the quick login are skipped.
            return;
        }

        // 同意使用條款後才進行APP初始化與後續動作
        new PrivacyDialog(this).checkAgreed(true, this::onPrivacyConfirmed);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears only the password and is checked for push data. No login from extras
        // is attempted here.
        passwordInput.setText("");
        handleLaunchIntentPush(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 顯示APP名稱
        systemNameView.setText(ServiceSetting.getSystemName(this));
        LoginInfo userInfo = LoginInfo.getInstance(this);

        // The stored login id is filled in only when the field is empty, so ids typed by the user
        // or set by a launch login are kept.
        if (StringUtils.isEmpty(loginIdInput.getText().toString())) {
            loginIdInput.setText(userInfo.getLoginId());
        }

        // 取得綁定的機構
        BranchDao branchDao = new BranchDao(this);
        // The bound branch decides whether the branch picker is shown. Without one, branchId is
        // reset to 0, and 0 is passed to the login call.
        final BranchInfo boundBranch = branchDao.queryBoundBranch();
        View branchLine = findViewById(R.id.txtLoginBranchLine);

        if (boundBranch != null) {
            // 顯示機構選擇元件
            branchLine.setVisibility(View.VISIBLE);
            branchInput.setVisibility(View.VISIBLE);
            final List<BranchInfo> branches = new BranchDao(this).queryAll();
            // The picker gets the full branch list, and its wheel starts on whichever branch
            // matches branchId.
            branchInput.setOnClickListener(new BranchPickerClickListener(branches));
            // Every hyphen is removed from the displayed branch name, as onBranchSelected also
            // does.
            branchInput.setText(boundBranch.getBranchName().replace("-", ""));
            branchId = boundBranch.getBranchId();
        } else {
            // 隱藏機構選擇元件
            branchLine.setVisibility(View.GONE);
            branchInput.setVisibility(View.GONE);
            branchId = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When /proc reports a tracer, the inputs are disabled. Test accounts, the custom keyboard
        // and the URI login are then all skipped for this start.
        if (isDebuggerAttached()) {
            viewModel.loading.set(false);
            showMessage("有动态调试风险，禁止登录。");
            return;
        }

        // The view model fills testAccounts, and the change callback in setupViewModel pushes the
        // list into the adapter.
        viewModel.loadTestAccounts(this);

        // Keyboard type 1 attaches the custom QWERTY keyboard to the password field. onStop undoes
        // this for the same type.
        if (LoginInfo.getInstance(this).getKeyboardType() == 1) {
            // 顯示自訂鍵盤
            keyboardView.attach(CustomKeyboardView.KeyboardType.QWERTY,
                    passwordInput);
        }

        // 處理App Link登入
        this.handleUriIntent();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (LoginInfo.getInstance(this).getKeyboardType() == 1) {
            // 恢復系統鍵盤
            keyboardView.detach(passwordInput);
            // setShowSoftInputOnFocus exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                passwordInput.setShowSoftInputOnFocus(true);
            }
            passwordInput.setSoundEffectsEnabled(true);
            passwordInput.setLongClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, the whole application is exited instead of only this
        // screen.
        this.exitApplication();
    }

    private void onPrivacyConfirmed(boolean agreed) {
        // A refusal leaves the screen idle: no SDK setup, no logo and no quick login.
        if (agreed) {
            // 初始化第三方SDK
            SDKManager.Companion.getInstance2().initOnce();

            // 顯示Logo
            this.loadLogo();

            // 檢查服務器地址並嘗試快速登入
            new Handler().postDelayed(this::checkServerAndQuickLogin, 100);

            // 處理通知攜帶訊息
            this.handleLaunchIntentPush(this.getIntent());
        }
    }

    /**
     * 處理登入請求產生的錯誤
     *
     * @param code    員工ID或錯誤編號
     * @param empName 錯誤訊息1
     * @param message 錯誤訊息2
     * @return 可使用繼續登入返回true, 程式應中斷登入返回false
     */
    private boolean handleLoginError(int code, String empName, String message) {
        // A positive code is an employee id and lets the login continue (returns true). Zero and
        // every negative code stop the login; known codes get their own handling and the rest go
        // to default. For example, -17 opens the SMS dialog, and 0 falls through to the view
        // model's error text.
        if (code <= 0) {
            switch (code) {
                // 需要輸入簡訊驗證碼
                case -17: {
                    this.showVerifyDialog(1);
                    return false;
                }
                // 需要輸入動態驗證碼
                case -19: {
                    this.showVerifyDialog(2);
                    return false;
                }
                // -21 wipes the attachment directory, resets the database helper and clears both
                // fields, so the next login starts from empty local data.
                case -21: {
                    // 清除本地的帳號資料
                    FileUtility.deleteDir(AppConstants.ATTACHMENT_DIR);
                    AppDatabaseHelper.resetInstance();
                    loginIdInput.setText("");
                    passwordInput.setText("");
                    return false;
                }
                // 首次登錄前綁定信息提示
                case -25: {
                    this.loadingLayout.setVisibility(View.GONE);
                    // For -25 the server puts the platform user name in the EmpName slot and the
                    // app code in Message. Both are stored for the binding login that follows.
                    LoginInfo.getInstance(this).setPlatformUserName(empName);
                    LoginInfo.getInstance(this).setFromAppCode(message);
                    ToastHelper.showToast(this, "首次跳转需填写登陆账号密码以作绑定操作");
                    return false;
                }
                // 必须更改密码才可登入
                case -26: {
                    Intent changePassword = new Intent(this, ChangePwdActivity.class);
                    changePassword.putExtra("changePwdType", 2);
                    // The EmpName slot carries the employee id here. Request code 26 is matched in
                    // onActivityResult, which retries the login with the new password.
                    changePassword.putExtra("EmpId", empName);
                    startActivityForResult(changePassword, 26);
                    return false;
                }
                // 單點登入校驗失敗
                case -27: {
                    this.loadingLayout.setVisibility(View.GONE);

                    // An empty server message gets a generic text. The app then exits 3 seconds
                    // later so the toast can be read.
                    if (message.equals("")) {
                        showToast("单点登录验证失败，请重试！返回中...");
                    } else {
                        showToast("单点登录验证失败，" + message);
                    }

                    new Handler().postDelayed(this::exitApplication, 3000);
                    return false;
                }
                // -23 shows the server's own message unchanged.
                case -23:
                    ToastHelper.showToast(this, message);
                    return false;
                // 客戶端版本低於伺服器版本
                case -24: {
                    this.showUpdateRequiredDialog();
                    return false;
                }
                default: {
                    // 显示错误
                    Toast.makeText(this, viewModel.getErrorMessage(code), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 處理開啟APP時傳入的URI資訊
     */
    private void handleUriIntent() {
        // The URI of the launch intent carries the login parameters as query values.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The data is removed before use, so later onStart calls do not log in again with the
            // same URI.
            getIntent().setData(null);
            String loginId = uri.getQueryParameter("loginId");
            String accessToken = uri.getQueryParameter("access_token");
            String serverAddress = uri.getQueryParameter("ServerAddress");

            // A non-empty loginId takes precedence over access_token. The pwd value is decrypted
            // later in loginWithIdAndPassword, and a missing ServerAddress becomes "".
            if (loginId != null && !loginId.equals("")) {
                String address = serverAddress != null ? serverAddress.trim() : "";
                loginWithIdAndPassword(loginId, uri.getQueryParameter("pwd"), address);
            } else if (accessToken != null && !accessToken.equals("")) {
                String address = serverAddress != null ? serverAddress.trim() : "";
                // A missing AppCode becomes "", which loginWithAccessTokenAndAddress replaces with
                // its default code.
                String appCode = uri.getQueryParameter("AppCode") != null ? uri.getQueryParameter("AppCode").trim() : "";
                loginWithAccessTokenAndAddress(accessToken, address, appCode);
            }
        }
    }

    /**
     * 處理開啟APP時夾帶的參數
     *
     * @return 夾帶參數是否為可使用狀態
     */
    private boolean handleLaunchIntent() {
        // Mirrors handleUriIntent but reads intent extras, and the password path uses the key
        // serverAddr instead of ServerAddress.
        Intent intent = getIntent();
        String loginId = intent.getStringExtra("loginId");
        String accessToken = intent.getStringExtra("access_token");

        if (loginId != null && !loginId.equals("")) {
            // 使用帳號密碼登入
            String serverAddr = intent.getStringExtra("serverAddr");
            String address = serverAddr != null ? serverAddr.trim() : "";
            // The result is true whenever a login path was taken, including paths that stopped
            // with a message. onCreate then skips the privacy dialog.
            return this.loginWithIdAndPassword(loginId, intent.getStringExtra("pwd"), address);
        }
        if (accessToken != null && !accessToken.equals("")) {
            // 使用AccessToken登入
            String address = intent.getStringExtra("ServerAddress");
            String appCode = intent.hasExtra("AppCode") ? intent.getStringExtra("AppCode") : "";
            // Unlike the password path, this address is not trimmed.
            return this.loginWithAccessTokenAndAddress(accessToken, address, appCode);
        }

        return false;
    }

    /**
     * Push推播資料
     *
     * @param intent 資訊
     */
    private void handleLaunchIntentPush(Intent intent) {
        // Push data is opened only when a token, a selected server with an address and a non-empty
        // pushData extra are all present. Otherwise it returns silently.
        String tokenId = LoginInfo.getInstance(this).getTokenId();
        ServerInfo selectedServer = ServerInfo.getSelectedServerAddr(this);
        if (selectedServer == null) {
            return;
        }
        String serverAddr = selectedServer.getServerAddr();
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(serverAddr)) {
            return;
        }
        String pushData = intent.getStringExtra("pushData");
        if (TextUtils.isEmpty(pushData)) {
            return;
        }
        Navigator.openDesktopWithPush(this, pushData);
    }

    /**
     * 以帳號密碼登入
     *
     * @param loginId   帳號
     * @param password  密碼
     * @param address   服務器地址
     * @return 是否使用登入
     */
    private boolean loginWithIdAndPassword(String loginId, String password, String address) {
        // Both fields are cleared first, so any early exit below leaves them empty.
        loginIdInput.setText("");
        passwordInput.setText("");

        if (loginId.equals("")) {
            showMessage("请设置用户名");
            // Every exit returns true, so the caller always treats the launch as handled.
            return true;
        }

        loginId = loginId.trim();

        if (StringUtils.isEmpty(password)) {
            showMessage("请设置密码");
            return true;
        }

        try {
            // The launch password arrives DES-encrypted and is decrypted with a fixed key. Any
            // failure is reported as a wrong password.
            password = CryptoUtils.decryptDes(password, "<LAUNCH_PWD_KEY>").trim();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("密码错误");
            return true;
        }

        loginIdInput.setText(loginId);
        passwordInput.setText(password);

        if (address.equals("")) {
            showMessage("请设置服务地址");
            return true;
        }

        // loading false disables the inputs while the overlay shows progress.
        this.viewModel.loading.set(false);
        this.loadingLayout.setVisibility(View.VISIBLE);

        // Only the http form of the address is compared, case-sensitively. On a match the server
        // is already current, so the credentials go straight to login with the authentication-code
        // check marked as skipped.
        if (("http://" + address).equals(LoginInfo.getInstance(this).getServerAddr())) {
            loginWithCredentials(loginId, password, "notCheckAuthenticationCode");
        } else {
            ServerInfo selectedServerInfo = null;
            if (ServerInfo.count(this) > 0) {
                // Keeps the last listed server whose isSelected flag is non-zero, or null if there
                // is none. The version check receives it along with the new address.
                for (ServerInfo serverInfo : ServerInfo.getServerInfos(this, 5)) {
                    if (serverInfo.getIsSelected() != 0) {
                        selectedServerInfo = serverInfo;
                    }
                }
            }
            // The new address is stored before the version call, and the login follows once that
            // call responds.
            LoginInfo.getInstance(this).setServerAddress(address);
            checkWebserviceVersion(loginId, password, "",
                    address, selectedServerInfo, "");
        }
        return true;
    }

    /**
     * 以複製AccessToken或連結方式登入
     *
     * @param accessToken 開啟APP攜帶的AccessToken
     * @param address     複製的服務器地址
     * @param appCode     APP編號
     * @return 是否使用
     */
    private boolean loginWithAccessTokenAndAddress(String accessToken, String address, String appCode) {
        // A null token means this path does not apply (false). An empty token is handled by
        // showing an error (true).
        if (accessToken == null) {
            return false;
        } else if (accessToken.equals("")) {
            showMessage("用户AccessToken为空错误");
            return true;
        }

        if (appCode.equals("")) {
            appCode = "iOfficePT";
        }

        // When offline, checkNetworkAvailable has already shown its dialog, so this returns true
        // without further messages.
        if (!this.checkNetworkAvailable()) {
            return true;
        } else if (StringUtils.isEmpty(address)) {
            showMessage("请设置服务地址");
            return true;
        }

        this.viewModel.loading.set(false);
        this.loadingLayout.setVisibility(View.VISIBLE);

        String tempUrl = LoginInfo.getInstance(this).getServerAddr();
        // Both http and https forms are compared, ignoring case, against the stored address. A
        // match logs in with the token directly, with no version check.
        if (("http://" + address).equalsIgnoreCase(tempUrl) ||
                ("https://" + address).equalsIgnoreCase(tempUrl)) {
            this.loginWithAccessToken(accessToken, appCode);
        } else {
            // 使用複製的服務器位址登入
            ServerInfo selectedServerInfo = null;
            if (ServerInfo.count(this) > 0) {
                for (ServerInfo serverInfo : ServerInfo.getServerInfos(this, 5)) {
                    if (serverInfo.getIsSelected() != 0) {
                        selectedServerInfo = serverInfo;
                    }
                }
            }
            LoginInfo.getInstance(this).setServerAddress(address);
            checkWebserviceVersion("", "", accessToken,
                    address, selectedServerInfo, appCode);
        }
        return true;
    }

    /**
     * 以AccessToken登入
     *
     * @param accessToken 開啟APP攜帶的AccessToken
     * @param appCode     APP編號
     */
    private void loginWithAccessToken(String accessToken, String appCode) {
        // The device id, the root flag and the app version name are sent with the token. If the
        // package lookup fails, the version is sent as "".
        String android_id = DeviceIdHelper.getDeviceId(this.getApplicationContext());
        boolean isRoot = Utility.isRootDevice();
        String version;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }

        // The parameter names and values are parallel arrays matched by index, so an added
        // parameter needs an entry in both. LoginType is sent as "3", and AuthenticationCode
        // carries a marker that asks the server to skip the code check.
        Utility.callWebService(this,
                new String[]{"UserAccessToken", "DeviceId", "AuthenticationCode", "LoginType", "isRoot", "version", "AppCode"},
                new String[]{accessToken, android_id, "notCheckAuthenticationCode", "3", isRoot + "", version, appCode},
                "LoginWithUserAccessToken", new SoapCallback() {
                    @Override
                    public void onStart() {
                        // Inputs are disabled and the overlay is shown while the request runs.
                        // Timeout, response and error all undo this.
                        viewModel.loading.set(false);
                        loadingLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTimeout() {
                        viewModel.loading.set(true);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        viewModel.loading.set(true);
                        loadingLayout.setVisibility(View.GONE);
                        // Only a response continues the login. Timeouts and errors just restore
                        // the form without a message.
                        onLoginResponse("LoginWithUserAccessToken", response);
                    }

                    @Override
                    public void onError(SOAP_STATE err) {
                        viewModel.loading.set(true);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 處理登入服務器的返回資料
     *
     * @param methodName  方法名稱
     * @param response    服務器返回訊息
     */
    private void onLoginResponse(String methodName, SoapObject response) {
        // The reply is nested as <method>Result, then datalist. The same parsing serves both the
        // token login and the credential login.
        response = (SoapObject) response.getProperty(methodName + "Result");
        SoapObject datalist = (SoapObject) response.getProperty("datalist");

        // When the server sets CellularProviderType to 1 and Wi-Fi is off, the SIM subscriber id
        // must start with the prefix below. A SecurityException leaves it null, which also blocks
        // the login.
        if (datalist.hasProperty("CellularProviderType") &&
                Integer.parseInt(datalist.getProperty("CellularProviderType").toString()) == 1) {
            if (!NetworkHelper.isWifiConnected(this)) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String iMsi = null;
                try {
                    iMsi = tm.getSubscriberId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (iMsi == null || !iMsi.startsWith("46001")) {
                    showNotice(R.string.cellularProviderLimit);
                    return;
                }
            }
        }

        // The first child of data holds EmpID, EmpName and an optional Message, which default to
        // "" when absent.
        SoapObject sub = (SoapObject) datalist.getProperty("data");
        SoapObject objEmployee = (SoapObject) sub.getProperty(0);
        // 取得登入結果、員工ID、員工名稱
        int empId = Integer.parseInt(objEmployee.getProperty("EmpID").toString());
        String empName = objEmployee.getProperty("EmpName").toString();
        String message = objEmployee.hasProperty("Message") ? objEmployee.getProperty("Message").toString() : "";

        // 根據返回的登入結果進行相應處理
        if (handleLoginError(empId, empName, message)) {
            WeldaLorRepository.Queries.registerModels();

            // 計算與伺服器的時間差
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date serverDateTime = df.parse(datalist.getProperty("DateTimeInServer").toString());
                long dateTimeInterval = serverDateTime.getTime() - new Date().getTime();
                OaApplication.getInstance().setDateTimeIntervalFromServer(dateTimeInterval);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cached update data is cleared when this web service version differs, before the new
            // settings are saved.
            int version = Integer.parseInt(datalist.getProperty("WebserviceVersion").toString());
            // 版本變更時，清空緩存
            viewModel.clearUpdateDataIfVersionChanged(this, version);
            EmptyHelper.handleNothing(this);
            // 寫入登入資訊到系統設定欄位
            viewModel.saveLoginSettings(this, datalist, version);

            // 記錄第三方單點登入帳號
            String userName = SoapUtils.getString(datalist, "UserName");
            LoginInfo.getInstance(this).setPlatformUserName(userName);

            // 紀錄應用名稱
            String appCode = SoapUtils.getString(datalist, "AppCode");
            LoginInfo.getInstance(this).setFromAppCode(appCode);

            // 如果沒有成功登入過或是登入用戶更換了
            if (!LoginInfo.getInstance(this).getLoginId().equals(
                    loginIdInput.getText().toString())) {
                // 清除用戶資訊
                LoginInfo.getInstance(this).clearInfoWhenChangeUser();
                // 清空員工通訊錄
                EmpInfo.resetContactInfo(this);
                // 清除設定值
                Setting.getInstance(this).reset();
            }

            if (datalist.hasProperty("TrialMsg") && !datalist.getProperty("TrialMsg").toString().equals("")) {
                // 顯示試用訊息
                showMessage(datalist.getProperty("TrialMsg").toString());
            }

            GestureInfo.getInstance(this).getLockType();
            GestureInfo.LoginType loginType = GestureInfo.LoginType.LoginPwd;
            // A verification dialog that is still open is closed after a successful login. Its
            // countdown is stopped first, and it is made closeable so dismiss takes effect.
            if (verifyDialog != null) {
                handler.removeCallbacks(countdownRunnable);
                Utility.setDialogCloseable(verifyDialog, true);
                verifyDialog.dismiss();
            }

            // 解析並儲存登入訊息
            String loginId = loginIdInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            String aToken = SoapUtils.getString(datalist, "TokenId");
            boolean isDriver = SoapUtils.getBoolean(datalist, "IsDriver");
            LoginInfo.getInstance(this)
                    .save(this, aToken, empId, loginId,
                            empName, version,
                            System.currentTimeMillis(), false, password, isDriver);
            BranchDao branchDao = new BranchDao(this);
            // The chosen branch becomes the bound branch, and onResume shows it next time.
            branchDao.setBoundBranch(branchId);
            // From version 30000 on, client settings are fetched, passing the ResetPwd flag (false
            // if absent), before the desktop opens. Older servers open the desktop directly.
            if (LoginInfo.getInstance(this).getWebserviceVersion() >= 30000) {
                boolean isResetPwd = SoapUtils.getBooleanOr(datalist, "ResetPwd",false);
                viewModel.fetchClientSettings(this, isResetPwd);
            } else {
                this.openMainPage();
            }
        } else {
            this.dismissProgress2();
        }
    }

    /**
     * 使用帳號密碼登入
     *
     * @param loginId  用戶帳號
     * @param password 用戶密碼
     * @param authCode 動態密碼
     */
    private void loginWithCredentials(String loginId, String password, String authCode) {
        // onLoginResponse is passed as the callback, so credential logins share the response
        // handling used for token logins. branchId is sent as is, which is 0 when no branch is
        // bound.
        viewModel.login(this, loginId, password, authCode, branchId,
                this::onLoginResponse, "", "", "");
    }

    /**
     * 顯示指紋登入對話框
     */
    private void showFingerPrintLogin() {
        // The fingerprint login runs only when fingerprint is the chosen lock type and
        // FingerPrintChecker reports it enabled. A successful scan fetches client settings without
        // the password-reset flag.
        if (GestureInfo.getInstance(this).getLockType() == GestureInfo.LoginType.FingerPrint && FingerPrintChecker.isFingerPrintEnabled(this, false)) {
            FingerPrintDialog dialog = new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
                @Override
                public void onFingerSet(TextView titleLabel, EditText messageInput) {
                }

                @Override
                public void onFinish() {
                    viewModel.fetchClientSettings(LoginActivity.this, false);
                }

                @Override
                public void onAuthError(String message, FingerPrintDialog fingerPrintDialog) {
                    showToast("你已多次验证指纹失败,请输入密码登陆,或稍后重试");
                    fingerPrintDialog.dismiss();
                }

                @Override
                public int verifyPassword(String message, FingerPrintDialog fingerPrintDialog) {
                    return 2;
                }

                @Override
                public String getHintText() {
                    return "请验证指纹以通过指纹登陆";
                }
            }, FingerPrintDialog.FingerEnum.FingerUse);
            dialog.show();
        }
    }

    /**
     * 顯示動態驗證對話框
     *
     * @param type 驗證碼類型：1 簡訊驗證碼，2 動態密碼
     */
    private void showVerifyDialog(int type) {
        // Type 1 builds the SMS dialog with a resend button, and type 2 builds the dynamic-code
        // dialog without one. Any other value shows nothing. Both dialogs accept numbers only,
        // masked as a password.
        switch (type) {
            case 1:
                // The countdown is reset before the dialog is built, so the resend label starts as
                // "(60)".
                this.countdownSeconds = resendSeconds;
                // 设置简讯验证对话框
                msgCodeInput = new EditText(this);
                msgCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                verifyDialog = new AlertDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.pleaseInputMsgAuthenticationCode), ":"))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(msgCodeInput)
                        .setPositiveButton(R.string.confirm, this::onMsgCodeConfirmed)
                        .setNegativeButton(R.string.cancel, this::onMsgCodeCancelled)
                        .setNeutralButton(getString(R.string.resendMsg) + "(" + countdownSeconds + ")", this::onResendMsgClicked)
                        .show();
                // Removing before posting ensures only one countdown chain runs when the dialog is
                // shown again.
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);
                break;
            case 2:
                verifyCodeInput = new EditText(this);
                verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                verifyDialog = new AlertDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.pleaseInputVerifyAuthenticationCode), ":"))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(verifyCodeInput)
                        .setPositiveButton(R.string.confirm, this::onVerifyCodeConfirmed)
                        .setNegativeButton(R.string.cancel, LoginActivity::onVerifyCodeCancelled)
                        .show();
                break;
        }
    }

    /** 顯示未設定服務地址對話框 */
    private void showServerNotSetDialog() {
        String message = "您尚未设置【服务器地址】，可选择进入【高级设置】或进入演示系统！";
        // 显示警告讯息框
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must choose the demo system or the server
        // settings.
        adb.setMessage(message).setCancelable(false);
        adb.setPositiveButton("演示系统", this::onDemoLoginClicked);
        adb.setNegativeButton("高级设置", this::onAdvancedSettingsClicked);
        adb.create().show();
    }

    /** 顯示版本更新對話框 */
    private void showUpdateRequiredDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.getNewVersion))
                .setMessage("请更新到最新版本,否则将无法使用")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(getString(R.string.update), this::onUpdateConfirmed)
                .setNegativeButton(getString(R.string.cancel), LoginActivity::onUpdateCancelled).create();
        dialog.show();
    }

    /** 檢查網路是否可用 */
    private boolean checkNetworkAvailable() {
        // Returns the network state for the caller to act on. When offline it also shows a
        // non-cancellable dialog whose positive button leads to the system network settings.
        boolean isConnected = NetworkHelper.isNetworkAvailable(this);

        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("网络错误，请检查网络设置。")
                    .setCancelable(false);
            builder.setPositiveButton("网络设置", this::requestNetworkPermission);
            builder.setNeutralButton(R.string.cancel, null);
            builder.create().show();
        }
        return isConnected;
    }

    /** 開啟主頁面 */
    private void openMainPage() {
        Navigator.openDesktop(this);
    }

    /** 檢查已選擇的服務器地址，並依鎖定方式嘗試快速登入 */
    private void checkServerAndQuickLogin() {
        // A selected server with a non-empty address is made the current server for LoginInfo.
        // Fingerprint lock is tried first. A no-password lock on version 30000 or later then
        // fetches settings directly. Otherwise the form waits for manual input.
        ServerInfo selectedServer = ServerInfo.getSelectedServerAddr(this);
        if (selectedServer != null && !StringUtils.isEmpty(selectedServer.getServerAddr())) {
            LoginInfo loginInfo = LoginInfo.getInstance(this);
            loginInfo.setServerAddress(selectedServer.getServerAddr());
            GestureInfo gestureInfo = GestureInfo.getInstance(this);
            if (FingerPrintChecker.isFingerPrintSupported(this) && gestureInfo.getLockType() == GestureInfo.LoginType.FingerPrint) {
                this.showFingerPrintLogin();
                return;
            }
            if (gestureInfo.getLockType() == GestureInfo.LoginType.NoPwd && loginInfo.getWebserviceVersion() >= 30000) {
                showProgress2();
                viewModel.fetchClientSettings(this, false);
            }
            return;
        }
        // With no usable server, the user must pick the demo system or the advanced settings.
        this.showServerNotSetDialog();
    }

    /** 請求網路狀態權限 */
    @SuppressLint("CheckResult")
    private void requestNetworkPermission(DialogInterface dialog, int which) {
        // The permission request is tied to the activity lifecycle through AutoDispose. The
        // settings screen opens only when the permission is granted.
        new RxPermissions(this).request(Manifest.permission.ACCESS_NETWORK_STATE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onNetworkPermissionResult);
    }

    /** 檢查網路權限回應 */
    private void onNetworkPermissionResult(Boolean result) throws Exception {
        if (result) this.openNetworkSettings();
    }

    /** 開啟網路設定頁面 */
    @SuppressLint("MissingPermission")
    private void openNetworkSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            //获取移动网络连接的状态
            NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
            //获取无线连接网络的状态
            NetworkInfo.State wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if ((gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) &&
                    (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {
                //直接打开WIFI设置界面
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            } else {
                //打开系统无线网络设置界面
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        }
    }

    /** 退出應用 */
    private void exitApplication() {
        Utility.exitApp(this);
    }

    /** 顯示動態密碼Dialog 確認按鈕事件 */
    private void onVerifyCodeConfirmed(DialogInterface dialog, int id) {
        // The dialog is kept open so an empty code or a failed login can be retried.
        // onLoginResponse dismisses it after success.
        Utility.setDialogCloseable(dialog, false);
        if (verifyCodeInput.getText().toString().equals("")) {
            showMessage(String.format(getString(R.string.pleaseInputVerifyAuthenticationCode), "！"));
        } else {
            // The dynamic code takes the authCode slot of the credential login, with the current
            // form values as id and password.
            loginWithCredentials(loginIdInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim(),
                    verifyCodeInput.getText().toString());
        }
    }

    private static void onVerifyCodeCancelled(DialogInterface dialog, int id) {
        // Cancelling makes the dialog closeable again so it can be dismissed.
        Utility.setDialogCloseable(dialog, true);
    }

    /** 顯示簡訊Dialog 確認按鈕事件 */
    private void onMsgCodeConfirmed(DialogInterface dialog, int id) {
        // As with the dynamic code, the dialog stays open until the login succeeds, and the SMS
        // code is sent as authCode.
        Utility.setDialogCloseable(dialog, false);
        if (msgCodeInput.getText().toString().equals("")) {
            showMessage(String.format(getString(R.string.pleaseInputMsgAuthenticationCode), "！"));
        } else {
            loginWithCredentials(loginIdInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim(),
                    msgCodeInput.getText().toString());
        }
    }

    /** 顯示簡訊Dialog 取消按鈕事件 */
    private void onMsgCodeCancelled(DialogInterface dialog, int id) {
        Utility.setDialogCloseable(dialog, true);
        // Stops the countdown chain, which would otherwise keep reposting after the dialog closes.
        handler.removeCallbacks(countdownRunnable);
    }

    /** 顯示簡訊Dialog 重發簡訊按鈕事件 */
    private void onResendMsgClicked(DialogInterface dialog, int id) {
        // Resetting to 60 is enough to restart the countdown, because the runnable is still
        // reposting itself. The view model then asks the server for a new SMS code for the typed
        // id.
        Utility.setDialogCloseable(dialog, false);
        this.countdownSeconds = resendSeconds;
        viewModel.requestAuthCode(this, loginIdInput.getText().toString());
    }

    /** 未設定服務地址Dialog 演示系統按鈕事件 */
    private void onDemoLoginClicked(DialogInterface dialog, int id) {
        dialog.dismiss();
        loginIdInput.setText("demo");
        // The demo server address is made current and added to the server list before the demo
        // login runs.
        passwordInput.setText("<DEMO_PASSWORD>");
        LoginInfo.getInstance(this).setServerAddress("demo.example");
        ServerInfo.addServerInfo(this, "demo.example");
        loginWithCredentials("demo", "<DEMO_PASSWORD>", "");
    }

    /** 未設定服務地址Dialog 前往設定Button 事件 */
    private void onAdvancedSettingsClicked(DialogInterface dialog, int id) {
        openActivity(ServerAddressActivity.class);
        dialog.dismiss();
    }

    /** 版本更新Dialog 確認更新按鈕事件 */
    private void onUpdateConfirmed(DialogInterface dialog, int id) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        // The download file name is a UUID without its four hyphens, giving 32 hex characters plus
        // ".apk". DownloadService saves it in the version cache directory.
        downloadIntent.putExtra("url", LoginInfo.getInstance(this).getVersionUpdateUrl(""));
        downloadIntent.putExtra("name", java.util.UUID.randomUUID().toString().replaceAll("-", "") + ".apk");
        downloadIntent.putExtra("id", R.string.versionUpdate);
        downloadIntent.putExtra("destFolder", AppConstants.VERSION_CACHE_DIR);
        this.startService(downloadIntent);
    }

    /** 版本更新Dialog 取消更新按鈕事件 */
    private static void onUpdateCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * 設定Button OnClick 事件
     *
     * @param view View
     */
    private void onSettingClicked(View view) {
        openActivity(ServerAddressActivity.class);
    }

    @Override
    public boolean shouldSkipStatusBar() {
        return true;
    }

    @Override
    public void onSelectedChanged(Boolean value) {
        // true means the password is too weak: the user is sent to change it (type 0) and the
        // desktop flag is passed along. false opens the desktop.
        if (value) {
            showMessage("当前密码强度不足，请更新密码");
            Intent changePwd = new Intent(this, ChangePwdActivity.class);
            changePwd.putExtra("changePwdType", 0);
            changePwd.putExtra("EmpId", LoginInfo.getInstance(this).getEmpId());
            changePwd.putExtra("DesktopFlag",true);
            startActivity(changePwd);
        } else {
            openMainPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 26 comes from the -26 case. A returned new password refills the field and
        // retries the login without an authentication code.
        if(requestCode == 26) {
            if (data != null && data.getStringExtra("NewPwd") != null){
                passwordInput.setText(data.getStringExtra("NewPwd"));
                // 登录
                loginWithCredentials(loginIdInput.getText().toString().trim(), passwordInput.getText().toString().trim(), "");
            }
        }

    }

    /** 顯示Logo */
    private void loadLogo() {
        // The bundled logo drawable is passed to the image options, which are used while the
        // server logo is fetched.
        DisplayImageOptions logoOptions = CalendarIconHelper
                .buildImageOptions(R.drawable.logo,
                        R.drawable.logo, false);
        // The logo URL is built from the server's mobile image path. Until the image loads, the
        // bundled logo shows.
        ImageLoader.getInstance().displayImage(
                LoginInfo.getInstance(this).getMobileImgURL("\\Image\\appIcon\\appIcon.png"),
                logoView,
                logoOptions,
                null);
    }

    /** 綁定View對象 */
    private void bindViews() {
        systemNameView = findViewById(R.id.lblSystemName);
        logoView = findViewById(R.id.imgLogo);
        settingButton = findViewById(R.id.btnSetting);
        loginIdInput = findViewById(R.id.txtLoginID);
        passwordInput = findViewById(R.id.txtLoginPwd);
        branchInput = findViewById(R.id.txtLoginBranch);
        loadingLayout = findViewById(R.id.single_Login_loading);
        testAccountList = findViewById(R.id.rvTestAccount);
        testAccountContainer = findViewById(R.id.loTestAccount);
        keyboardView = findViewById(R.id.customKeyboardView);
        // The custom keyboard gets a fixed light grey background as soon as it is bound.
        keyboardView.setBackgroundColor(Color.parseColor("#d4d5da"));
    }

    /**
     * Runs before a login on a server that was not current. The version reply updates the stored
     * server settings, and the login then continues by token or by credentials.
     */
    private void checkWebserviceVersion(final String loginId, final String password, final String accessToken,
                                        final String address, final ServerInfo selectedServerInfo, final String appCode
    ) {
        // LoginType "3" matches the value sent with the token login.
        Utility.callWebService(this,
                new String[]{"LoginType"},
                new String[]{"3"},
                "GetWebserviceVersionV22",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onTimeout() {
                        showMessage("连接超时，请检查服务器地址是否正确！");
                        // A timeout or error closes this screen after the message.
                        finish();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        // The version result is applied for the new address and the previously
                        // selected server. onResume then refreshes the system name and the branch
                        // picker from the updated settings.
                        ServiceSettingSync.applyLoginResult(LoginActivity.this, "GetWebserviceVersionV22", response,address,selectedServerInfo);
                        onResume();
                        // A non-empty access token selects the token login. Otherwise the
                        // credentials log in with the code check marked as skipped.
                        if (!accessToken.equals("")) {
                            // 直接以AccessToken登入
                            loginWithAccessToken(accessToken, appCode);
                        } else {
                            // 使用帳號密碼登入
                            loginWithCredentials(loginId, password, "notCheckAuthenticationCode");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE err) {
                        showMessage("连接出错，请检查服务器地址是否正确！");
                        finish();
                    }
                });
    }

    /** 設定測試帳號列表 */
    private void setupTestAccountList() {
        // The adapter starts empty, and the testAccounts callback fills it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        testAccountList.setLayoutManager(layoutManager);

        testAccountAdapter = new BindingRecyclerAdapter<>(new ArrayList<>(),
                R.layout.adapter_login_test_login_account, 1);
        testAccountAdapter.setItemClickListener(this::onTestAccountClicked);
        testAccountList.setAdapter(testAccountAdapter);

        View rootView = findViewById(R.id.login_Rl);
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        // The listener reruns on every layout pass, so the list hides and shows as the soft
        // keyboard opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() ->
                updateTestAccountVisibility(rootView, screenHeight));
    }


    /**
     * 測試帳號列表選擇時觸發事件
     *
     * @param itemView View
     * @param position 元素位置
     */
    private void onTestAccountClicked(View itemView, int position) {
        // The stored test password is DES-encrypted. It is decrypted, written to the form and used
        // to log in at once. Any exception, such as a failed decrypt or a bad position, is only
        // logged.
        try {
            List<TestAccount> list = viewModel.testAccounts.get();
            if (list != null) {
                TestAccount item = list.get(position);
                String accPwd = CryptoUtils.decryptDes(item.getPassword(), "<TEST_ACCOUNT_KEY>");
                loginIdInput.setText(item.getLoginId());
                passwordInput.setText(accPwd);
                loginWithCredentials(item.getLoginId(), accPwd, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新測試帳號列表可見狀態
     *
     * @param rootView     View
     * @param screenHeight 螢幕高度
     */
    private void updateTestAccountVisibility(View rootView, int screenHeight) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // The value is the height hidden below the visible frame. For example, on a 2000-pixel
        // screen with the keyboard up and the frame ending at 1200, it is 800 and the list stays
        // hidden. Without the keyboard it is at most 150, and the list shows if there are
        // accounts.
        int heightDifference = screenHeight - r.bottom;
        View view = findViewById(R.id.loTestAccount);

        // INVISIBLE keeps the list's space in the layout, so the form does not jump when it
        // toggles.
        view.setVisibility(View.INVISIBLE);
        if (heightDifference <= 150) {
            if (viewModel.testAccounts.get() != null && viewModel.testAccounts.get().size() > 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 綁定ViewModel */
    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // A non-empty list is pushed to the adapter and shown. An empty or null list hides the
        // container.
        viewModel.testAccounts.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                List<TestAccount> list = viewModel.testAccounts.get();
                if (list != null && list.size() > 0) {
                    testAccountAdapter.updateItems(list);
                    testAccountContainer.setVisibility(View.VISIBLE);
                } else {
                    testAccountContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        // One flag drives five controls: true enables the login button, the settings button and
        // the id, password and branch inputs, and false disables them all. A null value changes
        // nothing.
        viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                Boolean boolVal = viewModel.loading.get();
                if (boolVal != null) {
                    findViewById(R.id.btnLogin).setEnabled(boolVal);
                    settingButton.setEnabled(boolVal);
                    loginIdInput.setEnabled(boolVal);
                    passwordInput.setEnabled(boolVal);
                    branchInput.setEnabled(boolVal);
                }
            }
        });
        viewModel.setView(this);
    }

    /** 初始化View事件 */
    private void initViews() {
        // Views are bound before the list setup, which uses testAccountList. onCreate sets up the
        // view model only after this, because its callbacks touch the adapter.
        this.bindViews();
        this.setupTestAccountList();

        //設定按鈕 Click Listener
        findViewById(R.id.btnSetting).setOnClickListener(this::onSettingClicked);

        //登入按鈕 Click Listener
        findViewById(R.id.btnLogin).setOnClickListener(this::onLoginClicked);
    }

    /**
     * 登入按鈕 Click Listener
     *
     * @param view View
     */
    private void onLoginClicked(View view) {
        // The custom keyboard is hidden before validation so messages are not covered.
        if (LoginInfo.getInstance(this).getKeyboardType() == 1) {
            keyboardView.hideKeyboard();
        }

        String loginId = loginIdInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // A server address is required before any form login.
        if (StringUtils.isEmpty(LoginInfo.getInstance(this).getServerAddr())) {
            showMessage("登录前请先进入【高级设置】填写【服务器地址】！");
            return;
        }

        // Missing input is reported in this order: both fields empty, then id empty, then a
        // visible branch field left empty. An empty password with an id passes on to the login
        // call.
        if (loginId.equals("") && password.equals("")) {
            showMessage("请输入用户名和密码！");
            return;
        } else if (loginId.equals("")) {
            showMessage("请输入用户名！");
            return;
        } else if (branchInput.getVisibility() == View.VISIBLE && branchInput.getText().toString().equals("")) {
            showMessage("请选择机构！");
            return;
        }

        loginWithCredentials(loginId, password, "");
    }

    /** 檢查Debugger設備 */
    private boolean isDebuggerAttached() {
        // Reads the kernel status file of this process, where a TracerPid line shows the id of any
        // process tracing it, or 0 when there is none.
        String filePath = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(filePath);
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    // Splitting on the colon must give exactly two parts. Other forms are skipped,
                    // and any non-zero id counts as traced.
                    String[] lineArr = line.split(":");
                    if (lineArr.length != 2) {
                        continue;
                    }
                    int tracerPid = Integer.parseInt(lineArr[1].trim());
                    if (tracerPid != 0) {
                        return true;
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            // Any read or parse failure is logged and treated as not traced.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a wheel picker over the branches captured in onResume. Its result writes the screen's
     * branchId and branch field.
     */
    public class BranchPickerClickListener implements View.OnClickListener {
        private List<BranchInfo> branches;

        BranchPickerClickListener(List<BranchInfo> branches) {
            this.branches = branches;
        }

        @Override
        public void onClick(View v) {
            ToastHelper.hideKeyboard(LoginActivity.this);
            View contentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.wheel_view, new LinearLayout(LoginActivity.this));
            WheelView wheelView = contentView.findViewById(R.id.wheel_view_wv);
            // An offset of 2 shows two neighbouring items above and below the selected one.
            wheelView.setOffset(2);

            List<String> items = new ArrayList<>();
            // The wheel starts on the branch matching branchId, or on the first branch when none
            // matches.
            int selIndex = 0;
            for (int i = 0; i < branches.size(); i++) {
                items.add(branches.get(i).getBranchName());

                if (branchId == branches.get(i).getBranchId()) {
                    selIndex = i;
                }
            }

            wheelView.setItems(items);
            wheelView.setSeletion(selIndex);
            new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("机构")
                    .setView(contentView)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onBranchSelected(wheelView, dialog, which)).show();
        }

        private void onBranchSelected(WheelView wheelView, DialogInterface dialog, int which) {
            // The confirmed branch id is stored for the next login, and its name is shown without
            // hyphens, as onResume does.
            branchId = branches.get(wheelView.getSeletedIndex()).getBranchId();
            branchInput.setText(branches.get(wheelView.getSeletedIndex()).getBranchName().replace("-", ""));
        }
    }
}
