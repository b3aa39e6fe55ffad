/*
 * Shows the gesture pad and checks each finished pattern against the lock string stored in
 * GestureInfo. The gesturepwd extra picks what a match does: with no extra it just closes the lock
 * screen, and the other types cancel the lock, start a new pattern, switch the login type to
 * gesture or to none, or open the desktop. Wrong patterns count toward MAX_WRONG_ATTEMPTS, and the
 * last one clears the lock and sends the user to login, as the another-user link also does.
 */
package hf.iOffice.widget.gestureLock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.login.activity.LoginActivity;

import java.util.List;

/**
 * 验证手势密码是否一致页面
 */
public class UnlockGesturePasswordActivity extends Activity {

	public LockPatternView lockPatternView;
	public TextView tipView;
	public TextView anotherUserView;
	public Animation shakeAnimation;
	public GestureInfo gestureInfo;
	public Toast toast;

	// 错误次数
	public int wrongCount = 0;
	public CountDownTimer countDownTimer = null;

	public GestureType gestureType = null;
	public String password = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);

		gestureInfo = GestureInfo.getInstance(this);
		password = gestureInfo.getLock();
		// Without a stored lock there is nothing to compare against, so the screen closes before
		// any view is bound.
		if (password == null){
			finish();
			return;
		}

		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		tipView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		anotherUserView = (TextView) findViewById(R.id.gesturepwd_another_user);
		anotherUserView.setOnClickListener(new AnotherUserClickListener());

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		gestureType = (GestureType) getIntent().getSerializableExtra("gesturepwd");
		// Any type except GESTURE_TO_DESKTOP means a settings change, so the prompt asks for the
		// old pattern and the another-user link is hidden.
		if (gestureType != null && GestureType.GESTURE_TO_DESKTOP != gestureType) {
			tipView.setText(getResources().getString(R.string.gesture_password_old));
			anotherUserView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null)
			countDownTimer.cancel();
	};

	@SuppressLint("ShowToast")
	public final void showToast(CharSequence message) {
		// One Toast is kept and its text replaced, so quick repeated messages don't queue up.
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}

		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves only in settings mode; on the lock screen it shows a toast instead.
			// false is returned for every key.
			if (gestureType != null && GestureType.GESTURE_TO_DESKTOP != gestureType) {
				this.finish();
			} else {
				showToast("加锁情况下不能返回");
			}
		}
		return false;
	}

	public Runnable clearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
			// Removing the pending clear stops it from wiping a stroke the user has just started.
			lockPatternView.removeCallbacks(clearPatternRunnable);
		}

		@Override
		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearPatternRunnable);
			resetState();
		}

		@Override
		public void onPatternDetected(String encodePattern) {
			if (encodePattern == null) {
				return;
			}

			// A match is an exact string compare with the stored lock.
			if (encodePattern.equals(password)) {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				if (gestureType != null) {
					// Cancel, open and close report result code 2 to the caller; update hands off
					// to CreateGesturePasswordActivity without setting a result.
					if (GestureType.GESTURE_PWD_CANCEL == gestureType) {
						gestureInfo.clearLock();
						Toast.makeText(getApplicationContext(), "取消手势图案成功", Toast.LENGTH_SHORT).show();
						// 取消手势
						setResult(2);
					} else if (GestureType.GESTURE_PWD_UPDATE == gestureType) {
						Intent intent = new Intent(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
						intent.putExtra("gesturepwd", GestureType.GESTURE_PWD_UPDATE);
						startActivity(intent);
					} else if (GestureType.GESTURE_PWD_OPEN == gestureType) {
						setResult(2);
						// Re-saves the same lock and lock time, so only the login type changes.
						gestureInfo.saveLock(gestureInfo.getLock(), GestureInfo.LoginType.GesturePwd,
								gestureInfo.getLockTime());
					} else if (GestureType.GESTURE_STATUS_CLOSE == gestureType) {
						setResult(2);
						gestureInfo.saveLock(gestureInfo.getLock(), GestureInfo.LoginType.NoPwd, gestureInfo.getLockTime());
					} else if (GestureType.GESTURE_TO_DESKTOP == gestureType) {
						Navigator.openDesktop(UnlockGesturePasswordActivity.this);
					}
				}
				// Every match ends this screen, including the no-type case that only dismisses the
				// lock.
				finish();
			} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				wrongCount++;
				// With five attempts allowed, the first miss leaves 4 and the fifth leaves 0,
				// which triggers the login redirect; later misses go negative and show nothing.
				int restTimes = PatternUtils.MAX_WRONG_ATTEMPTS - wrongCount;
				if (restTimes >= 0) {
					if (restTimes == 0) {
						showToast("您已5次输错密码，重新跳到登录界面登录");
						Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
						// CLEAR_TOP removes any activities above an existing LoginActivity in the
						// task.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						gestureInfo.clearLock();
						finish();
					}
					tipView.setText("密码错误，还可以再输入" + restTimes + "次");
					tipView.setTextColor(Color.RED);
					tipView.startAnimation(shakeAnimation);
				}
			}
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		@Override
		public void onPatternProgress(List<LockPatternView.Cell> progressPattern) {

		}

		public final void resetState() {

		}

	};

	public class AnotherUserClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// Only the another-user view gets this listener, and it drops the login token and the
			// stored lock before going to login.
			if (view.getId() == R.id.gesturepwd_another_user) {
				LoginInfo.getInstance(UnlockGesturePasswordActivity.this).clearTokenId();
				gestureInfo.clearLock();
				Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		}
	}

}
