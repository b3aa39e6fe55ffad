/*
 * Records the vehicle position of a logged-in driver at fixed intervals and uploads the stored
 * positions to a web service in batches. onStart starts an AMap location client whose listener
 * keeps the latest good fix in lastLocation, then two timers post messages to handler: one writes
 * lastLocation as a CarLocation row, the other sends the stored rows. pendingLocations holds the
 * rows of requests still in flight so that overlapping uploads don't resend them. A response
 * deletes the sent rows, while a timeout or error only releases them for the next cycle; onDestroy
 * writes a stop record, tries one last upload, then shuts down the timers and the client.
 */
package hf.iOffice.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.soap.callback.SoapCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.db.sqlite.model.CarLocation;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.NavigationItem;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.carManage.model.CarLocationList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

public class LocationService extends Service {

    /**
     * Event type stamped on each record: START when onStart runs, PERIODIC from the timer, STOP
     * from onDestroy.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_PERIODIC = 2;
    public static final int EVENT_STOP = 3;

    public Timer locationTimer;
    public Timer uploadTimer;
    public AMapLocationClient locationClient;
    public AMapLocation lastLocation;
    /**
     * Taken from the starting intent's "docId" extra (0 when absent) and written into every
     * record.
     */
    public int docId;

    /**
     * Milliseconds; drives both the record timer and the AMap fix interval, so each record step
     * normally sees a fresh fix.
     */
    public final int locationInterval = 5000;
    /**
     * Milliseconds between upload attempts, and also the delay before the first one.
     */
    public final int uploadInterval = 20000;

    public IBinder binder = new LocationBinder();
    /**
     * Rows included in an upload request that has not completed yet, matched by id in
     * isAlreadyPending.
     */
    public List<CarLocation> pendingLocations = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Bound clients call getService to reach this running instance directly.
     */
    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationTimer = new Timer();
        uploadTimer = new Timer();
    }

    @Override
    public void onDestroy() {
        // The stop record is written before the upload so it can join the final batch, and both
        // run before the timers are cancelled.
        recordLocation(EVENT_STOP);
        uploadLocations(EVENT_STOP);
        if (this.locationTimer != null) {
            this.locationTimer.cancel();
            this.locationTimer = null;
        }
        if (this.uploadTimer != null) {
            this.uploadTimer.cancel();
            this.uploadTimer = null;
        }
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // Tracking runs only for drivers with a non-empty token; for anyone else the service stays
        // idle.
        if (!loginInfo.IsDriver()) {
            return;
        }
        if (StringUtils.isEmpty(loginInfo.getTokenId())) {
            return;
        }

        // A null intent keeps the docId from the previous start.
        this.docId = intent != null ? intent.getIntExtra("docId", 0) : this.docId;
        startLocationClient();

        // Uses whatever fix is already held; if none has arrived yet, no start record is written.
        recordLocation(EVENT_START);

        // Both timers are replaced because a cancelled java.util.Timer cannot schedule again, and
        // cancelling first keeps a repeated onStart from doubling the tasks. Timer threads only
        // post messages, so the work itself runs on the handler's thread.
        try {
            locationTimer.cancel();
            locationTimer = new Timer();
            uploadTimer.cancel();
            uploadTimer = new Timer();
            locationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, locationInterval, locationInterval);

            uploadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            }, uploadInterval, uploadInterval);
        } catch (Exception e) {
            LogHelper.logClassName(LocationService.class, "LocationService start error");
        }
    }

    /**
     * Null callbacks and failed fixes are ignored, so the last good fix stays in use.
     */
    private void setLastLocation(AMapLocation lastLocation) {
        if (lastLocation == null || lastLocation.getErrorCode() != 0) {
            return;
        }
        this.lastLocation = lastLocation;
    }

    /**
     * Reads all stored rows for the current employee, skips those already in flight, marks the
     * rest as pending and returns only those. Example: stored ids 1, 2, 3 with 1 and 2 pending
     * returns [3] and leaves 1, 2, 3 pending.
     */
    public final List<CarLocation> loadPendingLocations() {
        List<CarLocation> locations = CarLocation.getLocations(this, LoginInfo.getInstance(this).getEmpId());
        List<CarLocation> filtered = new CarLocationList();
        for (CarLocation location : locations) {
            if (!isAlreadyPending(location)) {
                filtered.add(location);
            }
        }
        pendingLocations.addAll(filtered);
        return filtered;
    }

    public final void startLocationClient() {
        try {
            // If construction throws, no client is started and lastLocation keeps its previous
            // value.
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        locationClient.setLocationListener(location -> setLastLocation(location));
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setInterval(locationInterval);
        locationClient.setLocationOption(option);
        // Stopping first restarts the client so the new option takes effect.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public final boolean isAlreadyPending(CarLocation location) {
        for (CarLocation pending : pendingLocations) {
            if (pending.getId() == location.getId()) {
                return true;
            }
        }
        return false;
    }

    public final void recordLocation(int eventType) {
        // Nothing is stored until a good fix exists; if no newer fix has come in, later calls
        // repeat the last one.
        if (this.lastLocation == null) {
            return;
        }
        int empId = LoginInfo.getInstance(this).getEmpId();
        CarLocation carLocation = new CarLocation(new Date(), eventType, this.docId, lastLocation.getLongitude(), lastLocation.getLatitude(), empId);
        CarLocation.addUp(this, carLocation);
    }

    /**
     * Sends only the newly loaded rows, with the coordinate type GCJ-02; the request is made even
     * when that list is empty.
     */
    public final void uploadLocations(int eventType) {
        List<CarLocation> locations = loadPendingLocations();
        String[] propertyNames = new String[]{"locations", "type"};
        Object[] propertyValues = new Object[]{locations, "GCJ-02"};
        List<NavigationItem> resultPath = new ArrayList<>();
        // Response path handed to Utility.callWebService, pairing element names with
        // CarLocationList and CarLocation.
        resultPath.add(new NavigationItem("http://vendor.example/mobile/", "ULocations", CarLocationList.class));
        resultPath.add(new NavigationItem("http://vendor.example/mobile/", "ULocation", CarLocation.class));

        Utility.callWebService(this, propertyNames, propertyValues, "SaveCarLocations", resultPath, new SoapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTimeout() {
                // Timed-out rows leave the pending set but stay stored, so the next cycle sends
                // them again.
                pendingLocations.removeAll(locations);
            }

            @Override
            public void onResponse(SoapObject soapArray) {
                try {
                    // Rows are released from pending before deletion; if deletion throws, they
                    // stay stored and go out again on the next cycle.
                    pendingLocations.removeAll(locations);
                    CarLocation.deleteLocations(LocationService.this, locations);
                } catch (Exception ex) {
                    LogHelper.logClassName(getClass(), "删除地理信息失败");
                }
            }

            @Override
            public void onError(SOAP_STATE errorState) {
                pendingLocations.removeAll(locations);
            }
        });
    }

    // 0：记录当前位置；1：上传未提交的位置
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread that created the service; the timer threads only post here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    recordLocation(EVENT_PERIODIC);
                    break;
                case 1:
                    uploadLocations(EVENT_PERIODIC);
                    break;
                default:
                    break;
            }
        }
    };
}
