/*
 * Hosts the new-document statistics screen by placing a new NewDocStatisticsFragment into the
 * fragment_body container of a plain layout.
 */
package hf.iOffice.module.newDoc.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

import newdoc.NewDocStatisticsFragment;

public class NewDocStatisticsActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        NewDocStatisticsFragment mFragment = new NewDocStatisticsFragment();
        // replace drops any fragment the container held before, so the statistics fragment is the
        // only one shown.
        mFragmentTransaction.replace(R.id.fragment_body, mFragment);
        mFragmentTransaction.commit();
    }

}
