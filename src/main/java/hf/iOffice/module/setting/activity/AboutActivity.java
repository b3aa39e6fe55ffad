/*
 * Builds the About screen: it shows the app's version name with a "版" suffix and an underlined
 * privacy link that opens PrivacyActivity. The menu adds a license item that starts
 * LicenseInfoActivity.
 */
package hf.iOffice.module.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.setting.v3.LicenseInfoActivity;

/**
 * 关于
 *
 */

public class AboutActivity extends BaseActivity {
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.about));
        setContentView(R.layout.about);
        // The fallback value is shown only if the package lookup throws NameNotFoundException,
        // because the catch block leaves it unchanged.
        String versionName = "1.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        TextView appVersionText = (TextView) findViewById(R.id.tvAppVersion);
        // For a version name of 2.3.1 the label reads "2.3.1版".
        appVersionText.setText(versionName + "版");

        TextView privacyText = (TextView) findViewById(R.id.privacy);
        String privacyLink = getString(R.string.privacy);
        // Wraps the privacy title in 《》 and underline tags so it looks like a link; the click
        // listener below gives it the link behaviour.
        privacyText.setText(Html.fromHtml("<u>" + "《" + privacyLink + "》" + "</u>"));
        privacyText.setOnClickListener(this::onPrivacyClicked);
    }

    private void onPrivacyClicked(View view) {
        PrivacyActivity.launch(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Any other menu item falls through to the superclass handling only.
        if (id == R.id.action_licenseInfos) {
            startActivity(new Intent(this, LicenseInfoActivity.class));
        }
        // Reached after starting the license screen too, so the superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }
}
