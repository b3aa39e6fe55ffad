/*
 * Tests adding an associated server on ServerAssociateActivity. The list starts with one entry,
 * and the add dialog's two fields give the new address and note. After confirming, the entry is
 * appended as item 1, while the selected server stays the test server. Leaving by the home button
 * finishes the screen without raising another dialog.
 */
package hf.iOffice.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.ServerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hf.iOffice.AppTestSupport;
import oaserver.OaServer;

/** Further servers are associated with the selected one on ServerAssociateActivity. */
@RunWith(RobolectricTestRunner.class)
public class ServerAssociateActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void anAssociatedServerIsListedUnderTheSelectedOne() {
        // The screen needs no intent extras; its list comes from the server information set up by
        // pointAppAt.
        ServerAssociateActivity activity = Robolectric.buildActivity(ServerAssociateActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv);
        // Only one server, the one the app points at, is listed at first.
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPwd)).setText("oa2.example.com:8080");
        ((EditText) dialog.findViewById(R.id.txtDyPwd)).setText("分院");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the list adapter's refresh run before the count is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(2, list.getAdapter().getCount());
        // The new server is appended after the existing one, so it is item 1.
        assertEquals("oa2.example.com:8080", ((ServerInfo) list.getAdapter().getItem(1)).getServerAddr());
        assertEquals("分院", ((ServerInfo) list.getAdapter().getItem(1)).getNote());
        // Adding an associated server leaves the selection on the test server's loopback address
        // and port.
        assertEquals("127.0.0.1:" + server.port(), ServerInfo.getSelectedServerAddr(app).getServerAddr());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The latest dialog is still the add dialog, so going home shows no prompt of its own.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
