/*
 * Part of the stand-in for RxActivityResult 2, written for this project: the transparent activity through
 * which RxActivityResult starts an intent for a result. The app's manifest declares it
 * (android:theme="@android:style/Theme.Translucent.NoTitleBar").
 */
package rx_activity_result2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class HolderActivity extends Activity {
    static final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent().getParcelableExtra(RxActivityResult.EXTRA_INTENT);
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            RxActivityResult.Pending request = RxActivityResult.remove(getIntent().getIntExtra(RxActivityResult.EXTRA_REQUEST_ID, 0));
            finish();
            if (request != null) {
                request.fail(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxActivityResult.Pending request = RxActivityResult.remove(getIntent().getIntExtra(RxActivityResult.EXTRA_REQUEST_ID, 0));
        finish();
        if (request != null) {
            request.deliver(resultCode, data);
        }
    }
}
