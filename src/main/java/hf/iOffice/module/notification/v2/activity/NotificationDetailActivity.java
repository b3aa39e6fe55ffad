/*
 * Shows one notification in full. onCreate reads the notification id from the launching intent,
 * binds the views and hides the separator, then loadDetail sends the "GetBordDetailV22" SOAP
 * request. On a response the result is wrapped in a BordDetail, and showDetail fills the header
 * texts, renders the body as HTML in the WebView and, when there are attachments, fills the
 * attachment list. Tapping an attachment row passes that file to the DownloadService found through
 * ARouter. The loading spinner is shown when the request starts and hidden on every outcome, but
 * the separator appears only after a detail has been shown without an exception.
 */
package hf.iOffice.module.notification.v2.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.attachment.section.AttachmentListAdapter;
import board.BordDetail;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import web.DetailWebChromeClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

@TargetApi(11)
@SuppressLint("SetJavaScriptEnabled")
public class NotificationDetailActivity extends BaseActivity {

    public TextView titleView;
    public TextView senderView;
    public TextView fromDepView;
    public TextView sendTimeView;
    public TextView attNumView;
    public ImageView attIconView;
    public WebView contentWebView;
    public ListView attListView;
    public ProgressBar loadingView;

    public View separatorView;

    /**
     * Notification id taken from the "iNotificationID" intent extra, or 0 when the extra is
     * absent; it is sent as the "ID" request parameter and passed again to the download service.
     */
    public int bordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("通知");
        }
        setContentView(R.layout.activity_notification_detail);
        // Must run after setContentView, because findViewById searches the inflated layout, and
        // before hideSeparator and loadDetail, which use these fields.
        bindViews();

        bordId = getIntent().getIntExtra("iNotificationID", 0);
        // INVISIBLE keeps the separator's space in the layout; showSeparator turns it on only
        // after a successful parse.
        hideSeparator();
        loadDetail();
    }

    public final void bindViews() {
        titleView = (TextView) findViewById(R.id.txtTitle);
        senderView = (TextView) findViewById(R.id.txtSender);
        fromDepView = (TextView) findViewById(R.id.txtFromDep);
        sendTimeView = (TextView) findViewById(R.id.txtSendTime);
        attNumView = (TextView) findViewById(R.id.txtAttNum);
        attIconView = (ImageView) findViewById(R.id.ivAtt);

        contentWebView = (WebView) findViewById(R.id.notification_detail_webview);

        attListView = (ListView) findViewById(R.id.notification_detail_listview);
        loadingView = (ProgressBar) findViewById(R.id.check_loading);
        separatorView = findViewById(R.id.seperator);
    }

    public final void loadDetail() {
        // arrPara and arrVal are paired by index, so both arrays must keep the same order and
        // length.
        String[] arrPara = {
                "ID",
                "ShowHtml",
                "LoginType"
        };
        String[] arrVal = {
                "" + bordId,
                "true",
                "3"
        };
        ApiClient.request(this, arrPara, arrVal, "GetBordDetailV22", new SoapCallback() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(SoapObject response) {
                // The spinner is hidden before parsing, so it disappears even when the parsing
                // below throws.
                loadingView.setVisibility(View.GONE);
                try {
                    SoapObject resultSoap = (SoapObject) response.getProperty("GetBordDetailV22Result");
                    BordDetail bordDetail = new BordDetail(resultSoap);
                    showDetail(bordDetail);
                    showSeparator();
                } catch (Exception e) {
                    // Any failure in the property lookup, the cast, the BordDetail constructor or
                    // showDetail ends up here; the screen keeps whatever was set before the
                    // failure, and the separator stays hidden.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {
                // On timeout or error only the spinner is hidden; no message is shown and the
                // header stays empty.
                loadingView.setVisibility(View.GONE);

            }

            @Override
            public void onError(SOAP_STATE state) {
                loadingView.setVisibility(View.GONE);

            }

        });
    }

    @SuppressLint("SetTextI18n")
    public final void showDetail(BordDetail detail) {
        titleView.setText(detail.getTitle());
        senderView.setText(detail.getSender());
        fromDepView.setText(detail.getSenderDepart());
        sendTimeView.setText(detail.getSendTime());

        // Wraps the content in a full page with an inline style and a showImg script that calls
        // alert. Every "<img" is rewritten, so "<img src=a.png>" becomes "<img
        // onclick=\"showImg(this.src)\"  src=a.png>". The replace is plain and case-sensitive, so
        // "<IMG" is left as it is.
        String data = "<html><head><style type=\"text/css\">body {font-family: \"helvetica\"; font-size: 15;}</style>"
                    + "<script type=\"text/javascript\">function showImg(src) {alert(src);}</script></head><body id=\"content\">"
                    + detail.getContent().replace("<img", "<img onclick=\"showImg(this.src)\" ")
                    + "</body>";
        // With a null base URL, Android resolves relative links against about:blank.
        contentWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        // JavaScript is needed for the injected onclick handlers; their alert calls go to the
        // WebChromeClient set below.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.setEnabled(true);
        contentWebView.setWebChromeClient(new DetailWebChromeClient(this));

        // The attachment icon, count and list are touched only when attachments exist; otherwise
        // they keep their layout state.
        if (detail.getAttachments().size() > 0) {
            attIconView.setVisibility(View.VISIBLE);
            attNumView.setVisibility(View.VISIBLE);
            attNumView.setText("" + detail.getAttachments().size());
            AttachmentListAdapter adapter = new AttachmentListAdapter(this, detail.getAttachments());
            attListView.setAdapter(adapter);
            // size the list so that every attachment row is shown
            ViewGroup.LayoutParams params = attListView.getLayoutParams();
            // The height is in pixels at 250 per row, so three attachments give 750 px.
            params.height = 250 * detail.getAttachments().size();
            attListView.setLayoutParams(params);

            // The listener receives the same list as the adapter, so a clicked position indexes
            // both alike.
            attListView.setOnItemClickListener(new AttachmentClickListener(detail.getAttachments()));
        }
    }

    public final void hideSeparator() {
        separatorView.setVisibility(View.INVISIBLE);
    }

    public final void showSeparator() {
        separatorView.setVisibility(View.VISIBLE);
    }

    public final class AttachmentClickListener implements android.widget.AdapterView.OnItemClickListener {

        public List<IoFileAtt> attachments;
        public AttachmentClickListener(List<IoFileAtt> attachments) {
            this.attachments = attachments;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position is the adapter row, which lines up with this list because both share the
            // same instance.
            IoFileAtt fileAtt = attachments.get(position);
            // If ARouter finds no DownloadService, navigation returns null and the tap does
            // nothing.
            DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
            if (downloadService != null) {
                downloadService.downloadFileV15(
                        NotificationDetailActivity.this,
                        fileAtt.getFileId(),
                        "dorraTec",
                        bordId,
                        fileAtt.getFileName(),
                        fileAtt.getUDate(),
                        fileAtt.getPreviewUrl(),
                        fileAtt.isSaveToLocal(), null);
            }
        }
    }
}
