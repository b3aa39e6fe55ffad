/*
 * Hosts a single list fragment of ward-round rectification projects in a tab pager, set up from
 * the launching intent's extras. Back and the home button both reuse that intent to return the
 * group and child positions, the desk work name and a classBoolImprove flag, with the fragment's
 * score status as the result code.
 */
package hf.iOffice.module.zenneVik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import zennevik.ui.ZhengGaiProjectListFragment;

import hf.iOffice.module.base.TabScrollableActivity;

import java.util.ArrayList;

/**
 * 查房整改
 */
public class ZhengGaiProjectActivity extends TabScrollableActivity {

    public ZhengGaiProjectListFragment checkFragment;

    public int groupPosition, childPosition, classId;
    public String deskWorkName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 is the standard action bar navigation, without tabs in the bar.
        actionBar.setNavigationMode(0);

        Intent intent = getIntent();
        groupPosition = intent.getIntExtra("groupPosition", -1);
        childPosition = intent.getIntExtra("childPosition", -1);
        classId = intent.getIntExtra("classId", -1);
        deskWorkName = intent.getStringExtra("deskWorkName");
        // The "checkCount" extra, 0 when missing, goes to the fragment as its last argument.
        int isCb = intent.getIntExtra("checkCount", 0);
        fragments = new ArrayList<>();

        checkFragment = ZhengGaiProjectListFragment.newInstance(0,
                groupPosition, childPosition, classId, deskWorkName, isCb);
        fragments.add(checkFragment);

        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),
                fragments));
        viewPager.setCurrentItem(0);
    }


    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        // classBoolImprove is 1 when the score status is above 2: status 3 gives 1 and status 2
        // gives 0.
        intent.putExtra("classBoolImprove", checkFragment.getScoreStatus() > 2 ? 1 : 0);
        intent.putExtra("mDeskWorkName", deskWorkName);
        setResult(checkFragment.getScoreStatus(), intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = getIntent();
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("childPosition", childPosition);
            intent.putExtra("classBoolImprove", checkFragment.getScoreStatus() > 2 ? 1 : 0);
            intent.putExtra("mDeskWorkName", deskWorkName);
            setResult(checkFragment.getScoreStatus(), intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
