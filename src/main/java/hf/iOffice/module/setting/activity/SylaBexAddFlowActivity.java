/*
 * Builds and submits one delegation rule over SOAP. The user picks either a module, and optionally
 * a flow within it, or a kind, plus one agent and any number of people to remind. Loading is
 * chained: onCreate requests module codes, the module reply triggers the kind request, and picking
 * a module fetches its flow names. Every reply arrives in onSuccess2, which fills a list and the
 * matching spinner adapter. The confirm menu item calls saveFlow, which sends the rule, and the
 * screen closes with result 5 when the server answers true.
 */
package hf.iOffice.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import app.model5.KindFlowItem;
import app.model5.KindInfo;
import app.model5.ModInfo;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class SylaBexAddFlowActivity extends SoapBaseActivity {

	// 页面控件对象
	public Spinner modSpinner, kindSpinner, flowNameSpinner;
	public TextView proxyObjectText, remindNamesText;
	public ImageView addAgentIcon, deleteAgentIcon, deleteRemindIcon, addRemindIcon;
	public CheckBox phoneRemindBox;
	public ProgressBar loadingBar;

	// 数据对象
	public ArrayList<ModInfo> modList = null;
	public ArrayList<KindInfo> kindList = null;
	public ArrayList<KindFlowItem> flowList = null;
	public ArrayList<String> modNames = null;
	public ArrayList<String> kindNames = null;
	public ArrayList<String> flowNames = null;
	public ArrayAdapter<String> modAdapter;
	public ArrayAdapter<String> kindAdapter;
	public ArrayAdapter<String> flowNameAdapter;
	/**
	 * These hold spinner positions, not list indexes: 0 is the placeholder row, and position n
	 * maps to element n-1 of modList, kindList or flowList.
	 */
	public int selectedMod = 0;
	public int selectedKind = 0;
	public int selectedFlow = 0;

	// 启动SelectEmpTabHostActivity Activity请求代码
	public final int agentRequestCode = 1;
	public final int remindRequestCode = 2;
	// 已选人员
	public ArrayList<SelEmpEntity> agentEmps = new ArrayList<>();
	public ArrayList<SelEmpEntity> remindEmps = new ArrayList<>();

	/**
	 * Shared by both picker launches and rebuilt on each click.
	 */
	public Intent requestIntent = null;
	public Bundle extrasBundle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_flow_add);
		// bindViews must run before initAdapters, which sets adapters on the spinners that
		// bindViews looks up.
		bindViews();
		initAdapters();
		loadModCodes();// 加载模块编号
	}

	/**
	 * 为各Spinner加载数据列表
	 */
	public final void initAdapters() {
		modNames = new ArrayList<String>();
		kindNames = new ArrayList<String>();
		flowNames = new ArrayList<String>();

		// The adapters wrap the name lists themselves, so onSuccess2 only edits those lists and
		// then calls notifyDataSetChanged.
		modAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modNames);
		kindAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kindNames);
		flowNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, flowNames);

		modAdapter.setDropDownViewResource(R.layout.spinner_define);
		kindAdapter.setDropDownViewResource(R.layout.spinner_define);
		flowNameAdapter.setDropDownViewResource(R.layout.spinner_define);

		modSpinner.setAdapter(modAdapter);
		kindSpinner.setAdapter(kindAdapter);
		flowNameSpinner.setAdapter(flowNameAdapter);
	}

	/**
	 * 绑定页面控件
	 */
	public final void bindViews() {
		modSpinner = (Spinner) findViewById(R.id.spSelectMod);
		kindSpinner = (Spinner) findViewById(R.id.spSelectKind);
		flowNameSpinner = (Spinner) findViewById(R.id.spSelectFlowName);
		proxyObjectText = (TextView) findViewById(R.id.btnSylaBexObject);

		addAgentIcon = (ImageView) findViewById(R.id.ivAddAgentName);
		deleteAgentIcon = (ImageView) findViewById(R.id.ivDeleteAgent);
		deleteRemindIcon = (ImageView) findViewById(R.id.ivDeleteRemindName);
		addRemindIcon = (ImageView) findViewById(R.id.ivAddRemindName);
		phoneRemindBox = (CheckBox) findViewById(R.id.cbPhoneRemind);
		remindNamesText = (TextView) findViewById(R.id.tvRemindNames);

		loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		// The bar is shown from the start for the first request and hidden at the end of
		// onSuccess2.
		loadingBar.setVisibility(View.VISIBLE);

		addAgentIcon.setOnClickListener(new ViewClickListener());
		deleteAgentIcon.setOnClickListener(new ViewClickListener());
		deleteRemindIcon.setOnClickListener(new ViewClickListener());
		addRemindIcon.setOnClickListener(new ViewClickListener());
		// ViewClickListener has no case for the checkbox, so a click only toggles it; saveFlow
		// reads its state.
		phoneRemindBox.setOnClickListener(new ViewClickListener());

		// 使用Spinner的OnItemSelectedListener监听，不能在Spinner的OnClickListener中使用
		modSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
		kindSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
		flowNameSpinner.setOnItemSelectedListener(new SpinnerSelectListener());
	}

	/**
	 * 加载模块编号
	 */
	public final void loadModCodes() {
		// The module request is the first in the chain; its reply in onSuccess2 starts the kind
		// request.
		requestSoap(new String[]{"loginID"}, new String[]{LoginInfo.getInstance(this).getLoginId()}, "GetSylaBexModCode");
	}

	/**
	 * 加载类别编号
	 */
	public final void loadKindCodes() {
		loadingBar.setVisibility(View.VISIBLE);
		requestSoap(new String[]{}, new String[]{}, "GetSylaBexKindCode");
	}

	/**
	 * 加载流程名称
	 */
	public final void loadFlowNames(String modCode) {
		loadingBar.setVisibility(View.VISIBLE);
		requestSoap(new String[]{"ModCode"}, new String[]{modCode}, "GetSylaBexFlowName");
	}

	/* 保存流程委托设置 */
	public final void saveFlow() {
		String modCode = "";
		if (selectedMod != 0) {
			modCode = modList.get(selectedMod - 1).getModCode();
		}
		String kindID = "";
		if (selectedKind != 0) {
			kindID = "" + kindList.get(selectedKind - 1).getKindId();
		}
		// A chosen flow wins over a kind only when a module is also chosen; for example,
		// selectedMod 2 with selectedFlow 1 sends the code of modList[1] and the id of
		// flowList[0], and kindID is cleared.
		String flowID = "";
		if (selectedFlow != 0 && selectedMod != 0) {
			modCode = modList.get(selectedMod - 1).getModCode();
			flowID = "" + flowList.get(selectedFlow - 1).getFlowId();
			kindID = "";
		}
		// 如果KindID存在，则flowID和ModCode都为空字符串！
		if (!"".equals(kindID)) {
			modCode = "";
			flowID = "";
		}

		String agentID = "";
		// Only the first agent is sent; an empty list gives an empty AgentID.
		if (SylaBexAddFlowActivity.this.agentEmps.size() > 0) {
			agentID = "" + SylaBexAddFlowActivity.this.agentEmps.get(0).getEmpID();
		}

		StringBuilder empName = new StringBuilder();
		StringBuilder empId = new StringBuilder();
		// Names and ids are joined with commas and the trailing comma is dropped, so two people
		// with ids 7 and 9 give "7,9"; the size check keeps deleteCharAt off an empty builder.
		if (SylaBexAddFlowActivity.this.remindEmps.size() > 0) {
			for (SelEmpEntity entity : SylaBexAddFlowActivity.this.remindEmps) {
				EmpInfo emp = entity;
				empName.append(emp.getName() + ",");
				empId.append(emp.getEmpID() + ",");
			}
			empName.deleteCharAt(empName.length() - 1);
			empId.deleteCharAt(empId.length() - 1);
		}

		// IID is always "0". bMobile is "false" whenever there are no reminder names, regardless
		// of the checkbox; otherwise it is the checkbox state as "true" or "false".
		requestSoapOptional(new String[]{"IID", "ModCode", "KindID", "FlowID", "AgentID", "RemindEmpName", "RemindEmpID", "bMobile"},
				new String[]{"0", modCode, kindID, flowID, agentID, empName.toString(), empId.toString(), "".equals(empName.toString()) ? "false" : phoneRemindBox.isChecked() + ""},
				"SylaBexSaveFlowData", false);
	}

	/**
	 * 查看SelectEmpTabHostActivity Activity 返回的数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only positive result codes are read, so RESULT_OK (-1) and RESULT_CANCELED (0) both
		// leave the current selection unchanged.
		if (requestCode == agentRequestCode && resultCode > 0) {
			// 获取入参中的SelEmpEntities数据集合
			ArrayList<SelEmpEntity> selectedEmps = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
			// The previous agent is replaced, not merged; an empty reply clears both the agent and
			// its text.
			SylaBexAddFlowActivity.this.agentEmps.clear();
			String name = "";
			if (selectedEmps.size() > 0) {
				// 加入到已选人员
				SylaBexAddFlowActivity.this.agentEmps.add(selectedEmps.get(0));
				name = agentEmps.get(0).getName();
			}
			proxyObjectText.setText(name);
		} else if (requestCode == remindRequestCode && resultCode > 0) {
			ArrayList<SelEmpEntity> selectedEmps = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
			// The reminder list is rebuilt from the reply, so anyone dropped in the picker is
			// dropped here as well.
			SylaBexAddFlowActivity.this.remindEmps.clear();
			StringBuilder sb = new StringBuilder();
			if (selectedEmps.size() > 0) {
				for (SelEmpEntity entity : selectedEmps) {
					EmpInfo emp = entity;
					// 加入到已选人员
					SylaBexAddFlowActivity.this.remindEmps.add(entity);
					sb.append(emp.getName() + ",");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			remindNamesText.setText(sb.toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_confirm, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_confirm:
			// saveFlow only starts the request; the screen closes later, in onSuccess2, if the
			// server accepts the rule.
			saveFlow();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 点击事件监听类
	 */
	public class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivAddAgentName:
				// The current agent selection is handed to the picker; bSingle and EmpID (the
				// logged-in user's employee id) are sent only for the agent pick.
				requestIntent = new Intent(SylaBexAddFlowActivity.this, SelectEmpTabHostActivity.class);
				extrasBundle = new Bundle();
				extrasBundle.putSerializable("SelEmpEntities", SylaBexAddFlowActivity.this.agentEmps);
				requestIntent.putExtras(extrasBundle);
				requestIntent.putExtra("ReturnType", 1);
				requestIntent.putExtra("bSingle", true);
				requestIntent.putExtra("EmpID", LoginInfo.getInstance(SylaBexAddFlowActivity.this).getEmpId());
				startActivityForResult(requestIntent, agentRequestCode);

				break;
			// 删除委托
			case R.id.ivDeleteAgent:
				// Clearing the list makes saveFlow send an empty AgentID.
				agentEmps.clear();
				proxyObjectText.setText("");
				break;
			case R.id.ivAddRemindName:
				requestIntent = new Intent(SylaBexAddFlowActivity.this, SelectEmpTabHostActivity.class);
				extrasBundle = new Bundle();
				extrasBundle.putSerializable("SelEmpEntities", SylaBexAddFlowActivity.this.remindEmps);
				requestIntent.putExtras(extrasBundle);
				requestIntent.putExtra("ReturnType", 1);
				startActivityForResult(requestIntent, remindRequestCode);

				break;
			// 删除提醒
			case R.id.ivDeleteRemindName:
				remindEmps.clear();
				remindNamesText.setText("");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Spinner内容改变监听类
	 */
	public class SpinnerSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// One listener class serves all three spinners and tells them apart by view id.
			switch (parent.getId()) {
			// 选择"模块"
			case R.id.spSelectMod:
				selectedMod = position;
				// Position 0 is the placeholder, which is also what arrives when another branch
				// resets this spinner with setSelection(0); it only records the position.
				if (position != 0) {
					// 根据模块编号取该模块的流程名称
					String modCode = modList.get(position - 1).getModCode();
					// A new module starts a fresh flow request whose reply replaces flowNames, and
					// the flow choice is reset to the placeholder in the meantime.
					loadFlowNames(modCode);
					// 清空流程名称选择框
					selectedFlow = 0;
					flowNameSpinner.setSelection(0);
				}
				break;
			// 选择"类型"
			case R.id.spSelectKind:
				selectedKind = position;
				// Choosing a kind clears the module and flow, because saveFlow sends a kind rule
				// without them; choosing a module afterwards does not clear the kind.
				if (position != 0) {
					// 清空模块选择框
					selectedMod = 0;
					modSpinner.setSelection(0);
					selectedFlow = 0;
					flowNameSpinner.setSelection(0);
				}
				break;
			// 选择"流程名称"
			case R.id.spSelectFlowName:
				selectedFlow = position;
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	@Override
	public void onSuccess2(String methodName, SoapObject resSoapObj, int requestId) {
		// Every SOAP reply is routed here by method name, and its payload sits under a property
		// named after the method plus "Result".
		if ("GetSylaBexModCode".equals(methodName)) {
			modList = new ArrayList<ModInfo>();
			modNames.clear();
			// 加第一项
			modNames.add("--选择模块--");

			SoapObject modRootObj = (SoapObject) resSoapObj.getProperty(methodName + "Result");
			int modCountSum = modRootObj.getPropertyCount();
			for (int i = 0; i < modCountSum; i++) {
				SoapObject modSoapObj = (SoapObject) modRootObj.getProperty(i);
				modList.add(ModInfo.parse(modSoapObj));
				modNames.add(modList.get(i).getModName());
			}
			modAdapter.notifyDataSetChanged();

			// The kind request is started only after the module reply has been parsed, which
			// chains the two loads.
			loadKindCodes();// 加载类别编号
		}
		else if ("GetSylaBexKindCode".equals(methodName)) {
			kindList = new ArrayList<KindInfo>();
			kindNames.clear();
			// 加第一项
			kindNames.add("--选择类别--");

			SoapObject kindRootObj = (SoapObject) resSoapObj.getProperty(methodName + "Result");
			int kindSum = kindRootObj.getPropertyCount();
			for (int i = 0; i < kindSum; i++) {
				SoapObject kindSoapObj = (SoapObject) kindRootObj.getProperty(i);
				kindList.add(KindInfo.parse(kindSoapObj));
				kindNames.add(kindList.get(i).getKindName());
			}
			kindAdapter.notifyDataSetChanged();
		}
		else if ("GetSylaBexFlowName".equals(methodName)) {

			flowList = new ArrayList<KindFlowItem>();
			flowNames.clear();
			// 加第一项
			flowNames.add("--选择流程--");

			// An empty result string means the module has no flows, and the list then holds only
			// the placeholder.
			if (!"".equals(resSoapObj.getProperty(methodName + "Result").toString())) {
				SoapObject flowRootObj = (SoapObject) resSoapObj.getProperty(methodName + "Result");
				int kindSum = flowRootObj.getPropertyCount();
				for (int i = 0; i < kindSum; i++) {
					SoapObject flowSoapObj = (SoapObject) flowRootObj.getProperty(i);
					flowList.add(KindFlowItem.parse(flowSoapObj));
					flowNames.add(flowList.get(i).getFlowName());
				}
			}
			flowNameAdapter.notifyDataSetChanged();
		}		else if ("SylaBexSaveFlowData".equals(methodName)) {
			String isSaved = resSoapObj.getProperty(methodName + "Result").toString();
			if ("true".equals(isSaved)) {
				// Result code 5 is passed back to the starting activity to report that a rule was
				// saved.
				setResult(5);
				finish();
			} else {
				// Any answer other than "true" is reported to the user as the rule already
				// existing.
				showMessage("该［委托设置］已存在，请重新设置！");
			}
		}
		// Runs after every reply, including the save reply.
		loadingBar.setVisibility(View.INVISIBLE);
	}

}
