/*
 * Edits a delegation setting: who acts as agent, over which date range, and for which flows. Every
 * server reply arrives in onSoapSuccess, which branches on the web-method name and often starts
 * the next call. On create, GetNewDocProxyInfo loads the current delegation, then
 * GetNewDocSelectFlow loads the flow list and ticks the flows already delegated. That order
 * matters, because the ticking reads proFlows filled by the first reply. Confirming sends
 * UpdateNewDocProxyInfo, and a positive reply triggers SaveProxyFlow with the ticked flow ids.
 */
package app.sylabex;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.adapter.FlowListAdapter;
import app.binding3.AttachmentFragment;
import app.model5.FlowRightInfo;
import app.model5.ProFlowInfo;
import app.soap.callback.SoapUtils;

import androidx.annotation.NonNull;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class ProxySettingFragment extends AttachmentFragment {

  /**
   * Each branch handles the reply of one web method named in methodName. Replies not named here
   * are ignored.
   */
  @Override
  public void onSoapSuccess(String methodName, SoapObject result, int type) {
    if ("GetNewDocProxyInfo".equals(methodName)) {
      // Cleared before refilling, so a reload after a failed save does not duplicate entries.
      proFlows.clear();
      // An empty result means no delegation exists, so fields and views keep their earlier values.
      // The flow list is still loaded.
      if (!"".equals(SoapUtils.getString(result, methodName + "Result"))) {
        SoapObject soapObject = (SoapObject) result.getProperty(methodName + "Result");
        // Agent, id and dates are overwritten only when the reply carries AgentID.
        if (soapObject.hasProperty("AgentID")) {
          agentId = SoapUtils.getInt(soapObject, "AgentID");
          proId = SoapUtils.getInt(soapObject, "ProID");
          agentName = SoapUtils.getString(soapObject, "AgentName");
          startTime = SoapUtils.getString(soapObject, "Startime");
          endTime = SoapUtils.getString(soapObject, "EndTime");
          // Each child of ProFlow is one delegated flow.
          if (!"".equals(SoapUtils.getString(soapObject, "ProFlow"))) {
            soapObject = (SoapObject) soapObject.getProperty("ProFlow");
            int list = soapObject.getPropertyCount();
            for (int i = 0; i < list; i++) {
              proFlows.add(ProFlowInfo.parse((SoapObject) soapObject.getProperty(i)));
            }
          }
        }
        // An agentId of 0 means no agent. Otherwise the local employee record is looked up so
        // submitProxyFlow can read selectedEmps.get(0).
        if (agentId != 0) {
          selectedEmps = queryEmpsByIds(new String[]{"" + agentId});
        }
        agentNameView.setText(agentName);
        fromTimeButton.setText(startTime);
        toTimeButton.setText(endTime);
      }
      loadFlowTemplate();
    } else if ("GetNewDocSelectFlow".equals(methodName)) {
      SoapObject soapObject = (SoapObject) result.getProperty(methodName + "Result");
      flowItems.clear();
      int count = soapObject.getPropertyCount();
      for (int i = 0; i < count; i++) {
        flowItems.add(FlowRightInfo.parse((SoapObject) soapObject.getProperty(i)));
      }
      // Mark the flows that are already delegated
      for (int i = 0; i < proFlows.size(); i++) {
        for (int j = 0; j < flowItems.size(); j++) {
          if (proFlows.get(i).getFlowId() == flowItems.get(j).getFlowId()) {
            flowItems.get(j).setSecRightEnabled(true);
            break;
          }
        }
      }
      progressBar.setVisibility(View.GONE);
      flowAdapter.notifyDataSetChanged();
    } else if ("SaveProxyFlow".equals(methodName)) {
      if (!"".equals(SoapUtils.getString(result, methodName + "Result"))) {
        String info = result.getProperty(methodName + "Result").toString();
        // A reply of "1" closes the host activity. Any other text is shown in a toast and the
        // proxy info is reloaded from the server.
        if ("1".equals(info)) {
          showToastText("委托流程添加成功");
          getActivity().finish();
        } else {
          showToastText("委托流程添加不成功:" + info);
          loadProxyInfo();
        }
      }
      progressBar.setVisibility(View.GONE);
    } else if ("UpdateNewDocProxyInfo".equals(methodName)) {
      // A positive value is the saved proxy id, kept in proId before the flows are submitted. Zero
      // means the date range clashes with another delegation. -1 resets proId and reloads. Any
      // other value only hides the progress bar.
      int proxyId = SoapUtils.getInt(result, methodName + "Result");
      if (proxyId > 0) {
        proId = proxyId;
        submitProxyFlow();
      } else if (proxyId == 0) {
        showToastText("此时间段内已设置代理委托，您无法设置" + agentNameView.getText().toString() + "为代理人！");
      } else if (proxyId == -1) {
        proId = 0;
        loadProxyInfo();
      }
      progressBar.setVisibility(View.GONE);
    }
  }

  public final void submitProxyFlow() {
    progressBar.setVisibility(View.VISIBLE);
    // Ticked flow ids are joined with commas and the trailing comma is cut. For example, ticked
    // ids 3 and 7 give "3,7," and then "3,7". With nothing ticked, an empty string is sent.
    StringBuilder flowIds = new StringBuilder();
    // Precondition: selectedEmps holds at least one employee, set by the picker or by the
    // proxy-info lookup.
    EmpInfo agentEmp = selectedEmps.get(0);
    for (FlowRightInfo flowItem : flowItems) {
      if (flowItem.isSecRightEnabled())
        flowIds.append(flowItem.getFlowId() + ",");
    }
    callWebService(new String[]{"proID", "agentID", "FlowIDs", "ProxyName", "StartTime", "EndTime"}, new String[]{"" + proId, "" + agentEmp.getEmpID(), flowIds.toString().length() > 0 ? flowIds.substring(0, flowIds.length() - 1) : "", agentEmp.getName(), fromTimeButton.getText().toString(), toTimeButton.getText().toString()}, "SaveProxyFlow");
  }

  /**
   * Both date texts must be non-empty. A start later than the end is rejected. The same day for
   * both passes, because after() is strict.
   */
  public final boolean isTimeRangeValid() {
    if (!"".equals(fromTimeButton.getText().toString()) && !"".equals(toTimeButton.getText().toString())) {
      Date d1, d2;
      try {
        d1 = dateFormat.parse(fromTimeButton.getText().toString());
        d2 = dateFormat.parse(toTimeButton.getText().toString());
      } catch (Exception e) {
        // If either text fails to parse, both dates become the current time, so the range counts
        // as valid.
        d1 = d2 = Calendar.getInstance().getTime();
      }
      if (d1.after(d2)) {//开始时间要早于结束时间
        showToastText("开始时间要早于结束时间");
        return false;
      }
      return true;
    } else {
      showToastText("请填写时间");
    }
    return false;
  }

  /**
   * proId and the flow ticks are kept. The update that follows cancel therefore sends agent 0 and
   * empty dates against the existing proId.
   */
  public final void clearProxyInfo() {
    agentId = 0;
    agentName = "";
    startTime = "";
    endTime = "";
    agentNameView.setText("");
    fromTimeButton.setText(startTime);
    toTimeButton.setText(endTime);
    selectedEmps.clear();
  }

  public final void loadProxyInfo() {
    callWebService(new String[]{}, new String[]{}, "GetNewDocProxyInfo");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 matches the requestCode field used when the picker is opened. The loop keeps
    // the last entry's id and name, while the view shows the first entry's name.
    if (requestCode == 1 && resultCode > 0) {
      ArrayList<SelEmpEntity> empEntities = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
      selectedEmps.clear();
      selectedEmpIds.clear();
      for (SelEmpEntity empEntity : empEntities) {
        selectedEmps.add(empEntity);
        agentId = empEntity.getEmpID();
        agentName = empEntity.getName();
      }
      agentNameView.setText(selectedEmps.get(0).getName());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the load chain: proxy info first, then the flow template.
    loadProxyInfo();
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_setting_new_doc, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.setting_newdoc_proxy, null);
    // Enables the confirm and cancel menu items handled in onOptionsItemSelected.
    setHasOptionsMenu(true);
    bindViews(view);
    setupFlowList();
    return view;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_new_doc_cancel:
        // Cancel clears the local fields, then sends them to the server as the new setting.
        clearProxyInfo();
        updateProxyInfo();
        break;
      case R.id.action_new_doc_confirm:
        if ("".equals(agentNameView.getText().toString())) {
          showToastText("请填写被委托人");
          // Returns without calling super when no agent is filled in.
          return false;
        }
        if (isTimeRangeValid()) {
          updateProxyInfo();
        }
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public final void loadFlowTemplate() {
    // The flow template is requested with the logged-in employee's name.
    callWebService(new String[]{"EmpName"}, new String[]{LoginInfo.getInstance(getActivity()).getEmpName()}, "GetNewDocSelectFlow");
  }

  public final ArrayList<SelEmpEntity> queryEmpsByIds(String[] ids) {
    StringBuilder sb = new StringBuilder();
    // Joins the ids with commas. For example, {"12","40"} gives "12,40" and the filter " and empID
    // in (12,40) ". An empty array yields "in ()".
    for (int i = 0; i < ids.length; i++) {
      sb.append(ids[i] + ",");
    }
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    String strWhere = " and empID in (" + sb.toString() + ") ";
    return SelEmpEntity.getEmpList(getActivity(), 0, "", strWhere, "");
  }

  public final void setupFlowList() {
    proFlows = new ArrayList<ProFlowInfo>();
    flowItems = new ArrayList<FlowRightInfo>();
    // The adapter shares flowItems, so clearing and adding in place followed by
    // notifyDataSetChanged refreshes the list.
    flowAdapter = new FlowListAdapter(getActivity(), flowItems);
    flowListView.setAdapter(flowAdapter);
    flowAdapter.setItemListener(new FlowListAdapter.FlowCheckListener() {
      @Override
      public void onItemChecked(int position) {
        // Each tap flips the tick flag that submitProxyFlow later reads.
        flowItems.get(position).setSecRightEnabled(!flowItems.get(position).isSecRightEnabled());
      }
    });
  }

  public final void bindViews(View view) {
    agentNameView = (TextView) view.findViewById(R.id.btnNewDocProxyObject);
    fromTimeButton = (Button) view.findViewById(R.id.btnFromTimePart);
    toTimeButton = (Button) view.findViewById(R.id.btnToTimePart);
    addAgentView = (ImageView) view.findViewById(R.id.ivAddAgent);
    flowListView = (ListView) view.findViewById(R.id.lvNewDocFlow);
    progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
    // The progress bar stays visible until the flow template reply hides it.
    progressBar.setVisibility(View.VISIBLE);

    fromTimeButton.setOnClickListener(new FieldClickListener());
    toTimeButton.setOnClickListener(new FieldClickListener());
    addAgentView.setOnClickListener(new FieldClickListener());
  }

  /**
   * Shared with the date-set listener; showDatePicker replaces it on each call.
   */
  public Calendar calendar = Calendar.getInstance();
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

  public final void showDatePicker(final Button button) {
    calendar = Calendar.getInstance();
    Date date;
    try {
      // Opens at the date already on the button, or at today when the text does not parse,
      // including when it is empty.
      date = dateFormat.parse(button.getText().toString());
    } catch (ParseException e1) {
      date = calendar.getTime();
    }
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Writes the chosen day into the shared calendar and formats it back as yyyy-MM-dd onto
        // the button that opened the dialog.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String data = dateFormat.format(calendar.getTime());
        button.setText(data);
      }
    }, year, month, day);
    dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancel empties the field, so isTimeRangeValid will then refuse to save.
        button.setText("");
      }
    });
    dialog.show();
  }

  public final void updateProxyInfo() {
    progressBar.setVisibility(View.VISIBLE);
    // Sends the current button texts, agentId, agentName and proId. The reply is handled in the
    // UpdateNewDocProxyInfo branch.
    callWebService(new String[]{"StartTime", "EndTime", "ProxyEmpID", "ProxyName", "ProID"}, new String[]{fromTimeButton.getText().toString(), toTimeButton.getText().toString(), "" + agentId, agentName, "" + proId}, "UpdateNewDocProxyInfo");
  }

  public Button fromTimeButton, toTimeButton;
  public ImageView addAgentView;
  public TextView agentNameView;
  public ProgressBar progressBar;
  public ListView flowListView;
  public FlowListAdapter flowAdapter;
  /**
   * Flows the server reports as already delegated. They are used only to tick matching entries in
   * flowItems.
   */
  public ArrayList<ProFlowInfo> proFlows;
  public ArrayList<FlowRightInfo> flowItems;
  /**
   * proId identifies the stored delegation; it is 0 until a reply supplies one. agentId 0 means no
   * agent.
   */
  public int proId, agentId;
  public String agentName, startTime, endTime;
  /**
   * Passed to startActivityForResult and compared in onActivityResult.
   */
  public final int requestCode = 1;
  public ArrayList<SelEmpEntity> selectedEmps = new ArrayList<SelEmpEntity>();
  public ArrayList<String> selectedEmpIds = new ArrayList<String>();

  /**
   * Routes taps on the two date buttons and the add-agent icon by view id.
   */
  public class FieldClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.btnFromTimePart:
          showDatePicker(fromTimeButton);
          startTime = fromTimeButton.getText().toString();
          break;
        case R.id.btnToTimePart:
          showDatePicker(toTimeButton);
          endTime = toTimeButton.getText().toString();
          break;
        case R.id.ivAddAgent:
          // Opens the employee picker in single-select mode with the current selection and the
          // user's own id. The result arrives in onActivityResult.
          Intent intent = new Intent(getActivity(), SelectEmpTabHostActivity.class);
          Bundle data = new Bundle();
          data.putSerializable("SelEmpEntities", selectedEmps);
          intent.putExtras(data);
          intent.putExtra("bSingle", true);
          intent.putExtra("ReturnType", 1);
          intent.putExtra("EmpID", LoginInfo.getInstance(getActivity()).getEmpId());
          startActivityForResult(intent, requestCode);
          break;
      }
    }
  }
}
