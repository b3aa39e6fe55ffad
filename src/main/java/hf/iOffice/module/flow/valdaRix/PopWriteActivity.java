/*
 * Handwriting pad: a pen canvas is added once the layout first draws, and three buttons return the
 * strokes, cancel, or clear the page. Submit returns the stroke data in the extra writeData with
 * result code 1, and cancel returns code 2; both stop rendering before finishing.
 */
package hf.iOffice.module.flow.valdaRix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caltemex.showpdf.DJContentView;
import com.hf.iOffice.R;

public class PopWriteActivity extends Activity {
    public Context context;

    public DJContentView contentView;
    /**
     * Guard flag, because the pre-draw listener fires before every frame and the canvas must be
     * added only once.
     */
    public boolean isFirstLoadDjContentLayout = true;
    public LinearLayout djContentLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.valdarix_popwriteactivity);
        context = this;

        djContentLayout = findViewById(R.id.contentLayout1);
        djContentLayout.getViewTreeObserver().addOnPreDrawListener(this::loadContentView);
        Button btnSubmit = (Button) findViewById(R.id.queding);
        Button btnCance = (Button) findViewById(R.id.quxiao);
        Button btnClear = (Button) findViewById(R.id.qingkong);
        btnSubmit.setOnClickListener(this::onSubminClick);
        btnCance.setOnClickListener(this::onCancelClick);
        btnClear.setOnClickListener(this::onClearClick);
    }

    /**
     * Always returns true so no frame is skipped; the canvas is built and styled only on the first
     * call.
     */
    private boolean loadContentView() {
        if (isFirstLoadDjContentLayout) {
            contentView = new DJContentView(context, true, 600, 300, 0);
            djContentLayout.addView(contentView);
            contentView.applyPenStyle(6, 0);
            isFirstLoadDjContentLayout = false;
        }
        return true;
    }

    private void onSubminClick(View view) {
        // Strokes are read before rendering stops, and the launching intent is reused to carry the
        // result.
        String result = contentView.getNodes();
        contentView.stopRendering();
        Intent intent = getIntent();
        intent.putExtra("writeData", result);
        setResult(1, intent);
        finish();
    }

    private void onCancelClick(View view) {
        contentView.stopRendering();
        Intent intent = getIntent();
        setResult(2, intent);
        finish();
    }

    private void onClearClick(View view) {
        // The clear button asks the canvas to redraw its page.
        contentView.redrawPage(true);
    }
}
