/*
 * Lists answer records for one questionnaire from GetQuestRecordList, using paging hooks from
 * ListBaseActivity. Typing in the search box waits one second before calling showLoading. The
 * filter popup lists the distinct questionnaire names of the loaded records, and choosing one
 * stores it and calls showLoading. showLoadingMore sends the keyword and filter with each page
 * request. Parsed AnswerRecord objects are reversed before display, and tapping one opens the
 * detail screen with tag set to true.
 */
package hf.iOffice.module.satiSurvey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import hf.iOffice.helper.MenuItemWord;
import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.base.ListBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import app.quest.list.QuestHistoryAdapter;

import app.survey.AnswerRecord;

/**
 * 问卷调查-个人答题记录
 */
public class SatisfactionSurveyHistoryDetailListActivity extends ListBaseActivity {
    /**
     * Created in onCreate before showLoading. recordAdapter wraps this same list, so clear and add
     * show up after notifyDataSetChanged.
     */
    public ArrayList<AnswerRecord> records = null;
    public QuestHistoryAdapter recordAdapter = null;
    /**
     * Rows of the filter popup, each a map with one "title" key; filled once by buildFilterItems.
     */
    public List<Map<String, String>> filterItems = new ArrayList<Map<String, String>>();
    public ListView popupListView;
    public LinearLayout popupFilterLayout;
    public PopupWindow filterPopup = null;
    public SearchView searchView;
    public int questId;
    /**
     * Both "" and "全部" send an empty QuestName, meaning no name filter.
     */
    public String selectedFilter = "";
    /**
     * The search scheduled but not yet run, kept so that the next keystroke can cancel it.
     */
    public Runnable pendingSearch = null;
    public final Handler searchHandler = new Handler();
    public final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(final String newText) {
            // Single quotes are stripped from the inherited keyword before it is sent as
            // searchText.
            keyword = newText.replace("'", "");
            // Debounce example: typing "a" at t=0 schedules showLoading at 1000 ms. Typing "b" at
            // 300 ms cancels it and schedules one at 1300 ms, so only one reload runs.
            if (pendingSearch != null) {
                searchHandler.removeCallbacks(pendingSearch);
                pendingSearch = null;
            }
            pendingSearch = new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            };
            searchHandler.postDelayed(pendingSearch, 1000);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = new ArrayList<AnswerRecord>();
        showLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hf.iOffice.R.menu.menu_searchview, menu);
        MenuItem searchItem = menu.findItem(com.hf.iOffice.R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The same search item looked up again; it is handed to the focus listener.
        MenuItem searchItem1 = menu.findItem(com.hf.iOffice.R.id.action_search);
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(this.getString(com.hf.iOffice.R.string.search));
        searchView.setOnQueryTextFocusChangeListener(new BaseActivity.SearchFocusListener(searchView, searchItem1));
        MenuItem moreItem = menu.findItem(com.hf.iOffice.R.id.action_more);
        moreItem.setIcon(com.hf.iOffice.R.drawable.filtrate);
        moreItem.setVisible(true);
        MenuItemWord.show(this, moreItem);
        return true;
    }

    @Override
    public void onDestroy() {
        searchView.setOnQueryTextListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.hf.iOffice.R.id.action_more) {
            // The view carrying the menu item's id serves as the popup's anchor.
            View view = findViewById(com.hf.iOffice.R.id.action_more);
            buildFilterItems();
            showFilterPopup(view);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clearData() {
        records.clear();
    }

    @Override
    public BaseAdapter getAdapter() {
        return recordAdapter;
    }

    @Override
    public void showLoadingMore(int currentPage) {
        super.showLoadingMore(currentPage);
        Intent intent = getIntent();
        // QuestID is reread on every page. When opened from the survey list's history menu no
        // extra is given, so 0 is sent.
        questId = intent.getIntExtra("QuestID", 0);
        // Page size is fixed at 1000 and both date bounds are empty; for example, currentPage 2
        // sends PageIndex "2".
        requestSoapOptional(
                new String[]{"QuestID", "PageSize", "PageIndex", "FDate", "TDate", "searchText", "QuestName"},
                new String[]{"" + questId, "1000", "" + currentPage, "", "", keyword,
                        selectedFilter.equals("全部") ? "" : selectedFilter},
                "GetQuestRecordList", false);
    }

    @Override
    public List<?> getItems() {
        return records;
    }

    @Override
    public void initAdapter() {
        recordAdapter = new QuestHistoryAdapter(this, records);
        listView.setAdapter(recordAdapter);
    }

    @Override
    public void onItemClicked(int pos) {
        Intent intent = getIntent();
        String Note = intent.getStringExtra("Note");
        Intent detailIntent = new Intent(this, SatisfactionSurveyDetailActivity.class);
        // Uses the record's own questionnaire id rather than questId. Note is passed through from
        // this screen's intent.
        detailIntent.putExtra("QuestID", records.get(pos).getQuestId());
        detailIntent.putExtra("tag", true);
        detailIntent.putExtra("Title", records.get(pos).getQuestName());
        detailIntent.putExtra("iRecordId", records.get(pos).getRecId());
        detailIntent.putExtra("EmpName", records.get(pos).getEmpName());
        detailIntent.putExtra("Note", Note);
        startActivity(detailIntent);
    }

    @Override
    public void parseItems(SoapObject json) {
        int len = json.getPropertyCount();
        for (int i = 0; i < len; i++) {
            SoapObject record = (SoapObject) json.getProperty(i);
            records.add(AnswerRecord.fromSoap(record));
        }
        // Reverses the whole list, including earlier pages: with [A,B] loaded and a page adding
        // [C,D], the result is [D,C,B,A].
        Collections.reverse(records);
        recordAdapter.notifyDataSetChanged();
    }

    public void buildFilterItems() {
        // Built only while empty, so names from records loaded after the popup first opens are not
        // added.
        if (filterItems.size() <= 0) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("title", "全部");
            filterItems.add(item);
            for (int i = 0; i < records.size(); i++) {
                HashMap<String, String> filterItem = new HashMap<String, String>();
                filterItem.put("title", records.get(i).getQuestName());
                // HashMap equality compares contents, so a second record with the same name makes
                // an equal map and is not added again.
                if (!filterItems.contains(filterItem))
                    filterItems.add(filterItem);
            }
        }
    }

    @SuppressLint("NewApi")
    public final void showFilterPopup(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View addOptionMenuView = inflater.inflate(com.hf.iOffice.R.layout.quest_popupwindow_list, null);
        popupListView = addOptionMenuView.findViewById(com.hf.iOffice.R.id.questHist_lv);
        popupFilterLayout = addOptionMenuView.findViewById(com.hf.iOffice.R.id.popwindow_msg_type_bank);
        popupFilterLayout.setOnClickListener(new DismissPopupClickListener());
        popupListView.setAdapter(new SimpleAdapter(SatisfactionSurveyHistoryDetailListActivity.this, filterItems,
                com.hf.iOffice.R.layout.quest_list_item_header, new String[]{"title"},
                new int[]{com.hf.iOffice.R.id.questHeader}));
        popupListView.setOnItemClickListener(new FilterItemClickListener());
        // The popup fills the screen and is focusable. Tapping the background layout dismisses it
        // through DismissPopupClickListener.
        filterPopup = new PopupWindow(addOptionMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A non-null background drawable is needed on older platform versions for outside touches
        // to dismiss the popup.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        filterPopup.getContentView().setFocusableInTouchMode(true);
        filterPopup.getContentView().setFocusable(true);
        filterPopup.setAnimationStyle(com.hf.iOffice.R.style.popup_anim_style);
        filterPopup.showAsDropDown(anchor);
    }

    @Override
    public void onSuccess2(String method, SoapObject json, int code) {
        if (method.equals("GetQuestRecordList")) {
            // When the result is not a SoapObject, only the loading bar is hidden and onDataLoaded
            // is not called.
            if (json.getProperty(method + "Result").getClass() == SoapObject.class) {
                SoapObject result = (SoapObject) json.getProperty(method + "Result");
                int count = result.getPropertyCount();
                if (count > 0) {
                    // remember the size of the first returned page
                    if (totalCount == -1) {
                        totalCount = count;
                    }
                    onDataLoaded(result);
                } else {
                    onDataLoaded(null);
                }
                updateFooter(totalCount, getItems());
            } else {
                loadingBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class FilterItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The chosen name stays in effect for later searches until another is picked.
            selectedFilter = filterItems.get(position).get("title");
            showLoading();
            filterPopup.dismiss();
        }

    }

    public class DismissPopupClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            filterPopup.dismiss();
        }

    }
}
