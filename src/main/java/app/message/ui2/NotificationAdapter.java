/*
 * RecyclerView adapter for the notification list, built on LoadMoreAdapter. onCreateViewHolder
 * builds a NotificationViewHolder for view type 0 and defers other types to the base class.
 * onBindViewHolder then shades selected ids, fades out the unread marker while marking the item
 * read, and, when rankings are shown, fills thumb and discussion counts from the matching
 * CoinItem2. Thumb taps and long presses go out through the two listener interfaces, which callers
 * set before those events occur.
 */
package app.message.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.settingscache.SettingsCache;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.db.sqlite.model.NotificationInfo.NotificationType;

import hf.iOffice.helper.DateFormatter;

import java.util.HashMap;
import java.util.List;

import coin.CoinItem2;
import ui.loadmore.LoadMoreAdapter;

public class NotificationAdapter extends LoadMoreAdapter {
    /**
     * Matched by detail id against each notification's modeId; when null, the counts and thumb
     * icon are left unset.
     */
    public List<CoinItem2> rankings;
    public boolean showRanking;
    /**
     * Keys are notification ids; the key's presence alone highlights a card, and the Boolean value
     * is not read here.
     */
    public HashMap<Integer, Boolean> selectedIds;
    public ThumbActionListener thumbListener;
    public ItemLongClickListener itemLongClickListener;

    public NotificationAdapter(Context context, List<NotificationInfo> notifications) {
        this(context, notifications, false);
    }

    public NotificationAdapter(Context context, List<NotificationInfo> notifications, boolean showRanking) {
        super(context, notifications);
        this.showRanking = showRanking;
        this.selectedIds = new HashMap();
    }

    public HashMap<Integer, Boolean> getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * Replacing the list triggers a full rebind, so every visible card picks up the new counts.
     */
    public void setRankings(List<CoinItem2> rankings) {
        this.rankings = rankings;
        super.notifyDataSetChanged();
    }

    public void setThumbListener(ThumbActionListener thumbListener) {
        this.thumbListener = thumbListener;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Shows the marker, then fades it from opaque to transparent over 1000 ms. When the animation
     * starts, the item is marked read in memory and persisted through
     * NotificationInfo.setMsgReaded, so the next bind of this position sees it as read and skips
     * the fade. position is captured now and used to fetch the item when the animation starts.
     */
    public final void fadeOutUnread(final ImageView view, final int position) {
        view.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(1000L);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                view.setVisibility(View.INVISIBLE);
                NotificationInfo notification = (NotificationInfo) items.get(position);
                notification.setReaded();
                NotificationInfo.setMsgReaded(context, notification.getId());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base call runs first for every holder; only NotificationViewHolder is handled below.
        super.onBindViewHolder(holder, position);
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder vh = (NotificationViewHolder)holder;
            NotificationInfo notification = (NotificationInfo) items.get(position);
            if (getSelectedIds().containsKey(notification.getId())) {
                vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.lightgray));
            } else {
                vh.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            }

            vh.contentText.setText(notification.getContent());
            vh.dateText.setText(DateFormatter.formatDisplay(notification.getCDate(), false));
            // Recycled holders keep their old visibility, so the marker is hidden on every bind
            // and shown again only by fadeOutUnread.
            vh.statusIcon.setVisibility(View.INVISIBLE);
            // Only these five types fade their marker, and only while unread; other types never
            // show it.
            if ((notification.getType() == NotificationType.NotiTypeBord
                    || notification.getType() == NotificationType.NotiTypeMsg
                    || notification.getType() == NotificationType.NotiTypeOthers
                    || notification.getType() == NotificationType.NotiTypeQuestion
                    || notification.getType() == NotificationType.NotiTypeTorveTor)
                    && !notification.isReaded()) {
                fadeOutUnread(vh.statusIcon, position);
            }

            // The ranking controls are hidden when rankings are off or the modeId is one of the
            // three listed values, so those modeIds never reach parseInt below. Every other modeId
            // must be a decimal integer, or parseInt throws NumberFormatException.
            if (!showRanking
                    || notification.getModeId().equals("yearRanking")
                    || notification.getModeId().equals("monthRanking")
                    || notification.getModeId().equals("jcbexchange")) {
                vh.thumbIcon.setVisibility(View.GONE);
                vh.itemView.findViewById(R.id.dzLabel).setVisibility(View.GONE);
                vh.discussIcon.setVisibility(View.GONE);
                vh.thumbCount.setVisibility(View.GONE);
                vh.discussCount.setVisibility(View.GONE);
            } else {
                vh.thumbIcon.setVisibility(View.VISIBLE);
                vh.itemView.findViewById(R.id.dzLabel).setVisibility(View.VISIBLE);
                vh.discussIcon.setVisibility(View.VISIBLE);
                vh.thumbCount.setVisibility(View.VISIBLE);
                vh.discussCount.setVisibility(View.VISIBLE);
                // Defaults to the first ranking when no detail id matches. For example, ranking
                // ids [7, 12] with modeId "12" select index 1, while modeId "5" falls back to
                // index 0. An empty rankings list makes get(0) throw IndexOutOfBoundsException.
                int selectedIndex = 0;
                if (rankings != null) {
                    for(int i = 0; i < rankings.size(); ++i) {
                        if (rankings.get(i).getDetail().getId() == Integer.parseInt(notification.getModeId())) {
                            selectedIndex = i;
                            break;
                        }
                    }

                    if (rankings.get(selectedIndex).isAttitudeSent()) {
                        vh.thumbIcon.setImageResource(R.drawable.torvetor_dz_ed);
                    } else {
                        vh.thumbIcon.setImageResource(R.drawable.torvetor_dz);
                    }

                    vh.thumbCount.setText(rankings.get(selectedIndex).getDetail().getAttitudeCount() + "");
                    vh.discussCount.setText(rankings.get(selectedIndex).getDetail().getDiscussCount() + "");
                }

                // The adapter position is stored as the tag so the click listener can recover it;
                // a new listener is set on each bind.
                vh.thumbIcon.setTag(position);
                vh.thumbIcon.setOnClickListener(new ThumbClickListener());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View type 0 is the notification row; every other type is built by LoadMoreAdapter.
        if (i != 0) {
            return super.onCreateViewHolder(viewGroup, i);
        } else {
            View view;
            // Passing a new RelativeLayout as root attaches the inflated row to it and returns
            // that wrapper, so itemView is the wrapper, and findViewById still reaches the inner
            // views. The layout choice follows SettingsCache's special style flag.
            if (SettingsCache.Companion.getInstance().isSpecialStyle(context)) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_message_center_item, new RelativeLayout(context));
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_message_center, new RelativeLayout(context));
            }

            return new NotificationViewHolder(view, itemClickListener, itemLongClickListener);
        }
    }

    public class ThumbClickListener implements View.OnClickListener {
        public ThumbClickListener() {
        }

        /**
         * Plays the tap animation, reads the position back from the tag set in onBindViewHolder,
         * and calls thumbListener. setThumbListener must have been called first, or this throws
         * NullPointerException.
         */
        @Override
        public void onClick(View v) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.torvetor_dz_anim));
            int position = Integer.parseInt(v.getTag().toString());
            NotificationAdapter.this.thumbListener.onThumbClick(position);
        }
    }

    public interface ThumbActionListener {
        void onThumbClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView contentText, dateText, thumbCount, discussCount;
        public ImageView statusIcon, thumbIcon, discussIcon;
        public CardView cardView;

        public NotificationViewHolder(View itemView, final OnItemClickListener itemClickListener, final ItemLongClickListener clickListener) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cardview);
            this.contentText = itemView.findViewById(R.id.txtNotificationContent);
            this.dateText = itemView.findViewById(R.id.txtCDate);
            this.statusIcon = itemView.findViewById(R.id.ivStatus);
            this.thumbIcon = itemView.findViewById(R.id.dzImg);
            this.discussIcon = itemView.findViewById(R.id.torvetor_discussion_img);
            this.thumbCount = itemView.findViewById(R.id.dzNum);
            this.discussCount = itemView.findViewById(R.id.discussNum);
            // getAdapterPosition is read at click time, so the callback gets the current position
            // even after the list shifts; during layout changes RecyclerView can report
            // NO_POSITION (-1).
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });

            itemView.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemLongClick(v, getAdapterPosition());
                }
                // Returning true consumes the long press even with no listener, so the normal
                // click does not also fire.
                return true;
            });
        }
    }
}
