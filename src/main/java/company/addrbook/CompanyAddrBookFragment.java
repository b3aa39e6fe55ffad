/*
 * Shows a company address book as an expandable tree of organisation nodes and people, with a
 * search box, progress feedback during data sync and a mode for copying chosen people into the
 * phone's contacts. onCreate reads the display flags, and onCreateView uses them to build the
 * function rows. performSearch then loads the top-level rows into dataList, which the adapter
 * renders; toggleExpand splices child rows in or out below a clicked node. EventBus progress and
 * sync-done events swap between the list and an update panel. In edit mode the ids collected in
 * selectedIds are written to the device contacts on a worker thread.
 */
package company.addrbook;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.BranchDepEmpList;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.db.sqlite.model.EmpInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.ContactHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.addrBookPersonal.v2.activity.PersonalAddrBookList;
import hf.iOffice.service.DataSynchronizationService;

import app.data.DeskTopShowDao;
import app.adapters.AddressCompareAdapter;
import app.messaging.ContactActionViewModel;
import app.route.SyncDoneEvent;
import app.route.TypeProgressArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.tbruyelle.rxpermissions2.RxPermissions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.disposables.Disposable;

/**
 * Relies on editMode, menuItem, messageHandler and the progress and alert helpers from the class
 * it extends.
 */
public class CompanyAddrBookFragment extends SearchListActivity {

    public LinearLayout oftenLayout;
    public LinearLayout groupLayout;
    public LinearLayout depLayout;
    public LinearLayout personalLayout;
    public ListView listView;
    public ProgressBar updateProgressBar;
    public TextView updateProgressText;
    public TextView updateTypeText;
    public RelativeLayout updateView;

    public AddressCompareAdapter adapter;
    /**
     * Flat backing list for the tree: each row is a string map with id, contactCount, name,
     * typeID, expanded, objID, objCode and indent, and indent gives the depth (0 for rows built by
     * rebuildList).
     */
    public List<HashMap<String, String>> dataList = null;
    public BranchDepEmpList[] empList;
    /**
     * Holds the objIDs of people ticked in edit mode; the same list is handed to the adapter, so
     * changes here show up in the rendered rows.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public boolean showGroup = false;
    public boolean showPersonal = false;
    public boolean showDep = false;
    public ContactActionViewModel viewModel = null;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ContactActionViewModel.class);
        // Runs before onCreateView, so the flags are settled by the time initViews decides which
        // function rows to show.
        loadShowSettings();

        setHasOptionsMenu(true);
    }

    /**
     * Flags are only ever switched on here; a missing row or a stored false leaves the default
     * false.
     */
    public final void loadShowSettings() {
        DeskTopShowInfo info = DeskTopShowDao.queryByMode(getContext(),"ShowPersonalAddrBook");
        if (info != null && info.isShowStates()) {
            showPersonal = true;
        }
        info = DeskTopShowDao.queryByMode(getContext(),"ShowDepAddrBook");
        if (info != null && info.isShowStates()){
            showDep = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When no function row is shown the whole functions bar is hidden, so the menu item
        // becomes the only way to reach the frequent-contacts screen.
        if (!showGroup && !showPersonal && !showDep) {
            menu.findItem(R.id.action_often).setVisible(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflating with a non-null root attaches the layout to that new RelativeLayout and
        // returns the wrapper, and the child views are then found through it.
        View view = layoutInflater.inflate(R.layout.fragment_companyaddrbook_outtime_v21600,
                new RelativeLayout(getActivity()));
        // Views must be bound before initListeners attaches handlers to them.
        initViews(view);
        initListeners();

        dataList = new ArrayList<>();
        // dataList is created first because the adapter keeps this same list and is refreshed via
        // notifyDataSetChanged rather than being given a new list.
        adapter = new AddressCompareAdapter(getActivity(), dataList, editMode, selectedIds);
        adapter.setListener(new AdapterCallbackImpl());
        listView.setAdapter(adapter);
        return view;
    }

    public final void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.companyAddrBook_ListView);
        oftenLayout = (LinearLayout) view.findViewById(R.id.companyAddrBook_Often);
        updateView = (RelativeLayout) view.findViewById(R.id.companyAddrBook_update_view);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.companyAddrBook_update_ProgressBar);
        updateTypeText = (TextView) view.findViewById(R.id.companyAddrBook_update_type);
        updateTypeText.setText("正在更新通讯录信息");
        updateProgressText = (TextView) view.findViewById(R.id.companyAddrBook_update_Progress);

        // The group, personal and department rows are looked up only in this branch, so their
        // fields stay null when every flag is false.
        if (showGroup || showPersonal || showDep) {
            groupLayout = (LinearLayout) view.findViewById(R.id.companyAddrBook_Group);
            groupLayout.setVisibility(showGroup ? View.VISIBLE : View.GONE);
            personalLayout = (LinearLayout) view.findViewById(R.id.companyAddrBook_personal);
            personalLayout.setVisibility(showPersonal ? View.VISIBLE : View.GONE);
            depLayout = (LinearLayout) view.findViewById(R.id.companyAddrBook_Dep);
            depLayout.setVisibility(showDep ? View.VISIBLE : View.GONE);
        } else {
            View viewFunctions = view.findViewById(R.id.companyAddrBook_functions);
            viewFunctions.setVisibility(View.GONE);
        }
    }

    /**
     * Each optional row gets a listener only when its flag is set, which also keeps these calls
     * away from layouts that initViews never looked up.
     */
    public final void initListeners() {
        listView.setOnItemClickListener(new ItemClickListener());
        oftenLayout.setOnClickListener(new ClickListenerImpl());
        if (showPersonal) {
            personalLayout.setOnClickListener(new ClickListenerImpl());
        }
        if (showDep) {
            depLayout.setOnClickListener(new ClickListenerImpl());
        }
        if (showGroup) {
            groupLayout.setOnClickListener(new ClickListenerImpl());
        }
    }

    public class ClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.companyAddrBook_Often) {
                ARouter.getInstance().build("/addressbook/company/frequently").navigation();
            } else if (id == R.id.companyAddrBook_personal) {
                // While DataSynchronizationService.isSettingsSyncRunning is set, the personal book is not opened.
                if (DataSynchronizationService.isSettingsSyncRunning) {
                    showAlert(R.string.systemIsUpdatingPleaseWait);
                } else {
                    if (getActivity() != null) {
                        // The request asks for both contact permissions at once; the single
                        // Boolean it emits is true only when both are granted.
                        RxPermissions requester = new RxPermissions(getActivity());
                        requester.request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    // A denied request does nothing, so the personal book is not
                                    // opened.
                                    if (granted) {
                                        navigateTo(PersonalAddrBookList.class);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    }
                }
            } else if (id == R.id.companyAddrBook_Dep) {
                ARouter.getInstance().build("/addressbook/department/index").navigation();
            }
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with typeID 3 are people; every other type is treated as a tree node that
            // expands or collapses.
            HashMap<String, String> map = dataList.get(position);
            String typeId = map.get("typeID");
            if (typeId.equals("3")) {
                String objId = map.get("objID");
                // In edit mode a tap toggles membership in selectedIds and swaps the tick image
                // directly on the row view, without refreshing the adapter.
                if (editMode) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.imgSelected);
                    String empId = String.valueOf(map.get("objID"));
                    if (selectedIds.contains(empId)) {
                        selectedIds.remove(empId);
                        imageView.setImageResource(R.drawable.btn_select_off);
                    } else {
                        selectedIds.add(empId);
                        imageView.setImageResource(R.drawable.btn_select_on);
                    }
                } else {
                    // Outside edit mode a tap bumps the person's contact count and opens their
                    // detail screen.
                    int empid = Integer.parseInt(objId);
                    recordContactCount(empid);
                }
            } else {
                toggleExpand(position);
            }
        }
    }

    /**
     * Copies the selected people into the device contacts off the main thread and reports the
     * outcome through messageHandler.
     */
    public class SaveContactsThread extends Thread {

        @Override
        public void run() {
            String personSelectedIDsString = "";
            // Builds a quoted, comma-separated list for an SQL IN clause, e.g. ids 5 and 9 give
            // '5','9', after the trailing comma is trimmed.
            for (int i = 0; i < selectedIds.size(); i++) {
                personSelectedIDsString += "'" + selectedIds.get(i) + "',";
            }
            if (personSelectedIDsString.length() > 0) {
                personSelectedIDsString = personSelectedIDsString.substring(0, personSelectedIDsString.length() - 1);
            }
            // The stored employee-order setting is passed on one higher; the same offset is used
            // by every query here.
            int empOrder = ServiceSetting.getInstance(getActivity()).empOrderValue + 1;
            BranchDepEmpList[] empList = BranchDepEmpList.getAllEmpList(getActivity(),
                    " and ObjID in (" + personSelectedIDsString + ") ", empOrder);
            try {
                for (BranchDepEmpList e : empList) {
                    // A person is skipped when a contact with the same name and code already
                    // exists, so running this twice does not create duplicates.
                    boolean isExist = ContactHelper.hasContact(getActivity(), e.getObjName(), e.getObjCode());
                    if (!isExist) {
                        ContactHelper.addContact(getActivity(), e.getObjName(), e.getObjCode(), "", "", "", "","","");
                    }
                }
                Message msg = Message.obtain(messageHandler);
                // arg1 tells the handler the outcome: 1 when every row was processed, 0 when an
                // exception stopped the loop.
                msg.arg1 = 1;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Message msg = Message.obtain(messageHandler);
                msg.arg1 = 0;
                msg.sendToTarget();
            }

            // Selection is cleared whether or not the save succeeded.
            selectedIds.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // With nothing ticked, the save thread is not started and an alert is shown instead.
            if (selectedIds.size() > 0) {
                showProgress();
                new SaveContactsThread().start();
            } else {
                showAlertText("请选择人员！");
            }
            return true;
        } else if (id == R.id.action_often) {
            ARouter.getInstance().build("/addressbook/company/frequently").navigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart () {
        super.onStart();
        // Registration is paired with the unregister in onStop; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
        // While an app update or contact sync is running, the list stays hidden and is shown later
        // by the SyncDoneEvent handler.
        if (!DataSynchronizationService.isAppUpdateRunning && !DataSynchronizationService.isContactSyncRunning) {
            showListView();
        }
    }

    @Override
    public void onStop () {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(TypeProgressArgs e) {
        // Types 0 and 1 differ only in the label shown; both hide the list and display the
        // percentage in the text and the bar, and any other type is ignored.
        if (e.getType() == 0) {
            listView.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);
            updateProgressText.setText(e.getProgress() + "%");
            updateProgressBar.setProgress(e.getProgress());
            updateTypeText.setText("正在更新人员信息");
        } else if (e.getType() == 1) {
            listView.setVisibility(View.GONE);
            updateView.setVisibility(View.VISIBLE);
            updateProgressText.setText(e.getProgress() + "%");
            updateProgressBar.setProgress(e.getProgress());
            updateTypeText.setText("正在更新内部通讯录");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(SyncDoneEvent e){
        // Fires on the main thread once syncing ends and reloads the list if it is still hidden.
        showListView();
    }

    @Override
    public void onLoadSucceeded () {
        // Both outcomes close the progress dialog, show a message and leave edit mode, which also
        // clears the selection.
        dismissProgress();
        showAlertText("已成功添加联系人至手机!");
        setEditMode(false);
    }

    @Override
    public void onLoadFailed () {
        dismissProgress();
        showAlertText("联系人至手机失败!");
        setEditMode(false);
    }

    @Override
    public void performSearch (String text){
        String whereString = "";
        // Empty text skips the filter; otherwise the text is matched as a substring of either
        // PyName or ObjName, e.g. ab gives PyName like '%ab%' or ObjName like '%ab%'.
        if (!text.equals("")) {
            // Quotes are doubled so the search text stays inside the SQL literal
            String escapedText = text.replace("'", "''");
            whereString += " and (";
            whereString += " PyName like '%" + escapedText + "%'";
            whereString += " or ObjName like '%" + escapedText + "%'";
            whereString += " )";
        }
        int empOrder = ServiceSetting.getInstance(getActivity()).empOrderValue + 1;
        if (whereString.equals("")) {
            // With no filter only root nodes are loaded, rows whose ObjID equals their ParentID
            // and whose TypeID is 1; a search instead returns matching rows of any type as one
            // flat level.
            empList = BranchDepEmpList.getAllEmpList(getActivity(), " and ObjID=ParentID and TypeID=1 ", empOrder);
        } else {

            empList = BranchDepEmpList.getAllEmpList(getActivity(), whereString, empOrder);
        }

        rebuildList();
    }

    @Override
    public void setEditMode (boolean editMode){
        super.setEditMode(editMode);
        selectedIds.clear();
        menuItem.setVisible(false);
        adapter.setSelectable(editMode);
    }

    public final void showListView () {
        // The early return keeps a repeated call from re-querying and collapsing a tree the user
        // has already expanded.
        if (listView.getVisibility() == View.VISIBLE) {
            return;
        }
        listView.setVisibility(View.VISIBLE);
        updateView.setVisibility(View.GONE);
        performSearch("");
    }

    // Expands or collapses the node at the given position
    public final void toggleExpand (int position){
        boolean isLastLevel;
        HashMap<String, String> node = dataList.get(position);
        String typeId = node.get("typeID");
        boolean isExpand = Boolean.parseBoolean(node.get("expanded"));
        String objId = node.get("objID");
        int indent = Integer.parseInt(node.get("indent"));
        isLastLevel = typeId.equals("1");
        // A type-1 node's children are type-1 nodes below it plus the top-level type-2 nodes of
        // that branch; for other nodes they are type-2 nodes below it plus the people (type 3)
        // directly under it.
        String format = isLastLevel ? " and ((ParentID=%s and TypeID=1 and ObjID<>ParentID) or (BranchID=%s and TypeID=2 and ObjID=ParentID ))"
                : " and ((ParentID=%s and TypeID=2 and ObjID<>ParentID) or (ParentID=%s and TypeID=3))";
        String whereString = String.format(format, objId, objId);
        int empOrder = ServiceSetting.getInstance(getActivity()).empOrderValue + 1;
        BranchDepEmpList[] groupList = BranchDepEmpList.getAllEmpList(getActivity(), whereString, empOrder);
        // Expanding inserts children right after the node in query order, e.g. a node at position
        // 2 with three children puts them at positions 3, 4 and 5 with indent one deeper.
        if (!isExpand) {
            int currIdx = position + 1;
            for (int i = 0; i < groupList.length; i++) {
                HashMap<String, String> item = new HashMap<>();
                item.put("id", String.valueOf(groupList[i].getId()));
                item.put("contactCount", String.valueOf(groupList[i].getContactCount()));
                item.put("name", groupList[i].getObjName());
                item.put("typeID", String.valueOf(groupList[i].getTypeID()));
                item.put("expanded", "false");
                item.put("objID", groupList[i].getObjID());
                item.put("objCode", groupList[i].getObjCode());
                item.put("indent", String.valueOf(Integer.parseInt(node.get("indent")) + 1));
                dataList.add(currIdx, item);
                currIdx++;
            }
        } else {
            List<HashMap<String, String>> itemsToRemove = new ArrayList<>();
            // Collapsing removes the following rows that are indented deeper than the node and
            // stops at the first row with the same indent as the node.
            for (int i = position + 1; i < dataList.size(); i++) {
                HashMap<String, String> item = dataList.get(i);
                int targetIndent = Integer.parseInt(item.get("indent"));
                if (targetIndent > indent) {
                    itemsToRemove.add(item);
                } else if (targetIndent == indent) {
                    break;
                }
            }
            dataList.removeAll(itemsToRemove);
        }

        // The node is replaced by a copy whose expanded flag is flipped, so the next tap on it
        // takes the opposite branch.
        HashMap<String, String> newNode = new HashMap<>();
        newNode.put("id", node.get("id"));
        newNode.put("contactCount", node.get("contactCount"));
        newNode.put("name", node.get("name"));
        newNode.put("typeID", node.get("typeID"));
        newNode.put("objID", node.get("objID"));
        newNode.put("objCode", node.get("objCode"));
        newNode.put("indent", node.get("indent"));
        if (isExpand) {
            newNode.put("expanded", "false");
        } else {
            newNode.put("expanded", "true");
        }

        dataList.set(position, newNode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every row at indent 0 from empList, dropping any expansion state.
     */
    public final void rebuildList () {
        dataList.clear();
        for (BranchDepEmpList e : empList) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("id", String.valueOf(e.getId()));
            item.put("contactCount", String.valueOf(e.getContactCount()));
            item.put("name", e.getObjName());
            item.put("typeID", String.valueOf(e.getTypeID()));
            item.put("expanded", "false");
            item.put("objID", e.getObjID());
            item.put("objCode", e.getObjCode());
            item.put("indent", "0");
            dataList.add(item);
        }
        adapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            return;
        }
        String firstTypeId = dataList.get(0).get("typeID");
        // When the first row is a type-1 node it is expanded straight away, so an unfiltered load
        // opens the first top-level node.
        if (firstTypeId.equals("1")) {
            toggleExpand(0);
        }
    }

    /**
     * Increments the stored contact count for this person before opening their company info
     * screen.
     */
    public final void recordContactCount (int empid){
        EmpInfo.contactCountAddUp(getActivity(), "" + empid);
        Navigator.openCompanyInfo(empid);
    }

    public class AdapterCallbackImpl implements AddressCompareAdapter.ContactActionListener {

        @Override
        public void dial(int empId, String mobileNo) {
            // Both callbacks do nothing once the fragment has no activity, because the view model
            // calls need one.
            if (getActivity() != null) {
                viewModel.sendSms(getActivity(), empId, mobileNo);
            }
        }

        @Override
        public void sendSms(int empId, String mobileNo) {
            if (getActivity() != null) {
                viewModel.callPhone(getActivity(), empId, mobileNo, requireContext());
            }
        }
    }
}
