/*
 * Shows a grid or list of car-management menu entries, each with an icon, a title and an optional
 * badge. onCreateViewHolder builds a MenuViewHolder for view type 0 and passes other types to the
 * base adapter. onBindViewHolder lets the base adapter bind first, then fills menu rows from
 * CarLocationMenuItem objects in the shared items list. Clicks go from the row view through the
 * holder to the listener held by the base adapter, along with the row's adapter position.
 */
package app.carmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.carmanage.R;
import com.valdavo.m2.module.carmanage.model.CarLocationMenuItem;
import com.valdavo.widgets.BadgeView;

import adapter2.AdapterBase;

import androidx.annotation.NonNull;

import java.util.List;

public class CarMenuAdapter extends AdapterBase {
    public CarMenuAdapter(Context context, List<?> objects) {
        super(context, objects);
    }

    /**
     * Only delegates to the base class; the listener reaches each MenuViewHolder when
     * onCreateViewHolder builds it.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first so that it can handle any row types it owns; this adapter
        // then handles only its own holder type.
        super.onBindViewHolder(holder, position);

        if( holder instanceof MenuViewHolder ) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            // Assumes every position bound to a MenuViewHolder holds a CarLocationMenuItem, or the
            // cast throws ClassCastException.
            CarLocationMenuItem menu = (CarLocationMenuItem)items.get(position);

            viewHolder.actionName.setText(menu.getTitle());
            // The menu type is an enum, and each case picks an icon and a badge rule. Counted
            // types show the badge only when the count is above zero; the add, path-history and
            // driver-location entries always hide it. A type with no case here leaves the icon and
            // badge as the holder last had them.
            switch (menu.getMenuType()) {
                case CarManageMenuTypeSendCar:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_sendcar);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case CarManageMenuTypeFlowProcess:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_approval);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case CarManageMenuTypeCarOut:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_carout);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case CarManageMenuTypeCarBack:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_carback);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                case CarManageMenuTypeAddUp:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_zoom_in);
                    viewHolder.badgeCount.setVisibility(View.INVISIBLE);
                    break;
                case CarManageMenuTypeCheckWheelPath:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_history);
                    viewHolder.badgeCount.setVisibility(View.INVISIBLE);
                    break;
                case CarManageMenuTypeDriverPosition:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_locate);
                    viewHolder.badgeCount.setVisibility(View.INVISIBLE);
                    break;
                case CarManageMenuTypeDriverEvaluate:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_evaluate);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
                // The itinerary entry reuses the send-car icon but keeps its own badge rule.
                case CarItinerary:
                    viewHolder.icon.setImageResource(R.drawable.ic_carapplyuse_sendcar);
                    viewHolder.badgeCount.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    break;
            }

            // Badge text is read only after the switch has settled visibility. For example, a
            // count of 3 makes the badge VISIBLE and it shows getBadgeText(); a count of 0 makes
            // it INVISIBLE and the old text stays unchanged.
            if (viewHolder.badgeCount.getVisibility() == View.VISIBLE) {
                viewHolder.badgeCount.setText(menu.getBadgeText());
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 is the menu row.
        if( viewType == 0 ) {
            // Because the root passed here is non-null, inflate attaches the layout to a new
            // RelativeLayout and returns that wrapper, so the holder's findViewById calls search
            // from the wrapper down.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_menu, new RelativeLayout(context));
            return new MenuViewHolder(view, itemClickListener);
        } else {
            // other view types are handled by the base adapter
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView actionName;
        public BadgeView badgeCount;

        public MenuViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            actionName = itemView.findViewById(R.id.txtActionName);
            badgeCount = itemView.findViewById(R.id.badgeCount);

            // The lambda captures the listener passed in at creation, so a holder built before a
            // later setOnItemClickListener call keeps the earlier listener.
            itemView.setOnClickListener( v -> onItemClick(itemClickListener, v) );
        }

        /**
         * A null listener makes the click a no-op. The position handed over is whatever getAdapterPosition()
         * returns.
         */
        private void onItemClick(OnItemClickListener listener, View v) {
            if( listener != null )
                listener.onItemClick(v, getAdapterPosition());
        }
    }
}
