/*
 * Shows file attachments in a RecyclerView, one row per IoFileAtt with a type icon, file name,
 * size text and poster name. onCreateViewHolder inflates each row and onBindViewHolder fills it
 * from the items list held by LoadMoreAdapter. A tap on a row is passed to that base class's item
 * click listener along with the row's adapter position.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import hf.iOffice.helper.Utility;
import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.ArrayList;

import ui.loadmore.LoadMoreAdapter;

//附件列表
public class AttachmentAdapter extends LoadMoreAdapter {
    public AttachmentAdapter(Context context, ArrayList<IoFileAtt> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The base class sees every holder first. Only this adapter's own holder type is filled
        // here, so any other kind of holder passes through untouched.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof AttachmentViewHolder) {
            AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
            IoFileAtt att = (IoFileAtt) items.get(position);
            // Utility.getFileIconRes picks the icon resource from the file name alone.
            int iconRes = Utility.getFileIconRes(att.getFileName());
            holder.iconView.setImageResource(iconRes);
            holder.nameView.setText(att.getFileName());
            holder.sizeView.setText(att.getFileSize());
            holder.authorView.setText(att.getPostEmpName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.adapter_iofileatt_list_item;
        // Because the root is not null, inflate attaches the row to a new detached RelativeLayout
        // and returns that wrapper, so the item view is the wrapper, not the layout's own root.
        View view = LayoutInflater.from(context).inflate(layoutId, new RelativeLayout(context));
        return new AttachmentViewHolder(view, itemClickListener);
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;
        public TextView authorView;
        public AttachmentViewHolder(View view, final LoadMoreAdapter.OnItemClickListener listener) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ivFileType);
            nameView = (TextView) view.findViewById(R.id.list_item_att_fileName);
            sizeView = (TextView) view.findViewById(R.id.list_item_att_fileSize);
            authorView = (TextView) view.findViewById(R.id.list_item_att_author);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // The position is read when the row is tapped, not when the holder is
                        // built. So it follows whatever item the recycled holder is bound to now.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
