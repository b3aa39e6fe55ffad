/*
 * Lets the user post a discussion entry on a legacy circulation message, using a screen built in
 * code: a multi-line text box above a send button. Tapping send trims the text and rejects an
 * empty entry locally. Otherwise it sends MsgDiscussionAddUp with the message id from the iMsgID
 * intent extra. The server's message is shown whatever the outcome, and only status 1 sets the
 * activity result and closes the screen. Timeouts and errors show nothing.
 */
package hf.iOffice.deprecated.v65.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.base.BaseActivity;

import org.ksoap2.serialization.SoapObject;

/**
 * Adds a discussion entry to a legacy circulation message (MsgDiscussionAddUp); a saved entry returns result 1.
 */
public class MessageDiscussActivity extends BaseActivity {

    /**
     * Created in onCreate and read only when the button is tapped, so sendDiscussion depends on
     * onCreate having run first.
     */
    public EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("讨论");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setMinLines(4);
        Button sendButton = new Button(this);
        sendButton.setText("发表");
        layout.addView(contentEdit);
        layout.addView(sendButton);
        setContentView(layout);
        sendButton.setOnClickListener(v -> sendDiscussion());
    }

    public final void sendDiscussion() {
        String content = contentEdit.getText().toString().trim();
        // Text made only of spaces trims to empty, so it is stopped here without any request.
        if (content.isEmpty()) {
            showMessage("请输入讨论内容");
            return;
        }
        String msgId = getIntent().getStringExtra("iMsgID");
        ApiClient.request(this, new String[]{"MsgID", "sContent"}, new String[]{msgId, content}, "MsgDiscussionAddUp", new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SoapObject response) {
                CustomOperationResult result = new CustomOperationResult((SoapObject) response.getProperty("MsgDiscussionAddUpResult"));
                showMessage(result.getMessage());
                // Any other status leaves the screen open with the text kept, so the user can send
                // again.
                if (result.getStatus() == 1) {
                    setResult(1);
                    finish();
                }
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(SOAP_STATE state) {
            }
        });
    }
}
