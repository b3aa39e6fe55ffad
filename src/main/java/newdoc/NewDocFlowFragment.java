/*
 * Shows a document's approval flow steps in a list, with an optional title header. newInstance
 * stores the initial steps as an array, and onCreate restores them into items, the list that also
 * backs the adapter. When a document id is present, onCreateView resets items to those initial
 * steps and requests GetNewDocStepFlow. onSoapSuccess appends each returned step to the same list
 * and refreshes the adapter, so the screen shows the initial steps followed by the fetched ones.
 */
package newdoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.NewDocFlowAdapter;
import app.binding3.AttachmentFragment;

import com.hf.iOffice.R;

import hf.iOffice.module.newDoc.model.NewDocFlowContListItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.serialization.SoapObject;

public class NewDocFlowFragment extends AttachmentFragment {
    public NewDocFlowAdapter flowAdapter;

    public ListView listView;
    public LinearLayout container;

    public String docId;// 公文id
    public String title;// 公文标题
    public TextView titleView;
    /**
     * Backing list of flowAdapter; it is cleared and appended to in place, so the adapter always
     * sees the current contents.
     */
    public ArrayList<NewDocFlowContListItem> items = null;

    public static NewDocFlowFragment newInstance(String newDocId, String newDocTitle,
                                                 ArrayList<NewDocFlowContListItem> flowItems) {
        // Converted to an array so the list can be stored in the Bundle as a Serializable value.
        NewDocFlowContListItem[] itemArray = flowItems.toArray(new NewDocFlowContListItem[flowItems.size()]);
        NewDocFlowFragment f = new NewDocFlowFragment();
        Bundle args = new Bundle();
        args.putString("mNewDocID", newDocId);
        args.putString("Title", newDocTitle);
        args.putSerializable("flowContListItem", itemArray);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject resultSoapObject, int callTag) {
        // Parses only when the "<method>Result" property is a nested SoapObject rather than a
        // primitive value.
        if (resultSoapObject.hasProperty(methodName + "Result") &&
                resultSoapObject.getProperty(methodName + "Result").getClass() == SoapObject.class) {
            SoapObject soapObject = (SoapObject) resultSoapObject.getProperty(methodName + "Result");
            // A NewDocStepFlow child gates parsing; after that, every child is cast to SoapObject
            // and converted into one step.
            if (soapObject.hasProperty("NewDocStepFlow") &&
                    soapObject.getProperty("NewDocStepFlow").getClass() == SoapObject.class) {
                int propCount = soapObject.getPropertyCount();
                for (int i = 0; i < propCount; i++) {
                    SoapObject obj = (SoapObject) soapObject.getProperty(i);
                    NewDocFlowContListItem item = NewDocFlowContListItem.getInstance(obj);
                    items.add(item);
                }
            }
        }

        // Refreshes even when nothing was parsed.
        flowAdapter.notifyDataSetChanged();
    }

    public final void loadFlowSteps() {
        callWebService(new String[]{"strDocID"},
                new String[]{docId},
                "GetNewDocStepFlow");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance, including a non-null step array.
        docId = getArguments().getString("mNewDocID");
        title = getArguments().getString("Title");
        NewDocFlowContListItem[] passedItems = (NewDocFlowContListItem[]) getArguments().getSerializable("flowContListItem");
        items = new ArrayList<>();
        items.addAll(Arrays.asList(passedItems));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.new_doc_detail_flow_cont, null);
        listView = (ListView) v.findViewById(R.id.lv);
        this.container = (LinearLayout)v.findViewById(R.id.linear);
        this.container.setVisibility(View.GONE);

        titleView = (TextView)v.findViewById(R.id.tvNewDocTitle);

        // The header is shown for any title other than the empty string.
        if (!"".equals(title)) {
            this.container.setVisibility(View.VISIBLE);
            titleView.setText(getResources().getString(R.string.lblTitle) + ":" + title);
        } else {
            this.container.setVisibility(View.GONE);
        }

        flowAdapter = new NewDocFlowAdapter(getActivity(), items);
        listView.setAdapter(flowAdapter);

        // Resetting to the passed steps before each request keeps steps fetched for an earlier
        // view from being listed twice. For example, 2 passed steps and 3 returned ones give 5
        // rows each time.
        if (!"".equals(docId)) {
            items.clear();
            items.addAll(Arrays.asList((NewDocFlowContListItem[]) getArguments().getSerializable("flowContListItem")));
            loadFlowSteps();
        }

        return v;
    }
}
