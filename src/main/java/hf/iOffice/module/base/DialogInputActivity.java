/*
 * Dialog-style activity with one text field and two buttons: onCreate inflates the layout, hides
 * the action bar, routes the buttons to the subclass's onConfirm and onCancel, and sizes the
 * window to the screen.
 */
package hf.iOffice.module.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.hf.iOffice.R;

public abstract class DialogInputActivity extends BaseActivity {
    public Button confirmButton = null;
    public Button cancelButton = null;
    public EditText contentInput = null;

    public abstract void onConfirm();
    public abstract void onCancel();

    public class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onCancel();
        }
    }

    public class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The buttons are wired here, so subclasses must not set new click listeners that would
        // replace these.
        confirmButton = findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(new ConfirmClickListener());
        cancelButton = findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(new CancelClickListener());
        contentInput = (EditText) findViewById(R.id.txtContent);

        // Size the dialog relative to the screen
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080x1920 screen this gives a window 960 pixels high and 1026 pixels wide; the
        // integer cast drops any fraction.
        params.height = (int)(dm.heightPixels * 0.5);
        params.width = (int)(dm.widthPixels * 0.95);
        getWindow().setAttributes(params);
    }

}
