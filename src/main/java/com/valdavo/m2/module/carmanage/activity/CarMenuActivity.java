/*
 * Shows the car-management menu, fetched again from the server on every resume. parseData turns
 * each returned Type and Count pair into a menu item, keeps only certain entries, sorts them by
 * menu type value and swaps them into the shared menuItems list. The adapter is built once over
 * that same list, and handleMenuClick opens a flow list, route or activity based on the tapped
 * item's menu type.
 */
package com.valdavo.m2.module.carmanage.activity;

import android.os.Bundle;
import android.view.View;

import app.carmanage.adapter.CarMenuAdapter;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.service.AppSettingService;
import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.module.carmanage.model.CarLocationMenuItem;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Route(path = "/carManage/index")
public class CarMenuActivity extends DesignListBaseActivity {
    public List<CarLocationMenuItem> menuItems = new ArrayList<>();
    public CarMenuAdapter adapter;

    /**
     * The position indexes menuItems, which the adapter was built on, so it matches the row shown.
     */
    private void handleMenuClick(View v, int position) {
        CarLocationMenuItem item = menuItems.get(position);
        switch (item.getMenuType()) {
            case CarManageMenuTypeSendCar:
                // Send-car, trip-confirm and driver-evaluate all open the same flow list, each
                // with its own code string; the plain flow-process item opens it without a code.
                startActivity(CarFlowListActivity.IntentFactory.newIntentWithCode(this, "SendCar"));
                break;
            case CarManageMenuTypeCarBack:
                startActivity(CarFlowListActivity.IntentFactory.newIntentWithCode(this, "CarBack"));
                break;
            case CarManageMenuTypeCarOut:
                ARouter.getInstance().build("/carManage/carOut").navigation();
                break;
            case CarManageMenuTypeAddUp:
                int themeMode = ARouter.getInstance().navigation(AppSettingService.class).getThemeMode(this);
                // A themeMode of 23500 or more opens the v3 apply screen. There is no v2 one here,
                // so a lower mode opens the v3 screen too.
                if (themeMode >= 23500) {
                    ARouter.getInstance().build("/app/v3/carApply").navigation();
                } else {
                    ARouter.getInstance().build("/app/v3/carApply").navigation();
                }
                break;
            case CarManageMenuTypeFlowProcess:
                startActivity(CarFlowListActivity.IntentFactory.newIntent(this));
                break;
            case CarManageMenuTypeDriverEvaluate:
                startActivity(CarFlowListActivity.IntentFactory.newIntentWithCode(this, "evaluateDriver"));
                break;
            case CarManageMenuTypeDriverPosition:
                navigateTo(DriverListActivity.class);
                break;
            case CarManageMenuTypeCheckWheelPath:
                navigateTo(CarOutHisActivity.class);
                break;
            case CarItinerary:
                navigateTo(CarItineraryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.carManage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the menu, so the counts and which items appear are
        // always current.
        reload();
    }

    @Override
    public void loadData(int page) {
        // The request has no parameters, so both arrays are empty.
        ApiClient.request(this, new String[0], new String[0], "GetCarManageMenu", new SoapCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(SOAP_STATE error) {
                // Only an error marks the list as failed; a timeout leaves the control status as
                // it is.
                setControlStatus(ControlStatus.FAILED);
            }

            @Override
            public void onResponse(SoapObject object) {
                // The result is read only when the first property is a SoapObject; otherwise
                // nothing is parsed and the footer is not updated.
                if (object.getProperty(0).getClass() == SoapObject.class) {
                    SoapObject soap = (SoapObject) object.getProperty("GetCarManageMenuResult");
                    onDataLoaded(soap);
                    // The footer gets the item count after parsing, so it shows how many entries
                    // passed the filters.
                    updateFooter(menuItems.size());
                }
            }
        });
    }

    @Override
    public void parseData(SoapObject soap) {
        List<CarLocationMenuItem> temp = new ArrayList<>();
        // Each child is one entry with integer Type and Count fields.
        for (int i = 0; i < soap.getPropertyCount(); i++) {
            SoapObject soapItem = (SoapObject) soap.getProperty(i);
            int type = SoapUtils.getInt(soapItem, "Type");
            int count = SoapUtils.getInt(soapItem, "Count");
            CarLocationMenuItem menuItem;
            // Type 8 is added whatever its count, so the itinerary item can appear with a count of
            // 0.
            if (type == 8) {
                menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarItinerary, "行程情况", count);
                temp.add(menuItem);
                continue;
            }
            // Every other type needs a count above zero. For example, Type 0 with Count 0 is
            // dropped, while Type 8 with Count 0 is kept. This holds even for types 3, 4 and 7,
            // whose items are built without the count.
            if (count <= 0) {
                continue;
            }

            switch (type) {
                case 0:
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeSendCar, "派车", count);
                    temp.add(menuItem);
                    break;

                case 1:
                    String name = getString(R.string.car_out);
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeCarOut, name, count);
                    temp.add(menuItem);
                    break;

                case 2:
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeCarBack, "行程确认", count);
                    temp.add(menuItem);
                    break;

                case 3:
                    name = getString(R.string.history);
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeCheckWheelPath, name);
                    temp.add(menuItem);
                    break;

                case 4:
                    // Type 4 adds the apply item only when isOfflineMode returns true.
                    boolean mobileEnabled = ARouter.getInstance().navigation(AppSettingService.class).isOfflineMode(this);
                    if (mobileEnabled) {
                        name = getString(R.string.apply);
                        menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeAddUp, name);
                        temp.add(menuItem);
                    }
                    break;

                case 5:
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeFlowProcess, "审批", count);
                    temp.add(menuItem);
                    break;

                case 6:
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeDriverEvaluate, "司机评价", count);
                    temp.add(menuItem);
                    break;

                case 7:
                    menuItem = new CarLocationMenuItem(CarLocationMenuItem.CarManageMenuItemType.CarManageMenuTypeDriverPosition, "司机位置");
                    temp.add(menuItem);
                    break;

                default:
                    break;
            }
        }

        // Items are ordered by their menu type value, not by the server's order. Collections.sort
        // is stable, so items with equal values keep their relative order.
        if (temp.size() > 0) {
            Collections.sort(temp, new MenuItemComparator());
        }

        // The list object is reused, not replaced, because the adapter was built on this same
        // list.
        menuItems.clear();
        menuItems.addAll(temp);
    }

    @Override
    public List<?> getDataList() {
        return menuItems;
    }

    @Override
    public CarMenuAdapter getAdapter() {
        // The adapter is created on first request and reused after that, so the click listener is
        // attached only once.
        if (adapter == null) {
            adapter = new CarMenuAdapter(this, menuItems);
            adapter.setOnItemClickListener((view, position) -> handleMenuClick(view, position));
        }
        return adapter;
    }

    public static class MenuItemComparator implements Comparator<CarLocationMenuItem> {
        @Override
        public int compare(CarLocationMenuItem o1, CarLocationMenuItem o2) {
            // Gives an ascending order by menu type value, with ties as 0.
            if (o1.getMenuType().getValue() > o2.getMenuType().getValue()) {
                return 1;
            }
            if (o1.getMenuType().getValue() < o2.getMenuType().getValue()) {
                return -1;
            }
            return 0;
        }
    }

}
