/*
 * Lets the user pick one of four text sizes. initViews sets the slider's position from the size
 * saved in Setting. All four buttons share one listener, which maps the pressed button to a
 * dimension resource and an index from 0 to 3. The listener then previews that size on two note
 * views, moves the slider and saves the matching TextSizeType. Both the back key and the home
 * button start NewStyleDesktopActivity.
 */
package hf.iOffice.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.channguyen.rsv.RangeSliderView;
import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.login.NewStyleDesktopActivity;

public class TextSizeActivity extends BaseActivity{

	public Setting setting;
	public TextView note1View, note2View;
	public RangeSliderView sizeSlider;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setting = Setting.getInstance(this);
		setContentView(R.layout.activity_setting_textsize);
		if(getSupportActionBar() != null){
			getSupportActionBar().setTitle(R.string.setting_textSize);
		}

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The desktop is started first, and the default back handling still runs afterwards.
			startActivity(new Intent(TextSizeActivity.this, NewStyleDesktopActivity.class));
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void initViews(){
		note1View = (TextView) findViewById(R.id.textSize_note1);
		note2View = (TextView) findViewById(R.id.textSize_note2);
		sizeSlider = (RangeSliderView) findViewById(R.id.textSize_RangeSliderView);

		// The saved enum's mValue is used directly as the slider index, so it has to fall within
		// the slider's range.
		sizeSlider.setInitialIndex(setting.getTextSizeType().mValue);

		((TextView) findViewById(R.id.textSize_btn1)).setOnClickListener(new AttachmentCallback());
		((TextView) findViewById(R.id.textSize_btn2)).setOnClickListener(new AttachmentCallback());
		((TextView) findViewById(R.id.textSize_btn3)).setOnClickListener(new AttachmentCallback());
		((TextView) findViewById(R.id.textSize_btn4)).setOnClickListener(new AttachmentCallback());
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(new Intent(this, NewStyleDesktopActivity.class));
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class AttachmentCallback implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// These defaults (small, index 1) apply when the id matches none of the four buttons.
			int textSizeID = R.dimen.small;// 设置初始的textSize.
			int index = 1;

			if (v.getId() == R.id.textSize_btn1) {
				textSizeID = R.dimen.Xsmall;
				index = 0;
			} else if (v.getId() == R.id.textSize_btn2) {
				textSizeID = R.dimen.small;
				index = 1;
			} else if (v.getId() == R.id.textSize_btn3) {
				textSizeID = R.dimen.medium;
				index = 2;
			} else if (v.getId() == R.id.textSize_btn4) {
				textSizeID = R.dimen.large;
				index = 3;
			}

			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			getNote1View(TextSizeActivity.this).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeID));
			getNote2View(TextSizeActivity.this).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeID));
			getSizeSlider(TextSizeActivity.this).setInitialIndex(index);
			// values()[index] relies on the enum's declaration order matching the indices. For
			// example, btn3 gives index 2, which selects the third constant.
			getSetting(TextSizeActivity.this).setTextSizeType(Setting.TextSizeType.values()[index]);
		}
	}

	/**
	 * These static accessors give the inner listener access to the activity's fields.
	 */
	public static Setting getSetting(TextSizeActivity activity){
		return activity.setting;
	}

	public static TextView getNote1View(TextSizeActivity activity){
		return activity.note1View;
	}

	public static TextView getNote2View(TextSizeActivity activity){
		return activity.note2View;
	}

	public static RangeSliderView getSizeSlider(TextSizeActivity activity){
		return activity.sizeSlider;
	}
}
