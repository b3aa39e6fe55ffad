/*
 * Shows notification rows inside a swipe layout that reveals a delete button. Each row shows a
 * type icon or third-party app logo, the sender, a formatted time, the content and an unread dot.
 * Row taps and delete taps go through private handlers to the ItemActionListener given to the
 * constructor, passing the position the row was last bound to. selectedItems is a map owned by the
 * adapter whose keys mark rows to paint gray; callers fill it through getSelectedItems and then
 * redraw.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.db.sqlite.model.ThirdAppMsgItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;

import model.NotificationItem;

import java.util.HashMap;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    public List<NotificationItem> items;
    public Context context;
    /**
     * Only the keys are read here, in the form "<type mValue>-<sender name>"; for example, mValue
     * 3 and sender "Admin" give "3-Admin". The values are not used by this adapter.
     */
    public HashMap<String, Integer> selectedItems;

    public interface ItemActionListener {
        void onItemClick(View view, int position);
        void onItemDelete(View view, int position);
    }

    public class ItemViewHolder {
        public RelativeLayout rowContainer;
        public ImageButton deleteButton;
        public GridView memberGrid;
        public RoundedImageView typeImage;
        public TextView  senderText;
        public TextView timeText;
        public TextView contentText;
        public View unreadFlag;
    }

    public HashMap<String, Integer> getSelectedItems() {
        return selectedItems;
    }

    public NotificationAdapter(Context context, List<NotificationItem> arrayList, ItemActionListener listener) {
        this.context = context;
        this.items = arrayList;
        this.selectedItems = new HashMap<String, Integer>();
        this.listener = listener;
    }
    public int getCount() {
        return this.items.size();
    }
    public Object getItem(int position) {
        return this.items.get(position);
    }
    public long getItemId(int position) {
        return position;
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    public ItemActionListener listener;

    private void onContentClick(ItemViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onItemClick(holder.rowContainer, position);
        }
    }

    /**
     * The listener is told first; the swipe menu closes whether or not a listener is set.
     */
    private void onDeleteClick(ItemViewHolder holder, int position, View view) {
        if (listener != null) {
            listener.onItemDelete(holder.deleteButton, position);
        }

        // close the swipe menu that hosts the delete button
        SwipeMenuLayout swipeLayout = (SwipeMenuLayout)view.getParent();
        // The cast requires the delete button's direct parent to be a SwipeMenuLayout, otherwise
        // it throws ClassCastException.
        swipeLayout.quickClose();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null)  {
            holder = new ItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflated without a parent, so the layout's root params are not resolved against the
            // list.
            convertView = inflater.inflate(R.layout.todo_list_item, null);
            holder.rowContainer = (RelativeLayout)convertView.findViewById(R.id.contentView);
            holder.deleteButton = (ImageButton)convertView.findViewById(R.id.btnDelete);
            holder.typeImage = (RoundedImageView)convertView.findViewById(R.id.imgType);
            holder.memberGrid = (GridView)convertView.findViewById(R.id.gvMembers);
            holder.unreadFlag = convertView.findViewById(R.id.viewUnreadFlag);
            holder.senderText = (TextView)convertView.findViewById(R.id.txtSender);
            holder.timeText = (TextView)convertView.findViewById(R.id.txtTime);
            holder.contentText = (TextView)convertView.findViewById(R.id.txtContent);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        NotificationItem item = this.items.get(position);
        // A null item leaves the recycled view showing whatever it held before.
        if (item != null) {
            final ItemViewHolder finalHolder = holder;
            final int bindPosition = position;

            // Listeners are replaced on every bind, so taps report this position rather than the
            // one the recycled view was first bound to.
            holder.rowContainer.setOnClickListener(view -> onContentClick(finalHolder, bindPosition, view));
            holder.deleteButton.setOnClickListener((view) -> onDeleteClick(finalHolder, bindPosition, view));

            // selected rows are keyed by "<type value>-<sender>"
            if (getSelectedItems().containsKey(item.getType().mValue + "-" + item.getSenderName())) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.lightgray));
            } else {
                // White is set explicitly so a recycled row that was gray does not stay
                // highlighted.
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            holder.timeText.setText(DateFormatter.formatDisplay(item.getDate(), false));
            holder.contentText.setText(item.getContent());
            holder.typeImage.setVisibility(View.VISIBLE);
            // The member grid is always hidden but keeps its space, and the type image is always
            // shown.
            holder.memberGrid.setVisibility(View.INVISIBLE);

            if (item.getType() == NotificationInfo.NotificationType.NotiTypeThirdApp) {
                // For this type the item's data must be a ThirdAppMsgItem, or the cast throws.
                ThirdAppMsgItem thirdApp = (ThirdAppMsgItem)item.getData();
                String logoUrl = LoginInfo.getInstance(context).getMobileImgURL(thirdApp.getLogoUrl());
                // NO_CACHE makes Picasso neither read this logo from nor store it in its memory
                // cache; the blank drawable shows until the load finishes.
                Picasso.with(this.context).load(logoUrl).
                        placeholder(R.drawable.blank).
                        memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.typeImage);
            } else {
                holder.typeImage.setImageResource(item.getIconRes());
            }

            holder.senderText.setText(item.getSenderName());

            // An unread count of zero or below hides the dot with GONE, so it takes no space.
            if (item.getUnreadCount() > 0) {
                holder.unreadFlag.setVisibility(View.VISIBLE);
            } else {
                holder.unreadFlag.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
