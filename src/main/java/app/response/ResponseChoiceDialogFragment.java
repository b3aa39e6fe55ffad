/*
 * Shows a list of Response items in a dialog titled with the tag argument, and reports the content
 * of the tapped item to a listener before dismissing. newInstance packs the list and tag into the
 * arguments Bundle, and onCreate reads them back under the same keys. So the fragment should be
 * created through newInstance, and setListener must be called before an item can be tapped. Both
 * onCreateView and onStart make the window background transparent, and onStart also narrows the
 * window to 85% of the screen width.
 */
package app.response;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import app.binding5.BindingRecyclerAdapter;

import androidx.annotation.Nullable;

import hf.iOffice.module.flow.v2.model.Response;
import hf.iOffice.widget.EmptyRecyclerView;

import java.util.ArrayList;

@Deprecated
public class ResponseChoiceDialogFragment extends androidx.fragment.app.DialogFragment {

    public ArrayList<Response> responses;
    public String tag;

    /**
     * The keys "Response" and "tag" must match the ones read in onCreate.
     */
    public static ResponseChoiceDialogFragment newInstance(ArrayList<Response> responses,String tag) {
        ResponseChoiceDialogFragment fragment = new ResponseChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("Response", responses);
        args.putString("tag",tag);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnItemChosenListener {
        /**
         * 选择条目的回调
         *
         * @param result selected item
         */
        void onItemChosen(String result,String flag);
    }

    public OnItemChosenListener listener;

    public void setListener(OnItemChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance.
        tag = getArguments().getString("tag");
        responses = new ArrayList<>();
        responses = getArguments().getParcelableArrayList("Response");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is the screen width minus 15% truncated to an int; for 1080 px that is
            // 1080 - 162 = 918 px. The height stays at the window's current value.
            getDialog().getWindow().setLayout(dm.widthPixels - ((int) (dm.widthPixels * 0.15f)), getDialog().getWindow().getAttributes().height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_choice_dialog, null);
        // Setting alpha 0 on the layout's own background leaves only the row items visible over
        // the transparent window.
        view.getBackground().setAlpha(0);
        EmptyRecyclerView recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        TextView title = view.findViewById(androidx.media.R.id.text);
        title.setText(tag);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each Response is bound to one adapter_response_item row; clicks are routed to
        // onItemClick with the row position.
        BindingRecyclerAdapter adapter = new BindingRecyclerAdapter<>(responses, R.layout.adapter_response_item, 45);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((v, position) -> onItemClick(v, position));
        builder.setView(view);
        return builder.create();
    }

    private void onItemClick(View v, int position) {
        // The chosen row's content goes to the listener, with the literal text "tag" as the flag
        // rather than the tag field's value. listener must already be set, or this call throws.
        listener.onItemChosen(responses.get(position).getContent(),"tag");
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
