/*
 * Acts either as a single-choice picker or as a host for a chart fragment, depending on the
 * "isDeskURL" extra. In picker mode it lists the strings from "itemList", checks the row at
 * "currentIndex" and, on a tap, returns the tapped position as "currentIndex" with RESULT_OK and
 * finishes. checkedStates, keyed by row position, is shared by onCreate, the click handler and the
 * adapter's getView. In chart mode it shows the fragment container, loads UrlChannelListFragment
 * for "columnID" and ties the progress bar to that fragment's callbacks.
 */
package com.valdavo.m2.module.portal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.chart.UrlChannelListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses lint's SparseArray suggestion, because row checks are kept in a HashMap with boxed
 * Integer keys.
 */
@SuppressLint("UseSparseArrays")
public class PortalSSoSingleListChoiceActivity extends BaseActivity {
    public ChoiceListAdapter adapter;
    /**
     * Holds one entry for each row index from 0 to size-1, so getView can unbox every lookup; it
     * stays null in chart mode or when itemList is null or empty.
     */
    public Map<Integer, Boolean> checkedStates;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_activity_single_listchoice);
        progressBar = (ProgressBar) findViewById(R.id.pbLoading);
        if (getIntent().getBooleanExtra("isDeskURL", false)) {// 桌面URL：加载图表Fragment
            ((FrameLayout) findViewById(R.id.newportal_chart_form_fragment)).setVisibility(View.VISIBLE);
            loadChartFragment();
        } else {
            String strTitle;
            // In picker mode the caller must send a "title" extra, because a missing one is null
            // and equals throws; an empty title shows the default prompt.
            if (getIntent().getStringExtra("title").equals("")) {
                strTitle = "请选择";
            } else {
                strTitle = getIntent().getStringExtra("title");
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(strTitle);
            }

            ArrayList<String> itemList = getIntent().getStringArrayListExtra("itemList");
            int currentindex = getIntent().getIntExtra("currentIndex", -1);
            // With no items, nothing is set up and the list stays empty.
            if (itemList != null && itemList.size() != 0) {
                checkedStates = new HashMap<>();
                // For three items and currentIndex 1 this gives {0:false, 1:true, 2:false}; -1 or
                // an index outside the list leaves every row unchecked.
                for (int i = 0; i < itemList.size(); i++) {
                    if (i == currentindex) {
                        checkedStates.put(i, true);
                    } else {
                        checkedStates.put(i, false);
                    }
                }
                ListView lv = (ListView) findViewById(R.id.lv_single_list);
                adapter = new ChoiceListAdapter(this, itemList);
                lv.setAdapter(adapter);
                lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                lv.setOnItemClickListener((parent, view, position, id) -> onItemPicked(parent, view, position, id));
            }
        }
    }

    /**
     * Flips the tapped row and clears all the others before finishing; tapping an already checked
     * row 1 unchecks it, yet the result still reports currentIndex 1.
     */
    private void onItemPicked(AdapterView parent, View view, int position, long id) {
        // 点击行使checkbox变成反选
        boolean checked = !checkedStates.get(position);
        for (Integer key : checkedStates.keySet()) {
            checkedStates.put(key, false);
        }
        checkedStates.put(position, checked);
        adapter.notifyDataSetChanged();
        Intent it = new Intent();
        it.putExtra("currentIndex", position);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    /**
     * Replaces the container's content with a fresh fragment for "columnID", or -1 if that extra
     * is absent; the progress bar shows on start and hides on success, failure or finish.
     */
    public final void loadChartFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 加载Fragment
        UrlChannelListFragment channelListFragment = UrlChannelListFragment
                .newInstance(getIntent().getIntExtra("columnID", -1));
        channelListFragment.setCallback(
                new UrlChannelListFragment.ChannelListCallback() {
                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
        transaction.replace(R.id.newportal_chart_form_fragment, channelListFragment);
        transaction.commit();
    }

    public class ChoiceListAdapter extends BaseAdapter {
        public List<String> items;
        public Context context;

        public ChoiceListAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler relies on position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated without a parent and then reused through the ViewHolder stored
                // in its tag, so the findViewById lookups run once per inflated row.
                convertView = LayoutInflater.from(context).inflate(R.layout.portal_adapter_single_listchoice, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_zxing_sectionname);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb_section);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position));
            // Unboxes the stored flag, which needs the entry for this position that onCreate
            // created.
            holder.checkBox.setChecked(checkedStates.get(position));

            return convertView;
        }
    }

    public class ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;
    }
}
