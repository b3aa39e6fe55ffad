/*
 * Shows a single portal report form in a fragment container and lets the user refilter it. The
 * column id and the mode flag arrive as intent extras. Each load replaces the fragment with a new
 * ExcelWebFormFragment, built from either filter conditions or a query string, and that fragment's
 * listener drives the progress bar, the title and the menu. The menu item opens one of two
 * settings screens depending on the flag, and their replies come back through onActivityResult,
 * which reloads the form.
 */
package com.valdavo.m2.module.portal.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChardbSetEmpList;
import com.valdavo.m2.module.portal.model.NewPortSqlSettingItem;
import com.valdavo.m2.module.portal.model.NewPortalFormInfo;
import com.valdavo.m2.module.portal.model.NewportalSettingItem;

import app.network.model.FilterCondition;
import app.portal.fragment.ExcelWebFormFragment;
import portal.chart2.ChartLoadListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/portal/form")
public class FormActivity extends BaseActivity {
    /**
     * Read from the "columnID" extra in onCreate, or -1 when the extra is missing; it is passed to
     * every fragment load.
     */
    private int columnId;
    /**
     * Chooses how the menu item behaves: true opens the query filter screen under request code 2,
     * and false opens the report settings screen under request code 1.
     */
    private boolean isSql;
    private ProgressBar progressBar;
    /**
     * Holds the result of the last successful load. It is null before the first load and while a
     * load is running, and both menu handlers check for that.
     */
    private NewPortalFormInfo portalFormInfo;
    /**
     * Filter rows last returned by the query filter screen; they are sent back to it on the next
     * open so the earlier choices are kept.
     */
    private List<NewPortSqlSettingItem> sqlSettingItems = new ArrayList<>();


    /**
     * The extra keys written here must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, int columnId, boolean isSql) {
        Intent intent = new Intent(context, FormActivity.class);
        intent.putExtra("columnID", columnId);
        intent.putExtra("isSql", isSql);
        return intent;
    }


    /**
     * Replaces whatever form fragment is showing with a new one, so each call reloads from
     * scratch. In condition mode the query is empty, and in query mode the condition list is
     * empty.
     */
    private void loadForm(ChardbSetEmpList conditions, String sql) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ExcelWebFormFragment fragment = ExcelWebFormFragment.Factory.newInstance(columnId, conditions, sql);
        fragment.setListener(new ChartLoadListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                // Cleared so the menu handlers do not open a settings screen with the previous
                // form's columns while this one loads.
                portalFormInfo = null;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object result) {
                progressBar.setVisibility(View.GONE);
                portalFormInfo = (NewPortalFormInfo) result;
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(portalFormInfo.getPortalName());
                }
                // Only condition mode needs the menu rebuilt, because there onPrepareOptionsMenu
                // shows the item based on getIsAllowSetting from this result.
                if (!isSql) {
                    supportInvalidateOptionsMenu();
                }
            }
        });
        transaction.replace(R.id.newportal_chart_form_fragment, fragment);
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plays the reverse of the slide that was used when the settings screen was opened.
        overridePendingTransition(R.anim.calendar_slide_left_in, R.anim.calendar_slide_right_out);
        if (data == null) return;
        // Request 1 is the report settings screen, and it must reply with result code 1. An empty
        // list leaves the current form as it is.
        if (requestCode == 1 && resultCode == 1) {
            ArrayList<NewportalSettingItem> items = (ArrayList<NewportalSettingItem>) data.getSerializableExtra("NewportalSettingItemList");
            if (items.size() > 0) {
                int len = items.size();
                ChardbSetEmpList list = new ChardbSetEmpList();
                NewportalSettingItem item;
                for (int i = 0; i < len; i++) {
                    item = items.get(i);
                    // Each setting becomes a filter condition keyed by its parameter index as a
                    // string; for example, index 3 gives "3".
                    list.add(new FilterCondition("" + item.getParmIndex(), item.getEqual(),
                            item.getEqualValue(), item.getDataAffiliation(), item.isCheck(), item.getParmType()));
                }
                loadForm(list, "");
            }
        } else if (requestCode == 2) {
            sqlSettingItems = (List<NewPortSqlSettingItem>) data.getSerializableExtra("list");
            String query = data.getStringExtra("query");
            loadForm(new ChardbSetEmpList(), query);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newportal_home_activity);
        columnId = getIntent().getIntExtra("columnID", -1);
        isSql = getIntent().getBooleanExtra("isSql", false);
        // The shared layout also holds a refresh list; hiding it leaves only the form container on
        // screen.
        findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);
        findViewById(R.id.newportal_chart_form_fragment).setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.pbLoading);
        loadForm(new ChardbSetEmpList(), "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_newportal_chartactivity, menu);
        MenuItem settingItem = menu.findItem(R.id.action_ChartsActivity_setting);
        // In query mode the item is always visible. In condition mode it starts hidden, and
        // onPrepareOptionsMenu decides later.
        if (isSql) {
            settingItem.setTitle("筛选");
            settingItem.setVisible(true);
        } else {
            settingItem.setTitle("报表设置");
            settingItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_ChartsActivity_setting) {
            if (isSql) {
                // The filter screen needs the column names and types of a loaded form, so taps
                // before the first successful load are ignored.
                if (portalFormInfo == null) return true;
                startActivityForResult(FormSqlSettingActivity.createIntent(this,
                        portalFormInfo.getColumnNames(), portalFormInfo.getColumnTypes(), sqlSettingItems), 2);
            } else {
                Intent intent = new Intent(this, ChartAndFormSettingActivity.class);
                intent.putExtra("newPortalFormInfo", portalFormInfo);
                intent.putExtra("chartOrForm", 1);
                startActivityForResult(intent, 1);
            }
            overridePendingTransition(R.anim.calendar_slide_right_in, R.anim.calendar_slide_left_out);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_ChartsActivity_setting);
        if (!isSql) {
            // Visible only after a successful load whose form reports 1 for allowing settings; any
            // other value hides the item.
            if (portalFormInfo == null || portalFormInfo.getIsAllowSetting() != 1) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
