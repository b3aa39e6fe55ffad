/*
 * Lets the user build a list of query filter conditions over a form's columns and returns them
 * together with the combined query text. The caller passes the column names, the column types and
 * the previously chosen conditions; an empty list gets one starting condition on the first column.
 * The adapter edits the shared conditions list in place, the add button appends rows chosen from a
 * column dialog, and the confirm menu item sends the query and the list back.
 */
package com.valdavo.m2.module.portal.chart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.NewPortSqlSettingItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import detail.SqlSettingAdapter;

public class FormSqlSettingActivity extends BaseActivity {

    private ArrayList<String> columnNames;
    private String[] columnTypes;
    /**
     * Shared with the adapter, which shows and edits this same list object. onCreate replaces it
     * with the list taken from the intent.
     */
    private List<NewPortSqlSettingItem> conditionItems = new ArrayList<>();
    private SqlSettingAdapter adapter;

    /**
     * Column types are copied into a String array because onCreate reads them with
     * getStringArrayExtra. The items list must be Serializable to travel as an extra.
     */
    public static Intent createIntent(Context context, ArrayList<String> columnNames, ArrayList<String> columnTypes,
                                      List<NewPortSqlSettingItem> items) {
        Intent intent = new Intent(context, FormSqlSettingActivity.class);
        intent.putStringArrayListExtra("columnNames", columnNames);
        String[] array = new String[columnTypes.size()];
        int length = columnTypes.size();
        for (int i = 0; i < length; i++) {
            array[i] = columnTypes.get(i);
        }
        intent.putExtra("columnTypes", array);
        intent.putExtra("list", (Serializable) items);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("筛选");
        }
        setContentView(R.layout.newportal_form_sql_setting);
        columnNames = getIntent().getStringArrayListExtra("columnNames");
        columnTypes = getIntent().getStringArrayExtra("columnTypes");
        conditionItems = (List<NewPortSqlSettingItem>) getIntent().getSerializableExtra("list");

        // A first visit starts with one condition on column 0, so the list is never shown empty.
        if (conditionItems.size() == 0) {
            String column = columnNames.get(0);
            // String and Boolean columns give 0 as the second constructor argument, and any other
            // type gives 2; for example, a column typed "Double" yields 2.
            int columnType = columnTypes[0].equals("String") || columnTypes[0].equals("Boolean") ? 0 : 2;
            NewPortSqlSettingItem item = new NewPortSqlSettingItem(column, columnType, columnTypes[0], "");
            conditionItems.add(item);
        }

        Button add = findViewById(R.id.newportal_sql_setting_add);
        add.setOnClickListener(new AddConditionClickListener());

        ListView listView = findViewById(R.id.newportal_sql_setting_lv);
        adapter = new SqlSettingAdapter(this, conditionItems, columnNames, columnTypes);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_form_sql_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        ToastHelper.hideKeyboard(this);
        int itemId = item.getItemId();
        if (itemId == R.id.action_confirm) {
            // Reuses the launching intent as the reply, so the original extras travel back along
            // with the new query and list. Result code 0 is what the caller accepts for this
            // screen.
            Intent intent = getIntent();
            intent.putExtra("query", NewPortSqlSettingItem.getTotalSql(conditionItems));
            intent.putExtra("list", (Serializable) conditionItems);
            setResult(0, intent);
            finish();
        }
        return true;
    }


    private class AddConditionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FormSqlSettingActivity.this);
            builder.setTitle("选择查询条件");
            // The dialog rows list column names in the same order as columnTypes, so the tapped
            // index picks both the name and the type.
            String[] selectItems = new String[columnNames.size()];
            for (int i = 0; i < columnNames.size(); i++) {
                selectItems[i] = columnNames.get(i);
            }
            builder.setItems(selectItems, (dialog, which) -> {
                String column = columnNames.get(which);
                int columnType = columnTypes[which].equals("String") || columnTypes[which].equals("Boolean") ? 0 : 2;
                NewPortSqlSettingItem item = new NewPortSqlSettingItem(column, columnType, columnTypes[which], "");
                conditionItems.add(item);
                // The adapter holds this same list, so notifying it is enough to show the new row.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            });
            builder.create().show();
        }
    }
}
