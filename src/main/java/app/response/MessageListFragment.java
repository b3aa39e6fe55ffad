/*
 * Shows a paged list of messages fetched by a SOAP request, with filter fields taken from the
 * fragment arguments and from EventBus events. onCreate reads the message type, tab, fragment
 * index and search text stored by the factory methods and registers with EventBus. loadPage builds
 * a request from the filter fields and hands each page to the paged base through onDataLoaded. The
 * MessageDetailArgs handler resets the flags, calls applyFilter to map type and tab onto them,
 * then refreshes. Opening an item starts a detail or draft screen, and onActivityResult copies the
 * returned extras back onto the matching item in place.
 */
package app.response;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hf.iOffice.R;

import app.soap.callback.SoapTask;
import app.download2.LoadCallback;
import model2.ErrorResult;
import app.message.request.MessageItem;
import app.message.request.MsgListRequest;
import app.paging.PagedListFragment;
import app.route.MessageDetailArgs;
import app.route.MessageIdArgs;
import app.route.RefreshEvent2;
import app.settingscache.SettingsCache;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.message.v2.avtivity.MessageAddActivity;
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity;
import hf.iOffice.module.message.v2.model.MsgListResponseModel;
import hf.iOffice.module.message.v2.model.MsgType;
import hf.iOffice.module.message.v2.model.ReceiveType;
import hf.iOffice.module.message.v3.activity.MessageInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表片段
 */
public class MessageListFragment extends PagedListFragment<MessageItem> {

    //数据加载任务
    public SoapTask loadTask;

    //消息类型
    public int msgType = 0;

    //消息标签
    public int tabIndex = 0;

    //消息状态
    public int statusFilter = 0;

    //片段索引
    public int fragmentIndex = 0;

    //是否查询已读
    public  boolean showRead = true;

    //是否只显示已确认
    public  boolean confirmedOnly = false;

    //是否只显示未读
    public  boolean unreadOnly =false;

    //搜索内容
    public  String searchText = "";

    //带搜索内容创建
    public static MessageListFragment newInstanceWithSearch(int msgType, int tabIndex,int fragmentIndex, String searchText) {
        // Both factories use the same argument keys that onCreate reads back; if a key string
        // differs, that field keeps its default.
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("iMsgDetailType", msgType);
        args.putInt("iTabhostIndex", tabIndex);
        args.putInt("fragmentIndex",fragmentIndex);
        args.putString("searchText", searchText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the search variant but with an empty search text, so onCreate gets a non-null string
     * from either factory.
     */
    public static MessageListFragment newInstance(int msgType, int tabIndex,int fragmentIndex) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("iMsgDetailType", msgType);
        args.putInt("iTabhostIndex", tabIndex);
        args.putInt("fragmentIndex",fragmentIndex);
        args.putString("searchText","");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadPage(int pageIndex) {
       //请求数据
        MsgListRequest request = new MsgListRequest( searchText,  pageIndex,  10,  msgType,  statusFilter,  unreadOnly,  showRead,  confirmedOnly,  0);
        // Page size is fixed at 10, and the filter fields are read when the request is built, so a
        // change from applyFilter reaches only later pages or a refresh. The task is kept so
        // onDestroyView can cancel a load still running.
        loadTask = Utility.sendRequest(getActivity(), request, new LoadCallback<MsgListResponseModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MsgListResponseModel result) {
                // The server's total is set before the items are handed over, so the paged base
                // has the total when it receives the page.
                setTotalCount(result.totalItem);
                LoginInfo empInfo = LoginInfo.getInstance(getContext());
                //非本人且未确认的消息标记为选中
                for (MessageItem item : result.itemList) {
                    // For example, with logged-in empId 7, an item from empId 9 with confirmFlag 0
                    // is selected, while one from empId 7, or one with confirmFlag 1, is not.
                    item.setSelected(item.getEmpId() != empInfo.getEmpId() && item.getConfirmFlag() == 0);
                }
                // pageIndex is the loadPage parameter captured by the callback, so results land on
                // the page they were requested for.
                onDataLoaded(pageIndex, result.itemList);
            }

            // Failures are not passed on, and onDataLoaded is not called for that page.
            @Override
            public void onError(ErrorResult error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //将指定消息标记为已读
    public final void markItemRead(int msgId) {
        // Clears the seal flag on the first item with this id whose flag is 1 and redraws the
        // whole list. An item with that id whose flag is already 0 does not stop the scan.
        int count = getItems().size();
        for (int i = 0; i < count; i++) {
            MessageItem item = getItems().get(i);
            if (item.getMsgId() == msgId) {
                if (item.getSealFlag() == 1) {
                    item.setSealFlag(0);
                    if (getRecyclerView().getAdapter() != null) {
                        getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    //根据消息类型和标签设置过滤条件
    public void applyFilter() {
        // Indexes the enum by ordinal, so msgType must be between 0 and the count of constants
        // minus one, or an ArrayIndexOutOfBoundsException is thrown; the receive branch indexes
        // ReceiveType by tabIndex the same way.
        MsgType type = MsgType.values()[this.msgType];
        switch (type) {
            case MsgTypeUnderway:
            case MsgTypeFinish: {
                // For these two types the tab index passes straight through as the status filter,
                // for example tab 2 gives statusFilter 2.
                this.statusFilter = this.tabIndex;
                break;
            }
            case MsgTypeReceive: {
                ReceiveType label = ReceiveType.values()[this.tabIndex];
                switch (label) {
                    // Each receive tab sets all three flags, so nothing carries over from the tab
                    // shown before.
                    case ReceiveTypeUnRead :
                        this.unreadOnly = true;
                        this.showRead = false;
                        this.confirmedOnly = false;
                        break;
                    // Differs from the unread case only in unreadOnly being false.
                    case ReceiveTypeUnconfirmed :
                        this.unreadOnly = false;
                        this.showRead = false;
                        this.confirmedOnly = false;
                        break;
                    case ReceiveTypeConfirmed :
                        this.unreadOnly = false;
                        this.showRead = true;
                        this.confirmedOnly = true;
                        break;
                    case ReceiveTypeAll :
                        this.unreadOnly = false;
                        this.showRead = true;
                        this.confirmedOnly = false;
                        break;
                }
                break;
            }
            case MsgTypeSend: {
                // For sent messages the NiOffice group always shows read messages without the
                // confirmed-only limit. Other groups change flags only on tab 2 and keep the
                // current values on other tabs. unreadOnly is never touched in this branch.
                if (ServiceSetting.getInstance(getActivity()).getGroup() == OaApplication.OAGroup.NiOffice) {
                    showRead = true;
                    confirmedOnly = false;
                } else {
                    if (this.tabIndex == 2) {
                        showRead = true;
                        confirmedOnly = false;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemSelected(MessageItem item) {
        // A status of -1 opens the item through MessageAddActivity.newDraftIntent with request
        // code 1; any other status opens a detail screen with request code 2.
        if (item.getStatus() != -1) {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);

            // The same style check picks the layout in getItemLayoutId, so the detail screen
            // changes along with the list style.
            if(SettingsCache.Companion.getInstance().isSpecialStyle(requireContext())){
                intent = new Intent(getActivity(), MessageInfoActivity.class);
            }
            intent.putExtra("iMsgID", item.getMsgId());
            // isFullScroll is set to false only in fragment index 0 and only for an item whose
            // seal flag is 1.
            if (this.fragmentIndex == 0 && item.getSealFlag() == 1) {
                intent.putExtra("isFullScroll", false);
            }
            intent.putExtra("fragmentIndex",fragmentIndex);
            startActivityForResult(intent, 2);
        } else {
            startActivityForResult(MessageAddActivity.newDraftIntent(getActivity(), item.getMsgId()), 1);
        }
        // Runs after either screen is started, so the item is updated locally whichever branch was
        // taken.
        markItemRead(item.getMsgId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(MessageIdArgs data) {
        // Refreshes only when the event's id matches a loaded item; ids not in this list are
        // ignored.
        int count = getItems().size();
        for (int i = 0; i < count; i++) {
            MessageItem item = getItems().get(i);
            if (item.getMsgId() == data.getMsgId()) {
                refresh();
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(MessageDetailArgs args) {
        // Only fragment index 0 reacts. The three flags are cleared first because the sent-message
        // branch of applyFilter can leave them untouched, for example on tab 0 outside the
        // NiOffice group, where all three stay false.
        if (this.fragmentIndex == 0) {
            this.showRead=false;
            this.confirmedOnly = false;
            this.unreadOnly = false;
            this.tabIndex = args.getTabHostIndex();
            this.msgType = args.getMsgDetailType();
            this.applyFilter();
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(RefreshEvent2 event) {
        // Reloads on every event of this type, with no check of its contents.
        refresh();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled. Extras missing from the returned intent fall back to 0,
        // or to null for the two strings.
        if (resultCode == 2) {
            try {
                int iMsgID = data.getIntExtra("iMsgID", 0);
                // An id of 0 or below, including a missing extra, leaves the list unchanged.
                if (iMsgID <= 0) {
                    return;
                }
                MessageItem item = null;
                int count = getItems().size();
                for (int i = 0; i < count; i++) {
                    if (getItems().get(i).getMsgId() == iMsgID) {
                        item = getItems().get(i);
                        break;
                    }
                }
                if (item != null) {
                    int mIsSealFlag = data.getIntExtra("mIsSealFlag", 0);
                    // Keeps the seal count in step with the flag. For example, with a count of 3,
                    // a flag going from 1 to 0 makes it 4, and a flag going from 0 to 1 makes it
                    // 2. When the flags already match, the count is left alone.
                    if (item.getSealFlag() == 1 && mIsSealFlag == 0) {
                        item.setSealFlag(0);
                        item.setSealFragCount(item.getSealFragCount() + 1);
                    } else if (item.getSealFlag() == 0 && mIsSealFlag == 1) {
                        item.setSealFlag(1);
                        item.setSealFragCount(item.getSealFragCount() - 1);
                    }
                    item.setConfirmFlag(data.getIntExtra("mIsConfirm", 0));
                    item.setLastReplyEmpId(data.getIntExtra("mLastReplyEmpId", 0));
                    item.setLastReplyEmpName(data.getStringExtra("mLastReplyEmpName"));
                    item.setLastReplyContent( data.getStringExtra("mLastReplyContent"));
                    item.setStatus(data.getIntExtra("mStatus", 0));
                    item.setReplyCount(data.getIntExtra("mReplyCount", 0));
                    item.setSendEmpCount(data.getIntExtra("mSendEmpCount", 0));
                    item.setAttCount(data.getIntExtra("mAttCount", 0));
                    if (getRecyclerView().getAdapter() != null) {
                        getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, such as one from a null result intent, is logged
                // and does not propagate.
                LogHelper.logError(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods can still
        // receive events after onDestroyView.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            this.msgType = args.getInt("iMsgDetailType");
            this.tabIndex = args.getInt("iTabhostIndex");
            this.fragmentIndex = args.getInt("fragmentIndex");
            this.searchText = args.getString("searchText");
        }
        // Paging starts at page 1.
        setCurrentPage(1);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending load, if there is one, when the view is torn down.
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getRecyclerView().setBackgroundResource(R.color.background_v3);
    }

    //列表项数据绑定变量 id
    @Override
    public int getItemBrId() {
        // Chosen by the same style check as getItemLayoutId, so each layout is paired with its own
        // binding variable id.
        if(SettingsCache.Companion.getInstance().isSpecialStyle(requireContext())){
            return 32;
        }
        return 35;
    }

    @Override
    public int getItemLayoutId() {
        if(SettingsCache.Companion.getInstance().isSpecialStyle(requireContext())){
            return R.layout.adapter_messagelist_inbox;
        }
        return R.layout.adapter_newstyle_messagelist_adapter;
    }
}
