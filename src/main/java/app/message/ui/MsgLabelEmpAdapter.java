/*
 * Feeds a grid of message label entries, each cell showing an employee avatar, the name, a short
 * name on a coloured background and a status icon. When showAddButton is true, an extra add cell
 * sits at position 0 and every label moves one position down. In that mode getCount, getItem and
 * getView all offset by one. Cells are inflated once, with their four views kept in a holder in
 * the view's tag. Each getView refills them, either in the add-cell branch or through bindLabel.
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

public class MsgLabelEmpAdapter extends BaseAdapter {
    public Context context;
    public List<MsgLabel> labels;

    public boolean showAddButton;//显示添加按钮

    public MsgLabelEmpAdapter(Context context, List<MsgLabel> labels, boolean showAddButton) {
        super();
        this.context = context;
        this.labels = labels;
        this.showAddButton = showAddButton;
    }

    @Override
    public int getCount() {
        // With the add cell on, 3 labels give 4 cells; with it off, they give 3.
        return showAddButton ? labels.size()+1 : labels.size();
    }

    @Override
    public Object getItem(int position) {
        if(showAddButton){
            if(position==0){
                // Position 0 is the add cell, which has no label, so callers get null for it.
                return null;
            }else{
                return this.labels.get(position-1);
            }
        }else{
            return this.labels.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //返回背景颜色资源
    public final int getBgColorRes(int seed){
        int bgColorId = R.color.menu_style1_bg_0;
        // Picks one of ten colours by the seed modulo 10; for example, seed 23 gives 3 and
        // menu_style1_bg_3. A negative seed leaves a negative remainder that matches no case, so
        // it keeps the default bg_0.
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
        // Notifies after the flag changes so the view re-reads getCount and every position shifts.
        this.showAddButton = showAddButton;
        super.notifyDataSetChanged();
    }

    /**
     * Holds the avatar, status icon, name and short-name views found at inflation, so a reused
     * cell can be refilled without new lookups.
     */
    public class MsgLabelEmpViewHolder {
        public TextView shortNameView, nameView;
        public ImageView statusIcon, avatarView;

        public static TextView getShortNameView(MsgLabelEmpViewHolder viewHolder) {
            return viewHolder.shortNameView;
        }

        public static ImageView getStatusIcon(MsgLabelEmpViewHolder viewHolder) {
            return viewHolder.statusIcon;
        }

        public static ImageView getAvatarView(MsgLabelEmpViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static TextView getNameView(MsgLabelEmpViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static void setShortNameView(MsgLabelEmpViewHolder viewHolder, TextView shortNameView) {
            viewHolder.shortNameView = shortNameView;
        }

        public static void setStatusIcon(MsgLabelEmpViewHolder viewHolder, ImageView statusIcon) {
            viewHolder.statusIcon = statusIcon;
        }

        public static void setAvatarView(MsgLabelEmpViewHolder viewHolder, ImageView avatarView) {
            viewHolder.avatarView = avatarView;
        }

        public static void setNameView(MsgLabelEmpViewHolder viewHolder, TextView nameView) {
            viewHolder.nameView = nameView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgLabelEmpViewHolder viewHolder;
        if (convertView == null) {
            // With a non-null root and no attach flag, inflate attaches the layout to the new
            // LinearLayout and returns that LinearLayout. convertView is therefore the wrapper, and the
            // child views are found inside it.
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_msg_label_emp_adpater, new LinearLayout(context));
            viewHolder = new MsgLabelEmpViewHolder();
            MsgLabelEmpViewHolder.setAvatarView(viewHolder, (ImageView) convertView.findViewById(R.id.check_picture_item));
            MsgLabelEmpViewHolder.setStatusIcon(viewHolder, (ImageView) convertView.findViewById(R.id.check_picture_check));
            MsgLabelEmpViewHolder.setNameView(viewHolder, (TextView) convertView.findViewById(R.id.check_picture_name));
            MsgLabelEmpViewHolder.setShortNameView(viewHolder, (TextView) convertView.findViewById(R.id.check_picture_Tv_short_name));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MsgLabelEmpViewHolder) convertView.getTag();
        }

        if(showAddButton){
            // The add cell sets the avatar image and the name text, and clears the label-only views.
            if(position==0){
                // Cancels any pending Picasso load into this reused avatar view, so a label image
                // that finishes later cannot replace the add icon.
                Picasso.with(context).cancelRequest(MsgLabelEmpViewHolder.getAvatarView(viewHolder));
                MsgLabelEmpViewHolder.getShortNameView(viewHolder).setText("");
                MsgLabelEmpViewHolder.getShortNameView(viewHolder).setBackgroundResource(0);
                MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setVisibility(View.GONE);
                MsgLabelEmpViewHolder.getAvatarView(viewHolder).setImageResource(R.drawable.add_image);
                MsgLabelEmpViewHolder.getNameView(viewHolder).setText("添加接收者");
            }else{
                // Subtracts one because position 0 is taken by the add cell.
                bindLabel(viewHolder, labels.get(position-1));
            }
        }else{
            bindLabel(viewHolder, labels.get(position));
        }

        return convertView;
    }

    public final void bindLabel(MsgLabelEmpViewHolder viewHolder, MsgLabel label) {
        // The avatar loads asynchronously from the employee's icon URL. The blank drawable shows
        // while loading and on error, which also covers any image left from a previous bind.
        String url = LoginInfo.getInstance(context).getEmpIconUrl(label.getEmpId());
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.blank)
                .error(R.drawable.blank)
                .into(MsgLabelEmpViewHolder.getAvatarView(viewHolder));
        MsgLabelEmpViewHolder.getNameView(viewHolder).setText(label.getName());
        // The short name is the last two characters of the name, or the only character when the
        // name is that short; for example, "abc" gives "bc". An empty name clears it, and a null
        // name would throw here.
        int l = label.getName().length();
        if(l==1){
            MsgLabelEmpViewHolder.getShortNameView(viewHolder).setText(label.getName().subSequence(l-1, l));
        }else if(l>=2){
            MsgLabelEmpViewHolder.getShortNameView(viewHolder).setText(label.getName().subSequence(l-2, l));
        }else{
            MsgLabelEmpViewHolder.getShortNameView(viewHolder).setText("");
        }

        // The background is set on every bind. A reused cell, including one last used as the add
        // cell with its background cleared, therefore gets this employee's colour.
        MsgLabelEmpViewHolder.getShortNameView(viewHolder).setBackgroundResource(getBgColorRes(label.getEmpId()));

        // Every branch sets the icon's visibility explicitly, because a reused cell may carry the
        // state of another label or of the add cell. Unsealed and labeled shows yiyue, unsealed
        // but unlabeled hides the icon, and not unsealed shows unlabeled whatever labeledFlag
        // says.
        boolean labeledFlag = label.isLabeledFlag();
        if (label.isUnSealFlag()) {
            if (labeledFlag) {
                MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setVisibility(View.VISIBLE);
                MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.yiyue); // 已阅图标
            } else {
                MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setVisibility(View.GONE);
                MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.blank); // 未阅图标
            }
        } else {
            MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setVisibility(View.VISIBLE);
            MsgLabelEmpViewHolder.getStatusIcon(viewHolder).setImageResource(R.drawable.unlabeled); // 未标记图标
        }
    }
}
