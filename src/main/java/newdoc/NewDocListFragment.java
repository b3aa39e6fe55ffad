/*
 * Lists new-document flow items page by page from the GetNewDocFlowList SOAP call and opens the
 * chosen item's detail screen. newInstance stores the type and flow id as arguments, and onCreate
 * reads them back. setLoadingState sends them with the search text and paging state.
 * appendListData turns each returned SoapObject into a DocListItem, using the icon map that
 * resetPaging builds. A receiver registered in initViews and removed in onDestroy reloads the list
 * when the refresh broadcast arrives.
 */
package newdoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.hf.iOffice.R;

import app.adapter.DocListAdapter;

import docmodel.DocListItem;

import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.newDoc.activity.NewDocDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NewDocListFragment extends ListBaseFragment {
    //region fields
    public int docType;
    public int flowId;
    public BroadcastReceiver refreshReceiver = null;

    public List<DocListItem> items = new ArrayList<>();
    /**
     * Set to 1 by resetPaging and sent as iIfType.
     */
    public int ifType;
    /**
     * Not assigned in this class, so iShowType goes out as 0 unless a caller sets it.
     */
    public int showType;
    /**
     * Sent as iLastMsgId; resetPaging and reloadOnSearch put it back to 0, and nothing here raises
     * it.
     */
    public int lastMsgId = 0;
    /**
     * Null until resetPaging runs, and handed to DocListItem.fromSoap for every appended row.
     */
    public HashMap<String, Object> iconMap;
//endregion

    public NewDocListFragment() {
    }

    public static NewDocListFragment newInstance(int type, int flowId) {
        NewDocListFragment fragment = new NewDocListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads.
        args.putInt("NewDocDetailType", type);
        args.putInt("FlowID", flowId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Only empties the list; the request itself goes out from setLoadingState.
        items.clear();
    }

    @Override
    public void setLoadingState(int page) {
        super.setLoadingState(page);
        // Names and values pair by index, so both arrays must keep the same length and order.
        // sType is docType plus one, so the default docType 1 sends "2". The page size is fixed at
        // "10", and every flag goes out as text.
        callWebService(new String[]{"flowID", "SearchText", "sType", "iShowType", "iIfType",
                        "showUnSeal", "bShowAll", "bShowFinishedOnly", "iLastMsgId", "iPageNum",
                        "iPageSize", "needMsgIDList", "isCompress"},
                new String[]{flowId + "", searchText2, (docType + 1) + "", showType + "",
                        ifType + "", "false", "true", "false", lastMsgId + "", page + "", "10", "false", "true"},
                "GetNewDocFlowList");
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        ifType = 1;
        lastMsgId = 0;
        // Rebuilt on every reset, so once a reset has run, fromSoap never receives a null map.
        iconMap = new HashMap<>();
        iconMap.put("Alarm_Clock.GIF", R.drawable.alarm_clock);
        iconMap.put("finish.gif", R.drawable.finish);
        iconMap.put("imp_pro.gif", R.drawable.imp_pro);
        iconMap.put("imp_proc.gif", R.drawable.imp_proc);
        iconMap.put("imp_unlab.gif", R.drawable.imp_unlab);
        iconMap.put("inbox.gif", R.drawable.inbox);
        iconMap.put("pro.gif", R.drawable.pro);
        iconMap.put("proConfirm.gif", R.drawable.proconfirm);
        iconMap.put("prosend.gif", R.drawable.prosend);
        iconMap.put("recycle.gif", R.drawable.recycle);
        iconMap.put("rtg_save.gif", R.drawable.rtg_save);
        iconMap.put("send.gif", R.drawable.send);
        iconMap.put("topic_notread.gif", R.drawable.topic_notread);
        iconMap.put("imp_lab.gif", R.drawable.imp_lab);
    }

    @Override
    public void onItemSelected(int pos) {
        // Skips the tap only when position 0 is chosen on an empty list; any other position goes
        // straight to items.get.
        if (pos != 0 || items.size() != 0) {
            openDetail(items.get(pos).getId());
        }
    }

    @Override
    public void reloadOnSearch() {
        // Cleared before the base reload so that the new search starts again from message id 0.
        lastMsgId = 0;
        super.reloadOnSearch();
    }

    @Override
    public void initViews() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hf.iOffice.Base.SearchTextChanged");
        filter.addAction("hf.iOffice.newDoc.Refresh");
        // Registered on the host activity, so onDestroy must unregister it through that same
        // activity.
        getActivity().registerReceiver(refreshReceiver, filter);

    }

    @Override
    public void createAdapter() {
        adapter = new DocListAdapter(getActivity(), items, docType);
        listView.setAdapter((DocListAdapter) adapter);
    }

    @Override
    public void appendListData(SoapObject resultSoapObject) {
        // Each property of the result is cast to SoapObject; a property of any other type throws
        // ClassCastException.
        for (int i = 0; i < resultSoapObject.getPropertyCount(); i++) {
            SoapObject obj = (SoapObject) resultSoapObject.getProperty(i);
            items.add(DocListItem.fromSoap(obj, iconMap));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasArguments = getArguments() != null;
        // Without arguments the fragment falls back to flow 0 and type 1.
        flowId = hasArguments ? getArguments().getInt("FlowID") : 0;
        docType = hasArguments ? getArguments().getInt("NewDocDetailType")
                : 1;
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep a second onDestroy from unregistering twice. Because items
        // becomes null, getItems returns null afterwards.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        items = null;
        super.onDestroy();
    }

    public class RefreshReceiver extends ListBaseBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver sees every intent first; only the refresh action also triggers
            // refreshData here.
            super.onReceive(context, intent);
            if ("hf.iOffice.newDoc.Refresh".equals(intent.getAction()))
                refreshData();
        }
    }

    /**
     * 打开新文单据详情
     */
    public final void openDetail(String newDocId) {
        Intent intent = new Intent(getActivity(), NewDocDetailActivity.class);
        intent.putExtra("newDocID", newDocId);
        startActivity(intent);
    }
}
