/*
 * Lists the attachments of the current work item and starts a download when one is tapped.
 * onCreateView takes the CpWorkInfo from the host activity and stores it in workInfo.
 * showAttachments then turns each IoFileAtt into a map of file name, size and author, which
 * SimpleAdapter binds to the row layout. A click looks up the attachment at the same position in
 * workInfo's file list, so row order and the file list must stay in step. workInfo must be set
 * before showAttachments runs.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.common.service.DownloadService;

import app.paging.BaseFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.module.common.bean.IoFileAtt;
import hf.iOffice.module.scheduleWork.activity.WorkAssignTabHostActivity;
import hf.iOffice.module.scheduleWork.model.CpWorkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作附件列表
 */
public class AttachmentFragment extends BaseFragment {

    /**
     * Row data for SimpleAdapter; each map holds the keys that the adapter's from-array names.
     */
    public List<HashMap<String,Object>> attachments = new ArrayList<HashMap<String,Object>>();

    /**
     * Assigned in onCreateView and read again by the click listener.
     */
    public CpWorkInfo workInfo;

    /**
     * 显示附件列表
     */
    public final void showAttachments(ListView lv){
        // Cleared first so that a second call rebuilds the rows instead of appending duplicates.
        attachments.clear();
        for(int i=0;i<workInfo.getIoFileAtts().size();i++){
            IoFileAtt att = workInfo.getIoFileAtts().get(i);
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("FileName", att.getFileName());
            map.put("FileSize",att.getFileSize());
            map.put("att_author", att.getPostEmpName());
            attachments.add(map);
        }

        // The keys and view ids pair by index: FileName goes to the file name view, FileSize to
        // the size view, and att_author to the author view.
        SimpleAdapter listItemAdapter = new SimpleAdapter(getActivity(),
                attachments, R.layout.adapter_iofileatt_list_item,//ListItem的XML实现
                new String[] {"FileName","FileSize","att_author"},
                new int[] {R.id.list_item_att_fileName, R.id.list_item_att_fileSize,R.id.list_item_att_author});

        lv.setAdapter(listItemAdapter);

        //设置分割线
        lv.setDivider(getResources().getDrawable(R.drawable.divider_dot));

        lv.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cpwork_attachmentinfo, container, false);

        WorkAssignTabHostActivity parentActivity = (WorkAssignTabHostActivity) getActivity();
        workInfo = parentActivity.getWorkInfo();

        ListView lv = (ListView) view.findViewById(R.id.lv);

        showAttachments(lv);

        return view;
    }

    /**
     * 附件项点击事件处理
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * 点击附件项后打开或下载附件
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // A position at or past the end of the file list is ignored. With 2 attachments,
            // position 2 returns at once.
            if(workInfo.getIoFileAtts().size() <= position) return;
            IoFileAtt att = workInfo.getIoFileAtts().get(position);

            //下载相应的附件
            DownloadService downloadService = ARouter.getInstance().navigation(DownloadService.class);
            if(downloadService != null && getContext() != null)
            {
                // Passes the attachment's id, name, date, preview URL and save flag, together with
                // the fixed arguments shown.
                downloadService.downloadFileV15(getContext(), att.getFileId(), "cpWorkAddUp", 0, att.getFileName(), att.getUDate(), att.getPreviewUrl(), att.isSaveToLocal(), null);
            }
        }
    }
}
