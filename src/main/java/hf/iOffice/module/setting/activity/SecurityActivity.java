/*
 * Shows and changes how the app is unlocked and how soon it locks again, both kept in GestureInfo.
 * updateLoginTypeView shows the current lock type and shows the login-password and gesture
 * sections only for their own type. Picking a type in the dialog either stores it at once or first
 * takes a detour: a new gesture goes through CreateGesturePasswordActivity and comes back through
 * onActivityResult, and fingerprint goes through FingerPrintDialog with a password check done
 * locally or by the "CheckLoginPwd" service, depending on the webservice version. Updating the
 * gesture needs the login password checked by the same service first, and changing the lock
 * interval restarts the AppLockMonitor timer.
 */
package hf.iOffice.module.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.model3.ConfigEntry;
import app.settingscache.SettingsCache;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.gestureLock.AppLockMonitor;
import hf.iOffice.widget.gestureLock.CreateGesturePasswordActivity;
import hf.iOffice.widget.gestureLock.GestureType;
import fingerprint.FingerPrintChecker;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Activity to handle safety setting related things
 * part of android settings page
 */
public class SecurityActivity extends BaseActivity {
    /**
     * constant to get gesture pwd status
     */
    public static final int REQUEST_GESTURE_STATUS = 100;
    /**
     * request code for switching to no password
     */
    public static final int REQUEST_NO_PWD = 200;
    /**
     * const to get status of gesture update
     */
    public static final int REQUEST_GESTURE_UPDATE = 300;
    /**
     * dialog to verify the finger print given by device hardware
     */
    public FingerPrintDialog fingerPrintDialog;
    /**
     * section for update login pwd
     */
    public LinearLayout sectionLoginPwd;
    /**
     * gesture section
     */
    public LinearLayout sectionGesture;
    /**
     * row for login pwd settings
     */
    public RelativeLayout rowUpdateLoginPwd;
    /**
     * row to choose the login check type
     */
    public RelativeLayout rowCheckType;
    /**
     * row to update the gesture password
     */
    public RelativeLayout rowUpdateGesturePwd;
    /**
     * row to choose the lock timeout
     */
    public RelativeLayout rowLockTime;
    /**
     * text view to show current setting for authentication method
     */
    public TextView txtCheckType;
    /**
     * text to show current time out value
     */
    public TextView txtLockTime;

    /**
     * apply the login type chosen in the started activity
     *
     * @param requestCode request of the purpose to open
     * @param resultCode  result code
     * @param data        extra data sent from the other activity
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 2 changes anything; each request code maps to one lock type, which
        // is then shown and stored, and any other code or result is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        GestureInfo.LoginType loginType;
        switch (requestCode) {
            case REQUEST_GESTURE_STATUS:
                if (resultCode == 2) {
                    loginType = GestureInfo.LoginType.GesturePwd;
                    SecurityActivity.this.updateLoginTypeView(loginType);
                    GestureInfo.getInstance(SecurityActivity.this).setLockType(loginType);
                }
                break;
            case REQUEST_NO_PWD:
                if (resultCode == 2) {
                    loginType = GestureInfo.LoginType.NoPwd;
                    SecurityActivity.this.updateLoginTypeView(loginType);
                    GestureInfo.getInstance(SecurityActivity.this).setLockType(loginType);
                }
                break;
            // Code 201 has no named constant; a result of 2 here switches to login-password
            // locking.
            case REQUEST_NO_PWD + 1:
                if (resultCode == 2) {
                    loginType = GestureInfo.LoginType.LoginPwd;
                    SecurityActivity.this.updateLoginTypeView(loginType);
                    GestureInfo.getInstance(SecurityActivity.this).setLockType(loginType);
                }
                break;
            // Nothing is stored after a gesture update, so the lock type stays as it was.
            case REQUEST_GESTURE_UPDATE:
                break;
        }
    }

    /**
     * this method executes when the activity is created
     *
     * @param savedInstanceState data bundle from previous activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.login_type);
        }
        setContentView(R.layout.activity_setting_security);

        // initViews must come first, because refreshLockSettings writes into the views it looks up
        // and setClickListeners attaches to its rows.
        this.initViews();
        this.refreshLockSettings();
        this.setClickListeners();
    }

    /**
     * load views from layout
     */
    public final void initViews() {
        this.sectionLoginPwd = (LinearLayout) findViewById(R.id.section_update_login_pwd);
        this.sectionGesture = (LinearLayout) findViewById(R.id.section_gesture_setting);
        this.rowUpdateLoginPwd = (RelativeLayout) findViewById(R.id.rowUpdateLoginPwd);
        this.rowCheckType = (RelativeLayout) findViewById(R.id.rowCheckType);
        this.rowUpdateGesturePwd = (RelativeLayout) findViewById(R.id.rowUpdateGesturePwd);
        this.rowLockTime = (RelativeLayout) findViewById(R.id.rowLockTime);
        this.txtCheckType = (TextView) findViewById(R.id.txtCheckType);
        this.txtLockTime = (TextView) findViewById(R.id.txtLockTime);
    }

    /**
     * show the stored login type and lock time
     */
    public final void refreshLockSettings() {
        // Show selected check type and label
        GestureInfo gestureInfo = GestureInfo.getInstance(this);
        GestureInfo.LoginType loginType = gestureInfo.getLockType();

        updateLoginTypeView(loginType);

        // Show selected login timeout and label
        String[] timeouts = getResources().getStringArray(R.array.setting_login_locktime);
        // The index from readLockTimeIndex is 0 to 4, so the string array needs at least five
        // labels in the same order as indexToLockTime's values.
        int timeoutIndex = readLockTimeIndex();
        txtLockTime.setText(timeouts[timeoutIndex]);
    }

    /**
     * register click listeners on the setting rows
     */
    public final void setClickListeners() {
        this.rowCheckType.setOnClickListener(new LockTypeClickListener());
        this.rowUpdateGesturePwd.setOnClickListener(new PwdVerifyHintClickListener());
        this.rowLockTime.setOnClickListener(new LockTimeClickListener());
        this.rowUpdateLoginPwd.setOnClickListener(new ChangePwdClickListener());
    }

    /**
     * determines the index of the stored lock time
     *
     * @return 0 to 4
     */
    public final int readLockTimeIndex() {
        GestureInfo gestureInfo = GestureInfo.getInstance(this);
        int lockTime = gestureInfo.getLockTime();
        int index = 0;
        // Any stored value other than 30, 60, 120 or 300, including 0, falls to index 0; e.g. 120
        // gives 3.
        switch (lockTime) {
            case 30:
                index = 1;
                break;
            case 60:
                index = 2;
                break;
            case 120:
                index = 3;
                break;
            case 300:
                index = 4;
                break;
        }

        return index;
    }

    /**
     * convert time out to proper int value
     *
     * @param index index given
     * @return 0, 30 , 60 , 120 or 300
     */
    public final int indexToLockTime(int index) {
        int time = 0;
        // Inverse of readLockTimeIndex: index 3 gives 120, which reads back as 3; index 0 or any
        // unlisted index gives 0.
        switch (index) {
            case 1:
                time = 30;
                break;
            case 2:
                time = 60;
                break;
            case 3:
                time = 120;
                break;
            case 4:
                time = 300;
                break;
        }
        return time;
    }

    /**
     * check status of remember pwd
     *
     * @return whether the remember password feature is hidden
     */
    public final boolean isRememberPwdHidden() {
        List<ConfigEntry> cfgs = SettingsCache.Companion.getInstance().getSetting(this).getClientSets();
        boolean isHidden = false;

        // The loop does not stop at a match, so if the item appears more than once the last entry
        // decides; only a value of "1" hides the feature, and an empty list returns false.
        for (ConfigEntry entry : cfgs) {
            if ("客户端是否屏蔽记住密码功能".equals(entry.getItem())) {
                isHidden = entry.getItemValue().equals("1");
            }
        }

        return isHidden;
    }

    /**
     * load current lock setting and update ui accordingly
     *
     * @param loginType type of lock
     */
    public final void updateLoginTypeView(GestureInfo.LoginType loginType) {
        switch (loginType) {
            case NoPwd:
                txtCheckType.setText(R.string.login_type_no_pwd);
                break;
            case LoginPwd:
                txtCheckType.setText(R.string.login_type_require_pwd);
                break;
            case GesturePwd:
                txtCheckType.setText(R.string.login_type_gesture_pwd);
                break;
            case FingerPrint:
                txtCheckType.setText(R.string.login_type_finger_pwd);
                break;
        }

        // The change-password section appears only when locking by login password and
        // ServiceSetting.showChangePwd allows it.
        if (loginType == GestureInfo.LoginType.LoginPwd && ServiceSetting.getInstance(this).showChangePwd) {
            sectionLoginPwd.setVisibility(View.VISIBLE);
        } else {
            sectionLoginPwd.setVisibility(View.GONE);
        }

        // The gesture section, with its update row, is shown only for gesture locking.
        if (loginType == GestureInfo.LoginType.GesturePwd) {
            sectionGesture.setVisibility(View.VISIBLE);
        } else {
            sectionGesture.setVisibility(View.GONE);
        }
    }

    /**
     * display dialog for entering password
     *
     * @param prompt text label for message
     */
    public final void showPasswordDialog(String prompt) {
        final EditText textPwd = new EditText(this);
        // The password variation masks the typed characters.
        textPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(prompt)
                .setView(textPwd)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Confirm hands the text to the server check; cancel only closes the dialog.
                    SecurityActivity.this.verifyPasswordInput(textPwd, dialog, which);
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
    }

    /**
     * check the password entered by the user before updating the gesture password
     *
     * @param textPwd pwd entered by user
     * @param dialog  the password dialog
     * @param which   the clicked button
     */
    private void verifyPasswordInput(EditText textPwd, DialogInterface dialog, int which) {
        String pwd = textPwd.getText().toString();

        // The text is sent as typed, including when it is empty.
        checkLoginPwdForUpdate(pwd);
    }

    /**
     * check password before fingerprint activation
     *
     * @param pwd password given
     */
    public final void checkLoginPwdForFingerprint(String pwd) {
        String[] name = {"pwd"};
        String[] value = {pwd};
        // Same "CheckLoginPwd" call as checkLoginPwdForUpdate, but the outcome is shown in
        // fingerPrintDialog, which onLockTypeSelected must have created before this runs; error
        // and timeout leave the dialog unchanged.
        ApiClient.request(this, name, value, "CheckLoginPwd", new SoapCallback() {
            @Override
            public void onError(SOAP_STATE error) {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject result) {
                SoapObject entity = (SoapObject) result.getProperty("CheckLoginPwdResult");
                CustomOperationResult res = new CustomOperationResult(entity);

                // Status 1 means the password passed.
                if(res.getStatus() == 1){
                    fingerPrintDialog.msgView.setText("身份验证通过");
                    fingerPrintDialog.msgView.setTextColor(getResources().getColor(R.color.toolbar_blue));

                    // The 1200 ms delay keeps the success message visible before fingerprint
                    // locking is shown, stored and the dialog closed.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            SecurityActivity.this.updateLoginTypeView(GestureInfo.LoginType.FingerPrint);
                            GestureInfo.getInstance(SecurityActivity.this).setLockType(GestureInfo.LoginType.FingerPrint);
                            fingerPrintDialog.dismiss();
                        }
                    }, 1200);

                }else{
                    // On failure the dialog stays open so the user can enter the password again.
                    fingerPrintDialog.msgView.setText("密码错误,请重新输入");
                    fingerPrintDialog.msgView.setTextColor(Color.RED);
                }
            }
        });
    }

    /**
     * Sends the password to "CheckLoginPwd" and on success opens CreateGesturePasswordActivity in
     * update mode; a wrong password reopens the password dialog titled as an error, so the user
     * loops until the password is right or they cancel, while service errors and timeouts only
     * show a message.
     */
    public final void checkLoginPwdForUpdate(String pwd) {
        String[] name = {"pwd"};
        String[] value = {pwd};
        ApiClient.request(this, name, value, "CheckLoginPwd", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(SOAP_STATE error) {
                SecurityActivity.this.showMessage("服务错误");
            }

            @Override
            public void onTimeout() {
                SecurityActivity.this.showMessage("超时");
            }

            @Override
            public void onResponse(SoapObject result) {
                SoapObject entity = (SoapObject) result.getProperty("CheckLoginPwdResult");
                CustomOperationResult res = new CustomOperationResult(entity);

                if (res.getStatus() == 1) {
                    Intent intent = new Intent(SecurityActivity.this, CreateGesturePasswordActivity.class);
                    intent.putExtra("gesturepwd", GestureType.GESTURE_PWD_UPDATE);

                    // Requested with REQUEST_GESTURE_UPDATE, which onActivityResult ignores, so
                    // the update leaves the lock type alone.
                    startActivityForResult(intent, REQUEST_GESTURE_UPDATE);

                } else {
                    SecurityActivity.this.showPasswordDialog("密码错误");
                }
            }
        });
    }

    /**
     * Tapping the gesture update row first asks for the login password; showPasswordDialog then
     * leads to checkLoginPwdForUpdate.
     */
    public class PwdVerifyHintClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SecurityActivity.this.showPasswordDialog("请先验证密码！");
        }
    }

    /**
     * Opens a single-choice dialog of lock types with the current one preselected and hands the
     * pick to onLockTypeSelected; list position i stands for the LoginType whose value is i + 1.
     */
    public class LockTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            boolean isRememberPwdHidden = SecurityActivity.this.isRememberPwdHidden();

            // When the client config hides remembered passwords, tapping the row does nothing.
            if (isRememberPwdHidden)
                return;

            // Show login type choose dialog
            String strCheckType = GestureInfo.getInstance(SecurityActivity.this).getLockType().getValue() - 1 + "";
            // The stored type's value minus 1, passed through a string and parsed back, gives its
            // list position: value 3, for example, preselects position 2, which onLockTypeSelected
            // treats as the gesture option.
            int defaultCheckType = Integer.parseInt(strCheckType);

            String[] checkTypes = getResources().getStringArray(R.array.setting_login_chcek);

            /**
             * check wether hardware device supports finger print
             * depending on the above check populate the options accordingly
            */
            if (FingerPrintChecker.isFingerPrintEnabled(SecurityActivity.this, false)) {
                // The fingerprint label is appended after the array's own entries only when the
                // device reports fingerprint support; otherwise that option cannot be picked.
                List<String> checkTypeList = new ArrayList<>();
                for (int i = 0; i < checkTypes.length; i++) {
                    checkTypeList.add(checkTypes[i]);
                }
                checkTypeList.add("使用指纹验证");

                checkTypes = checkTypeList.toArray(new String[checkTypeList.size()]);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this)
                    .setTitle(R.string.alert_title_choose_login_type)
                    .setSingleChoiceItems(checkTypes, defaultCheckType, (dialog, which) -> {
                        // defaultCheckType is passed along so the handler can tell a newly picked
                        // option from the current one.
                        onLockTypeSelected(defaultCheckType, dialog, which);
                    });

            builder.create().show();
        }

        /**
         * Picking gesture or fingerprint anew may detour before anything is stored; every other
         * pick, including re-picking the current type, is shown and stored at once and the dialog
         * closes.
         */
        private void onLockTypeSelected(int defaultCheckType, DialogInterface dialog, int which) {
            GestureInfo.LoginType loginType;
            /*
              gesture option newly selected: create a gesture password first
              if none is stored yet
             */
            if (which == 2 && defaultCheckType != 2) {
                // With a gesture already stored, gesture locking is switched on directly by the
                // code at the end.
                String pwd = GestureInfo.getInstance(SecurityActivity.this).getLock();

                if (pwd == null || pwd.equals("")) {
                    Intent intent = new Intent(SecurityActivity.this, CreateGesturePasswordActivity.class);
                    intent.putExtra("gesturepwd", GestureType.GESTURE_STATUS);

                    // The type is stored later in onActivityResult, only if the creation screen
                    // returns result 2.
                    startActivityForResult(intent, REQUEST_GESTURE_STATUS);
                    dialog.dismiss();
                    return;
                }
            }

            /*
            fingerprint option newly selected: verify through the fingerprint dialog first
             */
            if (which == 3 && defaultCheckType != 3) {
                // Kept in a field because checkLoginPwdForFingerprint updates its message and
                // closes it after the server answers.
                fingerPrintDialog = new FingerPrintDialog(SecurityActivity.this, new FingerPrintDialog.FingerCallback() {
                    @Override
                    public void onFinish() {
                        // Below webservice version 21500 the password is checked locally, so the
                        // type is stored here when the dialog finishes; at 21500 or above
                        // checkLoginPwdForFingerprint stores it instead.
                        if (LoginInfo.getInstance(SecurityActivity.this).getWebserviceVersion() < 21500) {
                            SecurityActivity.this.updateLoginTypeView(GestureInfo.LoginType.FingerPrint);
                            GestureInfo.getInstance(SecurityActivity.this).setLockType(GestureInfo.LoginType.FingerPrint);
                        }
                    }

                    @Override
                    public int verifyPassword(String password, FingerPrintDialog dialog) {
                        // From version 21500 the check goes to the server and 2 is returned while
                        // it runs; older versions compare with the locally stored login password,
                        // returning 1 on a match and 0 otherwise.
                        if (LoginInfo.getInstance(SecurityActivity.this).getWebserviceVersion() >= 21500){
                            checkLoginPwdForFingerprint(password);

                            return 2;
                        } else {
                            String pwd = LoginInfo.getInstance(SecurityActivity.this).getPwd();
                            if (pwd.equals(password)) {
                                return 1;
                            }
                            return 0;
                        }
                    }

                    @Override
                    public void onFingerSet(TextView titleView, EditText pwdEdit) {
                        titleView.setText("请输入登陆密码,完成身份验证");
                        pwdEdit.setHint("请输入登陆密码");
                    }

                    @Override
                    public void onAuthError(String password, FingerPrintDialog dialog) {
                        // Only with older webservice versions does an authentication error close
                        // the dialog; newer ones keep it open for the server check.
                        if (LoginInfo.getInstance(SecurityActivity.this).getWebserviceVersion() < 21500)
                            dialog.dismiss();
                    }

                    @Override
                    public String getHintText() {
                        return "请验证指纹以通过指纹登陆";
                    }
                }, FingerPrintDialog.FingerEnum.FingerSet);

                fingerPrintDialog.show();
                dialog.dismiss();
                return;

            }

            /*
            if none of the above cases happen then operate normally and set selected
            lock type as selected
             */
            loginType = GestureInfo.LoginType.getLoginType(which + 1);
            // Position which maps back to the type with value which + 1, the reverse of the
            // preselection.
            SecurityActivity.this.updateLoginTypeView(loginType);
            GestureInfo.getInstance(SecurityActivity.this).setLockType(loginType);

            dialog.dismiss();
        }
    }

    /**
     * click listener to handle password changing
     */
    public class ChangePwdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SecurityActivity.this.navigateTo(ChangePwdActivity.class);
        }
    }

    /**
     * click listener to handle timeout values simply dialog
     */
    public class LockTimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final Context context = SecurityActivity.this;

            //Show locks time choose dialog
            final String[] times = getResources().getStringArray(R.array.setting_login_locktime);

            AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this)
                    .setTitle(R.string.alert_title_choose_login_interval)
                    .setSingleChoiceItems(R.array.setting_login_locktime, SecurityActivity.this.readLockTimeIndex(), (dialog, which) -> {
                        onLockTimeSelected(times, context, dialog, which);
                    });
            builder.create().show();
        }

        private void onLockTimeSelected(String[] times, Context context, DialogInterface dialog, int which) {
            // Picking position 2, for example, shows its label and stores 60.
            SecurityActivity.this.txtLockTime.setText(times[which]);
            GestureInfo.getInstance(context).setLockTime(indexToLockTime(which));

            // The timer is stopped and started again only after the new value is stored, so the
            // restart happens with the new interval in place.
            AppLockMonitor.getInstance(context).stopTimer();
            AppLockMonitor.getInstance(context).startTimer();
            dialog.dismiss();
        }
    }
}
