/*
 * Renders ColumnSettings rows as an indented tree and reuses convertView when it is given. Each
 * row's left padding grows with getRowCount(). Only level-0 rows whose isShow() is true get the
 * expand icon and the info button. A tap on that button reports the column id and row position to
 * the registered OnInfoClickListener.
 */
package detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;

import app.network.model.ColumnSettings;

import java.util.List;

/**
 * Shows the flattened column tree: each row is indented by its level (rowCount), root columns
 * with entries show the expand state and an info button that opens the column's entry list.
 */
public class ColumnTreeAdapter extends ArrayAdapter<ColumnSettings> {

    public int layoutId;
    public OnInfoClickListener infoClickListener;

    public ColumnTreeAdapter(Context context, int layoutId, List<ColumnSettings> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    public void setOnInfoClickListener(OnInfoClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        final ColumnSettings column = getItem(position);
        float density = getContext().getResources().getDisplayMetrics().density;
        // The indent is 20dp per level; for example, rowCount 2 on a density-3 screen gives 2 * 20
        // * 3 = 120 px, and level 0 gets no padding.
        convertView.setPadding((int) (column.getRowCount() * 20 * density), 0, 0, 0);

        TextView nameView = (TextView) convertView.findViewById(R.id.txtColumnName);
        nameView.setText(column.getColumnName());

        ImageView expandView = (ImageView) convertView.findViewById(R.id.imgExpand);
        ImageView infoView = (ImageView) convertView.findViewById(R.id.imgInfo);
        if (column.getRowCount() == 0 && column.isShow()) {
            expandView.setVisibility(View.VISIBLE);
            // isSelected() picks the collapse icon; otherwise the expand icon is shown.
            expandView.setImageResource(column.isSelected() ? R.drawable.outline_list_collapse : R.drawable.outline_list_expand);
            infoView.setVisibility(View.VISIBLE);
            // The listener is set again on every bind because convertView is reused and the lambda
            // captures this row's column and position.
            infoView.setOnClickListener(v -> {
                if (infoClickListener != null) {
                    infoClickListener.onInfoClick(column.getColumnId(), position);
                }
            });
        } else {
            // INVISIBLE keeps the icon's space so names stay aligned, while GONE removes the info
            // button from the layout.
            expandView.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.GONE);
        }
        // The txtInfo label copies the info button's visibility, so the two appear and vanish
        // together.
        convertView.findViewById(R.id.txtInfo).setVisibility(infoView.getVisibility());
        return convertView;
    }

    public interface OnInfoClickListener {
        void onInfoClick(int columnId, int position);
    }
}
