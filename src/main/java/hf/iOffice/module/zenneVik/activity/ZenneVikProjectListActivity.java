/*
 * Hosts a single ProjectListFragment built from the intent's classId, deskWorkName and checkCount.
 * The home button and the back key both return the starting intent, with the row positions, the
 * desk work name and a flag derived from the fragment's score status added. That status also
 * serves as the result code.
 */
package hf.iOffice.module.zenneVik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import zennevik.ui.ProjectListFragment;

import hf.iOffice.module.base.TabScrollableActivity;

import java.util.ArrayList;

public class ZenneVikProjectListActivity extends TabScrollableActivity {

    public int classId;
    public String deskWorkName;
    public ProjectListFragment projectFragment;
    public int groupPosition, childPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is the standard action bar navigation mode, with no tabs or list in the bar.
        actionBar.setNavigationMode(0);

        Intent intent = getIntent();
        // Defaults to -1 when the caller sends no classId.
        classId = intent.getIntExtra("classId", -1);
        deskWorkName = intent.getStringExtra("deskWorkName");
        int leftScoreCount = intent.getIntExtra("checkCount", 0);
        // Both positions are sent back unchanged so the caller can find the row that opened this
        // screen.
        groupPosition = intent.getIntExtra("groupPosition", 0);
        childPosition = intent.getIntExtra("childPosition", 0);

        fragments = new ArrayList<>();
        projectFragment = ProjectListFragment.newInstance(0, classId, deskWorkName, leftScoreCount);
        fragments.add(projectFragment);

        viewPager.setAdapter(new FragmentTabAdapter(this.getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = getIntent();
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("childPosition", childPosition);
                // The flag is 1 only for a status above 2. Example: status 3 gives flag 1 and
                // result code 3, while status 2 gives flag 0 and result code 2.
                intent.putExtra("classBoolCheckAll", projectFragment.getScoreStatus() > 2 ? 1 : 0);
                intent.putExtra("mDeskWorkName", deskWorkName);
                setResult(projectFragment.getScoreStatus(), intent);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same result as the home path; reusing getIntent also sends back every extra the caller
        // passed in.
        Intent intent = getIntent();
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("classBoolCheckAll", projectFragment.getScoreStatus() > 2 ? 1 : 0);
        intent.putExtra("mDeskWorkName", deskWorkName);
        setResult(projectFragment.getScoreStatus(), intent);
        finish();
        super.onBackPressed();
    }

}
