/*
 * Lets the user set a gesture password by drawing the same pattern twice on a LockPatternView. The
 * listener counts the cells of the current stroke and judges each finished stroke. It rejects
 * short ones, keeps the first valid one in firstPattern and compares the second against it. A
 * mismatch drops the stored pattern so the user starts over. A match saves it through GestureInfo
 * and finishes with result code 2. An error turns the view red and clears it after one second
 * unless a new stroke starts first.
 */
package hf.iOffice.widget.gestureLock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.module.base.BaseActivity;

import java.util.List;

/**
 * 设置手势密码页面：绘制两次相同的图案（至少连接 PATTERN_MIN_SIZE 个点）后保存
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	public LockPatternView lockPatternView;
	public TextView tipView;
	public GestureInfo gestureInfo;
	public GestureType gestureType = null;
	public String firstPattern = null;
	public int patternSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);

		gestureInfo = GestureInfo.getInstance(this);
		gestureType = (GestureType) getIntent().getSerializableExtra("gesturepwd");

		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		tipView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		tipView.setText("请绘制手势密码");
		findViewById(R.id.gesturepwd_another_user).setVisibility(View.GONE);
	}

	/**
	 * Posted by showError one second after an error; onPatternStart and onPatternCleared remove
	 * it, so a pending clear never wipes a stroke the user has already begun.
	 */
	public Runnable clearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	public final void showError(String message) {
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		tipView.setText(message);
		tipView.setTextColor(Color.RED);
		lockPatternView.postDelayed(clearPatternRunnable, 1000);
	}

	public LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
		@Override
		public void onPatternStart() {
			lockPatternView.removeCallbacks(clearPatternRunnable);
			// Reset per stroke so the count from an earlier stroke cannot pass the minimum-size
			// check.
			patternSize = 0;
		}

		@Override
		public void onPatternCleared() {
			lockPatternView.removeCallbacks(clearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			// The list holds every distinct cell of the stroke so far, so its size is the stroke's
			// cell count.
			patternSize = pattern.size();
		}

		@Override
		public void onPatternProgress(List<LockPatternView.Cell> progressPattern) {

		}

		@Override
		public void onPatternDetected(String encodePattern) {
			// Checked before firstPattern is touched, so a too-short stroke is never stored as the
			// first pattern nor compared against it.
			if (patternSize < PatternUtils.PATTERN_MIN_SIZE) {
				showError("至少连接" + PatternUtils.PATTERN_MIN_SIZE + "个点，请重新绘制");
				return;
			}
			if (firstPattern == null) {
				firstPattern = encodePattern;
				tipView.setText("请再次绘制手势密码");
				tipView.setTextColor(Color.BLACK);
				// Cleared at once, without the red error state, so the confirming stroke starts on
				// an empty grid.
				lockPatternView.clearPattern();
				return;
			}
			if (!firstPattern.equals(encodePattern)) {
				// Dropping the first pattern means the next valid stroke becomes a new first
				// pattern, not a second try at confirming.
				firstPattern = null;
				showError("与上次绘制不一致，请重新绘制");
				return;
			}
			// Keeps the lock time already stored and replaces only the pattern and the login type.
			gestureInfo.saveLock(encodePattern, GestureInfo.LoginType.GesturePwd, gestureInfo.getLockTime());
			Toast.makeText(getApplicationContext(), "手势密码设置成功", Toast.LENGTH_SHORT).show();
			setResult(2);
			finish();
		}
	};
}
