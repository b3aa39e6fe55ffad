/*
 * Shows the label entries of one message, fetched from the GetMsgLabelList SOAP service, in a grid
 * that four tabs filter, and lets the user add employees to the message. onCreateView binds the
 * views, creates the adapter over allList and only then starts the first load, so the adapter
 * exists before any response arrives. Each response splits the labels into three category lists,
 * refills allList for the active tab and updates four counters, while tab clicks rebuild allList
 * from those same lists. Adding goes through SelectEmpTabHostActivity, the caller's SelectCallback
 * check, the MsgEmpAddUp service and a full reload.
 */
package app.response;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import app.binding3.BaseFragment;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import androidx.annotation.Nullable;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.message.v2.model.MsgLabel;
import hf.iOffice.widget.ScrollGridView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import app.message.ui.MsgLabelEmpAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * The mode is fixed by isApprove: approval mode highlights with the red drawable and colour and
 * sends isApprove true to both services, while read mode uses the maerdaifubule drawable and
 * colour.
 */
public class MsgLabelFragment extends BaseFragment {

    /**
     * Remaining number of employees that may be added; any value of zero or more shows the add
     * button and shifts grid positions by one, while -1, the default when no argument is given,
     * turns adding off.
     */
    public int canAddEmpNum = -1;

    public ProgressBar loadingBar;

    public TextView allTextView;

    public TextView unLabeledTextView;

    public TextView labeledUnSealTextView;

    public TextView sealTextView;

    public TextView allNumTextView;

    public TextView unLabeledNumTextView;

    public TextView labeledUnSealNumTextView;

    public TextView sealNumTextView;

    public ScrollGridView gridView;

    /**
     * loadLabels only appends to the three category lists, so they must be cleared before another
     * load or entries repeat; allList is always rebuilt from them.
     */
    public List<MsgLabel> unLabeledList;

    public List<MsgLabel> labeledUnSealList;

    public List<MsgLabel> sealedList;

    public LinearLayout allLayout;

    public LinearLayout unLabeledLayout;

    public LinearLayout labeledUnSealLayout;

    public LinearLayout sealLayout;

    public int msgId;

    /**
     * Backs the adapter and holds the labels of the active tab only; it is changed in place with
     * clear and addAll because the adapter keeps the reference it was given in initListeners.
     */
    public List<MsgLabel> allList = new ArrayList<>();

    /**
     * Active tab: 0 shows all lists, 1 unLabeledList, 2 labeledUnSealList, 3 sealedList, matching
     * the cases in TabClickListener.
     */
    public int tabType = 0;

    // 是否为审核人员
    public boolean isApprove = false;

    public MsgLabelEmpAdapter adapter;

    /**
     * Label count used as the baseline for working out how many employees a reload added.
     */
    public int lastSize = 0;

    /**
     * Stays false until the first parsed response, which only sets lastSize.
     */
    private boolean sizeRecorded = false;

    /**
     * Matched against the request code in onActivityResult to pick up the employee selection
     * result.
     */
    public final int selectRequestCode = 4;

    public SelectCallback callback;

    /**
     * The three primitive values go into the arguments bundle and are read back in onCreate; the
     * callback is set on the instance rather than in the bundle.
     */
    public static MsgLabelFragment newInstance(int msgId, int canAddEmpNum, boolean isApprove, SelectCallback callback) {
        MsgLabelFragment msgLabelFragment = new MsgLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("iMsgID", msgId);
        bundle.putInt("canAddEmpNum", canAddEmpNum);
        bundle.putBoolean("isApprove", isApprove);
        msgLabelFragment.setArguments(bundle);
        msgLabelFragment.setSelectCallback(callback);
        return msgLabelFragment;
    }

    /**
     * Approval mode: isApprove is true for both services and the highlight colour is red.
     */
    public static MsgLabelFragment newApprove(int msgId, int canAddEmpNum, SelectCallback callback) {
        return MsgLabelFragment.newInstance(msgId, canAddEmpNum, true, callback);
    }

    /**
     * Read mode: isApprove is false, using the maerdaifubule styling.
     */
    public static MsgLabelFragment newRead(int msgId, int canAddEmpNum, SelectCallback callback) {
        return newInstance(msgId, canAddEmpNum, false, callback);
    }

    /**
     * Also true for 0 when that is passed in; the deduction in loadLabels turns 0 into -1 instead.
     */
    public final boolean canAddEmp() {
        return canAddEmpNum >= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Without arguments the fragment falls back to message 0, adding disabled and read mode.
        msgId = getArguments() != null ? getArguments().getInt("iMsgID",0) : 0;
        canAddEmpNum = getArguments() != null ? getArguments().getInt("canAddEmpNum",-1) : -1;
        isApprove = getArguments() != null && getArguments().getBoolean("isApprove",false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initListeners needs the views and lists from initViews, and
        // loadLabels calls the adapter made in initListeners.
        View rootView = inflater.inflate(R.layout.activity_msg_label, container, false);
        initViews(rootView);
        initListeners();
        loadLabels();
        return rootView;
    }

    /**
     * Binds every tab layout, caption and counter view, creates empty lists and applies the mode
     * colour to three counters.
     */
    public final void initViews(View rootView) {
        allLayout = rootView.findViewById(R.id.msg_babel_btn_all);
        unLabeledLayout = rootView.findViewById(R.id.msg_babel_btn_unLabeledFlag);
        labeledUnSealLayout = rootView.findViewById(R.id.msg_babel_btn_LabeledFlag_unSealFlag);
        sealLayout = rootView.findViewById(R.id.msg_babel_btn_SealFlag);
        allTextView = rootView.findViewById(R.id.msg_babel_txtAll);
        unLabeledTextView = rootView.findViewById(R.id.msg_babel_txtUnLabeled);
        labeledUnSealTextView = rootView.findViewById(R.id.msg_babel_txtLabeledUnSeal);
        sealTextView = rootView.findViewById(R.id.msg_babel_txtSealFlag);
        allNumTextView = rootView.findViewById(R.id.msg_babel_txtAllNum);
        unLabeledNumTextView = rootView.findViewById(R.id.msg_babel_txtUnLabeledNum);
        labeledUnSealNumTextView = rootView.findViewById(R.id.msg_babel_txtLabeledUnSealNum);
        sealNumTextView = rootView.findViewById(R.id.msg_babel_txtSealFlagNum);
        gridView = rootView.findViewById(R.id.msg_detail_att_GridView);
        loadingBar = rootView.findViewById(R.id.check_loading);

        unLabeledList = new ArrayList<>();
        labeledUnSealList = new ArrayList<>();
        sealedList = new ArrayList<>();
        // allList is replaced here, before initListeners hands it to the adapter; replacing it
        // afterwards would leave the grid bound to a list nothing updates.
        allList = new ArrayList<>();

        // The all tab starts highlighted, matching the initial tabType of 0.
        int shapeType = isApprove ? R.drawable.msg_shape_label_red : R.drawable.msg_shape_label_maerdaifubule;
        allLayout.setBackgroundResource(shapeType);
        int colorType = isApprove ? R.color.red : R.color.maerdaifubule;
        unLabeledNumTextView.setTextColor(getResources().getColor(colorType));
        labeledUnSealNumTextView.setTextColor(getResources().getColor(colorType));
        sealNumTextView.setTextColor(getResources().getColor(colorType));
    }

    /**
     * Appends to the category lists rather than replacing them, so a caller must clear them first,
     * as addEmpToMsg does. onStart hides the grid behind the loading bar and every other callback,
     * failures included, swaps them back.
     */
    public final void loadLabels() {
        String[] args = {"MsgID", "iPageNum", "iPageSize", "isApprove"};
        // Page 1 with Integer.MAX_VALUE as page size requests every label in one page; the
        // booleans are sent as the strings true or false.
        String[] values = {msgId + "", "1", "2147483647", isApprove + ""};
        Utility.callWebService(getActivity(), args, values, "GetMsgLabelList", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(SoapObject result) {
                // Parses only when the result property is itself a SoapObject; any other shape
                // skips every update below but still restores the grid.
                if (result.hasProperty("GetMsgLabelListResult") && result.getProperty("GetMsgLabelListResult").getClass() == SoapObject.class) {
                    SoapObject labelResult = (SoapObject) result.getProperty("GetMsgLabelListResult");
                    List<MsgLabel> dataList = new ArrayList<>();
                    for (int i = 0; i < labelResult.getPropertyCount(); i++) {
                        SoapObject item = (SoapObject) labelResult.getProperty(i);
                        dataList.add(new MsgLabel(item));
                    }

                    // 新增人员后扣减剩余可添加人数, 用完时置为 -1
                    int currentSize = dataList.size();
                    // On the first load the count is only recorded and nothing is deducted.
                    // Example: canAddEmpNum 3,
                    // lastSize 5, a reload returning 7 leaves canAddEmpNum at 1. A result below
                    // zero also makes canAddEmp() false.
                    if (!sizeRecorded) {
                        lastSize = currentSize;
                        sizeRecorded = true;
                    } else if (currentSize > lastSize && canAddEmpNum > 0) {
                        canAddEmpNum -= (currentSize - lastSize);
                        if (canAddEmpNum == 0) {
                            canAddEmpNum = -1;
                        }
                        lastSize = currentSize;
                    }

                    // A label with isUnSealFlag and isLabeledFlag both true goes to sealedList,
                    // with only isUnSealFlag true to labeledUnSealList, and with isUnSealFlag
                    // false to unLabeledList.
                    for (int i = 0; i < dataList.size(); i++) {
                        MsgLabel label = dataList.get(i);
                        boolean isLabeled = label.isLabeledFlag();
                        boolean isSealed = label.isUnSealFlag();
                        if (isSealed) {
                            if (isLabeled) {
                                sealedList.add(label);
                            } else {
                                labeledUnSealList.add(label);
                            }
                        } else {
                            unLabeledList.add(label);
                        }
                    }

                    // This fills allList for the current tab, in the same order used by the all
                    // tab: labeled-unsealed, then unlabeled, then sealed. allList always shows the
                    // current tab, so it holds every label only while tabType is 0.
                    if (tabType == 0 || tabType == 2) allList.addAll(labeledUnSealList);
                    if (tabType == 0 || tabType == 1) allList.addAll(unLabeledList);
                    if (tabType == 0 || tabType == 3) allList.addAll(sealedList);

                    // Counters are filled from the whole parse, whatever tab is active; the all
                    // counter is the sum of the three lists.
                    unLabeledNumTextView.setText(String.format(Locale.getDefault(), "%d", unLabeledList.size()));
                    labeledUnSealNumTextView.setText(String.format(Locale.getDefault(), "%d", labeledUnSealList.size()));
                    sealNumTextView.setText(String.format(Locale.getDefault(), "%d", sealedList.size()));
                    allNumTextView.setText(String.format(Locale.getDefault(), "%d", labeledUnSealList.size() + unLabeledList.size() + sealedList.size()));

                    // Checked again after every load because the deduction above can turn adding
                    // off.
                    adapter.setShowAddButton(canAddEmp());
                }
                loadingBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE state) {
                loadingBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Counts only the labels of the active tab, not every label of the message.
     */
    public int getLabelCount() {
        return allList.size();
    }

    /**
     * Returns the live list shared with the adapter, so its contents change with tab clicks and
     * reloads.
     */
    public List<MsgLabel> getAllLabels() {
        return allList;
    }

    /**
     * Greys every tab background and caption, then restores the mode colour on all four counters;
     * the caller then whitens the chosen tab.
     */
    public final void resetTabStyles() {
        allLayout.setBackgroundResource(R.drawable.msg_shape_label_gray);
        unLabeledLayout.setBackgroundResource(R.drawable.msg_shape_label_gray);
        labeledUnSealLayout.setBackgroundResource(R.drawable.msg_shape_label_gray);
        sealLayout.setBackgroundResource(R.drawable.msg_shape_label_gray);
        allTextView.setTextColor(getResources().getColor(R.color.gray));
        unLabeledTextView.setTextColor(getResources().getColor(R.color.gray));
        labeledUnSealTextView.setTextColor(getResources().getColor(R.color.gray));
        sealTextView.setTextColor(getResources().getColor(R.color.gray));

        int colorType = isApprove ? R.color.red : R.color.maerdaifubule;
        allNumTextView.setTextColor(getResources().getColor(colorType));
        unLabeledNumTextView.setTextColor(getResources().getColor(colorType));
        labeledUnSealNumTextView.setTextColor(getResources().getColor(colorType));
        sealNumTextView.setTextColor(getResources().getColor(colorType));
    }

    /**
     * Sends the comma-joined employee IDs for this message and mode; on success it reloads
     * everything, so the deduction in loadLabels sees the larger count.
     */
    public final void addEmpToMsg(String empIdStr) {
        String[] args = {"MsgID", "sSelEmpID", "isApprove"};
        String[] values = {msgId + "", empIdStr, isApprove + ""};
        ApiClient.request(getActivity(), args, values, "MsgEmpAddUp", new SoapCallback() {
            @Override
            public void onResponse(SoapObject result) {
                if (result.hasProperty("MsgEmpAddUpResult")) {
                    SoapObject operationResult = (SoapObject) result.getProperty("MsgEmpAddUpResult");
                    CustomOperationResult customOperationResult = new CustomOperationResult(operationResult);
                    int status = customOperationResult.getStatus();
                    // Status 1 means success: all four lists are emptied before loadLabels because
                    // it only appends; the toasts read added successfully or failed to add.
                    if (status == 1) {
                        unLabeledList.clear();
                        labeledUnSealList.clear();
                        sealedList.clear();
                        allList.clear();
                        loadLabels();
                        showAlertText("添加成功");
                    } else {
                        showAlertText("添加失败");
                    }
                }
            }

            // Timeout, start and error have empty bodies, so these cases show no indicator or
            // message; a response without MsgEmpAddUpResult is also silent.
            @Override
            public void onTimeout() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(SOAP_STATE state) {

            }
        });
    }

    /**
     * Each tab gets its own TabClickListener, which tells the tabs apart by view ID.
     */
    public final void initListeners() {
        allLayout.setOnClickListener(new TabClickListener());
        unLabeledLayout.setOnClickListener(new TabClickListener());
        labeledUnSealLayout.setOnClickListener(new TabClickListener());
        sealLayout.setOnClickListener(new TabClickListener());

        // The adapter receives allList by reference and the add-button state at creation;
        // loadLabels and tab clicks update that state later.
        adapter = new MsgLabelEmpAdapter(getActivity(), allList, canAddEmp());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener());
    }

    public void setSelectCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * position is an index into allList, not a grid position; GridItemClickListener removes the
     * add-button offset first.
     */
    public final void openEmployeeAt(int position) {
        MsgLabel label = allList.get(position);
        int empId = label.getEmpId();
        Navigator.openCompanyInfo(empId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 4 with a result code above zero; nothing happens when no
        // callback was set.
        if (requestCode == selectRequestCode && resultCode > 0) {
            ArrayList<String> strings = data.getStringArrayListExtra("SelectedEmpIDs");
            if (callback != null) {
                // The caller gets 1 in approval mode and 0 otherwise; a false answer shows a toast
                // that new approvers, or new readers, must not overlap the other group.
                boolean validate = callback.validate(isApprove ? 1 : 0, strings);
                if (validate) {
                    // The selected IDs become one comma-separated string for the sSelEmpID
                    // argument.
                    addEmpToMsg(StringUtils.joinList(strings, ","));
                } else {
                    if (isApprove)
                        ToastHelper.showToast(getActivity(), "新增的审核人员不能与传阅人员有重复,请重新选择!");
                    else
                        ToastHelper.showToast(getActivity(), "新增的传阅人员不能与审核人员有重复,请重新选择!");
                }
            }
        }
    }

    /**
     * Lets the host reject a selection before anything is sent to the server.
     */
    public interface SelectCallback {

        boolean validate(int isApprove, ArrayList<String> selectedEmpIds);
    }

    /**
     * Maps a tapped grid cell to either the add button or a label in allList.
     */
    public class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 可添加人员时第一项为添加按钮
            if (canAddEmpNum >= 0) {
                // While adding is allowed, cell 0 is the add button, so cell 3 opens allList index
                // 2; otherwise positions map one to one.
                if (position == 0) {
                    Intent intent = SelectEmpTabHostActivity.createIntent(getActivity(), canAddEmpNum, SelectEmpTabHostActivity.ReturnType.IdArray);
                    startActivityForResult(intent, selectRequestCode);
                } else {
                    openEmployeeAt(position - 1);
                }
            } else {
                openEmployeeAt(position);
            }
        }
    }

    /**
     * Highlights the tapped tab and refills allList with the matching lists, in the same order
     * loadLabels uses.
     */
    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int shapeType = isApprove ? R.drawable.msg_shape_label_red : R.drawable.msg_shape_label_maerdaifubule;
            switch (v.getId()) {
                case R.id.msg_babel_btn_all:
                    // Tapping the active tab returns early, so the list is not cleared and rebuilt
                    // for nothing.
                    if (tabType == 0)
                        return;
                    resetTabStyles();
                    allList.clear();
                    allLayout.setBackgroundResource(shapeType);
                    allTextView.setTextColor(getResources().getColor(R.color.white));
                    allNumTextView.setTextColor(getResources().getColor(R.color.white));
                    tabType = 0;
                    allList.addAll(labeledUnSealList);
                    allList.addAll(unLabeledList);
                    allList.addAll(sealedList);
                    break;
                case R.id.msg_babel_btn_unLabeledFlag:
                    if (tabType == 1)
                        return;
                    resetTabStyles();
                    allList.clear();
                    unLabeledLayout.setBackgroundResource(shapeType);
                    unLabeledTextView.setTextColor(getResources().getColor(R.color.white));
                    unLabeledNumTextView.setTextColor(getResources().getColor(R.color.white));
                    tabType = 1;
                    allList.addAll(unLabeledList);
                    break;
                case R.id.msg_babel_btn_LabeledFlag_unSealFlag:
                    if (tabType == 2)
                        return;
                    resetTabStyles();
                    allList.clear();
                    labeledUnSealLayout.setBackgroundResource(shapeType);
                    labeledUnSealTextView.setTextColor(getResources().getColor(R.color.white));
                    labeledUnSealNumTextView.setTextColor(getResources().getColor(R.color.white));
                    tabType = 2;
                    allList.addAll(labeledUnSealList);
                    break;
                case R.id.msg_babel_btn_SealFlag:
                    if (tabType == 3)
                        return;
                    resetTabStyles();
                    allList.clear();
                    sealLayout.setBackgroundResource(shapeType);
                    sealTextView.setTextColor(getResources().getColor(R.color.white));
                    sealNumTextView.setTextColor(getResources().getColor(R.color.white));
                    tabType = 3;
                    allList.addAll(sealedList);
                    break;
            }
            // Refreshes the add-button state after the list changes, using the current
            // canAddEmpNum.
            adapter.setShowAddButton(canAddEmp());
        }
    }
}
