/*
 * Edits one flow proxy setup: a single agent, a from/to date range, a set of employees to remind
 * with an optional phone reminder, and a list of bound flows. onCreateView binds the views,
 * creates the shared flowList and its adapter, and requests GetSylaBexInfo. Each web call made
 * here is answered in onSoapSuccess under the same method name, which fills the views or the list
 * and then hides the loading bar. Picking the agent or the reminders, and adding a flow, go
 * through startActivityForResult, and onActivityResult updates agentList or remindList or reloads
 * the flows. The confirm menu item checks the date range, then sends the whole state in one
 * SylaBexSaveInfoData call.
 */
package app.sylabex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.binding3.AttachmentFragment;

import flow.adapter.ProxyFlowAdapter;

import app.model5.FlowItem;
import app.soap.callback.SoapUtils;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.module.setting.activity.SylaBexAddFlowActivity;
import hf.iOffice.widget.MyGridView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程代理
 */
public class SylaBexFragment extends AttachmentFragment
{
    /**
     * These view references are set only by bindViews, so any code that uses them must run after
     * onCreateView has bound the current layout.
     */
    public TextView agentNameView;
    public Button fromTimeButton;
    public Button toTimeButton;
    public ImageView clearDataButton;
    public ImageView addAgentButton;
    public ImageView addRemindButton;
    public ImageView deleteRemindButton;
    public ImageView addFlowButton;
    public TextView remindNamesView;
    public CheckBox phoneRemindCheck;
    public MyGridView flowGridView;
    public ProgressBar loadingBar;

    /**
     * Selected agent and reminder employees. agentList holds at most one entry when set from the
     * picker, and saveSylaBex sends only its first element. onSoapSuccess may swap either list for
     * a new list object.
     */
    public ArrayList<SelEmpEntity> agentList = new ArrayList<SelEmpEntity>();
    public ArrayList<SelEmpEntity> remindList = new ArrayList<SelEmpEntity>();

    /**
     * This is the same list object the adapter displays, so it is cleared and refilled in place
     * and followed by notifyDataSetChanged; assigning a new list would leave the grid showing the
     * old one.
     */
    public ArrayList<FlowItem> flowList;
    public ProxyFlowAdapter flowAdapter;
    /**
     * Request codes that route onActivityResult to the agent picker, the reminder picker or the
     * add-flow screen.
     */
    public final int REQUEST_SELECT_AGENT = 1;
    public final int REQUEST_SELECT_REMIND = 2;
    public final int REQUEST_ADD_FLOW = 3;

    /**
     * Scratch intent and bundle that ButtonClickListener reuses each time it launches a picker.
     */
    public Intent intent = null;
    public Bundle bundle = null;
    /**
     * yyyy-MM-dd is the only text format of both date buttons: server dates are reformatted to it,
     * the picker writes it, and validateTimeRange and saveSylaBex read it back.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public Calendar calendar = Calendar.getInstance();

    /**
     * 添加FragmentOptionsMenu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_confirm, menu);
    }

    /**
     * FragmentOptionsMenu选项点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Saving is gated on the date check, and super's result is returned whether or not a save
        // was sent.
        if (item.getItemId() == R.id.action_confirm)
        {
            if(validateTimeRange())
                saveSylaBex();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing a new LinearLayout as root attaches the inflated layout to it, so the returned
        // view is that wrapper LinearLayout rather than the layout's own root.
        View view = inflater.inflate(R.layout.setting_flow_proxy, new LinearLayout(getActivity()));
        setHasOptionsMenu(true);
        bindViews(view);
        // initAdapter must follow bindViews because it sets the adapter on flowGridView.
        initAdapter();
        // 加载代理信息: sent once the views and flowList exist, and again for each new view, so
        // the reply always fills the views that are shown.
        loadSylaBexInfo();
        return view;
    }

    /**
     * 获得数据后
     */
    @Override
    public void onSoapSuccess(String methodName, SoapObject result, int id)
    {
        // Dispatches on the web method name, and each branch writes to the views bound by the
        // latest onCreateView. Whichever branch runs, the loading bar is hidden at the end.
        if ("GetSylaBexInfo".equals(methodName))
        {
            // The list is cleared first, so the flows parsed below replace any earlier ones
            // instead of adding to them.
            flowList.clear();
            String strResult = SoapUtils.getString(result, methodName + "Result");
            // An empty Result string means there is no proxy record, and then none of the views
            // are touched.
            if (!"".equals(strResult))
            {
                SoapObject rootObj = (SoapObject) result.getProperty(methodName + "Result");
                String agentIDs = "", agentNames = "", remindNames = "", remindIDs = "", fromTime = "", toTime = "";
                boolean phoneRemind = false;
                // Fields are read only when the record has an AgentID; otherwise they all stay
                // empty and the views below are set to blank.
                if (rootObj.hasProperty("AgentID"))
                {
                    agentIDs = SoapUtils.getString(rootObj, "AgentID");
                    agentNames = SoapUtils.getString(rootObj, "AgentName");
                    remindNames = SoapUtils.getString(rootObj, "RemindEmpName");
                    remindIDs = SoapUtils.getString(rootObj, "RemindEmpID");
                    fromTime = SoapUtils.getString(rootObj, "FDate");
                    toTime = SoapUtils.getString(rootObj, "TDate");
                    phoneRemind = SoapUtils.getBoolean(rootObj, "bMobile");
                    // bindFlow is read as a string first. Only when it is non-empty is it cast to
                    // a SoapObject, and each child property is then parsed into flowList.
                    String strFlowList = SoapUtils.getString(rootObj, "bindFlow");
                    if (!"".equals(strFlowList))
                    {
                        SoapObject flowListObj = (SoapObject) rootObj.getProperty("bindFlow");
                        int flowCount = flowListObj.getPropertyCount();
                        for (int i = 0; i < flowCount; i++)
                        {
                            SoapObject flowObj = (SoapObject) flowListObj.getProperty(i);
                            flowList.add(FlowItem.parse(flowObj));
                        }
                    }

                }

                // 获得代理人
                if (!"".equals(agentIDs))
                {
                    // The single ID string is wrapped in an array, and getEmpListByIds splits it
                    // on commas, so a value such as "4,9" still yields two employees. agentList
                    // becomes the returned list object.
                    ArrayList<SelEmpEntity> empList = getEmpListByIds(new String[]{agentIDs});
                    agentList = empList;
                }
                // 获得提醒人
                String[] emps = remindIDs.split(",");
                // split on an empty string returns one empty element, so emps.length is at least 1
                // and the lookup always runs; getEmpListByIds drops any part that is not a number.
                if (emps.length > 0)
                {
                    ArrayList<SelEmpEntity> empList = getEmpListByIds(emps);
                    remindList = empList;
                }
                agentNameView.setText(agentNames);
                try
                {
                    // Server dates are reformatted to yyyy-MM-dd so that dateFormat can parse them
                    // later. If reformatting the start date throws, neither button is updated; if
                    // only the end date throws, the start date is already shown.
                    fromTime = "".equals(fromTime) ? "" : DateFormatter.reformatDate(fromTime, "yyyy-MM-dd");
                    fromTimeButton.setText(fromTime);
                    toTime = "".equals(toTime) ? "" : DateFormatter.reformatDate(toTime, "yyyy-MM-dd");
                    toTimeButton.setText(toTime);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                remindNamesView.setText(remindNames);
                phoneRemindCheck.setChecked(phoneRemind);

                flowAdapter.notifyDataSetChanged();
            }
        }
        else if ("GetSylaBexFlowData".equals(methodName))
        {
            flowList.clear();
            // Here the Result is compared as text through toString, then cast to a SoapObject
            // whose children are the flows.
            if (!"".equals(result.getProperty(methodName + "Result").toString()))
            {
                SoapObject flowListObj = (SoapObject) result.getProperty(methodName + "Result");
                int flowCount = flowListObj.getPropertyCount();
                for (int i = 0; i < flowCount; i++)
                {
                    SoapObject flowObj = (SoapObject) flowListObj.getProperty(i);
                    flowList.add(FlowItem.parse(flowObj));
                }
            }
            flowAdapter.notifyDataSetChanged();
        }
        else if ("SylaBexDeleteFlowData".equals(methodName))
        {
            // A successful delete triggers a separate GetSylaBexFlowData request to rebuild the
            // list.
            if ("true".equals(result.getProperty(methodName + "Result").toString()))
            {
                loadFlowList();
                showToastText("删除成功");
            }
            else
                showToastText("删除不成功,请重新删除");
        }
        else if("SylaBexSaveInfoData".equals(methodName))
        {
            if ("true".equals(result.getProperty(methodName + "Result").toString()))
            {
                showToastText("添加成功");
            }
            else
                showToastText("添加不成功,请重新添加");
        }

        // This runs for every method name, including names no branch matched.
        loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回时
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only positive result codes are handled, so Activity.RESULT_OK (-1) and RESULT_CANCELED
        // (0) fall through to super without changing any state.
        if (requestCode == REQUEST_SELECT_AGENT && resultCode > 0)
        {
            // The picker returns its choices under SelEmpEntities. Only the first one is kept as
            // the agent, and an empty selection clears the agent.
            ArrayList<SelEmpEntity> selEmpList = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            agentList.clear();
            String strAgentName = "";
            if (selEmpList.size() > 0)
            {
                agentList.add(selEmpList.get(0));
                strAgentName = selEmpList.get(0).getName();
            }
            agentNameView.setText(strAgentName);
        }
        else if (requestCode == REQUEST_SELECT_REMIND && resultCode > 0)
        {
            ArrayList<SelEmpEntity> selEmpList = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
            remindList.clear();
            StringBuilder strbRemindName = new StringBuilder();
            if (selEmpList.size() > 0)
            {
                for (SelEmpEntity empItem : selEmpList)
                {
                    remindList.add(empItem);
                    strbRemindName.append(empItem.getName() + ",");
                }
                // Each name is followed by a comma and the last comma is removed, so picks A and B
                // display as "A,B". The size check above keeps this from running on an empty
                // builder.
                strbRemindName.deleteCharAt(strbRemindName.length() - 1);
            }
            remindNamesView.setText(strbRemindName.toString());
        }
        else if (requestCode == REQUEST_ADD_FLOW && resultCode > 0)
        {
            loadFlowList(); // 重新刷新流程列表
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化控件绑定
     */
    public final void bindViews(View view)
    {
        agentNameView = (TextView) view.findViewById(R.id.btnSylaBexObject);
        fromTimeButton = (Button) view.findViewById(R.id.btnFromTimePart);
        toTimeButton = (Button) view.findViewById(R.id.btnToTimePart);
        clearDataButton = (ImageView) view.findViewById(R.id.ivClearData);
        addAgentButton = (ImageView) view.findViewById(R.id.ivAddAgentName);
        addRemindButton = (ImageView) view.findViewById(R.id.ivAddRemindName);
        deleteRemindButton = (ImageView) view.findViewById(R.id.ivDeleteRemindName);
        addFlowButton = (ImageView) view.findViewById(R.id.ivAddFlow);
        remindNamesView = (TextView) view.findViewById(R.id.tvRemindNames);
        phoneRemindCheck = (CheckBox) view.findViewById(R.id.cbPhoneRemind);
        flowGridView = (MyGridView) view.findViewById(R.id.lvFlow);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);
        // The bar is shown while the initial GetSylaBexInfo request is outstanding, and
        // onSoapSuccess hides it.
        loadingBar.setVisibility(View.VISIBLE);

        remindNamesView.setMovementMethod(ScrollingMovementMethod.getInstance());

        fromTimeButton.setOnClickListener(new ButtonClickListener());
        toTimeButton.setOnClickListener(new ButtonClickListener());
        clearDataButton.setOnClickListener(new ButtonClickListener());
        addAgentButton.setOnClickListener(new ButtonClickListener());
        addRemindButton.setOnClickListener(new ButtonClickListener());
        deleteRemindButton.setOnClickListener(new ButtonClickListener());
        addFlowButton.setOnClickListener(new ButtonClickListener());
        // Each view gets its own ButtonClickListener instance, and all of them route by view ID in
        // the same switch.
        phoneRemindCheck.setOnClickListener(new ButtonClickListener());
    }

    /**
     * 初始化Adapter
     */
    public final void initAdapter()
    {
        flowList = new ArrayList<FlowItem>();
        flowAdapter = new ProxyFlowAdapter(getActivity(), flowList);
        flowGridView.setAdapter(flowAdapter);
        // The adapter reports the position of the tapped item, and deletion waits for the
        // confirmation dialog.
        flowAdapter.setDeleteListener((int position) ->
        {
                showDeleteConfirm(position); // 弹出删除确认
        });
    }

    /**
     * 删除事件确认中确定事件
     */
    public class DeleteConfirmListener implements DialogInterface.OnClickListener
    {
        /**
         * The position is captured when the dialog opens but looked up in flowList only when the
         * user confirms.
         */
        public int position;

        public DeleteConfirmListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The server receives the flow's ID, not its position, and the list is reloaded after
            // a successful delete.
            deleteFlow(flowList.get(position).getId());
        }
    }

    // 定义Button监听器
    public class ButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // phoneRemindCheck has no case here, so a click only toggles its own checked state,
            // which saveSylaBex reads later.
            switch (v.getId())
            {
                case R.id.ivClearData:
                    agentList.clear();
                    agentNameView.setText("");
                    break;
                // Opens the picker in single-selection mode, preselecting the current agent and
                // passing the logged-in employee's ID as EmpID.
                case R.id.ivAddAgentName:
                    intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("SelEmpEntities", agentList);
                    intent.putExtras(bundle);
                    intent.putExtra("ReturnType", 1);
                    intent.putExtra("bSingle", true);
                    intent.putExtra("EmpID", LoginInfo.getInstance(getActivity()).getEmpId());

                    SylaBexFragment.this.startActivityForResult(intent, REQUEST_SELECT_AGENT);
                    break;
                case R.id.ivAddRemindName:
                    // bSingle is not set here, so more than one reminder can be picked.
                    intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("SelEmpEntities", remindList);
                    intent.putExtras(bundle);
                    intent.putExtra("ReturnType", 1);
                    SylaBexFragment.this.startActivityForResult(intent, REQUEST_SELECT_REMIND);
                    break;
                case R.id.ivDeleteRemindName:
                    remindList.clear();
                    remindNamesView.setText("");
                    break;
                case R.id.btnFromTimePart:
                case R.id.btnToTimePart:
                    showDatePicker((Button)v);
                    break;
                case R.id.ivAddFlow:

                    // Adding a flow is also gated on a valid date range.
                    if(validateTimeRange())
                        openAddFlow();
                    break;
            }
        }
    }

    /**
     * 验证起始时间
     */
    public final boolean validateTimeRange()
    {
        // Both dates are parsed from the button text. If either is empty or malformed, both fall
        // back to the same current time, so the check passes. For example, a from date three days
        // after the to date makes fromDate.after(toDate) true and blocks the action, while equal
        // dates pass.
        Date fromDate = null, toDate = null;
        try
        {
            fromDate = dateFormat.parse(fromTimeButton.getText().toString());
            toDate = dateFormat.parse(toTimeButton.getText().toString());
        }
        catch (Exception ex)
        {
            fromDate = Calendar.getInstance().getTime();
            toDate = fromDate;
        }
        if (fromDate.after(toDate))
        {
            showToastText("开始时间要早于结束时间");
            return false;
        }
        return true;
    }

    /**
     * 加载流程代理信息
     */
    public final void loadSylaBexInfo()
    {
        // Sends no parameters, and the reply is handled by the GetSylaBexInfo branch of
        // onSoapSuccess.
        callWebService(new String[0], new String[0], "GetSylaBexInfo");
    }

    /**
     *  加载代理流程列表
     */
    public final void loadFlowList()
    {
        loadingBar.setVisibility(View.VISIBLE);
        callWebService(new String[0], new String[0], "GetSylaBexFlowData");
    }

    /**
     * 保存流程代理
     */
    public final void saveSylaBex()
    {
        loadingBar.setVisibility(View.VISIBLE);
        // Only the first agent's EmpID is sent, as text, or an empty string when no agent is
        // chosen.
        String agentIDs = "";
        if (agentList.size() > 0)
            agentIDs = agentList.get(0).getEmpID() + "";

        // Builds comma-joined names and IDs in the same order and drops each trailing comma, so
        // reminders A (5) and B (7) give "A,B" and "5,7".
        StringBuilder strbRemindNames = new StringBuilder();
        StringBuilder strbRemindIDs = new StringBuilder();
        if (remindList.size() > 0)
        {
            for (SelEmpEntity item : remindList)
            {
                strbRemindNames.append(item.getName());
                strbRemindNames.append(",");
                strbRemindIDs.append(item.getEmpID());
                strbRemindIDs.append(",");
            }
            strbRemindNames.deleteCharAt(strbRemindNames.length() - 1);
            strbRemindIDs.deleteCharAt(strbRemindIDs.length() - 1);
        }

        // Parameter names and values are matched by position. bMobile is forced to "false" when no
        // reminders are set; otherwise it carries the checkbox state as "true" or "false".
        callWebService(new String[]{"AgentID", "FDate", "TDate", "RemindEmpName", "RemindEmpID", "bMobile"},
                new String[]{agentIDs, fromTimeButton.getText().toString(), toTimeButton.getText().toString(), strbRemindNames.toString(), strbRemindIDs.toString(), "".equals(strbRemindNames.toString()) ? "false" : phoneRemindCheck.isChecked() + ""}
                , "SylaBexSaveInfoData");
    }

    /**
     * 获取人员列表
     */
    public final ArrayList<SelEmpEntity> getEmpListByIds(String[] ids)
    {
        // Each ID string is split on commas, trimmed and parsed as a long, and null entries and
        // parts that are not numbers are skipped. For example, {"3, x,12"} yields "3,12" and the
        // filter " and empID in (3,12) ".
        StringBuilder strbEmpIDs = new StringBuilder();
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == null)
                continue;
            for (String part : ids[i].split(","))
            {
                try
                {
                    strbEmpIDs.append(Long.parseLong(part.trim()) + ",");
                }
                catch (NumberFormatException e)
                {
                    // 忽略非数字的人员ID
                }
            }
        }
        if (strbEmpIDs.length() > 0)
            strbEmpIDs.deleteCharAt(strbEmpIDs.length() - 1);
        // Only values produced by Long.parseLong are joined into this filter text.
        String filter = " and empID in (" + strbEmpIDs.toString() + ") ";
        return SelEmpEntity
                .getEmpList(getActivity(), 0, "", filter, "");
    }

    /**
     * 删除该流程代理确认消息框
     */
    private void showDeleteConfirm(int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, so it closes only through its confirm or cancel button.
        builder.setMessage("确定删除").setCancelable(false);

        builder.setPositiveButton(getString(R.string.confirm), new DeleteConfirmListener(position));
        builder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     *  删除流程代理
     */
    public final void deleteFlow(int id)
    {
        loadingBar.setVisibility(View.VISIBLE);
        // The reply goes to the SylaBexDeleteFlowData branch of onSoapSuccess, which reloads the
        // flows when the result is "true".
        callWebService(new String[]{"ID"}, new String[]{id + ""}, "SylaBexDeleteFlowData");
    }

    /**
     * 显示日期选择框
     */
    public final void showDatePicker(Button v)
    {
        // A fresh Calendar is taken each time and stored in the field, which the date listener
        // below then updates.
        calendar = Calendar.getInstance();

        Date date;
        try
        {
            // The picker starts on the button's current date, or on today when the text is empty
            // or cannot be parsed.
            date = dateFormat.parse(v.getText().toString());
        }
        catch (ParseException e)
        {
            date = calendar.getTime();
        }
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                v.setText(dateFormat.format(calendar.getTime()));
            }
        }, year, month, day);

        // The negative button is replaced so that cancelling clears the button's date instead of
        // leaving it. An empty date then makes validateTimeRange fall back to passing.
        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                v.setText("");
            }
        });
        dpd.show();
    }

    /**
     * 打开添加流程代理页面
     */
    public final void openAddFlow()
    {
        // The result comes back under REQUEST_ADD_FLOW, and onActivityResult reloads the flow list
        // when the result code is positive.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SylaBexAddFlowActivity.class);
        SylaBexFragment.this.startActivityForResult(intent, REQUEST_ADD_FLOW);
    }



}
