/*
 * Shows one chart, chosen by the columnID extra, in a fragment and lets the user narrow it with
 * filter settings. onCreate hides the refresh layout and loads the chart with an empty filter
 * list. The fragment's callbacks toggle the progress bar and store the loaded chart, and that
 * chart decides whether the settings menu item is visible. Choosing that item opens
 * ChartAndFormSettingActivity with request code 1. A result with code 1 turns the returned items
 * into filter conditions and replaces the fragment with one built from them.
 */
package com.valdavo.m2.module.portal.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import app.network.model.FilterCondition;
import app.session.LoginSession;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChardbSetEmpList;
import com.valdavo.m2.module.portal.model.NewPortalChart;
import com.valdavo.m2.module.portal.model.NewPortalChartInfo;
import com.valdavo.m2.module.portal.model.NewportalSettingItem;
import portal.chart2.ChartFragment;
import portal.chart2.ChartLoadListener;

import java.util.ArrayList;

/**
 * 报表
 */
@Route(path = "/portal/chart")
public class ChartsActivity extends BaseActivity {

    /**
     * Defaults to -1 when the extra is absent, and is passed unchanged to every ChartFragment.
     */
    public int columnId;
    public ProgressBar loadingBar;
    public NewPortalChart chart;
    public NewPortalChartInfo chartInfo;
    /**
     * Shared by the extra selection and the menu visibility check, so both choose the same model.
     */
    public int minVersionForChart = 21300;

    //根据传进来的参数显示报表
    public final void showChartFragment(ChardbSetEmpList chardbSetEmpList) {

        // Each call replaces the container's fragment with a new instance, so only the given
        // filter list applies.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ChartFragment chartFragment = ChartFragment.newInstance(columnId, chardbSetEmpList);

        chartFragment.setListener(new ChartLoadListener() {
            @Override
            public void onFail() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                loadingBar.setVisibility(View.GONE);
            }

            // Clears chart while loading, so a menu rebuild before onSuccess hides the settings
            // item.
            @Override
            public void onStart() {
                //开始加载
                chart = null;
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object object) {
                loadingBar.setVisibility(View.GONE);
                chart = (NewPortalChart) object;
                // Rebuilds the menu so onPrepareOptionsMenu can show the settings item for the
                // newly stored chart.
                supportInvalidateOptionsMenu();
            }
        });

        ft.replace(R.id.newportal_chart_form_fragment, chartFragment);
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //右滑出
        overridePendingTransition(R.anim.calendar_slide_left_in, R.anim.calendar_slide_right_out);

        //没传递过来什么东西
        if (data == null) {
            return;
        }

        // Both codes must be 1, matching startActivityForResult below and setResult in the
        // settings screen. Leaving settings without a result therefore changes nothing.
        if (requestCode == 1 && resultCode == 1) {
            //设置界面返回
            ArrayList<NewportalSettingItem> newportalSettingItems = (ArrayList<NewportalSettingItem>) data.getSerializableExtra("NewportalSettingItemList");//勾选的项

            // An empty returned list keeps the current chart as it is.
            if (newportalSettingItems.size() > 0) {

                ChardbSetEmpList chardbSets = new ChardbSetEmpList();

                //封装条件
                for (int i = 0; i < newportalSettingItems.size(); i++) {

                    NewportalSettingItem item = newportalSettingItems.get(i);
                    // parmIndex becomes text, e.g. 3 becomes "3". The tick flag and the type
                    // travel with each condition.
                    FilterCondition condition = new FilterCondition(
                            item.getParmIndex() + "",
                            item.getEqual(),
                            item.getEqualValue(),
                            item.getDataAffiliation(),
                            item.isCheck(),
                            item.getParmType());
                    chardbSets.add(condition);
                }

                showChartFragment(chardbSets);

            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newportal_home_activity);

        Intent intent = getIntent();
        columnId = intent.getIntExtra("columnID", -1);

        //隐藏下拉刷新
        View swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setVisibility(View.GONE);

        //显示报表
        findViewById(R.id.newportal_chart_form_fragment).setVisibility(View.VISIBLE);

        loadingBar = findViewById(R.id.pbLoading);

        ChardbSetEmpList chardbSets = new ChardbSetEmpList();
        // The first load uses an empty filter list.
        showChartFragment(chardbSets);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_newportal_chartactivity, menu);

        MenuItem item = menu.findItem(R.id.action_ChartsActivity_setting);
        item.setTitle("图表设置");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_ChartsActivity_setting) {
            //设置图表
            Intent intent = new Intent(ChartsActivity.this, ChartAndFormSettingActivity.class);

            // Sends the same model type that ChartAndFormSettingActivity reads for this service
            // version.
            if (LoginSession.getInstance(this).getWebserviceVersion() >= minVersionForChart) {
                intent.putExtra("newPortalChart", chart);
            } else {
                intent.putExtra("newPortalChartInfo", chartInfo);
            }
            intent.putExtra("chartOrForm", 0);
            startActivityForResult(intent, 1);

            //左滑进入 右滑退出
            overridePendingTransition(R.anim.calendar_slide_right_in, R.anim.calendar_slide_left_out);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_ChartsActivity_setting);

        if (LoginSession.getInstance(this).getWebserviceVersion() >= minVersionForChart) {

            // Visible only when a model is loaded and its allow flag equals 1. A null model, as
            // during loading, hides the item.
            if (chart != null && chart.getIsAllowSetting() == 1) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }

        } else {

            if (chartInfo != null && chartInfo.getIsAllowSetting() == 1) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }

        }

        return super.onPrepareOptionsMenu(menu);
    }
}
