/*
 * Backs a list or grid of desk tiles, binding each BadgeItem to a recycled row that holds a
 * rounded icon, a title, a badge and a delete button. updateBadges copies counts from a
 * PortalSummary into the tiles, picking the count by each tile's icon resource, and then asks the
 * view to rebind, which runs getView again. getView reads the shared deleteMode flag on every
 * bind, so a change to that flag shows only after the data set is refreshed. A tap on a delete
 * button sends the position stored in the button's tag to the registered OnDeleteListener.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.widgets.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;

import java.util.List;

import portal.model.BadgeItem;
import portal.model.PortalSummary;

public class DeskAdapter extends BaseAdapter {

    public static final int MAX_COLUMNS = 4;

    public Context context;
    public List<BadgeItem> items;
    /**
     * Read on each getView call to show or hide delete buttons; setting it alone redraws nothing,
     * so callers must also trigger a rebind such as notifyDataSetChanged.
     */
    public boolean deleteMode;
    /**
     * Receives the position of a tapped delete button; the click handler calls it with no null
     * check, so it must be set before delete buttons are shown.
     */
    public OnDeleteListener listener;

    /**
     * Callback for delete requests; position is the adapter index read back from the tapped
     * button's tag.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public DeskAdapter(Context context, List<BadgeItem> items) {
        this.items = items;
        this.context = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public BadgeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the id of a tile changes when tiles before it are removed.
        return position;
    }


    /**
     * Tiles are matched by icon resource, not by id, and a tile whose icon matches no case keeps
     * its current badge count. The closing notifyDataSetChanged makes the view call getView again
     * so the new badge text appears.
     */
    public void updateBadges(PortalSummary summary) {
        for (BadgeItem tiles : items) {
            switch (tiles.getIconRes()) {
                case R.drawable.ic_module_msg:
                    tiles.setBadgeCount(summary.getMsgCount());
                    break;
                case R.drawable.ic_module_im:
                    tiles.setBadgeCount(summary.getChatCount());
                    break;
                case R.drawable.ic_module_flow:
                    // The flow tile uses the overall flow count only when the webservice version
                    // is at least 66 and the group is not NiOffice; version 65 in any group, or
                    // any version under NiOffice, falls back to the to-do count.
                    if (LoginInfo.getInstance(context).getWebserviceVersion() >= 66
                            && ServiceSetting.getInstance(context).getGroup() != OaApplication.OAGroup.NiOffice) {
                        tiles.setBadgeCount(summary.getFlowCount());
                    } else
                        tiles.setBadgeCount(summary.getFlowTodoCount());
                    break;
                // Board and public service tiles show the same notice count.
                case R.drawable.ic_module_board:
                case R.drawable.ic_module_public_service:
                    tiles.setBadgeCount(summary.getNoticeCount());
                    break;
                case R.drawable.ic_module_new_doc:
                    tiles.setBadgeCount(summary.getNewDocCount());
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeskViewHolder deskInfoHolder;
        if (convertView == null) {
            // With a non-null root the inflater attaches the layout to the new RelativeLayout and
            // returns that wrapper, so the row is the wrapper and the lookups below search inside
            // it.
            convertView = LayoutInflater.from(context).inflate(R.layout.desklist_item, new RelativeLayout(context));

            deskInfoHolder = new DeskViewHolder();

            deskInfoHolder.icon = ((RoundedImageView) convertView.findViewById(R.id.imgDeskBtn));
            // The corner radius is set only when a row is created, since a recycled row keeps it.
            deskInfoHolder.icon.setCornerRadius(ToastHelper.dpToPx(10f, context));
            deskInfoHolder.label = ((TextView) convertView.findViewById(R.id.txtDeskValue));
            deskInfoHolder.badge = ((BadgeView) convertView.findViewById(R.id.bvNotification));
            deskInfoHolder.deleteButton = ((ImageButton) convertView.findViewById(R.id.deleteView));
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(deskInfoHolder);
        } else {
            deskInfoHolder = (DeskViewHolder) convertView.getTag();
        }
        BadgeItem item = getItem(position);

        deskInfoHolder.icon.setTileModeX(Shader.TileMode.CLAMP);
        deskInfoHolder.icon.setTileModeY(Shader.TileMode.CLAMP);

        // The icon carries the item's id in its tag, so the id can be read back from the view.
        deskInfoHolder.icon.setTag(item.getId());
        deskInfoHolder.icon.setImageResource(item.getIconRes());
        // The last tile is left out of delete mode: its button is hidden and its tag is not set
        // here.
        if (position != this.items.size() - 1) {
            deskInfoHolder.deleteButton.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            deskInfoHolder.deleteButton.setTag(position);
        } else {
            deskInfoHolder.deleteButton.setVisibility(View.GONE);
        }


        // Backgrounds cycle through eight colours by position: position 10 gives 10 % 8 = 2, so
        // bg_2. Positions are never negative, so one of the eight cases always applies.
        switch (position % 8) {
            case 0:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_0);
                break;
            case 1:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_1);
                break;
            case 2:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_2);
                break;
            case 3:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_3);
                break;
            case 4:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_4);
                break;
            case 5:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_5);
                break;
            case 6:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_6);
                break;
            case 7:
                deskInfoHolder.icon.setBackgroundResource(R.color.menu_style1_bg_7);
                break;
        }
        deskInfoHolder.label.setText(item.getTitle());

        // An empty badge text hides the badge; the hide branch also clears a badge that a recycled
        // row kept from an earlier tile.
        if (!item.getBadgeText().equals("")) {
            deskInfoHolder.badge.setText(item.getBadgeText());
            deskInfoHolder.badge.setVisibility(View.VISIBLE);
        } else {
            deskInfoHolder.badge.setVisibility(View.GONE);
        }
        // The listener reads the position from the button's tag at click time, so a recycled row
        // reports the position it was last bound to.
        deskInfoHolder.deleteButton.setOnClickListener(new DeleteClickListener());

        return convertView;
    }


    /**
     * Parses the clicked view's tag back into an int position and forwards it to the listener.
     */
    public class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            //删除item索引
            listener.onDelete(Integer.parseInt(view.getTag().toString()));
        }
    }

    /**
     * Caches one row's child views so that rebinding does not repeat the lookups.
     */
    public class DeskViewHolder {
        public ImageButton deleteButton;
        public BadgeView badge;
        public TextView label;
        public RoundedImageView icon;

        public DeskViewHolder() {
        }
    }
}
