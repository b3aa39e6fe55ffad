/*
 * Hosts SylaBexFragment as the whole content of this screen. onCreate inflates fragment_layout and
 * puts a new fragment into its fragment_body container in one committed transaction.
 */
package hf.iOffice.module.setting.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.sylabex.SylaBexFragment;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

/**
 * 流程代理设置功能
 */

public class SylaBexActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SylaBexFragment sylaBexFragment = new SylaBexFragment();
        // This runs on every onCreate, so a recreated activity gets a fresh fragment in place of
        // any restored one.
        fragmentTransaction.replace(R.id.fragment_body,sylaBexFragment);
        fragmentTransaction.commit();
    }
}
