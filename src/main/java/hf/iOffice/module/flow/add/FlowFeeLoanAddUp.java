/*
 * Runs the fee-loan application form: it fills the fields from a locally stored draft, asks the
 * server for the flows, departments and custom fields it can choose from, and either saves the
 * form back to the draft or submits it over SOAP. onCreate loads the draft first, so that
 * draftFlowId and depId are set before the GetNewFlowFeeLoanInfo reply builds the spinners. All
 * server replies come back through onSuccess2, which tells them apart by method name. A successful
 * submit either removes the draft at once or, when there are attachments, uploads them for the new
 * document. finishFlow also removes the draft.
 */
package hf.iOffice.module.flow.add;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.FeeLoanInfo;

import app.flow.model2.FlowDocInfo;

import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * 费用借款流程
 */
public class FlowFeeLoanAddUp extends FlowAddUpBase {

	/**
	 * Key under which custom fields are synced from the server reply and saved with the draft.
	 */
	public final String flowTypeCode = "feeloan";

	// 所选流程控件
	public Spinner selFlowSpinner = null;

    /**
     * Filled from the "Departments" entries of the server reply; when it holds no items, save and
     * submit use department 0.
     */
    public Spinner departmentSpinner = null;
	
	// 流程ID
	public int draftFlowId = 0;

    /**
     * Department ID read from the draft, used to preselect the department spinner once the reply
     * arrives; stays 0 when there is no draft.
     */
    public int depId = 0;
	// 借款人
	public TextView loanEmpNameView = null;
	// 流程标题
	public EditText titleEdit = null;
	// 金额
	public EditText costEdit = null;
	// 需求日期
	public Button needDateButton = null;
	// 归还日期
	public Button rDateButton = null;
	// 归还说明
	public EditText noteEdit = null;
	// 备注说明
	public EditText memoEdit = null;

	@Override
	public void finishFlow(String result, int oldOrNew, boolean isLast) {
		// The stored draft for this employee is removed before the base class completes the flow.
		FeeLoanInfo.feeLoanDel(this, getEmpId());
		super.finishFlow(result, oldOrNew, isLast);
	}

	/**
	 * 读取费用借款记录
	 */
	public final void loadFeeLoanInfo() {
		// Returns null when no draft exists for the employee, in which case every field keeps its
		// layout default.
		FeeLoanInfo feeLoanInfo = FeeLoanInfo.getFeeLoanInf(this, getEmpId());
		if (feeLoanInfo != null) {
			// attrPaths holds the comma-joined form that saveFeeLoan writes, so "a.jpg,b.doc" adds
			// two entries to attachments.
			if (!"".equals(feeLoanInfo.getAttrPaths())) {
				if (feeLoanInfo.getAttrPaths()!=null) {
					String[] attr = feeLoanInfo.getAttrPaths().split(",");
					for (String s : attr) {
						this.attachments.add(s);
					}
				}
			}
			// Kept so the flow spinner can preselect the draft's flow when the server reply is
			// processed.
			draftFlowId = feeLoanInfo.getFlowID();
			titleEdit.setText(feeLoanInfo.getTitle());
			costEdit.setText(feeLoanInfo.getLoanCost().toString());
			needDateButton.setText(feeLoanInfo.getNeedDate());
			rDateButton.setText(feeLoanInfo.getrDate());
			memoEdit.setText(feeLoanInfo.getMemo());
			noteEdit.setText(feeLoanInfo.getNote());
			depId = feeLoanInfo.getDepID();
		}
	}

	@Override
	public Button createAttachButton() {
		return (Button) findViewById(R.id.flow_attr);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or the lookups return null.
		setContentView(R.layout.flow_add_fee_loan);
		
		setActionBarTitle(getString(R.string.feeLoanApply));

		// 绑定控件
		selFlowSpinner = (Spinner) findViewById(R.id.rptSelFlow);

        departmentSpinner = (Spinner) findViewById(R.id.rptDepartment);
		loanEmpNameView = (TextView) findViewById(R.id.txtLoanEmpName);
		loanEmpNameView.setText(getEmpName());
		titleEdit = (EditText) findViewById(R.id.txtLoanTitle);
		costEdit = (EditText) findViewById(R.id.txtLoanCost);
		noteEdit = (EditText) findViewById(R.id.txtLoanNote);
		memoEdit = (EditText) findViewById(R.id.txtLoanMemo);
		needDateButton = (Button) findViewById(R.id.btnNeedDate);
		needDateButton.setOnClickListener(new DateClickListener());
		rDateButton = (Button) findViewById(R.id.btnRDate);
		rDateButton.setOnClickListener(new DateClickListener());

		flowLayout = (RelativeLayout) findViewById(R.id.flowOptionRelativeLayout);
		
		// Must run before requestNewFlowInfo so the draft's flow and department IDs are ready for
		// spinner preselection.
		loadFeeLoanInfo();
		
		requestNewFlowInfo();
	}
	
	/**
	 * 菜单点击
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_save:
			// The screen closes only when the draft was stored; on failure the form stays open for
			// correction.
			Boolean sxt = saveFeeLoan();
			if (sxt) {
				finish();
			}
			break;
		case R.id.action_submit:
			if (validateInput()) {
				submitFeeLoan();
			}
			break;
		}
		// Other menu items are left to the base class, and it is called after the save or submit
		// branches as well.
		return super.onOptionsItemSelected((item));
	}
	
	/**
	 * 数据校验
	 */
	public final boolean validateInput() {
		// Checks run in order (flow list, purpose, amount), and the first one that fails shows a
		// toast and stops.
		if (selFlowSpinner.getCount() == 0) {
			Toast.makeText(this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (titleEdit.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入[借款用途]！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (costEdit.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "输入 [借款金额]！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Even with all fields filled, input counts as valid only when getOptionMenuType() returns
		// 1.
		return getOptionMenuType() == 1;
	}
	
	/**
	 * 读取流程列表
	 */
	public final void requestNewFlowInfo() {
		// The reply is handled in onSuccess2 under the method name "GetNewFlowFeeLoanInfo".
		requestSoap(new String[]{"LoginID"}, new String[]{getLoginId()}, "GetNewFlowFeeLoanInfo");
	}

	/**
	 * 保存申请单
	 */
	public final Boolean saveFeeLoan(){
		String attrPaths = "";
		StringBuilder b = new StringBuilder(attrPaths);
		// Attachments are joined with commas and the trailing comma removed, so ["a","b"] becomes
		// "a,b"; an empty list stays "".
		if (this.attachments.size() > 0) {
			for (String s : this.attachments) {
				b.append(s+",");
			}
			b.deleteCharAt(b.length()-1);
		}

        attrPaths = b.toString();

		try {
			// A missing selection or a non-numeric ID throws here, and the catch below reports the
			// save as failed.
			int flowId = Integer.parseInt(((SpinnerItem) selFlowSpinner.getSelectedItem()).getId());

            var depId3 = 0;
            if (departmentSpinner.getCount()==0) {
                depId3 = 0;
            } else {
                depId3 = Integer.parseInt(((SpinnerItem) departmentSpinner.getSelectedItem()).getId());
            }
			int empId = getEmpId();
			// 流程标题
			String title = titleEdit.getText().toString();
			// 金额
			Double cost = 0.00;
			String costStr = costEdit.getText().toString().trim();

			// An empty amount is saved as 0 so a partial draft can still be kept; non-numeric text
			// throws and ends in the failure branch.
			if (costStr.equals("")) {
				cost = 0.00;
			}
			else {
				cost = Double.parseDouble(costEdit.getText().toString().trim());
			}
			// 需求日期
			String needDate = needDateButton.getText().toString();
			// 归还日期
			String rdate = rDateButton.getText().toString();
			// 备注说明
			String memo = memoEdit.getText().toString();
			// 归还说明
			String note = noteEdit.getText().toString();

			FeeLoanInfo newFeeLoanInfo = new FeeLoanInfo(flowId, empId, title, cost, needDate, rdate, memo, note,depId3,attrPaths);
			FeeLoanInfo.feeLoanAddUp(this, newFeeLoanInfo);

            // Custom field values are saved under flowTypeCode together with the draft record.
            saveCustomFields(flowTypeCode);
			
			Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
			return true;
			
		}catch (Exception e){
			Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * 提交申请单
	 */
	public final void submitFeeLoan() {
		// 流程ID
		String flowId = ((SpinnerItem) selFlowSpinner.getSelectedItem()).getId();

        // 部门ID
        String depID = "0";
        // Same rule as in saveFeeLoan: "0" when there are no departments, otherwise the selected
        // item's ID as text.
        if (departmentSpinner.getCount()==0) {
            depID="0";
        }
        else {
            depID =((SpinnerItem) departmentSpinner.getSelectedItem()).getId();
        }
		// 单号
		String loanID = "0";
		// 员工ID
		String loanEmpID = String.valueOf(getEmpId());
		// 员工名称
		String loanEmpName = loanEmpNameView.getText().toString();
		// 流程标题
		String flowTitle = titleEdit.getText().toString();
		// 需求日期
		String needDate = needDateButton.getText().toString();
		// 申请金额
		String cost = costEdit.getText().toString();
		// 经办人ID
		String cEmpId = String.valueOf(getEmpId());
		// 经办人名称
		String cEmpName = getEmpName();
		// 申请用途
		String memo = memoEdit.getText().toString();
		// 归还日期
		String rDate = rDateButton.getText().toString();
		// 归还说明
		String note = noteEdit.getText().toString();
		// 已办状态
		String status = "0";
		// 文档ID
		String docId = "0";

		// The SOAP method name comes from Navigator; onSuccess2 handles both "FlowLoanAddUp" and
		// "FlowLoanAddUpV22000".
		String soapMethodName = Navigator.getFlowLoanAddUpName(this);
		// Names and values are paired by position, so both arrays must keep the same order;
		// LoanID, Status and DocID are sent as the fixed "0", and the amount is sent as raw text.
		requestSoap(
				new String[]{"FlowID", "LoanID", "EmpID", "EmpName", "Title", "NeedDate", "LoanCost", "CEmpID", "CEmpName", "Memo", "RDate", "Note", "Status", "DocID", "CustomFieldList", "DepID"},
				new Object[]{flowId, loanID, loanEmpID, loanEmpName, flowTitle, needDate, cost, cEmpId, cEmpName, memo, rDate, note, status, docId, getCustomFieldList(), depID},
				soapMethodName);
	}
	
	/**
	 * 网络请求返回
	 */
	@Override
	public void onSuccess2(String currentMethod, SoapObject soapObject, final int tag) {
		super.onSuccess2(currentMethod, soapObject, tag);
		if (currentMethod == "GetNewFlowFeeLoanInfo") {
			SoapObject flowNews = (SoapObject) soapObject.getProperty(currentMethod + "Result");
			// The reply is processed only when its second property is a SoapObject; any other
			// reply leaves the spinners empty.
			if (flowNews.getProperty(1).getClass() == SoapObject.class) {
				SoapObject flowNewInfo = (SoapObject) flowNews.getProperty(1);
				SoapObject fee = (SoapObject) flowNewInfo.getProperty("NewFlowFeeLoanInfo");
				List<SoapObject> selFlow = new ArrayList<>();
                List<SoapObject> departments = new ArrayList<>();
				List<SoapObject> customFields = new ArrayList<>();
				// Each child is sorted into a bucket by its property name; children with other
				// names are dropped.
				int number = fee.getPropertyCount();
				// 流程信息数组进行分类
				for (int i = 0; i < number; i++) {
					SoapObject soapChild = (SoapObject) fee.getProperty(i);
					PropertyInfo propertyInfo = new PropertyInfo();
					fee.getPropertyInfo(i, propertyInfo);
					String flowInfoName = propertyInfo.getName();
					if (flowInfoName.equals("SelFlow"))
						selFlow.add(soapChild);
					else if (flowInfoName.equals("CustomField"))
						customFields.add(soapChild);
                    else if (flowInfoName.equals("Departments"))
                        departments.add(soapChild);
				}
				// 设置流程列表
				setupFlowSpinnerFromSoap(selFlow, selFlowSpinner, draftFlowId);

                // Preselects the department taken from the draft, or 0 when there was none.
                setupDepartmentSpinner(departments, departmentSpinner, depId);
				// 设置自定义字段
				syncCustomFieldsFromSoap(flowTypeCode, customFields);
			}
		} else if (currentMethod == "FlowLoanAddUp") {
			// 存储SoapResult
			soapResponse = soapObject;
			// 设置当前方法名称
			this.methodName = currentMethod;

			// 获取申请结果
			SoapObject feeLoan = (SoapObject) soapObject.getProperty(currentMethod + "Result");
			// A docId above 0 marks a successful application.
			flowDocInfo = new FlowDocInfo(feeLoan);
			// 申请成功
			if (flowDocInfo.docId > 0) {
				// With no attachments the draft is deleted and the response handled now; otherwise
				// the files are uploaded for the new document and the draft is not deleted in this
				// branch.
				if (this.attachments.size() == 0) {
					FeeLoanInfo.delete(this, getEmpId());
					handleResponse(methodName, soapResponse);
				} else {
					String wmModuleID = "wmFlowDoc";
					submitFileList(flowDocInfo.docId, wmModuleID, this.attachments);
				}
			} else {
				showMessage("流程申请失败，请重试！");
			}
		} else if (currentMethod == "FlowLoanAddUpV22000") {
			soapResponse = soapObject;
			methodName = currentMethod;

			SoapObject result = (SoapObject) soapObject.getProperty(currentMethod + "Result");
			FlowProcessResult processResult = new FlowProcessResult(result);
			// A result above 0 means success; the document ID for uploads comes from the
			// pre-assign info, and the current flowId is passed along with it.
			if (processResult.getResult() > 0) {
				if (attachments.size() == 0)
				{
					FeeLoanInfo.delete(this, getEmpId());
					handleResponse(methodName, soapResponse);
				}
				else {
					String wmModuleID = "wmFlowDoc";
					submitFileListWithFlag(processResult.getPreAssignInfo().getDocId(), wmModuleID, this.attachments, flowId);
				}
			} else
				showMessage("流程申请失败，请重试！");
		}

	}

}
