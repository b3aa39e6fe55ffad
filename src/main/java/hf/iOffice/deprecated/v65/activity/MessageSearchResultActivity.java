/*
 * Shows the paged results of a circulated-message search, built from the criteria passed in the
 * launching Intent. The criteria are read once in onCreate. Each page request in showLoadingMore
 * sends them, together with the current keyword and page index, to the GetMsgListByCondition SOAP
 * method. parseItems appends each returned row to items, which MsgListAdapter displays. Typing in
 * the action-bar SearchView updates the keyword and, after a one-second pause, calls showLoading;
 * tapping a row opens MessageDetailActivity with that row's id.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.hf.iOffice.R;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.ListBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.adapter2.MsgListAdapter;

/**
 * MessageSearchResultActivity 是用于显示查询传阅返回查询结果的Activity。
 */
public class MessageSearchResultActivity extends ListBaseActivity {

    private int msgStatus;//传阅状态
    private int msgType; //传阅类型
    private int sendType; //传阅发送类型

    private String title;
    private String sender;

    private MsgListAdapter adapter;
    private List<HashMap<String, Object>> items;
    private Runnable searchTask = null;
    private final Handler handler = new Handler();

    /**
     * 关键字查询条件输入的侦听对象
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        // Debounces typing: the keyword is stored at once, and each change cancels any pending
        // task and schedules a new one 1000 ms later, so only the last change of a burst calls
        // showLoading.
        @Override
        public boolean onQueryTextChange(String text) {
            keyword = text;
            if (searchTask != null) {
                handler.removeCallbacks(searchTask);
                searchTask = null;
            }
            searchTask = new Runnable() {
                public void run() {
                    showLoading();
                }
            };
            handler.postDelayed(searchTask, 1000);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // nothing to do
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取传递过来的数据
        Intent intent = getIntent();
        title = intent.getStringExtra("sMsgTitle");
        sender = intent.getStringExtra("sMsgSender");

        // The extras arrive as strings from MessageSearchActivity; a missing or non-numeric value
        // makes parseInt throw here.
        msgType = Integer.parseInt(intent.getStringExtra("iMsgType"));
        sendType = Integer.parseInt(intent.getStringExtra("iMsgSendType"));
        msgStatus = Integer.parseInt(intent.getStringExtra("iMsgStatus"));

        // parseItems appends to and clearData empties this list, and initAdapter hands the same
        // instance to the adapter.
        items = new ArrayList<HashMap<String, Object>>();

        setTitle(R.string.lblMsgSearchResult);
        showLoading();
    }

    @Override
    public void clearData() {
        items.clear();
    }

    /**
     * 创建Options菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_msg_search_result, menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(queryListener);
        return true;
    }


    @Override
    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * 显示加载更多
     * 重写
     */
    @Override
    public void showLoadingMore(int pageNumber) {
        //调用基类的
        super.showLoadingMore(pageNumber);

        // Page size is fixed at 10 and results are ordered by cdate descending; the keyword is
        // whatever the SearchView last held, or the base class's initial value if nothing was
        // typed.
        requestSoapOptional(
                new String[]{"SearchText", "Title", "SenderName", "MsgType", "EmpType", "MsgStatus", "OrderBy", "iPageNum", "iPageSize", "needMsgIDList"},
                new String[]{this.keyword, this.title, this.sender, msgType + "", sendType + "", msgStatus + "", "cdate desc", this.pageIndex + "", "10", "false"},
                "GetMsgListByCondition",
                false);
    }

    @Override
    public List<?> getItems() {
        return this.items;
    }

    @Override
    public void initAdapter() {
        // The adapter wraps the same items list that parseItems appends to and clearData empties,
        // so it shows their changes without a new list being passed.
        this.adapter = new MsgListAdapter(this, this.items);
        this.listView.setAdapter(adapter);
    }


    @Override
    public void onItemClicked(int position) {
        //获取 ID
        final int iMsgID = Integer.parseInt(items.get(position).get("id").toString());
        //跳转至传阅详细页面
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("iMsgID", iMsgID);
        startActivity(intent);
    }

    @Override
    public void parseItems(SoapObject soapObject) {
        // Each property of the response is one message row, and rows are appended, so earlier
        // pages stay in the list.
        for (int i = 0; i < soapObject.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) soapObject.getProperty(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", item.getProperty("id").toString());
            map.put("Subject", Utility.safeString(item.getProperty("Subject").toString()));
            map.put("EmpName", item.getProperty("EmpName").toString());
            // The first five characters of cdate are dropped before display; a value shorter than
            // five characters would make substring throw.
            map.put("cdate", item.getProperty("cdate").toString().substring(5));

            // StatusImg is optional in the response and defaults to an empty string, so the
            // adapter always finds the key.
            if (item.hasProperty("StatusImg")) {
                map.put("StatusImg", item.getProperty("StatusImg").toString());
            } else {
                map.put("StatusImg", "");
            }
            items.add(map);
        }
    }

    @Override
    public void onBackPressed() {
        //返回前先移除延时任务
        if (handler != null && searchTask != null) {
            handler.removeCallbacks(searchTask);
        }

        super.onBackPressed();
    }

    /**
     * 销毁
     * 重写
     */
    @Override
    public void finish() {
        super.finish();

        //接口参数
        this.sender = null;
        this.title = null;

        //适配器用的集合
        this.adapter = null;
        this.items = null;
    }
}
