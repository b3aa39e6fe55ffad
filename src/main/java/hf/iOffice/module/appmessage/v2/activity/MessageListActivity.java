/*
 * Lists the locally stored notifications of one type for the signed-in employee, appending a page
 * at a time through the base class's paging hooks. Each load also clears the pushed notification.
 * The notificationType field is re-read from the intent in several places, because the base
 * onCreate calls createAdapter before this class sets the field. For the torvetor type the screen
 * adds a banner, a coin menu and a thumb action, and fetches the coin items for the loaded records
 * from a web service. Taps open a detail screen chosen by type. A long press enters a multi-select
 * mode with select-all and delete, which share the adapter's selected-id map.
 */
package hf.iOffice.module.appmessage.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.db.sqlite.model.NotificationInfo.NotificationType;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import coin.CoinItem2;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.forum.v2.view.ForumDetailActivity;
import hf.iOffice.module.questionnaire.view.HrtrQuestionnaireDetailActivity;
import com.valdavo.m2.module.torvetor.widget.cycleViewPager.CycleViewPager;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import androidx.core.app.NotificationManagerCompat;
import ui.loadmore.LoadMoreAdapter;
import app.message.ui2.NotificationAdapter;
import app.soap.callback.SoapCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class MessageListActivity extends MsgBaseActivity {
    /**
     * Built once in createAdapter and reused on every later call.
     */
    public NotificationAdapter adapter;
    /**
     * Replaced wholesale by each GetAppMsgTorveTor response, then handed to the adapter as
     * rankings.
     */
    public List<CoinItem2> coinItems = new ArrayList<>();
    public NotificationType notificationType;
    public static final String EXTRA_TYPE = "Type";
    /**
     * Carries the employee selection into the picker and back out to the send-coin route.
     */
    public ArrayList<SelEmpEntity> selEmpEntities = new ArrayList<>();
    /**
     * Passed to startActivityForResult, while onActivityResult compares against the literal 1.
     */
    public final int requestCode = 1;
    /**
     * Created lazily by getItems; the adapter is given this same list object.
     */
    public List<NotificationInfo> notifications;

    /**
     * Appends the next page to the list and reads the total once per reload, since reloadData
     * resets totalCount to -1. It then clears the pushed notification and, for torvetor, asks for
     * the coin data of the loaded records.
     */
    @Override
    public void loadNotifications() {
        // With mValue 2 and empId 15 this yields " type = 2 and empId = 15 ".
        String query = String.format(Locale.getDefault(), " %s = %d and %s = %d ", "type", notificationType.mValue, "empId", LoginInfo.getInstance(this).getEmpId());
        List<NotificationInfo> infos = queryNotifications(notifications, query);
        if (infos != null && infos.size() > 0)
            notifications.addAll(infos);
        if (totalCount == -1)
            totalCount = NotificationInfo.getNotificationTypeCount(this, LoginInfo.getInstance(this).getEmpId(), notificationType);

        // Sends a broadcast with the action "hf.iOffice.pn.clear" after each page load.
        Intent intent = new Intent("hf.iOffice.pn.clear");
        sendBroadcast(intent);

        NotificationManagerCompat loader = NotificationManagerCompat.from(this);
        // Cancels the status-bar notification whose id is the notification_logo resource value.
        loader.cancel(R.drawable.notification_logo);
        notificationType = NotificationType.values()[getIntent().getIntExtra(EXTRA_TYPE, 0)];
        // Every loaded item is gathered, not just the new page, skipping the three fixed keys that
        // the click listener routes separately. With mode ids "12", "yearRanking", "30" the
        // builder holds "12,30,".
        if (notificationType == NotificationType.NotiTypeTorveTor) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < notifications.size(); i++) {
                if (!notifications.get(i).getModeId().equals("yearRanking") && !notifications.get(i).getModeId().equals("monthRanking") && !notifications.get(i).getModeId().equals("jcbexchange")) {
                    builder.append(notifications.get(i).getModeId());
                    builder.append(",");
                }
            }
            String ids = builder.toString();
            // Drops the trailing comma, turning "12,30," into "12,30"; nothing is trimmed when no
            // id was appended.
            if (!ids.equals("")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            loadTorveTorItems(ids);
        }
    }

    /**
     * Sends the comma-joined ids as "idsString". Start, error and timeout do nothing, so a failed
     * call leaves coinItems as they were.
     */
    public final void loadTorveTorItems(String ids) {
        String[] para = {"idsString"};
        String[] value = {ids};
        Utility.callWebService(this, para, value, "GetAppMsgTorveTor", new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(SoapObject result) {
                // The children of GetAppMsgTorveTorResult replace the contents of coinItems, one
                // CoinItem2 each, and the whole list is then handed to the adapter.
                SoapObject listObject = (SoapObject) result.getProperty("GetAppMsgTorveTorResult");
                coinItems.clear();
                for (int i = 0; i < listObject.getPropertyCount(); i++) {
                    SoapObject soapObject = (SoapObject) listObject.getProperty(i);
                    coinItems.add(new CoinItem2(soapObject));
                }
                adapter.setRankings(coinItems);
            }

            @Override
            public void onError(SOAP_STATE error) {
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    /**
     * Builds the banner from ';'-separated titles. Titles A;B;C give views C, A, B, C, A, so n
     * titles make n+2 views.
     */
    public final void setupCycleViewPager(){
        cycleViewPager.setVisibility(View.VISIBLE);
        String strTitles = "";
        String[] pageList = strTitles.split(";");
        List<ImageView> views = new ArrayList<>();
        //因为ViewPager循环的原因，所以要在最后多加一页作为第一页，然后第一页又加一次最后一页，这样跳完后要切换刷新一下，尴尬的臣妾。
        List<String> titles = Arrays.asList(pageList);
        views.add(CalendarIconHelper.loadBanner(this, R.drawable.blank, titles.get(titles.size() - 1)));
        for (int i = 0; i < pageList.length; i++) {
            views.add(CalendarIconHelper.loadBanner(this, R.drawable.blank, titles.get(i)));
        }
        views.add(CalendarIconHelper.loadBanner(this, R.drawable.blank, titles.get(0)));
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, titles, cycleItemClickListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Banner taps are accepted but do nothing.
     */
    public CycleViewPager.OnItemClickListener cycleItemClickListener = (title, position, imageView) -> {
    };


    /**
     * Handles the employee picker started from CoinMenuItemListener. Only positive result codes
     * are read, so RESULT_OK (-1) and RESULT_CANCELED (0) do nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode > 0) {
                ArrayList<SelEmpEntity> newSelectList = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                selEmpEntities.clear();
                // The returned list replaces the whole selection before it is forwarded to the
                // send-coin route.
                selEmpEntities.addAll(newSelectList);
                ARouter.getInstance().build("/jcb/sendCoin").withSerializable("SelEmpEntities", selEmpEntities).navigation();

            }
        }
    }

    /**
     * super.onCreate runs first and already builds the list and the adapter. The action-bar title
     * is then picked by type, with any unlisted type falling back to the system-message title.
     * Only torvetor also shows the banner and recolours the action bar.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        notificationType = NotificationType.values()[type];
        if (getSupportActionBar() != null){
            if (notificationType == NotificationType.NotiTypeBord) {
                getSupportActionBar().setTitle(R.string.todo_title_bord);
            } else if (notificationType == NotificationType.NotiTypeMsg) {
                getSupportActionBar().setTitle(R.string.lblMessage);
            } else if (notificationType == NotificationType.NotiTypeQuestion) {
                getSupportActionBar().setTitle(R.string.todo_title_question);
            } else if (notificationType == NotificationType.NotiTypeTorveTor) {
                getSupportActionBar().setTitle(R.string.jcb);
                setupCycleViewPager();
                CalendarIconHelper.initActionBarStyle(this, R.color.torveTor_titleBar_color);
            } else if (notificationType == NotificationType.NotiTypeForum) {
                getSupportActionBar().setTitle(R.string.forum);
            } else
                getSupportActionBar().setTitle(R.string.todo_title_sys_msg);
        }
    }

    /**
     * Only the torvetor screen inflates a menu; returning false for other types shows no options
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (notificationType == NotificationType.NotiTypeTorveTor) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_torvetor, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The popup is anchored to the view of the coin action itself.
        if (item.getItemId() == R.id.action_myjccoin) {
            PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.action_myjccoin));
            popupMenu.inflate(R.menu.menu_torvetor_sendmyjctocao);
            popupMenu.setOnMenuItemClickListener(new CoinMenuItemListener());
            popupMenu.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * "My coin" opens the coin index route. "To send" opens the employee picker in single-select
     * mode with the current selection, and its result arrives in onActivityResult. It always
     * returns false.
     */
    public class CoinMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_my_coin:
                    ARouter.getInstance().build("/jcb/index").navigation();
                    break;
                case R.id.action_tosend_coin:
                    Intent intent = new Intent(MessageListActivity.this, SelectEmpTabHostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SelEmpEntities", selEmpEntities);
                    intent.putExtras(bundle);
                    intent.putExtra("ReturnType", 1);
                    intent.putExtra("bSingle", true);
                    intent.putExtra("bChangeColor", true);
                    startActivityForResult(intent, requestCode);
                    break;
            }
            return false;
        }
    }

    /**
     * Called by the base onCreate, by the scroll listener and by requestPage, so it must return
     * the same adapter each time. The type is read from the intent because the base onCreate calls
     * this before onCreate sets the field. Only torvetor gets the extra flag and the thumb
     * listener.
     */
    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter() {
        notificationType = NotificationType.values()[getIntent().getIntExtra(EXTRA_TYPE, 0)];
        if (adapter == null) {
            if (notificationType == NotificationType.NotiTypeTorveTor) {
                adapter = new NotificationAdapter(this, getItems(), true);
                adapter.setThumbListener(new AttitudeSendListener());
            } else
                adapter = new NotificationAdapter(this, getItems());
            adapter.setOnItemClickListener(new NotificationClickListener());
            adapter.setItemLongClickListener(new NotificationLongClickListener());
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

    /**
     * Sends the tapped item's mode id, parsed as an int, as "jcbId"; only a successful response
     * updates the matching coin item.
     */
    public class AttitudeSendListener implements NotificationAdapter.ThumbActionListener {
        @Override
        public void onThumbClick(int position) {
            int id = Integer.parseInt(getItems().get(position).getModeId());
            String[] para = {"jcbId"};
            String[] values = {id + ""};
            Utility.callWebService(MessageListActivity.this, para, values, "JcbSendAttitudeAddup", new SoapCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(SoapObject result) {
                    markItemReadById(id);
                }

                @Override
                public void onError(SOAP_STATE error) {

                }

                @Override
                public void onTimeout() {

                }
            });
        }
    }

    /**
     * Updates only the first coin item with this id whose attitude is not yet sent: the flag is
     * set and the count goes up by one, e.g. 4 to 5. A repeat for the same id finds the flag set
     * and changes nothing.
     */
    public final void markItemReadById(int id) {
        for (int i = 0, size = coinItems.size(); i < size; i++) {
            CoinItem2 item = coinItems.get(i);
            if (item.getDetail().getId() == id && !item.isAttitudeSent()) {
                item.setAttitudeSent(true);
                item.getDetail().setAttitudeCount(item.getDetail().getAttitudeCount() + 1);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Acts only outside select mode. It shows the top and bottom bars and toggles the pressed item
     * in the adapter's selected map. It then wires the cancel, select-all and delete handlers,
     * which capture that map and are set again on each entry into select mode.
     */
    public class NotificationLongClickListener implements NotificationAdapter.ItemLongClickListener {
        @Override
        public void onItemLongClick(View view, int position) {
            if (!selectMode) {
                RelativeLayout top = findViewById(R.id.Select_operation_top);
                LinearLayout bottom = findViewById(R.id.Select_operation_bottom);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                selectMode = true;
                //这里是添加当前的选中项目
                final HashMap<Integer, Boolean> ids = adapter.getSelectedIds();
                NotificationInfo info = notifications.get(position);
                if (ids.containsKey(info.getId()))
                    ids.remove(info.getId());
                else
                    ids.put(info.getId(), true);

                // Three selected shows "已选择3项"; an empty selection shows "请选择".
                selectedCountText.setText(ids.size() > 0 ? "已选择" + ids.size() + "项" : "请选择");
                adapter.notifyDataSetChanged();
                TextView cancel = findViewById(R.id.btn_so_top_right);
                cancel.setOnClickListener(v1 -> {
                    selectMode = false;
                    ids.clear();
                    top.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                });

                // The select-all label reflects whether the selection covers every loaded
                // notification.
                if (ids.size() == notifications.size()) {
                    selectAllText.setText("取消全选");
                }else
                    selectAllText.setText("全选");
                // The label text doubles as the state: showing "取消全选" clears the map, otherwise
                // every loaded id is added.
                selectAllText.setOnClickListener(v1 -> {
                    if (selectAllText.getText().toString().equals("取消全选"))
                    {
                        ids.clear();
                        selectAllText.setText("全选");
                    } else {
                        for (int i = 0; i < notifications.size(); i++) {
                            ids.put(notifications.get(i).getId(), true);
                        }
                        selectAllText.setText("取消全选");
                    }
                    selectedCountText.setText(ids.size() > 0 ? "已选择" + ids.size() + "项" : "请选择");
                    adapter.notifyDataSetChanged();
                });

                TextView btnLink = findViewById(R.id.Select_operation_bottom_del);

                // Deletes the selected records from the database, leaves select mode, then
                // reloadData clears the list and totalCount and loads again from the start.
                btnLink.setOnClickListener((v) -> {

                    Set<Integer> set = ids.keySet();
                    Iterator it = set.iterator();
                    List<Integer> idList = new ArrayList<>();
                    while (it.hasNext()) {
                        // The raw iterator yields Object, so each key goes through its string form
                        // back to an int.
                        int i = Integer.parseInt(it.next() + "");
                        idList.add(i);
                    }
                    NotificationInfo.delMsgs(MessageListActivity.this, idList);
                    selectMode = false;
                    ids.clear();
                    top.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                    reloadData();
                });
            }

        }
    }

    /**
     * Outside select mode it opens a target chosen by type. Board, question, message and forum
     * items use the mode id as a numeric id. Torvetor items route the three fixed keys to ranking
     * or exchange screens and any other id to the info route; unlisted types do nothing. In select
     * mode a tap toggles the item the same way a long press does.
     */
    public class NotificationClickListener implements LoadMoreAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (!selectMode) {
                NotificationInfo info = getItems().get(position);
                try {
                    switch (notificationType) {
                        case NotiTypeBord:
                            int noticeId = Integer.parseInt(info.getModeId());
                            Navigator.openNotificationDetail(MessageListActivity.this, noticeId);
                            break;
                        case NotiTypeQuestion:
                            Intent intent = new Intent(MessageListActivity.this, HrtrQuestionnaireDetailActivity.class);
                            intent.putExtra("QuestionID", Integer.parseInt(info.getModeId()));
                            startActivity(intent);
                            break;
                        case NotiTypeMsg:
                            int id = Integer.parseInt(info.getModeId());
                            Navigator.openMessageDetail(MessageListActivity.this, id);
                            break;

                        case NotiTypeForum:
                            Intent forumIntent = new Intent(MessageListActivity.this, ForumDetailActivity.class);
                            forumIntent.putExtra("PostID", Integer.parseInt(info.getModeId()));
                            startActivity(forumIntent);
                            break;

                        case NotiTypeTorveTor:
                            switch (info.getModeId()) {
                                case "yearRanking":
                                    ARouter.getInstance().build("/jcb/yearRank").navigation();
                                    break;
                                case "monthRanking":
                                    ARouter.getInstance().build("/jcb/monthRank").navigation();
                                    break;
                                case "jcbexchange":
                                    ARouter.getInstance().build("/jcb/exchangeHistory").navigation();
                                    break;
                                default:
                                    ARouter.getInstance().build("/jcb/info").withInt("torveTorId", Integer.parseInt(info.getModeId())).navigation();
                                    break;
                            }
                            break;

                    }
                } catch (Exception e) {
                    // Any failure while routing, such as a mode id that is not a number, shows the
                    // unknown-error notice.
                    showNotice(R.string.unknownError);
                }
            } else {
                HashMap<Integer, Boolean> ids = adapter.getSelectedIds();
                NotificationInfo selectInfo = getItems().get(position);
                if (ids.containsKey(selectInfo.getId()))
                    ids.remove(selectInfo.getId());
                else
                    ids.put(selectInfo.getId(), true);

                selectedCountText.setText(ids.size() > 0 ? "已选择" + ids.size() + "项" : "请选择");
                // Keeps the select-all label in step with the selection after each toggle.
                if (ids.size() == getItems().size()) {
                    selectAllText.setText("取消全选");
                }else
                    selectAllText.setText("全选");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
