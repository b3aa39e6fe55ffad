/*
 * Feeds a grid of message receivers held as MsgLabel entries, with one cell per entry in list
 * order. Each cell is inflated once, with its avatar, status icon, name and short-name views kept
 * in a holder in the view's tag. bindReceiver refills them on every getView. The avatar loads
 * through Picasso from the employee icon URL, the short name is the end of the name on a colour
 * picked from the employee id, and the status icon follows the entry's unseal and labeled flags.
 */
package app.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.squareup.picasso.Picasso;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.message.v2.model.MsgLabel;

import java.util.List;

//{@link hf.iOffice.module.message.v2.model.MsgLabel}列表的Adapter
public class MsgReceiverAdapter extends BaseAdapter {
    public Context context;
    public List<MsgLabel> receivers;

    public boolean showAddButton;//显示添加按钮

    public MsgReceiverAdapter(Context context, List<MsgLabel> receivers, boolean showAddButton) {
        super();
        this.context = context;
        this.receivers = receivers;
        this.showAddButton = showAddButton;
    }

    @Override
    public int getCount() {
        // Every entry is exactly one cell, at the same index as in receivers.
        return receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //返回背景颜色资源
    public final int getBgColorRes(int seed){
        int bgColorId = R.color.menu_style1_bg_0;
        // Picks one of ten colours by the seed modulo 10; for example, seed 47 gives 7 and
        // menu_style1_bg_7. A negative seed gives a negative remainder, matches no case and keeps
        // bg_0.
        switch (seed%10) {
            case 0:
                bgColorId = R.color.menu_style1_bg_0;
                break;
            case 1:
                bgColorId = R.color.menu_style1_bg_1;
                break;
            case 2:
                bgColorId = R.color.menu_style1_bg_2;
                break;
            case 3:
                bgColorId = R.color.menu_style1_bg_3;
                break;
            case 4:
                bgColorId = R.color.menu_style1_bg_4;
                break;
            case 5:
                bgColorId = R.color.menu_style1_bg_5;
                break;
            case 6:
                bgColorId = R.color.menu_style1_bg_6;
                break;
            case 7:
                bgColorId = R.color.menu_style1_bg_7;
                break;
            case 8:
                bgColorId = R.color.menu_style1_bg_8;
                break;
            case 9:
                bgColorId = R.color.menu_style1_bg_9;
                break;
        }
        return bgColorId;
    }

    public void setShowAddButton(boolean showAddButton){
        super.notifyDataSetChanged();
        this.showAddButton = showAddButton;
    }

    /**
     * Holds the four views found at inflation, so a recycled cell is refilled without new lookups.
     */
    public class MsgReceiverViewHolder {
        public TextView shortNameView, nameView;
        public ImageView statusIcon, avatarView;

        public static TextView getShortNameView(MsgReceiverViewHolder viewHolder) {
            return viewHolder.shortNameView;
        }

        public static ImageView getStatusIcon(MsgReceiverViewHolder viewHolder) {
            return viewHolder.statusIcon;
        }

        public static ImageView getAvatarView(MsgReceiverViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static TextView getNameView(MsgReceiverViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static void setShortNameView(MsgReceiverViewHolder viewHolder, TextView shortNameView) {
            viewHolder.shortNameView = shortNameView;
        }

        public static void setStatusIcon(MsgReceiverViewHolder viewHolder, ImageView statusIcon) {
            viewHolder.statusIcon = statusIcon;
        }

        public static void setAvatarView(MsgReceiverViewHolder viewHolder, ImageView avatarView) {
            viewHolder.avatarView = avatarView;
        }

        public static void setNameView(MsgReceiverViewHolder viewHolder, TextView nameView) {
            viewHolder.nameView = nameView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgReceiverViewHolder viewHolder;
        if (convertView == null) {
            // With a non-null root and no attach flag, inflate attaches the layout to the new
            // LinearLayout and returns that wrapper, so the child lookups below search inside it.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_receiver_item, new LinearLayout(context));
            viewHolder = new MsgReceiverViewHolder();
            MsgReceiverViewHolder.setAvatarView(viewHolder, (ImageView) convertView.findViewById(R.id.check_picture_item));
            MsgReceiverViewHolder.setStatusIcon(viewHolder, (ImageView) convertView.findViewById(R.id.check_picture_check));
            MsgReceiverViewHolder.setNameView(viewHolder, (TextView) convertView.findViewById(R.id.check_picture_name));
            MsgReceiverViewHolder.setShortNameView(viewHolder, (TextView) convertView.findViewById(R.id.check_picture_Tv_short_name));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgReceiverViewHolder) convertView.getTag();
        }

        bindReceiver(viewHolder, receivers.get(position));

        return convertView;
    }

    public final void bindReceiver(MsgReceiverViewHolder viewHolder, MsgLabel label) {
        String url = LoginInfo.getInstance(context).getEmpIconUrl(label.getEmpId());
        // The avatar loads asynchronously by employee id. The blank drawable shows while loading
        // and on error, so a reused view does not keep the previous receiver's image.
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.blank)
                .error(R.drawable.blank)
                .into(MsgReceiverViewHolder.getAvatarView(viewHolder));
        MsgReceiverViewHolder.getNameView(viewHolder).setText(label.getName());
        // The short name is the last two characters of the name, or its only character; for
        // example, "abc" gives "bc". An empty name clears the text, and a null name would throw
        // here.
        int l = label.getName().length();
        if(l==1){
            MsgReceiverViewHolder.getShortNameView(viewHolder).setText(label.getName().subSequence(l-1, l));
        }else if(l>=2){
            MsgReceiverViewHolder.getShortNameView(viewHolder).setText(label.getName().subSequence(l-2, l));
        }else{
            MsgReceiverViewHolder.getShortNameView(viewHolder).setText("");
        }

        // The colour is set on every bind from the employee id, so a reused cell drops the
        // previous receiver's colour.
        MsgReceiverViewHolder.getShortNameView(viewHolder).setBackgroundResource(getBgColorRes(label.getEmpId()));

        boolean labeledFlag = label.isLabeledFlag();
        // Each branch sets visibility as well as the image, because reused cells carry the last
        // receiver's state. Unsealed and labeled shows yiyue, unsealed but unlabeled hides the
        // icon, and not unsealed shows unlabeled regardless of labeledFlag.
        if (label.isUnSealFlag()) {
            if (labeledFlag) {
                MsgReceiverViewHolder.getStatusIcon(viewHolder).setVisibility(View.VISIBLE);
                MsgReceiverViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.yiyue); // 已阅图标
            } else {
                MsgReceiverViewHolder.getStatusIcon(viewHolder).setVisibility(View.GONE);
                MsgReceiverViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.blank); // 未阅图标
            }
        } else {
            MsgReceiverViewHolder.getStatusIcon(viewHolder).setVisibility(View.VISIBLE);
            MsgReceiverViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.unlabeled); // 未标记图标
        }
    }
}
