/*
 * Binds a list of EmailMessage objects to rows of a list view, inflating one row layout and
 * caching its child views in a ViewHolder stored as the row's tag. getView fills a row in one of
 * two ways chosen by viewMode. Modes other than 0 and 1 show the sender, time, plain-text body,
 * unread and attachment icons, and load the sender avatar. Modes 0 and 1 hide the avatar and show
 * the recipients as text and as an avatar grid fed by AvatarGridAdapter. An empty list is still
 * counted as one row, which getView leaves unfilled.
 */
package app.emaillist;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;

import app.mail.model2.EmailMessage;
import app.message.ui.AvatarGridAdapter;

import java.util.Arrays;
import java.util.List;

public class EmailListAdapter extends BaseAdapter {

    public Context context;
    public List<EmailMessage> items;
    /**
     * The value 0 or 1 selects the recipient branch in getView; any other value, for example 2,
     * selects the sender branch.
     */
    public int viewMode;//视图的显示模式，主要用于草稿箱显示收件人。

    public EmailListAdapter(Context context, List<EmailMessage> items, int viewMode) {
        this.context = context;
        this.items = items;
        this.viewMode = viewMode;
    }

    @Override
    public int getCount() {
        // Reporting one row for an empty list keeps a visible placeholder row; getView and
        // getItemViewType check for emptiness themselves before indexing items.
        if(items.size() ==0){
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when the list has no recycled row to hand back; recycled rows
        // reuse the holder saved in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_email_list_item, null);
            holder = new ViewHolder();
            ViewHolder.setAvatar(holder, (AvatarImageView) convertView.findViewById(R.id.ivAvatar));
            ViewHolder.setSenderView(holder, (TextView) convertView.findViewById(R.id.email_sender));
            ViewHolder.setSendTimeView(holder, (TextView) convertView.findViewById(R.id.email_sendtime));
            ViewHolder.setTitleView(holder, (TextView) convertView.findViewById(R.id.email_title));
            ViewHolder.setContentView(holder, (TextView) convertView.findViewById(R.id.email_content));
            ViewHolder.setNotReadIcon(holder, (ImageView) convertView.findViewById(R.id.notReadIcon));
            ViewHolder.setAttachmentIcon(holder, (ImageView) convertView.findViewById(R.id.attImg));
            ViewHolder.setRecipientGrid(holder, (GridView) convertView.findViewById(R.id.email_sendEmp_GridView));
            // Storing the holder as the tag lets later calls for a recycled row skip the eight
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // an empty list still shows one blank row
        EmailMessage item = items.isEmpty() ? null : items.get(position);
        if (item != null) {
            // For example, viewMode 2 takes this branch, while viewMode 0 takes the else branch
            // below.
            if (viewMode != 0 && viewMode != 1) {//显示发件人
                ViewHolder.getSenderView(holder).setText(item.getSendEmpName());
                ViewHolder.getSendTimeView(holder).setText(DateFormatter.formatDisplay(item.getCDate(), true));
                ViewHolder.getTitleView(holder).setText(item.getSubject());
                //去除超文本的标记，显示纯文本。
                ViewHolder.getContentView(holder).setText(Html.fromHtml(item.getContent()).toString().trim());
                if(item.read){//已读
                    ViewHolder.getNotReadIcon(holder).setVisibility(View.GONE);
                }else{//显示未读图标
                    ViewHolder.getNotReadIcon(holder).setVisibility(View.VISIBLE);
                }
                // The attachment icon is shown only when getAttachmentCount() is positive.
                if(item.getAttachmentCount()>0){
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.VISIBLE);
                }else {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.GONE);
                }
                // A zero getSendEmpId() skips avatar loading. Otherwise the same value is passed to
                // the icon URL lookup and to loadAvatar.
                if(item.getSendEmpId()!=0){
                    String url = LoginInfo.getInstance(context).getEmpIconUrl(item.getSendEmpId());
                    // The avatar view, display name, employee id and the URL looked up above are
                    // all handed to ToastHelper.loadAvatar.
                    ToastHelper.loadAvatar(context,ViewHolder.getAvatar(holder),item.getSendEmpName(),item.getSendEmpId(),url);
                }
            }else{//显示收件人
                // INVISIBLE rather than GONE keeps the avatar's space in the row, so the text
                // columns stay aligned with sender-mode rows.
                ViewHolder.getAvatar(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getRecipientGrid(holder).setVisibility(View.VISIBLE);
                // An empty recipient string shows the fixed placeholder text instead of a blank
                // sender line.
                if(item.getReceiveEmpList().equals("")){
                    ViewHolder.getSenderView(holder).setText("未选择收件人");
                }else{
                    ViewHolder.getSenderView(holder).setText(item.getReceiveEmpList());
                }
                ViewHolder.getSendTimeView(holder).setText(DateFormatter.formatDisplay(item.getCDate(), true));
                ViewHolder.getTitleView(holder).setText(item.getSubject());
                //去除超文本的标记，显示纯文本。
                ViewHolder.getContentView(holder).setText(Html.fromHtml(item.getContent()).toString().trim());
                if(item.getAttachmentCount()>0){
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.VISIBLE);
                }else {
                    ViewHolder.getAttachmentIcon(holder).setVisibility(View.GONE);
                }
                // Ids and names are paired by index, so "3,7" with "A,B" gives (3, A) and (7, B);
                // an empty string still splits into one empty element.
                String[] ids = item.getReEmpIds().split(",");
                String[] names = item.getReceiveEmpList().split(",");
                // A new grid adapter is built on every bind, so the grid always reflects the
                // current item even on a recycled row; the attachment count is passed as its last
                // argument.
                AvatarGridAdapter adapter = new AvatarGridAdapter(context,ViewHolder.getRecipientGrid(holder), Arrays.asList(ids), Arrays.asList(names),item.getAttachmentCount());
                ViewHolder.getRecipientGrid(holder).setAdapter(adapter);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values returned by getItemViewType, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Read messages get type 1; unread messages and the empty-list placeholder get type 0. The
        // isEmpty check avoids calling get on an empty list.
        if(!items.isEmpty() && items.get(position).isRead()){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Holds one row's child views, found once at inflation; the static getters and setters take
     * the holder as an explicit argument.
     */
    public static class ViewHolder {
        public AvatarImageView avatar;
        public TextView senderView;
        public TextView sendTimeView;
        public TextView titleView;
        public TextView contentView;
        public ImageView notReadIcon;
        public ImageView attachmentIcon;
        public GridView recipientGrid;

        public static AvatarImageView getAvatar(ViewHolder viewHolder) {
            return viewHolder.avatar;
        }

        public static TextView getSenderView(ViewHolder viewHolder) {
            return viewHolder.senderView;
        }

        public static TextView getSendTimeView(ViewHolder viewHolder) {
            return viewHolder.sendTimeView;
        }

        public static TextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView getContentView(ViewHolder viewHolder) {
            return viewHolder.contentView;
        }

        public static ImageView getNotReadIcon(ViewHolder viewHolder) {
            return viewHolder.notReadIcon;
        }

        public static ImageView getAttachmentIcon(ViewHolder viewHolder) {
            return viewHolder.attachmentIcon;
        }

        public static GridView getRecipientGrid(ViewHolder viewHolder) {
            return viewHolder.recipientGrid;
        }

        public static void setAvatar(ViewHolder viewHolder, AvatarImageView avatar) {
            viewHolder.avatar = avatar;
        }

        public static void setSenderView(ViewHolder viewHolder, TextView senderView) {
            viewHolder.senderView = senderView;
        }

        public static void setSendTimeView(ViewHolder viewHolder, TextView sendTimeView) {
            viewHolder.sendTimeView = sendTimeView;
        }

        public static void setTitleView(ViewHolder viewHolder, TextView titleView) {
            viewHolder.titleView = titleView;
        }

        public static void setContentView(ViewHolder viewHolder, TextView contentView) {
            viewHolder.contentView = contentView;
        }

        public static void setNotReadIcon(ViewHolder viewHolder, ImageView notReadIcon) {
            viewHolder.notReadIcon = notReadIcon;
        }

        public static void setAttachmentIcon(ViewHolder viewHolder, ImageView attachmentIcon) {
            viewHolder.attachmentIcon = attachmentIcon;
        }

        public static void setRecipientGrid(ViewHolder viewHolder, GridView recipientGrid) {
            viewHolder.recipientGrid = recipientGrid;
        }
    }
}
