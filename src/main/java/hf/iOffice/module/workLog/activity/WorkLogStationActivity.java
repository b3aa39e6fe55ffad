/*
 * Shows a station description screen: newIntent packs the station name, description and note into
 * extras, and onCreate reads them back under the same keys into three text views.
 */
package hf.iOffice.module.workLog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

/**
 * @description: 岗位描述
 */
public class WorkLogStationActivity extends BaseActivity {

    /**
     * These extra keys must stay identical to the ones onCreate reads, or the fields stay empty.
     */
    public static Intent newIntent(Context from, String stationName, String stationDepict, String stationNote) {
        Intent intent = new Intent(from, WorkLogStationActivity.class);
        intent.putExtra("stationName", stationName);
        intent.putExtra("stationDepict", stationDepict);
        intent.putExtra("stationNote", stationNote);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklog_station);
        setTitle("岗位描述");

        TextView stationName = (TextView) findViewById(R.id.sp_worklog_stationName);
        TextView stationDepict = (TextView) findViewById(R.id.ed_worklog_station_content);
        TextView stationNote = (TextView) findViewById(R.id.ed_worklog_station_note);

        // Each extra fills its matching view; a missing extra makes getStringExtra return null.
        stationName.setText(getIntent().getStringExtra("stationName"));
        stationDepict.setText(getIntent().getStringExtra("stationDepict"));
        stationNote.setText(getIntent().getStringExtra("stationNote"));
    }
}
