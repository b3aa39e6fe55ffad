/*
 * Shows a ProxySettingFragment as the whole screen: onCreate inflates a layout with a
 * fragment_body container and puts one new fragment instance into it through a single committed
 * transaction.
 */
package hf.iOffice.module.setting.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.sylabex.ProxySettingFragment;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

public class NewDocProxyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        ProxySettingFragment proxySettingFragment = new ProxySettingFragment();
        // Using replace removes any fragment already in fragment_body, so the container holds only
        // this instance.
        transaction.replace(
                R.id.fragment_body, proxySettingFragment);

        transaction.commit();
    }
}
