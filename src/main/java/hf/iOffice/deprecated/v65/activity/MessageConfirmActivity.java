/*
 * Lets the user confirm a message, or confirm it again, by entering an opinion and sending it over
 * SOAP. The status from the launching intent picks the button and title label and which remote
 * method is called. On a status of 1 in the reply, the activity returns result code 1 and closes;
 * any other status shows a toast and keeps the dialog open.
 */
package hf.iOffice.deprecated.v65.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.base.DialogInputActivity;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

public class MessageConfirmActivity extends DialogInputActivity {

    /**
     * Read from the iMsgStatus extra; 0 selects the first-time confirm label and MsgConfirm, and
     * any other value selects reconfirm and MsgReConfirm.
     */
    public int messageStatus;
    public int messageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras default to 0, so a launch without iMsgStatus is treated as not yet
        // confirmed.
        messageId = getIntent().getIntExtra("iMsgID", 0);
        messageStatus = getIntent().getIntExtra("iMsgStatus", 0);

        contentInput.setText(getString(R.string.viewed));
        // Puts the cursor after the prefilled text so typing appends to it.
        contentInput.setSelection(getString(R.string.viewed).length());
        if (messageStatus == 0) {
            confirmButton.setText(R.string.lblMsgConfirm);
        } else {
            confirmButton.setText(R.string.lblMsgReconfirm);
        }
        ((TextView) findViewById(R.id.lblTitle)).setText(confirmButton.getText());
        contentInput.setHint("请输入意见");
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfirm() {
        // Empty input sends nothing and leaves the dialog open; text is not trimmed, so whitespace
        // alone is still submitted.
        if (!contentInput.getText().toString().equals("")) {
            submitConfirm();
        }
    }

    public final void submitConfirm() {
        // Parallel arrays: names[i] is sent with values[i], and approve is always sent empty.
        String[] names = new String[]{"iMsgID", "sConfirmMsg", "approve"};
        String[] values = new String[]{"" + messageId, contentInput.getText().toString(), ""};

        // A status of 0 means the message has not been confirmed yet
        if (messageStatus == 0) {
            // onStart shows progress and every other callback dismisses it; timeout and error show
            // no message and leave the dialog open for another try.
            ApiClient.request(this, names, values, "MsgConfirm", new SoapCallback() {
                @Override
                public void onTimeout() {
                    dismissProgress2();
                }

                @Override
                public void onResponse(SoapObject bodyIn) {
                    dismissProgress2();
                    SoapObject soapObject = (SoapObject) bodyIn.getProperty("MsgConfirmResult");
                    ApiResult result = new ApiResult(soapObject);
                    // The caller receives result code 1, which differs from RESULT_OK (-1).
                    if (result.getStatus() == 1) {
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "该传阅确认不成功，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    showProgress2();
                }

                @Override
                public void onError(SOAP_STATE bodyErr) {
                    dismissProgress2();
                }
            });
        } else {
            ApiClient.request(this, names, values, "MsgReConfirm", new SoapCallback() {
                @Override
                public void onTimeout() {
                    dismissProgress2();
                }

                @Override
                public void onResponse(SoapObject bodyIn) {
                    dismissProgress2();
                    SoapObject soapObject = (SoapObject) bodyIn.getProperty("MsgReConfirmResult");
                    ApiResult result = new ApiResult(soapObject);
                    if (result.getStatus() == 1) {
                        setResult(1);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "该传阅重新确认失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    showProgress2();
                }

                @Override
                public void onError(SOAP_STATE bodyErr) {
                    dismissProgress2();
                }
            });
        }
    }
}
