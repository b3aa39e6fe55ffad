/*
 * Backs a folder-and-document list with two row kinds. When the item list is empty, the adapter
 * reports one placeholder row showing a no-data message; otherwise it reports one row per
 * FolderDocItem2. getItemViewType picks the kind from the list size alone, so all rows of one pass
 * share a kind, and a view-type count of 2 lets the list recycle each kind separately. Data rows
 * are cached through a FolderHolder tag and filled with a folder or document icon, a second icon
 * chosen by the private flag, the name, and the creator name joined with the creation date.
 */
package app.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.module.fm.R;

import app.fm.model.FolderDocItem2;

import java.util.List;

public class FolderListAdapter extends BaseAdapter {

    /**
     * Shared with the caller by reference. getCount, getItemViewType and getView each read its
     * current size, so emptying or refilling it switches between the placeholder and the data
     * rows.
     */
    public List<FolderDocItem2> items;
    public Context context;


    /**
     * Caches the four child views of a data row, including the second ImageView whose background
     * reflects the private flag.
     */
    public static class FolderHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView dateView;
        public ImageView youView;

        public static TextView getDateView(FolderHolder holder) {
            return holder.dateView;
        }

        public static ImageView getIconView(FolderHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(FolderHolder holder) {
            return holder.nameView;
        }

        public static ImageView getYouView(FolderHolder holder) {
            return holder.youView;
        }

        public static void setDateView(FolderHolder holder, TextView dateView) {
            holder.dateView = dateView;
        }

        public static void setIconView(FolderHolder holder, ImageView iconView) {
            holder.iconView = iconView;
        }

        public static void setNameView(FolderHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }

        public static void setYouView(FolderHolder holder, ImageView youView) {
            holder.youView = youView;
        }
    }

    public FolderListAdapter(Context context, List<FolderDocItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder can be drawn: three items give 3,
        // no items give 1.
        if(this.items.size()==0){
            return 1;
        }else{
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position: 0 means the list is empty and the single row is the
        // placeholder, and 1 means a data row.
        if (items.size()==0) {
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type){
            case 0:
                // The placeholder is inflated fresh on every call, without using convertView.
                // Passing a new RelativeLayout as root attaches the inflated layout to it, and
                // inflate then returns that RelativeLayout, so the row view is the wrapper and
                // findViewById searches inside it.
                convertView = LayoutInflater.from(context).inflate(R.layout.fm_folder_doc_item_no_data, new RelativeLayout(context));
                TextView textView = (TextView)convertView.findViewById(R.id.nodata);
                textView.setText(R.string.fm_noFolderOrDoc);
                break;
            case 1:
                FolderHolder holder;
                if (convertView == null) {
                    // Same wrapping as the placeholder: the returned row is the fresh
                    // RelativeLayout, and the holder's lookups find the children inside it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.fm_folderdoclistview_adapter_item,
                            new RelativeLayout(context));
                    holder = new FolderHolder();
                    FolderHolder.setIconView(holder, (ImageView) convertView.findViewById(R.id.fm_FolderDocIcon));
                    FolderHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.fm_FolderDocName));
                    FolderHolder.setDateView(holder, (TextView) convertView.findViewById(R.id.fm_FolderDocCNameDate));
                    FolderHolder.setYouView(holder, (ImageView) convertView.findViewById(R.id.fm_FolderDoc_you));
                    convertView.setTag(holder);
                } else {
                    holder = (FolderHolder) convertView.getTag();
                }
                FolderDocItem2 item = items.get(position);
                // Both branches set a background so a recycled row never keeps the icon of its
                // previous item. The private-flag icon below is handled the same way.
                if (item.isFolder()) {
                    FolderHolder.getIconView(holder).setBackgroundResource(R.drawable.fm_logofolder);
                } else {
                    FolderHolder.getIconView(holder).setBackgroundResource(R.drawable.fm_logodoc);
                }
                if (item.isPrivate()) {
                    FolderHolder.getYouView(holder).setBackgroundResource(R.drawable.fm_si);
                } else {
                    FolderHolder.getYouView(holder).setBackgroundResource(R.drawable.arrow);
                }
                FolderHolder.getNameView(holder).setText(item.getName());
                // The creation date is reduced to the yyyy-MM-dd pattern, and the next line puts
                // the creator name, three spaces and that date string into one text.
                String cDate = DateUtils.formatDate(item.getCreateDate(),"yyyy-MM-dd");
                String cNameDate = String.format("%s   %s", item.getCreatorName(), cDate);
                FolderHolder.getDateView(holder).setText(cNameDate);
                break;
        }
        return convertView;
    }
}
