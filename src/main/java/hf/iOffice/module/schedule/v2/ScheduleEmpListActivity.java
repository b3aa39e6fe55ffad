/*
 * Shows the paged list of employees attached to one schedule and lets permitted users add more.
 * onCreate reads the schedule id and the add permission from the launching intent and sets paging
 * to start at page 1 with 20 rows. loadPage requests one page and hands the total count and rows
 * back to the PagedBaseActivity base. The add menu item opens the employee picker with request
 * code 1. Its result, minus the logged-in user, is sent to the ScheduleEmpAddUp web call, and a
 * successful response reloads from the first page.
 */
package hf.iOffice.module.schedule.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.PagedBaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;

import model2.ErrorResult;

import app.download2.LoadCallback;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Navigator;
import hf.iOffice.helper.StringUtils;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.schedule.v2.model.ScheduleEmp;
import hf.iOffice.module.schedule.v2.model.ScheduleEmpListRequestModel;
import hf.iOffice.module.schedule.v2.model.ScheduleEmpResponseModel;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;

import androidx.annotation.Nullable;

import org.ksoap2.serialization.SoapObject;

    public class ScheduleEmpListActivity extends PagedBaseActivity<ScheduleEmp> {

        /**
         * Also used as the SOAP parameter name for the schedule id in addEmployees.
         */
        public static final String EXTRA_SCHEDULE_ID = "ScheduleID";
        public static final String EXTRA_CAN_ADD_UP = "canAddUp";

        public int scheduleId;
        public boolean canAddUp;
        public final int firstPageIndex = 1;

    @Override
    public int getItemsPerPage() {
        return 46;
    }

    @Override
        public int getSectionTag() {
            return R.layout.schedule_emp_lv_item;
        }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.scheduleEmp);
        }
        // If the intent lacks the extras, the id defaults to 0 and canAddUp to false, which hides
        // the add item.
        scheduleId = getIntent().getIntExtra(EXTRA_SCHEDULE_ID, 0);
        canAddUp = getIntent().getBooleanExtra(EXTRA_CAN_ADD_UP, false);
        // The first request therefore goes out as PageNum 1 with PageSize 20.
        setFirstPage(1);
        setPageSize(20);
    }

    @Override
        public void loadPage(final int pageIndex) {
        // The page size is read from the base at call time, so it follows whatever setPageSize
        // last set.
        ScheduleEmpListRequestModel requestModel = new ScheduleEmpListRequestModel(scheduleId, pageIndex, getPageSize());
        Utility.sendRequest(this, requestModel, new LoadCallback<ScheduleEmpResponseModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ErrorResult error) {

            }

            @Override
            public void onSuccess(ScheduleEmpResponseModel data) {
                // The total is set before the rows are passed on, so the base already holds the
                // new count when it handles the page.
                setTotalCount(data.getTotalCount());
                onDataLoaded(pageIndex, data.getScheduleEmps());
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
        public void onItemSelected(ScheduleEmp item) {
            Navigator.openCompanyInfo(item.getEmpId());
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.menu_cpschedule_emp_list, menu);
            // The add item is visible only when the caller passed canAddUp as true.
            menu.findItem(R.id.action_add).setVisible(canAddUp);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.action_add) {
                // Request code 1 is the value matched in onActivityResult.
                startActivityForResult(new Intent(this, SelectEmpTabHostActivity.class), 1);
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a positive result code is accepted. Activity.RESULT_OK is -1 and
            // RESULT_CANCELED is 0, so the picker has to return its own positive code.
            if (requestCode == 1 && resultCode > 0) {
                ArrayList<String> employeeIds = data.getStringArrayListExtra("SelectedEmpIDs");
                // The ids are strings, so the current user's numeric id is turned into a string
                // first. ArrayList.remove(Object) drops only the first matching entry.
                employeeIds.remove("" + LoginInfo.getInstance(this).getEmpId());
                addEmployees(employeeIds);
            }
        }

        public final void addEmployees(ArrayList<String> employeeIds){
            // An empty selection, for example one holding only the current user, makes no call.
            if (employeeIds.size() > 0) {
                // Sends the schedule id and the ids joined with commas. For example, picks "12"
                // and "15" go out as EmpIDList "12,15".
                Utility.callWebService(this, new String[] { EXTRA_SCHEDULE_ID, "EmpIDList" }, new String[] { "" + scheduleId, StringUtils.joinList(employeeIds, ",") }, "ScheduleEmpAddUp", new SoapCallback() {
                    @Override
                    public void onTimeout() {
                        // Every outcome closes the dialog opened in onStart, but only a response
                        // reloads the list.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        dismissLoadingDialog();
                        // Reloading from the first page makes the newly added employees appear.
                        reloadFirstPage();
                    }

                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE errorCode) {
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }
