/*
 * Builds a four-tab screen of document lists for one flow. Each tab gets a list fragment made from
 * a status code and the flow id from the launching intent, and the pager opens on the second tab.
 */
package hf.iOffice.module.newDoc.activity;

import android.os.Bundle;
import android.view.Menu;

import hf.iOffice.module.base.TabScrollableActivity;

import newdoc.NewDocListFragment;

import java.util.ArrayList;

/**
 * 收发文Activity
 * 
 */
public class NewDocActivity extends TabScrollableActivity {
	public int flowId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no "flowID" extra, flow 1 is used.
		flowId=getIntent().getIntExtra("flowID", 1);

		actionBar.addTab(actionBar.newTab().setText("草稿箱").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("待办").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("办理中").setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("已结").setTabListener(tabListener));
		viewPager.setOffscreenPageLimit(4);
		fragments=new ArrayList<>();
		// Fragment order must match the tab order above: codes 4, 0, 2 and 3 go to the first
		// through fourth tabs.
		fragments.add(NewDocListFragment.newInstance(4,flowId));
		fragments.add(NewDocListFragment.newInstance(0,flowId));
		fragments.add(NewDocListFragment.newInstance(2,flowId));
		fragments.add(NewDocListFragment.newInstance(3,flowId));
		
		viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),
				fragments));
		// Index 1 is the second tab.
		viewPager.setCurrentItem(1);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setupSearchView(menu);
        return super.onCreateOptionsMenu(menu);
	}

}
