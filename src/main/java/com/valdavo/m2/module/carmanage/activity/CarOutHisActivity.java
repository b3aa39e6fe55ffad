/*
 * Hosts the car trip history screen: it sets the track title and puts a new CarOutHisFragment into
 * the layout container.
 */
package com.valdavo.m2.module.carmanage.activity;

import android.os.Bundle;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.carmanage.R;

import carmanage.carout.CarOutHisFragment;

/**
 * 车辆出车历史
 */
public class CarOutHisActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_out_his);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.see_car_track);
        }

        // replace, not add, so a recreated activity keeps one history fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, CarOutHisFragment.newInstance()).commit();
    }
}
