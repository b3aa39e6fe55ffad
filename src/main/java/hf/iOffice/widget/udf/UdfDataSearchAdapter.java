/*
 * Lists search results in a RecyclerView, drawing each row as up to three "key：value" lines taken
 * from the item's key/value list. In multi-select mode each row shows a status icon, and a tap
 * toggles the row in selectedItems, which is keyed by adapter position. In single-select mode a
 * tap hands the item straight to the ItemSelectListener. Holders are built in onCreateViewHolder
 * with the listener current at that moment. They read multiSelect, selectedItems and the base
 * adapter's items list from the enclosing adapter.
 */
package hf.iOffice.widget.udf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import hf.iOffice.widget.udf.model.KeyValue;
import hf.iOffice.widget.udf.model.UdfDataSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.annotation.NonNull;

import ui.loadmore.LoadMoreAdapter;

public class UdfDataSearchAdapter extends LoadMoreAdapter {

    /**
     * When true, rows show the status icon and a tap toggles selection instead of calling the
     * listener; both the holder and onBindViewHolder read it.
     */
    public boolean multiSelect;

    /**
     * Keys are adapter positions written as decimal strings, e.g. position 3 is key "3", so a key
     * refers to whatever item sits at that position.
     */
    public Map<String, UdfDataSearchItem> selectedItems;

    /**
     * 每項點選監聽
     */
    public ItemSelectListener itemListener;

    public UdfDataSearchAdapter(Context context, List<?> dataList, boolean multiSelect) {
        super(context, dataList);
        this.multiSelect = multiSelect;
        selectedItems = new HashMap<>();
    }

    /**
     * Empties the map without notifying the adapter, so icons already drawn keep their state until
     * the rows are bound again.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * Copies the map values into a new list; HashMap iteration has no guaranteed order, so the
     * result need not follow row order.
     */
    public List<UdfDataSearchItem> getSelectedItems() {
        List<UdfDataSearchItem> list = new ArrayList<>();
        for (Map.Entry<String, UdfDataSearchItem> entry : selectedItems.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Each holder keeps the listener it received in onCreateViewHolder, so a listener set after
     * rows exist reaches only holders created later.
     */
    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 第一欄位內容
         */
        public TextView value1Text;

        /**
         * 第二欄位內容
         */
        public TextView value2Text;

        /**
         * 第三欄位內容
         */
        public TextView value3Text;

        /**
         * 狀態
         */
        public ImageView statusImage;

        /**
         * Looks up the four row views once and hides the status icon in single-select mode; the
         * click handler uses the listener passed here, not the adapter field.
         */
        public ViewHolder(final View itemView, final ItemSelectListener itemListener) {
            super(itemView);
            value1Text = itemView.findViewById(R.id.tvValue1);
            value2Text = itemView.findViewById(R.id.tvValue2);
            value3Text = itemView.findViewById(R.id.tvValue3);
            statusImage = itemView.findViewById(R.id.ivStatus);
            statusImage.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(view -> onRowClick(itemListener, view));
        }

        /**
         * Does nothing while the listener is null, including the multi-select toggle; clicks while
         * the holder has no adapter position (NO_POSITION) are dropped.
         */
        private void onRowClick(final ItemSelectListener itemListener, final View v) {
            if (itemListener != null) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                UdfDataSearchItem item = (UdfDataSearchItem) items.get(position);
                // A tap on position 2 adds key "2", or removes it if it is already present, then
                // refreshes every row so all icons redraw.
                if (multiSelect) {
                    String key = position + "";
                    if (!selectedItems.containsKey(key)) {
                        selectedItems.put(key, item);
                    } else {
                        selectedItems.remove(key);
                    }
                    notifyDataSetChanged();
                } else {
                    itemListener.onItemSelected(item);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Lets the base adapter bind first; holders of other view types are left entirely to it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof UdfDataSearchAdapter.ViewHolder) {
            UdfDataSearchAdapter.ViewHolder viewHolder = (UdfDataSearchAdapter.ViewHolder) holder;

            UdfDataSearchItem item = (UdfDataSearchItem) items.get(position);
            // The item must hold at least one entry because the first is read unconditionally;
            // entries past the third are not shown.
            List<KeyValue> list = item.getKeyValueList();
            // Value1
            String v1 = String.format(Locale.getDefault(), "%s：%s", list.get(0).getKey(), list.get(0).getValue());
            viewHolder.value1Text.setText(v1);
            // Value2
            if (list.size() > 1) {
                String v2 = String.format(Locale.getDefault(), "%s：%s", list.get(1).getKey(), list.get(1).getValue());
                viewHolder.value2Text.setText(v2);
                viewHolder.value2Text.setVisibility(View.VISIBLE);
            } else {
                viewHolder.value2Text.setVisibility(View.GONE);
            }
            // Value3
            if (list.size() > 2) {
                String v3 = String.format(Locale.getDefault(), "%s：%s", list.get(2).getKey(), list.get(2).getValue());
                viewHolder.value3Text.setText(v3);
                viewHolder.value3Text.setVisibility(View.VISIBLE);
            } else {
                viewHolder.value3Text.setVisibility(View.GONE);
            }
            // Status
            if (multiSelect) {
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                String key = position + "";
                if (selectedItems.containsKey(key)) {
                    viewHolder.statusImage.setImageResource(R.drawable.btn_select_on);
                } else {
                    viewHolder.statusImage.setImageResource(R.drawable.btn_select_off);
                }
            } else {
                viewHolder.statusImage.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a data row, and any other type is built by the base adapter. Passing a
        // root to inflate attaches the layout to a new RelativeLayout and returns that wrapper as
        // the item view.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.adapter_udf_data_source, new RelativeLayout(context));
            return new UdfDataSearchAdapter.ViewHolder(v, itemListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 點選監聽
     */
    public interface ItemSelectListener {
        /**
         * 單一選擇事件
         *
         * @param item 選擇的項目
         */
        void onItemSelected(UdfDataSearchItem item);

        /**
         * 多選改變事件
         *
         * @param items 選擇的項目
         */
        void onSelectionChanged(List<UdfDataSearchItem> items);
    }
}
