/*
 * Checks the background DataSynchronizationService against a local OaServer after a login. One
 * test opens the desktop from LoginActivity and takes the service intent it started. It runs the
 * service and waits until its executor has finished every task, then reads an employee from the
 * local database. The other test points the app at a port with nothing listening and runs the
 * service. It then checks that both stored sync times stay as they were.
 */
package hf.iOffice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hf.iOffice.AppTestSupport;
import hf.iOffice.db.sharepreference.UpdateDateInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.module.login.activity.LoginActivity;
import oaserver.OaServer;

/** Opening the desktop starts the background sync, which fills the local employee table from the server. */
@RunWith(RobolectricTestRunner.class)
public class DataSynchronizationServiceTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void theDesktopStartsTheSyncOfEmployees() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Navigator.openDesktop(login);
        // Robolectric only records started services, so the intent is taken from the login
        // screen's shadow. The service is built from it by hand.
        Intent sync = shadowOf(login).getNextStartedService();
        assertNotNull(sync);
        assertEquals(DataSynchronizationService.class.getName(), sync.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        DataSynchronizationService service = Robolectric.buildService(DataSynchronizationService.class, sync).create().startCommand(0, 1).get();
        // The wait ends when the executor's completed count equals its task count, that is, when
        // no submitted task is still queued or running.
        AppTestSupport.waitFor(() -> service.executor.getCompletedTaskCount() == service.executor.getTaskCount());
        // Employee 3 is read from the local table, so this passes only if the sync has written it
        // there.
        assertEquals("李娜", com.valdavo.m2.db.sqlite.model.EmpInfo.getEmpInfo(app, 3).getName());
    }

    /** An update that does not reach the server keeps the last sync's times, so the next one asks for the same changes. */
    @Test
    public void anUpdateThatFailsKeepsTheLastSyncTimes() throws java.io.IOException {
        // Both times are set to a known value first, so the assertions can show they were not
        // moved by the failed run.
        UpdateDateInfo.update(app, UpdateDateInfo.PRE_EMP_INFOS, "2026-12-01 08:00:00");
        UpdateDateInfo.update(app, UpdateDateInfo.PRE_BRANCHES_INFOS, "2026-12-01 08:00:00");
        int closed;
        // Binding to port 0 gets a free port. Closing the socket at the end of try leaves nothing
        // listening there, so every request from the app is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AppTestSupport.pointAppAt(app, closed);
        DataSynchronizationService service = Robolectric.buildService(DataSynchronizationService.class).create().startCommand(0, 1).get();
        AppTestSupport.waitFor(() -> service.executor.getCompletedTaskCount() == service.executor.getTaskCount());
        // The times equal the values set above, so the next sync asks again from the same point.
        assertEquals("2026-12-01 08:00:00", UpdateDateInfo.getEmpInfosUpdateTime(app));
        assertEquals("2026-12-01 08:00:00", UpdateDateInfo.getBranchesInfosUpdateTime(app));
    }
}
