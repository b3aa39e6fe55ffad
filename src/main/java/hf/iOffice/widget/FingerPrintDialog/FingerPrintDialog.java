/*
 * A dialog that starts fingerprint authentication when shown and reacts to its results, so the
 * code that creates it only supplies a FingerCallback and a mode. onCreate inflates the layout,
 * binds the views and sets the window to 80% of screen width. show then creates or reuses
 * cancelSignal and starts the sensor. AuthCallback reports through showMessage. On success,
 * FingerSet mode reveals the password field and OK button for verifyPassword, while FingerUse mode
 * finishes and closes. dismiss and the reset path of showMessage both cancel cancelSignal, which
 * stops the sensor from listening.
 */
package hf.iOffice.widget.FingerPrintDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.CancellationSignal;

import com.hf.iOffice.R;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import ml.AttachmentCallback;

public class FingerPrintDialog extends Dialog {
	public TextView msgView;
	public EditText pwdInput;
	public Button okButton, cancelButton;
    /**
     * Set by every non-reset showMessage call and never cleared here, so after one failure or help
     * message any later error code 7 takes the reset path.
     */
    public boolean retryPending = false;
	public FingerCallback callback;
	public Context context;
	/**
	 * Null until show; set back to null after cancelling so the next show starts authentication
	 * with a fresh signal.
	 */
	public CancellationSignal cancelSignal;
	/**
	 * Decides whether the button row is hidden and what a successful fingerprint leads to.
	 */
	public FingerEnum mode;

	public FingerPrintDialog(Context context, FingerCallback callback, FingerEnum toggle) {
		super(context, R.style.FingerPrintDialog);
		this.context = context;
		this.callback = callback;
		this.mode=toggle;
	}

	@Override
	public void dismiss() {
		// Cancelling stops the sensor from listening once the dialog is gone; an already cancelled
		// signal is left as it is.
		if (cancelSignal != null && !cancelSignal.isCanceled()) {
			cancelSignal.cancel();
			cancelSignal = null;
		}
		super.dismiss();
	}

	public final void bindViews(View parentView) {
		msgView = (TextView) parentView.findViewById(R.id.FingerPrintDialog_msg1);
		pwdInput = (EditText) parentView.findViewById(R.id.FingerPrintDialog_pwd);
		// The layout's own text stays unless the callback returns a non-empty hint.
		if (callback != null && callback.getHintText() != null && !callback.getHintText().equals(""))
			msgView.setText(callback.getHintText());
		okButton = (Button) parentView.findViewById(R.id.btnOk);
		cancelButton = (Button) parentView.findViewById(R.id.btnCancel);
		
		if(this.mode==FingerEnum.FingerUse){
			//不需要显示确认按钮和取消按钮
			LinearLayout ll = (LinearLayout) parentView.findViewById(R.id.ll_btn);
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after bindViews, or the buttons are still null; one listener class handles both
	 * buttons by view id.
	 */
	public final void bindClicks() {
		okButton.setOnClickListener(new ButtonClickListener());
		cancelButton.setOnClickListener(new ButtonClickListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.fingerprint_dialog, null);
		setContentView(dialogView);
		bindViews(dialogView);
		bindClicks();
		// Assumes the context is an Activity; on a 1080 px wide display the dialog gets 1080 * 0.8
		// = 864 px.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.8);
		getWindow().setAttributes(p);

		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Only the first, non-repeated Back event is consumed, and touches outside are
				// ignored, so the user cannot close the dialog while authentication runs.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/***
	 * 开启指纹验证
	 */
	@Override
	public void show() {
		try {
			AttachmentCallback crypto = new AttachmentCallback();
			if (cancelSignal == null) {
				cancelSignal = new CancellationSignal();
			}
			// super.show is reached only if starting authentication throws nothing; otherwise a
			// toast appears and the dialog never opens.
			FingerprintManagerCompat.from(context).authenticate(crypto.getCryptoObject(), 0,cancelSignal,new AuthCallback(), null);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "开启指纹验证失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The message shows in red for 1200 ms, then a fixed black prompt replaces it, even if another
	 * message arrived in between.
	 */
	public final void showMessage(String msg, boolean isReset) {
		msgView.setText(msg);
		msgView.setTextColor(Color.RED);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				msgView.setText("请验证已有指纹");
				msgView.setTextColor(Color.BLACK);
			}
		}, 1200);

		// A reset stops authentication and passes the message and this dialog to the callback to
		// decide what follows; otherwise the sensor keeps listening for another try.
		if (isReset) {
			if (cancelSignal != null && !cancelSignal.isCanceled()) {
				cancelSignal.cancel();
				cancelSignal = null;
			}
			if (callback != null)
				callback.onAuthError(msg, this);
		} else
			retryPending = true;
	}

	public class AuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			// Code 7 takes the reset path only after a failure or help message has set
			// retryPending. Every other error simply dismisses. The lockout toast below is shown
			// only for code 7.
			if (errMsgId == 7 && retryPending) {
				showMessage((String) errString, true);
			} else
				FingerPrintDialog.this.dismiss();
			// This toast appears for code 7 on either branch, so also after the dialog has been
			// dismissed.
			if (errMsgId == 7)
				Toast.makeText(context, "因多次验证失败,指纹传感器将停止运作,请稍等片刻再试", Toast.LENGTH_LONG).show();
			super.onAuthenticationError(errMsgId, errString);
		}

		@Override
		public void onAuthenticationFailed() {
			showMessage("指纹验证失败,请重试", false);
			super.onAuthenticationFailed();
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			showMessage((String) helpString, false);
			super.onAuthenticationHelp(helpMsgId, helpString);
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
			super.onAuthenticationSucceeded(result);
			FingerPrintDialog.this.msgView.setText("指纹验证成功！");
			msgView.setTextColor(Color.BLACK);
			// The 1200 ms delay keeps the success text visible before the next step.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// FingerSet lets the callback adjust the views first, then shows the password
					// field and OK button; in FingerUse with no callback the dialog stays open.
					if (mode == FingerEnum.FingerSet) {
						if (callback != null)
							callback.onFingerSet(msgView, pwdInput);
						pwdInput.setVisibility(View.VISIBLE);
						pwdInput.requestFocus();
						okButton.setVisibility(View.VISIBLE);
					} else if (mode == FingerEnum.FingerUse && callback != null) {
						callback.onFinish();
						FingerPrintDialog.this.dismiss();
					}
				}
			}, 1200);
		}
	}

	public class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnOk) {

				// An empty password only shows a toast and never reaches the callback.
				if (pwdInput.getText().toString().equals("")) {
                    Toast.makeText(context,"请输入密码",Toast.LENGTH_SHORT).show();
                } else {

                    if (callback != null) {
                        int isPass=callback.verifyPassword(pwdInput.getText().toString(), FingerPrintDialog.this);
                        // verifyPassword returns 1 for pass (finish and dismiss after 1200 ms) and
                        // 0 for a wrong password; any other value leaves the dialog untouched, so
                        // the callback can handle it through the dialog reference.
                        if (isPass==1) {

                            msgView.setText("身份验证通过");
                            msgView.setTextColor(context.getResources().getColor(R.color.toolbar_blue));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFinish();
                                    FingerPrintDialog.this.dismiss();
                                }
                            }, 1200);
                        } else if(isPass==0){
                            msgView.setText("密码错误,请重新输入");
                            msgView.setTextColor(Color.RED);
                        }
                    }
                }
            } else if (id == R.id.btnCancel) {
                FingerPrintDialog.this.dismiss();
            }
        }
    }

	public interface FingerCallback {

		void onFinish();

		int verifyPassword(String pwdInput, FingerPrintDialog dialog);

		void onFingerSet(TextView msgView, EditText pwdInput);

		String getHintText();

		void onAuthError(String msg, FingerPrintDialog dialog);

	}

	/**
	 * Two modes with numeric values 0 and 1, exposed through getValue.
	 */
	public static enum FingerEnum {
		FingerSet(0), FingerUse(1);

		public int getValue() {
			return this.m_value;
		}

		private int m_value;

		private FingerEnum(int value) {
			this.m_value = value;
		}
	}
}
