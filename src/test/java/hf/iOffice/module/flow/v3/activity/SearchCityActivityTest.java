/*
 * Searches a city by name inside the city picker and checks that the choice travels back out:
 * SelectCityActivity opens SearchCityActivity, whose search opens SearchCityResultActivity. Each
 * screen is started for a result, so the test builds each from its recorded intent, then delivers
 * the results by hand in reverse order, innermost first. The picker's own result intent finally
 * holds an MrCityDictionary under the City extra.
 */
package hf.iOffice.module.flow.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;

/** The destination city by name: the city picker's search (SearchCityActivity) finds 苏州 on the server, and the pick goes back through the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchCityActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        server.store.loginSettings.put("Style", 3);
        FlowFeeLoanAddUpActivityTest.logInWithSettings(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void aCityFoundByNameIsPicked() {
        // The picker is started directly with a type extra of 1, with no form in front of it.
        Intent pick = new Intent(app, SelectCityActivity.class).putExtra("type", 1);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        // The search is a menu action on the picker.
        shadowOf(cities).clickMenuItem(com.hf.iOffice.R.id.action_search);
        ShadowActivity.IntentForResult search = shadowOf(cities).getNextStartedActivityForResult();
        assertEquals(SearchCityActivity.class.getName(), search.intent.getComponent().getClassName());
        SearchCityActivity searching = Robolectric.buildActivity(SearchCityActivity.class, search.intent).setup().get();
        ((EditText) searching.findViewById(com.hf.iOffice.R.id.tvSearchInput)).setText("苏");
        searching.findViewById(com.hf.iOffice.R.id.btnSearch).performClick();
        ShadowActivity.IntentForResult results = shadowOf(searching).getNextStartedActivityForResult();
        assertEquals(SearchCityResultActivity.class.getName(), results.intent.getComponent().getClassName());
        SearchCityResultActivity found = Robolectric.buildActivity(SearchCityResultActivity.class, results.intent).setup().get();
        FlowFeeLoanAddUpActivityTest.clickText(found, "苏州");
        // Tapping 苏州 sets RESULT_OK on the results screen.
        assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());

        // Order matters: searching must receive the choice before its own result intent is read on
        // the next line.
        shadowOf(searching).receiveResult(results.intent, Activity.RESULT_OK, shadowOf(found).getResultIntent());
        shadowOf(cities).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searching).getResultIntent());
        // The picker's result carries the city as a parcelable, with both its name and its code.
        MrCityDictionary city = shadowOf(cities).getResultIntent().getParcelableExtra("City");
        assertEquals("苏州", city.getName());
        assertEquals("3205", city.getCode());
    }
}
