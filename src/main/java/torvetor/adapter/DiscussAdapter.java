/*
 * Feeds chat messages into a list, one row per message showing the sender's avatar, name, relative
 * send time and message text. The constructor reverses the given list in place, so rows appear in
 * the opposite order from the one the caller passed, and the caller's own list is changed too.
 * Each row reuses a recycled view when one is offered and keeps its child views in a
 * DiscussViewHolder stored as the view's tag, so the layout is searched only once per inflated
 * row.
 */
package torvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;

import app.oa.model.ChatMessage;
import app.session.LoginSession;

import java.util.Collections;
import java.util.List;

public class DiscussAdapter extends BaseAdapter {
    public Context context;
    public List<ChatMessage> items;

    public DiscussAdapter(Context context, List<ChatMessage> items) {
        // This reverses the caller's list object itself, not a copy. Building two adapters on the
        // same list turns it back to its first order.
        Collections.reverse(items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscussViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered. The holder built here is
        // attached as the tag and read back on reuse.
        if (convertView == null) {
            // Inflating with a null parent means the layout params on the row layout's root are
            // not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jc_coin_discuss, null);

            viewHolder = new DiscussViewHolder();
            viewHolder.setAvatar((AvatarImageView)convertView.findViewById(R.id.msg_discuss_img));
            viewHolder.setName((TextView)convertView.findViewById(R.id.msg_discuss_empname));
            viewHolder.setDate((TextView)convertView.findViewById(R.id.msg_discuss_cdata));
            viewHolder.setContent((TextView)convertView.findViewById(R.id.msg_discuss_discuss));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscussViewHolder) convertView.getTag();
        }

        // Every view below is set on each bind, so a recycled row never shows the previous
        // message's data.
        ChatMessage bean = items.get(position);

        //头像
        String picUrl = LoginSession.getInstance(context).getEmpPicUrl(bean.getEmpId()); // 取得头像路径
        // The avatar is looked up by employee id through the login session, and the name and id
        // are passed along with the picture path.
        ToastHelper.loadAvatar(context, viewHolder.getAvatar(), bean.getEmpName(), bean.getEmpId(), picUrl);

        //员工姓名
        viewHolder.getName().setText(bean.getEmpName());
        //日期
        viewHolder.getDate().setText(DateUtils.formatRelativeTime(bean.getCreateDate(),true));
        //内容
        viewHolder.getContent().setText(bean.getChatMsg());

        return convertView;
    }

    /**
     * Holds the four child views of one row, filled once when the row is inflated.
     */
    public class DiscussViewHolder {

        public AvatarImageView avatar;

        // 员工姓名
        public TextView name;
        // 发送日期
        public TextView date;
        // 内容
        public TextView content;


        public TextView getDate() {
            return date;
        }

        public TextView getContent() {
            return content;
        }

        public AvatarImageView getAvatar() {
            return avatar;
        }

        public TextView getName() {
            return name;
        }

        public void setAvatar(AvatarImageView avatar) {
            this.avatar = avatar;
        }

        public void setDate(TextView date) {
            this.date = date;
        }

        public void setContent(TextView content) {
            this.content = content;
        }

        public void setName(TextView name) {
            this.name = name;
        }
    }
}
