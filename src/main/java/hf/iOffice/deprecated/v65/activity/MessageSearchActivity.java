/*
 * Builds a sectioned form for searching circulated messages, with text fields for title and
 * sender, a single-choice list of send types, and a single-choice list of statuses whose options
 * depend on the chosen send type. Rows are kept in items as string maps: a "title" key marks a
 * section header, "content" holds option text, and "selectedTag" holds "true" or "false".
 * titleIndexes records where each header sits, plus a closing sentinel. The click listener and the
 * adapter both read these two shared fields, and buildItems replaces them whenever the send type
 * changes. The search menu action turns the selected rows back into numeric codes by subtracting
 * header positions, then starts MessageSearchResultActivity with those codes as string extras.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageSearchActivity 是用于查询传阅信息的Activity。
 *
 */
public class MessageSearchActivity extends BaseActivity {

    /**ListView */
    private ListView listView = null;

    /**Item项集合 */
    private List<Map<String, String>> items = null;

    /**Item适配器 */
    private SearchItemAdapter adapter;

    /**标题位置列表 */
    private ArrayList<Integer> titleIndexes = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list);
        setTitle(R.string.lblMsgSearch);

        // buildItems must run before the adapter is created, because getCount and getItemViewType
        // read items and titleIndexes; 0 selects the "全部" send type and its six status options.
        buildItems(0);
        listView = (ListView) findViewById(R.id.lv);
        listView.setDivider(null);
        // The adapter reads the activity's items field on every call instead of holding its own
        // list, so when buildItems later swaps the list, notifyDataSetChanged picks it up.
        adapter = new SearchItemAdapter(MessageSearchActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * 创建Item项集合
     *
     * @param type 传阅类型
     */
    private void buildItems(int type) {
        //创建Item项集合
        items = new ArrayList<Map<String, String>>();

        //"查询标题"
        Map<String, String> item0 = new HashMap<String, String>();
        // Rows 0, 2, 4 and 8 are section headers in fixed positions; the adapter and submitSearch
        // both rely on these exact indexes.
        item0.put("title", "查询标题");
        items.add(item0);

        //填写标题
        Map<String, String> item1 = new HashMap<String, String>();
        // An empty content row at index 1; the adapter renders position 1 as the title EditText
        // whatever this map holds, and row 3 likewise as the sender field.
        item1.put("content", "");
        items.add(item1);

        //"查询发起人"
        Map<String, String> item2 = new HashMap<String, String>();
        item2.put("title", "查询发起人");
        items.add(item2);

        //填写发起人
        Map<String, String> item3 = new HashMap<String, String>();
        item3.put("content", "");
        items.add(item3);

        //"选择发起的类型"
        Map<String, String> item4 = new HashMap<String, String>();
        item4.put("title", "选择发起的类型");
        items.add(item4);

        //全部
        Map<String, String> item5 = new HashMap<String, String>();
        item5.put("content", "全部");
        // When type is 0, 1 or 2, exactly one of rows 5–7 is marked "true", so submitSearch finds
        // the send-type choice as the first selected row; any other type leaves none selected.
        if (type == 0) {
            item5.put("selectedTag", "true");
        } else {
            item5.put("selectedTag", "false");
        }
        items.add(item5);

        //我接收的传阅
        Map<String, String> item6 = new HashMap<String, String>();
        item6.put("content", "我接收的传阅");
        if (type == 1) {
            item6.put("selectedTag", "true");
        } else {
            item6.put("selectedTag", "false");
        }
        items.add(item6);

        //我发起的传阅
        Map<String, String> item7 = new HashMap<String, String>();
        item7.put("content", "我发起的传阅");
        if (type == 2) {
            item7.put("selectedTag", "true");
        } else {
            item7.put("selectedTag", "false");
        }
        items.add(item7);

        //"选择传阅状态"
        Map<String, String> item8 = new HashMap<String, String>();
        item8.put("title", "选择传阅状态");
        items.add(item8);

        // Status options start at index 9, right after the header at 8, and in each list the first
        // entry, 全部, starts selected, so changing the send type resets the status choice. Type 0
        // yields rows 9–14; types 1 and 2 yield rows 9–13.
        String[] type0 = {"全部", "待办传阅", "已办传阅", "已完成传阅", "已删除传阅", "草稿传阅"};
        String[] type0IsSelected = {"true", "false", "false", "false", "false", "false"};
        String[] type1 = {"全部", "待办传阅", "已办传阅", "已完成传阅", "已删除传阅"};
        String[] type1IsSelected = {"true", "false", "false", "false", "false"};
        String[] type2 = {"全部", "未完成传阅", "已完成传阅", "已删除传阅", "草稿传阅",};
        String[] type2IsSelected = {"true", "false", "false", "false", "false"};

        String[] msgTypes = null;
        String[] selectedTags = null;

        if (type == 0) //全部
        {
            msgTypes = type0;
            selectedTags = type0IsSelected;

        } else if (type == 1) //接收
        {
            msgTypes = type1;
            selectedTags = type1IsSelected;

        } else if (type == 2) //发起
        {
            msgTypes = type2;
            selectedTags = type2IsSelected;
        }

        // For a type other than 0, 1 or 2, both arrays stay null and the status section is left
        // with no options.
        if (msgTypes != null && selectedTags != null) {
            for (int i = 0; i < msgTypes.length; ++i) {
                Map<String, String> item = new HashMap<String, String>();
                item.put("content", msgTypes[i]);
                item.put("selectedTag", selectedTags[i]);
                items.add(item);
            }
        }

        //遍历所有Item项,获得Tag="title"的Item项的位置作为标题项
        titleIndexes.clear();
        // For type 0 this collects headers [0, 2, 4, 8], and after the sentinel is appended the
        // list is [0, 2, 4, 8, 15]; every "section" lookup compares a position against an entry
        // and the one after it.
        for (int i = 0, len = items.size(); i < len; i++) {
            if (items.get(i).containsKey("title")) {
                titleIndexes.add(i);
            }
        }

        //增加结尾标识,这样就可以确定最后一个标题掠过的Item数
        titleIndexes.add(items.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_msg_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search action reads the current field texts and selections as they stand;
            // nothing is checked before the next screen is started.
            case R.id.action_search:

                submitSearch();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 搜索传阅消息
     */
    private void submitSearch() {
        int msgType = 1;

        // The scan runs top to bottom, so the first "true" row is the send type (rows 5–7) and the
        // second is the status (row 9 on); the two subtractions below depend on that order.
        ArrayList selectedIndexes = new ArrayList();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).containsKey("selectedTag")) {
                if (items.get(i).get("selectedTag").equals("true")) {
                    selectedIndexes.add(i);
                }
            }
        }
        // Each code is the option's offset inside its section. For send type it is the row minus
        // header 4 minus 1, so 我发起的传阅 at row 7 gives 2. For status it is the row minus header 8
        // minus 1, so 已完成传阅 at row 12 under type 0 gives 3. The same status code names different
        // states per send type, since type 2 lists 未完成传阅 second.
        int msgSendType = (Integer) selectedIndexes.get(0) - titleIndexes.get(2) - 1;
        int msgStatus = (Integer) selectedIndexes.get(1) - titleIndexes.get(3) - 1;

        Intent intent = new Intent();
        // getTitle and getSender read the EditTexts the adapter captured when rows 1 and 3 were
        // first inflated, so those rows must already have been created by the list when this runs.
        intent.putExtra("sMsgTitle",adapter.getTitle());
        intent.putExtra("sMsgSender",adapter.getSender());
        // msgType is always 1 here, and every number is sent as a string;
        // MessageSearchResultActivity turns each back into an int with Integer.parseInt.
        intent.putExtra("iMsgType",msgType + "");
        intent.putExtra("iMsgSendType",msgSendType + "");
        intent.putExtra("iMsgStatus",msgStatus + "");

        intent.setClass(MessageSearchActivity.this,MessageSearchResultActivity.class);

        startActivity(intent);
    }

    /**
     * Item单击监听类
     *
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Finds the section whose header lies strictly before the tapped row and whose next
            // header, or the closing sentinel, lies strictly after it; headers themselves are
            // disabled in the adapter, so they do not reach this listener.
            int size = titleIndexes.size();
            Boolean isFinish = false;
            for (int i = 0; i < size; ++i) {
                if (position > titleIndexes.get(i) && position < titleIndexes.get(i + 1)) {
                    if (items.get(Integer.parseInt(titleIndexes.get(i).toString())).get("title").equals("选择发起的类型")) {
                        // A tap in the send-type section rebuilds every row, using the tapped
                        // offset as the new type. For example, row 6 minus header 4 minus 1 gives
                        // type 1, which replaces the status list and resets it to 全部.
                        buildItems((position - Integer.parseInt(titleIndexes.get(i).toString()) - 1));
                    } else {
                        // Other sections behave as single choice: every row from the header up to
                        // the next header is set to "false" except the tapped one. The header map
                        // itself therefore also gains a "false" selectedTag, which submitSearch
                        // passes over because it only collects "true".
                        int len = (titleIndexes.get(i + 1) - titleIndexes.get(i));
                        for (int j = 0; j < len; ++j) {
                            if (position == titleIndexes.get(i) + j) {
                                items.get(titleIndexes.get(i) + j).put("selectedTag", "true");
                            } else {
                                items.get(titleIndexes.get(i) + j).put("selectedTag", "false");
                            }
                        }
                    }
                    // Re-renders from the current items field, which may be a brand-new list after
                    // buildItems.
                    adapter.notifyDataSetChanged();

                    // Marks the matching section as handled so the loop stops instead of testing
                    // later headers.
                    isFinish = true;
                }

                if (isFinish) {
                    break;
                }
            }
        }
    }

    /**
     * Caches the child views of one recycled row; each row type fills only the fields it uses and
     * leaves the rest null.
     */
    private static class ItemViewHolder {
        TextView tagText;
        RelativeLayout background;
        TextView contentText;
        EditText titleEdit;
        EditText senderEdit;
        ImageView selectedIcon;
    }

    /**
     * Renders items by position: header rows become labels, positions 1 and 3 become text inputs,
     * and option rows are drawn with a rounded top, middle or rounded bottom background plus an on
     * or off icon. It also keeps the two input fields and records which of them last had focus.
     */
    private class SearchItemAdapter extends BaseAdapter {
        private EditText titleEdit;
        private EditText senderEdit;

        private final int viewTypeTag = 0;
        private final int viewTypeTitle = 1;
        private final int viewTypeSender = 2;
        private final int viewTypeRoundTop = 3;
        private final int viewTypeMiddle = 4;
        private final int viewTypeRoundBottom = 5;
        private final int viewTypeSpacer = 6;

        private LayoutInflater inflater;

        /**
         * These flags record which input last gained focus, so that when notifyDataSetChanged
         * rebinds rows, getView can call requestFocus on the same field again.
         */
        private Boolean titleFocused = false;
        private Boolean senderFocused = false;

        public SearchItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public String getSender() {
            return senderEdit.getText().toString();
        }

        public String getTitle() {
            return titleEdit.getText().toString();
        }

        @Override
        public boolean isEnabled(int position) {
            // Section headers report themselves as disabled, so the ListView does not deliver
            // clicks on them to ItemClickListener.
            if (getItemViewType(position) == viewTypeTag) {
                return false;
            }
            return true;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions 1 and 3 are tested before the section logic because they sit inside
            // sections 0 and 2 and would otherwise be classed as option rows.
            if (position == 1) {
                return viewTypeTitle;
            }

            if (position == 3) {
                return viewTypeSender;
            }

            if (titleIndexes.contains(position)) {
                return viewTypeTag;
            }
            // Within a section, the first row after the header is RoundTop and the row before the
            // next header is RoundBottom. RoundTop is tested first, so a one-row section is drawn
            // as RoundTop. Under type 0, row 9 is RoundTop, rows 10–13 are Middle and row 14 is
            // RoundBottom.
            for (int i = 0; i < titleIndexes.size(); ++i) {
                if (position == (titleIndexes.get(i) + 1)) {
                    return viewTypeRoundTop;
                }
                if (position == (titleIndexes.get(i + 1) - 1)) {
                    return viewTypeRoundBottom;
                }

                if (position > (titleIndexes.get(i)) && position < titleIndexes.get(i + 1)) {
                    return viewTypeMiddle;
                }
            }
            return viewTypeTag;
        }

        @Override
        public int getViewTypeCount() {
            return 6;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int curViewType = 0;
            curViewType = getItemViewType(position);

            ItemViewHolder holder = null;
            // Views are inflated only for a fresh row; a recycled convertView already fits
            // curViewType, because the ListView reuses views per type returned by getItemViewType.
            if (convertView == null) {
                holder = new ItemViewHolder();
                switch (curViewType) {
                    case viewTypeTag: {
                        convertView = inflater.inflate(R.layout.list_item_tag, null);
                        holder.tagText = (TextView) convertView.findViewById(R.id.list_item_tag);
                        holder.tagText.setPadding(ToastHelper.dpToPx(5.0F, MessageSearchActivity.this),
                                ToastHelper.dpToPx(15.0F, MessageSearchActivity.this), 0, 0);
                        convertView.setBackgroundColor(android.R.color.white);

                        break;
                    }
                    case viewTypeTitle:
                        convertView = inflater.inflate(R.layout.msg_search_title, null);

                        // The inflated EditText is kept on the adapter so its text can be read at
                        // search time; the focus listener records only gains of focus, never
                        // losses.
                        titleEdit = (EditText) convertView.findViewById(R.id.txtMsgSearchTitle);
                        holder.titleEdit = titleEdit;
                        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    titleFocused = true;
                                    senderFocused = false;
                                }
                            }
                        });

                        break;
                    case viewTypeSender:
                        convertView = inflater.inflate(R.layout.msg_search_sender, null);

                        senderEdit = (EditText) convertView.findViewById(R.id.txtMsgSearchSender);
                        holder.senderEdit = senderEdit;
                        senderEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    titleFocused = false;
                                    senderFocused = true;
                                }
                            }
                        });

                        break;
                    case viewTypeMiddle:
                        convertView = inflater.inflate(R.layout.msg_search_item, null);
                        holder.contentText = (TextView) convertView.findViewById(R.id.lblMsgSearchContent);
                        holder.background = (RelativeLayout) convertView.findViewById(R.id.loMsgSearchBG);
                        holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivMsgSearchSelectedTag);

                        break;
                    case viewTypeRoundTop:
                        convertView = inflater.inflate(R.layout.msg_search_item, null);
                        holder.contentText = (TextView) convertView.findViewById(R.id.lblMsgSearchContent);
                        holder.background = (RelativeLayout) convertView.findViewById(R.id.loMsgSearchBG);
                        holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivMsgSearchSelectedTag);

                        break;
                    case viewTypeRoundBottom:
                        convertView = inflater.inflate(R.layout.msg_search_item, null);
                        holder.contentText = (TextView) convertView.findViewById(R.id.lblMsgSearchContent);
                        holder.background = (RelativeLayout) convertView.findViewById(R.id.loMsgSearchBG);
                        holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivMsgSearchSelectedTag);

                        break;
                }

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled rows alike; input rows keep their typed text
            // inside the EditText, so here they only restore focus.
            switch (curViewType) {
                case viewTypeTag: {
                    holder.tagText.setText(items.get(position).get("title"));
                    break;
                }
                case viewTypeTitle:
                    if (holder.titleEdit != null && titleFocused) {
                        holder.titleEdit.requestFocus();
                    }
                    break;
                case viewTypeSender:
                    if (holder.senderEdit != null && senderFocused) {
                        holder.senderEdit.requestFocus();
                    }
                    break;
                case viewTypeMiddle:
                    holder.background.setBackgroundResource(R.drawable.listview_corner_middle);
                    holder.contentText.setText(items.get(position).get("content"));
                    // Option rows always carry a selectedTag from buildItems, and its string value
                    // chooses the on or off icon.
                    if (items.get(position).get("selectedTag").equals("true")) {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_on);
                    } else {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_off);
                    }
                    break;
                case viewTypeRoundTop:
                    holder.background.setBackgroundResource(R.drawable.listview_corner_round_top);
                    holder.contentText.setText(items.get(position).get("content"));

                    if (items.get(position).get("selectedTag").equals("true")) {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_on);
                    } else {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_off);
                    }
                    break;
                case viewTypeRoundBottom:
                    holder.background.setBackgroundResource(R.drawable.listview_corner_round_bottom);
                    holder.contentText.setText(items.get(position).get("content"));

                    if (items.get(position).get("selectedTag").equals("true")) {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_on);
                    } else {
                        holder.selectedIcon.setImageResource(R.drawable.btn_select_off);
                    }
                    break;
            }
            return convertView;
        }
    }
}
