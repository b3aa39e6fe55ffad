/*
 * Handles three password forms chosen by the "changePwdType" intent extra: 0 changes the login
 * password through UpdatePassword, 1 changes the CheckSam password through UpdateCheckSam, and 2
 * sets a new password for the "EmpId" employee through SetNewPassword without asking for the old
 * one. onCreate binds the three input fields and adapts the title and layout to the type. The
 * confirm menu item runs submitForm, which validates the fields and then calls the one request
 * method that matches the type. Each request reports progress to the user with a loading dialog
 * that its callbacks close again.
 */
package hf.iOffice.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.soap.callback.SoapCallback;
import app.soap.callback.ApiClient;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.helper.NetworkHelper;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.valdavo.widgets.ClearEditText;

import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;
import hf.iOffice.helper.Navigator;

import org.ksoap2.serialization.SoapObject;

/**
 * 修改登录密码
 *
 *
 */

public class ChangePwdActivity extends BaseActivity {

    /**
     * Stays 0 until onCreate reads the intent extra; submitForm and onCreate both branch on it, so
     * it must be set before the first submit.
     */
    public int changePwdType = 0;


    /**
     * Applies the same input type to all three fields so they are always shown or hidden together.
     */
    private void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // 显示密码
            int password_type = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            oldPwdInput.setInputType(password_type);
            newPwdInput.setInputType(password_type);
            confirmPwdInput.setInputType(password_type);
        } else {
            // 隐藏密码
            int password_type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            oldPwdInput.setInputType(password_type);
            newPwdInput.setInputType(password_type);
            confirmPwdInput.setInputType(password_type);
        }
    }

    /**
     * Sends the old and new login passwords. The flag string tells the server whether they were
     * encrypted: servers at version 30802 or later get DES-encrypted values and "true", while
     * version 30801 gets plain text and "false".
     */
    public final void updatePassword() {

        int WebserviceVersion;
        String CheckAdd;
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        WebserviceVersion = loginInfo.getWebserviceVersion();
        CheckAdd = "false";
        if (WebserviceVersion >= 30802) {
            CheckAdd = "true";
        }

        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        if (CheckAdd.equals("true")) {
            try {
                oldPwd = CryptoUtils.encryptDes(oldPwd, "YOUR_CRYPTO_KEY");
                newPwd = CryptoUtils.encryptDes(newPwd, "YOUR_CRYPTO_KEY");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        String ipAddress = NetworkHelper.getIpAddress(); // 获取IP地址
        // The name array and the value array are matched by index, so the two must keep the same
        // order and length.
        ApiClient.request(this,
                new String[]{"oldPwd", "newPwd", "ipAddress", "flag"},
                new String[]{oldPwd, newPwd, ipAddress, CheckAdd},
                "UpdatePassword", new SoapCallback() {

                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        dismissLoadingDialog();
                        // The operation result is nested under "UpdatePasswordResult" in the
                        // response.
                        SoapObject pii = (SoapObject) soapObject.getProperty("UpdatePasswordResult");
                        CustomOperationResult result = new CustomOperationResult(pii);

                        // The server message is shown for every status, before the status decides
                        // what else happens.
                        showMessage(result.getMessage());

                        switch (result.getStatus()) {
                            case 0:
                                break;
                            // Status 1 means success. The desktop opens only when the launcher set
                            // "DesktopFlag", and the screen closes either way.
                            case 1:
                                if (getIntent().getBooleanExtra("DesktopFlag", false)) {
                                    Navigator.openDesktop(ChangePwdActivity.this);
                                }
                                finish();
                                break;
                            // Status 2 clears just the old password field; status 3 clears the new
                            // and confirm fields so they can be typed again.
                            case 2:
                                oldPwdInput.setText("");
                                break;
                            case 3:
                                newPwdInput.setText("");
                                confirmPwdInput.setText("");
                                break;
                        }
                    }

                    @Override
                    public void onStart() {
                        // onStart hides the keyboard before the loading dialog appears, and each
                        // ending callback (timeout, response, error) closes the dialog again.
                        ToastHelper.hideKeyboard(ChangePwdActivity.this);
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }
                }
        );
    }

    /**
     * The three fields are null until onCreate binds them, so every method that reads them must
     * run after onCreate.
     */
    public ClearEditText confirmPwdInput = null;
    public ClearEditText newPwdInput = null;
    public ClearEditText oldPwdInput = null;

    public final void clearInputs() {

        oldPwdInput.setText("");
        newPwdInput.setText("");
        confirmPwdInput.setText("");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast. The
     * old-password checks apply only to types 0 and 1, because type 2 hides that field. The
     * six-character minimum applies only to type 2. Example: type 2 with "abc12" in both new
     * fields passes the match check and then fails at length 5. A type other than 0, 1 or 2 passes
     * validation but sends nothing.
     */
    public final void submitForm() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();

        if (changePwdType == 0 || changePwdType == 1) {
            if (oldPwd.equals("")) {
                Toast.makeText(getApplicationContext(), "旧密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared as plain text before any encryption; for types 0 and 1 an empty old
            // password has already been rejected.
            if (newPwd.equals(oldPwd)) {
                Toast.makeText(getApplicationContext(), "新密码与旧密码不能相同", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (newPwd.equals("")) {
            Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (confirmPwd.equals("")) {
            Toast.makeText(getApplicationContext(), "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact string comparison, so a trailing space counts as a mismatch.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(getApplicationContext(), "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (changePwdType == 2) {
            if (newPwd.length() < 6) {
                Toast.makeText(getApplicationContext(), "密码不能小于6位数", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (changePwdType == 0) {
            updatePassword();
        } else if (changePwdType == 1) {
            updateCheckSam();
        } else if (changePwdType == 2) {
            setNewPassword();
        }
    }

    /**
     * Needs the fields bound first, which is why onCreate calls it last.
     */
    public final void setupInputs() {
        ToastHelper.setupEditText(oldPwdInput);
        ToastHelper.setupEditText(newPwdInput);
        ToastHelper.setupEditText(confirmPwdInput);
    }

    /**
     * Sets a new password for the employee id from the "EmpId" intent extra; no old password is
     * sent. As in updatePassword, version 30802 or later encrypts the new password and sends flag
     * "true".
     */
    public final void setNewPassword() {
        int WebserviceVersion;
        String CheckAdd;
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        WebserviceVersion = loginInfo.getWebserviceVersion();
        CheckAdd = "false";
        if (WebserviceVersion >= 30802) {
            CheckAdd = "true";
        }
        String newPwd = newPwdInput.getText().toString();

        if (CheckAdd.equals("true")) {
            try {

                newPwd = CryptoUtils.encryptDes(newPwd, "YOUR_CRYPTO_KEY");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        String ipAddress = NetworkHelper.getIpAddress();
        ApiClient.request(ChangePwdActivity.this, new String[]{"empId", "newPwd", "ipAddress", "flag"}, new String[]{getIntent().getStringExtra("EmpId"), newPwd, ipAddress, CheckAdd}, "SetNewPassword", new SoapCallback() {

            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject soapObject) {
                dismissLoadingDialog();
                SoapObject pii = (SoapObject) soapObject.getProperty("SetNewPasswordResult");
                CustomOperationResult result = new CustomOperationResult(pii);
                // The message chosen here is shown only when the status is not 1.
                String info = "";

                switch (result.getStatus()) {
                    case 0:
                        info = result.getMessage();
                        break;
                    case 1:
                        info = "密码设置成功";
                        break;
                    // Status 3 gets a fixed message and clears both new-password fields; status 2
                    // or any other unlisted status leaves the message empty, so the server message
                    // is used below.
                    case 3: {
                        info = "新密码曾经使用过";

                        newPwdInput.setText("");
                        confirmPwdInput.setText("");
                        break;
                    }
                    default:
                        break;
                }

                // On success the intent returns with result code 0 and "NewPwd" set to the field
                // text, not the encrypted value that was sent.
                if (result.getStatus() == 1) {
                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("NewPwd", newPwdInput.getText().toString());
                    ChangePwdActivity.this.setResult(0, resultIntent);
                    finish();
                }
                else {
                    if (info.equals("")) {
                        info = result.getMessage();
                    }
                    ToastHelper.showToast(ChangePwdActivity.this, info);
                }
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE state) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Changes the CheckSam password. Unlike the other two requests it sends no IP address. The
     * flag becomes "true" only if both encryptions finish without throwing; below version 30802
     * both passwords go as plain text with "false".
     */
    public final void updateCheckSam() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();

        int WebserviceVersion;
        String IsEncrypt;
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        WebserviceVersion = loginInfo.getWebserviceVersion();
        IsEncrypt = "false";
        if (WebserviceVersion >= 30802) {
            try {
                oldPwd = CryptoUtils.encryptDes(oldPwd, "YOUR_CRYPTO_KEY");
                newPwd = CryptoUtils.encryptDes(newPwd, "YOUR_CRYPTO_KEY");
                IsEncrypt = "true";
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        ApiClient.request(this,
                new String[]{"oldPwd", "newPwd", "flag"},
                new String[]{oldPwd, newPwd, IsEncrypt},
                "UpdateCheckSam", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        dismissLoadingDialog();
                        // The result is nested under "UpdateCheckSamResult"; its message is always
                        // shown, and only status 1 clears the fields and closes the screen.
                        SoapObject pii = (SoapObject) soapObject.getProperty("UpdateCheckSamResult");
                        CustomOperationResult result = new CustomOperationResult(pii);

                        ToastHelper.showToast(ChangePwdActivity.this, result.getMessage());
                        if (result.getStatus() == 1) {
                            clearInputs();
                            finish();
                        }
                    }

                    @Override
                    public void onStart() {
                        ToastHelper.hideKeyboard(ChangePwdActivity.this);
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        dismissLoadingDialog();
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int screenSecure = WindowManager.LayoutParams.FLAG_SECURE;
        // FLAG_SECURE keeps this window out of screenshots and screen recording while passwords
        // are on screen.
        window.addFlags(screenSecure);

        setContentView(R.layout.setting_pwd);

        // A missing extra means type 0, the login password change.
        changePwdType = getIntent().getIntExtra("changePwdType", 0);


        oldPwdInput = (ClearEditText) findViewById(R.id.txtOldPwd);

        newPwdInput = (ClearEditText) findViewById(R.id.txtNewPwd);

        confirmPwdInput = (ClearEditText) findViewById(R.id.txtConfirmPwd);


        // Only the action bar title changes for type 0; the title is skipped when there is no
        // action bar.
        if (changePwdType == 0) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.changePwd);

            }
        }
        if (changePwdType == 1) {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.changeCheckSam);

            }
            // Type 1 also shows an extra information view that the layout otherwise keeps out of
            // sight.
            findViewById(R.id.setting_change_pwd_info).setVisibility(View.VISIBLE);
        }
        if (changePwdType == 2) {

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.setNewPwd);

            }
            // Type 2 hides the old password row, which matches submitForm skipping the
            // old-password checks for this type.
            findViewById(R.id.rl_OlderPwd).setVisibility(View.GONE);
        }

        CheckBox btnShowPwd = (CheckBox) findViewById(R.id.btnShowPwd);
        btnShowPwd.setOnCheckedChangeListener(this::onShowPasswordChanged);

        setupInputs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before validation, and returning true marks the confirm item as
        // handled so the superclass never sees it.
        if (item.getItemId() == R.id.action_confirm) {
            ToastHelper.hideKeyboard(this);
            submitForm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
