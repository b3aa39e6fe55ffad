/*
 * Shows and changes how the user's identity is checked, by password entry or by fingerprint,
 * reading and writing that choice through CheckSamInfo. onCreate finds the views, attaches one
 * click listener class to both rows, then refreshCheckType renders the stored type. Picking
 * fingerprint from the choice dialog when it is not already active opens a fingerprint dialog
 * whose typed password goes to the "CheckOldCheckSam" SOAP call in verifyOldPwd. Only a status of
 * 1 stores the fingerprint type, after a 1200 ms delay. Any other choice is stored at once, and
 * the second row opens ChangePwdActivity.
 */
package hf.iOffice.module.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.CheckSamInfo;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * 身份验证
 */
public class CheckSamActivity extends BaseActivity {
    /**
     * Set by refreshCheckType; the click handler reads CheckSamInfo again rather than this field.
     */
    public CheckSamInfo.CheckSamType checkSamType;
    public RelativeLayout checkTypeRow;
    public TextView checkTypeText;
    public LinearLayout changeCheckSamLayout;
    public RelativeLayout updatePwdRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_checksam);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("验证密码");
        }

        // Order matters: views must be found before listeners are attached and before
        // refreshCheckType writes into checkTypeText, or these calls hit null fields.
        initViews();
        bindClickListeners();
        refreshCheckType();
    }

    public final void initViews() {
        checkTypeRow = (RelativeLayout) findViewById(R.id.rowCheckType);
        checkTypeText = (TextView) findViewById(R.id.txtCheckType);
        changeCheckSamLayout = (LinearLayout) findViewById(R.id.changechecksam_ll);
        updatePwdRow = (RelativeLayout) findViewById(R.id.rowUpdateCheckSamPwd);
    }

    /**
     * Password mode shows the change-password layout and fingerprint mode hides it; the switch has
     * no default, so any other type leaves the text and visibility as they were.
     */
    public final void refreshCheckType() {
        checkSamType = CheckSamInfo.getInstance(this).getCheckSamType();
        switch (checkSamType) {
            case CheckSamPwd:
                checkTypeText.setText("使用密码输入验证");
                changeCheckSamLayout.setVisibility(View.VISIBLE);
                break;
            case CheckSamFingerPrint:
                checkTypeText.setText("使用指纹验证");
                changeCheckSamLayout.setVisibility(View.GONE);
                break;
        }
    }

    public final void bindClickListeners() {
        checkTypeRow.setOnClickListener(new RowClickListener());
        updatePwdRow.setOnClickListener(new RowClickListener());
    }

    public class RowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View clickedView) {
            switch (clickedView.getId()) {
                case R.id.rowCheckType: {
                    // This value becomes the preselected index, so the order of
                    // R.array.setting_check_sam must match the type values.
                    final int currentValue = CheckSamInfo.getInstance(CheckSamActivity.this).getCheckSamType().getValue();
                    String[] options = getResources().getStringArray(R.array.setting_check_sam);

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CheckSamActivity.this);
                    dialogBuilder.setTitle("请选择密码验证方式");
                    dialogBuilder.setSingleChoiceItems(options, currentValue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Moving to fingerprint from another type needs the password checked
                            // first; re-picking fingerprint while it is active falls to the else
                            // branch and just stores it again.
                            if (which == CheckSamInfo.CheckSamType.CheckSamFingerPrint.getValue()
                                    && currentValue != CheckSamInfo.CheckSamType.CheckSamFingerPrint.getValue()) {
                                showFingerPrintDialog();
                            } else {
                                CheckSamInfo.getInstance(CheckSamActivity.this).setCheckSamType(
                                        CheckSamInfo.CheckSamType.values()[which]);
                                refreshCheckType();
                            }
                        }
                    });
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                }
                break;
                case R.id.rowUpdateCheckSamPwd:
                    Intent intent = new Intent(CheckSamActivity.this, ChangePwdActivity.class);
                    intent.putExtra("changePwdType", 1);
                    CheckSamActivity.this.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Opens the dialog in FingerSet mode; its callback passes the typed password on to
     * verifyOldPwd.
     */
    public final void showFingerPrintDialog() {
        FingerPrintDialog fingerPrintDialog = new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
            @Override
            public int verifyPassword(String s, FingerPrintDialog fingerPrintDialog) {
                verifyOldPwd(s, fingerPrintDialog);
                // Returns 2 whatever the password; the real outcome is written into the dialog
                // later, when verifyOldPwd gets its response.
                return 2;
            }

            @Override
            public void onFingerSet(TextView tipView, EditText pwdView) {
                tipView.setText("请输入验证密码,完成身份验证");
                pwdView.setHint("请输入验证密码");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public String getHintText() {
                return "请验证指纹";
            }

            @Override
            public void onAuthError(String s, FingerPrintDialog fingerPrintDialog) {

            }
        }, FingerPrintDialog.FingerEnum.FingerSet);
        fingerPrintDialog.show();
    }

    /**
     * Sends the password as the single "oldPwd" parameter; names and values pair by array index.
     */
    public final void verifyOldPwd(String pwd, final FingerPrintDialog dialog) {
        String[] params = new String[]{
                "oldPwd"
        };

        String[] paramVals = new String[]{
                pwd
        };

        ApiClient.request(this, params, paramVals, "CheckOldCheckSam", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(SoapObject result) {
                // The reply carries its result under the "CheckOldCheckSamResult" property.
                SoapObject operationObject = (SoapObject) result.getProperty("CheckOldCheckSamResult");
                final CustomOperationResult operationResult = new CustomOperationResult(operationObject);
                // Only status 1 counts as accepted; any other status shows the red retry message
                // and leaves both the dialog and the stored type unchanged.
                if (operationResult.getStatus() == 1) {
                    dialog.msgView.setText("身份验证通过");
                    dialog.msgView.setTextColor(getResources().getColor(R.color.toolbar_blue));
                    Handler handler = new Handler();
                    // The 1200 ms delay keeps the success text on screen before the type is saved,
                    // the screen refreshed and the dialog closed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CheckSamInfo.getInstance(CheckSamActivity.this).setCheckSamType(CheckSamInfo.CheckSamType.CheckSamFingerPrint);
                            refreshCheckType();
                            dialog.dismiss();
                        }
                    }, 1200);
                } else {
                    dialog.msgView.setText("密码错误,请重新输入");
                    dialog.msgView.setTextColor(Color.RED);
                }
            }

            // Errors and timeouts change nothing on screen, so the dialog stays open with its last
            // message.
            @Override
            public void onError(SOAP_STATE statue) {

            }

            @Override
            public void onTimeout() {

            }
        });
    }
}
