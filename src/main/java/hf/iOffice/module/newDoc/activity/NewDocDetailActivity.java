/*
 * Shows one document's details and runs the actions allowed on it. onCreate hides every menu
 * button and asks for the detail by SOAP. The "GetNewDocDetailInfo" reply sets the buttons from
 * the server's UI controls, parses attachments, transfer info and step flow, and then builds five
 * tabs. A menu click stores a code in action and then shows the reject dialog, opens the opinion
 * screen, or submits the form fragment. The form's success callback sends action, the advice and
 * any assignment XML as "getNewDocAction", and a "1" reply broadcasts a refresh and closes the
 * screen.
 */
package hf.iOffice.module.newDoc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.hf.iOffice.R;

import docmodel.NewDocDetail;
import docmodel.UiControl;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.TabScrollableActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.newDoc.model.NewDocAssignResult;
import hf.iOffice.module.newDoc.model.NewDocFlowContListItem;
import hf.iOffice.module.newDoc.model.NewDocMindDealData;
import hf.iOffice.module.newDoc.model.NewDocTransInfo;

import newdoc.AttachmentListFragment;
import newdoc.NewDocFlowFragment;
import newdoc.NewDocFormFragment;
import newdoc.NewDocRelationFragment;
import newdoc.WpsAttachFragment;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * 收发文详细Activity
 */
public class NewDocDetailActivity extends TabScrollableActivity {
	// 提交
	public final static int ACTION_SUBMIT = 2;
	/**
	 * Each ACTION_ code is stored in action and sent by submitAction as the eventId string.
	 */
	public final static int ACTION_BACK_TO_CREATE = 7;
	// 回拟稿人
	public final static int ACTION_BACK_TO_DRAFTER = 11;
	// 驳回
	public final static int ACTION_REJECT = 13;
	// 保存
	public final static int ACTION_SAVE = 1;
	// 阅读
	public final static int ACTION_READ = 16;
	// 一键办结
	public final static int ACTION_OVER_DEAL_WITH = 4;
	// 秘书处理
	public final static int ACTION_SEND_SECRET = 10;
	// 同意
	public final static int ACTION_AGREE = 12;
	// 不同意
	public final static int ACTION_DISAGREE = 11;
	/**
	 * Set only when the detail reply has HasRight; null until then, and the send-secret check and
	 * setupTabs read it.
	 */
	public NewDocDetail docInfo;
	/**
	 * Stays null when the reply has no IoFileAtt objects.
	 */
	public IoFileAtt[] attachments;
	/**
	 * Subset of attachments with a nonzero open type, built in setupTabs; stays null when there
	 * are no attachments.
	 */
	public IoFileAtt[] openAttachments;
	/**
	 * Holds the last code set by a menu click until another click changes it; NewDocCallback and
	 * submitAction read it.
	 */
	public int action = 0;
	/**
	 * Taken from docInfo, then replaced by the data the opinion screen returns with result code 1.
	 */
	public NewDocMindDealData mindDealData = null;
	/**
	 * Filled only by result code 2 from the opinion screen; buildAssignXml needs it non-null when
	 * action is ACTION_SUBMIT.
	 */
	public ArrayList<NewDocAssignResult> assignResults = null;
	/**
	 * Items are appended on each detail reply and never cleared here.
	 */
	public ArrayList<NewDocFlowContListItem> flowItems = new ArrayList<>();
	public String docId;
	public NewDocFormFragment formFragment;
	public WpsAttachFragment bodyFragment;
	public AttachmentListFragment attachmentFragment;
	public NewDocRelationFragment handleFragment;
	/**
	 * Written by the reject dialog and sent as the advice when action is ACTION_REJECT.
	 */
	public String rejectReason = "";
	public NewDocTransInfo transInfo;

	/**
	 * Created on the first form submit and reused after that.
	 */
	public ProgressDialog submitProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		docId = getIntent().getStringExtra("newDocID");

		// The Boolean arrays start as nulls. This fill must run before onCreateOptionsMenu unboxes
		// them in setVisible, and it keeps every button hidden until the reply says otherwise.
		for (int i = 0; i < menuIds.length; i++) {
			buttonVisible[i] = false;
			buttonTitles[i] = "";
		}

		requestDetail();
	}

	public final void requestDetail() {

		// The login token goes in the "Pwd" parameter. The reply arrives in onSuccess2 under this
		// method name.
		requestSoapOptional(new String[] { "strDocID", "Pwd" }, new String[] { docId, LoginInfo.getInstance(this).getTokenId() }, "GetNewDocDetailInfo", true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ActionBar Item Click
		if (R.id.menu__new_doc_reject == item.getItemId()) {
			action = ACTION_REJECT;
			showRejectDialog();
		} else if (R.id.menu_new_doc_submit == item.getItemId()) {
			action = ACTION_SUBMIT;
			openMindDeal();
		} else {
			switch (item.getItemId()) {
				case R.id.menu_new_doc_back_to_drafter:
					action = ACTION_BACK_TO_DRAFTER;
					break;
				case R.id.menu_new_doc_disagree:
					action = ACTION_BACK_TO_DRAFTER;
					break;
				case R.id.menu_new_doc_over_deal_with:
					action = ACTION_OVER_DEAL_WITH;
					break;
				case R.id.menu_new_doc_save:
					action = ACTION_SAVE;
					break;
				case R.id.menu_new_doc_read:
					action = ACTION_READ;
					break;
				case R.id.menu_new_doc_back_to_create:
					action = ACTION_BACK_TO_CREATE;
					break;
				case R.id.menu_new_doc_send_secret:
					// Without a secretary in the document mode, the click ends here and action
					// keeps its old value.
					if (!docInfo.getMode().isHasSecret()) {
						showMessage("未设置秘书处人员。");
						return false;
					}
					action = ACTION_SEND_SECRET;
					break;
				case R.id.menu_new_doc_agree:
					action = ACTION_AGREE;
					break;
			}

			// One-click completion is submitted only after the user confirms.
			if (action == ACTION_OVER_DEAL_WITH) {
				new AlertDialog.Builder(this).setMessage("是否继续办结?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						formFragment.submit();
					}
				}).setNegativeButton("取消", null).create().show();
			} else if (action == ACTION_BACK_TO_CREATE || action == ACTION_BACK_TO_DRAFTER || action == ACTION_SAVE || action == ACTION_READ || action == ACTION_SEND_SECRET || action == ACTION_AGREE || action == ACTION_DISAGREE) {

				// These actions submit the form at once. The form's success callback then sends
				// the action. A menu item that matches no case leaves action as it was.
				formFragment.submit();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Indexes must stay aligned with buttonVisible, buttonTitles, menuItems and the fixed indexes
	 * in applyButtonStates, e.g. index 3 is reject, set by "ioReject".
	 */
	public final int[] menuIds = new int[] {
			R.id.menu_new_doc_submit, R.id.menu_new_doc_back_to_create, R.id.menu_new_doc_back_to_drafter, R.id.menu__new_doc_reject, R.id.menu_new_doc_save, R.id.menu_new_doc_read, R.id.menu_new_doc_over_deal_with,
			R.id.menu_new_doc_send_secret, R.id.menu_new_doc_agree, R.id.menu_new_doc_disagree };
	public Boolean[] buttonVisible = new Boolean[menuIds.length];
	public String[] buttonTitles = new String[menuIds.length];
	public MenuItem[] menuItems = new MenuItem[menuIds.length];

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_new_doc_detail_action_button, menu);

		for (int i = 0; i < menuIds.length; i++) {
			// Each id must exist in the inflated menu, because the item is used with no null
			// check.
			menuItems[i] = menu.findItem(menuIds[i]);
			menuItems[i].setVisible(buttonVisible[i]);
			menuItems[i].setTitle(buttonTitles[i]);
		}

		return super.onCreateOptionsMenu(menu);
	}

	public final void showRejectDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
		// The layout is set on the dialog's window after showing, so the buttons are looked up
		// through that window.
		Window window = dialog.getWindow();
		window.setContentView(R.layout.new_doc_reject);
		Button sureButton = (Button) window.findViewById(R.id.btnSureNewDocReject);
		Button cancleButton = (Button) window.findViewById(R.id.btnCancleNewDocReject);
		final EditText reasonInput = (EditText) window.findViewById(R.id.txtRejectReason);
		sureButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty reason is refused. The reason is stored before submit so
				// NewDocCallback can send it.
				if (!"".equals(reasonInput.getText().toString())) {
					rejectReason = reasonInput.getText().toString();
					formFragment.submit();
					dialog.cancel();
				} else {
					showMessage("驳回理由不能为空，请您填写");
				}

			}
		});

		cancleButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	public final void openMindDeal() {

		// Request code 1: result code 1 returns edited opinion data, and result code 2 returns
		// assignments and triggers the submit.
		Intent intent = new Intent(this, NewDocMindDealWithActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("newDocMindDealData", mindDealData);

		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onSuccess2(String methodName, SoapObject result, int status) {
		// The progress indicator is dismissed for every reply, whichever method it answers.
		dismissProgress2();

		if ("GetNewDocDetailInfo".equals(methodName)) {
			SoapObject detail = (SoapObject) result.getProperty(methodName + "Result");
			// A missing result property stops here, so no tabs are built.
			if (detail == null) {
				return;
			}

			SoapObject newDoc = (SoapObject) detail.getProperty("newDoc");
			// 判断是否有权限
			boolean hasRight = SoapUtils.getBoolean(newDoc, "HasRight");
			// Without viewing rights, all buttons are flagged hidden and no tabs are built.
			if (!hasRight) {
				for (int i = 0; i < menuIds.length; i++) {
					buttonVisible[i] = false;
				}
				showMessage("您没有查阅权限");

				return;
			}
			docInfo = NewDocDetail.fromSoap(newDoc);

			// 添加新文按钮
			ArrayList<UiControl> list = docInfo.getUiControls();
			// A null or empty control list leaves every button hidden.
			if (list != null && list.size() > 0) {
				applyButtonStates(list);
			}

			mindDealData = docInfo.getMindDealData();
			// Both the container and its first IoFileAtt child must be SoapObjects; otherwise
			// attachments stays null.
			if (detail.hasProperty("IoFileAtts") && detail.getProperty("IoFileAtts").getClass() == SoapObject.class) {
				SoapObject _atts = (SoapObject) detail.getProperty("IoFileAtts");
				if (_atts.hasProperty("IoFileAtt") && _atts.getProperty("IoFileAtt").getClass() == SoapObject.class) {
					// The array is sized by the container's child count, and each child is cast to
					// a SoapObject and parsed.
					attachments = new IoFileAtt[_atts.getPropertyCount()];
					for (int i = 0, cnt = _atts.getPropertyCount(); i < cnt; i++) {
						attachments[i] = new IoFileAtt((SoapObject) _atts.getProperty(i));
					}
				}
			}
			// transInfo supplies the fourth tab's title and goes to the relation fragment.
			transInfo = NewDocTransInfo.getInstance((SoapObject) detail.getProperty("transInfo"));

			if (detail.hasProperty("stepFlow") && detail.getProperty("stepFlow").getClass() == SoapObject.class) {
				SoapObject _stepFlows = (SoapObject) detail.getProperty("stepFlow");
				if (_stepFlows.hasProperty("NewDocStepFlow") && _stepFlows.getProperty("NewDocStepFlow").getClass() == SoapObject.class) {
					for (int i = 0, cnt = _stepFlows.getPropertyCount(); i < cnt; i++) {
						NewDocFlowContListItem item = NewDocFlowContListItem.getInstance((SoapObject) _stepFlows.getProperty(i));
						flowItems.add(item);
					}
				}
			}

			// Tabs are built only after all parts of the reply are parsed, because the fragments
			// take those results.
			setupTabs();
		} else if ("getNewDocAction".equals(methodName)) {
			// A reply of "1" counts as success; any other text is shown to the user.
			String rst = result.getProperty(methodName + "Result").toString();
			handleActionResult(rst);
		}

	}

	/**
	 * Maps each server control id to a fixed menu index, e.g. "ioSave" with text "Save" makes
	 * index 4 visible and titled "Save". Unknown ids are ignored, and a repeated id overwrites the
	 * title. supportInvalidateOptionsMenu rebuilds the menu from the arrays.
	 */
	public final void applyButtonStates(ArrayList<UiControl> list) {
		for (int i = 0; i < list.size(); i++) {
			if ("ioSubmit".equals(list.get(i).getId())) {
				buttonVisible[0] = true;
				buttonTitles[0] = list.get(i).getText();
			} else if ("ioBackToCreate".equals(list.get(i).getId())) {
				buttonVisible[1] = true;
				buttonTitles[1] = list.get(i).getText();
			} else if ("ioBackToDrafter".equals(list.get(i).getId())) {// 回拟稿人
				buttonVisible[2] = true;
				buttonTitles[2] = list.get(i).getText();
			} else if ("ioReject".equals(list.get(i).getId())) {// 驳回
				buttonVisible[3] = true;
				buttonTitles[3] = list.get(i).getText();
			} else if ("ioSave".equals(list.get(i).getId())) {// 保存
				buttonVisible[4] = true;
				buttonTitles[4] = list.get(i).getText();
			} else if ("ioRead".equals(list.get(i).getId())) {// 阅读
				buttonVisible[5] = true;
				buttonTitles[5] = list.get(i).getText();
			} else if ("ioOverDealwith".equals(list.get(i).getId())) {// 一键办结
				buttonVisible[6] = true;
				buttonTitles[6] = list.get(i).getText();
			} else if ("ioSendSecret".equals(list.get(i).getId())) {// 秘书处理
				buttonVisible[7] = true;
				buttonTitles[7] = list.get(i).getText();
			} else if ("ioAgree".equals(list.get(i).getId())) {// 同意
				buttonVisible[8] = true;
				buttonTitles[8] = list.get(i).getText();
			} else if ("ioDisagree".equals(list.get(i).getId())) {// 不同意
				buttonVisible[9] = true;
				buttonTitles[9] = list.get(i).getText();
			}
		}
		supportInvalidateOptionsMenu();
	}

	public final void setupTabs() {
		ArrayList<IoFileAtt> openAtts = new ArrayList<IoFileAtt>();
		// E.g. three attachments with open types 0, 1 and 2 give an openAttachments of two
		// entries.
		if (attachments != null && attachments.length > 0) {
			for (int i = 0; i < attachments.length; i++) {
				if (attachments[i].getOpenType() != 0) {
					openAtts.add(attachments[i]);
				}
			}
			int cnt = openAtts.size();
			openAttachments = new IoFileAtt[cnt];
			for (int i = 0; i < openAtts.size(); i++) {
				openAttachments[i] = openAtts.get(i);
			}
		}

		actionBar.addTab(actionBar.newTab().setText("表单").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("正文").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("附件").setTabListener(tabListener));
		// The tab order here must match the order of the fragments added below.
		actionBar.addTab(actionBar.newTab().setText(transInfo.getTabName()).setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("处理情况").setTabListener(tabListener));

		viewPager.setOffscreenPageLimit(5);
		fragments = new ArrayList<>();
		// The form page comes from a URL built for this docId. The listener receives the form's
		// submit events.
		formFragment = NewDocFormFragment.newInstance(LoginInfo.getInstance(this).getNewDocUdfUrl(docId));
		if (formFragment != null) {
			formFragment.setListener(new NewDocCallback());
		}
		// The body tab gets every attachment, and the attachment tab gets only the open ones.
		bodyFragment = WpsAttachFragment.newInstance(docInfo.getMode().getModeId(), attachments);
		attachmentFragment = AttachmentListFragment.newInstance(docInfo.getMode().getModeId(), openAttachments);
		handleFragment = NewDocRelationFragment.newInstance(docId, docInfo.getMode().getModeId(), transInfo);
		fragments.add(formFragment);
		fragments.add(bodyFragment);
		fragments.add(attachmentFragment);
		fragments.add(handleFragment);
		fragments.add(NewDocFlowFragment.newInstance("", "", flowItems));

		viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
	}

	public final void submitAction(String advice, String assignXml) {

		// E.g. a reject sends eventId "13", the typed reason as dealAdvice and an empty
		// hashKeyXml. The reply returns to onSuccess2 as "getNewDocAction".
		requestSoapOptional(new String[] { "eventId", "DocId", "empName", "dealAdvice", "hashKeyXml" }, new String[] { action + "", docId, LoginInfo.getInstance(this).getEmpName(), advice, assignXml }, "getNewDocAction", false);
	}

	public final void handleActionResult(String resultStr) {
		if ("1".equals(resultStr)) {
			// After any successful action except save, the buttons are flagged hidden. Every
			// success then broadcasts a list refresh and finishes.
			if (action != ACTION_SAVE) {
				for (int i = 0; i < menuIds.length; i++) {
					buttonVisible[i] = false;
				}
			}

			supportInvalidateOptionsMenu();
			sendBroadcast(new Intent("hf.iOffice.newDoc.Refresh"));
			finish();
		} else {
			showMessage(resultStr);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the opinion screen started by openMindDeal.
		if (requestCode == 1 && resultCode == 1) {
			mindDealData = (NewDocMindDealData) data.getSerializableExtra("newDocMindDealData");
		} else if (requestCode == 1 && resultCode == 2) {
			assignResults = (ArrayList<NewDocAssignResult>) data.getSerializableExtra("assignResult");
			formFragment.submit();
		} else if (requestCode == 1014) {
			if (resultCode == RESULT_OK) {
				handleFragment.onRelationSelected(data);
			}
		} else if (requestCode == 1013) {
			if (resultCode == RESULT_OK) {
				handleFragment.requestTransInfo();
			}
		}
	}

	@SuppressLint("DefaultLocale")
	public String buildAssignXml(ArrayList<NewDocAssignResult> list) {
		StringBuffer result = new StringBuffer();
		int i = 0;
		result.append("<mindSelectOption>");
		for (int k = 0; k < list.size(); k++) {
			if (list.get(k).getIsmustsel()) {
				result.append(String.format(Locale.getDefault(),
						"<Option><Index>%d</Index><_HashKey_MustSel>%d</_HashKey_MustSel><_HashKey_EmpID>%s</_HashKey_EmpID><_HashKey_EmpName>%s</_HashKey_EmpName><_HashKey_LinkActionID>%d</_HashKey_LinkActionID><_HashKey_LimitTime>%s</_HashKey_LimitTime></Option>",
						i, list.get(k).getIsmustsel() ? 1 : 0, list.get(k).getEmpIds(), list.get(k).getEmpNames(), list.get(k).getLinkId(), list.get(k).getLimitTime()));
				i++;
			}
		}
		result.append("</mindSelectOption>");

		return result.toString();
	}

	/**
	 * Connects the form fragment to this screen: start and finish show and hide the progress
	 * dialog, and success picks the advice and assignment XML according to action.
	 */
	public class NewDocCallback implements NewDocFormFragment.FormListener {
		@Override
		public void onStart() {
			if (submitProgressDialog == null) {
				submitProgressDialog = Utility.createProgressDialog(NewDocDetailActivity.this, true);
			}
			submitProgressDialog.show();
		}

		@Override
		public void onFinish() {
			if (submitProgressDialog != null && submitProgressDialog.isShowing()) {
				submitProgressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(String mindViewXml) {
			// A reject sends the typed reason instead of the form's opinion XML, and only submit
			// sends assignment XML.
			if (action == ACTION_REJECT) {
				submitAction(rejectReason, "");
			} else if (action == ACTION_SUBMIT) {
				String assignXml = buildAssignXml(assignResults);
				submitAction(mindViewXml, assignXml);
			} else {
				submitAction(mindViewXml, "");
			}
		}
	}
}
