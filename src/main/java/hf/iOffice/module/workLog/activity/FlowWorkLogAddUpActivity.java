/*
 * Screen for creating or editing a work-log flow. onCreate reads the add or edit type and the
 * docId that newIntent put in the intent, then loadWorkLogData fetches either the data needed for
 * a new log or an existing log's details; the reply becomes worklogModel, and fillViews shows it
 * and wires up the clicks. Clicks choose a flow, change the date in the title, show the station
 * description, or add work content; a log that has never been saved (id 0) is first saved with
 * WorklogAddUp to get its id. Results from the flow chooser and the content editor return through
 * onActivityResult, which updates worklogModel and refreshes the list. The confirm menu item sends
 * FlowWorklogAddUp, then either calls handleResponse or uploads attachments.
 */
package hf.iOffice.module.workLog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.add.FlowAddUpBase;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.workLog.model.WorkLogContentItem;
import hf.iOffice.widget.ScrollListView;
import hf.iOffice.widget.SingleListChoiceActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapCallback;
import worklog.WorkLogContentAdapter;
import app.worklog.model.WorkLogDetail;

/**
 * 工作日志流程
 */
public class FlowWorkLogAddUpActivity extends FlowAddUpBase
{
    public TextView flowText;      // 流程
    public TextView titleText;     // 标题
    public TextView empNameText;   // 拟稿人
    public TextView depNameText;   // 部门
    public TextView stationNameText; //岗位
    public TextView stationDepictText; // 查看岗位描述
    public ScrollListView contentListView;
    public TextView bottomContentText;
    public WorkLogContentAdapter contentAdapter;
    public ProgressBar loadingBar;

    /**
     * Null until the first load reply arrives. Click handlers are attached only in fillViews,
     * after it has been set, and the confirm menu checks it for null.
     */
    public WorkLogDetail worklogModel;
    public WorkLogAddType addType;
    /**
     * -1 when the intent carries no docId. submitWorkLog sends isPanDuanTitle as "true" only in
     * that case.
     */
    public int docId;

    /**
     * 获取跳转到当前Activity的Intent对象。
     * @param context               上下文环境
     * @param workLogAddType        操作类型。
     *                              WorkLogAddType.AddType：添加工作日志流程
     *                              WorkLogAddType.EditType：编辑工作日志流程
     * @param docId                 用户点击对应的工作日志ItemId
     * @return                      跳转到当前Activity对应Intent对象
     */
    public static Intent newIntent(Context context, WorkLogAddType workLogAddType, int docId)
    {
        Intent intent = new Intent(context, FlowWorkLogAddUpActivity.class);
        // The enum's getValue is stored here and read back in onCreate as an index into values(),
        // so the two must match.
        intent.putExtra("WorkLogAddType", workLogAddType.getValue());
        intent.putExtra("docId", docId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_add_worklog);
        setActionBarTitle("工作日志流程");

        // getValue doubles as an array index here: AddType is 0 and EditType is 1, their positions
        // in the enum. A missing extra defaults to 0, which selects AddType.
        addType = WorkLogAddType.values()[getIntent().getIntExtra("WorkLogAddType", 0)];
        docId = getIntent().getIntExtra("docId", -1);
        bindViews();
        loadWorkLogData();
    }

    public final void bindViews()
    {
        bottomContentText = (TextView) findViewById(R.id.workLog_bettom_content);
        flowText = (TextView) findViewById(R.id.tv_worklog_flow);
        titleText = (TextView) findViewById(R.id.tv_worklog_title);
        empNameText = (TextView) findViewById(R.id.tv_worklog_empname);
        depNameText = (TextView) findViewById(R.id.tv_worklog_depname);
        stationNameText = (TextView) findViewById(R.id.tv_worklog_stationname);
        stationDepictText = (TextView) findViewById(R.id.tv_worklog_stationDepict);
        contentListView = (ScrollListView) findViewById(R.id.worklog_content_listview);
        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
    }

    public final void loadWorkLogData()
    {
        String[] arg = new String[]{};
        String[] value = new String[]{};
        String methodName = "";

        // The add case calls GetWorkLogAddNeed with empty argument arrays; only the edit case
        // sends a parameter.
        if(addType == WorkLogAddType.AddType)
        {
            methodName = "GetWorkLogAddNeed";
        }
        else if(addType == WorkLogAddType.EditType)
        {
            arg = new String[]{"docId"};
            // Reads the extra again rather than the docId field; both hold the same value. For
            // example, docId 42 is sent as "42".
            value = new String[]{getIntent().getIntExtra("docId", -1) + ""};
            methodName = "GetWorkLogDetailsInfo";
        }

        // methodName is reassigned above, so this copy exists only so the anonymous callback can
        // capture an effectively final value.
        final String finalMethod = methodName;
        Utility.callWebService(this, arg, value, methodName, new SoapCallback()
        {
            @Override
            public void onStart()
            {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeout()
            {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE soap_state)
            {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject soapResult)
            {
                loadingBar.setVisibility(View.GONE);
                // The reply property is the method name plus "Result", for example
                // "GetWorkLogDetailsInfoResult". If it is absent, the bar is hidden, worklogModel
                // stays null and the views stay empty.
                if (soapResult.hasProperty(finalMethod + "Result"))
                {
                    SoapObject resultObj = (SoapObject) soapResult.getProperty(finalMethod + "Result");
                    worklogModel = WorkLogDetail.Companion.fromSoapObject(resultObj);

                    fillViews();
                }
            }
        });
    }

    public final void fillViews()
    {
        // Listeners are attached here, after worklogModel is set, so no click handler can run
        // against a null model.
        setClickListeners();

        // 将ID转换为对应的流程名
        for(int i = 0, j = worklogModel.getSelFlowItems().size(); i < j; i++)
        {
            // The first flow whose id equals the current flow id supplies the name. If none
            // matches, flowText keeps whatever the layout gave it.
            if(worklogModel.getCFlowId() == worklogModel.getSelFlowItems().get(i).getFlowId())
            {
                flowText.setText(worklogModel.getSelFlowItems().get(i).getFlowName());
                break;
            }
        }

        // 填充各项数据
        titleText.setText(worklogModel.getTitle());
        empNameText.setText(worklogModel.getEmpName());
        depNameText.setText(worklogModel.getDepName());
        stationNameText.setText(worklogModel.getStationName());

        // 添加工作内容按钮设置可见性
        int visibility = worklogModel.isCanAddContent() ? View.VISIBLE : View.GONE;
        bottomContentText.setVisibility(visibility);

        // 刷新工作内容列表
        contentAdapter = new WorkLogContentAdapter(this, worklogModel.getContentList());
        // onActivityResult edits worklogModel.getContentList() and then calls notifyDataSetChanged
        // on this adapter to redraw the list.
        contentListView.setAdapter(contentAdapter);

        // 响应点击工作内容事件
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping an existing item opens the same editor used for adding, with that item
                // passed in and the AddContent request code. What the editor did comes back
                // through the AddEditDel extra.
                Intent addContent = WorkLogContentAddActivity.newIntent(FlowWorkLogAddUpActivity.this,
                        worklogModel.getWorkLogId(),
                        worklogModel.getAddNeed(),
                        worklogModel.getContentList().get(position));
                startActivityForResult(addContent, ChooseWorkLog.AddContent.getValue());
            }
        });
    }

    /**
     * 设置视图控件的监听方法
     */
    public final void setClickListeners()
    {
        flowText.setOnClickListener(new ClickHandler());
        titleText.setOnClickListener(new ClickHandler());
        stationDepictText.setOnClickListener(new ClickHandler());
        bottomContentText.setOnClickListener(new ClickHandler());
    }

    /**
     * One dispatcher shared by all four clickable views, chosen by view id. Each view gets its own
     * instance, but the instances carry no state of their own.
     */
    public class ClickHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_worklog_flow:
                {
                    // Stays -1 when no flow matches the current id, and the chooser receives that
                    // -1 as its starting index.
                    int currentIndex = -1;
                    ArrayList<String> flowList = new ArrayList<String>(worklogModel.getSelFlowItems().size());
                    // 转换为单列表后获取列表当前索引
                    for(int i = 0, j = worklogModel.getSelFlowItems().size(); i < j; i++)
                    {
                        flowList.add(worklogModel.getSelFlowItems().get(i).getFlowName());
                        if(worklogModel.getCFlowId() == worklogModel.getSelFlowItems().get(i).getFlowId())
                        {
                            currentIndex = i;
                        }
                    }
                    Intent intent = new Intent(FlowWorkLogAddUpActivity.this, SingleListChoiceActivity.class);
                    intent.putExtra("title", getString(R.string.mt_plase_choose_flow));
                    intent.putStringArrayListExtra("itemList", flowList);
                    intent.putExtra("currentIndex", currentIndex);
                    // The SelectFlow request code routes the chosen index back to the first branch
                    // of onActivityResult.
                    startActivityForResult(intent, ChooseWorkLog.SelectFlow.getValue());
                    break;
                }
                case R.id.tv_worklog_title:
                {
                    pickDate();
                    break;
                }
                case R.id.tv_worklog_stationDepict:
                {
                    Intent worklogStationIntent = WorkLogStationActivity.newIntent(FlowWorkLogAddUpActivity.this, worklogModel.getStationName(), worklogModel.getStationDepict(), worklogModel.getStationNote());
                    FlowWorkLogAddUpActivity.this.startActivity(worklogStationIntent);
                    break;
                }
                case R.id.workLog_bettom_content:
                {
                    // 流程必须先保存才能添加工作内容，执行操作如下：
                    // 1、如果是新建的工作日志，先保存到服务器再添加工作内容
                    // 2、如果是已保存的工作日志，直接添加工作内容
                    if(worklogModel.getWorkLogId() == 0)
                    {
                        submitWorkLog();
                    }
                    else
                    {
                        Intent addContent = WorkLogContentAddActivity.newIntent(FlowWorkLogAddUpActivity.this, worklogModel.getWorkLogId(), worklogModel.getAddNeed(), null);
                        startActivityForResult(addContent, ChooseWorkLog.AddContent.getValue());
                    }
                    break;
                }
            }
        }
    }

    /**
     * 添加工作日志前选择日期开始时间
     */
    public void pickDate()
    {
        // The title is expected to begin with "yyyy年MM月dd日", so the text before "日" is the date.
        String titleText = FlowWorkLogAddUpActivity.this.titleText.getText().toString();
        int tagPos = titleText.indexOf("日");
        String dateText = titleText.substring(0, tagPos);
        // Turns "yyyy年MM月dd" into "yyyy-MM-dd" so that the SimpleDateFormat below can parse it.
        dateText = dateText.replace("年", "-").replace("月", "-");
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try
        {
            // If parsing fails, cal keeps the current time, so the picker opens at today.
            Date date = format.parse(dateText);
            cal.setTime(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        ToastHelper.showDateTimePicker(FlowWorkLogAddUpActivity.this, DateType.TYPE_YMD, cal.getTime(), new ToastHelper.OnDateSelectedListener()
        {
            @Override
            public void onDateSelected(Date date) {
                // The chosen date is formatted with the same pattern and split into year, month
                // and day.
                String[] split = format.format(date).split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                // parseInt drops the leading zero that the format produced, so it is added back
                // here. For example, "03" becomes 3 and then "03" again.
                String monthStr = month < 10 ? "0" + month : "" + month;
                String dayStr = day < 10 ? "0" + day : "" + day;
                FlowWorkLogAddUpActivity.this.titleText.setText(year + "年" + monthStr + "月" + dayStr + "日工作日志");
                // Both the view and the model are updated. submitWorkLog and submitFlow read the
                // title from the TextView, not from the model.
                worklogModel.setTitle(year + "年" + monthStr + "月" + dayStr + "日工作日志");
            }
        });
    }

    public final void submitWorkLog()
    {
        // Always sends workLogId "0", since this method is reached only for a log that has not
        // been saved yet.
        Utility.callWebService(this,
                new String[]{"isPanDuanTitle", "workLogId", "Title"},
                new String[]{docId == -1 ? "true" : "false", "0", titleText.getText().toString()}, "WorklogAddUp", new SoapCallback()
                {
                    @Override
                    public void onStart()
                    {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onTimeout()
                    {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE soap_state)
                    {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(SoapObject soapResult)
                    {
                        loadingBar.setVisibility(View.GONE);
                        if (soapResult.hasProperty("WorklogAddUpResult"))
                        {
                            SoapObject resultObj = (SoapObject) soapResult.getProperty("WorklogAddUpResult");
                            CustomOperationResult operationResult = new CustomOperationResult(resultObj);
                            // A status of 0 means the save failed, and the server message is
                            // shown. Any other status is taken as the new log's id.
                            if(operationResult.getStatus() == 0)
                            {
                                showMessage(operationResult.getMessage());
                            }
                            else
                            {
                                // Once stored, a later click on the add-content view skips saving
                                // and opens the editor directly.
                                worklogModel.setWorkLogId(operationResult.getStatus());

                                // 保存成功后跳转到添加工作内容
                                Intent addContent = WorkLogContentAddActivity.newIntent(FlowWorkLogAddUpActivity.this, worklogModel.getWorkLogId(), worklogModel.getAddNeed(), null);
                                startActivityForResult(addContent, ChooseWorkLog.AddContent.getValue());
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if((requestCode == ChooseWorkLog.SelectFlow.getValue()) && (resultCode == Activity.RESULT_OK))
        {
            // -1 means the chooser returned no selection, so the current flow is left unchanged.
            int position = data.getIntExtra("currentIndex", -1);
            if(position == -1)
            {
                return;
            }

            flowText.setText(worklogModel.getSelFlowItems().get(position).getFlowName());
            // Stored in the inherited flowId as well as in the model. submitFlow passes
            // this.flowId to the attachment upload.
            this.flowId = worklogModel.getSelFlowItems().get(position).getFlowId();
            worklogModel.setCFlowId(this.flowId);
        }
        else if((requestCode == ChooseWorkLog.AddContent.getValue()) && (resultCode == Activity.RESULT_OK))
        {
            // AddEditDel selects the list change: 0 appends the item, 1 replaces the entry with
            // the same workContentId at its index, and 2 removes that entry. Any other value
            // changes nothing, but the list is still refreshed.
            int addEditDelType = data.getIntExtra("AddEditDel", -1);
            WorkLogContentItem selItem = (WorkLogContentItem) data.getSerializableExtra("WorkLogContentItem");
            if(addEditDelType == 0)
            {
                worklogModel.getContentList().add(selItem);
            }
            else if(addEditDelType == 1)
            {
                for(int i = 0, j = worklogModel.getContentList().size(); i < j; i++)
                {
                    int workDocId = worklogModel.getContentList().get(i).getWorkContentId();
                    if(selItem.getWorkContentId() == workDocId)
                    {
                        worklogModel.getContentList().remove(i);
                        // Removing and then inserting at i keeps the edited item in its original
                        // position.
                        worklogModel.getContentList().add(i, selItem);
                        break;
                    }
                }
            }
            else if(addEditDelType == 2)
            {
                for(int i = 0, j = worklogModel.getContentList().size(); i < j; i++)
                {
                    int workDocId = worklogModel.getContentList().get(i).getWorkContentId();
                    if(selItem.getWorkContentId() == workDocId)
                    {
                        worklogModel.getContentList().remove(i);
                        break;
                    }
                }
            }
            // 刷新列表
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载确定菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    /**
     * 点击确定按钮，申请流程
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The null check ignores the confirm item until the load reply has filled worklogModel.
        if (item.getItemId() == R.id.action_confirm && worklogModel != null)
        {
            // At least one work content item is required before the flow can be submitted.
            if(worklogModel.getContentList().size() == 0)
            {
                 showMessage("必须先添加工作内容");
            }
            else
            {
                submitFlow();
            }
        }
        // Returns the base class's result whether or not the confirm item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Button createAttachButton()
    {
        // Gives the base class the layout's attachment button.
        return (Button) findViewById(R.id.workLog_bettom_att);
    }

    /** 提交流程到服务器 */
    public final void submitFlow()
    {
        // Keys and values are paired by index. docId is sent as -1 when the screen was opened
        // without one.
        final String[] keys = new String[]{"docId", "flowId", "EmpId", "EmpName", "workLogId", "Title"};
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        final String[] values = new String[]{
                docId + "",
                worklogModel.getCFlowId() + "",
                loginInfo.getEmpId() + "",
                loginInfo.getEmpName(),
                worklogModel.getWorkLogId() + "",
                titleText.getText().toString()
        };
        Utility.callWebService(this, keys, values, "FlowWorklogAddUp", new SoapCallback()
        {
            @Override
            public void onStart()
            {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeout()
            {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(SOAP_STATE errCode)
            {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject soapResult)
            {
                loadingBar.setVisibility(View.GONE);
                if(soapResult.hasProperty("FlowWorklogAddUpResult"))
                {
                    // The reply and method name are stored in the inherited fields before
                    // handleResponse or the upload is called.
                    soapResponse = soapResult;
                    methodName = "FlowWorklogAddUp";

                    SoapObject flowResult = (SoapObject) soapResult.getProperty("FlowWorklogAddUpResult");
                    FlowProcessResult resultModel = new FlowProcessResult(flowResult);

                    // Only a positive result counts as success. Other values end with the bar
                    // hidden and no further step.
                    if(resultModel.getResult() > 0)
                    {// 申请成功
                        // With no attachments, the reply goes straight to handleResponse.
                        // Otherwise the files are uploaded under the doc id from the pre-assign
                        // info, with the "wmFlowDoc" tag and the current flowId.
                        if(attachments.size() == 0)
                        {
                            handleResponse(methodName, soapResponse);
                        }
                        else
                        {
                            // 上传流程附件
                            submitFileListWithFlag(resultModel.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
                        }

                    }
                }
                else
                {
                    showMessage("流程申请失败，请重试！");
                }
            }
        });
    }

    /**
     * Each getValue equals the constant's position in the enum. onCreate relies on this when it
     * indexes values(), so the order and the numbers must stay aligned.
     */
    public enum WorkLogAddType
    {
        AddType(0),     // 添加工作日志流程
        EditType(1);     // 编辑工作日志流程

        private int m_value;

        WorkLogAddType(int value)
        {
            this.m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell the flow
     * chooser's results from the content editor's.
     */
    public enum ChooseWorkLog
    {
        SelectFlow(0),      // 选择流程
        AddContent(1);      // 添加工作内容

        private int m_value;

        ChooseWorkLog(int value)
        {
            this.m_value = value;
        }

        public int getValue()
        {
            return m_value;
        }
    }
}
