/*
 * Makes the app's screens and list fragments available to other modules through ARouter routes.
 * Each method delegates to Navigator or a fragment factory, and init keeps no state.
 */
package app.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.event.NotificationModel;
import com.valdavo.m2.common.service.UINavigationService;

import hf.iOffice.helper.JsonHelper;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v3.fragment.FlowListFragment;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.module.notification.v2.fragment.NotificationFragment;

import androidx.annotation.NonNull;

@Route(path = "/service/navigation")
public class NavigationServiceImpl implements UINavigationService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openNotification(@NonNull Context context, @NonNull NotificationModel model) {
        // The notification model is serialized to JSON before it is handed to the login-with-push
        // entry.
        Navigator.openLoginWithPush(context, JsonHelper.toJson3(model));
    }

    @Override
    public void openMainPage(@NonNull Context context) {
        Navigator.openDesktop(context);
    }

    @NonNull
    @Override
    public Fragment getFlowListFragment(int flowType, @NonNull String folderID, @NonNull String deleteType, @NonNull String deleteID, int receiptPage, @NonNull String chooseReturn) {
        // flowType is used as an index into FlowType.values(), so a negative value or one past the
        // last constant throws ArrayIndexOutOfBoundsException.
        return FlowListFragment.Factory.newInstance(
                FlowType.values()[flowType],
                folderID,
                deleteType,
                deleteID,
                receiptPage,
                chooseReturn
        );
    }

    @NonNull
    @Override
    public Fragment getNotificationListFragment(int returnReceipt, @NonNull String messageClass) {
        return NotificationFragment.newInstance(returnReceipt, messageClass);
    }

    @Override
    public void openEmployeeDetail(@NonNull Context context, int employeeID) {
        // The context is not passed on, because openCompanyInfo takes only the employee ID.
        Navigator.openCompanyInfo(employeeID);
    }

    @Override
    public void openDocument(@NonNull Context context, int documentID, int type, @NonNull String extra, boolean flag) {
        Navigator.openFlowDetail(context, documentID, type, extra, flag);
    }
}
