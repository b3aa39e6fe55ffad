/*
 * Shows the receivers of a message in a grid, with a caption giving their count. newInstance
 * stores the label list and tab index as arguments, and onCreate reads them back. onCreateView
 * calls initViews, which finds the views, shows the progress bar and resets the displayed list and
 * adapter. showReceivers then hides the progress bar, fills the list, sets the caption by status
 * code and binds the grid, so it needs the view to exist first. Tapping a cell opens company info
 * for that receiver's employee id.
 */
package app.response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.binding3.BaseFragment;
import app.message.ui.MsgReceiverAdapter;

import androidx.annotation.Nullable;

import hf.iOffice.helper.Navigator;
import hf.iOffice.module.message.v2.model.MsgLabel;
import hf.iOffice.widget.ScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageReceiverFragment extends BaseFragment {

    //人数文本
    public TextView countText;
    //接收人网格
    public ScrollGridView receiverGrid;

    public int tabIndex;
    //状态信息
    public int statusCode = -1;
    public  List<MsgLabel> receiverLabels = new ArrayList<>();
    //当前显示的接收人
    public  List<MsgLabel> displayedLabels = new ArrayList<>();
    //加载进度
    public ProgressBar loadingBar;
    public MsgReceiverAdapter receiverAdapter;

    public static MessageReceiverFragment newInstance(List<MsgLabel> receiverLabels, int iTabHostIndex) {
        MessageReceiverFragment fragment = new MessageReceiverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", iTabHostIndex);
        // The cast requires the list to be Serializable, such as an ArrayList; any other kind
        // throws ClassCastException here.
        bundle.putSerializable("fItems", (Serializable) receiverLabels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Reads back the list stored by newInstance under the same key.
        this.receiverLabels = (List<MsgLabel>) getArguments().getSerializable("fItems");
        // Defaults to tab 0 when the tab index is absent.
        tabIndex = (getArguments() != null) ? getArguments().getInt("tabIndex", 0) : 0;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_receiver, container, false);

        initViews(view);
        return view;
    }


    public final void initViews(View view) {
        countText = (TextView) view.findViewById(R.id.text_num);
        receiverGrid = (ScrollGridView)view.findViewById(R.id.msg_detail_att_GridView);
        loadingBar = (ProgressBar) view.findViewById(R.id.check_loading);
        loadingBar.setVisibility(View.VISIBLE);
        // A fresh list and adapter are made each time the view is built; showReceivers fills them.
        displayedLabels = new ArrayList<MsgLabel>();
        receiverAdapter = null;
    }

    public int getCount() {
        return this.displayedLabels.size();
    }




    public void showReceivers(List<MsgLabel> labels,int statusCode){
        loadingBar.setVisibility(View.GONE);
        receiverGrid.setVisibility(View.VISIBLE);
        // Codes 1 to 4 show all, unread, read and confirmed receivers. For example, code 3 with 5
        // labels gives the read caption with 5. Any other code leaves the list and caption as they
        // were, but the grid is still bound below.
        switch (statusCode) {
            case 1:
                this.displayedLabels.clear();
                this.displayedLabels.addAll(labels);
                this.countText.setText("全部人数（"+ getCount() +"）");
                break;
            case 4:
                this.displayedLabels.clear();
                this.displayedLabels.addAll(labels);
                this.countText.setText("已确认人数（"+ getCount() +"）" );
                break;
            case 3:
                this.displayedLabels.clear();
                this.displayedLabels.addAll(labels);
                this.countText.setText("已读人数（"+ getCount() +"）" );
                break;
            case 2:
                this.displayedLabels.clear();
                this.displayedLabels.addAll(labels);
                this.countText.setText("未读人数（"+getCount()+"）");
                break;
        }

        // The adapter is built once per view around displayedLabels. Later calls reuse it and rely on that
        // list being updated in place.
        if (this.receiverAdapter == null) {
            this.receiverAdapter = new MsgReceiverAdapter(getActivity(), this.displayedLabels,isStatusSet());
        }

        // Setting the adapter again on each call makes the grid rebind to the current contents of
        // displayedLabels.
        this.receiverGrid.setAdapter(this.receiverAdapter);

        // A new listener is installed on each call, replacing the previous one.
        this.receiverGrid.setOnItemClickListener(new ReceiverItemClickListener());
    }



    public final boolean isStatusSet() {
        // Reads the field, not the showReceivers parameter of the same name. The field starts at
        // -1, so this is false unless other code sets it.
        return (this.statusCode >= 0);
    }


    public class ReceiverItemClickListener implements AdapterView.OnItemClickListener {
        public ReceiverItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (MessageReceiverFragment.this.getContext() != null) {
                // The position indexes displayedLabels, the same list the adapter shows. Taps that
                // arrive while the fragment has no context are ignored.
                Navigator.openCompanyInfo(MessageReceiverFragment.this.displayedLabels.get(i).getEmpId());
            }
        }
    }
}
