/*
 * Lets the user choose which desktop modules are shown, using a multi-choice list built in code.
 * onCreate loads the visible modules of the current service group, sorts them, shows their titles
 * and checks each row from the item's saved check state. Every tap writes the new state to that
 * item, saves it at once and sets RESULT_OK, so the caller sees OK whenever at least one row was
 * tapped.
 */
package hf.iOffice.module.main.v2.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;

import java.util.ArrayList;
import java.util.List;

import app.data.DeskTopShowDao;
import hf.iOffice.db.sharepreference.ServiceSetting;

/**
 * 自定义工作台：勾选的模块显示在工作台上。
 */
public class WorkAddActivity extends BaseActivity {

    public List<DeskTopShowInfo> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(listView);

        // items and the adapter's titles share positions, and the click handler relies on that.
        items = DeskTopShowInfo.sort(DeskTopShowDao.queryVisibleByType(this, ServiceSetting.getInstance(this).group));
        List<String> titles = new ArrayList<>();
        for (DeskTopShowInfo info : items) {
            titles.add(info.getTitleName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        for (int i = 0; i < items.size(); i++) {
            // Rows start checked from the stored state, not from any earlier tap.
            listView.setItemChecked(i, items.get(i).isCheckStates());
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DeskTopShowInfo info = items.get(position);
            // By the time the listener runs, the ListView has already toggled the row, so
            // isItemChecked gives the new state.
            info.setCheckStates(listView.isItemChecked(position));
            DeskTopShowInfo.update(this, info);
            setResult(RESULT_OK);
        });
    }
}
