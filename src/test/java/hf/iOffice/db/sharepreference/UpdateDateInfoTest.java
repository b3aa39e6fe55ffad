/*
 * Stores sync times under two known keys and one unknown key, plus a change id of 42. After
 * deleteAll, both known times read back as empty strings while the change id still reads 42.
 */
package hf.iOffice.db.sharepreference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background sync asks only for what changed since the times and change id kept here. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDateInfoTest {

    @Test
    public void deleteAllForgetsTheTimesButKeepsTheChangeId() {
        Context context = RuntimeEnvironment.getApplication();
        UpdateDateInfo.update(context, UpdateDateInfo.PRE_EMP_INFOS, "2026-12-01 08:00:00");
        UpdateDateInfo.update(context, UpdateDateInfo.PRE_BRANCHES_INFOS, "2026-12-02 08:00:00");
        // A key that matches neither named time is written as well; the checks below read only the
        // two named times.
        UpdateDateInfo.update(context, "Unknown", "2026-12-03 08:00:00");
        UpdateDateInfo.updateChangeId(context, 42);
        assertEquals("2026-12-01 08:00:00", UpdateDateInfo.getEmpInfosUpdateTime(context));
        assertEquals("2026-12-02 08:00:00", UpdateDateInfo.getBranchesInfosUpdateTime(context));

        UpdateDateInfo.deleteAll(context);

        assertEquals("", UpdateDateInfo.getEmpInfosUpdateTime(context));
        assertEquals("", UpdateDateInfo.getBranchesInfosUpdateTime(context));
        assertEquals(42, UpdateDateInfo.getEmpInfosChangeId(context));
    }
}
