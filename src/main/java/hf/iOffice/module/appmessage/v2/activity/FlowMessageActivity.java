/*
 * Shows the pending-flow list inside an empty frame layout. The int extra "type" is turned into a
 * notification type by its ordinal. For the flow type, the action bar gets the pending-flow title
 * and a to-do flow list fragment is created. That fragment is added only on a fresh start.
 */
package hf.iOffice.module.appmessage.v2.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;

import hf.iOffice.module.flow.v3.fragment.FlowListFragment;
import hf.iOffice.module.flow.v3.model.FlowType;

public class FlowMessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_empty_frame);
        int type = getIntent().getIntExtra("type", -1);

        Fragment fragment = createListFragment(NotificationInfo.NotificationType.values()[type]);

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // here again would stack a second copy in the frame.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame, fragment);
            transaction.commit();
        }
    }

    public final Fragment createListFragment(NotificationInfo.NotificationType type) {
        FlowListFragment fragment = null;
        if (type==NotificationInfo.NotificationType.NotiTypeFlow){
            if (getSupportActionBar()!=null){
                getSupportActionBar().setTitle(R.string.pendingFlow);
            }
            fragment = FlowListFragment.Factory.newInstanceWithAction(FlowType.Todo, "");
        }
        return fragment;
    }
}
