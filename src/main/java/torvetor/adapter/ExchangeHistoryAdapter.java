/*
 * Shows award exchange records, one row each with the prize picture, prize name, an optional note
 * line, the quantity and the relative exchange time. Rows are recycled through an
 * ExchangeHistoryViewHolder kept as the view's tag, so findViewById runs only when a row is first
 * inflated. The list passed to the constructor is shown in its own order and read again on every
 * call.
 */
package torvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.module.torvetor.R;
import com.squareup.picasso.Picasso;

import app.oa.model.AwardExchangeRecord;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseAdapter {
    public Context context;
    public List<AwardExchangeRecord> items;

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show up in
     * the rows.
     */
    public ExchangeHistoryAdapter(Context context, List<AwardExchangeRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not record identities.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeHistoryViewHolder viewHolder;

        // A row is inflated and its holder built only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_torvetor_exchange_history_item, null);

            viewHolder = new ExchangeHistoryViewHolder();

            viewHolder.setAwardType((ImageView) convertView.findViewById(R.id.awardTypeImg));
            viewHolder.setAward((TextView) convertView.findViewById(R.id.awardTxt));
            viewHolder.setAwardTequanTime((TextView) convertView.findViewById(R.id.awardTequanTimeTxt));
            viewHolder.setAwardNum((TextView) convertView.findViewById(R.id.awardNumTxt));
            viewHolder.setExchangeTime((TextView) convertView.findViewById(R.id.exChangeTime));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeHistoryViewHolder) convertView.getTag();
        }

        // All five views are rebound for every position, so recycled rows carry no stale values.
        AwardExchangeRecord bean = items.get(position);

        // Both error and placeholder get the same default drawable, so that drawable shows whenever the
        // picture is not loaded.
        Picasso
                .with(context)
                .load(bean.getPicPath())
                .error(R.drawable.torvetor_exchang_default)
                .placeholder(R.drawable.torvetor_exchang_default)
                .into(viewHolder.getAwardType());

        viewHolder.getAward().setText(bean.getAward());
        // An empty note hides the line with GONE, which also frees its space. The VISIBLE call is
        // needed because a recycled row may arrive with the line already hidden by an earlier
        // record.
        if (!bean.getNote().equals(""))
        {
            viewHolder.getAwardTequanTime().setVisibility(View.VISIBLE);
            viewHolder.getAwardTequanTime().setText(bean.getNote());
        }else{
            viewHolder.getAwardTequanTime().setVisibility(View.GONE);
        }
        // The quantity is shown after a fixed label and joined by string concatenation.
        viewHolder.getAwardNum().setText("数量："+bean.getNum());
        // The exchange date is shown as relative time through DateUtils.
        viewHolder.getExchangeTime().setText(DateUtils.formatRelativeTime(bean.getExchangeDate(),true));

        return convertView;
    }

    /**
     * Holds the five child views of one history row.
     */
    public class ExchangeHistoryViewHolder {
        // 奖品图片
        public ImageView awardType;

        // 奖品名称
        public TextView award;

        // 套餐时间
        public TextView awardTequanTime;

        //数量
        public TextView awardNum;

        //兑换时间
        public TextView exchangeTime;

        public ImageView getAwardType() {
            return awardType;
        }

        public void setAwardType(ImageView awardType) {
            this.awardType = awardType;
        }

        public void setAward(TextView award) {
            this.award = award;
        }

        public void setAwardNum(TextView awardNum) {
            this.awardNum = awardNum;
        }

        public void setAwardTequanTime(TextView awardTequanTime) {
            this.awardTequanTime = awardTequanTime;
        }

        public void setExchangeTime(TextView exchangeTime) {
            this.exchangeTime = exchangeTime;
        }

        public TextView getAward() {
            return award;
        }

        public TextView getAwardNum() {
            return awardNum;
        }

        public TextView getAwardTequanTime() {
            return awardTequanTime;
        }

        public TextView getExchangeTime() {
            return exchangeTime;
        }
    }
}
