/*
 * Runs the main desktop screen: a ViewPager of fragment pages with a bottom navigation drawn
 * either as a CommonTabLayout (special style) or as a row of icon indicators inside
 * tabLayoutContainer. onCreate binds the views, picks the navigation kind, then calls
 * setupViewPager, which fills the fragment list and wires page changes back to the navigation. The
 * tab entries, the indicators and the page titles are each built from isMessagePageShown and
 * isAddressBookShown in the order message, work, address book, personal, and the visibility of
 * tabLayoutContainer is the flag the badge and scroll methods read to choose which navigation to
 * update. Five seconds after creation it registers the push channel and checks for an app update,
 * and push extras from the launch intent and from new intents are passed on to notification
 * handling.
 */
package hf.iOffice.module.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.annotations.SerializedName;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.widgets.BadgeView;

import app.download2.LoadCallback;
import model2.ErrorResult;
import app.model.TabEntry;
import app.model5.CheckUpdateRequest;
import app.constants.AppConstants;
import app.settingscache.SettingsCache;
import push.BindPushChannelRequest;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServerAppVersion;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.NotificationHelper;
import hf.iOffice.helper.ServiceHelper;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.helper.FileOpener;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.module.main.v3.fragment.ModuleFragment;
import hf.iOffice.module.main.v3.fragment.PersonalCenterFragment;
import hf.iOffice.module.main.v3.fragment.SystemMessageFragment;
import hf.iOffice.module.main.v3.fragment.CompanyAddressBookFragment;
import hf.iOffice.module.setting.model.UpdateInfo;
import hf.iOffice.service.DownloadService;
import hf.iOffice.widget.ChangeColorIconWithTextView;
import hf.iOffice.widget.IndexViewPager;
import hf.iOffice.widget.gestureLock.CreateGesturePasswordActivity;

import company.addrbook.CompanyAddrBookFragment;
import company.addrbook.DesktopFragment;
import company.addrbook.MessageFragment;
import desktop.MeFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新风格主界面。<p/>
 * 含版本更新检查，push注册。
 */
@SuppressLint("CommitPrefEdits")
public class NewStyleDesktopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Top title text, rewritten on every scroll event from the current page position.
     */
    public TextView titleText;

    /**
     * Pages in ViewPager order, filled by buildFragments from setupViewPager; the adapter and the
     * index lookups read it by position.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Swiping is switched on and off through setScanScroll as the user moves between pages.
     */
    public IndexViewPager viewPager;
    /**
     * Drives navigation when the special style hides tabLayoutContainer; the badge methods also
     * use it in that mode.
     */
    public CommonTabLayout tabLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press show the hint.
     */
    public long mTime = 0;
    /**
     * Visible only in the non-special style; its visibility tells the other methods which
     * navigation is active.
     */
    public LinearLayout tabLayoutContainer;
    /**
     * Filled only by setupIndicators, in page order, so a ViewPager position indexes the matching
     * indicator.
     */
    public List<ChangeColorIconWithTextView> mTabIndicators = new ArrayList<>(); // 底部导航标签

    /**
     * Runs from the delayed post in onCreate, so push registration and the update check wait five
     * seconds after creation.
     */
    private void initAfterDelay() { // 注册push
        registerPushChannel();
        checkAppUpdate(); // 版本更新检查
    }

    /**
     * Gson maps the JSON fields ModeID and Mode onto these two fields.
     */
    public class LoginMode {
        @SerializedName("ModeID")
        public int modeId;
        @SerializedName("Mode")
        public String mode;
    }

    /**
     * 上传友盟推送设备token。
     */
    public final void uploadDeviceToken() {

        // Lowercased manufacturer is sent as DeviceType, while DeviceName gets Build.MODEL.
        String systerm = android.os.Build.MANUFACTURER.toLowerCase(); // 名称小写
        Setting AppSetting = Setting.getInstance(this);
        String deviceToken=AppSetting.getUMengPushDeviceToken();
        // Parameter names and values are two arrays paired by index, so a new parameter must go at
        // the same position in both; the stored device token is sent as read.
        Utility.callWebService(this, new String[]{"ClientCode", "deviceToken", "systemVersion",
                "DeviceType", "DeviceName"}, new String[]{"2", deviceToken, Build.VERSION.SDK_INT + "",
                systerm + "", Build.MODEL + ""}, "UpdateUMengDeviceToken", null);
    }

    /**
     * Shows count on the work page's badge: in indicator mode on the badgeWork view, in tab mode
     * on the tab at getWorkPageIndex. Example: 150 shows "99+", 7 shows "7", 0 hides it.
     */
    public void updateMessageBadge(int count) {
        if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
            // The view is cast to BadgeView but only its TextView methods are used.
            TextView badgeMsg = (BadgeView) findViewById(R.id.badgeWork);

            if (count > 0) {
                badgeMsg.setVisibility(View.VISIBLE);
                badgeMsg.setText(count > 99 ? "99+" : count + "");
            } else {
                badgeMsg.setVisibility(View.GONE);
            }
        } else {
            // buildFragments adds a ModuleFragment or DesktopFragment in every branch, so once
            // setupViewPager has run this index is found.
            int index = getWorkPageIndex();
            if (count> 0) {
                tabLayout.showMsg(index, count);
                tabLayout.setMsgMargin(index, -5, 5); // 调整角标边距
            } else {
                tabLayout.hideMsg(index);
            }
        }
    }

    /**
     * Appends to fragments without clearing it, so it runs once, from setupViewPager. Example:
     * special style with the message page hidden and the address book shown gives ModuleFragment,
     * address book, PersonalCenterFragment at indices 0 to 2.
     */
    public final void buildFragments() {
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            if (isMessagePageShown()) {
                fragments.add(new SystemMessageFragment());
            }
            fragments.add(new ModuleFragment());
        } else {
            fragments.add(new MessageFragment());
            fragments.add(new DesktopFragment());
        }

        if (isAddressBookShown()) {
            if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
                LoginInfo loginInfo = LoginInfo.getInstance(this);
                int version = loginInfo.getWebserviceVersion();
                // A stored webservice version of 30000 or higher selects
                // CompanyAddressBookFragment; lower values use the v3 CompanyAddrBookFragment.
                if (version >= 30000) {
                    fragments.add(new CompanyAddressBookFragment()); // 通讯录-新版
                } else  {
                    fragments.add(new hf.iOffice.module.main.v3.fragment.CompanyAddrBookFragment());
                }
            } else {
                fragments.add(new CompanyAddrBookFragment());
            }

        }
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            fragments.add(new PersonalCenterFragment());
        } else {
            fragments.add(new MeFragment());
        }
    }

    /**
     * Reads the "pushData" string extra; a missing or empty value does nothing, anything else goes
     * to NotificationHelper.
     */
    public final void handlePushData(Intent intent) {

        String pushData = intent.getStringExtra("pushData");

        if (!TextUtils.isEmpty(pushData)) {
            NotificationHelper.handleNotificationClick(this, pushData);
        }
    }

    /*** 版本更新异步请求处理 ***/

    public final void checkAppUpdate() {
        // Stays empty if the package lookup throws, and the request is then still sent with the
        // empty version.
        String version = "";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // 手机端：3
        Utility.sendRequest(NewStyleDesktopActivity.this, new CheckUpdateRequest("3",
                version), new LoadCallback<UpdateInfo>() {

            @Override
            public void onSuccess(UpdateInfo info) {

                // A server version above the stored webservice version sets the relogin flag
                // before the update decision.
                LoginInfo loginInfo = LoginInfo.getInstance(NewStyleDesktopActivity.this);
                if (loginInfo.getWebserviceVersion() < info.getServerVersion()) {
                    LogHelper.logDebug(NewStyleDesktopActivity.class, "重设登录标志。");
                    loginInfo.setReloginFlag(true);
                }

                // Prompts only when compareAppVersion returns true for the latest version; status
                // 1 offers a dialog, status 2 only shows a message.
                if (ServerAppVersion.getInstance(NewStyleDesktopActivity.this)
                        .compareAppVersion(info.getLatestVersion())) {

                    if (info.getStatus() == 1) {

                        // The server-supplied file name is joined onto the cache folder, so the
                        // next line rejects names such as "../x.apk" that resolve outside it, and
                        // the check ends there.
                        File localFile = new File(AppConstants.VERSION_CACHE_DIR + info.getFileName());
                        if (!isInsideFolder(AppConstants.VERSION_CACHE_DIR, localFile)) {
                            return;
                        }

                        // A file of the exact advertised size counts as already downloaded and is
                        // offered for install; otherwise the update button downloads it.
                        if (localFile.exists() && localFile.length() == info.getFileSize()) {

                            // 本地已有新版本安装包时的提示弹框
                            Dialog updateDlg = new AlertDialog.Builder(NewStyleDesktopActivity.this)
                                    .setTitle(getString(R.string.getNewLocalVersion))
                                    .setMessage(info.getMessage().replace("\\n", "\n"))
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    // 安装本地安装包
                                    .setPositiveButton(getString(R.string.update), (dialog, which) -> {

                                        // Hands the cached package to FileOpener.
                                        FileOpener.openFile(NewStyleDesktopActivity.this, localFile);
                                        // Both buttons save the latest version, so the choice is
                                        // recorded for this version whichever button is pressed.
                                        ServerAppVersion.getInstance(NewStyleDesktopActivity.this).saveAppVersion(info.getLatestVersion());
                                    })
                                    // 暂不更新
                                    .setNegativeButton(getString(R.string.TemporarilyNotUpdateNewVersion),
                                            (dialog, which) -> {
                                                ServerAppVersion.getInstance(NewStyleDesktopActivity.this).saveAppVersion(info.getLatestVersion());
                                                dialog.dismiss();
                                            }).create();
                            // Touching outside does not close the dialog, so one of the two
                            // buttons decides.
                            updateDlg.setCanceledOnTouchOutside(false);
                            updateDlg.show();

                        } else {

                            // 本地无安装包时的提示弹框，更新时下载
                            Dialog updateDlg = new AlertDialog.Builder(NewStyleDesktopActivity.this)
                                    .setTitle(getString(R.string.getNewVersion))
                                    .setMessage(info.getMessage())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(getString(R.string.update),
                                            (dialog, which) -> {
                                                // DownloadService gets the URL, the file name, a
                                                // string resource id and the destination folder;
                                                // saving into VERSION_CACHE_DIR lets a later check
                                                // find the file at the same path.
                                                Intent intent = new Intent(NewStyleDesktopActivity.this, DownloadService.class);
                                                intent.putExtra("url", info.getFileUrl());
                                                intent.putExtra("name", info.getFileName());
                                                intent.putExtra("id", R.string.versionUpdate);
                                                intent.putExtra("destFolder", AppConstants.VERSION_CACHE_DIR);
                                                startService(intent);
                                                ServerAppVersion.getInstance(NewStyleDesktopActivity.this).saveAppVersion(info.getLatestVersion());
                                            })
                                    .setNegativeButton(getString(R.string.TemporarilyNotUpdateNewVersion),
                                            (dialog, which) -> {
                                                ServerAppVersion.getInstance(NewStyleDesktopActivity.this).saveAppVersion(info.getLatestVersion());
                                                dialog.dismiss();
                                            }).create();
                            updateDlg.setCanceledOnTouchOutside(false);
                            updateDlg.show();
                        }
                    } else if (info.getStatus() == 2) {
                        // Status 2 only tells the user to update from the market.
                        showMessage(getString(R.string.pleaseUpdateNewVersionFromMarket));
                    }
                } else {

                    // Reached when there is no newer version to prompt for; if a relogin is
                    // needed, the user is told the configuration expired and is logged out.
                    if (loginInfo.isNeedRelogin()) {
                        showMessageResId(R.string.configExpire);
                        CalendarIconHelper.logout(NewStyleDesktopActivity.this);
                    }
                }
            }

            // Start, finish and error callbacks are empty, so a failed check shows nothing to the
            // user.
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ErrorResult error) {

            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison, and the appended
     * separator keeps sibling folders out: with base /a/cache, /a/cache2/x.apk fails the prefix
     * "/a/cache/". An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 获得消息界面在集合中的索引数。
     *
     * @return 消息界面在集合中索引数，如果集合中没有消息界面返回-1。
     */
    public final int getMsgPageIndex() {

        // Returns the first match, so the earliest message page wins.
        for (int i = 0; i < fragments.size(); i++) {

            Fragment fragment = fragments.get(i);
            if (fragment instanceof SystemMessageFragment
                    || fragment instanceof MessageFragment) {
                return i;
            }
        }

        return -1;
    }

    /**
     * First ModuleFragment or DesktopFragment in the list, or -1 when there is none.
     */
    public int getWorkPageIndex() {

        for (int i = 0; i < fragments.size(); i++) {

            Fragment fragment = fragments.get(i);
            if (fragment instanceof ModuleFragment
                    || fragment instanceof DesktopFragment) {
                return i;
            }
        }

        return -1;
    }

    /**
     * In indicator mode only positions 0 and 1 do anything, hiding the message and work circle
     * views; in tab mode the tab at position loses its badge.
     */
    public void hideBadgeCircle(int position) {
        if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
            if (position == 0) {
                View badgeMsgCircle = findViewById(R.id.badgeMsgCircle);
                badgeMsgCircle.setVisibility(View.GONE);
            } else if (position == 1) {
                View badgeWorkCircle = findViewById(R.id.badgeWorkCircle);
                badgeWorkCircle.setVisibility(View.GONE);
            }
        } else {
            tabLayout.hideMsg(position);
        }
    }

    /**
     * 处理新到达的intent，intent可以携带push数据。
     *
     * @param intent 此次调用的intent。
     */
    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is handled directly; getIntent still returns the intent that started the
        // activity.
        super.onNewIntent(intent);
        handlePushData(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views it holds.
        setContentView(R.layout.activity_newstyle_desktop);
        // Every later step uses the fields bound here, so this call comes first.
        bindViews();
        //设置ViewPager不可滑动
        viewPager.setScanScroll(false);
        //设置toolbar
        setupToolbar();
        //设置导航栏
        if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            // Hiding the container marks the special style for the later visibility checks.
            tabLayoutContainer.setVisibility(View.GONE);
            setupTabLayout();
        } else {
            tabLayoutContainer.setVisibility(View.VISIBLE);
            setupIndicators();
        }
        //ViewPager关联TabLayout
        setupViewPager();

        // Starts with the work badge hidden until updateMessageBadge sets a count.
        hideWorkBadge();
        uploadDeviceToken();
        // 延迟5000毫秒注册push并检查版本更新
        Handler handler = new Handler();
        NewStyleDesktopActivity self = this;
        // The Handler is created on the main thread, so initAfterDelay runs there five seconds
        // later.
        handler.postDelayed(() -> {
            self.initAfterDelay();
        }, 5 * 1000);

        ServiceHelper.startSyncService(this);
        //新建手势密码
        GestureInfo info = GestureInfo.getInstance(this);
        //当前是手势锁，并且用户手势密码为空就跳转到创建手势密码
        if (info.getLockType() == GestureInfo.LoginType.GesturePwd && info.getLock().equals("")) {

            // Sent only when the lock type is gesture and the stored gesture is an empty string,
            // so the user must create one.
            Intent intentCreateLock = new Intent(this, CreateGesturePasswordActivity.class);

            startActivity(intentCreateLock);
        }

        Intent intent = getIntent();
        // Launch intents are handled here, and later ones in onNewIntent.
        handlePushData(intent);
    }

    @Override
    public void onDestroy() {
        //退出时按设置删除附件缓存
        ServiceSetting setting = ServiceSetting.getInstance(this);
        // With the exit switch on, the attachment folder is deleted before the superclass
        // teardown.
        if (setting.exitAppDeleteAttSwitch) {
            FileUtility.deleteDir(AppConstants.ATTACHMENT_DIR);
        }

        super.onDestroy();
    }

    /**
     * Fragments are built first so the adapter below has pages when it is attached.
     */
    public void setupViewPager() {
        buildFragments(); // 创建 fragments 实例
        FragmentPagerAdapter viewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the stored instances by position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(viewPagerAdapter);
        //TabLayout 跟随 ViewPager 滑动
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //监听 onPageScrolled 事件
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards to onPageScrollUpdate, which blends icons and sets the title.
                onPageScrollUpdate(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The null check and the empty catch keep a page change from failing when the tab
                // layout is missing or throws.
                try {
                    if (tabLayout != null) {
                        tabLayout.setCurrentTab(position);// onPageSelected 改变tab状态
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // The limit equals the page count, so every page is kept alive while switching.
        viewPager.setOffscreenPageLimit(fragments.size());

        //根据设置决定首页是否为应用
        if (ServiceSetting.getInstance(this).wordFristSwitch) {

            // With the work-first setting on, the work page opens without animation and swiping is
            // enabled.
            int workIndex = getWorkPageIndex();
            viewPager.setCurrentItem(workIndex, false);
            viewPager.setScanScroll(true);
            if (SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
                tabLayout.setCurrentTab(workIndex);
            } else {
                // Clears every indicator before lighting the work indicator.
                resetIndicatorAlpha();
                ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
                one.setIconAlpha(1.0f);
            }
        }
    }

    /*
     * 底部导航标签实例化
     * */
    public final void setupIndicators() {

        // Indicators one, two and four are looked up here; three is fetched only when the address
        // book is shown.
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_one);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
        ChangeColorIconWithTextView four = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_four);
        // Stays 0 if the text size type matches none of the four cases.
        float size = 0;
        Setting.TextSizeType textSizeType = Setting.getInstance(this).getTextSizeType();
        if (textSizeType == Setting.TextSizeType.TextSize_Theme_Small) {
            size = getResources().getDimension(R.dimen.list_section_drawable_padding);
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Medium) {
            size = getResources().getDimension(R.dimen.XXXsmall);
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_Large) {
            size = getResources().getDimension(R.dimen.XXsmall);
        } else if (textSizeType == Setting.TextSizeType.TextSize_Theme_More_Large) {
            size = getResources().getDimension(R.dimen.Xsmall);
        }
        // ("任务")
        if (isMessagePageShown()) {

            // Without the message page, indicator one gets no listener and is not added to
            // mTabIndicators.
            one.setTextSize(size);
            one.setOnClickListener(this);
            mTabIndicators.add(one);
            one.setIconAlpha(1.0f);
        }
        //  ("应用")
        two.setTextSize(size);
        two.setOnClickListener(this);
        // The work indicator is added in every case.
        mTabIndicators.add(two);
        // ("通讯录")
        if (isAddressBookShown()) {

            // Made visible here, since it is set up only when the address book is enabled.
            ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_three);
            three.setTextSize(size);
            three.setVisibility(View.VISIBLE);
            three.setOnClickListener(this);
            mTabIndicators.add(three);
        }
        // ("我")
        four.setTextSize(size);
        four.setOnClickListener(this);
        mTabIndicators.add(four);
    }

    public final void setupTabLayout() {
        // Entries follow the page order, each with a title and a blue and a gray icon.
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> mTabEntities = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>();
        //消息
        if (isMessagePageShown()) {
            mTabEntities.add(new TabEntry(getString(R.string.new_tabTodo), R.drawable.ic_svg_desk_message_blue_36dp, R.drawable.ic_svg_desk_message_gray_36dp));
        }
        //应用
        mTabEntities.add(new TabEntry(getString(R.string.new_tabOffice), R.drawable.ic_svg_desk_work_blue_36dp, R.drawable.ic_svg_desk_work_gray_36dp));
        //通讯录
        if (isAddressBookShown()) {
            mTabEntities.add(new TabEntry(getString(R.string.new_tabAddress), R.drawable.ic_svg_desk_address_book_blue_36dp, R.drawable.ic_svg_desk_address_book_gray_36dp));
        }
        //我的
        mTabEntities.add(new TabEntry(getString(R.string.new_tabMe), R.drawable.ic_svg_desk_setting_blue_36dp, R.drawable.ic_svg_desk_setting_gray_36dp));
        // Tab data must be set before the tabs can show badges or a current tab.
        tabLayout.setTabData(mTabEntities);
        tabLayout.setVisibility(View.VISIBLE);
        //TabLayout点击切换到 ViewPager
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click moves the pager, and onPageSelected then sets the tab to the same
                // position.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public final void bindViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        viewPager = (IndexViewPager) findViewById(R.id.id_viewpager);
        tabLayout = (CommonTabLayout) findViewById(R.id.deskTabLayout);
        tabLayoutContainer = (LinearLayout) findViewById(R.id.loTabLayout);
    }

    /**
     * 判断地址簿是否显示。
     *
     * @return 判断地址簿是否显示。
     */
    public final boolean isAddressBookShown() {

        // Reads the "ShowCmpAddrBook" record; no record means the address book is hidden.
        DeskTopShowInfo deskTopShowInfo = DeskTopShowInfo.getDeskTopShowInfo(this,
                "ShowCmpAddrBook");
        return deskTopShowInfo != null && deskTopShowInfo.isShowStates();
    }

    /**
     * 判断消息页面是否显示。
     *
     * @return 判断消息页面是否显示。
     */
    public final boolean isMessagePageShown() {

        String messagePageID = "客户端是否显示消息页面";
        // Value of this setting key; an empty value or "1" means shown, and any other value hides
        // the message page.
        String curMessagePageID = SettingsCache.Companion.getInstance().getSettingValue(this, messagePageID);
        // 如果是空则默认为显示消息页
        return curMessagePageID.equals("") || curMessagePageID.equals("1");
    }

    public final void resetIndicatorAlpha() {
        for (int i = 0; i < mTabIndicators.size(); i++) {
            // Alpha 0 marks every icon as unselected before one is lit.
            mTabIndicators.get(i).setIconAlpha(0); // 所有标签图标置为未选中
        }
    }

    @Override
    public void onClick(View v) {

        // Clears all indicators so only the clicked one ends up lit.
        resetIndicatorAlpha();

        switch (v.getId()) {
            case R.id.id_indicator_one:
                // The first indicator maps to page 0, where swiping stays off.
                mTabIndicators.get(0).setIconAlpha(1.0f);
                viewPager.setCurrentItem(0, false);
                viewPager.setScanScroll(false);
                break;

            case R.id.id_indicator_two:
                ((ChangeColorIconWithTextView) v).setIconAlpha(1.0f);
                // Jumps to the work page wherever it sits in the list.
                viewPager.setCurrentItem(getWorkPageIndex(), false);
                viewPager.setScanScroll(true);
                break;

            case R.id.id_indicator_three:
                ((ChangeColorIconWithTextView) v).setIconAlpha(1.0f);
                // Treats the address book as the page right after the work page. Example: message
                // at 0 and work at 1 gives page 2.
                viewPager.setCurrentItem(getWorkPageIndex() + 1, false);
                viewPager.setScanScroll(true);
                break;

            case R.id.id_indicator_four:
                // Lights the last indicator and jumps to page 3, the fourth page.
                mTabIndicators.get(mTabIndicators.size() - 1).setIconAlpha(1.0f);
                viewPager.setCurrentItem(3, false);
                viewPager.setScanScroll(true);
                break;
        }
    }

    // viewPager滑动监听，设置标题
    public final void onPageScrollUpdate(int position, float positionOffset, int positionOffsetPixels) {
        // Between two indicators it blends both icons. Example: position 0 with offset 0.3 gives
        // alpha 0.7 on the left and 0.3 on the right.
        if (positionOffset > 0 && tabLayoutContainer.getVisibility() == View.VISIBLE) {

            // 根据滑动百分比动态改变相邻两个 tab 的icon
            ChangeColorIconWithTextView left = mTabIndicators.get(position);
            ChangeColorIconWithTextView right = mTabIndicators.get(position + 1);
            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }

        // Titles are rebuilt on every scroll event from the same two checks, so
        // titles.get(position) follows the tab order.
        List<Integer> titles = new ArrayList<>();
        if (isMessagePageShown()) {
            titles.add(R.string.new_tabTodo);
        }

        titles.add(R.string.new_tabOffice);
        if (isAddressBookShown()) {
            titles.add(R.string.new_tabAddress);
        }

        titles.add(R.string.new_tabMe);
        titleText.setText(titles.get(position)); // 动态改变顶部标题

        //停在第一页时禁止ViewPager滑动
        if (position == 0 && positionOffset == 0) {
            // Swiping is off only when settled exactly on the first page, and on everywhere else.
            viewPager.setScanScroll(false);
        } else {
            viewPager.setScanScroll(true);
        }
    }

    /**
     * 注册push通道。
     *
     */
    public final void registerPushChannel() {

        // User and channel ids come from stored login info; an empty channel skips registration.
        String userId = LoginInfo.getInstance(this).getBpushUserId();
        String channelId = LoginInfo.getInstance(this).getBpushChannelId();
        if (StringUtils.isEmpty(channelId)) {
            return;
        }

        // Sent with no callback, so the result is not checked.
        Utility.sendRequest(this, new BindPushChannelRequest(userId, channelId, "2"), null);
    }

    /**
     * 将角标显示为不带数字的圆点。
     *
     * @param position 需要显示圆点的tab角标的位置。
     */
    public void showBadgeCircle(int position) {
        // Indicator mode shows only the message or work circle view matching position; tab mode
        // turns the tab's MsgView into an empty dot.
        if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
            if (position == getMsgPageIndex()) {
                View badgeMsgCircle = findViewById(R.id.badgeMsgCircle);
                badgeMsgCircle.setVisibility(View.VISIBLE);
            } else if (position == getWorkPageIndex()) {
                View badgeWorkCircle = findViewById(R.id.badgeWorkCircle);
                badgeWorkCircle.setVisibility(View.VISIBLE);
            }
        } else {
            MsgView rtv = tabLayout.getMsgView(position);
            RelativeLayout.LayoutParams buble_params = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
            DisplayMetrics dm = rtv.getResources().getDisplayMetrics();
            rtv.setVisibility(View.VISIBLE);
            //default
            rtv.setStrokeWidth(0);
            rtv.setText("");
            // Sizes are in dp times density. Example: density 3 gives a 36-pixel dot, an 18-pixel
            // top margin and a -18 left margin.
            buble_params.topMargin = (int) (6 * dm.density);
            buble_params.leftMargin = -(int) (6 * dm.density);
            buble_params.width = (int) (12 * dm.density);
            buble_params.height = (int) (12 * dm.density);
            rtv.setLayoutParams(buble_params);
        }
    }

    public final void setupToolbar() {
        // Toolbar id comes from another module's R class.
        Toolbar toolbar = findViewById(com.valdavo.m2.db.R.id.toolbar);
        // Empty title leaves titleText as the only visible title.
        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(null);// 去掉返回按钮
        setSupportActionBar(toolbar);// 设置支持ActionBar
        // Guards the calls for when no action bar is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public final void hideWorkBadge() {
        // Hides the work badge view.
        BadgeView badgeWork = (BadgeView) findViewById(R.id.badgeWork);
        badgeWork.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. Example: a press 1500 ms after the hint exits,
        // while one 2500 ms later shows the hint again and resets mTime.
        if (System.currentTimeMillis() - mTime > 2000) {
            showMessage("再按一次退出程序");
            mTime = System.currentTimeMillis();
        } else {
            Utility.exitApp(this);
        }
    }
}
