/*
 * Declares the callbacks a flow list fragment fires to its host: loading start and end, tab
 * selection, searches, page changes, process results, refreshes, summary data and empty results.
 */
package hf.iOffice.module.flow.v3.fragment;

import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.widget.udf.model.MbmMeetZongData;

public interface FlowFragmentListener {
    void onLoadStart();

    void onLoadEnd();

    void onTabSelected(String tabName);

    void onSearch(String searchWord, int tabSelectIndex, int pageIndex, String filter);

    void onPageChanged(int pageIndex);

    void onProcessResult(FlowProcessResult result);

    void onRefresh();

    void onSummaryLoaded(MbmMeetZongData data);

    void onEmpty();
}
