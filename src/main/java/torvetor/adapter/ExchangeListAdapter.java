/*
 * Lays out grouped award offers as one flat list, where each group's rows follow those of the
 * group before it, with a header row at the first position of each group and exchange rows after
 * it. getCount, getItem and getItemViewType all walk the groups in order and subtract the rows
 * already passed, which turns a list position into an index within one group. Header rows use
 * their own layout and are disabled. Item rows show the prize and an exchange button that reports
 * its list position to the listener set with setListener.
 */
package torvetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavo.m2.module.torvetor.R;
import com.squareup.picasso.Picasso;

import app.oa.model.AwardItem;
import app.oa.model.AwardList;

import java.util.List;
import java.util.Locale;

/**
 * <b>功能描述：</b>:<br> 奖券兑换列表
 */
public class ExchangeListAdapter extends BaseAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Receives exchange button clicks. It must be set before any button is pressed, because
     * ExchangeClickListener calls it directly.
     */
    public OnExchangeClickListener listener;
    public List<AwardList> groups;
    public Context context;


    public ExchangeListAdapter(Context context, List<AwardList> groups) {
        this.groups = groups;
        this.context = context;
    }

    public void setListener(OnExchangeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Adds up getItemCount of every group, and that count already includes the group's header
        // row. A null group list counts as zero rows.
        int count = 0;

        if (groups != null) {
            for (AwardList groupItem : groups) {
                count += groupItem.getItemCount();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        if (groups == null) {
            return null;
        }

        if (position < 0 || position > getCount()) {
            return null;
        }

        // For example, with groups of 3 and 4 rows, position 4 fails the first group (4 - 0 is not
        // below 3), moves currentIndex to 3, then returns the second group's getItem(1).
        int currentIndex = 0;
        for (AwardList groupItem : groups) {
            int itemCount = groupItem.getItemCount();

            if (position - currentIndex < itemCount) {
                return groupItem.getItem(position - currentIndex);
            }

            currentIndex += itemCount;
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list keep headers and items in separate recycle pools, so the
        // convertView handed to getView always matches the row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (groups == null) {
            return TYPE_ITEM;
        }

        if (position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }

        // the first position of each group is its header
        int currentIndex = 0;
        for (AwardList groupItem : groups) {
            int itemCount = groupItem.getItemCount();

            // With groups of 3 and 4 rows, only positions 0 and 3 match here. Every other position
            // falls through to TYPE_ITEM.
            if (position - currentIndex == 0) {
                return TYPE_HEADER;
            }

            currentIndex += itemCount;
        }

        return TYPE_ITEM;
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(final int position, View convertView, android.view.ViewGroup parent) {
        // The type picks which layout to inflate and how to bind it, and recycled views are reused
        // only within the same type.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_HEADER:
                if (convertView == null) {
                    final LayoutInflater layoutInflater = LayoutInflater.from(this.context);
                    convertView = layoutInflater.inflate(R.layout.torvetor_item_header, null);
                }

                // The header has no holder; its single TextView is looked up on every bind.
                final TextView txt = (convertView.findViewById(R.id.header));
                // The header row's item is cast to String, so a group's first item must be its
                // title text. Any other type throws ClassCastException.
                txt.setText((String) getItem(position));
                break;
            case TYPE_ITEM:
                ExchangeViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_torvetor_exchange_list_item, null);

                    viewHolder = new ExchangeViewHolder();

                    viewHolder.image = ((ImageView) convertView.findViewById(R.id.exchangeImg));
                    viewHolder.awardName = ((TextView) convertView.findViewById(R.id.exchangeAwardTxt));
                    viewHolder.note = ((TextView) convertView.findViewById(R.id.exchangeAwardNoteTxt));
                    viewHolder.needCoinNum = ((TextView) convertView.findViewById(R.id.needTorveTorNumTxt));
                    viewHolder.exchangeButton = ((Button) convertView.findViewById(R.id.exchangeBtn));

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ExchangeViewHolder) convertView.getTag();
                }

                // Item rows expect an AwardItem from their group.
                AwardItem awardsItem = (AwardItem) getItem(position);

                Picasso
                        .with(context)
                        .load(awardsItem.getAwardImg())
                        .placeholder(R.drawable.torvetor_exchang_default)
                        .error(R.drawable.torvetor_exchang_default)
                        .into(viewHolder.image);

                viewHolder.awardName.setText(awardsItem.getAward());
                viewHolder.note.setText(awardsItem.getAwardNote());
                // The %d pattern needs an integer award value. The number is formatted with the
                // device's default locale.
                viewHolder.needCoinNum.setText(String.format(Locale.getDefault(),"%d",awardsItem.getAwardValue()));
                viewHolder.exchangeButton.setText("立即兑换");
                viewHolder.exchangeButton.setBackground(context.getResources().getDrawable(R.drawable.torvetor_exchange_btn_shape));
                // The position is kept as the button's tag so one listener class can tell which
                // row was pressed. It is set again on every bind because a recycled button still
                // holds its old row's position.
                viewHolder.exchangeButton.setTag(position);

                // A fresh listener object replaces the one left by the row's previous bind.
                viewHolder.exchangeButton.setOnClickListener(new ExchangeClickListener());

                break;
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected or clicked.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row instead of treating every row
        // as enabled.
        return false;
    }


    public static class ExchangeViewHolder {

        // 奖品图片
        public ImageView image;

        //奖品名称
        public TextView awardName;

        //注释
        public TextView note;

        // 所需要精彩币
        public TextView needCoinNum;

        //兑换按钮
        public Button exchangeButton;
    }

    public class ExchangeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the row position back from the tag's text and passes it on.
            listener.onExchangeClick(Integer.parseInt(v.getTag().toString()));
        }
    }

    public interface OnExchangeClickListener{
        abstract void onExchangeClick(int position);
    }
}
