/*
 * Decides at start-up where the user goes next: the login screen, the desktop, or a gesture-unlock
 * screen, based on stored login and gesture state. onCreate and onNewIntent call routeByState
 * directly. setupPages can instead show a five-page ViewPager, where the last page's button, or
 * coming to rest on that last page, runs the same routing. A per-versionCode flag in the "start"
 * preferences is written by markLaunched and read by isFirstLaunch, and routeByState uses it to
 * clear the saved token once per app version before checking it.
 */
package hf.iOffice.module.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.StringUtils;

import app.ui.lists.PagerViewsAdapter;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.widget.gestureLock.GestureType;
import hf.iOffice.widget.gestureLock.UnlockGesturePasswordActivity;

import java.util.ArrayList;
import java.util.List;

public class FristStartActivity extends BaseActivity {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static FristStartActivity instance;
    /**
     * Filled by setupPages; each call appends five more views, so calling it twice would give the
     * pager ten pages.
     */
    public List<View> pages = new ArrayList<View>();

    private void onLoginButtonClick(View v) {
        routeByState(true);
    }

    public final void setupPages() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.start_viewpager);
        // Because a non-null root is passed, inflate attaches the layout to that new LinearLayout
        // and returns the LinearLayout, so each page is a fresh wrapper holding its layout.
        View v1 = LayoutInflater.from(this).inflate(R.layout.frist_start_fragment1, new LinearLayout(this));
        View v2 = LayoutInflater.from(this).inflate(R.layout.frist_start_fragment2, new LinearLayout(this));
        View v3 = LayoutInflater.from(this).inflate(R.layout.frist_start_fragment3, new LinearLayout(this));
        View v4 = LayoutInflater.from(this).inflate(R.layout.frist_start_fragment4, new LinearLayout(this));
        View v5 = LayoutInflater.from(this).inflate(R.layout.frist_start_fragment5, new LinearLayout(this));
        // Only the fifth page carries a login button; the first four are display-only.
        Button btnLogin = v5.findViewById(R.id.btnGotoLogin);
        btnLogin.setOnClickListener(v -> onLoginButtonClick(v));
        pages.add(v1);pages.add(v2);pages.add(v3);pages.add(v4);pages.add(v5);
        viewPager.setAdapter(new PagerViewsAdapter(pages));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener(viewPager));
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Reset to false on each DRAGGING and set to true on SETTLING, so it records whether the
         * latest drag ended with the pager animating.
         */
        public boolean userdraged = false;
        public ViewPager pager;
        public PageChangeListener(ViewPager viewPager) {
            this.pager = viewPager;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // Example: a drag released so the pager animates onto page 5 goes DRAGGING (false),
            // SETTLING (true), IDLE, so nothing routes; routing happens only when IDLE on the last
            // page follows a DRAGGING with no SETTLING after it.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // leaving the last page only when it was not reached by a fling
                    if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1 && !userdraged) {
                        FristStartActivity.routeFromPager(FristStartActivity.this, true);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    userdraged = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    userdraged = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Returns true only after markLaunched has stored false for the current versionCode; a missing
     * key defaults to true, so before that it returns false. If the package lookup fails, the key
     * is "0".
     */
    public final boolean isFirstLaunch(){
        boolean rlt = false;
        int code = 0;
        SharedPreferences sp = getSharedPreferences("start", 0);
        try {
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rlt = sp.getBoolean(code + "", true);
        return !rlt;
    }

    public final void markLaunched() {
        int code = 0;
        try {
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so an isFirstLaunch call right after this returns true.
        SharedPreferences sp = getSharedPreferences("start", 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(code + "", false);
        ed.commit();
    }

    public static void routeFromPager(FristStartActivity activity, boolean couldAnim) {
        activity.routeByState(couldAnim);
    }

    public final void routeByState(boolean couldAnim) {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // On the first routing for a given versionCode the saved token is cleared, which sends the
        // user to the login screen unless a later branch finds a token; the flag is then set so
        // this happens once per version.
        if (!isFirstLaunch()) {loginInfo.clearTokenId();markLaunched();}
        if (loginInfo.isNeedRelogin()) {navigateTo(LoginActivity.class);finish();return;}
        GestureInfo gestureInfo = GestureInfo.getInstance(this);
        boolean hasTokenId = !StringUtils.isEmpty(loginInfo.getTokenId());
        switch (gestureInfo.getLockType()) {
            case NoPwd:
                // With no lock, the desktop opens only when a token exists and the webservice
                // version is below 30000; otherwise control falls through to the login screen.
                if (hasTokenId && loginInfo.getWebserviceVersion() < 30000) {
                    SDKManager.Companion.getInstance2().initOnce();
                    Navigator.openDesktop(this);
                    finish();
                    return;
                }
                break;
            case GesturePwd:
                // This path does not finish the activity, unlike the other routes, so it stays
                // under the unlock screen.
                if (!StringUtils.isEmpty(gestureInfo.getLock()) && hasTokenId) {
                    SDKManager.Companion.getInstance2().initOnce();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(getApplicationContext(),
                            UnlockGesturePasswordActivity.class);
                    intent.putExtra("gesturepwd", GestureType.GESTURE_TO_DESKTOP);
                    startActivity(intent);
                    return;
                }
                break;
            default:
                break;
        }
        // Fallback for every case not handled above; the slide animation runs only when couldAnim
        // is true, which the pager and button pass and the lifecycle callbacks do not.
        navigateTo(LoginActivity.class);finish();
        if (couldAnim) overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        routeByState(false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Routing runs before the superclass handles the new intent.
        routeByState(false);
        super.onNewIntent(intent);
    }

}
