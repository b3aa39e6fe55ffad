/*
 * Builds a list of filter parameters for a chart or form, shows it in a list, and hands the chosen
 * ones back to the caller as the activity result. onCreate reads the chartOrForm extra into
 * chartMode. It then picks one of three loaders by mode and service version. Each loader walks
 * parallel parameter lists from its model and appends one NewportalSettingItem per index to
 * settingItems. Click handlers and menu actions all work on that same list by position. The menu
 * returns either every item unticked or only the ticked ones, under key NewportalSettingItemList
 * with result code 1.
 */
package com.valdavo.m2.module.portal.chart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.session.LoginSession;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewPortalChart;
import com.valdavo.m2.module.portal.model.NewPortalChartInfo;
import com.valdavo.m2.module.portal.model.NewPortalFormInfo;
import com.valdavo.m2.module.portal.model.NewportalSettingItem;
import detail.SettingAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChartAndFormSettingActivity extends BaseActivity {

    /**
     * Shared by the loaders, the adapter and both listeners. List positions match adapter rows, so
     * the listeners index it by the clicked position. Loaders only append, so each loader call
     * adds a full set of items.
     */
    public List<NewportalSettingItem> settingItems = new ArrayList<>();
    /**
     * 0 selects the chart loaders and 1 or 2 the form loader; any other value leaves settingItems
     * empty. Defaults to 0 when the extra is absent. It also picks the menu title and the dialog
     * text.
     */
    public int chartMode;

    //报表设置的情况
    @SuppressLint("SimpleDateFormat")
    public final void loadChartSettings(NewPortalChart newPortalChart) {
        // Reused across iterations. Every branch assigns it before the add, so a fresh item is
        // appended each time.
        NewportalSettingItem newportalSettingItem = null;
        // All seven lists are read with the same index i, so each must be at least as long as
        // parmIndexs or get(i) throws.
        List<Integer> parmIndexs = newPortalChart.getParmIndexs();
        List<String> parmDisplays = newPortalChart.getParmDisplays();
        List<Integer> parmTypes = newPortalChart.getParmTypes();
        List<String> equals = newPortalChart.getEquals();
        List<String> equalValues = newPortalChart.getEqualValues();
        List<String> dataAffiliations = newPortalChart.getDataAffiliation();
        List<Boolean> isChecks = newPortalChart.getIsCheck();

        for (int i = 0; i < parmIndexs.size(); i++) {

            // Type 5 keeps the raw value with every percent sign removed, e.g. "%abc%" becomes
            // "abc". Types 6 to 8 normalise the value to a date or an integer. Any other type
            // passes the value through unchanged.
            if (parmTypes.get(i) == 5) {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalChart.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i).replaceAll("%", ""), dataAffiliations.get(i), isChecks.get(i), newPortalChart.getEmpCode());

            } else if (parmTypes.get(i) == 6 || parmTypes.get(i) == 7 || parmTypes.get(i) == 8) {
                // Stays empty when the raw value is not a known date expression, not a yyyy-MM-dd
                // date and not an integer, so the item then carries an empty value.
                String value = "";
                String tempValue = equalValues.get(i);//原始值
                // The three expressions are matched case-insensitively and replaced by today,
                // tomorrow or yesterday through dateWithOffset. Any other spelling, even one with
                // extra spaces, falls through to parsing.
                if (tempValue.equalsIgnoreCase("getdate()")) {
                    value = dateWithOffset(0);
                } else if (tempValue.equalsIgnoreCase("dateadd(day,1,getdate())")) {
                    value = dateWithOffset(1);
                } else if (tempValue.equalsIgnoreCase("dateadd(day,-1,getdate())")) {
                    value = dateWithOffset(-1);
                } else {
                    // A new formatter is built for each value. The parse only decides whether the
                    // raw text is kept; the parsed Date itself is never read.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date date = df.parse(tempValue);
                        value = tempValue;
                    } catch (Exception e) {
                        //不是日期，看看是不是数字
                        try {
                            // Reached only after the date parse fails. An integer such as "30" is
                            // kept as text, while "abc" or "1.5" leaves value empty.
                            Integer integer = Integer.parseInt(tempValue);
                            value = tempValue;
                        } catch (Exception error) {
                            //什么都不是,不需要
                        }
                    }
                }

                newportalSettingItem = new NewportalSettingItem(
                        newPortalChart.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        value, dataAffiliations.get(i), isChecks.get(i), newPortalChart.getEmpCode());
            } else {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalChart.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i), dataAffiliations.get(i), isChecks.get(i), newPortalChart.getEmpCode());
            }

            settingItems.add(newportalSettingItem);
        }
    }

    //报表设置的情况
    @SuppressLint("SimpleDateFormat")
    public final void loadLegacyChartSettings(NewPortalChartInfo newPortalChartInfo) {
        // Same conversion as loadChartSettings, but reading from the NewPortalChartInfo model.
        // onCreate uses it when the service version is below 21300.
        NewportalSettingItem newportalSettingItem = null;
        List<Integer> parmIndexs = newPortalChartInfo.getParmIndexs();
        List<String> parmDisplays = newPortalChartInfo.getParmDisplays();
        List<Integer> parmTypes = newPortalChartInfo.getParmTypes();
        List<String> equals = newPortalChartInfo.getEquals();
        List<String> equalValues = newPortalChartInfo.getEqualValues();
        List<String> dataAffiliations = newPortalChartInfo.getDataAffiliation();
        List<Boolean> isChecks = newPortalChartInfo.getIsCheck();

        for (int i = 0; i < parmIndexs.size(); i++) {

            if (parmTypes.get(i) == 5) {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalChartInfo.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i).replaceAll("%", ""), dataAffiliations.get(i), isChecks.get(i), newPortalChartInfo.getEmpCode());

            } else if (parmTypes.get(i) == 6 || parmTypes.get(i) == 7 || parmTypes.get(i) == 8) {
                String value = "";
                String tempValue = equalValues.get(i);//原始值
                if (tempValue.equalsIgnoreCase("getdate()")) {
                    value = dateWithOffset(0);
                } else if (tempValue.equalsIgnoreCase("dateadd(day,1,getdate())")) {
                    value = dateWithOffset(1);
                } else if (tempValue.equalsIgnoreCase("dateadd(day,-1,getdate())")) {
                    value = dateWithOffset(-1);
                } else {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    try {
                        Date date = df.parse(tempValue);
                        value = tempValue;
                    } catch (Exception e) {
                        //不是日期，看看是不是数字
                        try {
                            Integer integer = Integer.parseInt(tempValue);
                            value = tempValue;
                        } catch (Exception error) {
                            //什么都不是,不需要
                        }
                    }
                }

                newportalSettingItem = new NewportalSettingItem(
                        newPortalChartInfo.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        value, dataAffiliations.get(i), isChecks.get(i), newPortalChartInfo.getEmpCode());
            } else {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalChartInfo.getColumnID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i), dataAffiliations.get(i), isChecks.get(i), newPortalChartInfo.getEmpCode());
            }

            settingItems.add(newportalSettingItem);
        }
    }

    //表单设置
    @SuppressLint("SimpleDateFormat")
    public final void loadFormSettings(NewPortalFormInfo newPortalFormInfo) {
        // Form variant of the loaders. Item identifiers come from getPortalID instead of
        // getColumnID, and types 6 to 8 branch on data affiliation first.
        NewportalSettingItem newportalSettingItem = null;
        List<Integer> parmIndexs = newPortalFormInfo.getParmIndexs();
        List<String> parmDisplays = newPortalFormInfo.getParmDisplays();
        List<Integer> parmTypes = newPortalFormInfo.getParmTypes();
        List<String> equals = newPortalFormInfo.getEquals();
        List<String> equalValues = newPortalFormInfo.getEqualValues();
        List<String> dataAffiliations = newPortalFormInfo.getDataAffiliation();
        List<Boolean> isChecks = newPortalFormInfo.getIsCheck();

        for (int i = 0; i < parmIndexs.size(); i++) {

            if (parmTypes.get(i) == 5) {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalFormInfo.getPortalID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i).replaceAll("%", ""), dataAffiliations.get(i), isChecks.get(i), newPortalFormInfo.getEmpCode());

            } else if (parmTypes.get(i) == 6 || parmTypes.get(i) == 7 || parmTypes.get(i) == 8) {

                // Items whose affiliation is exactly "person" (a case-sensitive match) keep the
                // raw value, so date expressions are not expanded for them.
                if (dataAffiliations.get(i).equals("person")) {
                    //人员
                    newportalSettingItem = new NewportalSettingItem(
                            newPortalFormInfo.getPortalID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                            equalValues.get(i), dataAffiliations.get(i), isChecks.get(i), newPortalFormInfo.getEmpCode());

                } else {
                    // Any other affiliation gets the same date or integer normalisation as the
                    // chart loaders.
                    String value = "";
                    String tempValue = equalValues.get(i);//原始值
                    if (tempValue.equalsIgnoreCase("getdate()")) {
                        value = dateWithOffset(0);
                    } else if (tempValue.equalsIgnoreCase("dateadd(day,1,getdate())")) {
                        value = dateWithOffset(1);
                    } else if (tempValue.equalsIgnoreCase("dateadd(day,-1,getdate())")) {
                        value = dateWithOffset(-1);
                    } else {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date date = df.parse(tempValue);
                            value = tempValue;
                        } catch (Exception e) {
                            //不是日期，看看是不是数字
                            try {
                                Integer integer = Integer.parseInt(tempValue);
                                value = tempValue;
                            } catch (Exception error) {
                                //什么都不是,不需要
                            }
                        }
                    }

                    newportalSettingItem = new NewportalSettingItem(
                            newPortalFormInfo.getPortalID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                            value, dataAffiliations.get(i), isChecks.get(i), newPortalFormInfo.getEmpCode());
                }

            } else {
                newportalSettingItem = new NewportalSettingItem(
                        newPortalFormInfo.getPortalID(), parmIndexs.get(i), parmDisplays.get(i), parmTypes.get(i), equals.get(i),
                        equalValues.get(i), dataAffiliations.get(i), isChecks.get(i), newPortalFormInfo.getEmpCode());
            }

            settingItems.add(newportalSettingItem);
        }
    }

    //给出加减的日期，格式化为string
    @SuppressLint("SimpleDateFormat")
    public final String dateWithOffset(int offset) {
        // Starts from the device's current time. Calendar.add rolls over month and year, so offset
        // 1 on a month's last day yields the first day of the next month, formatted yyyy-MM-dd.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, offset);
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newportal_chart_form_setting);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.newportal_chart_setting));
        }

        Intent intent = getIntent();
        // Mode 0 loads a chart, and modes 1 and 2 load a form.
        chartMode = intent.getIntExtra("chartOrForm", 0);

        if (chartMode == 0) {

            // At version 21300 or above the newer chart model is read. ChartsActivity makes the
            // same version choice when it puts the extra, so the key read here matches the key
            // written there.
            if (LoginSession.getInstance(this).getWebserviceVersion() >= 21300) {
                NewPortalChart newPortalChart = (NewPortalChart) intent.getSerializableExtra("newPortalChart");
                loadChartSettings(newPortalChart);
            } else {
                NewPortalChartInfo newPortalChartInfo = (NewPortalChartInfo) intent.getSerializableExtra("newPortalChartInfo");
                loadLegacyChartSettings(newPortalChartInfo);
            }

        } else if (chartMode == 1 || chartMode == 2) {
            NewPortalFormInfo newPortalFormInfo = (NewPortalFormInfo) intent.getSerializableExtra("newPortalFormInfo");
            loadFormSettings(newPortalFormInfo);
        }

        // The adapter receives settingItems itself, so the listeners' changes to items are the
        // values the menu actions later read.
        ListView listView = findViewById(R.id.newportal_setting_lv);
        listView.setAdapter(new SettingAdapter(this, settingItems));

        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnItemLongClickListener(new ItemLongClickListener());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_newportal_chartandformsettingactivity, menu);

        // Only mode 1 gives the original-data item a fixed title; modes 0 and 2 keep the title
        // from the menu resource.
        if (chartMode == 1) {
            MenuItem item = menu.findItem(R.id.action_ChartAndFormSettingActivity_original_data);
            item.setTitle("默认报表");
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dialog button handlers with the DialogInterface.OnClickListener shape, so they can be passed
     * as method references.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Leaves without calling setResult, so the caller gets the default canceled result.
     * ChartsActivity waits for code 1, so it does not reload.
     */
    private void dismissAndFinish(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Clears the tick on every loaded item in place and returns all of them. The caller then
     * receives the full parameter list with nothing checked, under the same key and code as a
     * normal commit.
     */
    private void returnOriginalItems(DialogInterface dialog, int which) {

        //勾选没选择之前原始数据
        List<NewportalSettingItem> newportalSettingItems = new ArrayList<>();
        for (int i = 0; i < settingItems.size(); i++) {
            NewportalSettingItem newportalSettingItem = settingItems.get(i);
            newportalSettingItem.setCheck(false);
            newportalSettingItems.add(newportalSettingItem);
        }

        Intent intent = getIntent();
        intent.putExtra("NewportalSettingItemList", (ArrayList) newportalSettingItems);
        // Result code 1, together with request code 1, is the pair ChartsActivity.onActivityResult
        // checks before rebuilding its chart.
        setResult(1, intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as handled by returning true, whatever the base class answered.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_ChartAndFormSettingActivity_original_data) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.prompt));

            // For a chartMode other than 0, 1 or 2 no message is set, and the dialog shows only
            // title and buttons.
            if (chartMode == 0) {
                builder.setMessage(getString(R.string.newportal_original_data_for_chart));
            } else if (chartMode == 1 || chartMode == 2) {
                builder.setMessage(getString(R.string.newportal_original_data_for_form));
            }

            builder.setPositiveButton(getString(R.string.confirm), this::returnOriginalItems);
            builder.setNegativeButton(getString(R.string.cancel), this::dismissDialog);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else if (item.getItemId() == R.id.action_ChartAndFormSettingActivity_commit) {

            //检查一下有没有勾选
            int have = 0;
            List<NewportalSettingItem> newportalSettingItems = new ArrayList<>();
            // Collects only the ticked items, in list order, and counts them in have. For example,
            // two ticked out of five returns a list of two.
            for (int i = 0; i < settingItems.size(); i++) {
                if (settingItems.get(i).isCheck()) {
                    newportalSettingItems.add(settingItems.get(i));
                    have++;
                }
            }

            if (have > 0) {
                Intent intent = getIntent();
                intent.putExtra("NewportalSettingItemList", (ArrayList) newportalSettingItems);
                setResult(1, intent);
                finish();
            } else {

                //界面提醒没有选择
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // With nothing ticked, confirm leaves without a result and cancel only closes the
                // dialog, so the user stays on this screen.
                builder.setTitle(getString(R.string.prompt));
                builder.setMessage(getString(R.string.newportal_no_check));

                builder.setPositiveButton(getString(R.string.confirm), this::dismissAndFinish);
                builder.setNegativeButton(getString(R.string.cancel), this::cancelDialog);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        return true;
    }

    /**
     * A tap toggles the row's checkbox only for parameter types 2, 3 and 4; other types ignore
     * taps. The new checkbox state is copied into the item so the commit action sees it.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on each row view carrying a SettingAdapter.SettingViewHolder as its tag.
            SettingAdapter.SettingViewHolder holder = (SettingAdapter.SettingViewHolder) view.getTag();
            NewportalSettingItem settingItem = settingItems.get(position);
            int parmType = settingItem.getParmType();

            if (parmType == 2 || parmType == 3 || parmType == 4) {
                holder.checkBox.toggle();
                settingItem.setCheck(holder.checkBox.isChecked());
            }

        }
    }

    /**
     * A long press shows a read-only summary of the row's condition. For types other than 2 the
     * text comes from the holder's current widgets, not from the item's stored value.
     */
    public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            SettingAdapter.SettingViewHolder holder = (SettingAdapter.SettingViewHolder) view.getTag();
            NewportalSettingItem settingItem = settingItems.get(position);

            AlertDialog.Builder builder = new AlertDialog.Builder(ChartAndFormSettingActivity.this);
            builder.setTitle(R.string.newprotal_select_where);

            int parmType = settingItem.getParmType();

            if (parmType == 2) {
                builder.setMessage("选取自己" + settingItem.getParmDisplay());
            } else if (parmType == 3 || parmType == 4) {
                builder.setMessage(settingItem.getParmDisplay() + " 等于 " + holder.valueText.getText().toString());
            } else {
                // For the remaining types, spinner position 0 yields the nothing-selected message.
                // Any other position joins display name, operator text and value text with no
                // spacing.
                if (holder.operatorSpinner.getSelectedItemPosition() == 0) {
                    builder.setMessage(getString(R.string.newprotal_select_noting));
                } else {
                    builder.setMessage(settingItem.getParmDisplay() + holder.operatorSpinner.getSelectedItem().toString() + holder.valueText.getText().toString());
                }
            }

            // The single button sits in the negative slot, is labelled confirm, and only closes
            // the dialog.
            builder.setNegativeButton(getString(R.string.confirm), ChartAndFormSettingActivity.this::dismissDialog);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Returning true consumes the long press.
            return true;
        }
    }
}
