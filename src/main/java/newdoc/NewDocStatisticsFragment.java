/*
 * Provides a statistics screen for new documents. At creation it requests the filter choices
 * (departments, employees, flows and urgency levels) from the web service and fills four spinners,
 * each name list starting with a "please select" entry. Each change to a spinner, the title text
 * or a date replaces the embedded StatisticsListFragment with one built from the current filters.
 * Spinner positions are kept as indices offset by one against the item lists, so 0 means "no
 * filter". Row actions return through a listener and open the detail screen, push the
 * flow-tracking fragment, or fetch mind-deal data. The mind-deal data opens a forwarding activity
 * whose result is sent as AddRedirectInfo, and every service reply is dispatched by method name in
 * onSoapSuccess.
 */
package newdoc;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.newDoc.activity.NewDocDetailActivity;
import hf.iOffice.module.newDoc.activity.NewDocMindDealWithActivity;
import hf.iOffice.module.newDoc.model.NewDocAssignResult;
import hf.iOffice.module.newDoc.model.NewDocMindDealData;
import hf.iOffice.module.newDoc.model.RedirectType;

import docmodel.DepartmentInfo;
import docmodel.EmployeeInfo;
import docmodel.FlowInfo2;
import docmodel.UrgentLevel;

import app.binding3.AttachmentFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Keeps the filter state and the redirect context between asynchronous web-service calls; the
 * replies come back through the inherited onSoapSuccess callback.
 */
public class NewDocStatisticsFragment extends AttachmentFragment {

    public Spinner depSpinner, empSpinner, flowSpinner, urgentSpinner;
    public ArrayAdapter<String> depAdapter, empAdapter, flowAdapter, urgentAdapter;
    /**
     * These name lists are shared by reference with the adapters built in initAdapters, so they
     * are only cleared and refilled, never replaced.
     */
    public ArrayList<String> depNames, empNames, flowNames, urgentNames;
    public ArrayList<DepartmentInfo> depItems;
    public ArrayList<EmployeeInfo> empItems;
    public ArrayList<FlowInfo2> flowItems;
    public ArrayList<UrgentLevel> urgentItems;
    /**
     * Spinner positions. Position 0 is the placeholder, and position p maps to item p - 1, e.g.
     * flowIndex 3 selects flowItems.get(2).
     */
    public int depIndex, empIndex, urgentIndex, flowIndex;

    public Button fromTimeButton, endTimeButton;
    public EditText titleEdit;
    public ImageView arrowImage;
    /**
     * Read and flipped on every arrow click to decide which look the filter area gets next.
     */
    public boolean expanded = true;
    public TextView listCountView;
    public LinearLayout detailLayout, filterLayout;

    /**
     * Used both to parse a date button's text and to write a picked date back, so button text is
     * always yyyy-MM-dd or empty.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Replaced with a fresh instance each time a date picker opens, and set by that picker's
     * callback.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Filled from the list callback before an asynchronous request, then read later when its reply
     * or the forwarding result arrives.
     */
    public String redirectTitle, docId;
    public ArrayList<NewDocAssignResult> assignResults;

    @Override
    public void onSoapSuccess(String methodName, SoapObject result, int callId) {
        // Each section present in the reply replaces both its item list and its names. The names
        // restart with the placeholder so that name i + 1 describes item i. A missing section
        // leaves the previous values in place.
        if ("GetSelectStatistics".equals(methodName)) {
            SoapObject object = (SoapObject) result.getProperty(methodName + "Result");
            if (object.hasProperty("depItem")) {
                depItems = new ArrayList<>();
                SoapObject depItem = (SoapObject) object.getProperty("depItem");
                depNames.clear();
                depNames.add(getResources().getString(R.string.lblPleaseSelect));
                for (int i = 0, size = depItem.getPropertyCount(); i < size; i++) {
                    depItems.add(DepartmentInfo.fromSoap(
                            (SoapObject) depItem.getProperty(i)));
                    depNames.add(depItems.get(i).getDepName());
                }
            }
            if (object.hasProperty("empItem")) {
                empItems = new ArrayList<>();
                empNames.clear();
                empNames.add(getResources().getString(R.string.lblPleaseSelect));
                SoapObject empItem = (SoapObject) object.getProperty("empItem");
                for (int i = 0, size = empItem.getPropertyCount(); i < size; i++) {
                    empItems.add(EmployeeInfo.fromSoap(
                            (SoapObject) empItem.getProperty(i)));
                    empNames.add(empItems.get(i).getEmpName());
                }
            }
            if (object.hasProperty("flowItem")) {
                flowItems = new ArrayList<>();
                flowNames.clear();
                flowNames.add(getResources().getString(R.string.lblPleaseSelect));
                SoapObject flowItem = (SoapObject) object.getProperty("flowItem");
                for (int i = 0, size = flowItem.getPropertyCount(); i < size; i++) {
                    flowItems.add(FlowInfo2.fromSoap(
                            (SoapObject) flowItem.getProperty(i)));
                    flowNames.add(flowItems.get(i).getFlowName());
                }
            }
            if (object.hasProperty("urgentItem")) {
                urgentItems = new ArrayList<>();
                urgentNames.clear();
                urgentNames.add(getResources().getString(R.string.lblPleaseSelect));
                SoapObject urgentItem = (SoapObject) object.getProperty("urgentItem");
                for (int i = 0, size = urgentItem.getPropertyCount(); i < size; i++) {
                    urgentItems.add(UrgentLevel.fromSoap(
                            (SoapObject) urgentItem.getProperty(i)));
                    urgentNames.add(urgentItems.get(i).getUrgentName());
                }
            }
            // With exactly one department the placeholder is dropped, so that department sits at
            // position 0. depIndex is still set to 1 so that showStatisticsList reads
            // depItems.get(0); for example a single department "A" gives depNames ["A"] and
            // filters by A's id.
            if (depItems != null && depItems.size() == 1) {
                depNames.remove(0);
                depSpinner.setSelection(0);
                depIndex = 1;
            }
            // Spinners are refreshed first, then the list is rebuilt with whatever filters are now
            // selected.
            notifyAdapters();
            showStatisticsList();
            dismissProgress();
        } else if ("GetEmpList".equals(methodName)) { // 部门员工
            empItems.clear();
            empNames.clear();
            empNames.add(getResources().getString(R.string.lblPleaseSelect));
            // An empty result string means the department has no employees, so only the
            // placeholder remains and the cast below is skipped.
            if (!"".equals(result.getProperty(methodName + "Result").toString())) {
                SoapObject object = (SoapObject) result.getProperty(methodName + "Result");
                for (int i = 0, size = object.getPropertyCount(); i < size; i++) {
                    empItems.add(EmployeeInfo.fromSoap((SoapObject) object.getProperty(i)));
                    empNames.add(empItems.get(i).getEmpName());
                }
            }
            empAdapter.notifyDataSetChanged();
            dismissProgress();
        } else if ("GetNewDocMindDealData".equals(methodName)) { //心中有数交互接口数据
            dismissProgress();
            // The reply is turned into the mind-deal model and handed straight to the forwarding
            // activity.
            openMindDealActivity(NewDocMindDealData.getInstance(
                    (SoapObject) result.getProperty(methodName + "Result")));
        } else if ("AddRedirectInfo".equals(methodName)) {
            // The result text is parsed as a boolean, so any text other than "true" (in any letter
            // case) is reported as a failure, prefixed with the stored redirectTitle.
            if (Boolean.parseBoolean(result.getProperty(methodName + "Result").toString())) {
                showToastText("[" + redirectTitle + "]" + getResources().getString(R.string.lblRedirectSuccess));
            } else {
                showToastText("[" + redirectTitle + "]" + getResources().getString(R.string.lblRedirectFailAndTryAgain));
            }
            dismissProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issues the filter request before the view exists; handling its reply depends on
        // initAdapters having created the name lists and adapters.
        loadStatistics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_doc_statistics_fragment, null);
        setHasOptionsMenu(true);
        // Views must be bound before initAdapters, which attaches adapters to these spinners.
        bindViews(view);
        initAdapters();
        return view;
    }

    /**
     * 请求转发接口
     */
    public final void submitRedirects(ArrayList<NewDocAssignResult> assignResults) {
        // Builds four parallel ";"-joined strings from the selected assignments only (getIsmustsel
        // true), so the k-th entry of each string refers to the same assignment.
        StringBuilder empIds = new StringBuilder();
        StringBuilder empNames = new StringBuilder();
        StringBuilder linkIds = new StringBuilder();
        StringBuilder limits = new StringBuilder();
        for (NewDocAssignResult result : assignResults) {
            if (result.getIsmustsel()) {
                // Example: two selected results with link ids 5 and 7 give linkIds "5;7;" here,
                // trimmed to "5;7" below.
                empIds.append(result.getEmpIds() + ";");
                empNames.append(result.getEmpNames() + ";");
                linkIds.append(result.getLinkId() + ";");
                limits.append(result.getLimitTime() + ";");
            }
        }
        // 去掉末尾的分隔符
        if (empIds.length() > 0)
            empIds.deleteCharAt(empIds.length() - 1);
        if (empNames.length() > 0)
            empNames.deleteCharAt(empNames.length() - 1);
        if (linkIds.length() > 0)
            linkIds.deleteCharAt(linkIds.length() - 1);
        if (limits.length() > 0)
            limits.deleteCharAt(limits.length() - 1);
        // Names and values pair by position. EmpName is the logged-in user, EmpNames are the
        // chosen readers, and DocID is the field stored by the ReRedirect branch.
        callWebService(new String[]{"DocID", "EmpName", "LinkIDs", "EmpIDs", "EmpNames", "Limits"},
                new String[]{docId, LoginInfo.getInstance(getActivity()).getEmpName(),
                        linkIds.toString(), empIds.toString(), empNames.toString(), limits.toString()},
                "AddRedirectInfo");
    }

    /**
     * 加载统计数据
     */
    public final void loadStatistics() {
        // Takes no parameters and returns every filter section at once.
        callWebService(new String[0], new String[0], "GetSelectStatistics");
    }

    public final void bindViews(View view) {
        titleEdit = view.findViewById(R.id.etTitle);
        empSpinner = view.findViewById(R.id.spEmpName);
        flowSpinner = view.findViewById(R.id.spFlow);
        depSpinner = view.findViewById(R.id.spDep);
        urgentSpinner = view.findViewById(R.id.spUrgent);
        fromTimeButton = view.findViewById(R.id.FTime);
        fromTimeButton.setInputType(InputType.TYPE_NULL);
        endTimeButton = view.findViewById(R.id.Etime);
        endTimeButton.setInputType(InputType.TYPE_NULL);
        listCountView = view.findViewById(R.id.tvNewDocList);
        arrowImage = view.findViewById(R.id.ivShowOrHide);
        detailLayout = view.findViewById(R.id.linear);
        filterLayout = view.findViewById(R.id.linear2);

        // Each listener dispatches on the id of the view or spinner, so one class serves several
        // widgets.
        titleEdit.addTextChangedListener(new TitleWatcher());
        fromTimeButton.setOnClickListener(new StatisticsClickListener());
        endTimeButton.setOnClickListener(new StatisticsClickListener());
        arrowImage.setOnClickListener(new StatisticsClickListener());
        depSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
        empSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
        flowSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
        urgentSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
    }

    public final void initAdapters() {
        // The lists start empty and are filled in place when GetSelectStatistics and GetEmpList
        // reply.
        depNames = new ArrayList<>();
        empNames = new ArrayList<>();
        flowNames = new ArrayList<>();
        urgentNames = new ArrayList<>();

        depAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, depNames);
        empAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, empNames);
        flowAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, flowNames);
        urgentAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, urgentNames);

        // Closed spinners use the platform layout and open drop-downs use the app's spinner_define
        // layout.
        depAdapter.setDropDownViewResource(R.layout.spinner_define);
        empAdapter.setDropDownViewResource(R.layout.spinner_define);
        flowAdapter.setDropDownViewResource(R.layout.spinner_define);
        urgentAdapter.setDropDownViewResource(R.layout.spinner_define);

        depSpinner.setAdapter(depAdapter);
        empSpinner.setAdapter(empAdapter);
        flowSpinner.setAdapter(flowAdapter);
        urgentSpinner.setAdapter(urgentAdapter);
    }

    public final void notifyAdapters() {
        depAdapter.notifyDataSetChanged();
        empAdapter.notifyDataSetChanged();
        flowAdapter.notifyDataSetChanged();
        urgentAdapter.notifyDataSetChanged();
    }

    public class StatisticsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the clicked view: the arrow toggles the filter area, and
            // both date buttons open the same picker.
            switch (view.getId()) {
                case R.id.ivShowOrHide:
                    // Applies one of two looks (arrow, label, visibility of both layouts)
                    // depending on the flag, then flips the flag.
                    if (expanded) {
                        arrowImage.setBackgroundResource(R.drawable.arrow_up);
                        ((TextView) getView().findViewById(R.id.tvShowOrHide)).setText("收起");
                        detailLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.VISIBLE);
                    } else {
                        arrowImage.setBackgroundResource(R.drawable.arrow_down);
                        ((TextView) getView().findViewById(R.id.tvShowOrHide)).setText("筛选");
                        detailLayout.setVisibility(View.GONE);
                        filterLayout.setVisibility(View.GONE);
                    }
                    expanded = !expanded;
                    break;
                case R.id.FTime:
                    // The picker writes its result into the button that was tapped, so one method
                    // serves both dates.
                    showDatePickerDialog((Button) view);
                    break;
                case R.id.Etime:
                    showDatePickerDialog((Button) view);
                    break;
                default:
                    break;
            }
        }
    }

    public class TitleWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit to the title replaces the list fragment with one built from the new text.
            showStatisticsList();
        }
    }

    public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the new position for whichever spinner fired, then always rebuilds the list,
            // including on the first selection callback Android sends after an adapter is set.
            switch (parent.getId()) {
                case R.id.spDep:
                    depIndex = position;
                    // Example: with three departments, position 2 loads the employees of
                    // depItems.get(1).
                    if (position != 0)
                        loadEmployees(depItems.get(position - 1).getDepId());
                    else if (depItems.size() == 1) {
                        depIndex = 1;
                        loadEmployees(depItems.get(0).getDepId());
                    } else
                        loadEmployees(0);

                    // The employee choice is reset to the placeholder because the employee list is
                    // about to be replaced.
                    empSpinner.setSelection(0);
                    break;
                case R.id.spEmpName:
                    empIndex = position;
                    break;
                case R.id.spFlow:
                    flowIndex = position;
                    break;
                case R.id.spUrgent:
                    urgentIndex = position;
                    break;
            }
            showStatisticsList();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * 加载员工
     */
    public final void loadEmployees(int depId) {
        // The branch is always sent as "0"; only the department varies.
        callWebService(new String[]{"branchID", "depID"},
                new String[]{"0", depId + ""}, "GetEmpList");
    }

    /**
     * 显示统计列表
     */
    public final void showStatisticsList() {
        // Defaults of 0 and "" mean that filter is not applied. Each non-zero index is shifted
        // down by one to reach its item.
        int depId = 0, flowId = 0, urgentId = 0;
        String empName = "";
        if (depIndex != 0)
            depId = depItems.get(depIndex - 1).getDepId();
        if (flowIndex != 0)
            flowId = flowItems.get(flowIndex - 1).getFlowId();
        if (urgentIndex != 0)
            urgentId = urgentItems.get(urgentIndex - 1).getUrgentId();
        if (empIndex != 0)
            empName = empItems.get(empIndex - 1).getEmpName();
        Bundle bundle = new Bundle();
        // Dates are passed as shown on the buttons, so a cleared date is sent as an empty string.
        bundle.putString("Title", titleEdit.getText().toString());
        bundle.putInt("FlowID", flowId);
        bundle.putInt("DepID", depId);
        bundle.putString("FTime", fromTimeButton.getText().toString());
        bundle.putString("ETime", endTimeButton.getText().toString());
        bundle.putInt("UrgentID", urgentId);
        bundle.putString("EmpName", empName);
        // replace keeps a single list fragment in the container. The listener is set before commit
        // so callbacks reach this fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        StatisticsListFragment listFragment = StatisticsListFragment.newInstance(bundle);
        listFragment.setListener(new StatisticsListFragment.StatisticsListener() {
            @Override
            public void onRedirect(String docId, int type, String title) {
                // Compares the row's action type with the RedirectType values to choose detail,
                // flow tracking or forwarding.
                if (RedirectType.TitleRedirect.getValue() == type) {
                    openDocDetail(docId);
                } else if (RedirectType.TrackRedirect.getValue() == type) {
                    // The title is stored because openDocList reads it from the field.
                    redirectTitle = title;
                    openDocList(docId);
                } else if (RedirectType.ReRedirect.getValue() == type) {
                    // docId and title are stored because they are used later, when the mind-deal
                    // reply arrives and when submitRedirects runs after the forwarding activity.
                    NewDocStatisticsFragment.this.docId = docId;
                    redirectTitle = title;
                    requestMindDealData(docId);
                }
            }

            @Override
            public void onCountChanged(int count) {
                // Shows the list label followed by the total count reported by the list fragment.
                listCountView.setText(getResources().getString(R.string.lblNewDocList) + "(共" + count + "条)");
            }
        });
        transaction.replace(R.id.flStatisticsData, listFragment);
        transaction.commit();
    }

    /**
     * 接口获取返回数据
     */
    public final void requestMindDealData(String docId) {
        callWebService(new String[]{"DocID"}, new String[]{docId}, "GetNewDocMindDealData");
    }

    public final void showDatePickerDialog(final Button button) {
        Date date;
        // A fresh calendar is used for each dialog; if the button text cannot be parsed, as with
        // an empty date, the picker starts at the current date.
        calendar = Calendar.getInstance();
        try {
            date = dateFormat.parse(button.getText().toString());
        } catch (ParseException e) {
            date = calendar.getTime();
        }
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker is preset to the parsed or fallback date, and picking a date writes it back
        // and refreshes the list.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months and Calendar.MONTH both count from 0, so selectedMonth is stored without
                // adjustment.
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                button.setText(dateFormat.format(calendar.getTime()));
                showStatisticsList();
            }
        }, year, month, day);
        // The negative button clears this date and refreshes the list, so cancelling removes that
        // date bound rather than leaving it unchanged.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        button.setText("");
                        showStatisticsList();
                    }
                });
        dialog.show();
    }

    /**
     * 打开标题跳转
     */
    public final void openDocDetail(String docId) {
        Intent intent = new Intent(getActivity(), NewDocDetailActivity.class);
        // The detail activity reads the document id under the "newDocID" key.
        intent.putExtra("newDocID", docId);
        startActivity(intent);
    }

    /**
     * 打开流转跟踪
     */
    public final void openDocList(String docId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The flow fragment replaces the fragment_body container with an empty list argument.
        // Adding it to the back stack lets Back return to this screen.
        transaction.replace(R.id.fragment_body, NewDocFlowFragment.newInstance(docId, redirectTitle, new ArrayList<>()));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 打开查阅转发页面
     */
    public final void openMindDealActivity(NewDocMindDealData mindDealData) {
        Intent intent = new Intent(getActivity(), NewDocMindDealWithActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newDocMindDealData", mindDealData);
        intent.putExtras(bundle);
        // Request code 2 is matched in onActivityResult to pick up the chosen readers.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2. The returned assignments are
        // submitted at once against the docId stored earlier.
        if (requestCode == 2 && resultCode == 2) { //从转发获取的查阅人
            assignResults = (ArrayList<NewDocAssignResult>) data.getSerializableExtra("assignResult");
            submitRedirects(assignResults);
        }
    }

}
