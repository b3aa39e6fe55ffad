/*
 * Shows a paged list of work log items that the server releases only after a verification step,
 * with a branch and department filter, opening of items and adding of new ones. loadData picks the
 * path: while verifyResult is absent or its status is zero or below, it calls GetWorkLogListInfo
 * with samCode, and handleLoadResult then either asks for a fingerprint or password, or stores
 * verifyResult, selectedDept and the first page. After that, paging and filter changes go through
 * loadWorkLogItems, keyed by selectedDept. loadBranchDepartments builds the filter popup, and
 * picking a branch makes loadDepartments replace the department list in departmentTree that
 * FilterListener indexes into.
 */
package hf.iOffice.module.workLog.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.db.sqlite.model.BranchInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.branch.BranchDepartments;
import app.car.DepartmentInfo;
import app.dropdown.DropdownMenu;
import app.dropdown.PickerItem;
import app.worklog.model.VerifyResult;
import app.worklog.model.WorkLogItem;
import app.soap.callback.SoapCallback;
import worklog.WorkLogListAdapter;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.Utility;
import app.util3.CryptoUtils;
import fingerprint.FingerPrintChecker;
import hf.iOffice.module.base.DesignListBaseActivity;
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WorkLogListActivity extends DesignListBaseActivity {
    /**
     * Result of the last verification call; loadData treats null or a status of zero or below as
     * unverified and keeps re-running verification instead of paging.
     */
    public VerifyResult verifyResult;
    public RelativeLayout titleLayout;
    public TextView titleText;
    /**
     * Hashed verification password that loadData sends as checkSam while unverified;
     * showPasswordDialog overwrites it before each retry.
     */
    public String samCode = "";
    /**
     * Branches and departments from GetBranchDepartment; loadDepartments swaps in the department
     * list of whichever branch is picked, so child indices from the popup refer to the most
     * recently fetched branch.
     */
    public BranchDepartments departmentTree;
    public DropdownMenu filterPopup = null;
    /**
     * Popup positions of the current branch and department; selectedDeptIndex starts at -1 and
     * changes only when a fetched department id matches selectedDept or the user picks a child.
     */
    public int selectedBranchIndex = 0;
    public int selectedDeptIndex = -1;
    /**
     * Its branch id and department code drive loadWorkLogItems and loadBranchDepartments; set from
     * verifyResult on successful verification or by a child pick in the filter, and null before
     * that, which makes loadBranchDepartments return early.
     */
    public DepartmentInfo selectedDept;

    // Adapters
    public WorkLogListAdapter adapter;
    /**
     * Backing list given to the adapter and returned by getDataList; resetPaging empties it and
     * handleSoapObject and handleListData append to it.
     */
    public List<WorkLogItem> workLogItems = new ArrayList<>();

    @Override
    public void setContentLayout() {
        getSupportActionBar().hide();
        setActionBarTitle("工作日志");
        setContentView(R.layout.activity_workloglist);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Each listed button gets its own ClickHandler, which dispatches by view id; the title
        // layout is not wired here and only gets a listener once verification succeeds.
        int[] ids = {
                R.id.cpdepschedule_back_imagebutton,
        };
        for (int id : ids) {
            ImageButton btn = (ImageButton) findViewById(id);
            btn.setOnClickListener(new ClickHandler());
        }

        titleLayout = (RelativeLayout) findViewById(R.id.cpdepschedule_unit_title);
        titleText = (TextView) findViewById(R.id.cpdepschedule_unit_TextView);

        int[] ids2 = {
                com.valdavo.m2.db.R.id.fabAddUp,
        };
        for (int id : ids2) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(id);
            fab.setOnClickListener(new ClickHandler());
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // Built on first call only, so later calls return the same adapter and the item click
        // listener is attached once.
        if (adapter == null) {
            adapter = new WorkLogListAdapter(this, this.workLogItems);
            adapter.setOnItemClickListener((view, position) -> {
                WorkLogItem item = workLogItems.get(position);
                if (LoginInfo.getInstance(WorkLogListActivity.this).getEmpId() == item.getEmpId()) {
                    if (item.getStatus() == -1) {
                        startActivity(FlowWorkLogAddUpActivity.newIntent(this, FlowWorkLogAddUpActivity.WorkLogAddType.EditType, item.getDocId()));
                    } else {
                        Intent intent = new Intent(this, FlowDetailActivity.class);
                        intent.putExtra("DocID", item.getDocId());
                        intent.putExtra("FlowType", FlowType.MyApply.getValue());
                        intent.putExtra("bRelativeFlow", false);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, FlowDetailActivity.class);
                    intent.putExtra("DocID", item.getDocId());
                    intent.putExtra("FlowType", FlowType.Todo.getValue());
                    intent.putExtra("bRelativeFlow", false);
                    startActivity(intent);
                }
            });
        }
        return adapter;
    }

    @Override
    public List<?> getDataList() {
        return workLogItems;
    }

    @Override
    public void resetPaging() {
        // Items are cleared after the base reset so a reload starts from an empty list instead of
        // appending to the old pages.
        super.resetPaging();
        if (workLogItems == null) {
            return;
        }
        workLogItems.clear();
    }

    /**
     * 接收更新数据通知
     */
    @Override
    public void onDataReady() {
        super.onDataReady();
        // Listens for the flow refresh action and reloads through refreshList; a new receiver is
        // registered on each call of this method.
        RefreshReceiver receiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hf.iOffice.flow.Refresh");
        registerReceiver(receiver, intentFilter);
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hf.iOffice.flow.Refresh")) {
                // 刷新
                refreshList();
            }
        }
    }

    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back closes the screen, the title opens the branch and department filter, and the
            // add button opens the work log editor in add mode with doc id -1.
            int id = v.getId();
            if (id == R.id.cpdepschedule_back_imagebutton) {
                finish();
            } else if (id == R.id.cpdepschedule_unit_title) {
                loadBranchDepartments();
            } else if (id == com.valdavo.m2.db.R.id.fabAddUp) {
                startActivity(FlowWorkLogAddUpActivity.newIntent(WorkLogListActivity.this, FlowWorkLogAddUpActivity.WorkLogAddType.AddType, -1));
            }
        }
    }

    public final void loadBranchDepartments() {

        // The request's branch id comes from selectedDept, so the filter cannot open before
        // verification has supplied a department.
        if (this.selectedDept == null) {
            return;
        }

        Utility.callWebService(this, new String[]{
                "BranchID", "ModeCode", "isAddAll"
        }, new String[]{
                this.selectedDept.getBranchId() + "", "worklog", "false"
        }, "GetBranchDepartment", new SoapCallback() {
            @Override
            public void onStart() {
                loadingView.setStatus(LoadingView.ControlStatus.Loading);
                // The title stays disabled while the request runs and every callback re-enables
                // it, so taps cannot start a second load meanwhile.
                titleLayout.setEnabled(false);
            }

            @Override
            public void onTimeout() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
                titleLayout.setEnabled(true);
            }

            @Override
            public void onError(SOAP_STATE error) {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
                titleLayout.setEnabled(true);
            }

            @Override
            public void onResponse(SoapObject object) {
                loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                titleLayout.setEnabled(true);
                // Without the result property no popup is built and nothing is shown.
                if (object.hasProperty("GetBranchDepartmentResult")) {
                    SoapObject result = (SoapObject) object.getProperty("GetBranchDepartmentResult");
                    departmentTree = BranchDepartments.parse(result);

                    // 过滤器
                    Setting.TextSizeType textSizeType = Setting.getInstance(WorkLogListActivity.this).getTextSizeType();
                    // Maps the text size setting to a dimension: Small to XXsmall, Medium to
                    // Xsmall, Large to small, More_Large to medium; any other value leaves the
                    // size at 0.
                    float textSize = 0;
                    if (textSizeType == Setting.TextSizeType.TextSize_Theme_Small) {
                        textSize = getResources().getDimension(R.dimen.XXsmall);
                    } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Medium) {
                        textSize = getResources().getDimension(R.dimen.Xsmall);
                    } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Large) {
                        textSize = getResources().getDimension(R.dimen.small);
                    } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_More_Large) {
                        textSize = getResources().getDimension(R.dimen.medium);
                    }

                    // Popup column headers; the second label depends on whether the service group
                    // is HiOffice.
                    List<String> titles = new ArrayList<>();
                    titles.add("机构");
                    if (ServiceSetting.getInstance(WorkLogListActivity.this).getGroup() == OaApplication.OAGroup.HiOffice) {
                        titles.add("科室");
                    } else {
                        titles.add("部门");
                    }
                    List<PickerItem> firstList = new ArrayList<>();
                    List<List<PickerItem>> secondList = new ArrayList<>();

                    // Every branch becomes a first-column item, and the one whose id matches
                    // selectedDept's branch sets selectedBranchIndex, e.g. branch ids 3, 7, 9 with
                    // selectedDept in branch 7 give index 1.
                    int branchCount = departmentTree.getBranches().size();
                    for (int i = 0; i < branchCount; i++) {
                        BranchInfo item = departmentTree.getBranches().get(i);
                        firstList.add(new PickerItem(item.getBranchName(), 0));

                        if (selectedDept.getBranchId() == item.getBranchId()) {
                            selectedBranchIndex = i;
                        }
                    }

                    // secondList holds a single child list, the departments returned for the
                    // current branch; other branches get their children later through
                    // loadDepartments and updateChildItems.
                    if (departmentTree.getBranches().size() > 0) {

                        List<PickerItem> secondItem = new ArrayList<>();
                        int deptCount = departmentTree.getDepartments().size();
                        for (int i = 0; i < deptCount; i++) {
                            DepartmentInfo item = departmentTree.getDepartments().get(i);
                            secondItem.add(new PickerItem(item.getName(), 0));

                            if (selectedDept.getDepId() == item.getDepId()) {
                                selectedDeptIndex = i;
                            }
                        }

                        secondList.add(secondItem);
                    }
                    filterPopup = null;
                    // A fresh popup is built on each open so it reflects the newly fetched tree
                    // and the current indices.
                    filterPopup = new DropdownMenu(WorkLogListActivity.this, titles, firstList, secondList,
                            selectedBranchIndex, selectedDeptIndex, -1, textSize);
                    filterPopup.setParentSelectListener(new FilterListener());

                    // The popup is anchored under the top bar layout.
                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.cpdepschedule_top);

                    filterPopup.showAsDropDownWithDefault(layout, 0, 0);
                }
            }
        });
    }

    public class FilterListener implements DropdownMenu.OnParentItemSelectListener {
        @Override
        public void onParentItemSelected(int index) {
            // Picking a branch does not change the selection yet; it only fetches that branch's
            // departments to fill the child column.
            BranchInfo item = departmentTree.getBranches().get(index);
            loadDepartments(item.getBranchId(), index);
        }

        @Override
        public void onChildItemSelected(int parentIndex, int childIndex) {
            // The child index points into departmentTree's department list, which loadDepartments
            // replaced for the picked branch, so it resolves to a department of that branch.
            selectedBranchIndex = parentIndex;
            selectedDeptIndex = childIndex;
            selectedDept = departmentTree.getDepartments().get(selectedDeptIndex);
            // Title shows branch and department on two lines with every '-' removed, e.g.
            // "Head-Office" and "Sales" become "HeadOffice" over "Sales".
            titleText.setText((departmentTree.getBranches().get(selectedBranchIndex).getBranchName() + "\n" + selectedDept.getName()).replace("-", ""));

            // Reloads from page 1 for the newly selected department.
            loadWorkLogItems(1);
        }
    }

    public final void loadDepartments(int branchID, int parentIndex) {

        Utility.callWebService(this, new String[]{
                "BranchID", "ModeCode", "isAddAll"
        }, new String[]{
                branchID + "", "worklog", "false"
        }, "GetDepartmentList", new SoapCallback() {
            @Override
            public void onStart() {
                // The parent column is locked and a spinner shown while fetching; each callback
                // unlocks it and hides the spinner.
                filterPopup.setParentEnabled(false);
                filterPopup.setLoadingVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeout() {
                filterPopup.setParentEnabled(true);
                filterPopup.setLoadingVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE error) {
                filterPopup.setParentEnabled(true);
                filterPopup.setLoadingVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject dataSource) {
                filterPopup.setParentEnabled(true);
                filterPopup.setLoadingVisibility(View.GONE);

                List<DepartmentInfo> list = new ArrayList<>();
                List<PickerItem> pickerItemList = new ArrayList<>();
                // Parses only when the result and its Department child are both SoapObjects, then
                // reads every child property of the result as a DepartmentInfo; otherwise empty
                // lists are stored and pushed, clearing the child column.
                if (dataSource.hasProperty("GetDepartmentListResult")
                        && dataSource.getProperty("GetDepartmentListResult").getClass() == SoapObject.class) {
                    SoapObject data = (SoapObject) dataSource.getProperty("GetDepartmentListResult");
                    if (data.hasProperty("Department")
                            && data.getProperty("Department").getClass() == SoapObject.class) {
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            SoapObject item = (SoapObject) data.getProperty(i);
                            DepartmentInfo tmp = new DepartmentInfo(item);
                            pickerItemList.add(new PickerItem(tmp.getName(), 0));
                            list.add(tmp);
                        }
                    }
                }

                // Replacing the list here keeps FilterListener's child indices aligned with the
                // items sent to the popup on the next step.
                departmentTree.setDepartments(list);

                filterPopup.updateChildItems(parentIndex, pickerItemList);
            }
        });
    }

    @Override
    public void loadData(int page) {
        // A status of zero or below means not verified, so every load, including refreshes, goes
        // through verification with samCode until it succeeds.
        if (verifyResult == null || (verifyResult.getStatusInfo().getStatus() <= 0)) {
            loadWorkLogListInfo(samCode);
        } else {
            loadWorkLogItems(page);
        }
    }

    public final void loadWorkLogItems(int page) {
        // Page size is fixed at 10 and the page number is passed through from the base paging.
        Utility.callWebService(this, new String[]{"branchId", "depCode", "iPageNum", "iPageSize"},
                new String[]{selectedDept.getBranchId() + "",
                        selectedDept.getDepCode(),
                        String.valueOf(page),
                        "10"}, "GetWorkLogItemList", new SoapCallback() {

                    @Override
                    public void onStart() {
                        // The full loading view appears only for a first page not started by swipe
                        // refresh.
                        if (page == 1 && !swipeRefreshLayout.isRefreshing()) {
                            loadingView.setStatus(LoadingView.ControlStatus.Loading);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onResponse(SoapObject dataSource) {
                        if (dataSource.hasProperty("GetWorkLogItemListResult") &&
                                dataSource.getProperty("GetWorkLogItemListResult").getClass() == SoapObject.class) {
                            SoapObject data = (SoapObject) dataSource.getProperty("GetWorkLogItemListResult");
                            SoapObject items = null;
                            // When listBean is not a SoapObject, null items reach handleResponse
                            // while the total still comes from TotalRecord.
                            if (data.getProperty("listBean").getClass() == SoapObject.class) {
                                items = (SoapObject) data.getProperty("listBean");
                            }
                            total = Integer.parseInt(data.getProperty("TotalRecord").toString());
                            handleResponse(items);
                            updateCountText(total);
                        } else {
                            // A missing or non-object result is handled as no data with a count of
                            // 0.
                            handleResponse(null);
                            updateCountText(0);
                        }
                    }
                });
    }

    public final void loadWorkLogListInfo(String cSamCode) {
        // Sends samCode as checkSam; handleLoadResult interprets the reply.
        Utility.callWebService(this, new String[]{"checkSam"},
                new String[]{cSamCode}, "GetWorkLogListInfo", new SoapCallback() {

                    @Override
                    public void onStart() {

                        loadingView.setStatus(LoadingView.ControlStatus.Loading);
                    }

                    @Override
                    public void onTimeout() {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onError(SOAP_STATE error) {
                        loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onResponse(SoapObject dataSource) {
                        handleLoadResult("GetWorkLogListInfo", dataSource);
                    }
                });
    }

    public final void loadWorkLogListWithToken() {
        // Verifies without a password and takes no parameters; it runs after a successful
        // fingerprint check.
        Utility.callWebService(this, "GetWorkLogListInfoWithTokenId", new SoapCallback() {

            @Override
            public void onStart() {

                loadingView.setStatus(LoadingView.ControlStatus.Loading);
            }

            @Override
            public void onTimeout() {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onError(SOAP_STATE error) {
                loadingView.setStatus(LoadingView.ControlStatus.Error);
            }

            @Override
            public void onResponse(SoapObject dataSource) {
                handleLoadResult("GetWorkLogListInfoWithTokenId", dataSource);
            }
        });
    }

    @Override
    public void onCountUpdated(int count, String countName, String currentTime) {
        adapter.setFooterInfo(count, countName, currentTime);
    }

    @Override
    public void handleListData(List datas) {
        workLogItems.addAll(datas);
    }

    @Override
    public void handleSoapObject(SoapObject data) {
        // Each child property of the listBean object is one item, parsed and appended so
        // successive pages accumulate.
        for (int i = 0; i < data.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) data.getProperty(i);
            WorkLogItem itemData = WorkLogItem.parser.parse(item);
            workLogItems.add(itemData);
        }
    }

    public final void handleLoadResult(String methodName, SoapObject dataSource) {
        loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
        // The result property is named methodName plus "Result", e.g.
        // "GetWorkLogListInfoWithTokenIdResult" for the token call, so one handler serves both
        // verification calls.
        if (dataSource.hasProperty(methodName + "Result")) {
            SoapObject result = (SoapObject) dataSource.getProperty(methodName + "Result");
            verifyResult = VerifyResult.parser.parse(result);
            // Status -1 leads to fingerprint or password entry, 0 reopens the password dialog with
            // a wrong-password message, and any other value is handled as success.
            if (verifyResult.getStatusInfo().getStatus() == -1) {
                checkFingerprintOrPassword();
            } else if (verifyResult.getStatusInfo().getStatus() == 0) {
                showPasswordDialog("验证密码有误，请重新输入");
            } else {
                // On success the department, optional title, total and first page all come from
                // verifyResult, and only here does titleLayout become tappable.
                selectedDept = verifyResult.getDepartment();
                if (verifyResult.hasTitle()) {
                    // With an empty branch name only the department name is shown; otherwise
                    // branch and department appear on two lines.
                    if (selectedDept.getBranchName().equals("")) {
                        titleText.setText(selectedDept.getName());
                    } else {
                        titleText.setText(selectedDept.getBranchName() + "\n" + selectedDept.getName());
                    }
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.setOnClickListener(new ClickHandler());
                }

                total = verifyResult.getListInfo().getTotal();
                handleResponse(verifyResult.getListInfo().getItems());
                updateCountText(total);
            }

        } else {
            handleResponse(null);
            updateCountText(0);
        }
    }

    public final void checkFingerprintOrPassword() {
        // Uses the fingerprint dialog when FingerPrintChecker reports it enabled, otherwise the
        // password dialog.
        if (FingerPrintChecker.isFingerPrintEnabled(this, false)) {
            // 使用指纹验证
            showFingerprintDialog();
        } else {
            showPasswordDialog("请输入验证密码");

        }
    }

    public final void showFingerprintDialog() {

        FingerPrintDialog dialog = new FingerPrintDialog(
                this,
                new FingerPrintDialog.FingerCallback() {
                    @Override
                    public void onFinish() {
                        // A successful fingerprint reloads through the token call instead of
                        // sending samCode.
                        loadWorkLogListWithToken();
                    }

                    @Override
                    public void onAuthError(String error, FingerPrintDialog dialog) {
                        // After repeated fingerprint failures the dialog closes and the password
                        // dialog takes over.
                        showToast("你已多次验证指纹失败,请输入密码验证,或稍后重试");
                        dialog.dismiss();
                        showPasswordDialog("请输入验证密码");
                    }

                    @Override
                    public int verifyPassword(String error, FingerPrintDialog dialog) {
                        return 0;
                    }

                    @Override
                    public void onFingerSet(TextView titleTextView, EditText mEditText) {
                        titleTextView.setText("请输入验证密码");
                    }

                    @Override
                    public String getHintText() {
                        return "请验证指纹";
                    }

                },
                FingerPrintDialog.FingerEnum.FingerUse
        );
        dialog.show();
    }

    public final void showPasswordDialog(String message) {
        final EditText editText = new EditText(this);
        // Input is masked as a password.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Confirm hashes the entry with md5Dashed, lowercases it and strips dashes, e.g.
        // "0A-1B-2C" becomes "0a1b2c", stores it in samCode and retries verification; cancel does
        // nothing and leaves the list unverified.
        new AlertDialog.Builder(this)
                .setTitle(message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) ->
                        loadWorkLogListInfo(samCode = CryptoUtils.md5Dashed(editText.getText().toString()).toLowerCase().replace("-", "")))
                .setNegativeButton(R.string.cancle, (dialogInterface, i) -> {
                })
                .show();
    }
}
