/*
 * Runs the driver side of car dispatch against a local OaServer, with AMap's location service
 * bound in-process. A dispatched trip is started from the car-out list. The navigation page's
 * callback is then driven by hand to start and stop LocationService, and network fixes are
 * delivered until the server holds them. The test then logs in as admin and reads the driver's
 * position through the console. The other test checks that failed fixes never produce
 * zero-latitude rows for the driver.
 */
package com.valdavo.m2.module.carmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.APSService;
import com.amap.api.navi.AmapNaviPage;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.carManage.activity.SendCarActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest;
import hf.iOffice.module.flow.v3.activity.FlowListActivityTest;
import hf.iOffice.module.flow.v3.activity.HrcarAppFlowActivityTest;
import hf.iOffice.service.LocationService;
import driver.DriverLocationViewModel;
import com.valdavo.m2.module.punchin.activity.PunchTheClockActivityTest;
import oaserver.OaServer;
import oaserver.Store;

/** The driver starts a dispatched trip from 出车登记; once navigation starts, his device's locations reach the server (SaveCarLocations), and the car manager's 司机位置 shows him there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CarOutListActivityTest {
    private OaServer server;
    private Application app;
    /**
     * Held so that tearDown can destroy a service a test left running. It is null when there is
     * none.
     */
    private ServiceController<LocationService> service;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
        // AMap's location service (APSService) runs in the app's process, as on a device; Robolectric binds a service only when told which.
        Intent aps = new Intent(app, APSService.class);
        // Robolectric answers bindService for this component with the binder of a freshly created
        // APSService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, APSService.class),
                Robolectric.buildService(APSService.class, aps).create().get().onBind(aps));
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Depth-first search for the first EditText in a view tree, returning null when there is none.
     * The loop's test also covers leaf views, which run no iterations.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedLocationIsNotSentAsTheDriversPosition() throws InterruptedException {
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "wangqiang", "wq123456");
        // Keeps the stored session fields and sets the current time and a true last flag, the same
        // save the trip test makes for the driver.
        LoginInfo info = LoginInfo.getInstance(app);
        info.save(app, info.getTokenId(), info.getEmpId(), info.getLoginId(), info.getEmpName(), info.getWebserviceVersion(),
                System.currentTimeMillis(), false, "wq123456", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Starts LocationService for document 9 through the routed service interface, and the
        // started intent is then turned into a running service.
        ARouter.getInstance().navigation(com.valdavo.m2.common.service.LocationService.class).locateDocument(9);
        service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // AMap answers with a failed location (error 13, at 0,0: its network is not reached here and the device reports no
        // fix); that is no position of the driver. The upload runs every 20 s.
        for (int second = 0; second < 25; second++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(1000);
        }
        AppTestSupport.waitFor(() -> true);
        // The driver's rows are fetched only to print them in the assertion message.
        List<Map<String, Object>> sent = server.store.select("CarLocations", Store.eq("EmpId", 4));
        // Counts EmpId 4 rows whose latitude is exactly 0. Any such row means a failed fix was
        // uploaded.
        assertEquals(String.valueOf(sent), 0, server.store.count("CarLocations", Store.eq("EmpId", 4).and(l -> Double.parseDouble(String.valueOf(l.get("Latitude"))) == 0)));
    }

    @Test
    public void theDriversLocationsAreSentOnceHisTripStarts() {
        // doc is the map whose DocID and Form fields the trip is checked against below.
        Map<String, Object> doc = SendCarActivityTest.requested(server, app);
        SendCarActivityTest.dispatched(app);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "wangqiang", "wq123456");
        // LoginActivity keeps the log-in answer's IsDriver (王强 is a driver); the shared log-in helper keeps false.
        LoginInfo info = LoginInfo.getInstance(app);
        info.save(app, info.getTokenId(), info.getEmpId(), info.getLoginId(), info.getEmpName(), info.getWebserviceVersion(),
                System.currentTimeMillis(), false, "wq123456", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        ARouter.getInstance().build("/carManage/index").navigation();
        CarMenuActivity menu = Robolectric.buildActivity(CarMenuActivity.class, HrcarAppFlowActivityTest.nextStarted(app, CarMenuActivity.class)).setup().get();
        // clickText taps an item by its label, and each next screen is built from the intent its
        // predecessor started.
        FlowFeeLoanAddUpActivityTest.clickText(menu, "出车登记");
        CarOutListActivity carOut = Robolectric.buildActivity(CarOutListActivity.class, HrcarAppFlowActivityTest.nextStarted(app, CarOutListActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(carOut, "开始出车");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The starting odometer reading goes into the first edit field of the confirm dialog, and
        // the positive button then sends it.
        editText(confirm.getWindow().getDecorView()).setText("1200");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int docId = Store.intOf(doc.get("DocID"));
        @SuppressWarnings("unchecked")
        Map<String, Object> form = (Map<String, Object>) doc.get("Form");
        // Polls the document's Form until BeginKm is set, then checks that it holds the entered
        // 1200 within 0.001.
        AppTestSupport.waitFor(() -> form.get("BeginKm") != null);
        assertEquals(1200.0, Double.parseDouble(String.valueOf(form.get("BeginKm"))), 0.001);

        // AMap's route page cannot open here (AMapNavi needs its native navigation engine); as the page does when the
        // driver starts navigating, the trip's callback that showRouteActivity keeps is told so.
        AmapNaviPage.getInstance().getCallback().onStartNavi(1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The docId extra ties every uploaded point to this trip's document. The extra falls back
        // to 0 when absent.
        assertEquals(docId, started.getIntExtra("docId", 0));
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        // (Within one test JVM AMap may first give an earlier test's fix from its cache, so the rows are looked for by place.)
        java.util.function.Predicate<Map<String, Object>> atTheFix = l -> Math.abs(Double.parseDouble(String.valueOf(l.get("Latitude"))) - 31.1979) < 0.01
                && Math.abs(Double.parseDouble(String.valueOf(l.get("Longitude"))) - 121.3363) < 0.01;
        // Network-provider fixes at that point are delivered until the server holds at least one
        // matching row for the document.
        PunchTheClockActivityTest.deliverFixes(LocationManager.NETWORK_PROVIDER, 31.1979, 121.3363,
                () -> server.store.count("CarLocations", Store.eq("DocId", docId).and(atTheFix)) > 0);
        // Every row stored for the document, whatever its place, must carry EmpId 4.
        for (Map<String, Object> location : server.store.select("CarLocations", Store.eq("DocId", docId))) {
            assertEquals(4, Store.intOf(location.get("EmpId")));
        }

        // Leaving the navigation page at the destination stops the service; its last point (Flag 3, stop) is sent too.
        AmapNaviPage.getInstance().getCallback().onExitPage(2);
        // Exiting the page must stop LocationService, which the shadow records. The service is
        // then destroyed by hand and cleared so that tearDown does not destroy it twice.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        // After the service is gone, exactly one stop row at the fix must arrive.
        AppTestSupport.waitFor(() -> server.store.count("CarLocations", Store.eq("DocId", docId).and(Store.eq("Flag", 3)).and(atTheFix)) == 1);

        // The car manager's 司机位置 shows the driver at his last point.
        double latitude = Double.parseDouble(String.valueOf(server.store.first("CarLocations", Store.eq("DocId", docId).and(Store.eq("Flag", 3))).get("Latitude")));
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "admin", "admin123");
        ARouter.getInstance().build("/carManage/index").navigation();
        CarMenuActivity console = Robolectric.buildActivity(CarMenuActivity.class, HrcarAppFlowActivityTest.nextStarted(app, CarMenuActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(console, "司机位置");
        DriverListActivity drivers = Robolectric.buildActivity(DriverListActivity.class, FlowListActivityTest.nextStarted(console, DriverListActivity.class)).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(drivers, "王强");
        ActivityController<DriverLocationActivity> where = Robolectric.buildActivity(DriverLocationActivity.class,
                FlowListActivityTest.nextStarted(drivers, DriverLocationActivity.class)).setup();
        // A ViewModelProvider on the same activity returns the model instance the activity uses,
        // so its driver location is the one the screen loaded.
        DriverLocationViewModel model = new ViewModelProvider(where.get()).get(DriverLocationViewModel.class);
        AppTestSupport.waitFor(() -> model.getDriverLocation().get() != null);
        where.pause();
        assertEquals("王强", model.getDriverLocation().get().getName());
        // Besides the name, the latitude must match the stored stop row within 1e-6 degrees.
        assertEquals(latitude, model.getDriverLocation().get().getLatitude(), 0.000001);
    }
}
