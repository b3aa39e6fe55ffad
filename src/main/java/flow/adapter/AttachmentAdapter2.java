/*
 * Shows a flow's attachments as list rows, each with a check box, a type icon or thumbnail, a
 * display name, the uploader and the size. getView recycles row views through ViewHolder, fetches
 * the icon through the shared ImageLoader and reads the check state from checkedItems. That map is
 * created empty here and is only read by this class. Callers change it through the live map
 * returned by getCheckedItems, and getSelectedFileNames turns its keys into file descriptor
 * strings.
 */
package flow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import app.constants.AppConstants;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.Utility;
import hf.iOffice.helper.CalendarIconHelper;
import hf.iOffice.module.common.bean.FileType;
import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttachmentAdapter2 extends BaseAdapter {
    private Context context; // 上下文对象
    private int flowId; // 流程文件序号，需要在字段中存储，因为缩略图下载时需要使用到
    private List<IoFileAtt> files; // 附件列表
    private ImageLoader imageLoader;
    /**
     * Rebuilt on every getView call from that row's file-name icon, so it only holds the options
     * of the row bound most recently.
     */
    private DisplayImageOptions displayOptions;

    // 已选中附件在列表中的位置
    private HashMap<Integer, Boolean> checkedItems;

    /**
     * 构造附件列表对应的适配器对象
     * @param context 当前执行的上下文对象
     * @param flowId 当前被呈现的流程文件的序号标识
     * @param files 附件列表数据源
     */
    public AttachmentAdapter2(Context context, int flowId, List<IoFileAtt> files){
        this.context = context;
        this.flowId = flowId;
        this.files = files;
        // A position counts as checked when it is present as a key. The Boolean value is never
        // read by this class.
        checkedItems = new HashMap<>();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * 取得组装了文件序号、文件名和文件大小的选中文件名称
     * @return 组装了文件序号、文件名和文件大小字符串的文件名列表
     */
    public ArrayList<String> getSelectedFileNames(){
        // With no checked rows this returns a fresh empty list rather than null.
        if(checkedItems.size() == 0){
            return new ArrayList<>();
        }
        // Entries come out in HashMap iteration order, not in list position order. Each key must
        // still be a valid index into files, or files.get throws.
        Iterator it = checkedItems.entrySet().iterator();
        ArrayList<String> fileNames = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer position = (Integer) entry.getKey();
            // For example, a checked file with id 12 and name a.pdf gives
            // "FlowFileTemplate-12-a.pdf-" followed by whatever getFileSize returns.
            fileNames.add("FlowFileTemplate-" + files.get(position).getFileId() + "-" + files.get(position).getFileName()
                    + "-" + files.get(position).getFileSize());
        }
        return fileNames;
    }

    /**
     * Returns the adapter's own map, not a copy, so a caller's edits show up in the next getView
     * and getSelectedFileNames.
     */
    public HashMap<Integer, Boolean> getCheckedItems(){
        return checkedItems;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (contentView == null) {
            vh = new ViewHolder();
            // Because a root is passed, inflate attaches the layout to the new LinearLayout and
            // returns that wrapper, which then serves as the row view that is searched and tagged.
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_flow_template_item, new LinearLayout(context));
            vh.setCheckBox((CheckBox)contentView.findViewById(R.id.ivFileCheckBox));
            vh.setTypeIcon((ImageView) contentView.findViewById(R.id.ivFileType));
            vh.setVideoThumb((ImageView) contentView.findViewById(R.id.video_img));
            vh.setFileNameText((TextView) contentView.findViewById(R.id.list_item_att_fileName));
            vh.setAuthorText((TextView) contentView.findViewById(R.id.list_item_att_author));
            vh.setFileSizeText((TextView) contentView.findViewById(R.id.list_item_att_fileSize));
            contentView.setTag(vh);

        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        final IoFileAtt model = files.get(i);
        final ViewHolder finalVh = vh;

        // Set on every bind because a recycled row may still show the previous position's check
        // state.
        finalVh.getCheckBox().setChecked(checkedItems.containsKey(i));
        // Hidden first, since a recycled row may still show the overlay from an earlier video row.
        // The video branch shows it again only after its frame loads.
        finalVh.getVideoThumb().setVisibility(View.GONE);
        // The icon is chosen from the file name and used as the image shown while loading and when
        // loading fails.
        int placeholderId = Utility.getFileIconRes(model.getFileName());

        displayOptions = CalendarIconHelper.buildDefaultOptions(placeholderId, placeholderId);
        if(model.getFileType() == FileType.FileTypeVideo){
            // 获取缩略图
            final ViewHolder videoHolder = vh;
            // Video rows load from a local file URI built from the video directory plus the file
            // name. The overlay follows the outcome: shown on success, hidden on failure.
            imageLoader.displayImage( "file://" + AppConstants.IM_VIDEO_DIR + model.getFileName(), finalVh.getTypeIcon(), displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String uri, View view) {

                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason reason) {
                    videoHolder.getVideoThumb().setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                    videoHolder.getVideoThumb().setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {

                }
            });
        }
        else{
            // Other files use a server thumbnail URL built from the flow id and file id, which is
            // why flowId is kept in a field.
            String attURL = LoginInfo.getInstance(context).getThumbnailURL("wmFlowSet", "" + flowId, model.getFileId());
            // 加载附件图片
            imageLoader.displayImage(attURL, finalVh.getTypeIcon(), displayOptions, null);
        }
        // Audio rows show getAudioShowName in place of the raw file name.
        if(model.getFileType() == FileType.FileTypeAudio) {
            finalVh.getFileNameText().setText(model.getAudioShowName());
        }else{
            finalVh.getFileNameText().setText(model.getFileName());
        }
        finalVh.getFileSizeText().setText(model.getFileSize());
        finalVh.getAuthorText().setText(model.getPostEmpName());

        return contentView;
    }


    private class ViewHolder {
        private CheckBox checkBox;

        private ImageView typeIcon;
        private ImageView videoThumb;

        // 文件名称
        private TextView fileNameText;
        // 上传人
        private TextView authorText;
        // 大小
        private TextView fileSizeText;

        private CheckBox getCheckBox() {
            return checkBox;
        }

        private ImageView getTypeIcon() {
            return typeIcon;
        }

        private ImageView getVideoThumb() {
            return videoThumb;
        }

        private TextView getAuthorText() {
            return authorText;
        }

        private TextView getFileNameText() {
            return fileNameText;
        }

        private TextView getFileSizeText() {
            return fileSizeText;
        }

        private void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        private void setTypeIcon(ImageView typeIcon) {
            this.typeIcon = typeIcon;
        }

        private void setVideoThumb(ImageView videoThumb) {
            this.videoThumb = videoThumb;
        }

        private void setAuthorText(TextView authorText) {
            this.authorText = authorText;
        }

        private void setFileNameText(TextView fileNameText) {
            this.fileNameText = fileNameText;
        }

        private void setFileSizeText(TextView fileSizeText) {
            this.fileSizeText = fileSizeText;
        }
    }
}
