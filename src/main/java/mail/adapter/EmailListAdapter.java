package mail.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.mail.model.MailSummary;
import app.session.LoginSession;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.module.email.R;

import java.util.List;

/**
 * List adapter for mail summaries. Modes 0 and 1 show the receiver list in the sender slot and
 * hide the avatar; any other mode shows the sender.
 */
public class EmailListAdapter extends BaseAdapter {

    public Context context;
    public List<MailSummary> items;
    public int mode;

    public EmailListAdapter(Context context, List<MailSummary> items,int mode){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // An empty list reports one row rather than zero.
        if(items.size()==0){
            return 1;
        }else{
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Unread mail is type 0 and read mail type 1, so a recycled view passed in always comes
        // from a row with the same read state.
        MailSummary mailSummary = items.get(position);
        if (mailSummary.isRead()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        ViewHolder holder;
        // Child views are looked up once when a row is inflated and kept in the tag; a recycled
        // row reuses that holder.
        if(v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.email_adapter_list_item, null);
            holder = new ViewHolder();
            ViewHolder.setAvatar(holder, (AvatarImageView) v.findViewById(R.id.ivAvatar));
            ViewHolder.setSender(holder, (TextView) v.findViewById(R.id.email_sender));
            ViewHolder.setSendTime(holder, (TextView) v.findViewById(R.id.email_sendtime));
            ViewHolder.setTitle(holder, (TextView) v.findViewById(R.id.email_title));
            ViewHolder.setContent(holder, (TextView) v.findViewById(R.id.email_content));
            ViewHolder.setNotReadIcon(holder, (ImageView) v.findViewById(R.id.notReadIcon));
            ViewHolder.setAttachmentIcon(holder, (ImageView) v.findViewById(R.id.attImg));
            ViewHolder.setReceiverGrid(holder, (GridView) v.findViewById(R.id.email_sendEmp_GridView));
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        MailSummary email = items.get(position);
        if (email != null) {
            // INVISIBLE rather than GONE keeps the avatar's space, so the text columns line up
            // with sender rows.
            if(mode == 0 || mode == 1){

                ViewHolder.getAvatar(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getReceiverGrid(holder).setVisibility(View.VISIBLE);

                // An empty receiver list shows a fixed placeholder text instead.
                if(email.getReceiveEmpList().equals("")){
                    ViewHolder.getSender(holder).setText("未选择收件人");
                }else{
                    ViewHolder.getSender(holder).setText(email.getReceiveEmpList());
                }
                ViewHolder.getSendTime(holder).setText(DateUtils.formatRelativeTime(email.getCreateDate(), true));
                ViewHolder.getTitle(holder).setText(email.getSubject());
                // fromHtml strips the markup; trim drops the surrounding whitespace and line
                // breaks that block tags leave behind.
                String content = Html.fromHtml(email.getContent()).toString().trim();
                ViewHolder.getContent(holder).setText(content);

                // Both branches set the visibility, because a recycled row may still carry the
                // previous item's state.
                if (email.getAttCount() > 0) {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.VISIBLE);
                } else {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.GONE);
                }

            }else{
                ViewHolder.getSender(holder).setText(email.getSendEmpName());
                ViewHolder.getSendTime(holder).setText(DateUtils.formatRelativeTime(email.getCreateDate(), true));
                ViewHolder.getTitle(holder).setText(email.getSubject());

                String content = Html.fromHtml(email.getContent()).toString().trim();
                ViewHolder.getContent(holder).setText(content);

                if (email.read) {
                    // hide the unread icon once the mail is read
                    ViewHolder.getNotReadIcon(holder).setVisibility(View.GONE);
                } else {
                    ViewHolder.getNotReadIcon(holder).setVisibility(View.VISIBLE);
                }

                if (email.getAttCount() > 0) {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.VISIBLE);
                } else {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.GONE);
                }

                // load the sender's avatar when a sender id is set
                if (email.getSendEmpId() != 0) {
                    String url = LoginSession.getInstance(context).getEmpPicUrl(email.getSendEmpId());
                    ToastHelper.loadAvatar(context, ViewHolder.getAvatar(holder), email.getSendEmpName(), email.getSendEmpId(), url);
                }
            }
        }

        return v;
    }

    /**
     * Holds a row's child views so reuse needs no further findViewById calls. Fields are reached
     * through static getters and setters that take the holder.
     */
    public static class ViewHolder {

        public static ImageView getAttachmentIcon(ViewHolder holder) {
            return holder.attachmentIcon;
        }

        public ImageView attachmentIcon;

        public static TextView getContent(ViewHolder holder) {
            return holder.content;
        }

        public TextView content;

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public TextView title;

        public static GridView getReceiverGrid(ViewHolder holder) {
            return holder.receiverGrid;
        }

        public GridView receiverGrid;

        public static ImageView getNotReadIcon(ViewHolder holder) {
            return holder.notReadIcon;
        }

        public ImageView notReadIcon;

        public static TextView getSendTime(ViewHolder holder) {
            return holder.sendTime;
        }

        public TextView sendTime;

        public static AvatarImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }

        public AvatarImageView avatar;

        public static TextView getSender(ViewHolder holder) {
            return holder.sender;
        }

        public TextView sender;

        public static void setAttachmentIcon(ViewHolder holder, ImageView attachmentIcon) {
            holder.attachmentIcon = attachmentIcon;
        }

        public static void setContent(ViewHolder holder, TextView content) {
            holder.content = content;
        }

        public static void setTitle(ViewHolder holder, TextView title) {
            holder.title = title;
        }

        public static void setReceiverGrid(ViewHolder holder, GridView receiverGrid) {
            holder.receiverGrid = receiverGrid;
        }

        public static void setNotReadIcon(ViewHolder holder, ImageView notReadIcon) {
            holder.notReadIcon = notReadIcon;
        }

        public static void setSendTime(ViewHolder holder, TextView sendTime) {
            holder.sendTime = sendTime;
        }

        public static void setAvatar(ViewHolder holder, AvatarImageView avatar) {
            holder.avatar = avatar;
        }

        public static void setSender(ViewHolder holder, TextView sender) {
            holder.sender = sender;
        }

    }

}
