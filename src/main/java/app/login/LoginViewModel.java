/*
 * Drives the login screen: it sends the SOAP login and SMS-code requests, turns the server's
 * numeric error codes into messages, and after login pulls the client settings and stores them
 * locally. fetchClientSettings chains the settings request into buildLoginObservable, which writes
 * the settings to the settings cache, preferences and desktop-entry tables before it requests
 * third-party app info. The observer then reads the cached client settings back, so
 * saveSystemSettings must run before that read. Progress and messages go to an optional
 * StateListener set through setView, and each callback checks it for null first.
 */
package app.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import app.callback.SoapResultListener;
import app.callback.StateListener;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.db.sqlite.model.TestAccount;
import com.valdavo.m2.network.exception.ApiException;
import com.valdavo.m2.network.models.settings.AdPictureModel;
import com.valdavo.m2.network.models.settings.ClientSetModel;
import com.valdavo.m2.network.models.settings.DesktopItem;
import com.valdavo.m2.network.models.settings.FlowKind;
import com.valdavo.m2.network.models.settings.FlowMod;
import com.valdavo.m2.network.models.settings.IoSysProfileModel;
import com.valdavo.m2.network.models.settings.ServiceSettingInfo;
import com.valdavo.m2.network.models.settings.ThirdAppInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import observer.ApiObserver;

import io.reactivex.Observable;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.db.sharepreference.UpdateDateInfo;
import hf.iOffice.helper.DeviceIdHelper;
import hf.iOffice.helper.SignatureChecker;
import hf.iOffice.helper.Utility;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.model3.WeldaLorDep2;
import app.model3.CompanyConfig;
import app.model3.ConfigEntry;
import app.model3.ModeConfigEntry;

import app.data.AccountRepository;
import app.data.DeskTopShowDao;
import app.data.ThirdAppSync;

import app.config7.ServiceFactory;

import app.settingscache.SettingsCache;

import database.RealmProvider;

import api.SettingApi;

import rx.errors.ErrorResultMapper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginViewModel extends ViewModel {
    /**
     * Bound list of cached test accounts. The constructor seeds it with an empty list, and
     * loadTestAccounts replaces it as a whole, so observers see each change through set.
     */
    public ObservableField<List<TestAccount>> testAccounts = new ObservableField<>();

    /**
     * Starts TRUE. login sets it FALSE in onStart and back to TRUE on response, error or timeout,
     * so TRUE means no login request is in flight.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(Boolean.TRUE);

    /**
     * Optional target for progress and messages. It may be null, and every use goes through
     * getView with a null check.
     */
    public StateListener loginView;


    /**
     * Maps the negative result codes of the login service to user-facing text. Codes -8 to -16
     * each have their own message; any other value, including 0 and positive numbers, falls to the
     * unknown-error text.
     */
    public String getErrorMessage(int errCode) {

        String message = "";

        switch (errCode) {
            case -8:
                message = "访问服务器失败，请联系管理员！";
                break;
            case -9:
                message = "iOffice账户登录数据库失败，请联系管理员！";
                break;
            case -10:
                message = "用户名或登录密码不正确！";
                break;
            case -11:
                message = "当前帐号不允许登录！";
                break;
            case -12:
                message = "已超过试用时间！";
                break;
            case -13:
                message = "当前登录人数大于授权用户数！";
                break;
            case -14:
                message = "允许登录手机OA的个数大于注册用户个数，不允许登录！";
                break;
            case -15:
                message = "连接到域服务器时出错！";
                break;
            case -16:
                message = "未绑定客户端，请与管理员联系！";
                break;
            default:
                message = "未知错误！";
                break;
        }

        return message;
    }

    /**
     * Seeds testAccounts with an empty list, so loadTestAccounts, which only acts on a non-null
     * field, works on first use.
     */
    public LoginViewModel() {
        testAccounts.set(new ArrayList<>());
    }

    /**
     * Saves the settings in a fixed order, then returns the third-party app request that
     * fetchClientSettings flattens into its chain. An exception from any save step is printed and
     * swallowed: the steps after the failing one are skipped, but the app request is still made.
     * For example, a non-numeric profile value that makes saveIoSysProfiles throw leaves flow
     * modes, flow kinds, ads and desktop items unchanged.
     */
    private Observable<List<ThirdAppInfo>> buildLoginObservable(Context context, SettingApi api, ServiceSettingInfo resultInfo) throws Exception {
        try {
            int employeeId = LoginInfo.getInstance(context).getEmpId();
            //保存设置信息
            saveSystemSettings(employeeId, resultInfo);
            saveIoSysProfiles(context, resultInfo.getIoSysProfiles());
            saveFlowModes(context, resultInfo.getFlowMode());
            saveFlowKinds(context, resultInfo.getFlowKind());
            saveAdImages(context, resultInfo.getAds());
            saveDesktopItems(context, resultInfo.getDesktopItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onErrorResumeNext passes any error to ErrorResultMapper, which supplies the observable
        // that the subscriber then receives.
        return api.getThirdAppInfos(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorResultMapper<>());
    }

    /**
     * 比较上次登录的版本信息，和当前版本信息是否一直。如果不一致清空升级数据表
     */
    public void clearUpdateDataIfVersionChanged(Context context, int version) {
        // A difference in either direction between the stored webservice version and the given one
        // wipes all UpdateDateInfo data; equal versions leave it in place.
        if (LoginInfo.getInstance(context).getWebserviceVersion() != version) {
            UpdateDateInfo.deleteAll(context);
        }
    }

    /**
     * 检查应用签名
     */
    public boolean checkSignature(Context context) {
        String signature = "29:36:59:F7:0C:70:EF:85:B5:67:6F:8C:99:3D:21:D0:1B:BD:B8:7F";
        // SignatureChecker is given this expected value. The method only passes on its verdict and
        // takes no action of its own when the check fails.
        SignatureChecker checker = new SignatureChecker(context, signature);
        return checker.isSignatureValid();
    }

    /**
     * Reads versionName for this app's own package. If the lookup throws NameNotFoundException,
     * the empty string is returned, and login then sends an empty version.
     */
    public final String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 请求短信验证码
     *
     * @param context 上下文
     * @param account 登录号
     */
    public void requestAuthCode(Context context, String account) {

        // Only a successful response shows a message. The start, error and timeout callbacks do
        // nothing, so failures are not reported to the view.
        ApiClient.request(context, new String[]{"LoginID"}, new String[]{account},
                "GetMsgAuthenticationCode", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject data) {
                        if (getView() != null) {
                            getView().showMessage("短信已发送！");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {

                    }

                    @Override
                    public void onTimeout() {

                    }
                });
    }

    /**
     * Fetches the server settings, stores them through buildLoginObservable, then loads
     * third-party app info and finishes the flow. The selected flag reaches the view's
     * onSelectedChanged only from a successful onNext. Each terminal callback dismisses the second
     * progress indicator, so on success it is dismissed in both onNext and onComplete.
     */
    public void fetchClientSettings(Context context, Boolean selected) {
        SettingApi api = ServiceFactory.INSTANCE.getInventoryApi(context);
        // subscribeOn puts the request on the io scheduler, and observeOn moves its results to the
        // main thread. The flatMap body, including the local saves in buildLoginObservable,
        // therefore runs on the main thread.
        api.getSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(new ErrorResultMapper<>())
                .flatMap((ServiceSettingInfo resultInfo) -> buildLoginObservable(context, api, resultInfo))
                .subscribe(new ApiObserver<List<ThirdAppInfo>>(context) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        if (getView() != null) {
                            getView().dismissProgress2();
                        }
                    }

                    @Override
                    public void onRequestError(ApiException e) {
                        super.onRequestError(e);
                        if (getView() != null) {
                            getView().dismissProgress2();
                        }
                    }

                    @Override
                    public void onNext(List<ThirdAppInfo> thirdAppInfos) {
                        super.onNext(thirdAppInfos);
                        // If contextRef no longer yields a context, nothing below runs, not even
                        // the progress dismissal.
                        Context context = this.contextRef.get();
                        if (context == null) return;

                        if (getView() != null) {
                            getView().dismissProgress2();
                        }

                        // Third-party app records are synced from the list just received before
                        // the prompt lookup.
                        ThirdAppSync.syncThirdApps(context, thirdAppInfos);
                        // 显示客户端登录信息
                        String commonConfig = "";
                        // Scans the client settings that saveSystemSettings put into SettingsCache
                        // for the post-login prompt item. The loop does not stop at a match, so
                        // with duplicates the last value wins. An absent item leaves the empty
                        // string, which suppresses the message.
                        for (ConfigEntry entry : SettingsCache.Companion.getInstance().getSetting(context).getClientSets()) {
                            if ("客户端登录后提示信息".equals(entry.getItem())) {
                                commonConfig = entry.getItemValue();
                            }
                        }
                        if (!commonConfig.isEmpty() && getView() != null) {
                            getView().showMessage(commonConfig);
                        }
                        if (getView() != null) {
                            getView().onSelectedChanged(selected);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().dismissProgress2();
                        }
                    }
                });
    }

    /**
     * 直接登录
     *
     * @param context            上下文
     * @param account            登录工号
     * @param pwd                登录密码
     * @param authenticationCode 短信验证码
     * @param branchId           分支机构编号
     * @param caRandomNum        CA随机数
     * @param signResult         签名结果
     * @param caCert             签名证书
     */
    public void login(final Context context,
                      String account,
                      String pwd,
                      String authenticationCode,
                      int branchId,
                      SoapResultListener listener,
                      String caRandomNum,
                      String signResult,
                      String caCert) {
        // pwd is replaced by its encoded form before it goes into the request values.
        pwd = Utility.encodePassword(context, pwd);
        String deviceId = DeviceIdHelper.getDeviceId(context);
        // Booleans and numbers such as the root flag and branch id are turned into strings,
        // because the request takes only string arrays.
        String isRoot = Utility.isRootDevice() + "";
        String version = getAppVersionName(context);
        LoginInfo loginInfo = LoginInfo.getInstance(context);

        // Names and values are matched by position, so both arrays must keep the same 13 entries
        // in the same order. LoginType is always sent as 3, and the platform user name and app
        // code come from the stored LoginInfo.
        ApiClient.request(context,
                new String[]{"LoginID", "Pwd", "DeviceId", "AuthenticationCode", "LoginType", "isRoot", "version", "iBranchID", "UserName", "AppCode", "CaRandom", "CaSignResult", "CaSignCert"},
                new String[]{account, pwd, deviceId, authenticationCode, "3", isRoot, version, branchId + "", loginInfo.getPlatformUserName(), loginInfo.getFromAppCode(), caRandomNum, signResult, caCert},
                "LoginToiOffice", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loading.set(Boolean.FALSE);
                        if (getView() != null) {
                            getView().showProgress2();
                        }
                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {

                        loading.set(Boolean.TRUE);
                        // Progress is closed here only when the stored webservice version is below
                        // 30000. For example, 29000 closes it, while 30000 or higher leaves it
                        // open after this callback.
                        if (LoginInfo.getInstance(context).getWebserviceVersion() < 30000
                                && getView() != null) {
                            getView().dismissProgress2();
                        }

                        // The raw response is forwarded under the method name LoginToiOffice
                        // whatever it contains; result codes are not inspected here.
                        listener.onSoapResult("LoginToiOffice", soapObject);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        if (getView() != null) {
                            getView().dismissProgress2();
                        }
                        loading.set(Boolean.TRUE);
                    }

                    @Override
                    public void onTimeout() {
                        if (getView() != null) {
                            getView().dismissProgress2();
                        }
                        loading.set(Boolean.TRUE);
                    }
                });

    }

    /**
     * Stores the listener as given; passing null stops callbacks from reaching any view.
     */
    public void setView(StateListener stateListener) {
        this.loginView = stateListener;

    }

    private StateListener getView() {
        return this.loginView;
    }

    /**
     * Deletes every WeldaLorDep2 record, but only when changeHistory is true. Failures are printed
     * and swallowed.
     */
    public final void clearClientSettings(boolean changeHistory) {
        try {
            // Realm writes must happen inside a transaction, so the delete is wrapped in begin and
            // commit. With changeHistory false, the realm is still obtained but nothing is
            // written.
            Realm realm = RealmProvider.Companion.getDefaultRealm();
            if (changeHistory) {
                realm.beginTransaction();
                realm.where(WeldaLorDep2.class).findAll().deleteAllFromRealm();
                realm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存广告图片信息
     *
     * @param adImages 广告图片列表
     */
    public void saveAdImages(Context context, List<AdPictureModel> adImages) {
        // Null or empty input sets both preference keys to empty strings.
        if (adImages != null && adImages.size() > 0) {
            StringBuilder imageStr = new StringBuilder();
            StringBuilder urlStr = new StringBuilder();
            // Builds two parallel semicolon-separated lists, one of picture names and one of
            // target URLs, so entry i in one belongs to entry i in the other.
            for (int i = 0; i < adImages.size(); i++) {
                imageStr.append(adImages.get(i).getPictureName());
                imageStr.append(';');
                String url = adImages.get(i).getToUrl();
                // An empty URL becomes the marker noUrl, so the URL list keeps one slot per
                // picture. For a.png with no URL and b.png with URL u2, the results are
                // a.png;b.png and noUrl;u2.
                if (url.equals(""))
                    url = "noUrl";
                urlStr.append(url);
                urlStr.append(';');
            }
            // Drops the trailing semicolon. The list is non-empty in this branch, so each builder
            // holds at least one character.
            ServiceSetting.setStringShared(context, "adImage", imageStr.toString().substring(0, imageStr.toString().length() - 1));//去掉最后一个分号
            ServiceSetting.setStringShared(context, "adImageToUrls", urlStr.toString().substring(0, urlStr.toString().length() - 1));//去掉最后一个分号
        } else {
            ServiceSetting.setStringShared(context, "adImage", "");
            ServiceSetting.setStringShared(context, "adImageToUrls", "");
        }
    }

    // 首页Logo注入
    public void saveDesktopItems(Context context, List<DesktopItem> desktopItems) {
        // 这里只对自定义进行更新
        String mode = "custom";
        // Only custom-mode entries are removed, and this happens before the null check, so a null
        // list clears the custom desktop entries and adds none.
        ArrayList<String> modes = new ArrayList<String>();
        modes.add(mode);
        DeskTopShowInfo.delByMode(context, modes);
        if (desktopItems != null) {
            for (int i = 0; i < desktopItems.size(); i++) {
                DesktopItem desktopItem = desktopItems.get(i);
                // The check state is always passed as true here, unlike flow kinds and flow modes,
                // which keep the state of an earlier stored entry with the same key.
                DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo(mode, desktopItem.getLogoUrl(),
                        desktopItem.getName(), true, true, desktopItem.getModCode(),
                        desktopItem.getModId(), desktopItem.getNote());
                DeskTopShowInfo.add(context, deskTopShowInfo);
            }
        }
    }

    // 存储模块分类
    public void saveFlowKinds(Context context, List<FlowKind> flowKinds) {
        // Entries are collected first because each previous check state must be read before
        // deleteByMode removes the old rows.
        List<DeskTopShowInfo> kindInfos = new ArrayList<>();
        if (flowKinds != null) {
            for (int i = 0; i < flowKinds.size(); i++) {
                FlowKind flowKind = flowKinds.get(i);
                LoginInfo loginInfo = LoginInfo.getInstance(context);
                String logoUrl = loginInfo.getThumbnailURL("clientFlowKind", flowKind.getId() + "", flowKind.getFileId());
                DeskTopShowInfo info = DeskTopShowInfo.getDeskTopShowInfo(context, "clientFlowKind", flowKind.getId() + "");
                // An id already stored keeps its check state, and a new id defaults to checked.
                // For example, kind 7 stored unchecked stays unchecked, while kind 8 seen for the
                // first time is checked.
                boolean checkStatus = info != null ? info.isCheckStates() : true;
                DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo("clientFlowKind", logoUrl,
                        flowKind.getName(), true, checkStatus, flowKind.getKindId() + "");
                kindInfos.add(deskTopShowInfo);
            }
        }
        // All old clientFlowKind rows are deleted even when flowKinds is null, so a null list
        // empties this mode.
        DeskTopShowInfo.deleteByMode(context, "clientFlowKind");
        for (DeskTopShowInfo kindInfo : kindInfos) {
            DeskTopShowInfo.add(context, kindInfo);
        }
    }

    // 存储自定义模块
    public void saveFlowModes(Context context, List<FlowMod> flowModes) {
        // Same rebuild as saveFlowKinds for the FlowMode mode, keyed by the flow mode code instead
        // of a numeric id.
        List<DeskTopShowInfo> modeInfos = new ArrayList<>();
        if (flowModes != null) {
            for (int i = 0; i < flowModes.size(); i++) {
                FlowMod flowMod = flowModes.get(i);
                DeskTopShowInfo info = DeskTopShowInfo.getDeskTopShowInfo(context, "FlowMode", flowMod.getFlowMode());
                boolean checkStatus = info != null ? info.isCheckStates() : true;
                DeskTopShowInfo deskTopShowInfo = new DeskTopShowInfo("FlowMode", flowMod.getLogoURL(),
                        flowMod.getFlowName(), true, checkStatus, flowMod.getFlowMode());
                modeInfos.add(deskTopShowInfo);
            }
        }
        DeskTopShowInfo.deleteByMode(context, "FlowMode");
        for (DeskTopShowInfo modeInfo : modeInfos) {
            DeskTopShowInfo.add(context, modeInfo);
        }
    }

    public void saveIoSysProfiles(Context context,
                                  List<IoSysProfileModel> ioSysProfileModels) {
        if (ioSysProfileModels != null) {
            for (IoSysProfileModel model : ioSysProfileModels) {
                // 保留首页显示类别状态
                int showState = Integer.parseInt(model.getItemValue().isEmpty() ? "0" : model.getItemValue());
                // Each profile is written as soon as it is parsed, so items before a failing value
                // are already updated.
                DeskTopShowDao.updateShowStates(context, model.getItem(), showState);
            }
        }
    }

    /**
     * Copies the login response's flags into the ServiceSetting instance and saves it once at the
     * end. The getBoolean and getInt reads give no explicit default here, while the Or variants
     * supply one when the property is absent; for example, UploadLimitSize falls back to 3 and
     * Style to 2.
     */
    public void saveLoginSettings(Context context, SoapObject soapObject, int employeeId) {

        // 同步首页显示状态
        DeskTopShowDao.syncShowStates(context, soapObject, employeeId);

        ServiceSetting serviceSetting = ServiceSetting.getInstance(context);
        serviceSetting.cpSchUpdate = SoapUtils.getInt(soapObject, "cpSchUpdate");
        serviceSetting.cpSchInput = SoapUtils.getInt(soapObject, "cpSchInput");

        // 移动日程是否显示费用
        serviceSetting.IsShowScheduleCost = SoapUtils.getBoolean(soapObject, "cpSchShowFair");

        serviceSetting.showChangePwd = SoapUtils.getBoolean(soapObject, "IsShowChangePwd");

        serviceSetting.isNotificationAtLast = SoapUtils.getBoolean(soapObject, "NotificationAtLast");

        // 流程审批累加
        serviceSetting.flowAddUp = SoapUtils.getBooleanOr(soapObject, "FlowAddUp", true);

        // 消息未读累加
        serviceSetting.msgAddUp = SoapUtils.getBooleanOr(soapObject, "MsgAddUp", true);

        serviceSetting.vipShopFunctionSwtich = SoapUtils.getBoolean(soapObject, "VipShopFunctionSwitch");

        // 同步通知添加统计支持
        serviceSetting.notificationAddUp = SoapUtils.getBoolean(soapObject, "NotificationAddUp");

        // 门户名称修改开关
        serviceSetting.newportalNameSwitch = SoapUtils
                .getBooleanOr(soapObject, "NewPortalNameSwitch", false);

        // 消息提醒设置-默认当前设置为全部
        serviceSetting.notificationDefaultAllSwitch = SoapUtils
                .getBooleanOr(soapObject, "NotificationDefaultAllSwitch", false);

        // 退出应用时秒删附件的开关
        serviceSetting.exitAppDeleteAttSwitch = SoapUtils
                .getBooleanOr(soapObject, "ExitAppDeleteAttSwitch", false);
        // 是否将流程名字转化为办公名字
        serviceSetting.flowToOfficeNameSwitch = SoapUtils.getBoolean(soapObject,
                "FlowToOfficeNameSwitch");

        // 日程安排
        serviceSetting.scheduleOnSetting = SoapUtils.getBoolean(soapObject, "ScheduleOnSetting");
        serviceSetting.showLeaderSchedule = SoapUtils.getBoolean(soapObject, "ShowLeaderSchedule");
        // 客户端上传文件
        serviceSetting.isAllowClientUpload = SoapUtils.getBoolean(soapObject, "IsAllowClientUpload");
        serviceSetting.isShowTorveTor = SoapUtils.getBoolean(soapObject, "IsShowTorveTor");

        serviceSetting.isShowCarManage = SoapUtils.getBoolean(soapObject, ServiceSetting.PRE_ISSHOWCARMANAGE);
        serviceSetting.punchTheClockModeName = SoapUtils.getString(soapObject, ServiceSetting.PRE_PUNCHTHECLOCKMODENANE);

        serviceSetting.wordFristSwitch = SoapUtils.getBoolean(soapObject, "WordFristSwitch");

        serviceSetting.isHideSystemMsgInMsgTag =
                SoapUtils.getBoolean(soapObject, "IsHideSystemMsgInMsgTagSwitch");
        serviceSetting.isShowTextSize = SoapUtils.getBoolean(soapObject, "IsShowTextSize");
        // When the server hides the text size option, the local text size is forced back to
        // medium, so a size chosen earlier no longer applies.
        if (!serviceSetting.isShowTextSize) {
            Setting.getInstance(context).setTextSizeType(Setting.TextSizeType.TextSize_Theme_Medium);
        }

        //上传文件大小限制
        serviceSetting.uploadLimitSize = SoapUtils.getIntOr(soapObject, "UploadLimitSize", 3);
        serviceSetting.isJinGeAllowUseWpsPro = SoapUtils.getBoolean(soapObject, "IsJinGeAllowUseWpsPro");

        serviceSetting.canFileUploadType = SoapUtils.getString(soapObject, "CanFileUploadType");
        serviceSetting.limitFileUploadType = SoapUtils.getString(soapObject, "LimitFileUploadType");


        serviceSetting.isMsgCanAddApprove = SoapUtils.getBoolean(soapObject, "IsMsgCanAddApprove");

        serviceSetting.mtQrIsTheTimeRefresh = SoapUtils.getBoolean(soapObject, "MtQrIsTheTimeRefresh");
        serviceSetting.flowApprovalAgainConfirm = SoapUtils.getBoolean(soapObject, "FlowApprovalAgainConfirm");
        serviceSetting.flowAlias = SoapUtils.getString(soapObject, "FlowAlias");

        serviceSetting.mSystemName = SoapUtils
                .getStringOr(soapObject, "SystemName", "iOffice移动办公系统");

        // 流程是否显示水印
        serviceSetting.IsShowWaterMark = SoapUtils.getBoolean(soapObject, "IsShowWaterMark");

        // A non-negative EmpOrderValue selects the server's order and stores the value. A negative
        // one switches to client-side ordering and leaves the stored empOrderValue untouched. For
        // example, 2 sets empOrderByClient false and empOrderValue 2, while -1 only sets
        // empOrderByClient true.
        int empOrderValue = SoapUtils.getInt(soapObject, "EmpOrderValue");
        if (empOrderValue >= 0) {
            serviceSetting.empOrderByClient = false;//取web服务端设置
            serviceSetting.empOrderValue = empOrderValue;
        } else {//默认取客户端排序方式
            serviceSetting.empOrderByClient = true;
        }

        // Group is updated only when present. Its text must parse as an int, or
        // NumberFormatException is thrown and save is never reached.
        if (soapObject.hasProperty("Group")) {//获取分组号
            String group = soapObject.getProperty("Group").toString();
            serviceSetting.group = Integer.parseInt(group);
        }

        // 客户端风格样式
        serviceSetting.style = SoapUtils.getIntOr(soapObject, "Style", 2);
        // 客户端水印
        serviceSetting.waterMark = SoapUtils.getStringOr(soapObject, "WaterMark", "");

        //客户端配置
        int changeHistory = SoapUtils.getIntOr(soapObject, "ChangeHistory", 0);
        // Client settings are wiped only when the server's ChangeHistory is strictly greater than
        // the stored one, and the new value is stored either way. For example, stored 3 and server
        // 5 clears and stores 5, while server 3 keeps the data. A missing value reads as 0 and
        // lowers the stored value to 0, so the next positive value clears again.
        boolean change = serviceSetting.changeHistory < changeHistory;//判断服务端配置项是否变化
        clearClientSettings(change);
        serviceSetting.changeHistory = changeHistory;

        serviceSetting.onlineFileCanCopyText = SoapUtils.getBoolean(soapObject, "OnlineFileCanCopyText");
        serviceSetting.onlineFileCanShare = SoapUtils.getBoolean(soapObject, "OnlineFileCanShare");

        // Only here is the ServiceSetting instance saved; an exception earlier in the method means
        // this call is not reached.
        serviceSetting.save();
    }


    /**
     * Builds a CompanyConfig for the employee from the settings response and puts it into
     * SettingsCache, which fetchClientSettings reads back for the post-login prompt. Null profile
     * or client-set lists become empty RealmLists, so this path never stores null lists.
     */
    public void saveSystemSettings(final int empId, ServiceSettingInfo resultInfo) {
        CompanyConfig item = new CompanyConfig();
        item.setEmpId(empId);

        final List<IoSysProfileModel> ioSysProfileModels = resultInfo.getIoSysProfiles();
        if (ioSysProfileModels == null) {
            item.setIoSysProfiles(new RealmList<>());
        } else {
            RealmList<ModeConfigEntry> profiles = new RealmList<>();
            for (IoSysProfileModel model : ioSysProfileModels) {
                profiles.add(new ModeConfigEntry(model.getMode(), model.getItem(), model.getItemValue()));
            }
            item.setIoSysProfiles(profiles);
        }

        List<ClientSetModel> clientSets = resultInfo.getClientSets();
        if (clientSets == null) {
            item.setClientSets(new RealmList<>());
        } else {
            RealmList<ConfigEntry> configs = new RealmList<>();
            for (ClientSetModel model : clientSets) {
                configs.add(new ConfigEntry(model.getItem(), model.getItemValue()));
            }
            item.setClientSets(configs);
        }
        // A limit of 0 or less is replaced by 1000. For example, server value 0 gives 1000, while
        // 50 stays 50.
        item.setMsgMaxAddEmpNum(resultInfo.getMsgMaxAddEmpNum() <= 0 ? 1000 : resultInfo.getMsgMaxAddEmpNum());
        item.setAllowClientUploadAttr(resultInfo.isAllowClientUploadAttr());

        // 版权信息
        if (!TextUtils.isEmpty(resultInfo.getJgCopyRight())) {
            // Set only when the server value is non-empty; otherwise the new CompanyConfig keeps
            // its default for this field.
            item.setJgCopyRight(resultInfo.getJgCopyRight());
        }
        // 版权信息
        if (!TextUtils.isEmpty(resultInfo.getDjCopyRight())) {
            item.setDjCopyRight(resultInfo.getDjCopyRight());
        }
        // 保存his地址
        item.setBdetyyHisUrl(resultInfo.getBdetyyHisUrl());
        // The cache receives the item in a single call, after all of its fields are set.
        SettingsCache.Companion.getInstance().setSetting(item);


        // 设置身份认证类型
        Integer loginType = resultInfo.getLoginType();
        // Without a login type in the response, the gesture lock location is left unchanged. The
        // application context is used because none is passed in.
        if (loginType != null) {
            Context context = OaApplication.getInstance().getApplicationContext();
            GestureInfo.getInstance(context).setLockLocation(GestureInfo.LoginType.getLoginType(loginType));
        }
    }

    /**
     * 加载本地缓存的登录账号
     */
    public void loadTestAccounts(Context context) {
        // Runs only while testAccounts holds a list, which the constructor provides.
        if (testAccounts.get() != null) {
            List<TestAccount> tempList = AccountRepository.loadAccounts(context);
            if (tempList.size() > 0) { // 按顺序轮换背景颜色
                for (int i = 0; i < tempList.size(); i++) {
                    // Colors cycle with the index modulo 3: accounts 0, 3 and 6 get the first
                    // color, 1 and 4 the second, 2 and 5 the third. The default branch cannot be
                    // reached for non-negative indexes.
                    switch (i % 3) {
                        case 0:
                            tempList.get(i).backgroundColor = R.color.login_test_account_0;
                            break;
                        case 1:
                            tempList.get(i).backgroundColor = R.color.login_test_account_1;
                            break;
                        case 2:
                            tempList.get(i).backgroundColor = R.color.login_test_account_2;
                            break;
                        default:
                            break;
                    }
                }
            }
            // The loaded list replaces the old one even when empty, so an empty store clears the
            // view's list.
            testAccounts.set(tempList);
        }
    }
}
