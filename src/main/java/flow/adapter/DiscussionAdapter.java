/*
 * Binds flow discussion records to RecyclerView rows, each showing an avatar, the poster's name, a
 * humanized date and the content. The records list, the context and the click listener come from
 * LoadMoreAdapter. Each DiscussionHolder forwards row clicks to that listener along with the
 * current adapter position.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.flow.v2.model.FlowDiscussion;

import java.util.ArrayList;

import ui.loadmore.LoadMoreAdapter;

public class DiscussionAdapter extends LoadMoreAdapter {

    public DiscussionAdapter(Context context, ArrayList<FlowDiscussion> records) {
        super(context, records);
    }

    @Override
    public int getItemCount() {
        // Counts only the discussion records.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        FlowDiscussion model = (FlowDiscussion) items.get(position);
        DiscussionHolder h = (DiscussionHolder) holder;
        // The avatar URL is built from the poster's employee id. The name and id are passed along
        // with it to loadAvatar.
        final String thumbnailUrl = LoginInfo.getInstance(context).getEmpIconUrl(model.getEmpId());
        ToastHelper.loadAvatar(context, h.avatarView, model.getName(),  model.getEmpId(), thumbnailUrl);
        h.nameText.setText(model.getName());
        h.dateText.setText(model.getHumanizedCDate());
        h.contentText.setText(model.getContent());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because a root is passed, inflate attaches the layout to the new RelativeLayout and
        // returns that wrapper as the item view.
        View v =  LayoutInflater.from(context).inflate(R.layout.flow_discuss_item, new RelativeLayout(context));
        return new DiscussionHolder(v, itemClickListener);
    }

    private static class DiscussionHolder extends RecyclerView.ViewHolder {
        // 发表人的人头像
        private AvatarImageView avatarView;
        // 发表人姓名文本框
        private TextView nameText;
        // 发表日期文本框
        private TextView dateText;
        // 内容概要文本呈现框
        private TextView contentText;

        DiscussionHolder(View v, final OnItemClickListener listener) {
            super(v);
            avatarView = (AvatarImageView)v.findViewById(R.id.ivAvatar);
            nameText = (TextView)v.findViewById(R.id.txtEmpName);
            contentText = (TextView)v.findViewById(R.id.txtContent);
            dateText = (TextView)v.findViewById(R.id.txtCDate);

            // The listener captured at creation gets every click on the whole row.
            v.setOnClickListener(view-> onItemClicked(listener,view));
        }

        private void onItemClicked(OnItemClickListener listener, View view){
            if (null != listener) {
                // getAdapterPosition is read at click time, so the position reflects later inserts
                // and removals. It can be RecyclerView.NO_POSITION while the row is being removed.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
