/*
 * Two-tab screen hosting ZenneVikListFragment pages 0 and 1, titled 查房 and 整改. A menu action for
 * failed uploads appears only while DeanWarRoundUploadDao reports at least one failed record. The
 * menu is rebuilt when a broadcast with action hf.iOffice.ZenneVik.failFile arrives, which also
 * shows a message, and when any started activity returns a result. The receiver is registered in
 * onCreate and unregistered when leaving through home and in onDestroy.
 */
package hf.iOffice.module.zenneVik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.data.DeanWarRoundUploadDao;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import zennevik.ui.ZenneVikListFragment;

import java.util.ArrayList;

public class ZenneVikActivity extends PagerSlidingTabsBaseActivity {

    /**
     * Registered in onCreate; both exit paths unregister it through unregisterUploadReceiver.
     */
    public UploadAllFailFileToSuccessReceiver uploadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragments = new ArrayList<>();
        fragments.add(ZenneVikListFragment.newInstance(0));
        fragments.add(ZenneVikListFragment.newInstance(1));
        setupTabsWithTitleArray(fragments, new String[]{"查房", "整改"});

        uploadReceiver = new UploadAllFailFileToSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hf.iOffice.ZenneVik.failFile");
        registerReceiver(uploadReceiver, intentFilter);
    }

    public final void unregisterUploadReceiver() {
        // Leaving through home and then onDestroy unregisters the receiver twice; the second call
        // throws, and the catch keeps that from crashing.
        try {
            if (uploadReceiver != null) {
                unregisterReceiver(uploadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class UploadAllFailFileToSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Invalidating makes the menu callbacks run again, so the failed-upload item is
            // re-checked against the database.
            supportInvalidateOptionsMenu();
            showMessage("所有失败附件上传成功");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        supportInvalidateOptionsMenu();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is inflated only while failures exist; rebuilding the menu through invalidation
        // runs this query again.
        int failFileCount = DeanWarRoundUploadDao.queryAllFail(this).size();
        if (failFileCount > 0) {
            getMenuInflater().inflate(R.menu.menu_dwr_check_fail_uploadfile_, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem failMenuItem = menu.findItem(R.id.check_fail_upload_action);
        // findItem returns null when the menu was built with no failures, so visibility is only
        // changed when the item exists.
        if (failMenuItem != null) {
            if (DeanWarRoundUploadDao.queryAllFail(this).size() > 0) {
                failMenuItem.setVisible(true);
            } else {
                failMenuItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            unregisterUploadReceiver();
            finish();
        } else if (itemId == R.id.check_fail_upload_action) {
            Intent intentFailFiles = new Intent(ZenneVikActivity.this, UploadFailFileActivity.class);
            // Request code 100; onActivityResult rebuilds the menu for any request and result
            // code.
            startActivityForResult(intentFailFiles, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        unregisterUploadReceiver();
        finish();
        super.onDestroy();
    }

}
