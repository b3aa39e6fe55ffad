package addressbook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.hf.iOffice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import hf.iOffice.AppTestSupport;

/** The older company address book (special style, servers before 30000) lists a branch and a person; the adapter places each row's icon and name with RelativeLayout params, so the row has to be a RelativeLayout to be laid out at all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AddressListAdapterTest {

    private static HashMap<String, String> row(String typeId, String name, String indent, String objCode, String objId) {
        HashMap<String, String> row = new HashMap<>();
        row.put("typeID", typeId);
        row.put("name", name);
        row.put("indent", indent);
        row.put("objCode", objCode);
        row.put("objID", objId);
        row.put("expanded", "false");
        return row;
    }

    @Test
    public void aPersonsRowIsLaidOutWithItsCallButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HashMap<String, String>> items = new ArrayList<>();
        items.add(row("1", "总部", "0", "", "1"));
        items.add(row("3", "李娜", "1", "13800000003", "3"));
        ListView list = new ListView(activity);
        list.setAdapter(new AddressListAdapter(activity, items));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        assertTrue(AppTestSupport.visibleTexts(list).toString(), AppTestSupport.visibleTexts(list).contains("李娜"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btnDial).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnDial).getVisibility());
    }
}
