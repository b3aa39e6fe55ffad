/*
 * Callback contract through which the host of a web view receives events: title and page state
 * changes, URL opening, refresh, reload and dismiss requests, added attachments, workflow and
 * meeting results, messages and errors, value changes, and employee, department and data-source
 * selections. It declares methods only, so when each one fires depends on the implementing and
 * calling code. The employee and department selection methods require non-null strings for all
 * three of their arguments.
 */
package velmenia;

import androidx.annotation.NonNull;

import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.widget.udf.model.MbmMeetZongData;
import hf.iOffice.widget.udf.model.SelEmpRequestModel;
import hf.iOffice.widget.udf.model.SelectDataSourceModel;

public interface WebViewCallback {

    void onTitleChanged(String title);

    void onStateChanged(String name, boolean show, int flags);

    void onOpenUrl(String url);

    void onPageChanged(int flags);

    void onItemSelected(int item);

    void onRefresh();

    void onDismiss();

    void onAttachmentAdded(String name, int id, int index, String enclosureId);

    void onFlowResult(FlowProcessResult result);

    void onMeetingData(MbmMeetZongData data);

    void onReload();

    void onMessage(String message);

    void onError(String message);

    void onValueChanged(String name, int index);

    void onSelectEmployee(@NonNull String id, @NonNull String name, @NonNull String dept);

    void onEmployeeRequest(SelEmpRequestModel model);

    void onDataSourceSelected(SelectDataSourceModel model);

    void onSelectDepartment(@NonNull String id, @NonNull String name, @NonNull String range);
}
