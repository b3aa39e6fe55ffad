/*
 * Hosts the remark text field and two buttons of an approval step: the image button reports
 * onReject and the plain button reports onApprove to the ApprovalListener, if one was set. Text
 * given to setContent before the view exists is held in pendingContent and copied into the field
 * when onCreateView builds it. Until then getContent returns an empty string and
 * setApprovalEnabled does nothing.
 */
package hf.iOffice.widget.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.hf.iOffice.R;

import androidx.annotation.NonNull;

public class ApprovalInputFragment extends Fragment {

    public EditText remarkInput;
    public ImageButton approvalButton;
    public FlowProcessLayout.ApprovalListener listener;
    /**
     * Buffer for text set while remarkInput is still null; it is read only once, in onCreateView.
     */
    public String pendingContent = "";

    private void onGetApprovalClicked(View view) {
        if (null != listener) {
            listener.onReject();
        }
    }

    private void onApprovalClicked(View view) {
        if (null != listener) {
            listener.onApprove();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flow_process_input, container, false);
        final ApprovalInputFragment self = this;

        // The image button found as btnGetApproval is wired to the reject callback, not to
        // approve.
        approvalButton = (ImageButton) view.findViewById(R.id.btnGetApproval);
        approvalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onGetApprovalClicked(v);
            }
        });

        Button btnApproval = (Button) view.findViewById(R.id.btnApproval);
        btnApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onApprovalClicked(v);
            }
        });

        remarkInput = (EditText) view.findViewById(R.id.txtRemark);
        // Shows any remark set before the view existed, so an early setContent call is not lost.
        remarkInput.setText(pendingContent);
        return view;
    }

    public void setListener(FlowProcessLayout.ApprovalListener listener) {
        this.listener = listener;
    }

    @NonNull
    public String getContent() {
        if (null != remarkInput) {
            return remarkInput.getText().toString();
        }
        return "";
    }

    public EditText getEditText() {
        return remarkInput;
    }

    /**
     * Has no null check, unlike the other accessors, so onCreateView must have run before this is
     * called.
     */
    public void requestRemarkFocus() {
        remarkInput.requestFocus();
    }

    public void setContent(String content) {
        // Null becomes an empty string, so getContent never yields null; for example,
        // setContent(null) before onCreateView leaves pendingContent as an empty string.
        if (null == content) {
            content = "";
        }
        if (null == remarkInput) {
            pendingContent = content;
        } else {
            remarkInput.setText(content);
        }
    }

    /**
     * Affects only the reject image button, and the approve Button stays enabled; a call made
     * before onCreateView is neither applied nor remembered.
     */
    public void setApprovalEnabled(Boolean enabled) {
        if (null != approvalButton) {
            approvalButton.setEnabled(enabled);
        }
    }
}
