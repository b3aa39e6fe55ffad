/*
 * Shows the strings from the "itemList" intent extra as rows with checkboxes, with the row at
 * "currentIndex" pre-checked, under an optional "title" extra. Tapping a row returns that row's
 * position as "currentIndex" with RESULT_OK and closes the screen. checkedStates maps each
 * position to its checked flag; onItemChosen writes it and ItemAdapter.getView reads it. A missing
 * or empty list ends onCreate before the adapter and click listener are set.
 */
package hf.iOffice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SingleListChoiceActivity extends BaseActivity {

    public ItemAdapter adapter;
    public Map<Integer,Boolean> checkedStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_listchoice);

        if (getSupportActionBar() != null) {
            // An empty title extra falls back to the prompt text "请选择".
            String title = getIntent().getStringExtra("title").equals("") ?  "请选择" : getIntent().getStringExtra("title");
            getSupportActionBar().setTitle(title);
        }

        //初始化数据
        ArrayList<String> items = getIntent().getStringArrayListExtra("itemList");
        // The default of -1 matches no position, so no row starts checked.
        int currentIndex = getIntent().getIntExtra("currentIndex",-1);

        if(null == items || items.size() == 0) {
            return;
        }

        // One entry per position. For example, three items with currentIndex 1 give {0:false,
        // 1:true, 2:false}, so getView can read every position.
        checkedStates = new HashMap<Integer,Boolean>();
        for(int i = 0; i < items.size(); i++) {
            if(i == currentIndex){
                checkedStates.put(i,true);
            } else {
                checkedStates.put(i,false);
            }
        }

        //初始化控件
        ListView lvSections = (ListView) findViewById(R.id.lv_single_list);

        //绑定数据
        adapter = new ItemAdapter(this, items);
        lvSections.setAdapter(adapter);

        lvSections.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSections.setOnItemClickListener((parent, view, position, id) -> {onItemChosen(parent, view, position, id);});

    }

    private void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's new value is computed before all flags are cleared; tapping a row that
        // is already checked therefore leaves it unchecked.
        boolean bCurrentChecked = !checkedStates.get(position);

        Iterator iter = checkedStates.keySet().iterator();

        while (iter.hasNext()) {
            int key = (int) iter.next();
            checkedStates.put(key,false);
        }

        checkedStates.put(position,bCurrentChecked);

        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        // The returned index is the tapped position, whatever its checked flag became.
        intent.putExtra("currentIndex",position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Caches a row's checkbox and label in the row's tag, so recycled rows skip the view lookups.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public TextView nameTextView;
    }

    /**
     * Adapts the item strings to rows; the checkbox of each row mirrors the enclosing activity's
     * checkedStates.
     */
    public class ItemAdapter extends BaseAdapter {
        public Context context;

        public List<String> items;

        public ItemAdapter(Context context,List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int item) {
            return items.get(item);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // New rows are inflated and given a holder; recycled rows reuse the holder stored in
            // their tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_single_listchoice, null);
                holder = new ViewHolder();
                holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_zxing_sectionname);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb_section);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameTextView.setText(items.get(position));
            // The map lookup must find a key for every position, which holds because onCreate
            // fills one entry per item.
            holder.checkBox.setChecked(checkedStates.get(position));
            return convertView;
        }

    }

}
