/*
 * Builds a business-trip application form. The form can be restored from a locally stored draft,
 * saved back as a draft, or submitted over SOAP. onCreate loads the draft first, so its saved ids
 * are set before any spinner picks its selection. The traffic and journey spinners are filled
 * locally. The flow, department and scope spinners and the custom fields are filled when
 * "GetNewFlowEvectionInfo" answers in onSuccess2. Submission runs validateForm and then
 * submitFlow. The response, under either of two method names, either uploads attachments or
 * deletes the draft and passes the response on; finishFlow also deletes the draft.
 */
package hf.iOffice.module.flow.add;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.db.sqlite.model.EvecFlowInfo;

import app.flow.model2.FlowDocInfo;
import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.add.model.CustomFieldList;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class FlowEvecAddUpActivity extends FlowAddUpBase {

	/**
	 * Key under which this form's custom fields are saved locally and matched against the server's
	 * custom field list.
	 */
	private final String flowKey = "hrkqEve";

	private Spinner flowSpinner = null;
	private Spinner departmentSpinner = null;
	private Spinner scheduleSpinner = null;
	private Spinner scopeSpinner = null;
	private Spinner trafficSpinner = null;

	// 已暂存的Flow的已选的审批流id
	private int draftFlowId = 0;
	// 已暂存的Flow的已选的单位id
	private int departmentId = 0;
	// 已暂存的Flow的已选的出差范围id
	private int scopeId = 0;
	// 已暂存的Flow的已选的交通工具id
	private int trafficId = 0;
	// 已暂存的Flow的已选的往返/单程(1:单程 0:往返)
	private int journeyType = 0;

	private TextView nameView = null;
	private EditText moneyInput = null;
	private CheckBox ticketCheck = null;
	private EditText noteInput = null;
	private Button leaveDateButton = null;
	private Button returnDateButton = null;
	private EditText purposeInput = null;
	private EditText leavePlaceInput = null;
	private EditText destinationInput = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_add_evection);

		setActionBarTitle(getString(R.string.evecApply));

		// 绑定
		nameView = (TextView) findViewById(R.id.tv_eveEveame);
		flowSpinner = (Spinner) findViewById(R.id.rptSelFlow);
		scheduleSpinner = (Spinner) findViewById(R.id.spSchedule);
		scopeSpinner = (Spinner) findViewById(R.id.sp_eveScope);
		trafficSpinner = (Spinner) findViewById(R.id.sp_eveTraffic);
		departmentSpinner = (Spinner) findViewById(R.id.rptDepartment);
		moneyInput = (EditText) findViewById(R.id.et_eveMoeny);
		noteInput = (EditText) findViewById(R.id.et_eveNote);
		leavePlaceInput = (EditText) findViewById(R.id.et_eveFrom);
		destinationInput = (EditText) findViewById(R.id.et_EveTo);
		purposeInput = (EditText) findViewById(R.id.et_EveObj);
		ticketCheck = (CheckBox) findViewById(R.id.cb_ticket);
		flowLayout = (RelativeLayout) findViewById(R.id.flowOptionRelativeLayout);

		// 初始化
		nameView.setText(getEmpName());
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		// Both dates default to today; if a draft exists, loadFlowInfo overwrites them just below.
		String todayDate = DateUtils.formatDate(date, "yyyy-MM-dd");
		leaveDateButton = (Button) findViewById(R.id.btn_EveFromDate);
		leaveDateButton.setText(todayDate);
		leaveDateButton.setOnClickListener(new DateClickListener());
		returnDateButton = (Button) findViewById(R.id.btn_EveRetDate);
		returnDateButton.setText(todayDate);
		returnDateButton.setOnClickListener(new DateClickListener());

		TextView moneyText = (TextView)findViewById(R.id.tv_eveMoeny);
		OaApplication.OAGroup g = ServiceSetting.getInstance(this).getGroup();
		// Groups other than these three keep the label text from the layout.
		if(g == OaApplication.OAGroup.iOffice ||
				g == OaApplication.OAGroup.NiOffice) {
			moneyText.setText(getString(R.string.evecBorrowingCosts));
		} else if(g == OaApplication.OAGroup.HiOffice) {
			moneyText.setText(getString(R.string.evecImprest));
		}

		// Must run before the spinners are built and before requestNewInfo, because they read
		// scopeId, trafficId, journeyType, draftFlowId and departmentId to choose the selected
		// entries.
		loadFlowInfo();

		initTrafficSpinner();
		initJourneySpinner();
		requestNewInfo();
	}

	// 获取附件按钮
	@Override
	public Button createAttachButton() {
		return (Button) findViewById(R.id.flow_attr);
	}

	// 表单验证
	protected boolean validateForm() {
		// 错误1：未选择审批流
		if (flowSpinner.getCount() == 0) {
			Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误2：未选择起始日期
		if (leaveDateButton.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择［起始日期］！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误3：未选择返回日期
		if (returnDateButton.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择［返回日期］！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误4：返回时间在开始之前
		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dtFrom = leaveDateButton.getText().toString();
		String dtReturn = returnDateButton.getText().toString();
		Calendar calFrom = Calendar.getInstance();
		Calendar calReturn = Calendar.getInstance();
		// A parse failure is only logged; that calendar keeps the current time from getInstance,
		// and the comparison below still runs.
		try {
			calFrom.setTime(df.parse(dtFrom));
			calReturn.setTime(df.parse(dtReturn));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Equal dates pass; a departure on the 3rd with a return on the 1st gives compareTo > 0
		// and is rejected.
		if (calFrom.compareTo(calReturn) > 0) {
			Toast.makeText(this.getApplicationContext(), "[出发时间]必须小于或等于［返回时间］", Toast.LENGTH_SHORT).show();
			return false;
		}

		// 错误5：未输入出发地
		if (leavePlaceInput.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入［出发地］！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误6：未输入目的地
		if (destinationInput.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入［目的地］！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误7：未输入出差目的
		if (purposeInput.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入［出差目的］！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 错误8：未选择出差范围
		if (scopeSpinner.getCount() == 0) {
			Toast.makeText(this, "请选择［出差范围］！", Toast.LENGTH_SHORT).show();
			return false;
		}


		// Even when every field passes, the form is accepted only if getOptionMenuType() returns
		// 1.
		return getOptionMenuType() == 1;
	}

	// 保存流程到数据库
	protected Boolean saveFlow() {
		// Joins the attachment paths with commas and drops the trailing comma, so ["a","b"]
		// becomes "a,b" and an empty list gives "". loadFlowInfo splits the same format back.
		StringBuilder attrString = new StringBuilder("");
		if (attachments.size() > 0) {
			Iterator<String> it = attachments.iterator();
			while (it.hasNext()) {
				attrString.append(it.next() + ",");
			}
			attrString.deleteCharAt(attrString.length() - 1);
		}

		try {
			int pFlowID = Integer.parseInt(((SpinnerItem) flowSpinner.getSelectedItem()).getId());
			int pEmpID = getEmpId();
			String sMoney = moneyInput.getText().toString().trim();
			// An empty amount is stored as 0. A non-integer such as "12.5" throws
			// NumberFormatException, which is caught below: a failure toast is shown and the
			// method returns false.
			if(sMoney.equals("")) sMoney = "0";
			int pMoney = Integer.parseInt(sMoney);
			// The ticket flag is stored inverted (checked → 0, unchecked → 1). loadFlowInfo undoes
			// this with getIsTicket() == 0.
			int pIsTicket = 1;
			if(ticketCheck.isChecked()){
				pIsTicket = 0;
			}
			String pLeaveDate = leaveDateButton.getText().toString();
			String pRetDate = returnDateButton.getText().toString();

			int pScopeID = 0;
			// Scope and department stay 0 when their spinners are still empty, for example when
			// saving before the server response has filled them.
			if (scopeSpinner.getCount() > 0) {
				pScopeID = Integer.parseInt(((SpinnerItem) scopeSpinner.getSelectedItem()).getId());
			}

			// Traffic and journey need no count check because onCreate always fills them locally.
			int pTrafficID = Integer.parseInt(((SpinnerItem) trafficSpinner.getSelectedItem()).getId());
			int journey = Integer.parseInt(((SpinnerItem) scheduleSpinner.getSelectedItem()).getId());

			int depID = 0;
			if (departmentSpinner.getCount() != 0) {
				depID = Integer.parseInt(((SpinnerItem) departmentSpinner.getSelectedItem()).getId());
			}
			String pNote = noteInput.getText().toString();
			String pEvecObj = purposeInput.getText().toString();
			String pLeavePlace = leavePlaceInput.getText().toString();
			String pDesPlace = destinationInput.getText().toString();

			EvecFlowInfo evecFlowInfo = new EvecFlowInfo(pFlowID, pEmpID, pMoney, pIsTicket, pNote, pLeavePlace, pDesPlace, pLeaveDate, pRetDate, pEvecObj, pScopeID, pTrafficID, journey, depID, attrString.toString());
			EvecFlowInfo.evecFlowAddUp(FlowEvecAddUpActivity.this, evecFlowInfo);
			// Custom fields are stored separately from EvecFlowInfo, keyed by flowKey.
			saveCustomFields(flowKey);
			Toast.makeText(FlowEvecAddUpActivity.this.getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FlowEvecAddUpActivity.this.getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	// 选项菜单点击监听
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Save closes the screen only when the draft was written. Submit sends only after
		// validation passes. Both cases then fall through to the base handler.
		if (itemId == R.id.action_save) {
			if (saveFlow()) {
				finish();
			}
		} else if (itemId == R.id.action_submit) {
			if (validateForm()) {
				submitFlow();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadFlowInfo() {
		EvecFlowInfo tempMFlow = EvecFlowInfo.getEvecFlowInf(FlowEvecAddUpActivity.this, getEmpId());
		if (tempMFlow != null) {
			// A null or empty path string adds no attachments; otherwise the comma-separated paths
			// written by saveFlow are added back one by one.
			if(!"".equals(tempMFlow.getAttrPaths()) && tempMFlow.getAttrPaths() != null ) {
				String[] s = tempMFlow.getAttrPaths().split(",");
				for(String m : s) {
					attachments.add(m);
				}
			}

			// 已暂存的Flow数据库中的FlowID
			draftFlowId = tempMFlow.getFlowID();
			ticketCheck.setChecked(tempMFlow.getIsTicket() == 0);
			moneyInput.setText(tempMFlow.getEvecMoney()+"");
			noteInput.setText(tempMFlow.getNote());
			leavePlaceInput.setText(tempMFlow.getLeavePlace());
			destinationInput.setText(tempMFlow.getDesPlace());
			leaveDateButton.setText(tempMFlow.getLeaveDate());
			returnDateButton.setText(tempMFlow.getRetDate());
			purposeInput.setText(tempMFlow.getEvecObj());
			// 保存暂存在数据库中的"出差范围"id，以便在下一步中判断哪条记录被选中
			scopeId = tempMFlow.getEvecScopeID();
			// 保存暂存在数据库中的"交通工具"id，以便在下一步中判断哪条记录被选中
			trafficId = tempMFlow.getEvecTrafficeID();
			// 保存暂存在数据库中的"往返/单程"id，以便在下一步中判断哪条记录被选中
			journeyType = tempMFlow.getJourney();
			//已暂存的接口数据库中的departmentID，这个id用于在获取的科室集合中加以比较的
			departmentId = tempMFlow.getDepID();
		}
	}

	/**
	 * Reads the scope selection without a count check, relying on validateForm having rejected an
	 * empty scope spinner. The department falls back to "0". The ticket flag is sent as the text
	 * "true"/"false" rather than the 0/1 used in the draft. The response comes back through
	 * onSuccess2.
	 */
	private void submitFlow() {
		String pFlowID = ((SpinnerItem) flowSpinner.getSelectedItem()).getId();
		String pEmpName = getEmpName();
		String pLoginID = getLoginId();
		String pPurpose = purposeInput.getText().toString().trim();
		String pScope = ((SpinnerItem) scopeSpinner.getSelectedItem()).getId();
		String pLeavePlace = leavePlaceInput.getText().toString().trim();
		String pDestionation = destinationInput.getText().toString().trim();
		String pLeaveDate = leaveDateButton.getText().toString().trim();
		String pReturnDate = returnDateButton.getText().toString().trim();
		String pTraffic = ((SpinnerItem) trafficSpinner.getSelectedItem()).getId();
		String pJourney = ((SpinnerItem) scheduleSpinner.getSelectedItem()).getId();
		String pDepartmentID = "0";
		if (departmentSpinner.getCount() != 0) {
			pDepartmentID = ((SpinnerItem) departmentSpinner.getSelectedItem()).getId();
		}
		Boolean pTicketFlag = ticketCheck.isChecked();
		String pPrepareCase = moneyInput.getText().toString().trim();
		if(pPrepareCase.equals("")) pPrepareCase = "0";
		String pNote = noteInput.getText().toString().trim();

		CustomFieldList pCustomFieldList = getCustomFieldList();

		// Names and values are paired by index, so any field added or removed must change both
		// arrays at the same position.
		String[] properties = new String[] { "FlowID", "EmpName", "LoginID", "Purpose", "Journey", "Scope", "LeavePlace", "Destionation",
				"LeaveDate", "ReturnDate", "LeaveTraffic", "boolTicket", "PrepareCase", "Note", "CustomFieldList", "DepID" };
		Object[] values = new Object[] { pFlowID, pEmpName, pLoginID, pPurpose, pJourney, pScope, pLeavePlace, pDestionation, pLeaveDate, pReturnDate,
				pTraffic, pTicketFlag + "", pPrepareCase, pNote, pCustomFieldList, pDepartmentID };
		requestSoap(properties, values, Navigator.getFlowEvectionAddUpName(this));
	}

	@Override
	public void onSuccess2(String methodName, SoapObject soapObject, int requestId) {
		super.onSuccess2(methodName, soapObject, requestId);
		if (methodName == "GetNewFlowEvectionInfo") {
			SoapObject result = (SoapObject) soapObject.getProperty(methodName + "Result");
			// Only when property 1 of the result is a SoapObject are the lists built. Otherwise
			// the flow, department and scope spinners stay empty, and validateForm will then
			// reject the form.
			if (result.getProperty(1).getClass() == SoapObject.class) {
				SoapObject newFlowEvectionInfo = (SoapObject) ((SoapObject) result.getProperty(1)).getProperty("NewFlowEvectionInfo");
				List<SoapObject> selFlowList = new ArrayList<>();
				List<SoapObject> evectionScopeList = new ArrayList<>();
				List<SoapObject> customFieldList = new ArrayList<>();
				List<SoapObject> departments = new ArrayList<>();

				// Children are grouped by their property name. Repeated names collect several
				// entries, and names not listed here are ignored.
				int count = newFlowEvectionInfo.getPropertyCount();
				for (int i = 0; i < count; i++) {
					SoapObject soapObjectItem = (SoapObject) newFlowEvectionInfo.getProperty(i);
					PropertyInfo propertyInfo = new PropertyInfo();
					newFlowEvectionInfo.getPropertyInfo(i, propertyInfo);
					String key = propertyInfo.getName();
					if (key.equals("SelFlow")) {
						selFlowList.add(soapObjectItem);
					} else if (key.equals("EvectionScope")) {
						evectionScopeList.add(soapObjectItem);
					} else if (key.equals("CustomField")) {
						customFieldList.add(soapObjectItem);
					} else if (key.equals("Departments")) {
						departments.add(soapObjectItem);
					}
				}
				// The draft's saved ids are passed so that the restored selections match the
				// draft.
				setupFlowSpinnerFromSoap(selFlowList, flowSpinner, draftFlowId);
				setupDepartmentSpinner(departments, departmentSpinner, departmentId);
				initScopeSpinner(evectionScopeList);
				syncCustomFieldsFromSoap(flowKey, customFieldList);
			}
		} else if (methodName == "FlowEvectionAddUp") {
			this.soapResponse = soapObject;
			this.methodName = methodName;

			SoapObject mResult = (SoapObject) soapObject.getProperty(methodName + "Result");

			FlowDocInfo info = new FlowDocInfo(mResult);
			this.flowDocInfo = info;
			// A positive docId means the application was created. With no attachments, the draft
			// is deleted and the response handed on. With attachments, the files are uploaded
			// against that docId and the draft is left for finishFlow to delete.
			if (info.docId > 0) {
				if (attachments.size() == 0) {
					EvecFlowInfo.EvecFlowDel(FlowEvecAddUpActivity.this, getEmpId());
					handleResponse(this.methodName, this.soapResponse);
				} else {//如果有附件，则提交
					submitFileList(info.docId, "wmFlowDoc", attachments);
				}
			} else {
				showMessage("流程申请失败，请重试！");
			}

		} else if (methodName == "FlowEvectionAddUpV22000") {
			this.soapResponse = soapObject;
			this.methodName = methodName;

			SoapObject rs = (SoapObject) soapObject.getProperty(methodName + "Result");
			FlowProcessResult result = new FlowProcessResult(rs);
			// Same handling as the branch above, except that success comes from getResult() > 0
			// and the upload uses the docId from the pre-assign info together with flowId.
			if (result.getResult() > 0) {
				if (attachments.size() == 0) {
					EvecFlowInfo.EvecFlowDel(FlowEvecAddUpActivity.this, getEmpId());
					handleResponse(this.methodName, this.soapResponse);
				} else {//如果有附件，则提交
					submitFileListWithFlag(result.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
				}
			} else {
				showMessage("流程申请失败，请重试！");
			}
		}
	}

	private void requestNewInfo() {
		String[] properties = new String[] { "LoginID" };
		String[] values = new String[] { getLoginId() };
		requestSoap(properties, values, "GetNewFlowEvectionInfo");
	}

	/**
	 * 初始化出差范围的选择框
	 */
	private void initScopeSpinner(List<SoapObject> evectionScopeList) {
		// Falls back to position 0 when no scope id matches the draft. For example, ids
		// "3","5","7" with scopeId 5 select position 1. An ID that is not numeric makes
		// Integer.parseInt throw.
		int selectedPos = 0;
		List<SpinnerItem> list = new ArrayList<>();
		String id, nameU;
		for (int i = 0; i < evectionScopeList.size(); i++) {
			SoapObject item = evectionScopeList.get(i);
			id = item.getProperty("ID").toString();
			nameU = item.getProperty("Name").toString();
			list.add(new SpinnerItem(id, nameU));
			// 通过此if语句，判断已暂存的数据库中的[出差范围]的id与当前获取的[出差范围]集合中的id相同时，选中此条
			if (Integer.parseInt(id) == scopeId) {
				selectedPos = i;
			}
		}

		setSpinnerItems(scopeSpinner, list);
		// 设置保存在数据库中的[出差范围]选中
		scopeSpinner.setSelection(selectedPos);
	}

	/**
	 * 初始化交通工具的选择框
	 */
	private void initTrafficSpinner() {
		List<SpinnerItem> list = new ArrayList<>();
		list.add(new SpinnerItem("0", "公司用车"));
		list.add(new SpinnerItem("1", "火车"));
		list.add(new SpinnerItem("2", "飞机"));
		list.add(new SpinnerItem("3", "其他"));

		setSpinnerItems(trafficSpinner, list);
		// 设置保存在数据库中已选中的[交通工具]
		trafficSpinner.setSelection(trafficId);
	}

	private void initJourneySpinner() {
		List<SpinnerItem> list = new ArrayList<>();
		list.add(new SpinnerItem("0", "往返"));
		list.add(new SpinnerItem("1", "单程"));
		setSpinnerItems(scheduleSpinner, list);
		scheduleSpinner.setSelection(journeyType);
	}

	@Override
	public void finishFlow(String title, int type, boolean isHideMenu) {
		// The local draft is removed before the base class finishes the flow, so a finished
		// application is not restored the next time the form opens.
		EvecFlowInfo.EvecFlowDel(FlowEvecAddUpActivity.this, getEmpId());
		super.finishFlow(title, type, isHideMenu);
	}
}
