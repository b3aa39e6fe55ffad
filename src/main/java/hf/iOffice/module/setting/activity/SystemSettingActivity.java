/*
 * A settings hub. onCreate binds each row layout and registers the activity as the click listener
 * for the rows. The CheckSam row and the text size row are only shown and made clickable when
 * their conditions hold. onClick sends each row's id to the matching screen. onCheckedChanged has
 * an empty body.
 */
package hf.iOffice.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.hf.iOffice.R;

import fingerprint.FingerPrintChecker;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.base.BaseActivity;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	public RelativeLayout changeCheckSamLayout;
	public View changeCheckSamLine;
	public RelativeLayout changePwdLayout;
	public RelativeLayout selectEmpLayout;
	public RelativeLayout pushSettingLayout;
	public RelativeLayout serverViewLayout;
	public RelativeLayout textSizeLayout;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.changepwd://更改登录密码
				startActivity(new Intent(this, SecurityActivity.class));
				break;
			case R.id.changechecksam://更改CheckSam
				// If fingerprint is enabled (checked with false as the second argument),
				// CheckSamActivity opens. Otherwise ChangePwdActivity opens with changePwdType set
				// to 1.
				if(FingerPrintChecker.isFingerPrintEnabled(this, false)){
					startActivity(new Intent(this, CheckSamActivity.class));
				}else{
					Intent intent = new Intent(this, ChangePwdActivity.class);
					intent.putExtra("changePwdType", 1);
					startActivity(intent);
				}
				break;
			case R.id.pushSetting:
				startActivity(new Intent(this, PushSettingActivity.class));
				break;
			case R.id.serverView:
				startActivity(new Intent(this, ServerAssociateActivity.class));
				break;
			case R.id.textSize_setting:
				startActivity(new Intent(this, TextSizeActivity.class));
				break;
			case R.id.selectEmp:
				startActivity(new Intent(this, SelectEmpSetting.class));
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar may be absent, so its title is only set when it exists.
		if(getSupportActionBar() != null){
			getSupportActionBar().setTitle(R.string.setting);
		}
		setContentView(R.layout.activity_allsetting);
		// This must run before any listener is set, or the layout fields are still null.
		bindViews();
		changePwdLayout.setOnClickListener(this);
		pushSettingLayout.setOnClickListener(this);
		serverViewLayout.setOnClickListener(this);

		if(LoginInfo.getInstance(this).getWebserviceVersion() >= 21500){ //后台版本达到21500时显示更改CheckSam
			changeCheckSamLayout.setVisibility(View.VISIBLE);
			changeCheckSamLayout.setOnClickListener(this);
			changeCheckSamLine.setVisibility(View.VISIBLE);
		}
		// The text size row only gets a listener when it is shown, so a hidden row never reaches
		// onClick.
		if(ServiceSetting.getInstance(this).isShowTextSize){
			textSizeLayout.setVisibility(View.VISIBLE);
			textSizeLayout.setOnClickListener(this);
		}
		// Unlike the two rows above, this row is always shown.
		selectEmpLayout.setVisibility(View.VISIBLE);
		selectEmpLayout.setOnClickListener(this);
	}
	
	public final void bindViews()
	{
		changeCheckSamLayout = findViewById(R.id.changechecksam);
		changeCheckSamLine = findViewById(R.id.changeCheckSam_Line);
		changePwdLayout = findViewById(R.id.changepwd);
		selectEmpLayout = findViewById(R.id.selectEmp);
		pushSettingLayout = findViewById(R.id.pushSetting);
		serverViewLayout = findViewById(R.id.serverView);
		textSizeLayout = findViewById(R.id.textSize_setting);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
}
