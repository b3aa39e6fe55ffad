/*
 * Shows a meeting sign-in QR code in an ImageView made in code. The text is built from the mtId
 * extra and the current time to the second, encrypted with a key from a string resource, then
 * drawn by a QrService found through ARouter. If no service is found, the view stays empty.
 */
package hf.iOffice.module.mt.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hf.iOffice.R;
import com.valdavo.m2.common.service.QrService;

import app.util3.CryptoUtils;
import hf.iOffice.module.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sign-in QR code of a meeting: "iOffice#mt#sign#mtId#time" encrypted with the QR key, which ScanResultHandler turns into MtSign.
 */
public class MtQrActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会议签到二维码");
        ImageView qrView = new ImageView(this);
        setContentView(qrView);

        // A missing extra gives meeting id 0.
        int mtId = getIntent().getIntExtra("mtId", 0);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        QrService qrService = ARouter.getInstance().navigation(QrService.class);
        if (qrService != null) {
            // Three quarters of the screen width, e.g. 810 px on a screen 1080 px wide.
            int size = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            String code = "iOffice#mt#sign#" + mtId + "#" + time;
            try {
                code = CryptoUtils.encryptDes(code, getString(R.string.qrDesKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            qrView.setImageBitmap(qrService.createQrBitmap(code, size));
        }
    }
}
