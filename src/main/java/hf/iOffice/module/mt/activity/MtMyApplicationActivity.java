/*
 * Shows one of four meeting lists in a single ListView, chosen by the "style" intent extra: 0 the
 * user's own applications, 1 participants passed in the intent, 2 a meeting's attachments, 3
 * employees who signed in. Modes 0, 2 and 3 fetch their rows from a SOAP web service, showing the
 * loading bar while waiting and the blank view when no rows come back. Each loaded list goes to
 * both an adapter and a click listener, so a tapped position maps straight to its item. Mode 0
 * also listens for a flow refresh broadcast and reloads its list.
 */
package hf.iOffice.module.mt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hf.iOffice.R;
import com.valdavo.m2.common.service.DownloadService;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;
import app.attachment.section.AttachmentListAdapter;
import app.meeting.MyApplicationAdapter;
import app.meeting.ParticipantAdapter;
import meeting.MeetingListItem;
import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.base.DownloadAttFileActivity;
import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.module.mt.model.MtEmpItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as by class.
 */
@Route(path = "/app/mt/application")
public class MtMyApplicationActivity extends DownloadAttFileActivity {

    /**
     * Shared by every mode; which adapter and click listener it gets depends on the style.
     */
    private ListView listView;
    private ProgressBar loadingBar;
    /**
     * Empty-state view shown when a load yields no rows; its image and text are set per mode in
     * onCreate.
     */
    private RelativeLayout blankView;
    private ImageView blankImage;
    private TextView blankText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mt_my_app);

        // Any style other than 0 to 3 binds the views but sets no title and loads nothing.
        int type = getIntent().getIntExtra("style", 0);

        // Views must be bound before any branch below sets the blank image, text or list.
        bindViews();

        //加载我的申请
        if (type == 0) {
            listView.setDividerHeight(0);
            getSupportActionBar().setTitle(getString(R.string.flowApply));

            blankImage.setImageResource(R.drawable.leftmenu_hrkqwork2);
            blankText.setText("这里没有信息");

            // A missing search text is sent as an empty string.
            String searchText = getIntent().getStringExtra("SearchText");
            if (searchText == null) {
                searchText = "";
            }

            // Page 1 with Integer.MAX_VALUE as page size asks for the whole list in one response.
            loadMyContacts(searchText, 1, Integer.MAX_VALUE);
            // Registered in mode 0 only; a refresh broadcast reloads with an empty search,
            // dropping any SearchText from the intent.
            RefreshReceiver myReceiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("hf.iOffice.flow.Refresh");
            registerReceiver(myReceiver, filter);
        } else if (type == 1) {
            getSupportActionBar().setTitle(getString(R.string.mt_eparticipant));
            blankImage.setImageResource(R.drawable.leftmenu_hrkqwork2);
            blankText.setText("没有参与人");

            //参与人列表
            ArrayList<MtEmpItem> empItems = (ArrayList<MtEmpItem>) getIntent().getSerializableExtra("MtEmpItemList");

            ParticipantAdapter adapter = new ParticipantAdapter(this, empItems);
            listView.setAdapter(adapter);

            // The listener gets the same list as the adapter, so a row position indexes the right
            // participant.
            listView.setOnItemClickListener(new EmpItemClickListener(empItems));
        } else if (type == 2) {
            getSupportActionBar().setTitle(getString(R.string.attachment));

            blankImage.setImageResource(R.drawable.leftmenu_hrkqwork2);
            blankText.setText("没有附件");

            // The modeid extra, default 0, is the owning object id for module "mt"; it is kept by
            // the attachment click listener for downloads.
            int modeId = getIntent().getIntExtra("modeid", 0);
            loadAttachments("mt", modeId);
        } else if (type == 3) {
            getSupportActionBar().setTitle(getString(R.string.mt_sign));
            blankImage.setImageResource(R.drawable.leftmenu_hrkqwork2);
            blankText.setText("没有签到人员");

            // Defaults to 0 when the extra is missing.
            int mtId = getIntent().getIntExtra("mtId", 0);
            loadSignEmployees(mtId);
        }
    }

    private void bindViews() {
        listView = findViewById(R.id.fm_lvIoFileAtt);
        listView.setBackgroundResource(R.color.whitesmoke);

        loadingBar = (ProgressBar) findViewById(R.id.fm_pbLoading);
        blankView = (RelativeLayout) findViewById(R.id.base_blank);

        blankImage = (ImageView) findViewById(R.id.base_blank_image);
        blankText = (TextView) findViewById(R.id.base_blank_tv_info);
    }

    /**
     * 获取附件列表请求
     *
     * @param sMode   模块标记
     * @param modelid 所属对象ID
     */
    private void loadAttachments(String sMode, int modelid) {
        // Each child of GetIoFileAttResult becomes an IoFileAtt; if parsing fails part way, the
        // error is logged and the items parsed so far are still shown.
        Utility.callWebService(this, new String[]{"sMode", "iModeID"}, new String[]{sMode, "" + modelid},
                "GetIoFileAtt", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        loadingBar.setVisibility(View.GONE);

                        List<IoFileAtt> attachments = new ArrayList<>();
                        if (result.hasProperty("GetIoFileAttResult")) {
                            try {
                                SoapObject obj = (SoapObject) result.getProperty("GetIoFileAttResult");
                                int count = obj.getPropertyCount();
                                for (int i = 0; i < count; i++) {
                                    SoapObject temp = (SoapObject) obj.getProperty(i);
                                    IoFileAtt fileAtt = new IoFileAtt(temp);
                                    attachments.add(fileAtt);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // An empty result only reveals the blank view; the list keeps whatever
                        // adapter it already had.
                        if (attachments.size() > 0) {
                            listView.setAdapter(new AttachmentListAdapter(MtMyApplicationActivity.this, attachments));
                            listView.setOnItemClickListener(new AttachmentClickListener(attachments, modelid));
                        } else {
                            blankView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        // Timeout and error only hide the spinner; the list stays as it was and
                        // the blank view is not shown.
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    // 获取签到人员
    private void loadSignEmployees(int mtId) {
        // Asks GetMtEmpList for the employees of meeting mtId and parses them with the same
        // pattern as the attachments.
        Utility.callWebService(this, new String[]{"iMtID"}, new String[]{mtId + ""},
                "GetMtEmpList", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        loadingBar.setVisibility(View.GONE);

                        loadingBar.setVisibility(View.GONE);

                        List<MtEmpItem> empItems = new ArrayList<>();
                        if (result.hasProperty("GetMtEmpListResult")) {
                            try {
                                SoapObject obj = (SoapObject) result.getProperty("GetMtEmpListResult");

                                int count = obj.getPropertyCount();
                                for (int i = 0; i < count; i++) {
                                    SoapObject temp = (SoapObject) obj.getProperty(i);
                                    MtEmpItem empItem = MtEmpItem.getInstance(temp);
                                    empItems.add(empItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        if (empItems.size() > 0) {

                            // Signed-in employees reuse the participant adapter and open the same
                            // employee page on tap.
                            listView.setAdapter(new ParticipantAdapter(MtMyApplicationActivity.this, empItems));
                            listView.setOnItemClickListener(new EmpItemClickListener(empItems));
                        } else {
                            blankView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the user's applications from GetMyContList and turns each child into a
     * MeetingListItem; RefreshReceiver calls it again, and a non-empty result then replaces the
     * adapter and listener.
     */
    private void loadMyContacts(String searchText, int iPageNum, int iPageSize) {
        Utility.callWebService(this, new String[]{"searchText", "pageIndex", "pageSize"},
                new String[]{searchText, iPageNum + "", iPageSize + ""},
                "GetMyContList", new SoapCallback() {
                    @Override
                    public void onStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(SoapObject result) {
                        loadingBar.setVisibility(View.GONE);

                        List<MeetingListItem> contItems = new ArrayList<>();
                        if (result.hasProperty("GetMyContListResult")) {
                            try {
                                SoapObject obj = (SoapObject) result.getProperty("GetMyContListResult");
                                int count = obj.getPropertyCount();

                                for (int i = 0; i < count; i++) {
                                    SoapObject temp = (SoapObject) obj.getProperty(i);
                                    MeetingListItem item = MeetingListItem.fromSoap(temp);
                                    contItems.add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        if (contItems.size() > 0) {
                            listView.setAdapter(new MyApplicationAdapter(MtMyApplicationActivity.this, contItems));
                            listView.setOnItemClickListener(new ContItemClickListener(contItems));
                        } else {
                            blankView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(SOAP_STATE soapState) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the tapped application as a flow of type MyApply under module "mt" using its doc id;
     * the list must be the one given to the adapter so positions match.
     */
    private class ContItemClickListener implements AdapterView.OnItemClickListener {

        private List<MeetingListItem> contItems;

        ContItemClickListener(List<MeetingListItem> contItems) {
            this.contItems = contItems;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MeetingListItem item = contItems.get(position);

            Navigator.openFlowByAction(MtMyApplicationActivity.this, item.getDocId(), FlowType.MyApply, "mt");
        }
    }

    /**
     * Static because it needs nothing from the activity; opens the company info page for the
     * tapped employee's id.
     */
    private static class EmpItemClickListener implements AdapterView.OnItemClickListener {
        private List<MtEmpItem> empItems;
        EmpItemClickListener(List<MtEmpItem> empItems){
            this.empItems = empItems;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MtEmpItem item =  this.empItems.get(position);
            Navigator.openCompanyInfo(item.getEmpID());
        }
    }

    /**
     * Downloads the tapped attachment through the DownloadService that ARouter provides; if no
     * service is found the tap does nothing.
     */
    private class AttachmentClickListener implements AdapterView.OnItemClickListener {
        private List<IoFileAtt> attachments;
        private int modeId;

        AttachmentClickListener(List<IoFileAtt> attachments, int modeId) {
            this.attachments = attachments;
            this.modeId = modeId;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IoFileAtt file = this.attachments.get(position);

            DownloadService service = ARouter.getInstance().navigation(DownloadService.class);
            if (service != null && file != null) {
                // Module "mt" and the modeId stored when the list loaded match the values used to
                // fetch the attachment list.
                service.downloadFileV15(MtMyApplicationActivity.this, file.getFileId(), "mt", modeId, file.getFileName(), "", file.getPreviewUrl(), true, null);
            }
        }
    }

    /**
     * Reloads the application list when the flow refresh action arrives; the search text is reset
     * to empty and all rows are fetched again.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("hf.iOffice.flow.Refresh")) {
                loadMyContacts("", 1, Integer.MAX_VALUE);
            }
        }
    }
}
