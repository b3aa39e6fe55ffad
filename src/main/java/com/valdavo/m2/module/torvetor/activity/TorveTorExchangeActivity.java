/*
 * Shows the result of a gift exchange. When the intent carries a nonzero empid, it first checks
 * that the QR code's creation time is less than a whole minute old. If the code is still valid it
 * submits an AwardExchange request and shows the server's result. If the code has expired it shows
 * an invalid-code notice. Without an empid it only shows the exchange content and time passed in
 * the intent, which is how the gift list's broadcast receiver opens it.
 */
package com.valdavo.m2.module.torvetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.module.torvetor.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import torvetor.JcbUiHelper;

public class TorveTorExchangeActivity extends BaseActivity {
    public TextView exchangePersonText;
    public TextView tipsText;
    public TextView exchangeTimeText;
    /**
     * Read from the empid extra in onCreate, defaulting to 0; zero selects the display-only path
     * rather than a server request.
     */
    public int empId;
    public int awardId;
    public int num;
    public String exchangeContent;
    public String exchangeTime;
    public String createDateTime;

    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.torveTor_exchangeResult);
        setContentView(R.layout.activity_torvetor_exchange);
        exchangePersonText = (TextView) findViewById(R.id.exchangePerson);
        tipsText = (TextView) findViewById(R.id.tipsTxt);
        exchangeTimeText = (TextView) findViewById(R.id.exchangeTimeTxt);
        JcbUiHelper.setupToolbar(this, R.color.torveTor_titleBar_color);

        Intent intent = getIntent();
        empId = intent.getIntExtra("empid", 0);
        awardId = intent.getIntExtra("awardid", 0);
        num = intent.getIntExtra("num", 0);
        // Read under the key creatDateTime, not the field's spelling; it is consulted only when
        // empId is nonzero.
        createDateTime = intent.getStringExtra("creatDateTime");
        exchangeContent = intent.getStringExtra("exchangeContent");
        exchangeTime = intent.getStringExtra("exchangeTime");
        // Branch order matters: the expiry check runs before any request, so an expired code never
        // reaches the server.
        if (empId != 0) {
            if (isCodeExpired(createDateTime)) {
                showInvalidCode();
            } else {
                requestExchange();
            }
        } else {
            showExchangeResult();
        }

    }

    /**
     * Formats the present moment as yyyy-MM-dd HH:mm:ss with the default locale, so isCodeExpired
     * can parse it back with the same DateUtils call as the creation time.
     */
    public String currentTime() {
        String formatTime;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        formatTime = simpleDateFormat.format(date);
        return formatTime;
    }

    // The QR code is valid for one minute after it was created
    public final boolean isCodeExpired(String dateTime) {
        String currentTime = currentTime();
        // A value that separates date and time with '|' is rewritten with a space so it matches
        // the format used for the current time.
        Date start = DateUtils.parseDate(dateTime.contains("|") ? dateTime.replace("|", " ") : dateTime);
        Date end = DateUtils.parseDate(currentTime);
        // Integer division truncates, so 59 seconds gives 0 and the code is still valid, while 60
        // to 119 seconds gives 1 and it is expired; a creation time later than now yields a
        // negative or zero count and is treated as valid.
        long minute = (end.getTime() - start.getTime()) / 1000 / 60;
        return minute >= 1L;
    }

    public final void showExchangeResult() {
        tipsText.setText("兑换结果提示");
        exchangePersonText.setText(exchangeContent);
        exchangeTimeText.setText(exchangeTime);
    }

    public final void showInvalidCode() {
        tipsText.setText("二维码失效提示");
        exchangePersonText.setText("对不起，二维码已失效！");
    }

    /**
     * Sends EmpID, awardID and num as strings to AwardExchange; the result text replaces the
     * person line on screen.
     */
    public final void requestExchange() {
        ApiClient.request(this, new String[]{"EmpID", "awardID", "num"},
                new String[]{String.valueOf(empId), String.valueOf(awardId), String.valueOf(num)},
                "AwardExchange", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        tipsText.setText("扫描结果提示");
                        // The integer result selects one of three messages: 1 for completed, -1
                        // for missing permission, and any other value for a failed transaction.
                        int re = SoapUtils.getInt(response, "AwardExchangeResult");
                        if (re == 1) {
                            exchangePersonText.setText("兑换礼品完成！扣除节操币成功！");
                        } else if (re == -1) {
                            exchangePersonText.setText("您无权限进行该操作！");
                        } else {
                            exchangePersonText.setText("交易失败！");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {

                    }

                    @Override
                    public void onTimeout() {

                    }
                });
    }
}
