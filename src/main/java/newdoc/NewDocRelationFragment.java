/*
 * Shows a document's linked forms and its business attachments in two lists, and lets the user add
 * links or attachments. newInstance stores docID, modeID and info, and onCreate reads them back
 * into fields. onCreateView builds both adapters. The adapters read the shared transInfo and
 * attachments fields on every call, so a SOAP reply only has to replace that data and call
 * notifyDataSetChanged. Adding a link or attachment starts an activity through the host activity.
 * A picked link comes back through onRelationSelected, which uploads it under modeId.
 */
package newdoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.newDoc.activity.NewDocDetailActivity;
import hf.iOffice.module.newDoc.activity.NewDocSelectRelationActivity;
import hf.iOffice.module.newDoc.model.IoRelationFileAtt;
import hf.iOffice.module.newDoc.model.NewDocTransFormHis;
import hf.iOffice.module.newDoc.model.NewDocTransInfo;
import hf.iOffice.widget.Att.AttAddActivity;

import app.binding3.AttachmentFragment;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NewDocRelationFragment extends AttachmentFragment {

    public String docId;
    public ListView flowList;
    public ListView attList;
    public FlowAdapter flowAdapter;
    public AttAdapter attAdapter;
    /**
     * Seeded from the arguments and replaced whenever a GetNewDocTransInfo reply arrives.
     * onCreateView and FlowAdapter dereference it directly, so it must be set before the view is
     * built.
     */
    public NewDocTransInfo transInfo;
    /**
     * Rows shown by AttAdapter. The list instance is kept for the fragment's life and refilled in
     * place, so the adapter never needs a new reference.
     */
    public List<IoRelationFileAtt> attachments = new ArrayList<>();
    public LinearLayout addRow;
    public ImageView addRelationButton;
    public ImageView addAttButton;
    /**
     * Sent as iModeID when listing attachments and as the record argument when uploading picked
     * links.
     */
    public int modeId;

    /**
     * The keys written here are the ones onCreate reads. info goes through the Bundle as a
     * Serializable.
     */
    public static NewDocRelationFragment newInstance(String docID, int modeID, NewDocTransInfo info) {
        NewDocRelationFragment fragment = new NewDocRelationFragment();
        Bundle args = new Bundle();
        args.putString("docID", docID);
        args.putInt("modeID", modeID);
        args.putSerializable("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSoapSuccess(String methodName, SoapObject inSoapObject, int id) {
        super.onSoapSuccess(methodName, inSoapObject, id);
        if ("GetNewDocTransInfo".equals(methodName)) {
            // Each reply wraps its payload in a property named after the method plus "Result", for
            // example GetNewDocTransInfoResult.
            inSoapObject = (SoapObject) inSoapObject.getProperty(methodName + "Result");
            transInfo = NewDocTransInfo.getInstance(inSoapObject);
            flowAdapter.notifyDataSetChanged();
        } else if ("GetIoFileAtt".equals(methodName)) {
            // If the Result property is missing or is not a SoapObject, the previous attachments
            // are kept unchanged, but the adapter is still notified below.
            if (inSoapObject.hasProperty(methodName + "Result")) {
                if (inSoapObject.getProperty(methodName + "Result").getClass() == SoapObject.class) {
                    // 业务附件
                    SoapObject soapObject = (SoapObject) inSoapObject.getProperty(methodName + "Result");
                    // Clearing before refilling means repeated refreshes replace the rows instead
                    // of appending duplicates.
                    attachments.clear();
                    int nCount = soapObject.getPropertyCount();
                    for (int i = 0; i < nCount; i++) {
                        // Every child of the result is cast to SoapObject; a child of any other
                        // type would throw ClassCastException.
                        SoapObject soaTemp = (SoapObject) soapObject.getProperty(i);
                        attachments.add(new IoRelationFileAtt(soaTemp));
                    }
                }
            }
            attAdapter.notifyDataSetChanged();
        }
    }

    /**********
     * 刷新界面，刷新数据
     **********/
    public void refresh() {
        // Only the attachment list is reloaded here; the link list is refreshed only by
        // requestTransInfo.
        requestAttachments();
    }

    public final void openRelationSelector() {
        Intent intent = new Intent(getActivity(), NewDocSelectRelationActivity.class);
        intent.putExtra("docID", docId);
        // Started on the host activity, so the result for request code 1013 is delivered to the
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 1013);
    }

    /**
     * 请求附件列表
     */
    public final void requestAttachments() {
        // The module key "newdoctrans" and the mode id as a decimal string select the attachment
        // set. The reply is handled in onSoapSuccess.
        callWebService(new String[]{"sMode", "iModeID"}, new String[]{"newdoctrans", "" + modeId}, "GetIoFileAtt");
    }

    public void requestTransInfo() {
        callWebService(new String[]{"DocID"}, new String[]{docId}, "GetNewDocTransInfo");
    }

    public void onRelationSelected(Intent data) {
        // The result Intent must carry a Serializable list under "SelAttrEntities"; it is cast to
        // a raw ArrayList without checking.
        ArrayList relations = (ArrayList) data.getSerializableExtra("SelAttrEntities");
        // Uses the same "newdoctrans" key and modeId as requestAttachments, with 0 and an empty
        // string for the last two arguments.
        uploadAttachments(modeId, "newdoctrans", relations, 0, "");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built through newInstance, so direct
        // construction would fail here.
        docId = getArguments().getString("docID");
        modeId = getArguments().getInt("modeID");
        transInfo = (NewDocTransInfo) getArguments().getSerializable("info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        View content = inflater.inflate(R.layout.new_doc_detail_relation, null);
        flowList = content.findViewById(R.id.list);
        attList = content.findViewById(R.id.lv);
        attList.setDivider(getResources().getDrawable(R.drawable.divider_dot));
        addRow = content.findViewById(R.id.linear);
        addRelationButton = content.findViewById(R.id.lvAddRelation);
        addAttButton = content.findViewById(R.id.lvAddAtt);

        // Both buttons share one listener class, which dispatches on the clicked view's id.
        addRelationButton.setOnClickListener(new AddButtonListener());
        addAttButton.setOnClickListener(new AddButtonListener());

        flowAdapter = new FlowAdapter();
        flowList.setAdapter(flowAdapter);
        flowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewDocDetailActivity.class);
                // Each history entry links two documents, and the tap opens whichever side is not
                // the current one. For example, with docId "A", an entry with DocID "B" and
                // RelationID "A" opens "B"; an entry with RelationID "C" opens "C".
                if (getDocId(NewDocRelationFragment.this).equals(getTransInfo(NewDocRelationFragment.this).getFormHis().get(position).getRelationID())) {
                    intent.putExtra("newDocID", getTransInfo(NewDocRelationFragment.this).getFormHis().get(position).getDocID());
                } else {
                    intent.putExtra("newDocID", getTransInfo(NewDocRelationFragment.this).getFormHis().get(position).getRelationID());
                }
                startActivity(intent);
            }
        });

        // INVISIBLE keeps the button's space in the layout, whereas the attachment row below uses
        // GONE and collapses.
        if (transInfo.isShowLinkAdd()) {
            addRelationButton.setVisibility(View.VISIBLE);
        } else {
            addRelationButton.setVisibility(View.INVISIBLE);
        }
        // The add-link label follows the button's visibility, so both are shown or hidden
        // together.
        content.findViewById(R.id.lblAddRelation).setVisibility(addRelationButton.getVisibility());
        if (transInfo.isShowAttAdd()) {
            addRow.setVisibility(View.VISIBLE);
            // Attachments are only fetched when adding them is allowed; otherwise the attachment
            // list stays empty.
            requestAttachments();
        } else {
            addRow.setVisibility(View.GONE);
        }
        attAdapter = new AttAdapter();
        attList.setOnItemClickListener(new AttItemClickListener());
        attList.setAdapter(attAdapter);
        return content;
    }

    public final void openAttachPicker() {
        Intent intent = new Intent(getActivity(), AttAddActivity.class);
        // Request code 1014 is delivered to the host activity's onActivityResult.
        getActivity().startActivityForResult(intent, 1014);
    }

    public class AddButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lvAddRelation:
                    openRelationSelectorOf(NewDocRelationFragment.this);
                    break;
                case R.id.lvAddAtt:
                    openAttPickerOf(NewDocRelationFragment.this);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Rows come from transInfo's form history, read on each call. Swapping transInfo and notifying
     * is therefore enough to redraw the list.
     */
    public class FlowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getTransInfo(NewDocRelationFragment.this).getFormHis().size();
        }

        @Override
        public NewDocTransFormHis getItem(int position) {
            return getTransInfo(NewDocRelationFragment.this).getFormHis().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the row id, because history entries carry no numeric
            // key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewDocTransFormHis transFormHis = getTransInfo(NewDocRelationFragment.this).getFormHis().get(position);
            FlowViewHolder viewHolder;
            // Rows are inflated once and their TextViews cached in a tag holder; recycled views
            // reuse that holder.
            if (convertView == null) {
                viewHolder = new FlowViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.new_doc_detail_relation_flow, null);
                viewHolder.title = convertView.findViewById(R.id.tvTitle);
                viewHolder.createName = convertView.findViewById(R.id.tvCreateName);
                viewHolder.createDate = convertView.findViewById(R.id.tvCreateDate);
                viewHolder.regEmpName = convertView.findViewById(R.id.tvRegEmpName);
                viewHolder.cDate = convertView.findViewById(R.id.tvCDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FlowViewHolder) convertView.getTag();
            }


            // Numbering starts at 1, so position 0 with title "X" shows "1. X".
            viewHolder.title.setText((position + 1) + ". " + transFormHis.getTitle());
            // Each detail line is a localized label, a colon, then the value.
            viewHolder.createName.setText(getResources().getString(R.string.lblCreateName) + ":" + transFormHis.getCreatName());
            viewHolder.createDate.setText(getResources().getString(R.string.lblCreateDate) + ":" + transFormHis.getCreatDate());
            viewHolder.regEmpName.setText(getResources().getString(R.string.lblOperationName) + ":" + transFormHis.getRegEmpName());
            viewHolder.cDate.setText(getResources().getString(R.string.lblOperationDate) + ":" + transFormHis.getCDate());

            return convertView;
        }

        public class FlowViewHolder {
            public TextView title;
            public TextView createName;
            public TextView createDate;
            public TextView regEmpName;
            public TextView cDate;
        }

    }

    /**
     * Lists the attachments field. Each row's id is the attachment's file id rather than its
     * position.
     */
    public class AttAdapter extends BaseAdapter {

        public class AttViewHolder {
            public TextView fileName;
            public TextView fileSize;
            public TextView author;
        }

        @Override
        public IoRelationFileAtt getItem(int position) {
            return (IoRelationFileAtt) getAttachments(NewDocRelationFragment.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getFileId();
        }

        @Override
        public int getCount() {
            return getAttachments(NewDocRelationFragment.this).size();
        }

        @Override
        public int getViewTypeCount() {
            // A single row layout, and isEnabled returns true so every row can be clicked.
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(int position, View view, ViewGroup root) {
            AttViewHolder holder;
            if (view == null) {
                holder = new AttViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_iofileatt_list_item, null);
                holder.fileName = view.findViewById(R.id.list_item_att_fileName);
                holder.fileSize = view.findViewById(R.id.list_item_att_fileSize);
                holder.author = view.findViewById(R.id.list_item_att_author);
                view.setTag(holder);
            } else {
                holder = (AttViewHolder) view.getTag();
            }
            IoRelationFileAtt att = getItem(position);
            holder.fileName.setText(att.getFileName());
            holder.fileSize.setText(att.getFileSize());
            holder.author.setText(att.getPostEmpName());

            return view;
        }
    }

    public final class AttItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped attachment's UDate is stored in lastUDate and read back as the date
            // argument when opening the file.
            IoRelationFileAtt att = (IoRelationFileAtt) getAttachments(NewDocRelationFragment.this).get(position);
            setLastUDate(NewDocRelationFragment.this, att.getUDate());
            if (att.getFileName().endsWith(".doc") || att.getFileName().endsWith(".docx")
                    || att.getFileName().endsWith("xls") || att.getFileName().endsWith("xlsx")
                    || att.getFileName().endsWith(".txt") || att.getFileName().endsWith(".wps")
                    || att.getFileName().endsWith(".ppt")) {
                // Opens through the base fragment with the file id, the "newdoctrans" key, modeId
                // as a string, the name, the stored date and the preview URL.
                openAttachmentById(att.getFileId(), "newdoctrans", modeId + "", att.getFileName(), getLastUDate(NewDocRelationFragment.this), att.getPreviewUrl());
            } else {
                openAttachmentById(att.getFileId(), "newdoctrans", modeId + "", att.getFileName(), getLastUDate(NewDocRelationFragment.this), att.getPreviewUrl());
            }
        }
    }

    /**
     * UDate of the attachment most recently tapped; null until the first tap.
     */
    public String lastUDate;

    /**
     * Static accessors let the inner adapter and listener classes reach the fragment's fields and
     * methods through an explicit instance.
     */
    public static List getAttachments(NewDocRelationFragment fragment) {
        return fragment.attachments;
    }

    public static String getDocId(NewDocRelationFragment fragment) {
        return fragment.docId;
    }

    public static int getModeId(NewDocRelationFragment fragment) {
        return fragment.modeId;
    }

    public static NewDocTransInfo getTransInfo(NewDocRelationFragment fragment) {
        return fragment.transInfo;
    }

    public static String getLastUDate(NewDocRelationFragment fragment) {
        return fragment.lastUDate;
    }

    public static void setLastUDate(NewDocRelationFragment fragment, String value) {
        fragment.lastUDate = value;
    }

    public static void openRelationSelectorOf(NewDocRelationFragment fragment) {
        fragment.openRelationSelector();
    }

    public static void openAttPickerOf(NewDocRelationFragment fragment) {
        fragment.openAttachPicker();
    }
}
