/*
 * Loads one document's details from the server and fills eight text views with them. onCreate
 * reads the id and the display address from the arguments. onViewCreated binds the views and
 * starts the request. The success callback writes the address and the returned fields; on failure
 * the views keep whatever the layout defines.
 */
package app.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.NetworkError;
import app.paging.BaseFragment;
import app.soap.callback.ApiClient;
import app.soap.callback.ResultCallback;

import com.valdavo.m2.module.fm.R;
import com.valdavo.m2.module.fm.v2.model.FmDocInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fmdoc.GetDocInfoRequest;

public class DocInfoFragment extends BaseFragment {
    public int docId;
    /**
     * Shown as-is in the address view. It comes from the arguments, not from the server response,
     * and is empty when no arguments were given.
     */
    public String address;

    public TextView docAddressView;
    public TextView docNameView;
    public TextView rankView;
    public TextView keywordView;
    public TextView authorView;
    public TextView summitorView;
    public TextView originView;
    public TextView noteView;

    public static DocInfoFragment newInstance(int docID, String address) {
        DocInfoFragment f = new DocInfoFragment();
        Bundle args = new Bundle();
        args.putInt("docId", docID);
        args.putString("address", address);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        // -1 stands for a missing argument bundle.
        docId = getArguments() != null ? getArguments().getInt("docId") : -1;
        address = getArguments() != null ? getArguments().getString("address") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fm_doc_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle saved) {
        super.onViewCreated(v, saved);
        docAddressView = v.findViewById(R.id.fm_docAdress);
        docNameView = v.findViewById(R.id.fm_docName);
        rankView = v.findViewById(R.id.fm_docRank);
        keywordView = v.findViewById(R.id.fm_docKeyWord);
        authorView = v.findViewById(R.id.fm_docautor);
        summitorView = v.findViewById(R.id.fm_docsummitor);
        originView = v.findViewById(R.id.fm_docorigin);
        noteView = v.findViewById(R.id.fm_docnote);

        // The views must be bound before this call, because the success callback writes to them
        // directly.
        loadInfo(docId);
    }

    public final void loadInfo(int docID) {
        GetDocInfoRequest soapRequest = new GetDocInfoRequest(docID);

        ApiClient.fetchWithSession(getActivity(), soapRequest, new ResultCallback<FmDocInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FmDocInfo info) {
                // The address is set only together with the server data, so it stays as the layout
                // defines it until the request succeeds.
                docAddressView.setText(address);
                docNameView.setText(info.getDocName());
                rankView.setText(info.getRank());
                keywordView.setText(info.getKeyword());
                authorView.setText(info.getAuthor());
                summitorView.setText(info.getSummitMan());
                originView.setText(info.getOrigin());
                noteView.setText(info.getNote());
            }

            @Override
            public void onError(NetworkError error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }
}
