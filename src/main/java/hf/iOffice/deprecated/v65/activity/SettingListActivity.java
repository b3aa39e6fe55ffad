/*
 * Settings screen that picks one of two layouts by the configured group, hides some rows and gives
 * each menu entry present a sized icon. Each time it resumes it asks the server for update info in
 * mode 0, which only toggles a red dot. The update button asks in mode 1, which shows a loading
 * dialog and then a message, opens an already downloaded file or offers a download. Both paths
 * share SoapCallbackForCheckUpdate, and the download is tracked by DownloadService under the
 * R.string.versionUpdate key that the update button checks.
 */
package hf.iOffice.deprecated.v65.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constants.AppConstants;
import app.data.DeskTopShowDao;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.service.QrService;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.CacheCleaner;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.ScanResultHandler;
import hf.iOffice.module.schedule.v2.ScheduleListActivity;
import hf.iOffice.module.setting.activity.AboutActivity;
import hf.iOffice.module.setting.activity.SylaBexActivity;
import hf.iOffice.module.setting.activity.NewDocProxyActivity;
import hf.iOffice.module.setting.activity.SecurityActivity;
import hf.iOffice.module.setting.activity.SelectEmpSetting;
import hf.iOffice.module.setting.activity.ServerAssociateActivity;
import hf.iOffice.module.setting.model.UpdateInfo;
import hf.iOffice.network.others.DownloaderStatus;
import hf.iOffice.service.DataSynchronizationService;
import hf.iOffice.service.DownloadService;

import java.io.File;

import org.ksoap2.serialization.SoapObject;

public class SettingListActivity extends BaseActivity {

    /**
     * Request code passed to the QR scanner and matched again in onActivityResult.
     */
    public static int qrRequestCode = 1;
	
	/**
	 * Handles the CheckUpdateV22 reply. showLoading decides whether a loading dialog is shown and
	 * dismissed, and mode decides between prompting the user and only updating the red dot.
	 */
	private class SoapCallbackForCheckUpdate implements SoapCallback {

		private final boolean showLoading;
		private final int mode;
		
		SoapCallbackForCheckUpdate(final boolean showLoading, final int mode) {
			this.showLoading = showLoading;
			this.mode = mode;
		}
		
		/**
		 * 状态：0 无需更新；1 有新版本；2 需从应用市场更新。
		 * mode>0 时提示用户，mode=0 时仅更新红点
		 */
		@Override
		public void onResponse(SoapObject sop) {
			if (showLoading) {
				dismissLoadingDialog();
			}

			// In mode 1, a status other than 0, 1 or 2 shows nothing at all.
			SoapObject soapObj = (SoapObject) sop.getProperty("CheckUpdateV22Result");
			UpdateInfo info = new UpdateInfo(soapObj); 
			
			if (mode > 0) {
				if (info.getStatus() == 0) {
					showMessageResId(R.string.versionNoNeedToUpdate);
				} else if (info.getStatus() == 1) {
					// The cache file name is the last path segment of the server's name; for
					// example, "a/b.apk" becomes b.apk under VERSION_CACHE_DIR.
					final File updateFile = new File(
							AppConstants.VERSION_CACHE_DIR + localFileName(info.getFileName()));
					// A file already present with exactly the reported size counts as fully
					// downloaded and is opened directly; a missing or partial file leads to the
					// download prompt.
					if (updateFile.exists() && updateFile.length() == info.getFileSize()) {
						FileOpener.openFile(SettingListActivity.this, updateFile);
					} else {
						new AlertDialog.Builder(SettingListActivity.this).setTitle(getString(R.string.getNewVersion))
								.setMessage(info.getMessage()).setIcon(android.R.drawable.ic_dialog_alert)
								.setPositiveButton(getString(R.string.update), (dialog, which) -> startUpdateDownload(info, dialog, which))
								.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which)).create().show();
					}
				} else if (info.getStatus() == 2) {
					showMessageResId(R.string.pleaseUpdateNewVersionFromMarket);
				}
			} else if (mode == 0) {
				// Mode 0 never shows a message; the dot is visible only for status 1.
				View redDot = findViewById(R.id.ivRedDot);
				if (info.getStatus() == 1) {
					redDot.setVisibility(View.VISIBLE);
				} else {
					redDot.setVisibility(View.INVISIBLE);
				}
			}
		}

		@Override
		public void onTimeout() {
			// On timeout or error only the loading dialog is closed; no message is shown and the
			// red dot keeps its state.
			if (showLoading) {
				dismissLoadingDialog();				
			}
		}
		
		@Override
		public void onError(SOAP_STATE iOfficeStates) {
			if (showLoading) {
				dismissLoadingDialog();				
			}
		}
		
		@Override
		public void onStart() {
			if (showLoading) {
				showDefaultLoadingDialog();
			}
		}
		
		private void startUpdateDownload(final UpdateInfo info, final DialogInterface dialog, final int which) {
			// R.string.versionUpdate serves as the task key that onBtnUpdateClick queries. The
			// file is saved under the same folder and name that onResponse checks before offering
			// another download.
			Intent intent = new Intent(SettingListActivity.this, DownloadService.class);
			intent.putExtra("url", info.getFileUrl());
			intent.putExtra("name", localFileName(info.getFileName()));
			intent.putExtra("id", R.string.versionUpdate);
			intent.putExtra("destFolder", AppConstants.VERSION_CACHE_DIR);
			startService(intent);
		}

		private static void dismissDialog(final DialogInterface dialog, final int which) {
			dialog.dismiss();
		}
	}

	private static String localFileName(final String name) {
		// Strips any directory part of the name; a null name stays null.
		return name == null ? null : new File(name).getName();
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting);

		ServiceSetting serviceSetting = ServiceSetting.getInstance(this);

		OaApplication.OAGroup group = serviceSetting.getGroup();
		// The NiOffice group uses its own layout. Its schedule row stays hidden unless a
		// ShowSchedule desktop entry exists, is set to show, and the scheduleOnSetting flag is on.
		if (group == OaApplication.OAGroup.NiOffice){
			setContentView(R.layout.activity_setting_for_nyt);
			//日程展示
			View seperatorView = findViewById(R.id.seperatorForCpSchedule);
			RelativeLayout scheduleLayout = findViewById(R.id.layoutForCpSchedule);
			seperatorView.setVisibility(View.GONE);
			scheduleLayout.setVisibility(View.GONE);

			DeskTopShowInfo info = DeskTopShowDao.queryByMode(this, "ShowSchedule");
			if (info != null && info.isShowStates() && serviceSetting.scheduleOnSetting) {
				seperatorView.setVisibility(View.VISIBLE);
				scheduleLayout.setVisibility(View.VISIBLE);
			}
		}else {
			setContentView(R.layout.activity_setting);

			//如果是普通OA 图片背景不显示
			LinearLayout sectionPic = (LinearLayout)findViewById(R.id.sectionPic);
			// All other groups use the standard layout, with the picture section hidden.
			sectionPic.setVisibility(View.GONE);
		}

		//公文类型的工作流跟人力资源的通讯录
		LinearLayout layout_setting_hrsa_and_address_book = (LinearLayout)findViewById(R.id.layout_setting_hrsa_and_address_book);
		// Both layouts must contain this view and the logout button, since these lookups are used
		// without null checks.
		layout_setting_hrsa_and_address_book.setVisibility(View.GONE);

		Button btn = (Button) findViewById(R.id.logoutBtn);
		btn.setVisibility(View.GONE);

		// Runs after setContentView, so the lookups search the chosen layout.
		applyMenuIcons();
	}

	/**
	 * setCompoundDrawables draws each drawable at its bounds, so every icon is given a 33dp square
	 * here; without bounds it would not show.
	 */
	public final Drawable getResizedIcon(int icResId) {
		Drawable dIcon = getResources().getDrawable(icResId);
		int px = ToastHelper.dpToPx(33f, this);
		dIcon.setBounds(0, 0, px, px);
		return dIcon;
	}

	/**
	 * 为设置页面各菜单配置图标
	 */
	public final void applyMenuIcons() {
		// Each lookup is null-checked, so an entry missing from the current layout is simply
		// skipped.
		TextView about = (TextView) findViewById(R.id.txtAbout);
		if (about != null)
			about.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_about), null, null, null);

		TextView clearCache = (TextView) findViewById(R.id.txtClearCache);
		if (clearCache != null)
			clearCache.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_clear_cache), null, null, null);

		TextView syn = (TextView) findViewById(R.id.txtDataSynchronous);
		if (syn != null)
			syn.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_data_synchronous), null, null, null);

		TextView diary = (TextView) findViewById(R.id.txtDiary);
		if (diary != null)
			diary.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_diary), null, null, null);

		TextView sylaBex = (TextView) findViewById(R.id.txtProxy);
		if (sylaBex != null)
			sylaBex.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_flow_proxy), null, null, null);

		TextView docProxy = (TextView) findViewById(R.id.txtNewDocProxy);
		if (docProxy != null)
			docProxy.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_newdoc_proxy), null, null, null);

		TextView qr = (TextView) findViewById(R.id.txtQr);
		if (qr != null)
			qr.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_qr), null, null, null);

		TextView security = (TextView) findViewById(R.id.txtSecurity);
		if (security != null)
			security.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_security), null, null, null);

		TextView selEmp = (TextView) findViewById(R.id.txtSelEmp);
		if (selEmp != null)
			selEmp.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_sel_emp), null, null, null);

		TextView serverAssociate = (TextView) findViewById(R.id.txtServerAssociate);
		if (serverAssociate != null)
			serverAssociate.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_server_associate), null, null, null);

		TextView update = (TextView) findViewById(R.id.txtCheckUpdate);
		if (update != null)
			update.setCompoundDrawables(getResizedIcon(R.drawable.ic_setting_update), null, null, null);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only the QR scan result is handled here; other request codes go no further than the base
        // class.
        if (requestCode == qrRequestCode) {
            ScanResultHandler.INSTANCE.handleScanResult(this, resultCode, data);
        }
	}
		
	/**
	 * 检测版本信息更新
	 * @param mode 0，手机设置版本更新及一定关闭再重启应用时；1，手机点击主动更新检测时
	 */
	public final void checkVersion(final int mode) {
		// These defaults are used when the package lookup fails; code 1 and an empty name are then
		// sent to the server.
		int versionCode = 1;
		String versionName = "";

		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		requestVersionCheck(versionCode, versionName, mode);
	}

	public final void requestVersionCheck(final int versionCode, final String versionName, final int mode) {
		String[] paraNames = {"versionCode", "clientCode", "version"};
		// The version code is sent as text, and clientCode is a fixed value.
		String[] paraValues = {versionCode + "", "3", versionName};
		// Mode 0, used by the check from onResume, runs without a loading dialog.
		final boolean showLoading = mode != 0;

		ApiClient.request(this, paraNames, paraValues, "CheckUpdateV22",
				new SoapCallbackForCheckUpdate(showLoading, mode));
	}
	
	public void onQRClick(View v) {
        QrService qrService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(QrService.class);
        if (qrService != null) {
            // Does nothing when ARouter finds no QrService.
            qrService.scanQrCode(this, qrRequestCode);
        }
	}

	public void onDataSynchronousClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed with back or an outside tap; the neutral button has no
		// listener and only closes it.
		builder.setMessage(getString(R.string.dataSynchronousAlert))
				.setCancelable(false);
		builder.setPositiveButton(getString(R.string.goOn), (dialogInterface, i) -> startDataSynchronization(dialogInterface, i))
				.setNeutralButton(getString(R.string.cancel), null).create().show();
	}	
	
	private void startDataSynchronization(DialogInterface dialog, int which) {
		Intent intent = new Intent(this, DataSynchronizationService.class);
		// The service is started with the resynchronization flag set to true.
		intent.putExtra("resynchronization", true);
		startService(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 每次应用界面切到屏幕前，检测一下版本信息
		checkVersion(0);
	}	
	
	public void onBtnServerAssociateClick(View v) {
		navigateTo(ServerAssociateActivity.class);
	}
	
	public void onBtnUpdateClick(View v) {
		// While the download registered under R.string.versionUpdate is still running, a wait
		// message is shown instead of starting a new check.
		if (DownloadService.hasTask(R.string.versionUpdate) &&
				DownloadService.getTaskStatus(R.string.versionUpdate) ==
						DownloaderStatus.DOWNLOADING) {
			showMessageResId(R.string.downloadingNewVersionPleaseWait);
		} else {
			// Mode 1 shows the loading dialog and reports the outcome to the user.
			checkVersion(1);
		}
	}
	
	public void onBtnAboutClick(View v) {
		navigateTo(AboutActivity.class);
	}
	
	public void onBtnChangePwdClick(View v) {
		navigateTo(SecurityActivity.class);
	}

	public void onBtnSelectEmpClick(View v) {
		navigateTo(SelectEmpSetting.class);
	}
	
	public void onBtnMyDiaryClick(View v) {
		navigateTo(ScheduleListActivity.class);
	}

	public void onBtnSylaBexClick(View v) {
		navigateTo(SylaBexActivity.class);
	}
	
	public void onBtnNewDocProxyClick(View v) {
		navigateTo(NewDocProxyActivity.class);
	}
	
	public void onBtnClearCacheClick(View v) {
        try {
            String dir = AppConstants.ATTACHMENT_DIR;
            long cacheSize = FileOpener.getDirSize(dir);
            // The attachment directory is deleted only when it has content; the app cache
            // directories are then cleared as long as no earlier step throws.
            if (cacheSize > 0) {
                FileUtility.deleteDir(dir);
            }

            CacheCleaner.clearCacheDir(this);

            CacheCleaner.clearExternalCache(this);

            // Reached only if no step threw; otherwise the exception is printed and the user gets
            // no message.
            showMessageResId(R.string.clearCacheSuccessfully);
        } catch (final Exception e) {
            e.printStackTrace();
        }
	}
}
