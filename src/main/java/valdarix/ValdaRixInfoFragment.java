/*
 * Fragment that shows the fields of a FlowValdaRix as read-only text, plus one list of related
 * documents and one of key/value pairs. The object arrives through newInstance's arguments and is
 * read in onCreate. onCreateView then fills every view once through initViews, and nothing updates
 * afterwards.
 */
package valdarix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.paging.BaseFragment;

import flow.adapter.ValdaRixInfoAdapter;

import hf.iOffice.module.flow.v2.model.FlowValdaRix;

/**
 * Read-only detail page for the FlowValdaRix passed in through newInstance.
 */
public class ValdaRixInfoFragment extends BaseFragment {

    public TextView titleText, subTitleText, flowNameText, departmentText, senderText, flowTimeText,
            registrantText, registrationText, relevantCountText;
    public ListView relevantDocList, relevantKeyList;
    public FlowValdaRix valdaRix;
    private static final String ARG_VALDARIX = "flowValdaRix";

    /**
     * Stores the object as a Serializable argument, which onCreate reads back.
     */
    public static ValdaRixInfoFragment newInstance(FlowValdaRix flowValdaRix) {
        ValdaRixInfoFragment valdaRixInfoFragment = new ValdaRixInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_VALDARIX, flowValdaRix);
        valdaRixInfoFragment.setArguments(bundle);
        return valdaRixInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, valdaRix stays null. initViews reads it without a check, so create
            // this fragment through newInstance only.
            valdaRix = (FlowValdaRix) getArguments().getSerializable(ARG_VALDARIX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.valdarix_docaipinfofragment, container, false);
        initViews(v);
        return v;
    }

    /**
     * Must run on the freshly inflated view, after onCreate has set valdaRix.
     */
    public final void initViews(View v) {
        titleText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_title);
        subTitleText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_futitle);
        flowNameText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_flwoname);
        departmentText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_depname);
        senderText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_flowSender);
        flowTimeText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_lblFlowTime);
        relevantDocList = (ListView) v.findViewById(R.id.valdarix_relevant_doc_lv);
        relevantKeyList = (ListView) v.findViewById(R.id.valdarix_relevant_doc_lv2);
        registrantText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_registrant);
        registrationText = (TextView) v.findViewById(R.id.valdarix_ValdaRixInfoFragment_registration);
        relevantCountText = (TextView) v.findViewById(R.id.valdarix_relevant_doc_count);

        titleText.setText(valdaRix.getTitle());
        subTitleText.setText(valdaRix.getSubTitle());
        flowNameText.setText(valdaRix.getFlowName());
        departmentText.setText(valdaRix.getSectionName());
        senderText.setText(valdaRix.getEmpName());
        flowTimeText.setText(valdaRix.getFormatedCDate());
        registrantText.setText(valdaRix.getRegistrant());
        registrationText.setText(valdaRix.getRegistration());
        // The count of related documents is appended to the label, e.g. three documents show the
        // label followed by "   (3)".
        relevantCountText.setText(getActivity().getString(R.string.valdarix_relevant_doc) + "   (" + valdaRix.getfKDocName().size() + ")");
        LinearLayout.LayoutParams doclistParams = (LinearLayout.LayoutParams) relevantDocList.getLayoutParams();
        // Example: 3 documents give 3 * 45 * 2 = 270. The value goes straight into the layout
        // params, so it is in pixels and not scaled by density. The cast needs the list's parent
        // to be a LinearLayout.
        doclistParams.height = valdaRix.getfKDocName().size() * 45 * 2;//根据size设置自适应高度
        relevantDocList.setLayoutParams(doclistParams);
        // Document names are paired with document ids by position; the last argument, 0 here and 1
        // for the key list, tells the adapter which of the two lists it serves.
        relevantDocList.setAdapter(new ValdaRixInfoAdapter(getActivity(), valdaRix.getfKDocName(), valdaRix.getfKDocID(), 0));

        LinearLayout.LayoutParams keylistParams = (LinearLayout.LayoutParams) relevantKeyList.getLayoutParams();
        // Sized the same way from the number of keys, e.g. 2 keys give 180.
        keylistParams.height = valdaRix.getfKDocKeys().size() * 45 * 2;//根据size设置自适应高度
        relevantKeyList.setLayoutParams(keylistParams);
        // Keys are paired with values by position.
        relevantKeyList.setAdapter(new ValdaRixInfoAdapter(getActivity(), valdaRix.getfKDocKeys(), valdaRix.getfKDocValues(), 1));
    }
}
