/*
 * Lets the user turn push notifications on or off and reach the do-not-disturb screen only while
 * push is on. initPushSwitch reads the stored flag from Setting and sets both the toggle and the
 * visibility of the do-not-disturb row. bindListeners must run after it because it uses the fields
 * that initPushSwitch assigns. Each toggle change is written straight back to Setting.
 */
package hf.iOffice.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.module.base.BaseActivity;

public class PushSettingActivity extends BaseActivity {

	public ToggleButton pushSwitch;
	public Setting setting;
	public RelativeLayout disturbLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_pushsetting);
		getSupportActionBar().setTitle("推送设置");
		initPushSwitch();
		bindListeners();
	}

	/**
	 * 推送开关
	 */
	public final void initPushSwitch() {
		setting = Setting.getInstance(PushSettingActivity.this);
		pushSwitch = (ToggleButton) findViewById(R.id.tb_pushSwitch);
		// setChecked runs before the listener is attached, so the initial state is not written
		// back to the setting.
		pushSwitch.setChecked(setting.getPushSwitch());

		// 勿扰设置
		disturbLayout = (RelativeLayout) findViewById(R.id.pushSetting_DonDisturb);
		if (setting.getPushSwitch()) {
			// 推送开关开启，“勿扰设置”显示
			disturbLayout.setVisibility(View.VISIBLE);
		} else {
			// 推送开关关闭，“勿扰设置”隐藏
			disturbLayout.setVisibility(View.GONE);
		}

	}

	public final void bindListeners() {
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					disturbLayout.setVisibility(View.VISIBLE);
				} else {
					disturbLayout.setVisibility(View.GONE);
				}
				// The flag is saved on every change; there is no separate confirm step.
				setting.setPushSwitch(isChecked);
			}
		});

		disturbLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is hidden with GONE while push is off, so this screen can only be
				// reached while push is on.
				Intent intent = new Intent(PushSettingActivity.this, PushSettingDisturbActivity.class);
				startActivity(intent);
			}
		});
	}

}
