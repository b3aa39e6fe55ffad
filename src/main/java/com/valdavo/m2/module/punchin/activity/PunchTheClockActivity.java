/*
 * Screen for recording a clock-in at the current position. Once fine-location permission is
 * granted, setupMap makes this activity the map's location source, which leads the map to call
 * activate and create a location client. The client's fixes arrive in onLocationChanged and fill
 * place, placeDetail and currentPoint, and a POI chosen on NearLocationActivity can also overwrite
 * them. While the screen is resumed, one timer re-requests a fix every ten seconds, another
 * redraws the clock each second, and the day's punch count is fetched. Tapping the punch button
 * sends those stored values plus the note to the AddPunchTheClock service call.
 */
package com.valdavo.m2.module.punchin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.punch.PunchRecord;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.service.AppSettingService;
import com.valdavo.m2.module.punchin.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import io.reactivex.Observer;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * Registered under /punchIn/index so other modules can open it through ARouter navigation without
 * referencing the class.
 */
@Route(path = "/punchIn/index")
public class PunchTheClockActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    public TextView timeText, secondsText, countText, placeText;
    public RelativeLayout nearButton;
    public EditText noteEdit;
    public Button punchButton;
    public MapView mapView;
    public AMapLocationClient locationClient;
    /**
     * Supplied by the map in activate and cleared in deactivate. onLocationChanged only acts while
     * it is set.
     */
    public OnLocationChangedListener locationChangedListener;
    /**
     * Position used for the next punch, together with place and placeDetail. onLocationChanged and
     * onActivityResult write these values and submitPunch reads them. currentPoint stays null
     * until one of the writers succeeds, and a null point blocks submission.
     */
    public LatLonPoint currentPoint;
    public String place, placeDetail;
    /**
     * Created in onResume and cancelled and nulled in onPause, so both timers run only while the
     * screen is in the foreground.
     */
    public Timer clockTimer, locationTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_punchtheclock);
        bindViews();

        // The MapView gets onCreate with the saved state here, before setupMap calls getMap after
        // permission is granted.
        mapView.onCreate(savedInstanceState);
        setListeners();
        // The permission result drives setupMap. Without a grant the map never becomes a location
        // source and no fix arrives.
        requestLocationPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.punch_in_menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            // Opens the history screen for the history item. Every item, including this one, still
            // goes on to the base handler.
            navigateTo(PunchTheClockHistoryActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void bindViews() {
        // The device id string from the settings service is used both as the screen title and as
        // the punch button label.
        AppSettingService settingService = ARouter.getInstance().navigation(AppSettingService.class);
        String deviceId = settingService.getDeviceId(this);
        setTitle(deviceId);

        punchButton = findViewById(R.id.btn_punchTheClock);
        punchButton.setText(deviceId);

        timeText = findViewById(R.id.tv_time);
        secondsText = findViewById(R.id.tv_ss);
        countText = findViewById(R.id.tv_count);
        placeText = findViewById(R.id.tv_place);


        mapView = findViewById(R.id.mapView);
        nearButton = findViewById(R.id.btn_near);
        noteEdit = findViewById(R.id.et_note);
    }

    public final void setListeners() {
        punchButton.setOnClickListener(this::onPunchClick);
        nearButton.setOnClickListener(this::onNearLocationClick);
    }

    public final void loadPunchReadyInfo() {
        // Empty name and value arrays mean the call carries no parameters.
        ApiClient.request(this,
                new String[0],
                new String[0],
                "GetPunchReadyInfo", new SoapCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onTimeout() {

                    }

                    @Override
                    public void onError(SOAP_STATE state) {

                    }

                    @Override
                    public void onResponse(SoapObject object) {
                        // A reply without the result property leaves the count text unchanged, as
                        // do the empty failure callbacks above.
                        if (object.hasProperty("GetPunchReadyInfoResult")) {
                            PunchRecord record = PunchRecord.fromSoap((SoapObject) object.getProperty("GetPunchReadyInfoResult"));
                            String deviceId = ARouter.getInstance().navigation(AppSettingService.class).getDeviceId(PunchTheClockActivity.this);
                            // Fills the %d slot with the record's count for today and the %s slot
                            // with the device id.
                            countText.setText(String.format(Locale.getDefault(), "今天第%d次%s", record.getCount(), deviceId));
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onNearLocationClick uses, so only results from
        // NearLocationActivity are handled here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PoiItem myPoi = (PoiItem) data.getParcelableExtra("selectedPoiInfo");
            if (myPoi == null) {
                return;
            }
            // The chosen POI replaces the fix-based values, but the next successful fix delivered
            // to onLocationChanged overwrites them again.
            currentPoint = myPoi.getLatLonPoint();
            place = myPoi.getTitle();
            placeDetail = myPoi.getSnippet();

            placeText.setText(place);

            AMap aMap = mapView.getMap();
            LatLonPoint onclickLatLngPoint = myPoi.getLatLonPoint();
            LatLng onclickLatLng = new LatLng(onclickLatLngPoint.getLatitude(), onclickLatLngPoint.getLongitude());
            aMap.addMarker((new MarkerOptions())
                    .position(onclickLatLng)
                    .title(myPoi.getTitle())
                    .snippet(myPoi.getSnippet()));
            // Centres the camera on the POI at zoom 18, with a 30-degree tilt and bearing 0.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(onclickLatLng, 18, 30, 0)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Both start methods cancel any earlier timer first, so repeated resumes never stack
        // timers. The ready info is fetched again on each resume.
        this.startLocationRefresh();
        this.startClockTimer();
        loadPunchReadyInfo();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Both timers are cancelled before the activity pauses, so no task keeps requesting fixes
        // or posting clock updates in the background.
        locationTimer.cancel();
        locationTimer = null;

        clockTimer.cancel();
        clockTimer = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // mapView is nulled here so the null checks in onResume and onPause skip it from then
            // on.
            mapView.onDestroy();
            mapView = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            // Error code 0 means a successful fix. Only then is the map's location dot updated and
            // the area name, address and coordinates stored for the punch.
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                //获得当前地址信息，记录位置
                placeText.setText(amapLocation.getAoiName());
                place = amapLocation.getAoiName();
                placeDetail = amapLocation.getAddress();
                currentPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
            } else {
                new StringBuilder()
                        .append("定位失败,")
                        .append(amapLocation.getErrorCode()).append(": ")
                        .append(amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The client is built once. Later activate calls only replace the listener.
        if (locationClient == null) {
            //初始化定位
            try {
                // If construction throws, locationClient stays null, so neither the refresh timer
                // nor deactivate touches it.
                locationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //设置定位回调监听
            locationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Each startLocation call yields a single fix, which is why startLocationRefresh calls
            // it again every ten seconds.
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);

            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        // The client is stopped, destroyed and then nulled, so the next activate builds a fresh
        // one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    public final void setupMap() {
        AMap aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        UiSettings mUiSettings = aMap.getUiSettings();
        // All gestures and the zoom controls are off, so the map only moves when code changes the
        // camera.
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        // The location layer is enabled again after the source is set, so it runs with this
        // activity as its source and the map calls activate.
        aMap.setMyLocationEnabled(true);
    }

    public final void startLocationRefresh() {
        // Any earlier timer is cancelled so only one refresh schedule exists.
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer = null;
        }
        locationTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    // Runs on the timer thread. It is skipped while no client exists, for example
                    // before permission is granted or after deactivate.
                    if (null != locationClient)
                        locationClient.startLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The first run comes after 10 000 ms, then it repeats every 10 000 ms.
        locationTimer.schedule(task, 10000, 10000);
    }

    public final void startClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        clockTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Timer tasks run off the UI thread, so the view updates are posted to the UI
                // thread.
                try {
                    (PunchTheClockActivity.this).runOnUiThread(() -> {
                        Calendar cal = Calendar.getInstance();
                        String now = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(cal.getTime());
                        // The "HH:mm:ss" text splits into three parts. For example, "09:05:07"
                        // shows "09:05" in timeText and "07" in secondsText.
                        String[] cs = now.split(":");
                        timeText.setText(String.format("%s:%s", cs[0], cs[1]));
                        secondsText.setText(cs[2]);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // There is no initial delay and the task then repeats every 1000 ms, so the clock appears
        // as soon as the screen resumes.
        clockTimer.schedule(task, 0, 1000);
    }

    public final void requestLocationPermission() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Only a grant sets up the map. A refusal leaves the map without a location
                // source.
                if (aBoolean) {
                    setupMap();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onPunchClick(View v) {
        // Submits only when the place text is not the failure text and a point is known. Otherwise
        // it asks for permission again, and a grant reruns setupMap.
        if (!(this.placeText.getText().toString()).equals("定位失败") && this.currentPoint != null) {
            submitPunch();
        } else {
            requestLocationPermission();
        }
    }

    public final void submitPunch() {
        // The check from onPunchClick is repeated so that a direct call also refuses to send
        // without a position.
        if (!(this.placeText.getText().toString()).equals("定位失败") && this.currentPoint != null) {
            String desc = this.noteEdit.getText().toString();
            // Coordinates are sent as decimal strings built by concatenation, and the values
            // follow the same order as the parameter names.
            ApiClient.request(this,
                    new String[]{"longitude", "latitude", "place", "placeDetail", "note"},
                    new String[]{"" + this.currentPoint.getLongitude(), "" + this.currentPoint.getLatitude(), this.place, this.placeDetail, desc},
                    "AddPunchTheClock",
                    new SoapCallback() {

                        @Override
                        public void onStart() {
                            // The button stays disabled during the request to stop double
                            // submission. Every ending callback re-enables it.
                            PunchTheClockActivity.this.punchButton.setEnabled(false);
                            showDefaultLoadingDialog();
                        }

                        @Override
                        public void onTimeout() {
                            PunchTheClockActivity.this.punchButton.setEnabled(true);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(SOAP_STATE state) {
                            PunchTheClockActivity.this.punchButton.setEnabled(true);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(SoapObject object) {
                            dismissLoadingDialog();
                            PunchTheClockActivity.this.punchButton.setEnabled(true);
                            if (object.hasProperty("AddPunchTheClockResult")) {
                                PunchRecord record = PunchRecord.fromSoap((SoapObject) object.getProperty("AddPunchTheClockResult"));

                                AppSettingService settingService = ARouter.getInstance().navigation(AppSettingService.class);
                                // A positive punch id means the server stored the punch, and the
                                // note is then cleared. Any other id shows the server's message
                                // instead.
                                if (record.getPunchId() > 0) {
                                    PunchTheClockActivity.this.showMessage(String.format(Locale.getDefault(), "%s成功!", settingService.getDeviceId(PunchTheClockActivity.this)));
                                    noteEdit.setText("");
                                } else {
                                    PunchTheClockActivity.this.showMessage(record.getMessage());
                                }
                            }
                        }
                    });
        } else {
            this.showMessage("定位失败,无法提交");
        }
    }


    private void onNearLocationClick(View v) {
        Intent intent = new Intent(this, NearLocationActivity.class);
        // Request code 1 is the code checked in onActivityResult.
        startActivityForResult(intent, 1);
    }
}
