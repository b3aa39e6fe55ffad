/*
 * Backs a list view of attachment records with one row per array element. Each row shows an icon
 * chosen from the file name, the full name, the uploader and the formatted size. For each row,
 * getView calls checkAttachment, which looks up stored file records under the "BPM" category and
 * the attachment id. It shows an open icon when Utility.isAttachmentValid accepts the first record
 * and a download icon otherwise. Results are memoized in cache, keyed by the record's mode id, so
 * a row scrolled back into view skips the validity check.
 */
package app.bpm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IoFileAtt;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.model.bpm.AttachmentInfo;

import java.util.HashMap;

public class AttachmentListAdapter extends BaseAdapter {
    public Context context;
    public AttachmentInfo[] attachments;

    /**
     * Maps a stored record's mode id to its validity result; entries are only added, so each key
     * is checked once per adapter.
     */
    public HashMap<String, Boolean> cache = new HashMap<>();

    public AttachmentListAdapter(Context context, AttachmentInfo[] attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments.length;
    }

    @Override
    public AttachmentInfo getItem(int position) {
        return attachments[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns false when the lookup yields null or an empty array. Otherwise it uses only the
     * first record and returns the cached result for its mode id, or computes the result from the
     * record's MD5 and an empty third argument and caches it.
     */
    public final boolean checkAttachment(String fileId) {
        IoFileAtt[] files = IoFileAtt.getIoFileAtt(context, "BPM", fileId);
        if (files != null && files.length != 0) {
            IoFileAtt file = files[0];
            String currId = file.getModeID();
            if (cache.containsKey(currId)) {
                return cache.get(currId);
            } else {
                boolean exist = Utility.isAttachmentValid(file, file.getMd5(), "");
                cache.put(currId, exist);
                return exist;
            }
        } else {
            return false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder holder;
        // A new row inflates the layout and keeps its views in a holder tagged on the row; a
        // recycled row reuses its holder, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new AttachmentViewHolder();
            // With a non-null root, inflate attaches the layout to that fresh RelativeLayout and
            // returns it, so the wrapper is the row view that is tagged and returned.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_iofileatt_list_item, new RelativeLayout(context));

            holder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.ivFileType);
            holder.fileNameView = (TextView) convertView.findViewById(R.id.list_item_att_fileName);
            holder.fileSizeView = (TextView) convertView.findViewById(R.id.list_item_att_fileSize);
            holder.authorView = (TextView) convertView.findViewById(R.id.list_item_att_author);

            holder.setDownloadIcon((ImageView) convertView.findViewById(R.id.ivDownLoad));

            convertView.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) convertView.getTag();
        }
        AttachmentInfo att = getItem(position);

        int iconResID = Utility.getFileIconRes(att.getFileName());
        holder.fileTypeIcon.setImageResource(iconResID);
        holder.fileNameView.setText(att.getFullName());
        holder.authorView.setText(att.getUploaderName());
        holder.fileSizeView.setText(att.getFormattedSize());
        // The stored-record lookup runs on every bind; the cache only skips the validity check.
        boolean exist = checkAttachment(att.getId());
        holder.getDownloadIcon().setImageResource(exist ? R.drawable.ic_att_open : R.drawable.ic_att_download);
        return convertView;
    }


    public static class AttachmentViewHolder {
        public ImageView fileTypeIcon;
        public TextView fileNameView;
        public TextView authorView;
        public TextView fileSizeView;

        public ImageView getDownloadIcon() {
            return downloadIcon;
        }

        public void setDownloadIcon(ImageView downloadIcon) {
            this.downloadIcon = downloadIcon;
        }

        public ImageView downloadIcon;
    }
}
