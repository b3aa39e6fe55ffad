/*
 * Shows one document fetched as Base64 through GetOneAipData in a viewer control, with previous
 * and next page buttons. onCreate binds the views and intent extras, registers a pre-draw listener
 * that creates the viewer once, and then starts the request. The reply is decoded and loaded into
 * the viewer, and the spinner is hidden. Page buttons appear only when the document has more than
 * one page.
 */
package hf.iOffice.module.flow.valdaRix;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.hf.iOffice.R;

import hf.iOffice.helper.Base64Codec;
import hf.iOffice.module.base.SoapBaseActivity;

import org.ksoap2.serialization.SoapObject;

public class ValdaRixShowActivity extends SoapBaseActivity {
    public LinearLayout btnLayout;
    public DJContentView contentView;
    public LinearLayout djContentLayout;
    public String docId;
    public ProgressBar check_loading;
    /**
     * Cleared after the first pre-draw so the viewer is added only once.
     */
    public boolean isFirstLoadDjContentLayout = true;

    /**
     * Always returns true, so drawing is never cancelled.
     */
    private boolean loadContentView() {
        if (isFirstLoadDjContentLayout) {
            contentView = new DJContentView(this);
            djContentLayout.addView(contentView);
            contentView.setCurrAction(0);
            isFirstLoadDjContentLayout = false;
        }
        return true;
    }

    // 布局绘制前创建文档控件
    public final void initContentLayoutListener() {
        final ValdaRixShowActivity thisactivity = this;
        djContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return thisactivity.loadContentView();
            }
        });
    }

    public final void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("fKDocName"));
        }
        // The document id comes from the extra fKDocID and the title from fKDocName.
        docId = getIntent().getStringExtra("fKDocID");
        djContentLayout = (LinearLayout) findViewById(R.id.djContentLayout);
        check_loading = findViewById(R.id.check_loading);
        btnLayout = findViewById(R.id.btnLinearLayout);
        TextView last = findViewById(R.id.valdarix_btn_last);
        TextView next = findViewById(R.id.valdarix_btn_next);
        // -1 and 1 are the page offsets each button scrolls by.
        last.setOnClickListener(new PageNavListener(-1));
        next.setOnClickListener(new PageNavListener(1));
    }

    public final void loadData() {
        // The spinner shows while the request is pending and is hidden in onSuccess2.
        requestSoapOptional(new String[]{"docId"}, new String[]{docId}, "GetOneAipData", Boolean.FALSE);
        check_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.valdarix_valdarix_show_activity);
        initViews();
        // onSuccess2 uses contentView, which exists only after the first pre-draw has run.
        initContentLayoutListener();
        loadData();
    }

    @Override
    public void onSuccess2(String method, SoapObject response, int count) {
        // Other methods, or a reply without a result, only hide the spinner.
        if (method.equals("GetOneAipData") && response.hasProperty(method + "Result")) {
            try {
                String soapResult = response.getProperty(method + "Result").toString();
                // Decode or load failures are printed, and the spinner is still hidden afterwards.
                byte[] decode = Base64Codec.decode(soapResult);
                contentView.loadDocumentFromBytes(decode);
                // A single-page document keeps the navigation buttons hidden.
                if (contentView.getPageCount() > 1) {
                    btnLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        check_loading.setVisibility(View.GONE);
    }

    public class PageNavListener implements View.OnClickListener {
        /**
         * Number of pages moved per click: negative goes back, positive goes forward.
         */
        public int offset;

        public PageNavListener(int i) {
            offset = i;
        }

        @Override
        public void onClick(View view) {
            // On the first or last page a notice is shown, but the scroll call still runs.
            if (offset < 0) {
                if (contentView.getCurrPage() == 0) {
                    showMessage("当前已是首页！");
                }
            } else if (contentView.getCurrPage() == contentView.getPageCount() - 1) {
                showMessage("当前已是末页！");
            }
            contentView.scrollByPages(offset);
        }
    }

}
