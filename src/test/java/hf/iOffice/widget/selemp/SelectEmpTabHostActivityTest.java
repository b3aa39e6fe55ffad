/*
 * Tests the employee picker under Robolectric against a local OaServer. Each test logs in and runs
 * the start-up sync so the local staff table is filled. It then routes to the picker through
 * ARouter from a bare FragmentActivity and builds the picker from the intent that caller recorded.
 * Robolectric does not launch started activities, so every picker is built by hand, and its result
 * code and intent are read from its shadow. Legacy-style tests tick a row on page 3, the staff
 * tab. Style-3 tests change the server's login setting, log in again, and walk branch, department
 * and person by clicking texts.
 */
package hf.iOffice.widget.selemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.AppStartupHelper;
import hf.iOffice.helper.SDKManager;
import hf.iOffice.service.DataSynchronizationService;
import oaserver.OaServer;

/** The people picker (ARouter /app/widget/selectEmp, as the mail and message screens open it) lists the synced staff; a chosen person goes back to the caller (client style 3: the v3 picker lists branches, departments and their people to tick, and 提交 gives the ticked back). */
@RunWith(RobolectricTestRunner.class)
public class SelectEmpTabHostActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        // Unlike the gesture tests, the returned value is not checked here.
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    /** The desktop's start-up sync fills the local staff table the picker reads. */
    private void syncStaff(FragmentActivity desktop) {
        // initialize only asks for DataSynchronizationService to start. Robolectric records that
        // request without running it, so the next line fetches the intent and the service is built
        // and started by hand.
        AppStartupHelper.INSTANCE.initialize(desktop);
        Intent sync = shadowOf(desktop).getNextStartedService();
        // Flags 0 and start id 1, as for a first start.
        DataSynchronizationService service = Robolectric.buildService(DataSynchronizationService.class, sync).create().startCommand(0, 1).get();
        // Waits until the service's ThreadPoolExecutor has completed as many tasks as were
        // submitted, meaning the sync queue has drained.
        AppTestSupport.waitFor(() -> service.executor.getCompletedTaskCount() == service.executor.getTaskCount());
    }

    @Test
    public void aPersonChosenFromTheStaffListGoesBackToTheCaller() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        syncStaff(caller);
        // An empty SelEmpEntities list means nobody is preselected. ReturnType 1 and request code
        // 1 match what the mail and message screens pass.
        ARouter.getInstance().build("/app/widget/selectEmp").withSerializable("SelEmpEntities", new ArrayList<SelEmpEntity>())
                .withInt("ReturnType", 1).navigation(caller, 1);
        // navigation calls startActivityForResult on the caller, so the picker's intent is taken
        // from the caller's shadow.
        ShadowActivity.IntentForResult open = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SelectEmpTabHostActivity.class.getName(), open.intent.getComponent().getClassName());
        SelectEmpTabHostActivity picker = Robolectric.buildActivity(SelectEmpTabHostActivity.class, open.intent).setup().get();

        // Page 3 is switched to before empTab is read, since the staff list lives on that page.
        picker.legacyFragment.viewPager.setCurrentItem(3);
        SelectEmpListFragment staff = picker.legacyFragment.empTab;
        try {
            // On a timeout, the error is rethrown with describe(picker) as its message so the
            // screen's state appears in the failure.
            AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker.getWindow().getDecorView()).contains("李娜"));
        } catch (AssertionError e) {
            throw new AssertionError(AppTestSupport.describe(picker), e);
        }
        // The loop keeps the last matching row. If the name is absent, row stays -1 and the
        // getView call below fails.
        int row = -1;
        for (int i = 0; i < staff.selectedEmps.size(); i++) {
            if ("李娜".equals(staff.selectedEmps.get(i).getName())) {
                row = i;
            }
        }
        ListView list = staff.listView;
        // A fresh row view is built from the adapter for the chosen position, so the click does
        // not depend on which rows are laid out.
        View rowView = list.getAdapter().getView(row, null, list);
        // Position and id are both passed as the row index.
        list.performItemClick(rowView, row, row);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "确定");

        assertTrue(picker.isFinishing());
        // The picker answers with 1 (Activity.RESULT_FIRST_USER) rather than RESULT_OK (-1).
        assertEquals(1, shadowOf(picker).getResultCode());
        ArrayList<SelEmpEntity> chosen = SelectEmpTabHostActivity.getSelEmpEntities(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        // EmpID 3 is the person ticked above, as seeded by the test server.
        assertEquals(3, chosen.get(0).getEmpID());
    }

    @Test
    public void aPersonChosenOnceIsOfferedAmongTheFrequentContacts() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        syncStaff(caller);
        ARouter.getInstance().build("/app/widget/selectEmp").withInt("ReturnType", 1).navigation(caller, 1);
        SelectEmpTabHostActivity first = Robolectric.buildActivity(SelectEmpTabHostActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        first.legacyFragment.viewPager.setCurrentItem(3);
        SelectEmpListFragment staff = first.legacyFragment.empTab;
        // Waits on the fragment's own list rather than on visible text, so the row index found
        // next refers to loaded data.
        AppTestSupport.waitFor(() -> staff.selectedEmps.stream().anyMatch(e -> "陈静".equals(e.getName())));
        int row = -1;
        for (int i = 0; i < staff.selectedEmps.size(); i++) {
            if ("陈静".equals(staff.selectedEmps.get(i).getName())) {
                row = i;
            }
        }
        staff.listView.performItemClick(staff.listView.getAdapter().getView(row, null, staff.listView), row, row);
        // Confirms through the action_confirm menu item, which is another path to the same result
        // as tapping 确定.
        shadowOf(first).clickMenuItem(R.id.action_confirm);
        assertEquals(1, shadowOf(first).getResultCode());

        ARouter.getInstance().build("/app/widget/selectEmp").withInt("ReturnType", 1).navigation(caller, 1);
        SelectEmpTabHostActivity again = Robolectric.buildActivity(SelectEmpTabHostActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // The first fragment of a fresh picker is the frequent-contacts list. It must show the
        // person picked in the first picker.
        app.picker.FrequentContactFragment frequent = (app.picker.FrequentContactFragment) again.legacyFragment.fragments.get(0);
        AppTestSupport.waitFor(() -> frequent.entities.size() > 0);
        assertEquals(1, frequent.entities.size());
        // Exactly one entry, EmpID 5, the one picked in the first picker.
        assertEquals(5, frequent.entities.get(0).getEmpID());
    }

    /** Under style 3, opens the picker as a caller does. */
    private org.robolectric.android.controller.ActivityController<SelectEmpTabHostActivity> openPickerUnderStyle3() {
        // The server's login settings are changed first, and then the app logs in again so that it
        // receives style 3.
        server.store.loginSettings.put("Style", 3);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        syncStaff(caller);
        ARouter.getInstance().build("/app/widget/selectEmp").withInt("ReturnType", 1).navigation(caller, 1);
        // Returns the controller instead of the activity so that a test can recreate the picker.
        return Robolectric.buildActivity(SelectEmpTabHostActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
    }

    /** Under style 3, opens the picker and picks 陈静 in 华东销售部. */
    private SelectEmpTabHostActivity pickChenJingUnderStyle3() {
        SelectEmpTabHostActivity picker = openPickerUnderStyle3().get();
        // Branch, then department, then person, each clicked by its label. Each click needs the
        // previous level to be shown.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "华东分公司");
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "华东销售部");
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "陈静");
        // The selected count 已选1人 shows the tick has been applied before the caller submits.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker.getWindow().getDecorView()).contains("已选1人"));
        return picker;
    }

    @Test
    public void underStyle3APersonIsChosenInTheirDepartment() {
        SelectEmpTabHostActivity picker = pickChenJingUnderStyle3();
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "提交");
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        ArrayList<SelEmpEntity> chosen = SelectEmpTabHostActivity.getSelEmpEntities(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        // EmpID 5 is the person ticked in pickChenJingUnderStyle3.
        assertEquals(5, chosen.get(0).getEmpID());
    }

    /** Under style 3, 全选 in a second department adds its people to the one chosen in the first. */
    @Test
    public void underStyle3SelectAllKeepsThoseChosenInAnotherDepartment() {
        SelectEmpTabHostActivity picker = pickChenJingUnderStyle3();
        ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(R.id.depNameRv)).scrollToPosition(0);
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "所有");
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "总部");
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "人力资源部");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(picker.getWindow().getDecorView()).contains("李娜"));
        androidx.recyclerview.widget.RecyclerView rows = picker.findViewById(R.id.depListRv);
        // The select-all row sits just above the first row of the SECTION_EMP_TAG section. If that
        // section's first person is at adapter position 4, the click goes to position 3.
        int allCheck = ((io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter) rows.getAdapter())
                .getPositionInAdapter(hf.iOffice.widget.selemp.v3.fragment.SelectEmpFragment.SECTION_EMP_TAG, 0) - 1;
        // The row is clicked through its ViewHolder, because select-all has no text that clickText
        // could find.
        rows.findViewHolderForAdapterPosition(allCheck).itemView.performClick();
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(picker, "提交");
        ArrayList<SelEmpEntity> chosen = SelectEmpTabHostActivity.getSelEmpEntities(shadowOf(picker).getResultIntent());
        // Exactly two entries: the select-all added EmpID 3 and kept EmpID 5 from the other
        // department.
        assertEquals(2, chosen.size());
        assertTrue(chosen.stream().anyMatch(e -> e.getEmpID() == 5));
        assertTrue(chosen.stream().anyMatch(e -> e.getEmpID() == 3));
    }

    /** Under style 3, a picker recreated while a branch loads goes on, with no error from a call back into the fragment it replaced. */
    @Test
    public void underStyle3APickerRecreatedWhileLoadingGoesOn() {
        org.robolectric.android.controller.ActivityController<SelectEmpTabHostActivity> controller = openPickerUnderStyle3();
        // The toast count is recorded before the clicks so the final check shows that no toast,
        // such as an error message, appeared.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(controller.get(), "华东分公司");
        // Recreates the activity right after the first click has started loading the branch, so
        // that load finishes after its fragment was replaced.
        controller.recreate();
        // The new instance is driven through controller.get(), since the activity from before
        // recreate is gone.
        hf.iOffice.module.flow.v3.activity.FlowFeeLoanAddUpActivityTest.clickText(controller.get(), "华东分公司");
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(controller.get().getWindow().getDecorView()).contains("华东销售部"));
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    /** In the frequent-contacts tab, a name typed in the search lists only that frequent contact. */
    @Test
    public void aFrequentContactIsFoundByName() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        syncStaff(caller);
        // Each name is picked in its own picker, so two frequent contacts are on record before the
        // last picker opens.
        for (String name : new String[]{"陈静", "李娜"}) {
            ARouter.getInstance().build("/app/widget/selectEmp").withInt("ReturnType", 1).navigation(caller, 1);
            SelectEmpTabHostActivity first = Robolectric.buildActivity(SelectEmpTabHostActivity.class,
                    shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
            first.legacyFragment.viewPager.setCurrentItem(3);
            SelectEmpListFragment staff = first.legacyFragment.empTab;
            AppTestSupport.waitFor(() -> staff.selectedEmps.stream().anyMatch(e -> name.equals(e.getName())));
            int row = -1;
            for (int i = 0; i < staff.selectedEmps.size(); i++) {
                if (name.equals(staff.selectedEmps.get(i).getName())) {
                    row = i;
                }
            }
            staff.listView.performItemClick(staff.listView.getAdapter().getView(row, null, staff.listView), row, row);
            shadowOf(first).clickMenuItem(R.id.action_confirm);
        }

        ARouter.getInstance().build("/app/widget/selectEmp").withInt("ReturnType", 1).navigation(caller, 1);
        SelectEmpTabHostActivity again = Robolectric.buildActivity(SelectEmpTabHostActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        app.picker.FrequentContactFragment frequent = (app.picker.FrequentContactFragment) again.legacyFragment.fragments.get(0);
        // Waits until both earlier picks are listed, so the filter below starts from two entries.
        AppTestSupport.waitFor(() -> frequent.entities.size() == 2);
        // Feeds the search text straight into the fragment's query listener, as typing one
        // character would.
        frequent.queryListener.onQueryTextChange("陈");
        // Advances the main looper clock by one second and runs what falls due, so any delayed
        // work from the query runs before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, frequent.entities.size());
        // Only EmpID 5 remains after the search, showing the other frequent contact was filtered
        // out.
        assertEquals(5, frequent.entities.get(0).getEmpID());
    }
}
