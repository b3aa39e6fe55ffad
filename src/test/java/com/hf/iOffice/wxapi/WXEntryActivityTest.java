/*
 * Checks through Robolectric's package manager that the WeChat callback activity is declared under
 * the app's package and can be started from outside, then builds it from a WeChat-style intent and
 * expects it to be finishing once set up.
 */
package com.hf.iOffice.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat returns from a share by starting the app's wxapi.WXEntryActivity, which closes and leaves the user where the share began. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsReturnClosesTheCallbackScreen() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The class name is built from the runtime package name, so the check follows whatever
        // application id the test build uses.
        ComponentName entry = new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        ActivityInfo info = app.getPackageManager().getActivityInfo(entry, 0);
        // WeChat runs in its own process, so it can start only an activity that the manifest
        // exports.
        assertTrue(info.exported);

        Intent fromWeChat = new Intent().setComponent(entry).putExtra("_wxapi_command_type", 2);
        assertNotNull(app.getPackageManager().resolveActivity(fromWeChat, 0));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(activity.isFinishing());
    }
}
