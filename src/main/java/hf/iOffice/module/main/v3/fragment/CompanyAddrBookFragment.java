/*
 * Shows the company address book as a flat list of branch, department and employee rows that
 * expand and collapse in place, plus entry points for the frequent, personal and department books.
 * performSearch builds an SQL condition for BranchDepEmpList, rebuildItems turns the result into
 * string maps in the shared items list that the adapter displays, and toggleItem inserts or
 * removes child rows under a tapped row by comparing indent levels. onStart registers with
 * EventBus and loads the list unless a sync is running; TypeProgressArgs events swap the list for
 * a progress view, and SyncDoneEvent brings the list back. onCreate reads the two show-flags that
 * initViews, bindListeners and the options menu rely on, so it runs before the view is built.
 */
package hf.iOffice.module.main.v3.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.addrBookPersonal.v2.activity.PersonalAddrBookList;
import hf.iOffice.service.DataSynchronizationService;

import addressbook2.AddressListAdapter;
import app.data.DeskTopShowDao;
import app.route.SyncDoneEvent;
import app.route.TypeProgressArgs;
import company.addrbook.SearchListActivity;
import app.messaging.ContactActionViewModel;
import watermark.WaterMarkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录<br>
 * 1.个人通讯录<br>
 * 2.单位通讯录
 */
public class CompanyAddrBookFragment extends SearchListActivity {
    /**
     * oftenLayout is always looked up; personalLayout and depLayout are only looked up when at
     * least one show-flag is on, otherwise they stay null.
     */
    public LinearLayout oftenLayout, personalLayout, depLayout;

    // list data
    public BranchDepEmpList[] empList;
    /**
     * Built over the shared items list, so every change to items must be followed by
     * notifyDataSetChanged for the rows to refresh.
     */
    public AddressListAdapter adapter;

    public ListView listView;

    //同步组织机构
    public RelativeLayout updateLayout;
    public ProgressBar updateProgressBar;
    public TextView updateTypeView, updateProgressView;
    /**
     * Created in onCreate and used by the SMS, dial and employee-click handlers to act on a
     * contact.
     */
    public ContactActionViewModel viewModel = null;

    // 是否显示个人通讯录/部门通讯录
    public boolean personalTag = false;
    /**
     * Both flags stay false when DeskTopShowDao returns no row for their mode.
     */
    public boolean depTag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(ContactActionViewModel.class);

        DeskTopShowInfo tmpEntity;
        // A null result keeps the default false, which hides that entry.
        tmpEntity = DeskTopShowDao.queryByMode(getContext(), "ShowPersonalAddrBook");
        if (tmpEntity != null) {
            personalTag = tmpEntity.isShowStates();
        }

        tmpEntity = DeskTopShowDao.queryByMode(getContext(), "ShowDepAddrBook");
        if (tmpEntity != null) {
            depTag = tmpEntity.isShowStates();
        }

        // Without this call onCreateOptionsMenu below is never invoked, so the often/download menu
        // changes would not apply.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container argument is ignored; inflate with a non-null root attaches the layout to
        // that root and returns the new RelativeLayout wrapper as the fragment view.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_company_addrbook_v3, new RelativeLayout(getActivity()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because bindListeners attaches listeners to listView and the
        // layouts it looks up.
        initViews(view);
        bindListeners();
    }

    public final void initViews(@NonNull View view) {
        oftenLayout = view.findViewById(R.id.companyAddrBook_Often);
        //更新通信录视图
        updateLayout = (RelativeLayout) view.findViewById(R.id.companyAddrBook_update_view);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.companyAddrBook_update_ProgressBar);
        updateTypeView = (TextView) view.findViewById(R.id.companyAddrBook_update_type);
        // Placeholder text; handleData replaces it with the current sync stage.
        updateTypeView.setText("正在更新通讯录信息");
        updateProgressView = (TextView) view.findViewById(R.id.companyAddrBook_update_Progress);

        // 是否显示我的（个人通讯录/部门通讯录）
        if (personalTag || depTag) {
            personalLayout = view.findViewById(R.id.companyAddrBook_personal);
            personalLayout.setVisibility((personalTag ? View.VISIBLE : View.GONE));

            depLayout = view.findViewById(R.id.companyAddrBook_Dep);
            depLayout.setVisibility((depTag ? View.VISIBLE : View.GONE));
        } else {
            // When neither flag is set the whole functions row is hidden, and onCreateOptionsMenu
            // instead shows the often entry in the menu.
            view.findViewById(R.id.companyAddrBook_functions).setVisibility(View.GONE);
        }

        listView = view.findViewById(R.id.companyAddrBook_ListView);
        ServiceSetting mSetting = ServiceSetting.getInstance(view.getContext());
        // The watermark is drawn on the list itself; otherwise a plain white background is used.
        if (mSetting.IsShowWaterMark) {
            WaterMarkUtil.addWaterMark(listView);
        } else {
            listView.setBackgroundColor(Color.WHITE);
        }

        // adapter
        adapter = new AddressListAdapter(getActivity(), items);
        // Each callback does nothing once the fragment is detached, since getActivity then returns
        // null.
        adapter.setListener(new AddressListAdapter.ItemActionListener() {
                                @Override
                                public void onSmsClick(int position, String mobileNo) {
                                    if (getActivity() != null)
                                    viewModel.sendSms(getActivity(), position, mobileNo);
                                }

                                @Override
                                public void onDialClick(int position, String mobileNo) {
                                    if (getActivity() != null)
                                    viewModel.callPhone(getActivity(), position, mobileNo, requireContext());
                                }
                            });

        // setDefaultAdapter
        listView.setAdapter(adapter);
    }

    public final void bindListeners() {
        // listView item-click listener
        listView.setOnItemClickListener(new ItemClickListener());

        //常用通讯录
        oftenLayout.setOnClickListener(new ClickListener());

        // Listeners are only attached under the same flags, so a hidden entry never reacts to
        // clicks.
        if (personalTag) {
            personalLayout.setOnClickListener(new ClickListener());
        }

        if (depTag) {
            depLayout.setOnClickListener(new ClickListener());
        }
    }

    /**
     * Lists the top-level branches; the visibility of listView doubles as an "already loaded"
     * marker.
     */
    public final void showContactList() {
        //当前正在显示通讯录，则不用再次查询
        if (listView.getVisibility() == View.VISIBLE) {
            // handleData hides listView during a sync, so the next SyncDoneEvent or onStart passes
            // this check and queries again.
            return;
        }

        //显示通讯录模块
        listView.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.GONE);

        //查询通讯录
        this.performSearch("");
    }

    /**
     * Each row maps the keys id, contactCount, name, typeID ("1" branch, "2" department, "3"
     * employee), expanded, objID, objCode and indent to strings; descendants follow their parent
     * with a larger indent.
     */
    public List<HashMap<String, String>> items = new ArrayList<>();

    /**
     * listView item-click listener<br>
     * 展开和关闭下一级的click事件
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is used directly as an index into items, matching the adapter
            // rows one to one.
            HashMap<String, String> selectedItem = items.get(position);
            String type = selectedItem.get("typeID");
            // Type_ID(1:branch,2:dep,3:emp)
            if ((type != null) && (type.equals("3"))) {
                //查看联系人
                int employeeId = Integer.parseInt(selectedItem.get("objID"));
                // Only employee rows open a chat; objID must be a numeric string here or parseInt
                // throws.
                viewModel.openEmployeeChat(employeeId, requireContext());
            } else {
                //展开和关闭下一级的click事件
                toggleItem(position);
            }
        }
    }

    /**
     * show the children,or not
     */
    public final void toggleItem(int position) {
        // get selected item, and its' property
        HashMap<String, String> selectedItem = items.get(position);
        String type = selectedItem.get("typeID");
        String expanded = selectedItem.get("expanded");
        boolean isExpanded = Boolean.parseBoolean(expanded);
        String objID = selectedItem.get("objID");
        // The indent drives both child placement (parent indent + 1) and the collapse scan below.
        int indentNum = Integer.parseInt(selectedItem.get("indent"));

        // 判断，是否展开item后，再点击就是关闭该item
        String strWhere;
        // For branch 12, a branch row asks for sub-branches with ParentID=12 (excluding
        // self-referencing rows) plus departments of branch 12 whose ObjID equals ParentID; other
        // rows ask for sub-departments and employees with ParentID=12.
        if (type.equals("1")) {
            // in this case,show the sub-branch items and dep items under branch item
            strWhere = String.format(" and ((ParentID=%s and TypeID=1 and ObjID<>ParentID) or (BranchID=%s and TypeID=2 and ObjID=ParentID ))", objID, objID);
        } else {
            // in this case,show the sub-dep items and emp items under dep item
            strWhere = String.format(" and ((ParentID=%s and TypeID=2 and ObjID<>ParentID) or (ParentID=%s and TypeID=3))", objID, objID);
        }

        // The stored empOrderValue is shifted by one before being passed to getAllEmpList as its
        // display type.
        int displayType = ServiceSetting.getInstance(getActivity()).empOrderValue + 1;
        // The query runs on every toggle, but its result is only used when expanding.
        BranchDepEmpList[] depEmpList = BranchDepEmpList.getAllEmpList(getActivity(), strWhere, displayType);
        if (isExpanded) {
            // delete the items which added when expand
            List<HashMap<String, String>> items2delete = new ArrayList<>();
            // Removes following rows with a larger indent and stops at the first row with the same
            // indent. Example: tapped row at indent 1 followed by rows at indents 2, 3, 1 removes
            // the first two and stops at the third.
            for (int i = position + 1; i < items.size(); i++) {
                HashMap<String, String> item2compare = items.get(i);
                int tmpIndentNumber = Integer.parseInt(item2compare.get("indent"));
                if (tmpIndentNumber > indentNum) {
                    items2delete.add(item2compare);
                } else if (tmpIndentNumber == indentNum) {
                    break;
                }
            }
            items.removeAll(items2delete);
        } else {
            // according the search result,add items
            int insertIndex = position + 1;
            // Children are inserted right after the parent in query order, one indent deeper and
            // collapsed.
            for (BranchDepEmpList d : depEmpList) {
                HashMap<String, String> item = new HashMap<>();
                item.put("id", String.valueOf(d.getId()));
                item.put("contactCount", String.valueOf(d.getContactCount()));
                item.put("name", d.getObjName());
                item.put("typeID", String.valueOf(d.getTypeID()));
                item.put("expanded", "false");
                item.put("objID", d.getObjID());
                item.put("objCode", d.getObjCode());
                item.put("indent", String.valueOf(1 + Integer.parseInt(selectedItem.get("indent"))));

                items.add(insertIndex, item);
                insertIndex++;
            }
        }

        // update the data
        {
            // Removals and insertions above only touch rows after position, so position still
            // points at the tapped row; it is replaced with a copy whose expanded flag is flipped.
            HashMap<String, String> item = new HashMap<>();
            item.put("id", selectedItem.get("id"));
            item.put("contactCount", selectedItem.get("contactCount"));
            item.put("name", selectedItem.get("name"));
            item.put("typeID", selectedItem.get("typeID"));
            item.put("objID", selectedItem.get("objID"));
            item.put("objCode", selectedItem.get("objCode"));
            item.put("indent", selectedItem.get("indent"));
            if (isExpanded) {
                item.put("expanded", "false");
            } else {
                item.put("expanded", "true");
            }


            items.set(position, item);
        }
        // One refresh covers the inserted or removed children and the updated parent row.
        adapter.notifyDataSetChanged();
    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.companyAddrBook_Often) {
                // The frequent book is opened through an ARouter path rather than an activity
                // class.
                ARouter.getInstance().build("/addressbook/company/frequently").navigation();
            } else if (id == R.id.companyAddrBook_personal) {
                // The personal book is not opened while
                // DataSynchronizationService.isSettingsSyncRunning is set; a wait message is shown
                // instead.
                if (DataSynchronizationService.isSettingsSyncRunning) {
                    // While settings sync runs the personal book is not opened; only the wait
                    // message appears.
                    showAlert(R.string.systemIsUpdatingPleaseWait);
                } else {
                    if (getActivity() == null)
                        return;
                    // RxPermissions emits true only when both contact permissions are granted; on
                    // false or an error nothing happens.
                    new RxPermissions(getActivity())
                            .request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean value) {
                                    if (value)
                                        navigateTo(PersonalAddrBookList.class);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            } else if (id == R.id.companyAddrBook_Dep) {
                ARouter.getInstance().build("/addressbook/department/index").navigation();
            }
        }
    }

    /**
     * Replaces all rows with empList at indent 0, so any expansion state is lost; empList must be
     * set first, as performSearch does.
     */
    public final void rebuildItems() {
        items.clear();
        // according the search result,add items
        for (BranchDepEmpList d : empList) {
            HashMap<String, String> item = new HashMap<>();
            item.put("id", String.valueOf(d.getId()));
            item.put("contactCount", String.valueOf(d.getContactCount()));
            item.put("name", d.getObjName());
            item.put("typeID", String.valueOf(d.getTypeID()));
            item.put("expanded", "false");
            item.put("objID", d.getObjID());
            item.put("objCode", d.getObjCode());
            item.put("indent", "0");

            items.add(item);
        }
        adapter.notifyDataSetChanged();

        // 自动展开第一项
        if (items.size() == 0) {
            // Nothing to auto-expand on an empty result.
            return;
        }
        // Only a leading branch row is expanded automatically, e.g. the company root after an
        // empty search; search hits starting with a department or employee stay collapsed.
        HashMap<String, String> item = items.get(0);
        String type = item.get("typeID");
        if ((type != null) && (type.equals("1"))) {
            toggleItem(0);
        }
    }

    // receive the sync progress
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(TypeProgressArgs type) {
        // Stages 0 and 1 show the progress view with a stage label; any other type is ignored. A
        // progress of 40 shows "40%" and sets the bar to 40.
        int tmpType = type.getType();
        int tmpProgress = type.getProgress();
        if (tmpType == 0) {
            listView.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            updateProgressView.setText(tmpProgress + "%");
            updateProgressBar.setProgress(tmpProgress);
            updateTypeView.setText("正在更新人员信息");
        } else if (tmpType == 1) {
            listView.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            updateProgressView.setText(tmpProgress + "%");
            updateProgressBar.setProgress(tmpProgress);
            updateTypeView.setText("正在更新内部通讯录");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Super is called first so its menu items exist before findItem is used on them.
        super.onCreateOptionsMenu(menu, inflater);
        //如果个人通讯录和部门通讯录都为隐藏时，显示 action_often
        if (!personalTag && !depTag) {
            // The often menu item stands in for the hidden functions row.
            menu.findItem(R.id.action_often).setVisible(true);
        }
        //去掉“下载”菜单项
        menu.findItem(R.id.action_download).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The often item opens the same route as the often layout click.
        if (item.getItemId() == R.id.action_often) {
            //打开“常用通讯录”页面
            ARouter.getInstance().build("/addressbook/company/frequently").navigation();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLoadSucceeded() {
        // Each load outcome closes the progress dialog, shows its message and leaves edit mode.
        this.dismissProgress();
        this.showAlertText("已成功添加联系人至手机!");
        this.setEditMode(false);
    }

    @Override
    public void onLoadFailed() {
        this.dismissProgress();
        this.showAlertText("联系人至手机失败!");
        this.setEditMode(false);
    }

    /**
     * filter the keyword
     */
    @Override
    public void performSearch(String keyWord) {
        // keyWord must be non-null; equals is called on it directly.
        String tmpWhere = "";
        if (!keyWord.equals("")) {
            // escape quotes so the keyword stays inside the SQL string literal
            String safeKeyWord = keyWord.replace("'", "''");
            tmpWhere += " and (";
            tmpWhere += " PyName like '%" + safeKeyWord + "%'";
            tmpWhere += " or ObjName like '%" + safeKeyWord + "%'";
            tmpWhere += " )";
        }

        // Same display type calculation as in toggleItem, so search results and expanded children
        // use one setting.
        int displayType = ServiceSetting.getInstance(this.getActivity()).empOrderValue + 1;
        // An empty keyword lists only the root branches (ObjID equal to ParentID, TypeID 1); a
        // keyword matches any row type by PyName or ObjName.
        if (tmpWhere.equals("")) {
            // empty keyword,return the company result
            this.empList = BranchDepEmpList.getAllEmpList(getActivity(),
                    " and ObjID=ParentID and TypeID=1 ", displayType);
        } else {
            this.empList = BranchDepEmpList.getAllEmpList(getActivity(), tmpWhere, displayType);
        }

        this.rebuildItems();
    }

    @Override
    public void setEditMode(boolean edit) {
        super.setEditMode(edit);
        // The inherited menuItem is hidden whenever edit mode changes.
        menuItem.setVisible(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so sync events only reach the fragment while
        // it is started.
        EventBus.getDefault().register(this);

        //未在同步数据时，直接加载通讯录数据
        if ((!DataSynchronizationService.isAppUpdateRunning) && (!DataSynchronizationService.isContactSyncRunning)) {
            // If an app update or contact sync is running, the list stays hidden until
            // SyncDoneEvent arrives.
            showContactList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SyncDoneEvent e) {
        // Reloads the list once a sync has finished; showContactList skips the query if the list
        // is already visible.
        showContactList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; without it a second register on restart would
        // fail.
        EventBus.getDefault().unregister(this);
    }
}
