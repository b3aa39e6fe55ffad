/*
 * Tests the flow-proxy screens against an in-process OaServer. The first test opens
 * SylaBexActivity from the settings list, picks an agent through the single-choice employee
 * picker, sets the period and saves. It then checks the SylaBexInfos row and the values shown when
 * the screen is opened again. The second test drives the module, kind and flow spinners on
 * SylaBexAddFlowActivity, and checks which scope the saved SylaBexFlows row records.
 */
package hf.iOffice.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Map;

import hf.iOffice.AppTestSupport;
import hf.iOffice.deprecated.v65.activity.SettingListActivity;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import oaserver.Store;

/** From the settings list, a flow proxy is chosen (by the 添加 beside the agent's row) for a period and saved; the proxy screen shows it when opened again. */
@RunWith(RobolectricTestRunner.class)
public class SylaBexActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        assertEquals(2, AppTestSupport.logIn(app, "zhangwei", "zw123456"));
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * Opens the proxy screen the way a user does, through the settings list's txtProxy entry, and
     * asserts the target class on the way.
     */
    private SylaBexActivity openProxyScreen() {
        SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        settings.findViewById(R.id.txtProxy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SylaBexActivity.class.getName(), next.getComponent().getClassName());
        SylaBexActivity proxy = Robolectric.buildActivity(SylaBexActivity.class, next).setup().get();
        // The screen counts as loaded once pbLoading is no longer VISIBLE; the reopening check
        // depends on this wait.
        AppTestSupport.waitFor(() -> proxy.findViewById(R.id.pbLoading).getVisibility() != android.view.View.VISIBLE);
        return proxy;
    }

    @Test
    public void aProxyChosenForAPeriodIsSavedAndShownAgain() {
        SylaBexActivity proxy = openProxyScreen();
        // The agent row is taken as the parent of the agent name view, so the search for 添加 below
        // is confined to that row.
        android.view.View agentRow = (android.view.View) proxy.findViewById(R.id.btnSylaBexObject).getParent();
        android.view.View add = hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.viewWithText(agentRow, "添加");
        AppTestSupport.tapShown(proxy, add);
        ShadowActivity.IntentForResult pick = shadowOf(proxy).getNextStartedActivityForResult();
        // The picker must be opened in single-choice mode through the bSingle extra.
        assertTrue(pick.intent.getBooleanExtra("bSingle", false));
        ArrayList<SelEmpEntity> chosen = new ArrayList<>();
        chosen.add(new SelEmpEntity(3, "李娜"));
        // The picker's result is fed back with result code 1 and one SelEmpEntity for employee 3.
        shadowOf(proxy).receiveResult(pick.intent, 1, new Intent().putExtra("SelEmpEntities", chosen));
        assertEquals("李娜", ((TextView) proxy.findViewById(R.id.btnSylaBexObject)).getText().toString());
        ((TextView) proxy.findViewById(R.id.btnFromTimePart)).setText("2026-12-16");
        ((TextView) proxy.findViewById(R.id.btnToTimePart)).setText("2026-12-20");

        shadowOf(proxy).clickMenuItem(R.id.action_confirm);
        AppTestSupport.waitFor(() -> server.store.first("SylaBexInfos", Store.eq("EmpId", 2)) != null);
        Map<String, Object> saved = server.store.first("SylaBexInfos", Store.eq("EmpId", 2));
        // AgentID 3 matches the chosen entity, and TDate keeps the end date exactly as it was
        // typed.
        assertEquals(3, Store.intOf(saved.get("AgentID")));
        assertEquals("2026-12-20", saved.get("TDate"));

        // A second screen is opened from the settings, so the agent and dates shown come from the
        // server and not from the first screen.
        SylaBexActivity again = openProxyScreen();
        AppTestSupport.waitFor(() -> "李娜".equals(((TextView) again.findViewById(R.id.btnSylaBexObject)).getText().toString()));
        assertEquals("2026-12-16", ((TextView) again.findViewById(R.id.btnFromTimePart)).getText().toString());
    }

    /** A flow picked after the kind (which clears the module) leaves the kind as the proxy's scope when saved. */
    @Test
    public void aFlowPickedAfterTheKindSavesTheKindsProxy() {
        SylaBexAddFlowActivity add = Robolectric.buildActivity(SylaBexAddFlowActivity.class, new Intent(app, SylaBexAddFlowActivity.class)).setup().get();
        Spinner mods = add.findViewById(R.id.spSelectMod);
        Spinner kinds = add.findViewById(R.id.spSelectKind);
        Spinner flows = add.findViewById(R.id.spSelectFlowName);
        // Both the module and the kind spinners must have loaded options beyond position 0 before
        // any selection is made.
        AppTestSupport.waitFor(() -> mods.getCount() > 1 && kinds.getCount() > 1);
        mods.setSelection(1);
        // Choosing a module loads its flows, so the test waits for the flow spinner to fill.
        AppTestSupport.waitFor(() -> flows.getCount() > 1);
        kinds.setSelection(1);
        // Choosing a kind after the module sets selectedKind to 1 and resets selectedMod to 0.
        AppTestSupport.waitFor(() -> add.selectedKind == 1 && add.selectedMod == 0);
        flows.setSelection(1);
        AppTestSupport.waitFor(() -> add.selectedFlow == 1);
        add.findViewById(R.id.ivAddAgentName).performClick();
        ArrayList<SelEmpEntity> chosen = new ArrayList<>();
        chosen.add(new SelEmpEntity(3, "李娜"));
        // The employee picker's intent is answered directly with employee 3 as the agent.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("SelEmpEntities", chosen));

        shadowOf(add).clickMenuItem(R.id.action_confirm);
        AppTestSupport.waitFor(add::isFinishing);
        Map<String, Object> saved = server.store.first("SylaBexFlows", Store.eq("EmpId", 2));
        // The saved KindID is that of kindList entry 0, though the spinner was set to position 1.
        assertEquals(add.kindList.get(0).getKindId(), Store.intOf(saved.get("KindID")));
        // FlowID is saved as 0 even though a flow was selected, so the proxy covers the whole
        // kind.
        assertEquals(0, Store.intOf(saved.get("FlowID")));
    }
}
