/*
 * Shows a paged list of messages loaded by the "GetMsgList" web-service call. The "type" and
 * "detailType" arguments are read in onCreate, and resetPaging turns them into filter flags that
 * setLoadingState sends with each request. Each result row becomes a MessageItem whose icon is
 * resolved through iconMap. Opening a row posts a MessageIdHolder event, which this fragment's own
 * handler also receives to refresh that row's icon and subject. RefreshEvent2 events and a result
 * from the draft editor reload the list.
 */
package hf.iOffice.deprecated.v65.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.hf.iOffice.R;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.deprecated.v65.activity.MessageDetailActivity;
import hf.iOffice.module.base.ListBaseFragment;
import hf.iOffice.module.message.v2.avtivity.MessageAddActivity;

import app.adapter2.MessageAdapter;
import app.message.request.MessageItem;
import app.route.MessageIdHolder;
import app.route.RefreshEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

/**
 * 系统通知列表
 */
public class MessageListFragment extends ListBaseFragment {

    /**
     * The ordinal is what travels: detailType holds it, resetPaging and openMessage compare
     * against it, and the request sends ordinal + 1 as sType.
     */
    public enum MsgType {
        MsgTypeReceive, //收件箱
        MsgTypeSend, //发件箱
        MsgTypeUnderway, //在办
        MsgTypeFinish, //已办
        MsgTypeSearch, //搜索
        MsgTypeAdd,  //发内部消息
        MsgTypeTrash,  //删除
        MsgTypeDraft
    }

    /**
     * MsgType ordinal from the "detailType" argument; a value outside 0–7 makes
     * MsgType.values()[detailType] throw in resetPaging.
     */
    public int detailType = 0;
    /**
     * Sub-list index from the "type" argument; resetPaging maps it to the show flags or copies it
     * into showType.
     */
    public int listType = 0;
    public int showType = 0;
    public int ifType = 0;
    public boolean showAll = false;
    public boolean showFinishedOnly = false;
    public boolean showUnSeal = false;
    /**
     * Maps icon file names from the service to drawable ids; it is rebuilt on every resetPaging
     * before rows are parsed with it.
     */
    public HashMap<String, Object> iconMap;

    public List<MessageItem> items = new ArrayList<>();

    /**
     * @param type       列表显示类型
     * @param detailType MsgType
     */
    public static MessageListFragment newInstance(int type, int detailType) {
        MessageListFragment instance = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("detailType", detailType);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void resetPaging() {
        super.resetPaging();
        // Rebuilt here, so appendListData always sees a filled map after a reset.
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

        // Each message type reads listType differently, e.g. receive with listType 2 sends
        // showAll=true and showFinishedOnly=true. A listType without a case leaves the flags as
        // they were.
        switch (MsgType.values()[detailType]) {
            case MsgTypeReceive:
                switch (listType) {
                    case 0:
                        showUnSeal = true;
                        showAll = false;
                        showFinishedOnly = false;
                        break;
                    case 1:
                        showUnSeal = false;
                        showAll = false;
                        showFinishedOnly = false;
                        break;
                    case 2:
                        showUnSeal = false;
                        showAll = true;
                        showFinishedOnly = true;
                        break;
                    case 3:
                        showUnSeal = false;
                        showAll = true;
                        showFinishedOnly = false;
                        break;
                }
                break;

            case MsgTypeSend:
                 // For the NiOffice group the send box always shows everything, whatever listType
                 // is.
                 if (ServiceSetting.getInstance(getActivity()).getGroup() == OaApplication.OAGroup.NiOffice) {
                     showAll = true;
                     showFinishedOnly = false;
                } else {
                    switch (listType) {
                        case 0:
                            showAll = false;
                            showFinishedOnly = false;
                            break;
                        case 1:
                            showAll = true;
                            showFinishedOnly = true;
                            break;
                        case 2:
                            showAll = true;
                            showFinishedOnly = false;
                            break;
                    }
                }
                break;
            case  MsgTypeUnderway:
            case  MsgTypeFinish:
            case  MsgTypeTrash:
                // These types send listType unchanged as iShowType instead of the boolean flags.
                showType = listType;
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Rows are mapped by position in items, so the adapter must show items in the same order.
        MessageItem item = items.get(position);
        openMessage(item.getMsgId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(MessageIdHolder holder) {
        // Also receives the event that openMessage posts, so a row opened here is updated at once.
        updateItemState(holder.getMsgId());
    }

    @Override
    public void createAdapter() {
        adapter = new MessageAdapter(getActivity(), items);
        listView.setAdapter((MessageAdapter) adapter);
    }

    @Override
    public void appendListData(SoapObject result) {
        for (int i = 0; i < result.getPropertyCount(); i++) {
            SoapObject resultSub = (SoapObject) result.getProperty(i);
            // Each child property of the SOAP result is one message; rows are appended, so the
            // first page relies on loadData having cleared the list.
            MessageItem item = MessageItem.fromSoapWithStatusMap(resultSub, this.iconMap);
            items.add(item);
        }
    }

    @Override
    public void loadData() {
        items.clear();
    }

    @Override
    public void setLoadingState(int state) {
        super.setLoadingState(state);
        // State 1 requests the first page with last id 0. Later pages pass the id of the last
        // loaded row, so the server continues after it.
        int lastmsgId = state == 1 ? 0 : getLastMsgId();
        callWebService(new String[]{"SearchText", "sType", "iShowType", "iIfType", "showUnSeal",
                "bShowAll", "bShowFinishedOnly", "iLastMsgId", "iPageNum", "iPageSize", "needMsgIDList"},
                new String[]{this.searchText2,  this.detailType + 1 + "", this.showType + "", this.ifType + "",
                        this.showUnSeal + "", this.showAll + "", this.showFinishedOnly + "", lastmsgId + "",
                        state + "", "10", "false"},
                "GetMsgList");
    }

    @Override
    public List<?> getItems() {
        return items;
    }


    @Override
    public void initViews() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(RefreshEvent2 event) {
        reloadOnSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used only for the draft editor in openMessage, so a result of 1 from
        // there reloads the list.
        if (requestCode == 1 && resultCode == 1) {
            reloadOnSearch();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        listType = (args != null) ? args.getInt("type") : 0;
        detailType = (args != null) ? args.getInt("detailType") : 0;
    }

    @Override
    public void onDestroy() {
        // Nulling the list makes updateItemState and getLastMsgId fall back to doing nothing or to
        // 0 once the fragment is gone.
        items = null;
        super.onDestroy();
    }

    /**
     * 尝试更新具体的某一项通知
     *
     * @param messageId
     */
    public final void updateItemState(int messageId) {
        if (items == null)
            return;
        //遍历
        int size = items.size();
        // Stops at the first row with the id. The adapter is notified even when the subject had no
        // prefix.
        for (int i = 0; i < size; i++) {
            MessageItem item = items.get(i);
            if (item.getMsgId() == messageId) {
                //调整一下icon
                String nodeTitle = items.get(i).getSubject();
                //如果标题中带(未开始)前缀
                if (nodeTitle.startsWith("(未开始)")) {
                    // The prefix "(未开始)" is five characters, so substring(5) removes exactly it,
                    // e.g. "(未开始)Plan" becomes "Plan".
                    nodeTitle = nodeTitle.substring(5);
                    item.setImportance(R.drawable.send);
                    item.setSubject(nodeTitle);
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public final int getLastMsgId() {
        int result = 0;
        // An empty or released list gives 0, the same value used for a first page.
        if (items != null && items.size() != 0) {
            //拿到最后一条数据
            result = items.get(items.size() - 1).getMsgId();
        }
        return result;
    }

    public void openMessage(int messageId) {
        //通知观察者
        EventBus.getDefault().post(new MessageIdHolder(messageId));
        // Drafts open in the editor for a result with request code 1; every other type opens the
        // read-only detail screen.
        if (detailType != MsgType.MsgTypeDraft.ordinal()) {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            intent.putExtra("iMsgID", messageId);
            startActivity(intent);
        } else {
            Intent intent = MessageAddActivity.newDraftIntent(getActivity(), messageId);
            startActivityForResult(intent, 1);
        }
    }
}
