/*
 * Abstract activity base for forms that create a new flow document: it fills department and flow
 * spinners, keeps the attachment list and the custom-field option menu, and turns a submission's
 * SOAP reply into closing the form, showing a message or asking for employees. Subclasses supply
 * the attachment button, and both upload callbacks pass the stored methodName and soapResponse to
 * handleResponse, which reads the reply differently by web service version. When the server asks
 * for people, handlePreAssign opens a selector under request code 1007. onActivityResult then
 * sends the chosen ids through submitChosenEmployees, and onSuccess2 closes the form on the reply.
 * The attachment picker uses request code 1017 and rewrites the shared attachments list, which the
 * flow spinners also prune by flow id.
 */
package hf.iOffice.module.flow.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.model.DateType;
import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.flow.add.model.CustomField;
import hf.iOffice.module.flow.add.model.CustomFieldList;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;
import hf.iOffice.module.flow.v3.activity.FlowFileTemplateActivity;
import hf.iOffice.widget.Att.AttAddActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import app.car.DepartmentInfo;
import app.flow.model.FlowActionResult;
import app.flow.model2.FlowCodeEntry;
import app.flow.model2.FlowDocInfo;
import app.constants.AppConstants;
import app.settingscache.SettingsCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public abstract class FlowAddUpBase  extends DownloadAttFileActivity {
	//刷新列表
	public void broadcastRefresh() {
		// Sends an implicit broadcast with this action string so that list screens listening for
		// it reload after a flow is added.
		Intent intent = new Intent("hf.iOffice.flow.Refresh");
		sendBroadcast(intent);
	}
	/**
	 * Default text passed to finishFlow on every success path in handleResponse and onSuccess2.
	 */
	public String successMessage="新增成功！";
	/**
	 * Name of the SOAP method whose reply is in soapResponse. The upload callbacks read both
	 * fields, so they must be set before an upload finishes.
	 */
	public String methodName;
	public RelativeLayout flowLayout;
	public FlowOptionMenu optionMenu=null;
	/**
	 * Parallel arrays of field names and saved values, filled by the sync methods and handed to
	 * the option menu. Both are null when the server sends no custom fields.
	 */
	public String[] customFieldNames;
	public String[] customFieldValues;
	public Button attachButton;
	public LoginInfo loginInfo;
	/**
	 * Starts from the "flowId" intent extra in onCreate and is overwritten whenever a flow spinner
	 * selection fires.
	 */
	public int flowId;
	public SoapObject soapResponse;
	public FlowDocInfo flowDocInfo;
	public FlowProcessResult processResult;

	/**
	 * Called after a date-time value has been picked.
	 */
	public void onDateChanged() {
	}

	/**
	 * Called at the end of onStart.
	 */
	public void onFormReady() {
	}

	/**
	 * Non-cancelable dialog shown when the employee selector returns without a positive result.
	 * The caller decides what each button does.
	 */
	public void showNoPersonDialog(DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		AlertDialog.Builder abd = new AlertDialog.Builder(this);
		abd.setMessage("没有选择人员可能造成流程出错").setCancelable(false);
		abd.setPositiveButton("重新选人", positive);
		abd.setNegativeButton("不做处理", negative);
		abd.create().show();
	}

	public void openPreAssignSelector(PreAssginInfo preAssignInfo, boolean enableSms) {
		// Uses request code 1007, the same code as openSelectEmployee, so both selectors come back
		// through one branch of onActivityResult.
		Navigator.openFlowStepAssign(this, preAssignInfo, enableSms, 1007);
	}

	public void openSelectEmployee(boolean enableSms, String title) {
		// The title extra is only added for a non-empty title; older services pass null here and
		// get the selector's own default.
		Intent intent = new Intent(this, SelectEmpTabHostActivity.class);
		intent.putExtra("isShowSMSRemindBtn", enableSms);
		if (StringUtils.isNotEmpty(title)) {
			intent.putExtra("title", title);
		}
		startActivityForResult(intent, 1007);
	}

	public ArrayAdapter<SpinnerItem> spinnerAdapter;

	/**
	 * Called from every onStart, so a subclass should return its button view each time rather than
	 * build a new one.
	 */
	public abstract Button createAttachButton();

	public void setSpinnerItems(Spinner s, List<SpinnerItem> items) {
		// Replaces the shared spinnerAdapter on each call, so the field holds only the adapter of
		// the most recently filled spinner.
		spinnerAdapter = new ArrayAdapter<SpinnerItem>(this,
				android.R.layout.simple_spinner_item, items);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(spinnerAdapter);
		// Resets to the first item. Callers that want another item call setSelection again
		// afterwards.
		s.setSelection(0);
	}
	/**
	 * Setup department spinner from SOAP department list.
	 */
	@Deprecated

	public void setupDepartmentSpinner(List<SoapObject> deps, Spinner spinner, int initDepId) {
		// The department row is shown only for the HiOffice group and only with two or more
		// departments; otherwise it is hidden and the spinner is left unfilled.
		RelativeLayout loDep = (RelativeLayout) findViewById(com.hf.iOffice.R.id.loDepartment);
		if (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.HiOffice && deps.size() > 1) {
			loDep.setVisibility(View.VISIBLE);
			List<SpinnerItem> items = new ArrayList<SpinnerItem>();
			int selIndex=0;
			for (int i = 0; i < deps.size(); i++) {
				SoapObject obj = deps.get(i);
				String depIdStr = obj.getProperty("DepID").toString();
				String depNameStr = obj.getProperty("DepName").toString();
				items.add(new SpinnerItem(depIdStr, depNameStr));
				int tmpDepId = Integer.parseInt(depIdStr);
				// If no id matches, selIndex stays 0. If ids repeat, the last match wins.
				if (tmpDepId == initDepId) {
					selIndex = i;
				}
			}
			setSpinnerItems(spinner, items);
			spinner.setSelection(selIndex);
		} else {
			loDep.setVisibility(View.GONE);
		}
	}

	public void setupDepartmentModelSpinner(List<DepartmentInfo> departmentInfos, Spinner spinner, int initDepId) {
		// Same rules as setupDepartmentSpinner, but takes ids and names from DepartmentInfo models
		// instead of SOAP properties.
		RelativeLayout loDep = (RelativeLayout) findViewById(com.hf.iOffice.R.id.loDepartment);
		if (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.HiOffice && departmentInfos.size() > 1) {
			loDep.setVisibility(View.VISIBLE);
			List<SpinnerItem> items = new ArrayList<SpinnerItem>();
			int selIndex=0;
			for (int i = 0; i < departmentInfos.size(); i++) {
				DepartmentInfo department = departmentInfos.get(i);
				String depIdStr = department.getDepId()+"";
				String depNameStr = department.getName();
				items.add(new SpinnerItem(depIdStr, depNameStr));
				int tmpDepId = department.getDepId();
				if (tmpDepId == initDepId) {
					selIndex = i;
				}
			}
			setSpinnerItems(spinner, items);
			spinner.setSelection(selIndex);
		} else {
			loDep.setVisibility(View.GONE);
		}
	}

	/**
	 * Setup flow spinner from SelFlowItem list.
	 */
	public void setupFlowSpinner(List<SelFlowItem> flows, int initFlowId, Spinner spinner) {
		// Each item stores the flow id as its string id, so the listener below can parse it back
		// into the flowId field.
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		int selIndex = 0;
		for (int i = 0; i < flows.size(); i++) {
			SelFlowItem flow = flows.get(i);
			int flowId = flow.getFlowId();
			String flowName = flow.getFlowName();
			items.add(new SpinnerItem(flowId + "", flowName));
			if (flowId == initFlowId) {
				selIndex = i;
			}
		}
		setSpinnerItems(spinner, items);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Sets the flowId field from the chosen item. It then drops template attachments made
			// for another flow. The id of such an entry is the second dash-separated part, so with
			// flow 7 selected an entry "<templateResultKey>-12" is removed and
			// "<templateResultKey>-7" stays.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				flowId = Integer.parseInt(items.get(position).getId());
				// Walks backwards so that remove(i) does not shift entries that are still to be
				// checked.
				for (int i = attachments.size() - 1; i >= 0; i--) {
					if (attachments.get(i).startsWith(
							FlowFileTemplateActivity.templateResultKey)) {
						int sflowId = Integer.parseInt(attachments.get(i)
								.split("-")[1]);
						if (sflowId != flowId) {
							attachments.remove(i);
						}
					}
				}
				// Refreshes the count on the button, for example "(2)" after pruning three entries
				// down to two.
				attachButton.setText(getResources().getString(
						com.hf.iOffice.R.string.attachment_of_flow)
						+ "(" + attachments.size() + ")");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// The listener is registered before this call, so the initial selection can also pass
		// through it and prune attachments.
		spinner.setSelection(selIndex);
	}
	/**
	 * SOAP variant of setupFlowSpinner. It reads the FlowID and Name properties, and FlowID must
	 * be an integer string or parseInt throws.
	 */
	@Deprecated

	public void setupFlowSpinnerFromSoap(List<SoapObject> flows, Spinner spinner, int initFlowId){
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		int selIndex=0;
		for(int i=0;i<flows.size();i++){
			SoapObject obj = flows.get(i);
			String flowIdStr = obj.getProperty("FlowID").toString();
			String flowNameStr = obj.getProperty("Name").toString();
			items.add(new SpinnerItem(flowIdStr, flowNameStr));
			int tmpFlowId = Integer.parseInt(flowIdStr);
			if(tmpFlowId==initFlowId){
				selIndex=i;
			}
		}
		setSpinnerItems(spinner, items);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				flowId = Integer.parseInt(items.get(position).getId());
				for (int i = attachments.size() - 1; i >= 0; i--) {
					if (attachments.get(i).startsWith(
							FlowFileTemplateActivity.templateResultKey)) {
						int sflowId = Integer.parseInt(attachments.get(i)
								.split("-")[1]);
						if (sflowId != flowId) {
							attachments.remove(i);
						}
					}
				}
				attachButton.setText(getResources().getString(
						com.hf.iOffice.R.string.attachment_of_flow)
						+ "(" + attachments.size() + ")");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		spinner.setSelection(selIndex);
	}

	/**
	 * Setup flow spinner from SelFlowItem list.
	 */
	public void setupFlowSpinnerFromItems(List<SelFlowItem> flows, Spinner spinner, int initFlowId) {
		// Same behaviour as setupFlowSpinner with the parameters in a different order.
		List<SpinnerItem> items = new ArrayList<SpinnerItem>();
		int selIndex = 0;
		for (int i = 0; i < flows.size(); i++) {
			SelFlowItem flow = flows.get(i);
			items.add(new SpinnerItem(flow.getFlowId() + "", flow.getFlowName()));
			if (flow.getFlowId() == initFlowId) {
				selIndex = i;
			}
		}
		setSpinnerItems(spinner, items);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				flowId = Integer.parseInt(items.get(position).getId());
				for (int i = attachments.size() - 1; i >= 0; i--) {
					if (attachments.get(i).startsWith(
							FlowFileTemplateActivity.templateResultKey)) {
						int sflowId = Integer.parseInt(attachments.get(i)
								.split("-")[1]);
						if (sflowId != flowId) {
							attachments.remove(i);
						}
					}
				}
				attachButton.setText(getResources().getString(
						com.hf.iOffice.R.string.attachment_of_flow)
						+ "(" + attachments.size() + ")");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		spinner.setSelection(selIndex);
	}

	// 附件选择请求码
	public final int attachRequestCode = 1017;
	// 附件数组
	public ArrayList<String> attachments = new ArrayList<String>();

	public void openAttachPicker() {
		// The current list and flowId go to the picker, and its result comes back under
		// attachRequestCode.
		Intent intent = AttAddActivity.Companion.createIntent(this, attachments, false, flowId);
		startActivityForResult(intent, attachRequestCode);
	}

	// 验证是否编写了选项卡
	public int getOptionMenuType() {
		// Returns whatever the option menu's validation reports; without a menu it returns 1.
		if (optionMenu != null) {
			return optionMenu.validate();
		}
		return 1;
	}

	public CustomFieldList getCustomFieldList() {
		// No custom fields means an empty list, so saveCustomFields then stores nothing.
		if (optionMenu == null) {
			return new CustomFieldList();
		}
		return optionMenu.getValue();
	}

	// 自定义字段保存
	public void saveCustomFields(String flowId) {
		// Stores each current option-menu value under this flow id and the logged-in employee id.
		// The next sync for that pair then offers these values as defaults.
		CustomFieldList o = getCustomFieldList();
		List<FlowAddUpCustomField> customFields = new ArrayList<FlowAddUpCustomField>();
		for (int p = 0; p < o.getPropertyCount(); p++) {
			CustomField cf = (CustomField) o.getProperty(p);
			customFields.add(new FlowAddUpCustomField(flowId, cf.getField(), cf
					.getValue(), getEmpId(), "", false));
		}
		FlowAddUpCustomField.add(this, customFields);
	}

	// 根据服务器返回的字段生成自定义选项
	@Deprecated

	public void syncCustomFieldsFromSoap(String flowId, List<SoapObject> fields) {
		// Reconciles the locally saved fields for this flow and employee with the server's field
		// list. It then rebuilds the option menu, and an empty list clears the menu and the
		// name/value arrays.
		if (fields.size() > 0) {
			List<FlowAddUpCustomField> customFields = FlowAddUpCustomField
					.getCustomField(this, flowId, getEmpId());
			// First pass drops saved fields whose Field name the server no longer sends. It runs
			// backwards so removals do not skip items.
			for (int k = customFields.size() - 1; k >= 0; k--) {
				FlowAddUpCustomField mc = customFields.get(k);
				Boolean dataExist = false;
				for (int j = 0; j < fields.size(); j++) {
					SoapObject field = fields.get(j);
					if (field.getProperty("Field").toString().equals(
							mc.getField())) {
						dataExist = true;
						break;
					}
				}
				if (!dataExist) {
					customFields.remove(k);
				}
			}
			// Second pass appends an empty-valued entry for each server field that has no saved
			// counterpart. Saved fields keep their stored order, and new ones follow.
			for (int j = 0; j < fields.size(); j++) {
				SoapObject field = fields.get(j);
				Boolean dataExist = false;
				for (FlowAddUpCustomField mc : customFields) {
					if (field.getProperty("Field").toString().equals(
							mc.getField())) {
						dataExist = true;
						break;
					}
				}
				if (!dataExist) {
					customFields.add(new FlowAddUpCustomField(flowId, field
							.getProperty("Field").toString(), "", getEmpId(),
							"", false));
				}
			}
			// The name and value arrays stay index-aligned with each other; their order can differ
			// from iolist, which follows the server's order.
			customFieldNames = new String[customFields.size()];
			customFieldValues = new String[customFields.size()];
			for (int aa = 0; aa < customFields.size(); aa++) {
				customFieldNames[aa] = customFields.get(aa).getField();
				customFieldValues[aa] = customFields.get(aa).getValue();
			}
			// 生成OptionMenu
			FlowCodeEntry[] iolist = new FlowCodeEntry[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				SoapObject field = fields.get(i);
				String fieldId = field.getProperty("FieldID").toString();
				// An empty FieldID or Type becomes "0" so that parseInt does not fail on it.
				fieldId = fieldId.length() > 0 ? fieldId : "0";
				int id = Integer.parseInt(fieldId);
				String name = field.getProperty("Name").toString();
				String fie = field.getProperty("Field").toString();
				String type = field.getProperty("Type").toString();
				type = type.length() > 0 ? type : "0";
				int mtype = Integer.parseInt(type);
				String mustFlag = field.getProperty("MustFlag").toString();
				String value = field.getProperty("Value").toString();
				// A dropdown (type 2) that is not required gets a leading "请选择" choice joined to
				// the values with AppConstants.DEVICE_KEY. The flag is matched case-insensitively
				// against "false".
				if (mtype == 2 && mustFlag.equalsIgnoreCase("false")) {
					// DropdownList类型，自动加一个“请选择”选项
					value = "请选择" + AppConstants.DEVICE_KEY + value;
				}
				FlowCodeEntry om = new FlowCodeEntry(id, name, fie, mtype,
						mustFlag, value);
				iolist[i] = om;
			}
			// The menu is reused if it exists, so its layout and defaults are replaced rather than
			// duplicated.
			if (optionMenu == null)
				optionMenu = new FlowOptionMenu(this);
			optionMenu.setIolist(iolist);
			optionMenu.setRelativeFlowLayout(flowLayout);
			optionMenu.setCustomField(customFieldNames);
			optionMenu.setCustomValue(customFieldValues);
			optionMenu.setRelativeFlowOption();
		} else { // 无Option时
			customFieldNames = null;
			customFieldValues = null;
			optionMenu = null;
		}
	}

	// 根据字段列表生成自定义选项
	public void syncCustomFields(String flowId, List<FlowAddUpCustomField> fields) {
		// Same reconciliation as syncCustomFieldsFromSoap, but the server fields arrive as
		// FlowAddUpCustomField models. Their boolean required flag is turned into "True" or
		// "False" for FlowCodeEntry.
		if (fields.size() > 0) {
			List<FlowAddUpCustomField> customFields = FlowAddUpCustomField
					.getCustomField(this, flowId, getEmpId());
			for (int k = customFields.size() - 1; k >= 0; k--) {
				FlowAddUpCustomField mc = customFields.get(k);
				Boolean dataExist = false;
				for (int j = 0; j < fields.size(); j++) {
					FlowAddUpCustomField field = fields.get(j);
					if (field.getField().equals(mc.getField())) {
						dataExist = true;
						break;
					}
				}
				if (!dataExist) {
					customFields.remove(k);
				}
			}
			// Fields matched by name keep their saved value; new ones start empty.
			for (int j = 0; j < fields.size(); j++) {
				FlowAddUpCustomField field = fields.get(j);
				Boolean dataExist = false;
				for (FlowAddUpCustomField mc : customFields) {
					if (field.getField().equals(mc.getField())) {
						dataExist = true;
						break;
					}
				}
				if (!dataExist) {
					customFields.add(new FlowAddUpCustomField(flowId, field
							.getField(), "", getEmpId(), "", false));
				}
			}
			customFieldNames = new String[customFields.size()];
			customFieldValues = new String[customFields.size()];
			for (int aa = 0; aa < customFields.size(); aa++) {
				customFieldNames[aa] = customFields.get(aa).getField();
				customFieldValues[aa] = customFields.get(aa).getValue();
			}
			// 生成OptionMenu
			FlowCodeEntry[] iolist = new FlowCodeEntry[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				FlowAddUpCustomField field = fields.get(i);
				int id = field.getFieldId();
				String name = field.getName();
				String fie = field.getField();
				int mtype = field.getType();
				String mustFlag = field.getMustFlag() ? "True" : "False";
				String value = field.getValue();
				if (mtype == 2 && !field.getMustFlag()) {
					// DropdownList类型，自动加一个“请选择”选项
					value = "请选择" + AppConstants.DEVICE_KEY + value;
				}
				FlowCodeEntry om = new FlowCodeEntry(id, name, fie, mtype,
						mustFlag, value);
				iolist[i] = om;
			}
			if (optionMenu == null)
				optionMenu = new FlowOptionMenu(this);
			optionMenu.setIolist(iolist);
			optionMenu.setRelativeFlowLayout(flowLayout);
			optionMenu.setCustomField(customFieldNames);
			optionMenu.setCustomValue(customFieldValues);
			optionMenu.setRelativeFlowOption();
		} else { // 无Option时
			customFieldNames = null;
			customFieldValues = null;
			optionMenu = null;
		}
	}
	/**
	 * The three getters read loginInfo, which exists only after onCreate.
	 */
	public String getEmpName() {
		return loginInfo.getEmpName();
	}

	public int getEmpId() {
		return loginInfo.getEmpId();
	}
	public String getLoginId() {
		return loginInfo.getLoginId();
	}

	// 选人提交
	public void submitChosenEmployees(int docId, int docStepId, ArrayList<String> chosenIds, boolean isSendMobileRemind)  {
		// Builds two parallel arrays of SOAP parameter names and values. Chosen ids ["12","15"]
		// with remind on become "12,15" and "true". The reply arrives in onSuccess2 under the
		// method name from Navigator.getFlowChooseName.
		String[] seqmsn = new String[] { "DocID", "DocStepID", "ChooseID",
				"bMobileRemind" };
		String[] seqmsv = new String[] { docId + "", docStepId + "",
				StringUtils.joinList(chosenIds, ","), isSendMobileRemind + "" };
		requestSoap(seqmsn, seqmsv, Navigator.getFlowChooseName(this));
	}

	/**
	 * Shows the message, asks lists to refresh and closes the form. After fast processing it first
	 * opens the detail of docId.
	 */
	public void finishFlow(String message, int docId, boolean isFastProcessing) {
		showMessage(message);
		broadcastRefresh();
		if (isFastProcessing) {
			// 快速审批后打开详情
			Navigator.openFlowDetail(this, docId, 0, "", false);
		}
		finish();
	}

	public void finishWithMessage(String message) {
		// Passes -1 and false, so no detail screen opens.
		finishFlow(message, -1, false);
	}

	@Override
	public void showUploadFailure(String mresult) {
		// Handles the stored reply first, then runs the superclass's failure handling. The same
		// order applies on success.
		handleResponse(methodName, soapResponse);
		super.showUploadFailure(mresult);
	}

	@Override
	public void showUploadSuccess() {
		handleResponse(methodName, soapResponse);
		super.showUploadSuccess();
	}

	// 处理返回数据（结果节点名为方法名加Result）
	public void handleResponse(String methodName, SoapObject soapResponse) {
		// The result node is the method name plus "Result". With methodName "AddFlow" it reads
		// "AddFlowResult".
		SoapObject responseSoapObject = (SoapObject) soapResponse
				.getProperty(methodName + "Result");
		// 先判断WebServiceVersion
		if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20200) {
			// Services at 20200 and above reply with a FlowProcessResult whose result code chooses
			// the path. Older ones reply with a FlowDocInfo that carries a status and a flag.
			processResult = new FlowProcessResult(responseSoapObject);
			switch (processResult.getResult()) {
			case 0:
				// From 20600, result 0 only shows the server message and leaves the form open.
				// Below that, result 0 closes the form the same way as results 1 and 3.
				if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20600) {
					flowDocInfo = new FlowDocInfo(responseSoapObject);
					showMessage(flowDocInfo.getMessage());
				} else {
					finishFlow(successMessage, processResult.getPreAssignInfo().getDocId(), processResult.getIsFastProcessing());
				}
				break;

			case 1:
				finishFlow(successMessage, processResult.getPreAssignInfo().getDocId(), processResult.getIsFastProcessing());
				break;
			// Result 2 means the server wants people chosen for the next step. Codes outside 0 to
			// 3 are ignored.
			case 2:
				// 选人处理
				handlePreAssign();
				break;
			case 3:// 提示成功
				finishFlow(successMessage, processResult.getPreAssignInfo().getDocId(), processResult.getIsFastProcessing());
				break;
			default:
				break;
			}
		} else {
			flowDocInfo = new FlowDocInfo(responseSoapObject);

			// Status 0 only shows the server message. Status 1 closes the form for flags 0, 1 and
			// 3, or asks for people on flag 2. Any other status or flag does nothing.
			switch (flowDocInfo.getStatus()) {
			case 0:
				showMessage(flowDocInfo.getMessage());
				break;
			case 1:

				switch (flowDocInfo.getFlag()) {
				case 3:// 提示成功
					finishWithMessage(successMessage);
					break;
				case 0:
					finishWithMessage(successMessage);
					break;
				case 1:
					finishWithMessage(successMessage);
					break;
				case 2:
					// 选人处理
					handlePreAssign();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads processResult or flowDocInfo, whichever handleResponse last filled for this version,
	 * so it must run after handleResponse. Both branches end in a selector under request code
	 * 1007.
	 */
	private void handlePreAssign() {
		if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20200) {
			// A non-empty pre-assign list opens the step-assign screen. Otherwise the general
			// employee picker opens, titled with the next step's name.
			if (processResult.getPreAssignInfo().getPreAssignItems().size() > 0) {
				ArrayList<String> lastestDocStepId = new ArrayList<String>();
				for (int i = 0; i < processResult.getPreAssignInfo().getPreAssignItems()
						.size(); i++) {
					lastestDocStepId.add(""
							+ processResult.getPreAssignInfo().getPreAssignItems().get(i)
									.getEmpId());
				}
				openPreAssignSelector(processResult.getPreAssignInfo(), processResult.getIsSMSRemind());
			} else {
				openSelectEmployee(processResult.getIsSMSRemind(), processResult
						.getPreAssignInfo().getNextStepName());
			}
		} else {
			if (flowDocInfo.getPreAssignItems().size() > 0) {
				ArrayList<String> lastestDocStepId = new ArrayList<String>();
				for (int i = 0; i < flowDocInfo.getPreAssignItems().size(); i++) {
					lastestDocStepId
							.add("" + flowDocInfo.getPreAssignItems().get(i).getEmpId());
				}
				// Older services send no FlowProcessResult, so the selector is built from flowDocInfo.
				openPreAssignSelector(new PreAssginInfo(flowDocInfo.getDocId(), flowDocInfo.getDocStepId(),
						flowDocInfo.isAssgnPreSingleSel(), new ArrayList<>(flowDocInfo.getPreAssignItems())), false);
			} else {
				// Older services send no SMS flag or step name, so SMS is off and the picker keeps
				// its default title.
				openSelectEmployee(false, null);
			}
		}
	}

	@Override
	public void onSuccess2(String methodName, SoapObject soapResponse, int asyncCount) {
		// Reply to the plain choose call closes the form with the success text.
		if (methodName == "GetFlowChoose") {
			finishWithMessage(successMessage);
		}else if(methodName=="GetFlowChooseV22000"){
			SoapObject responseSoapObject = (SoapObject) soapResponse
					.getProperty(methodName + "Result");
			FlowActionResult actionResult = new FlowActionResult(responseSoapObject);
			// Status 1 closes with success and may open the detail. Any other status closes with
			// the server's message and no detail.
			if (actionResult.getStatus() == 1) {//操作返回成功
				finishFlow(successMessage,actionResult.getDocId(),actionResult.isFastProcessing());
			}else{
				finishFlow(actionResult.getMessage(),-1,false);
			}
		}
	}

	/**
	 * Attached to the button in onStart to open the attachment picker.
	 */
	public class AttachClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			openAttachPicker();
		}
	}

	public class NoPersonDialogListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Closes the form without a chosen person. The message tells the user they can choose
			// later under 'My applications'.
			finishFlow("新增成功！没有选择人员，可以到在'我的申请'中选择！",-1,false);
		}
	}

	public class ReselectDialogListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Reopens the selector from the stored reply, so the same pre-assign data is shown
			// again.
			retryPreAssign(FlowAddUpBase.this);
		}
	}

	public class DateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				final TextView textView = (TextView) v;
				// Empty text starts the picker at the current date; otherwise the text must match
				// yyyy-MM-dd. A parse failure is caught and printed, and no picker opens.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				String text = textView.getText().toString();
				Date dt;
				if (text.trim().isEmpty()) {
					dt = Calendar.getInstance().getTime();
				} else {
					dt = sdf.parse(text);
				}
				ToastHelper.showDateTimePicker(FlowAddUpBase.this, DateType.TYPE_YMD, dt, date -> setDateText(textView, date));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Writes the picked date back as yyyy-MM-dd. Unlike the date-time listener, this path does
		 * not call onDateChanged.
		 */
		public static void setDateText(TextView tv, Date date) {
			String s = DateUtils.formatDate(date, "yyyy-MM-dd");
			tv.setText(s);
		}
	}

	public class DateTimeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				final TextView textView = (TextView) v;
				// The existing text must parse as yyyy-MM-dd HH:mm. Otherwise the exception is
				// caught and printed and no picker opens.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				String text = textView.getText().toString();
				Date dt = sdf.parse(text);
				ToastHelper.showDateTimePicker(FlowAddUpBase.this, DateType.TYPE_YMDHM, dt, new ToastHelper.OnDateSelectedListener() {
					@Override
					public void onDateSelected(Date date) {
						String val = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
						textView.setText(val);
						// Lets subclasses react, for example by recomputing a duration, after the
						// text has been updated.
						onDateChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		loginInfo = LoginInfo.getInstance(this);
		// A missing "flowId" extra leaves flowId at 0 until a flow spinner sets it.
		flowId = getIntent().getIntExtra("flowId", 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every add form gets the same save-and-submit menu; subclasses handle its items.
		getMenuInflater().inflate(com.hf.iOffice.R.menu.menu_save_and_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 附件
		attachButton = createAttachButton();
		attachButton.setOnClickListener(new AttachClickHandler());
		attachButton.setText(getResources().getString(com.hf.iOffice.R.string.attachment_of_flow) + "(" + attachments.size() + ")");
		// The button is hidden unless the cached server setting allows uploads from the client.
		if(SettingsCache.Companion.getInstance().getSetting(FlowAddUpBase.this).isAllowClientUploadAttr()) {
			attachButton.setVisibility(View.VISIBLE);
		}else{
			attachButton.setVisibility(View.GONE);
		}
		onFormReady();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 这里有很多个Activity的回调，请慎重
		super.onActivityResult(requestCode, resultCode, data);
		// Only a positive result code counts as a selection. RESULT_CANCELED (0) and RESULT_OK
		// (-1) both open the no-person dialog. A positive code with an empty list does nothing.
		if (requestCode == 1007) {
			if (resultCode > 0) {
				List<String> empIdList = data.getStringArrayListExtra("SelectedEmpIDs");
				if (empIdList.size() > 0) {
					// Uses the same version split as handleResponse to pick where the document and
					// step ids come from.
					if (LoginInfo.getInstance(this).getWebserviceVersion() >= 20200) {
						submitChosenEmployees(processResult.getPreAssignInfo().getDocId(),
								processResult.getPreAssignInfo().getDocStepId(),
								(ArrayList<String>) empIdList,
								data.getBooleanExtra("bMobileRemind", false));
					} else {
						submitChosenEmployees(flowDocInfo.getDocId(),
								flowDocInfo.getDocStepId(),
								(ArrayList<String>) empIdList,
								data.getBooleanExtra("bMobileRemind", false));
					}
				}
			} else {
				showNoPersonDialog(new ReselectDialogListener(),
						new NoPersonDialogListener());
			}
		} else if (requestCode == attachRequestCode) {
			// On confirm, the list is replaced by the picker's list, so removals made there stick.
			// On cancel, only the label is redrawn.
			if (resultCode == RESULT_OK) {//点击确定
				ArrayList<String> att = (ArrayList<String>) data.getSerializableExtra("SelAttrEntities");
				attachments.clear();
				if (att.size() > 0) {
					for (String attr : att)
						attachments.add(attr);
				}
				attachButton.setText(getResources().getString(com.hf.iOffice.R.string.attachment_of_flow) + "(" + attachments.size() + ")");
			}else if(resultCode==RESULT_CANCELED){//点击取消
				attachButton.setText(getResources().getString(com.hf.iOffice.R.string.attachment_of_flow) + "(" + attachments.size() + ")");
			}
		}
	}
	/**
	 * Static entry point that ReselectDialogListener uses to rerun handlePreAssign on the given
	 * activity.
	 */
	public static void retryPreAssign(FlowAddUpBase base) {
		base.handlePreAssign();
	}
}
