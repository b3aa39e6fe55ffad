/*
 * Lists custom fields in a RecyclerView, each as either a name/value text row or a name/check-box
 * row. getItemViewType picks the row kind from the field's key: keys starting with "b" in any case
 * get the check-box row, and all others get the text row. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills whichever holder kind it receives.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import com.valdavo.m2.network.models.flowAddUp.common.CustomField;

import java.util.List;
import java.util.Locale;

import ui.loadmore.LoadMoreAdapter;

public class CustomFieldAdapter extends LoadMoreAdapter {

    /**
     * These type codes are returned by getItemViewType and switched on in onCreateViewHolder, so
     * the two must stay distinct.
     */
    public final int switchViewType = 1;
    public final int textViewType = 2;

    public CustomFieldAdapter(Context context, List<CustomField> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CustomField cField = (CustomField) items.get(position);
        // The key is lowercased with the default locale before the test. For example, "BoolFlag"
        // and "bOpen" get a check box, while "Title" gets the text row. getField must not return
        // null here.
        boolean isBoval = cField.getField().toLowerCase(Locale.getDefault()).startsWith("b");
        if (isBoval) {
            return switchViewType;
        } else {
            return textViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The field is looked up before the type checks because both holder kinds show its name.
        CustomField cField = (CustomField) items.get(position);
        if (viewHolder instanceof TextFieldViewHolder) {
            TextFieldViewHolder holder = (TextFieldViewHolder) viewHolder;
            holder.nameView.setText(cField.getName());
            holder.valueView.setText(cField.getValue());
        }
        if (viewHolder instanceof SwitchFieldViewHolder) {
            SwitchFieldViewHolder holder = (SwitchFieldViewHolder) viewHolder;
            holder.nameView.setText(cField.getName());
            // Boolean.parseBoolean gives true only for "true" in any case. Any other value,
            // including null, "1" or "yes", leaves the box unchecked.
            boolean checked = Boolean.parseBoolean(cField.getValue());
            holder.checkBox.setChecked(checked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Switches on the code from getItemViewType. Each branch inflates into a new detached
        // RelativeLayout, so the holder's item view is that wrapper.
        switch (viewType) {
            case textViewType:
                //文本域
                view = LayoutInflater.from(context).inflate(R.layout.layout_flow_custom_field, new RelativeLayout(context));
                return new TextFieldViewHolder(view);
            case switchViewType:
                //开关按钮
                view = LayoutInflater.from(context).inflate(R.layout.layout_flow_custom_field_switch, new RelativeLayout(context));
                return new SwitchFieldViewHolder(view);
        }
        return null;
    }

    public static class TextFieldViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public TextFieldViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtFieldName);
            valueView = (TextView) view.findViewById(R.id.txtFieldValue);
        }
    }

    public static class SwitchFieldViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;

        public SwitchFieldViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtFieldName);
            checkBox = (CheckBox) view.findViewById(R.id.cbFieldValue);
        }
    }
}
