/*
 * Hosts the channel link list fragment for the column id in the launch intent and mirrors its
 * loading state on a progress bar. It reuses the portal home layout, hiding the refresh list and
 * showing the fragment container.
 */
package com.valdavo.m2.module.portal.chart;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.module.portal.R;

@Route(path = "/portal/url")
public class UrlListActivity extends BaseActivity {
    private int columnId;
    private ProgressBar progressBar;

    /**
     * The callback is set before the transaction commits, so it is already in place when the
     * fragment's view starts the request. Finish, fail and success all hide the bar.
     */
    private void loadFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UrlChannelListFragment fragment = UrlChannelListFragment.newInstance(columnId);
        fragment.setCallback(new UrlChannelListFragment.ChannelListCallback() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }
        });
        transaction.replace(R.id.newportal_chart_form_fragment, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newportal_home_activity);
        // A missing extra gives -1, which is passed on to the fragment unchanged.
        columnId = getIntent().getIntExtra("columnID", -1);
        findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);
        findViewById(R.id.newportal_chart_form_fragment).setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.pbLoading);
        loadFragment();
    }
}
