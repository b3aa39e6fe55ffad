/*
 * Loads the channel links for one column from a SOAP service, shows them in a list, and opens a
 * tapped link through the web view route. The column id travels in the fragment arguments, and the
 * request starts once the view exists. Progress is reported through a callback set by the host;
 * when that callback is null, no progress events are sent.
 */
package com.valdavo.m2.module.portal.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.paging.BaseFragment;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumn;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import detail.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UrlChannelListFragment extends BaseFragment {


    /**
     * Read from the arguments in onCreate, or -1 when no arguments were given.
     */
    private int columnId;
    private ListView listView;
    private ChannelListCallback callback;

    /**
     * Progress events from the channel request. A timeout reports onFinish, while a bad reply or
     * an error reports onFail.
     */
    public interface ChannelListCallback {
        void onFinish();

        void onFail();

        void onStart();

        void onSuccess();
    }


    public static UrlChannelListFragment newInstance(int columnId) {
        UrlChannelListFragment fragment = new UrlChannelListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("columnID", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written by newInstance.
        this.columnId = getArguments() != null ? getArguments().getInt("columnID") : -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.portal_activity_single_listchoice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.lv_single_list);
        // Started here rather than in onCreate because the response handler fills listView, which
        // only exists once the view is created.
        loadChannelColumns(columnId);
    }

    private void loadChannelColumns(int columnId) {
        String[] names = new String[]{"colId"};
        // The service takes parallel arrays of names and values, and the id goes as text; for
        // example, 12 becomes "12".
        String[] values = new String[]{columnId + ""};
        ApiClient.request(getActivity(), names, values, "GetUrlChannelColumnInfo", new SoapCallback() {
            @Override
            public void onTimeout() {
                if (callback != null) callback.onFinish();
            }

            @Override
            public void onResponse(SoapObject response) {
                // A result that is missing, or that is not a nested SoapObject, counts as a
                // failure.
                if (response.hasProperty("GetUrlChannelColumnInfoResult")
                        && response.getProperty("GetUrlChannelColumnInfoResult").getClass() == SoapObject.class) {
                    SoapObject result = (SoapObject) response.getProperty("GetUrlChannelColumnInfoResult");
                    List<ChannelColumn> channelColumnList = new ArrayList<>();
                    // Each child property of the result is one channel entry.
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        channelColumnList.add(new ChannelColumn((SoapObject) result.getProperty(i)));
                    }
                    listView.setAdapter(new ChannelAdapter(getActivity(), channelColumnList));
                    // The click handler reads from the same list that was given to the adapter, so
                    // the positions line up.
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        ChannelColumn item = channelColumnList.get(position);
                        ARouter.getInstance().build("/app/widget/webView")
                                .withString("url", item.getPath())
                                .withString("title", item.getName())
                                .navigation();
                    });
                    if (callback != null) callback.onSuccess();
                } else {
                    if (callback != null) callback.onFail();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onError(SOAP_STATE errorState) {
                if (callback != null) callback.onFail();
            }
        });
    }

    public void setCallback(ChannelListCallback callback) {
        this.callback = callback;
    }
}
