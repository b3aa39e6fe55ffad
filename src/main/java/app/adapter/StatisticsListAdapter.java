/*
 * Binds DocSummary items to rows showing title, registrant, formatted registration date and
 * department, and turns taps into redirect requests. Each row has three tap targets, the title
 * area, a track icon and a redirect icon, and each has a listener carrying a different
 * RedirectType value. These listeners are created once per inflated row. At click time they find
 * their item from a position tag that is refreshed on every bind, then hand the item's doc id, the
 * type and the title to the StatisticsRedirectListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;

import docmodel.DocSummary;

import hf.iOffice.helper.DateFormatter;
import hf.iOffice.module.newDoc.model.RedirectType;

import java.util.ArrayList;

public class StatisticsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DocSummary> items;
    private StatisticsRedirectListener itemListener;
    public interface StatisticsRedirectListener{
        void onRedirect(String docId, int type, String title);
    }

    public void setItemListener(StatisticsRedirectListener listener){
        itemListener = listener;
    }

    public StatisticsListAdapter(Context context, ArrayList<DocSummary> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        if(items == null || items.size() <= 0){
            return 0;
        }
        return items.size();
    }

    @Override
    public DocSummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocSummary item = getItem(position);
        StatisticsViewHolder viewHolder;
        if(convertView == null){
            convertView  = LayoutInflater.from(context).inflate(R.layout.new_doc_statistics_item, null);
            viewHolder = new StatisticsViewHolder();
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tvTitle);
            viewHolder.registerNameView = (TextView)convertView.findViewById(R.id.tvRegisterName);
            viewHolder.registerTimeView = (TextView)convertView.findViewById(R.id.tvRegistestTime);
            viewHolder.departmentView = (TextView)convertView.findViewById(R.id.tvRegistestDep);
            viewHolder.trackIcon = (ImageView)convertView.findViewById(R.id.lvTrack);
            viewHolder.redirectIcon = (ImageView)convertView.findViewById(R.id.lvRedict);
            viewHolder.detailLayout = (LinearLayout)convertView.findViewById(R.id.title_to_detail);
            // Listeners are attached only when a row is inflated. A recycled row keeps them, and
            // they stay correct because they read the position from the tag rather than holding
            // it.
            viewHolder.detailLayout.setOnClickListener(new StatisticsRedirectClickListener(RedirectType.TitleRedirect.getValue()));
            viewHolder.trackIcon.setOnClickListener(new StatisticsRedirectClickListener(RedirectType.TrackRedirect.getValue()));
            viewHolder.redirectIcon.setOnClickListener(new StatisticsRedirectClickListener(RedirectType.ReRedirect.getValue()));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (StatisticsViewHolder)convertView.getTag();
        }
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.registerNameView.setText(item.getEmpName());
        String regstTime = "";
        // An empty date string stays blank; any other value is reformatted by DateFormatter to the
        // yyyy-MM-dd pattern.
        if(!"".equals(item.getCDate())){
            regstTime = DateFormatter.reformatDate(item.getCDate(), "yyyy-MM-dd");
        }
        viewHolder.registerTimeView.setText(regstTime);
        viewHolder.departmentView.setText(item.getDepName());
        // All three click targets must carry the current position, since recycling may have moved
        // this row to a different item.
        viewHolder.detailLayout.setTag(position);
        viewHolder.trackIcon.setTag(position);
        viewHolder.redirectIcon.setTag(position);
        return convertView;
    }

    private static class StatisticsViewHolder{
        TextView titleView;
        TextView registerNameView;
        TextView registerTimeView;
        TextView departmentView;
        ImageView trackIcon;
        ImageView redirectIcon;
        LinearLayout detailLayout;
    }

    public class StatisticsRedirectClickListener implements View.OnClickListener{
        /**
         * One of the RedirectType values, fixed when the listener is built.
         */
        private int redirectType;
        public StatisticsRedirectClickListener(int redirectType){
            this.redirectType = redirectType;
        }
        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing.
            if(itemListener != null) {
                // The tag is parsed to the row index, which is used to fetch both the doc id and
                // the title of that item.
                itemListener.onRedirect(items.get(Integer.parseInt(v.getTag().toString())).getDocId(), redirectType, items.get(Integer.parseInt(v.getTag().toString())).getTitle());
            }
        }
    }
}
