/*
 * Shows a small square grid of recipient avatars whose layout depends on how many recipients there
 * are. The constructor reads the avatar size dimension and sets the GridView's column count and
 * width through configureGridColumns. That call must come before any getView, because getView
 * sizes each cell from the avatarSize it stores. Each cell is inflated once, and its avatar view
 * is cached in a holder kept in the view's tag. The cell is then filled per position from empIds
 * and nameList, which are read by the same index.
 */
package app.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.common.helper.ToastHelper;
import com.squareup.picasso.Picasso;

import hf.iOffice.db.sharepreference.LoginInfo;

import java.util.List;

public class AvatarGridAdapter extends BaseAdapter {

    public Context context;
    public List<String> empIds;// 收件人ID
    public List<String> nameList;// 收件人姓名
    public int listType;// 列表类型值，-1为草稿
    public int avatarSize;// 头像大小

    public AvatarGridAdapter(Context context, GridView gv, List<String> empIds, List<String> nameList, int listType) {
        super();
        this.context = context;
        this.empIds = empIds;
        this.nameList = nameList;
        this.listType = listType;

        // Columns are set from the list size here at construction; getView does not redo this.
        int size = empIds.size();
        configureGridColumns(gv, size);
    }

    /**
     * Holds the avatar view found at inflation, so a recycled cell can skip findViewById.
     */
    public class AvatarGridViewHolder {
        public AvatarImageView avatarView;

        public static AvatarImageView getAvatarView(AvatarGridViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static void setAvatarView(AvatarGridViewHolder viewHolder, AvatarImageView avatarView) {
            viewHolder.avatarView = avatarView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarGridViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_item_member, new LinearLayout(context));
            viewHolder = new AvatarGridViewHolder();
            AvatarGridViewHolder.setAvatarView(viewHolder, (AvatarImageView) convertView.findViewById(R.id.ivAvatar));

            // The cell size uses the same bands as configureGridColumns, so each avatar matches
            // its column width. One recipient takes the whole avatarSize, two to four take half of
            // it less one pixel, and five or more take a third less two pixels. With an avatarSize
            // of 61 this gives 61, (61-1)/2 = 30, or (61-2)/3 = 19. An empty list falls into the
            // thirds band.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (empIds.size() == 1) {
                layoutParams.width = avatarSize;
                layoutParams.height = avatarSize;
            } else if (empIds.size() > 1 && empIds.size() <= 4) {
                layoutParams.height = (avatarSize - 1) / 2;
                layoutParams.width = (avatarSize - 1) / 2;
            } else {
                layoutParams.height = (avatarSize - 2) / 3;
                layoutParams.width = (avatarSize - 2) / 3;
            }

            // These params are applied only when the cell is first inflated, so a recycled cell
            // keeps the size worked out from the list size at that time.
            AvatarGridViewHolder.getAvatarView(viewHolder).setLayoutParams(layoutParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AvatarGridViewHolder) convertView.getTag();
        }

        // An empty id falls back to "0". Any id that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException below.
        String empId = empIds.get(position);
        if (StringUtils.isEmpty(empId)) {
            empId = "0";
        }

        String avatarUrl = LoginInfo.getInstance(context).getEmpIconUrl(Integer.parseInt(empId));
        String name = nameList.get(position);
        if (StringUtils.isEmpty(name)) {
            // A nameless draft shows the draft text with the id as colour seed. It loads the
            // avatar itself and returns before ToastHelper.loadAvatar.
            if (listType == -1) {
                String draft = context.getString(R.string.draft);
                AvatarGridViewHolder.getAvatarView(viewHolder).setTextAndColorSeed(draft, empId);
                Picasso.with(context).load(avatarUrl).into(AvatarGridViewHolder.getAvatarView(viewHolder));
                return convertView;
            }
            // Outside the draft list, a name that StringUtils reports as empty is passed on as an
            // empty string.
            name = "";
        }
        // Named or non-draft cells pass the name, the numeric id and the icon URL to
        // ToastHelper.loadAvatar, which fills the avatar.
        ToastHelper.loadAvatar(context, AvatarGridViewHolder.getAvatarView(viewHolder), name, Integer.parseInt(empId), avatarUrl);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw id string at the position, not the parsed number; item ids are just
        // positions.
        return this.empIds.get(position);
    }

    @Override
    public int getCount() {
        return this.empIds.size();
    }

    /**
     * 配置GridView每行显示的个数
     */
    public final void configureGridColumns(GridView gv, int count) {
        // Stores the pixel size that getView reads. A count of 1 gives a single column as wide as
        // the avatar, 2 to 4 gives two columns, and anything else, including 0, gives three.
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.default_avatar_size);

        if (count == 1) {
            gv.setNumColumns(1);
            gv.setColumnWidth(avatarSize);
        } else if (count > 1 && count <= 4) {
            gv.setNumColumns(2);
            gv.setColumnWidth((avatarSize - 1) / 2);
        } else {
            gv.setNumColumns(3);
            gv.setColumnWidth((avatarSize - 2) / 3);
        }
    }
}
