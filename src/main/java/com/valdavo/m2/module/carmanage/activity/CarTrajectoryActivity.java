/*
 * Draws one car document's driving track on an AMap MapView. onCreate reads docId from the intent
 * and requests the trajectory. The response is turned into a polyline with start and end markers,
 * the camera is fitted to the points, and the start and end times from the intent extras are
 * shown. The activity's lifecycle callbacks are passed on to the MapView, and the menu action
 * opens the same docId as a document.
 */
package com.valdavo.m2.module.carmanage.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.service.AppSettingService;
import com.valdavo.m2.common.service.UINavigationService;
import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.module.carmanage.network.model.DriverLocation;
import com.valdavo.m2.module.carmanage.network.model.Location;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 行车轨迹
 */
@Route(path = "/carManage/trajectory")
public class CarTrajectoryActivity extends BaseActivity {
    public static final String EXTRA_DOC_ID = "docId";
    public static final String EXTRA_START_TIME = "starttime";
    public static final String EXTRA_END_TIME = "endtime";

    /**
     * Every lifecycle override below calls into this view, so it must be set up in onCreate before
     * the map is used.
     */
    public MapView mapView;
    public TextView startTimeView;
    public TextView endTimeView;

    public int docId;

    /**
     * 加载行车轨迹数据
     */
    public final void loadTrajectory() {
        String[] names = new String[]{"docId"};
        // The id is sent as a string; a missing extra sends "0".
        String[] values = new String[]{"" + docId};
        ApiClient.request(this, names, values, "GetCarDrivingTrajectory", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(SOAP_STATE error) {
                showMessage("获取数据失败。");
            }

            @Override
            public void onResponse(SoapObject object) {
                SoapObject soap = (SoapObject) object.getProperty("GetCarDrivingTrajectoryResult");
                List<LatLng> points = new ArrayList<>();
                // Each child of the result becomes one point, in server order, which is the order
                // the line is drawn in.
                for (int i = 0; i < soap.getPropertyCount(); i++) {
                    SoapObject obj = (SoapObject) soap.getProperty(i);
                    Location location = new DriverLocation(obj);
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }

                AMap aMap = mapView.getMap();
                // The line is drawn even for zero or one point; it is 10 wide and fully opaque,
                // with RGB values of 1, 1 and 1.
                aMap.addPolyline((new PolylineOptions()).addAll(points).width(10f).color(Color.argb(255, 1, 1, 1)));

                LatLng position;
                // One point gets only a start marker; two or more get start and end markers at the
                // first and last points.
                if (points.size() > 0) {
                    position = points.get(0);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(position);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(CarTrajectoryActivity.this.getResources(), R.drawable.icon_map_start)));
                    aMap.addMarker(markerOptions);
                }
                if (points.size() > 1) {
                    position = points.get(points.size() - 1);
                    MarkerOptions endMarkerOptions = new MarkerOptions();
                    endMarkerOptions.position(position);
                    endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(CarTrajectoryActivity.this.getResources(), R.drawable.icon_map_end)));
                    aMap.addMarker(endMarkerOptions);
                }

                // 调整地图镜头
                fitCameraToPoints(points);

                // 刷新时间区域
                showTimeRange();
            }
        });
    }

    /**
     * 显示行车轨迹时间区间
     */
    public final void showTimeRange() {
        // The times are only displayed from the extras, not parsed. A missing extra is passed to
        // String.format as null.
        String startTime = getIntent().getStringExtra(EXTRA_START_TIME);
        String fmtString = getString(R.string.format_beginTime);
        startTimeView.setText(String.format(fmtString, startTime));
        String endTime = getIntent().getStringExtra(EXTRA_END_TIME);
        endTimeView.setText(String.format(getString(R.string.format_endTime), endTime));
    }

    /**
     * 将地图调整到适应路线比例及中心位置
     */
    public void fitCameraToPoints(List<LatLng> points) {
        // Nothing happens if the view is missing or there are no points, because an empty bounds
        // builder cannot be built.
        if (mapView == null) {
            return;
        }

        if (points.size() > 0) {
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (LatLng point : points) {
                b.include(point);
            }
            // The camera moves to fit the box that holds every point, with 15 as the padding.
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 15));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_trajectory);

        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView needs the saved state passed on in onCreate, to match the other lifecycle
        // calls below.
        mapView.onCreate(savedInstanceState);

        startTimeView = (TextView) findViewById(R.id.txtStartTime);
        endTimeView = (TextView) findViewById(R.id.txtEndTime);

        // Defaults to 0 when the intent has no docId extra.
        docId = getIntent().getIntExtra(EXTRA_DOC_ID, 0);

        // 加载行车轨迹
        loadTrajectory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_car_trajectory, menu);
        MenuItem optionItem = menu.findItem(R.id.action_flow_info);
        // The flow-info action is always shown in the bar, not in the overflow menu.
        optionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        AppSettingService m2SettingService = ARouter.getInstance().navigation(AppSettingService.class);
        boolean isShowIcon = true;
        // The icon is removed when isBiometricEnabled returns true, which leaves the action
        // showing as its title.
        if (m2SettingService.isBiometricEnabled(this)) {
            isShowIcon = !isShowIcon;
        }
        if (!isShowIcon) {
            optionItem.setIcon(null);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_flow_info) {
            UINavigationService uiNavigationService = ARouter.getInstance().navigation(UINavigationService.class);
            // Opens the document with the same docId, type "car" and the fixed arguments 1 and
            // true.
            uiNavigationService.openDocument(this, docId, 1, "car", true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
