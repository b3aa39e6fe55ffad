/*
 * Shows the home screen as a four-column grid of module tiles and routes each tap, by the tile's
 * mode string, to a screen. The tiles come from the stored desktop entries for the current group,
 * with Setting and LoginOff tiles appended. Whenever the activity resumes with a network
 * connection, it asks the server for update information and for the to-do counts shown as tile
 * badges. Leaving goes through a dialog or a double back press. Exit stops the sync and download
 * services and closes every activity. Log off clears the session, calls the server and then always
 * logs out locally.
 */
package hf.iOffice.deprecated.v65.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ActivityManager2;
import com.valdavo.m2.common.helper.NetworkHelper;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.adapter2.DeskAdapter;
import app.constants.AppConstants;
import app.data.DeskTopShowDao;
import portal.model.BadgeItem;
import portal.model.PortalSummary;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import app.store.SessionStore;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServerAppVersion;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.EmptyHelper;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.NotificationHelper;
import hf.iOffice.module.CpDepSchedule.activity.CpDepScheduleActivity;
import hf.iOffice.module.addrBookPersonal.v2.activity.PersonalAddrBookList;
import hf.iOffice.module.contectOnLine.ContectOnLineListActivity;
import hf.iOffice.module.zenneVik.activity.ZenneVikActivity;
import hf.iOffice.module.forum.v2.view.ForumListActivity;
import hf.iOffice.module.hrsa.activity.HrsaDetailActivity;
import hf.iOffice.module.im.IMListActivity;
import hf.iOffice.module.login.FristStartActivity;
import hf.iOffice.module.mt.activity.MtScheduleActivity;
import hf.iOffice.module.newDoc.activity.NewDocMenuActivity;
import hf.iOffice.module.publicService.PublicServiceMenuActivity;
import hf.iOffice.module.satiSurvey.SatisfactionSurveyListActivity;
import hf.iOffice.module.schedule.v2.ScheduleListActivity;
import hf.iOffice.module.scheduleLeader.ScheduleLeaderActivity;
import hf.iOffice.module.scheduleWork.activity.WorkTabHost;
import hf.iOffice.module.setting.model.UpdateInfo;
import hf.iOffice.service.DataSynchronizationService;
import hf.iOffice.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DesktopActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Tile entries in the same order as the adapter's badge items, so onItemClick can read the
	 * mode by grid position; both lists are filled together in initGrid.
	 */
	public List<DeskTopShowInfo> notShowList;
	public DeskAdapter gridAdapter;
	/**
	 * Exit/log-off dialog, built on first use by showExitDialog and then reused; onTouchEvent
	 * hides it.
	 */
	public AlertDialog dialog=null;
	/**
	 * Allows only one update prompt per activity instance: checkUpdate clears it when it shows a
	 * prompt, and only onCreate sets it again.
	 */
	public boolean isUpdating = true;// 是否检查更新
	/**
	 * Action-bar spinner used during log off; it stays null until showRefreshAnimation first calls
	 * initRefreshMenu.
	 */
	public ImageView ivRefresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desktop);
		EmptyHelper.handleTag(this,"V1.DesktopActivity");
		initGrid();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(ServiceSetting.getSystemName(this));
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}

		// App配置更新
		isUpdating = true;
		// Handles a notification payload carried by the launching intent; onNewIntent does the
		// same when the activity is already running.
		handlePushData(getIntent());
	}

	/**
	 * Inflates a right-aligned, vertically centred custom action-bar view holding the spinner
	 * image, hidden at first. ivRefresh is assigned even when there is no action bar, so the
	 * animation methods still have a view to work on.
	 */
	public final void initRefreshMenu() {
		LinearLayout refreshView = (LinearLayout) getLayoutInflater().inflate(R.layout.menu_action_refresh,
				new LinearLayout(this));
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		ivRefresh = (ImageView) refreshView.findViewById(R.id.ivRefresh);
		ivRefresh.setVisibility(View.INVISIBLE);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(refreshView, layoutParams);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushData(intent);
	}

	public final void handlePushData(Intent intent) {
		String data = intent.getStringExtra("pushData");
		// Only a non-empty payload is passed to NotificationHelper; an intent without the extra is
		// ignored.
		if (!TextUtils.isEmpty(data)) {
			NotificationHelper.handleNotificationClick(this, data);
		}
	}

	@Override
	public void onDestroy() {
		// The attachment cache is cleared here as well as in exitApp, so it goes whenever the
		// activity is destroyed and the setting is on.
		if (ServiceSetting.getInstance(this).exitAppDeleteAttSwitch) {
			// 清理附件快取
			FileUtility.deleteDir(AppConstants.ATTACHMENT_DIR);
		}
		super.onDestroy();
	}
	
	public final void readPackageVersion() {
		// Fallback values used if the package lookup fails, so the update check still runs with
		// versionCode 1 and an empty name.
		int versionCode = 1;
		String versionName = "";

		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		checkUpdate(versionCode, versionName);
	}
	
	public final void checkUpdate(int versionCode, String versionName) {
		// Sends the version code, a fixed client code "3" and the version name to CheckUpdateV22.
		// Errors and timeouts are ignored, so a failed check shows nothing.
		ApiClient.request(this,
				new String[]{"versionCode", "clientCode", "version"},
				new String[]{versionCode + "", "3", versionName},
				"CheckUpdateV22",
				new SoapCallback() {
					@Override
					public void onError(SOAP_STATE state) {
					}

					@Override
					public void onResponse(SoapObject soapObject) {
						SoapObject result = (SoapObject) soapObject.getProperty("CheckUpdateV22Result");
						UpdateInfo updateInfo = new UpdateInfo(result);
						LoginInfo loginInfo = LoginInfo.getInstance(DesktopActivity.this);
						// A server version above the stored web-service version marks the login
						// for renewal. The else-if below acts on that mark only when no update
						// prompt is taken.
						if (loginInfo.getWebserviceVersion() < updateInfo.getServerVersion()) {
							loginInfo.setReloginFlag(true);
						}
						// The prompt branch needs both ServerAppVersion.compareAppVersion
						// returning true for the latest version and isUpdating still set. Every
						// button in either dialog saves that latest version.
						if (ServerAppVersion.getInstance(DesktopActivity.this).compareAppVersion(updateInfo.getLatestVersion())
								&& isUpdating) {
							isUpdating = false;
							// 不是最新版，弹出更新提示
							if (updateInfo.getStatus() == 1) {
								// 检测本地更新包
								String fileName = new File(updateInfo.getFileName()).getName();
								File appFile = new File(AppConstants.VERSION_CACHE_DIR + fileName);
								// A cached package counts only when its length equals the size the
								// server reports. A partly downloaded file, with fewer bytes,
								// falls through to the download dialog.
								if (appFile.exists() && appFile.length() == updateInfo.getFileSize()) {
									final File finalAppFile = appFile;
									// 弹出更新提示
									Dialog alertDialog = new AlertDialog.Builder(DesktopActivity.this).setTitle(getString(R.string.getNewLocalVersion))
											.setMessage(updateInfo.getMessage()).setIcon(android.R.drawable.ic_dialog_alert)
											.setPositiveButton(getString(R.string.update), (dialog, which) -> {
												FileOpener.openFile(DesktopActivity.this, finalAppFile);
												ServerAppVersion.getInstance(DesktopActivity.this).saveAppVersion(updateInfo.getLatestVersion());
											}).setNegativeButton(getString(R.string.TemporarilyNotUpdateNewVersion), (dialog, which) -> {
												ServerAppVersion.getInstance(DesktopActivity.this).saveAppVersion(updateInfo.getLatestVersion());
												dialog.dismiss();
											}).create();
									// Touching outside does not close the dialog, so the user must
									// pick a button.
									alertDialog.setCanceledOnTouchOutside(false);
									alertDialog.show();
								} else {
									// 弹出更新提示
									Dialog alertDialog = new AlertDialog.Builder(DesktopActivity.this).setTitle(getString(R.string.getNewVersion))
											.setMessage(updateInfo.getMessage()).setIcon(android.R.drawable.ic_dialog_alert)
											.setPositiveButton(getString(R.string.update), (dialog, which) -> {
												// 启动下载服务
												Intent downloadIntent = new Intent(DesktopActivity.this, DownloadService.class);
												// The download goes to the same folder and file name
												// that the check above looks in. A finished download
												// is therefore offered as a local package on a later
												// check.
												downloadIntent.putExtra("url", updateInfo.getFileUrl());
												downloadIntent.putExtra("name", fileName);
												downloadIntent.putExtra("id", R.string.versionUpdate);
												downloadIntent.putExtra("destFolder", AppConstants.VERSION_CACHE_DIR);
												startService(downloadIntent);
												ServerAppVersion.getInstance(DesktopActivity.this).saveAppVersion(updateInfo.getLatestVersion());
											}).setNegativeButton(getString(R.string.TemporarilyNotUpdateNewVersion), (dialog, which) -> {
												ServerAppVersion.getInstance(DesktopActivity.this).saveAppVersion(updateInfo.getLatestVersion());
												dialog.dismiss();
											}).create();
									alertDialog.setCanceledOnTouchOutside(false);
									alertDialog.show();
								}
							} else if (updateInfo.getStatus() == 2) {
								showMessage(getString(R.string.pleaseUpdateNewVersionFromMarket));
							}
						} else if(loginInfo.isNeedRelogin()) {
							showMessageResId(R.string.configExpire);
							CalendarIconHelper.logout(DesktopActivity.this);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onTimeout() {

					}
				});
	}
	
	/**
	 * 载入待办事项统计
	 */
	public final void loadTodoSummary() {
		// GetTodoSummary takes no parameters; errors and timeouts are ignored, so the badges keep
		// their previous counts.
		ApiClient.request(this, new String[]{}, new String[]{},
				"GetTodoSummary", new SoapCallback() {
					@Override
					public void onStart() {}

					@Override
					public void onResponse(SoapObject soapObject) {
						SoapObject result = (SoapObject) soapObject.getProperty("GetTodoSummaryResult");
						PortalSummary portalSummary = new PortalSummary(result);
						//初始化统计条目
						gridAdapter.updateBadges(portalSummary);
					}

					@Override
					public void onError(SOAP_STATE state) {

					}

					@Override
					public void onTimeout() {

					}
				});
	}
	
	public void initGrid() {
		// Entries for the configured group; the two fixed tiles added next always sit at the end
		// of the grid.
		notShowList = DeskTopShowDao.queryByType(this,
				ServiceSetting.getInstance(this).getGroup().getValue());
		notShowList.add(new DeskTopShowInfo("Setting", "", getString(R.string.setting), true, true));
		notShowList.add(new DeskTopShowInfo("LoginOff", "", getString(R.string.loginOff), true, true));
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNumColumns(4);
		List<BadgeItem> dsList = new ArrayList<>();
		for (int i = 0; i < notShowList.size(); i++) {
			DeskTopShowInfo dti = notShowList.get(i);

			// Under the NiOffice group the ShowMessage tile is renamed; its mode stays the same,
			// so the tap still opens MessageMenuActivity.
			if (dti.getMode().equals("ShowMessage")
					&& ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.NiOffice) {
				dti.setTitleName(getString(R.string.message_email));
			}
			int icon = CalendarIconHelper.getModuleIcon(dti,0);

			// One badge item per entry, added in the same order, which keeps grid positions
			// aligned with notShowList.
			BadgeItem badgeItem = new BadgeItem(this,dti.getId(),icon,dti.getTitleName());
			dsList.add(badgeItem);
		}
		gridAdapter = new DeskAdapter(this,dsList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the activity receives hides the exit dialog. Hiding, not dismissing, keeps the
		// instance that showExitDialog reuses.
		if (dialog != null && dialog.isShowing()) {
			dialog.hide();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch has no default, so a mode not listed here does nothing when tapped.
		String mode = notShowList.get(position).getMode();
		switch (mode) {
			case "ShowHrsa":
				navigateTo(HrsaDetailActivity.class);
				break;
			case "ShowSatisfactionSurvey":
				navigateTo(SatisfactionSurveyListActivity.class);
				break;
			case "ShowForum":
				navigateTo(ForumListActivity.class);
				break;
			case "ShowLeaderSchedule":
				navigateTo(ScheduleLeaderActivity.class);
				break;
			case "ShowMT":
				navigateTo(MtScheduleActivity.class);
				break;
			case "ShowCpDepSchedule":
				navigateTo(CpDepScheduleActivity.class);
				break;
			case "ShowCpWork":
				navigateTo(WorkTabHost.class);
				break;
			case "ShowNewPortal": {
				ARouter.getInstance().build("/portal/column").navigation();
				break;
			}
			case "ShowHrkqWork":
				Navigator.openHrkqWorkUnitDuty(this);
				break;
			case "ShowMessage":
				navigateTo(MessageMenuActivity.class);
				break;
			case "ShowNotifaction":
				navigateTo(NotificationActivity.class);
				break;
			case "ShowPersonalAddrBook":
				// While DataSynchronizationService reports a sync in progress, the user gets a
				// wait message instead of the address book.
				if (DataSynchronizationService.isSettingsSyncRunning) {
					showMessageResId(R.string.systemIsUpdatingPleaseWait);
					break;
				}
				// Asks for both contact permissions; AutoDispose ties the subscription to this
				// activity's lifecycle, and the address book opens only when the result is
				// granted.
				new RxPermissions(DesktopActivity.this)
						.request(Manifest.permission.READ_CONTACTS,
								Manifest.permission.WRITE_CONTACTS)
						.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
						.subscribe(this::startPersonalAddrBookIfGranted);
				break;
			case "ShowCmpAddrBook":
				if (DataSynchronizationService.isAppUpdateRunning || DataSynchronizationService.isContactSyncRunning) {
					showMessageResId(R.string.systemIsUpdatingPleaseWait);
					break;
				}
				navigateTo(CompanyAddrBookList.class);
				break;
			case "ShowIm":
				navigateTo(IMListActivity.class);
				break;
			case "ShowFlow":
				navigateTo(FlowMenuActivity.class);
				break;
			case "ShowFileManagement":
				Navigator.openFileManager(this);
				break;
			case "ShowNewDoc":
				navigateTo(NewDocMenuActivity.class);
				break;
			case "ShowPublicService":
				navigateTo(PublicServiceMenuActivity.class);
				break;
			case "ShowZenneVik":
				navigateTo(ZenneVikActivity.class);
				break;
			case "ShowSchedule":
				if (DataSynchronizationService.isDataSyncRunning) {
					showMessageResId(R.string.systemIsUpdatingPleaseWait);
					break;
				}
				navigateTo(ScheduleListActivity.class);
				break;
			case "ShowComtactOnLine":
				navigateTo(ContectOnLineListActivity.class);
				break;
			case "Setting":
				navigateTo(SettingListActivity.class);
				break;
			case "LoginOff":
				/**
				 * 詢問使用者確定登出和取消离开需求
				 */
				showExitDialog();
				break;
		}
	}

	/**
	 * Starting at 0 makes the first back press always more than two seconds after the last one, so
	 * it shows the toast.
	 */
	public long lastBackPressTime = 0;

	// 两秒内再按一次返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
			// (1500 ms later) exits. A press at 12500 instead (2500 ms later) shows the toast
			// again and stores 12500.
			if (currentTimeMillis - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTimeMillis;
			} else {
				exitApp();
			}
			// Back is always consumed here, so the default finish never runs; leaving happens only
			// through exitApp.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 離開程式：停止背景服務，按設定刪除附件快取，關閉所有頁面
	 */
	public final void exitApp() {
		// Clears Glide's memory cache, stops both background services and deletes the attachment
		// cache if set. It then finishes the first-start activity if one is recorded and closes
		// all activities through ActivityManager2.
		Glide.get(this).clearMemory();

		stopSyncService();
		stopDownloadService();
		if (ServiceSetting.getInstance(this).exitAppDeleteAttSwitch) {
			// 清理附件快取
			FileUtility.deleteDir(AppConstants.ATTACHMENT_DIR);
		}

		if (FristStartActivity.instance != null) {
			FristStartActivity.instance.finish();
		}
		ActivityManager2.getInstance().exitApp();
	}


	/**
	 * 詢問使用者確定登出和取消离开需求
	 */
	public final void showExitDialog() {
		// Built once; the lambda parameter named dialog is the clicked DialogInterface, not this
		// field.
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("请选择操作：").setCancelable(true)
					.setPositiveButton("注销", (dialog, id) -> onLogOffConfirmed(dialog, id))
					.setNegativeButton("退出程序", (dialog, id) -> onExitConfirmed(dialog, id));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.show();
	}

	/**
	 * The session is cleared before the LogOff request is sent; the local logout and finish happen
	 * in that request's callbacks.
	 */
	private void onLogOffConfirmed(DialogInterface dialog, int id) {
		Glide.get(this).clearMemory();

		stopSyncService();
		stopDownloadService();
		SessionStore.Companion
				.clearSession();
		logOffServer();
	}

	private void onExitConfirmed(DialogInterface dialog, int id) {
		exitApp();
	}

	/**
	 * 使用者離開程式時停止背景同步服务
	 */
	public final void stopSyncService() {
		Intent syncService = new Intent(this, DataSynchronizationService.class);
		stopService(syncService);
	}

	/**
	 * 使用者離開程式時停止背景下载服务
	 */
	public final void stopDownloadService() {
		Intent downloadService = new Intent(this, DownloadService.class);
		stopService(downloadService);
	}

	/**
	 * 登出檯面版
	 */
	public final void logOffServer() {
		showRefreshAnimation();
		// Asks the server to drop notifications on log off. Response, error and timeout all hide
		// the spinner, log out locally and finish, so log off completes even when the server can't
		// be reached.
		ApiClient.request(this, new String[]{"RemoveNotification"}, new String[]{"true"},
				"LogOff", new SoapCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onResponse(SoapObject soapObject) {
						hideRefreshAnimation();
						CalendarIconHelper.logout(DesktopActivity.this);
						finish();
					}

					@Override
					public void onError(SOAP_STATE state) {
						hideRefreshAnimation();
						CalendarIconHelper.logout(DesktopActivity.this);
						finish();
					}
					@Override
					public void onTimeout() {
						hideRefreshAnimation();
						CalendarIconHelper.logout(DesktopActivity.this);
						finish();
					}
				});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens the exit dialog; every menu item reports itself handled by
		// returning true.
		switch (item.getItemId()) {
			case android.R.id.home:
				showExitDialog();
				break;
		}
		return true;
	}
	public void showRefreshAnimation() {
		if(ivRefresh == null) {
			initRefreshMenu();
		}

		Animation refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh);
		refreshAnimation.setRepeatMode(Animation.RESTART);
		// Repeats without end until hideRefreshAnimation clears it.
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		ivRefresh.setVisibility(View.VISIBLE);
		ivRefresh.startAnimation(refreshAnimation);
	}
	public void hideRefreshAnimation() {
		if(ivRefresh != null) {
			ivRefresh.clearAnimation();
			// GONE rather than INVISIBLE, so the hidden spinner takes no action-bar space.
			ivRefresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first. Badge counts refresh each time, while
		// isUpdating limits the update prompt to once.
		if(NetworkHelper.isNetworkAvailable(this)) {
			readPackageVersion();
			loadTodoSummary();
		}
	}
	private void startPersonalAddrBookIfGranted(Boolean granted) throws Exception {
		// The permission result is unboxed here; when permission is refused the method returns
		// without opening anything.
		if(!granted) return;

		navigateTo(PersonalAddrBookList.class);
	}
}
