/*
 * Shows a paged history of car-out trip records fetched from the SOAP operation GetCarOutHis
 * through the paging base class. Paging is keyed on the last record: each request sends the doc id
 * of the last loaded item as lastId, or 0 when nothing is loaded yet. The request also carries the
 * search text, the driver id and a fixed page size of 10. The parsed records and the total count
 * are handed back through setTotalCount and onDataLoaded. Tapping a record opens the trajectory
 * route with its doc id and begin and end times.
 */
package carmanage.carout;

import android.os.Bundle;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.valdavo.m2.common.widget.LoadingView;
import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.TripRecord;

import org.ksoap2.serialization.SoapObject;

import app.paging.PagedListFragment;

import binding.BR;

import com.alibaba.android.arouter.launcher.ARouter;

public class CarOutHisFragment extends PagedListFragment<TripRecord> {
    /**
     * Both filters are sent with every page request, as strings; the defaults go out as an empty
     * string and "0".
     */
    public String searchText = "";
    public int driverId = 0;

    public static CarOutHisFragment newInstance() {
        return new CarOutHisFragment();
    }

    @Override
    public void loadPage(final int page) {
        // The requested page number is not sent. For example, with 20 items loaded, lastId is the
        // doc id of item 19, and the server decides what follows it.
        int lastId = 0;
        if(getItems().size() > 0) {
            lastId = getItems().get(getItems().size()-1).getDocId();
        }
        String pageSize = "10";
        ApiClient.request(getContext(), new String[]{"searchText","pageSize","lastId","driverId"},
                new String[]{searchText,pageSize,"" + lastId,""+driverId},
                "GetCarOutHis", new SoapCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SoapObject soapObject) {
                        SoapObject resultObj = (SoapObject)soapObject.getProperty("GetCarOutHisResult");
                        // TotalItems is read with Integer.parseInt, so a non-numeric value throws
                        // out of onResponse before any items are delivered.
                        int total = Integer.parseInt(resultObj.getProperty("TotalItems").toString());
                        setTotalCount(total);

                        List<TripRecord> items = new ArrayList<>();
                        // CarOuts is walked only when it arrives as a SoapObject. Any other value
                        // type leaves the list empty, and onDataLoaded still runs with that empty
                        // list.
                        if( resultObj.getProperty("CarOuts").getClass() == SoapObject.class ) {
                            SoapObject allObj = (SoapObject)resultObj.getProperty("CarOuts");
                            for(int i=0;i<allObj.getPropertyCount();i++){
                                // Each child is cast to SoapObject and passed whole to the
                                // TripRecord constructor, which reads its own fields.
                                SoapObject obj = (SoapObject)allObj.getProperty(i);
                                items.add(new TripRecord(obj));
                            }
                        }

                        // A page 1 request is reported as page 1; any other request is reported as
                        // the base class's current getPageCount() value.
                        int newPage = page == 1 ? page : getPageCount();
                        onDataLoaded(newPage,items);
                    }

                    @Override
                    public void onError(SOAP_STATE e) {
                        // Service errors and timeouts show different loading-view states, and
                        // neither one changes the loaded items.
                        showStatus(LoadingView.ControlStatus.Error);
                    }

                    @Override
                    public void onTimeout() {
                        showStatus(LoadingView.ControlStatus.NETWORK_ERROR);
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.carmanage_adapter_car_out_his;
    }

    @Override
    public int getItemBrId() {
        return BR.item;
    }

    @Override
    public void onItemSelected(TripRecord item) {
        // The target route receives the doc id under docId and the begin and end times as
        // Serializable extras under starttime and endtime.
        ARouter.getInstance().build("/carManage/trajectory")
                .withInt("docId",item.getDocId())
                .withSerializable("starttime",item.getBeginTime())
                .withSerializable("endtime",item.getEndTime())
                .navigation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page counter is set to 1 only after super.onCreate has run.
        setCurrentPage(1);
    }
}
