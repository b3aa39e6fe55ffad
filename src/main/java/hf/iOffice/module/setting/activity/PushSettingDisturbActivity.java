/*
 * Shows the stored do-not-disturb window and switch from Setting, lets the user pick start and end
 * times in a 24-hour TimePickerDialog, and stores the window right after every pick and whenever
 * the switch is turned on. showTimePicker writes the chosen time into the tapped row's TextView,
 * and saveDisturbTime then reads both TextViews back, so those two views are the state that links
 * picking to saving. A window that crosses midnight is stored as four parts,
 * start-24:00-00:00-end, which is why initViews takes the end time from the fourth element when
 * four come back.
 */
package hf.iOffice.module.setting.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.module.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity to handle push setting do not disturb setting
 * Part of android app settings
 *
 */
public class PushSettingDisturbActivity extends BaseActivity {

    /**
     * setting class
     */
    public Setting setting;

    /**
     * start time view
     */
    public RelativeLayout startTimeRow;

    /**
     * end time view
     */
    public RelativeLayout endTimeRow;

    /**
     * start time text view
     */
    public TextView startTimeText;

    /**
     * end time text view
     */
    public TextView endTimeText;

    /**
     * button to indicate if do not disturb is on
     */
    public ToggleButton disturbSwitch;

    /**
     * set up the title, get references and register listeners
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pushsetting_disturb);

        getSupportActionBar().setTitle("免打扰");

        // initViews must run before setClickListeners, because the listeners are attached to the
        // rows and the switch that it looks up.
        this.initViews();

        this.setClickListeners();
    }

    /**
     * load views from layout and show the stored settings
     */
    public final void initViews() {
        this.setting = Setting.getInstance(this);

        this.startTimeRow = (RelativeLayout) findViewById(R.id.disturb_start_Time);
        this.endTimeRow = (RelativeLayout) findViewById(R.id.disturb_end_Time);

        this.startTimeText = (TextView) findViewById(R.id.tv_disturb_start_Time);
        this.endTimeText = (TextView) findViewById(R.id.tv_disturb_end_Time);

        this.disturbSwitch = (ToggleButton) findViewById(R.id.tb_DisturbSwitch);

        String[] customTime = this.setting.getPushDontDisturbTime();

        this.startTimeText.setText(customTime[0]);

        // Four elements mean a window saved across midnight, e.g. 22:00-24:00-00:00-07:00, whose
        // real end is the last part, 07:00; otherwise the second element is the end.
        if (customTime.length == 4) {
            this.endTimeText.setText(customTime[3]);
        } else {
            this.endTimeText.setText(customTime[1]);
        }

        this.disturbSwitch.setChecked(this.setting.getPushDontDisturbSwitch());
    }

    /**
     * display time picker dialog
     */
    public final void showTimePicker(final TextView textView)
    {
        // The text must hold "hour:minute"; both parts go through Integer.parseInt to preset the
        // picker to the time now shown in that row.
        String[] startTime = textView.getText().toString().split(":");

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero padding keeps the "HH:mm" form that the split above and saveDisturbTime's
                // parser expect, e.g. 9 and 5 become "09:05".
                String time = String.format("%02d",hourOfDay) + ":" + String.format("%02d",minute);

                textView.setText(time);

                // Saves after every pick, whether or not the switch is on.
                PushSettingDisturbActivity.this.saveDisturbTime();
            }
        }, Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]), true);

        timePickerDialog.show();
    }

    /**
     * save the selected time into push settings
     */
    public final void saveDisturbTime() {

        // Both times parse onto the same day, so comparing their millisecond values compares clock
        // times only.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            Date start = sdf.parse(this.startTimeText.getText().toString());
            Date end = sdf.parse(this.endTimeText.getText().toString());

            // Start later than end means the window passes midnight: 22:00 and 07:00 store
            // "22:00-24:00-00:00-07:00", while 08:00 and 12:00, or two equal times, store the
            // plain "08:00-12:00" form.
            if (start.getTime() > end.getTime()) {
                this.setting.setPushDontDisturbTime(this.startTimeText.getText().toString() + "-24:00-00:00-" + this.endTimeText.getText().toString());
            } else {
                this.setting.setPushDontDisturbTime(this.startTimeText.getText().toString() + "-" + this.endTimeText.getText().toString());
            }
        } catch (ParseException e) {
            // On unparsable text nothing is stored and the previous window stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * register listeners on the time rows and the switch
     */
    public final void setClickListeners() {
        this.startTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSettingDisturbActivity.this.showTimePicker(PushSettingDisturbActivity.this.startTimeText);
            }
        });

        this.endTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSettingDisturbActivity.this.showTimePicker(PushSettingDisturbActivity.this.endTimeText);
            }
        });

        this.disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on also re-saves the shown window so the stored times match the rows;
                // turning off leaves the stored times untouched.
                PushSettingDisturbActivity.this.setting.setPushDontDisturbSwitch(isChecked);

                if (isChecked) {
                    PushSettingDisturbActivity.this.saveDisturbTime();
                }
            }
        });
    }
}
