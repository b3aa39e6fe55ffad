/*
 * Shows one stored punch: its time, place, address and note, plus a map centred on its
 * coordinates. onCreate finds the views and attaches the MapView to the activity lifecycle. On
 * every resume, loadPunchItem asks the GetPunchTheClockItem service for the punch id passed in the
 * launching intent. A successful reply is parsed into item, after which showItemDetails fills the
 * text views and moveMapToItem moves the camera, while LoadingView shows the request's progress
 * and error state.
 */
package com.valdavo.m2.module.punchin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.service.AppSettingService;
import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.punchin.R;
import com.valdavo.m2.module.punchin.model.PunchTheClockItem;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * 打卡详情
 */
public class PunchTheClockDetailActivity extends BaseActivity {

    public TextView timeText, placeText, placeDetailText, noteText;
    public MapView mapView;
    /**
     * Null until the first successful reply. showItemDetails and moveMapToItem read it only after
     * loadPunchItem has set it.
     */
    public PunchTheClockItem item;
    public LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_in_detail);

        // initViews must run first, because setupMap reads mapView and initViews is where mapView
        // is found and given the saved state.
        initViews(savedInstanceState);
        setupMap();
        setupExtras();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The item is fetched again on each resume, so returning to the screen refreshes the
        // details.
        loadPunchItem();
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    public final void setupExtras() {
    }

    public final void initViews(Bundle savedInstanceState) {
        // 设置标题
        String deviceId = ARouter.getInstance().navigation(AppSettingService.class).getDeviceId(this);
        // The title and the two labels below each combine fixed text with the device id from the
        // settings service.
        this.setTitle(String.format(Locale.getDefault(), "外出%s", deviceId));

        this.timeText = this.findViewById(R.id.tvTime);
        this.placeText = this.findViewById(R.id.tvPlace);
        this.placeDetailText = this.findViewById(R.id.tvPlaceDetail);
        this.mapView = this.findViewById(R.id.mapView);
        this.mapView.onCreate(savedInstanceState);
        this.noteText = this.findViewById(R.id.tvNote);
        this.loadingView = this.findViewById(R.id.loadingView);
        ((TextView) this.findViewById(R.id.tvTime1)).setText(String.format(Locale.getDefault(), "%s时间", deviceId));
        ((TextView) this.findViewById(R.id.tvPlace1)).setText(String.format(Locale.getDefault(), "%s地点", deviceId));
    }

    public final void setupMap() {
        AMap aMap = this.mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        UiSettings mUiSettings = aMap.getUiSettings();
        // With gestures and zoom controls off, the map only moves when moveMapToItem changes the
        // camera.
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
    }

    public final void moveMapToItem() {
        // mapView is nulled in onDestroy, so a reply arriving after destruction leaves the map
        // alone.
        if (this.mapView == null) {
            return;
        }
        LatLng latLng = new LatLng(this.item.getLatitude(), this.item.getLongitude());
        AMap aMap = this.mapView.getMap();
        // The camera is centred first and then zoomed to 17, as two separate moves.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
    }

    public final void loadPunchItem() {
        // Sends the intent's punchId extra as the punchID parameter. When the extra is absent, 0
        // is sent.
        ApiClient.request(this,
                new String[]{"punchID"},
                new String[]{"" + this.getIntent().getIntExtra("punchId", 0)},
                "GetPunchTheClockItem", new SoapCallback() {
                    @Override
                    public void onStart() {
                        PunchTheClockDetailActivity.this.loadingView.setVisibility(View.VISIBLE);
                        PunchTheClockDetailActivity.this.loadingView.setStatus(LoadingView.ControlStatus.Loading);
                    }

                    @Override
                    public void onTimeout() {
                        PunchTheClockDetailActivity.this.loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        PunchTheClockDetailActivity.this.loadingView.setStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onResponse(SoapObject object) {
                        // The loading view is hidden on any reply, even one without the result
                        // property. In that case the screen keeps its previous contents.
                        PunchTheClockDetailActivity.this.loadingView.setStatus(LoadingView.ControlStatus.SUCCESS);
                        PunchTheClockDetailActivity.this.loadingView.setVisibility(View.INVISIBLE);
                        if (object.hasProperty("GetPunchTheClockItemResult")) {
                            SoapObject itemObj = (SoapObject) object.getProperty("GetPunchTheClockItemResult");
                            PunchTheClockDetailActivity.this.item = PunchTheClockItem.getInstance(itemObj);
                            PunchTheClockDetailActivity.this.showItemDetails();
                        }
                    }
                });
    }

    public final void showItemDetails() {
        this.timeText.setText(DateUtils.formatDate(this.item.getTime(), "yyyy-MM-dd HH:mm"));

        this.placeText.setText(this.item.getPlace());
        this.placeDetailText.setText(this.item.getPlaceDetail());
        // An empty note leaves noteText untouched. Only a non-empty note is written, in black.
        if (!this.item.getNote().equals("")) {
            this.noteText.setText(this.item.getNote());
            this.noteText.setTextColor(Color.BLACK);
        }

        moveMapToItem();
    }
}
