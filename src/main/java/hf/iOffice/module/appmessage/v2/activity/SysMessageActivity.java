/*
 * Shows the logged-in employee's system notifications in a list and lets the user select and
 * delete them. loadNotifications fills the shared notifications list. getItems creates that list
 * lazily, and createAdapter hands it to a single NotificationAdapter, whose selectedIds map holds
 * the selection. A long press enters select mode, shows the top and bottom action bars and wires
 * the cancel, select-all and delete buttons. While select mode is on, a tap toggles one item, and
 * deletion goes through NotificationInfo.delMsgs followed by a reload.
 */
package hf.iOffice.module.appmessage.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;

import app.data.NotificationDao;

import hf.iOffice.db.sharepreference.LoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ui.loadmore.LoadMoreAdapter;

import app.message.ui2.NotificationAdapter;

import androidx.core.app.NotificationManagerCompat;

/**
 * 系统消息（消息条目）
 */
public class SysMessageActivity extends MsgBaseActivity {
    /**
     * Backing list that the adapter and both listeners share; it is created on the first getItems
     * call and loadNotifications appends to it.
     */
    public List<NotificationInfo> notifications;
    public NotificationAdapter adapter;

    /**
     * Long-press handler that acts only while select mode is off, so a long press during a
     * selection does nothing.
     */
    public class SelectModeListener implements NotificationAdapter.ItemLongClickListener {

        @Override
        public void onItemLongClick(View v, int pos) {

            if (!selectMode) {// 如果不是多选状态
                final RelativeLayout top = findViewById(R.id.Select_operation_top);
                final LinearLayout bottom = findViewById(R.id.Select_operation_bottom);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                selectMode = true;

                // The pressed item is toggled in the adapter's selection map, which is keyed by
                // notification id and holds true for each selected item.
                final HashMap selectedIds = adapter.getSelectedIds();
                NotificationInfo noti = notifications.get(pos);
                if (selectedIds.containsKey(noti.getId()))
                    selectedIds.remove(noti.getId());
                else
                    selectedIds.put(noti.getId(), true);

                // With 3 ids selected the label reads 已选择3项; with none it falls back to 请选择.
                String text = selectedIds.size() > 0 ? "已选择" + selectedIds.size() + "项" : "请选择";
                selectedCountText.setText(text);
                adapter.notifyDataSetChanged();

                ((TextView) findViewById(R.id.btn_so_top_right)).setOnClickListener(v1 -> {
                    // Cancel leaves select mode, clears the map taken from the adapter and hides
                    // both bars before the list redraws.
                    selectMode = false;
                    selectedIds.clear();

                    top.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                });

                // The select-all label shows whether every loaded item is selected; for example,
                // long-pressing the only item in a one-item list shows 取消全选.
                if (selectedIds.size() == notifications.size()) {
                    selectAllText.setText("取消全选");
                } else {
                    selectAllText.setText("全选");
                }
                // 全选
                selectAllText.setOnClickListener(v12 -> {
                    // The button's current label decides the action, so the label must be updated
                    // on every selection change or the button would do the opposite.
                    if (selectAllText.getText().toString().equals("取消全选")) {
                        selectedIds.clear();
                        selectAllText.setText("全选");
                    } else {
                        // Selects every loaded notification by id; putting an id that is already
                        // present only rewrites its true value.
                        for (int i = 0; i < notifications.size(); i++) {
                            selectedIds.put(notifications.get(i).getId(), true);
                        }
                        selectAllText.setText("取消全选");
                    }
                    selectedCountText.setText(selectedIds.size() > 0 ? "已选择" + selectedIds.size() + "项" : "请选择");
                    adapter.notifyDataSetChanged();
                });
                // 通过id清除对应数据
                ((TextView) findViewById(R.id.Select_operation_bottom_del)).setOnClickListener(
                        v13 -> {
                            // The map's keys are raw objects, so each id is turned back into an
                            // int through its string form before deletion.
                            Iterator it = selectedIds.keySet().iterator();
                            List<Integer> ids = new ArrayList<>();
                            while (it.hasNext()) {
                                ids.add(Integer.parseInt(it.next().toString()));
                            }
                            NotificationInfo.delMsgs(SysMessageActivity.this, ids);

                            selectMode = false;
                            selectedIds.clear();

                            top.setVisibility(View.GONE);
                            bottom.setVisibility(View.GONE);
                            // After deleting, the handler leaves select mode and calls reloadData
                            // so the list is rebuilt without the removed rows.
                            reloadData();
                        }
                );
            }
        }
    }

    /**
     * Tap handler that matters only in select mode, where it toggles the tapped item and refreshes
     * the count and select-all labels; outside select mode a tap does nothing here.
     */
    public class SelectToggleListener implements LoadMoreAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View v, int pos) {

            if (selectMode) {
                final HashMap selectedIds = adapter.getSelectedIds();

                NotificationInfo noti = getItems().get(pos);
                if (selectedIds.containsKey(noti.getId()))
                    selectedIds.remove(noti.getId());
                else
                    selectedIds.put(noti.getId(), true);

                String text = selectedIds.size() > 0 ? "已选择" + selectedIds.size() + "项" : "请选择";
                selectedCountText.setText(text);

                if (selectedIds.size() == getItems().size()) {
                    selectAllText.setText("取消全选");
                } else {
                    selectAllText.setText("全选");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a filter that excludes five notification types and keeps only the current employee's
     * rows; for employee id 42 the clause ends in "and empId = 42". Rows returned by
     * queryNotifications are appended to the existing list rather than replacing it.
     */
    @Override
    public void loadNotifications() {
        // not in
        String where = String.format(Locale.getDefault(), " %s not in (%d,%d,%d,%d,%d) and %s = %d ",
                "type", NotificationInfo.NotificationType.NotiTypeBord.mValue,
                NotificationInfo.NotificationType.NotiTypeFlow.mValue,
                NotificationInfo.NotificationType.NotiTypeMsg.mValue,
                NotificationInfo.NotificationType.NotiTypeQuestion.mValue,
                NotificationInfo.NotificationType.NotiTypeTorveTor.mValue,
                "empId", LoginInfo.getInstance(this).getEmpId());
        List<NotificationInfo> msgObjList = queryNotifications(notifications, where);
        if (msgObjList != null && msgObjList.size() > 0) {
            notifications.addAll(msgObjList);
        }

        // totalCount is queried only while it still holds -1, so the count runs once until
        // something resets it.
        if (totalCount == -1) {
            totalCount = NotificationDao.countOtherTypes(this, LoginInfo.getInstance(this).getEmpId());
        }
        // After loading, the activity broadcasts the clear action and cancels the status-bar
        // notification whose id is the notification_logo drawable's resource id.
        sendBroadcast(new Intent("hf.iOffice.pn.clear"));
        NotificationManagerCompat.from(this).cancel(R.drawable.notification_logo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.todo_title_sys_msg);
        }
    }

    /**
     * The adapter is built and wired to both listeners only once; later calls return the same
     * instance.
     */
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        if (adapter == null) {
            adapter = new NotificationAdapter(this, getItems());
            adapter.setOnItemClickListener(new SelectToggleListener());
            adapter.setItemLongClickListener(new SelectModeListener());
        }
        return adapter;
    }

    @Override
    public List<NotificationInfo> getItems() {
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        return notifications;
    }
}
