/*
 * Shows one workflow task. The first page is a web form fragment (BpmUdfFragment) that loads the
 * task and reports back through TaskLoadCallback. The activity then builds the rest of the screen
 * from the TaskDetailModel: attachment and history tabs, the chat input box and the action menu.
 * onCreate reads the token and calls setupViewPager, which puts the web fragment at index 0.
 * onTaskDetailReady stores taskDetail and posts message 0, and the handler then adds the tabs,
 * sets up the chat box, hides the spinner and rebuilds the menu. User actions go back to the web
 * form as JavaScript calls, with the chat box text escaped into a single-quoted string argument.
 */
package hf.iOffice.module.bpm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import model2.ErrorResult;

import gh.AttachmentFragment;
import gh.TaskHistoryFragment;
import gh.TaskHistoryMapFragment;

import app.download2.LoadCallback;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.base.TabScrollableActivity;
import hf.iOffice.module.flow.v2.model.bpm.ActionRight;
import hf.iOffice.module.flow.v2.model.bpm.Fl_Interface_Model;
import hf.iOffice.module.flow.v2.model.bpm.TaskDetailModel;
import hf.iOffice.module.flow.v2.model.bpm.TaskHisListGrid;
import hf.iOffice.module.flow.v2.model.bpm.TransitionNode;
import hf.iOffice.widget.chatUI.ChatUI;

import app.flow.model.TaskHistoryRequest;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 待办事项详细信息
 */
public class BpmActivity extends TabScrollableActivity {
	/**
	 * Read from the "TokenId" extra and passed to BpmUdfFragment, so it must be set before
	 * setupViewPager runs.
	 */
	public String tokenId;
	/**
	 * Cache for getFlowStatusName; an empty value makes that method recompute it from the intent.
	 */
	public String flowStatusName;
	/**
	 * Read from the "ModeSign" extra, which neither factory method puts, and handed on only to
	 * TaskHistoryMapFragment.
	 */
	public String modeSign;

	/**
	 * Null until onTaskDetailReady. onCreateOptionsMenu checks for null; the menu, tab, chat and
	 * history code that runs later assumes it is set.
	 */
	public TaskDetailModel taskDetail;

	/**
	 * The web form page; it is always fragments.get(0), and every runScript call targets it.
	 */
	public BpmUdfFragment flowWebView;
	public TabScrollableActivity.FragmentTabAdapter pagerAdapter;
	public ProgressBar progressBar;

	public RelativeLayout chatLayout;
	public ChatUI chatUI;
	public ImageButton approvalButton;

	public PopupMenu overflowMenu = null;

	/**
	 * Made with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the activity.
	 */
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Message 0 comes from onTaskDetailReady. Tabs, chat box and content are shown only
			// after taskDetail is set, and the menu is rebuilt from its action rights.
			if (msg.what == 0) {
				addTabs();
				setupChatUI();
				showContent();
				invalidateOptionsMenu();

			}

		}
	};

	/**
	 * No "FlowStatus" extra is added, so getFlowStatusName reads the default 0 and yields
	 * "taskTodo".
	 */
	public static Intent createIntent(Context context, String tokenId) {
		Intent intent = new Intent(context, BpmActivity.class);
		intent.putExtra("TokenId", tokenId);

		return intent;
	}

	/**
	 * flowStatus is one of the codes mapped in getFlowStatusName, for example 2 for a finished
	 * task.
	 */
	public static Intent createIntentWithStatus(Context context,String tokenId,int flowStatus) {
		Intent intent = new Intent(context, BpmActivity.class);
		intent.putExtra("TokenId", tokenId);
		intent.putExtra("FlowStatus", flowStatus);

		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("");

		setContentView(R.layout.bpm_viewpager);

		progressBar = (ProgressBar) findViewById(R.id.pbLoading);
		progressBar.setVisibility(View.VISIBLE);

		chatLayout = (RelativeLayout) findViewById(R.id.chatControll_ll);
		chatUI = (ChatUI) findViewById(R.id.chatControll);
		approvalButton = (ImageButton) findViewById(R.id.btnGetApproval);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Stays hidden until addTabs or showError makes it visible, so no half-built pager is
		// shown.
		viewPager.setVisibility(View.INVISIBLE);// 先隐藏
		viewPager.setOnPageChangeListener(new TabScrollableActivity.PageChangeListener());

		tokenId = getIntent().getStringExtra("TokenId");
		modeSign = getIntent().getStringExtra("ModeSign");

		// Must come after viewPager and tokenId are assigned, because it builds the web fragment
		// from tokenId and attaches the adapter to viewPager.
		setupViewPager();
	}

	private void onApprovalClick(View v) {
		showRemarkList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first call happens before the task has loaded and adds nothing;
		// invalidateOptionsMenu in the handler triggers a second call once taskDetail is set.
		if (taskDetail != null) {
			if ("taskTodo".equals(taskDetail.getFlowActionModel()
					.getFl_Ref_Model().getFlowMod())) {
				ActionRight actionRight = taskDetail.getFlowActionModel()
						.getActionRight();
				if (actionRight.isAddSignAct()) {
					// The group id carries the ActionType value so onOptionsItemSelected can route
					// the click by group before it looks at the item id.
					MenuItem addSignItem = menu.add(
							ActionType.ActionTypeAddSign.getValue(),
							R.id.action_addsign, 0, R.string.addsign);
					MenuItemCompat.setShowAsAction(addSignItem,
							MenuItem.SHOW_AS_ACTION_ALWAYS);
				}

				if (actionRight.isComSignAct()) {
					MenuItem comSignItem = menu.add(
							ActionType.ActionTypeComSign.getValue(),
							R.id.action_com_sign, 0, R.string.comSign);
					MenuItemCompat.setShowAsAction(comSignItem,
							MenuItem.SHOW_AS_ACTION_ALWAYS);
				}

				// The overflow entry appears only if at least one of the entries that the popup
				// later makes visible would be shown.
				if (actionRight.isSaveAct() || actionRight.isRejectAct()
						|| actionRight.isSignAct()
						|| taskDetail.getFlowActionModel().hasSignMan()
						|| actionRight.isRollbackAct()
						|| actionRight.isSignAct()) {
					// Order 1 places the overflow entry after the sign entries, which have order
					// 0.
					MenuItem overflowItem = menu.add(ActionType.ActionOthers
							.getValue(), R.id.action_more, 1, "其他操作")
							.setIcon(R.drawable.ic_action_overflow);
					MenuItemCompat.setShowAsAction(overflowItem,
							MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		tokenId = null;
		flowStatusName = null;
		taskDetail = null;
		flowWebView = null;
		overflowMenu = null;

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The group id is used as an index into values(). For example, group 2 gives
		// ActionTypeAddSign. An item in group 0 with an id other than action_more breaks out and
		// reaches super.
		switch (ActionType.values()[item.getGroupId()]) {
		case ActionOthers: {
			if (item.getItemId() == R.id.action_more) {

				// Anchored on the action bar view of the overflow item, so that item must be
				// showing.
				overflowMenu = new PopupMenu(this,
						this.findViewById(R.id.action_more));
				overflowMenu.inflate(R.menu.sub_menu_bpm_detail);
				overflowMenu.setOnMenuItemClickListener(new FlowMenuListener());

				final ActionRight actionRight = taskDetail
						.getFlowActionModel().getActionRight();

				// Visibility uses the same rights that onCreateOptionsMenu checked, so the popup
				// lists exactly the actions the task allows.
				overflowMenu.getMenu().findItem(R.id.action_update)
						.setVisible(actionRight.isSaveAct());
				overflowMenu.getMenu().findItem(R.id.action_reject)
						.setVisible(actionRight.isRejectAct());
				overflowMenu
						.getMenu()
						.findItem(R.id.action_sign_man)
						.setVisible(
								taskDetail.getFlowActionModel().hasSignMan());
				overflowMenu.getMenu().findItem(R.id.action_roll_back)
						.setVisible(actionRight.isRollbackAct());
				overflowMenu.getMenu().findItem(R.id.action_sign)
						.setVisible(actionRight.isSignAct());

				overflowMenu.show();

				return true;

			}
			break;
		}

		case ActionTypeMan: {
			// Expects the item id to be the node's position in getTransitionList(), for example id
			// 1 selects the second transition.
			sendTransition(taskDetail.getFlowActionModel().getTransitionList()
					.get(item.getItemId()));

			return true;
		}

		case ActionTypeAddSign: {
			// The chat text is escaped by getChatInputText before it is placed inside the single
			// quotes.
			flowWebView.runScript(String.format("javascript:addSign('%s')",
					getChatInputText()));

			return true;
		}

		case ActionTypeComSign: {
			// Counter-sign takes no text from the chat box; the selector is opened by the web
			// fragment.
			flowWebView.openComSignSelector();

			return true;
		}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tab order must match fragment order: the form (index 0, added by setupViewPager),
	 * attachments (1), then history list (2) and history map (3). loadTaskHistory depends on index
	 * 2.
	 */
	public final void addTabs() {
		// 增加事务项目获取Tab
		actionBar
				.addTab(actionBar.newTab().setText(R.string.bpm_udf)
						.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText(R.string.bpm_attachment)
				.setTabListener(tabListener));

		fragments.add(AttachmentFragment.newInstance(taskDetail
				.getAttachmentModel()));

		// The two history tabs and their fragments are added only when the task allows history to
		// be shown; otherwise there are just two pages.
		if (taskDetail.isShowTaskHis()) {
			actionBar.addTab(actionBar.newTab()
					.setText(R.string.bpm_task_his_list)
					.setTabListener(tabListener));
			actionBar.addTab(actionBar.newTab()
					.setText(R.string.bpm_task_his_map)
					.setTabListener(tabListener));

			fragments.add(TaskHistoryFragment.newInstance(taskDetail
					.getTaskHisList()));
			fragments.add(TaskHistoryMapFragment.newInstance(taskDetail
					.getFlowActionModel().getFl_Ref_Model().getTaskId(),
					taskDetail.getFlowActionModel().getFl_Ref_Model()
							.getTokenID(), modeSign));
		}

		pagerAdapter.notifyDataSetChanged();
		// Keeps every page alive, for example a limit of 4 when the history tabs are present, so
		// the web form is not reloaded when the user switches tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setVisibility(View.VISIBLE);
	}

	public final void showContent() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds a JavaScript call from the node and the escaped chat text. For example, desc
	 * "Approve", from "A1", to "A2", needComment true, needKey false and input "ok" give
	 * javascript:flowMan('Approve','A1','A2','true','false','ok'). %b prints true or false inside
	 * quotes, so the script receives them as strings.
	 */
	public final void sendTransition(TransitionNode node) {
		String jsCode = String
				.format("javascript:flowMan('%s','%s','%s','%b','%b','%s')",
						node.getDesc(), node.getFromActivityId(), node
								.getToActivityId(), node.isNeedComment(), node
								.isNeedKey(), getChatInputText());

		flowWebView.runScript(jsCode);
	}

	public final String getFlowStatusName() {
		// Computed once and cached. An unknown status code leaves the field null, so the switch
		// runs again on each later call.
		if (StringUtils.isEmpty(flowStatusName)) {
			int fStatus = getIntent().getIntExtra("FlowStatus", 0);

			switch (fStatus) {
			case -1:// 草稿
				flowStatusName = "taskdraft";
				break;

			case 1:
				// 运行中
				flowStatusName = "taskRun";
				break;

			case 2:
				// 已完成
				flowStatusName = "taskFinish";
				break;
			case 0:
				flowStatusName = "taskTodo";
				break;

			case 6:
				flowStatusName = "taskrequire";
				break;
			}
		}

		return flowStatusName;
	}

	public String getChatInputText() {
		String txtInput = chatUI.getInputText();
		// 转义为JavaScript单引号字符串内容
		txtInput = txtInput.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n");

		return txtInput;
	}

	/**
	 * Fetches the quick remark list from the web service and offers it as a single-choice dialog;
	 * the chosen remark replaces the chat box text.
	 */
	public final void showRemarkList() {
		Utility.callWebService(this, "GetTaskCustomRemarkList", new SoapCallback() {

			@Override
			public void onError(SOAP_STATE e) {
				ToastHelper.showToast(BpmActivity.this, "数据获取失败！");
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onTimeout() {

			}

			@Override
			public void onResponse(SoapObject response) {
				// Only a structured result is read; a result of any other type produces no dialog
				// and no message.
				if (response
						.hasProperty("GetTaskCustomRemarkListResult")
						&& response.getProperty("GetTaskCustomRemarkListResult")
								.getClass() == SoapObject.class) {
					SoapObject remarkListSoap = (SoapObject) response
							.getProperty("GetTaskCustomRemarkListResult");

					int nRemarks = remarkListSoap.getPropertyCount();
					if (nRemarks > 0) {
						final String[] remarks = new String[nRemarks];

						for (int i = 0; i < nRemarks; ++i) {
							SoapObject remarkSoap = (SoapObject) remarkListSoap
									.getProperty(i);

							// Each child of the result supplies its "Name" as one choice, in
							// server order, so the index `which` maps back to remarks[which].
							remarks[i] = SoapUtils.getString(remarkSoap, "Name");
						}

						new AlertDialog.Builder(BpmActivity.this)
								.setTitle(
										R.string.toast_flow_please_select_approval_content)
								.setSingleChoiceItems(remarks, -1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												chatUI.setInputText(
														remarks[which]);

												dialog.dismiss();
											}
										}).create().show();
					} else {
						showNotice(R.string.toast_flow_no_quick_approval_to_choice);
					}
				}
			}
		});
	}

	/**
	 * Requests the task history for the logged-in employee and puts the result into the history
	 * list page.
	 */
	public void loadTaskHistory() {
		String taskId = taskDetail.getFlowActionModel().getFl_Ref_Model()
				.getTaskId();
		String empGuid = LoginInfo.getInstance(this).getEmpGuid();
		TaskHistoryRequest taskHistoryRequest = new TaskHistoryRequest(taskId,empGuid);
		Utility.sendRequest(this, taskHistoryRequest,
				new LoadCallback<ArrayList<TaskHisListGrid>>() {
					@Override
					public void onStart() {
						showProgress2();
					}

					@Override
					public void onFinish() {
						dismissProgress2();
					}

					@Override
					public void onSuccess(ArrayList<TaskHisListGrid> response) {
						// 转换生成历史列表
						TaskHistoryFragment fHisLoader = (TaskHistoryFragment) fragments.get(2);
						fHisLoader.setTaskHistory(response);
						// The chat box is cleared only after a successful history load; errors
						// leave it untouched.
						chatUI.clearInputText();
					}

					@Override
					public void onError(ErrorResult error) {

					}
				});
	}

	public final void setupChatUI() {
		Fl_Interface_Model fInterface = taskDetail.getFlowActionModel()
				.getInterface_Model();
		boolean sendEnable = false;

		// The input box is shown only for a task with status 0 whose current user is an active
		// handler; otherwise it is hidden.
		if (fInterface.getTaskStatus() == 0 && fInterface.isActiveEmp()) {
			sendEnable = true;
		}

		if (sendEnable) {
			chatLayout.setVisibility(View.VISIBLE);

			// The quick remark button needs web service version 22400 or later; older servers do
			// not get the button.
			if (LoginInfo.getInstance(this).getWebserviceVersion() >= 22400) {
				approvalButton.setVisibility(View.VISIBLE);
				findViewById(R.id.lblGetApproval).setVisibility(View.VISIBLE);
				final BpmActivity activity = BpmActivity.this;
				approvalButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.onApprovalClick(v);
					}
				});
			}

			// Prefills the box with the remark stored on the task, so earlier text is kept.
			chatUI.setInputText(taskDetail.getFlowActionModel().getFl_UI_Model()
					.getRemark());
			chatUI.setInputHint(R.string.bpm_process_text_hint);

			// 把send按键显示出来
			chatUI.showSendButton();
			// 修改事务处理按钮的文本（正文）
			chatUI.setBtnSendDiscussText(R.string.submit);
			// Pressing submit opens the transition picker in ChatSendListener.
			chatUI.setChatUIListener(new ChatSendListener());
		} else {
			chatLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a new fragment list with only the web form; the other pages are appended by addTabs
	 * or showError after loading.
	 */
	public final void setupViewPager() {
		fragments = new ArrayList<>();

		flowWebView = BpmUdfFragment.newInstance(tokenId, getFlowStatusName());
		flowWebView.setCallback(new TaskLoadCallback());
		fragments.add(flowWebView);

		viewPager.setOffscreenPageLimit(1);
		pagerAdapter = new TabScrollableActivity.FragmentTabAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setVisibility(View.INVISIBLE);// 先隐藏

		// Tab mode is set here, but no tab exists until addTabs or showError adds one.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * Receives loading events from the web form and drives the spinner, the error layout and the
	 * setup after loading.
	 */
	public final class TaskLoadCallback implements BpmUdfFragment.BpmUdfCallback {
		@Override
		public void showLoading() {
			// The cancelable dialog is shown only after the first detail load; before that the
			// inline progressBar shows loading. Cancelling stops the web page load.
			if (taskDetail != null) {
				showProgressWithListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						((BpmUdfFragment) fragments.get(0)).stopWebLoading();
					}
				});
			}
		}

		@Override
		public void hideLoading() {
			dismissProgress2();
		}

		@Override
		public void showError() {
			// On failure only the form tab is added, with no attachments, history or chat box, so
			// the user still sees the web page.
			progressBar.setVisibility(View.INVISIBLE);

			actionBar
					.addTab(actionBar
							.newTab()
							.setText(
									R.string.bpm_udf)
							.setTabListener(
									tabListener));

			pagerAdapter.notifyDataSetChanged();
			viewPager.setOffscreenPageLimit(1);
			viewPager.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTaskDetailReady(TaskDetailModel taskDetail) {
			BpmActivity.this.taskDetail = taskDetail;
			// A task with process show type 2 and no business form content cannot be shown; the
			// dialog closes the activity on confirm and message 0 is never sent.
			if (taskDetail.getFlowActionModel().getFl_Ref_Model()
					.getProcessShowType() == 2
					&& !taskDetail.isHasBizUdfContent()) {
				// 检查是否需要显示页面控件内容
				new AlertDialog.Builder(BpmActivity.this)
						.setTitle(R.string.prompt)
						.setMessage(R.string.bpm_process_show_type_invalid)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										BpmActivity.this.finish();
									}
								}).show();

			} else {
				// UI setup runs as message 0 on messageHandler rather than directly inside this
				// callback.
				messageHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Shows the descriptions of the task's transitions in list order and sends the one the user
	 * picks.
	 */
	public class ChatSendListener implements ChatUI.OnChatSendListener {

		@Override
		public void sendDiscussionListener(String content) {
			final List<TransitionNode> transitions = taskDetail
					.getFlowActionModel().getTransitionList();
			String[] arrTransitionName = new String[transitions.size()];
			for (int i = 0; i < transitions.size(); i++) {
				arrTransitionName[i] = transitions.get(i).getDesc();
			}

			new AlertDialog.Builder(BpmActivity.this)
					.setTitle(R.string.toast_flow_please_choice_next_step_single)
					.setSingleChoiceItems(arrTransitionName, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// which is the position in the list of descriptions, which
									// matches the transition list, so the chosen node is the one
									// the user tapped.
									sendTransition(transitions.get(which));
								}
							}).create().show();
		}

	}

	/**
	 * Maps each overflow popup entry to a call into the web form. Every call except sign passes
	 * the escaped chat text.
	 */
	@SuppressWarnings("deprecation")
	public class FlowMenuListener implements PopupMenu.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.action_reject:
				flowWebView.runScript(
						String.format("javascript:flowReject('%s')",
								getChatInputText()));
				break;

			case R.id.action_roll_back:
				flowWebView.runScript(
						String.format("javascript:flowRollback('%s')",
								getChatInputText()));
				break;

			case R.id.action_sign:
				flowWebView.runScript("javascript:sign()");
				break;
				
			case R.id.action_sign_man:
				flowWebView.runScript(
						String.format("javascript:flowSignMan('%s')",
								getChatInputText()));
				break;

			case R.id.action_update:
				flowWebView.runScript(
						String.format("javascript:flowUpdate('%s')",
								getChatInputText()));
				break;
			}

			return false;
		}

	}
}
