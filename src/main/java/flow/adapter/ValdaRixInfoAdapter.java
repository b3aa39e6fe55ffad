/*
 * Shows key/value rows from two parallel lists in a ListView, using one of two layouts chosen by
 * viewMode. When viewMode is 0 the key is shown, and tapping the value view opens ValdaRixActivity
 * with the value parsed as a document id. Any other viewMode shows both key and value as text.
 * keys sets the row count, so values must be at least as long.
 */
package flow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.valdaRix.ValdaRixActivity;

import java.util.ArrayList;
import java.util.List;

public class ValdaRixInfoAdapter extends BaseAdapter {
    public List<String> keys = new ArrayList<>();
    public List<String> values = new ArrayList<>();
    public Context context;
    /**
     * Set only in the constructor. getView reuses convertView without checking which layout it was
     * built from, so this mode must match every row.
     */
    public int viewMode;

    public ValdaRixInfoAdapter(Context context, List<String> keys, List<String> values,int vMode) {
        this.context = context;
        this.keys = keys;
        this.values = values;
        viewMode =vMode;
    }
    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            ValdaRixInfoViewHolder holder  = null;
            if(convertView == null) {
                holder = new ValdaRixInfoViewHolder();
            // The two modes use different layouts and view ids, but both fill the same key/value
            // holder. The binding code below therefore works with either layout.
            if(viewMode  == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.valdarix_docaipinfofragmentadapter_item, null);
                ValdaRixInfoViewHolder.setKeyView(holder,(TextView) convertView.findViewById(R.id.valdarix_relevant_valdarixName));
                ValdaRixInfoViewHolder.setValueView(holder,(TextView) convertView.findViewById(R.id.valdarix_relevant_Show));
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.valdarix_docaipinfofragmentadapter_item2, null);
                ValdaRixInfoViewHolder.setKeyView(holder,(TextView) convertView.findViewById(R.id.valdarix_ValdaRixInfoFragment_key));
                ValdaRixInfoViewHolder.setValueView(holder,(TextView) convertView.findViewById(R.id.valdarix_ValdaRixInfoFragment_value));
            }
            convertView.setTag(holder);
        } else {
            holder = (ValdaRixInfoViewHolder) convertView.getTag();
        }
        if(viewMode  == 0) {
            ValdaRixInfoViewHolder.getKeyView(holder).setText(keys.get(position));
            // In mode 0 no value text is set here. The value is carried only by the click
            // listener, and each bind replaces that listener with a new one.
            ValdaRixInfoViewHolder.getValueView(holder).setOnClickListener(new DocIdClickListener(values.get(position)));
        } else {
            ValdaRixInfoViewHolder.getKeyView(holder).setText(keys.get(position));
            ValdaRixInfoViewHolder.getValueView(holder).setText(values.get(position));
        }
        return convertView;
    }

    public static class ValdaRixInfoViewHolder {
        public TextView keyView;
        public TextView valueView;
        public static TextView getKeyView(ValdaRixInfoViewHolder holder) {
            return holder.keyView;
        }
        public static void setKeyView(ValdaRixInfoViewHolder holder,TextView keyView) {
            holder.keyView = keyView;
        }
        public static TextView getValueView(ValdaRixInfoViewHolder holder) {
            return holder.valueView;
        }
        public static void setValueView(ValdaRixInfoViewHolder holder,TextView valueView) {
            holder.valueView = valueView;
        }
    }

    /**
     * Non-static so that onClick can use the enclosing adapter's context to build and start the
     * Intent.
     */
    public class DocIdClickListener implements View.OnClickListener {
        public String docId;
        public DocIdClickListener(String id) {
            this.docId = id;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ValdaRixActivity.class);
            // The id is parsed only when the view is tapped. A null value, or one that is not a
            // decimal integer, makes Integer.parseInt throw NumberFormatException.
            intent.putExtra("DocID", Integer.parseInt(docId));
            intent.putExtra("FlowType", 9);
            context.startActivity(intent);
        }
    }
    public static Context getContext(ValdaRixInfoAdapter adapter) {
        return adapter.context;
    }
}
