package hf.iOffice.deprecated.v65.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.widget.ExtWebView;
import oaserver.OaServer;

/**
 * On a server below version 66 a UDF flow (modCode udf…) opens in UdfActivity, whose form tab is the server's
 * udf/index page for the document and the user's open step; filling and submitting that page runs in its script,
 * which needs a browser engine that Robolectric does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class UdfActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.server.put("WebserviceVersion", 65);
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aUdfFlowOpensItsFormPage() {
        FlowListActivityTest.submitted(server, 1, 3, "李娜", 101, "物品领用", "udfgoods", "领用笔记本电脑");
        Intent intent = Navigator.buildFlowDetailIntent(app, 1, 0, "udfgoods", false, "");
        assertEquals(UdfActivity.class.getName(), intent.getComponent().getClassName());
        UdfActivity udf = Robolectric.buildActivity(UdfActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> udf.udfFragment != null && udf.udfFragment.webView != null
                && shadowOf((WebView) udf.udfFragment.webView).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) udf.udfFragment.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/udf/index?docvalue=1&docstepid=101&docid=1&empid=2&flowid=101&"));
    }

    /** A form page wider than its view but no taller keeps a sideways swipe from the view's parent, to scroll the page. */
    @Test
    public void aFormPageWiderButNoTallerThanItsViewKeepsSidewaysSwipes() {
        Boolean[] parentKeptOut = {null};
        FrameLayout parent = new FrameLayout(app) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                parentKeptOut[0] = disallowIntercept;
            }
        };
        ExtWebView page = new ExtWebView(app) {
            @Override
            protected int computeHorizontalScrollRange() {
                return getWidth() + 400;
            }

            @Override
            protected int computeVerticalScrollRange() {
                return getHeight();
            }
        };
        parent.addView(page);
        page.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(true, parentKeptOut[0]);
    }
}
