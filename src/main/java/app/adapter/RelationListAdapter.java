/*
 * Binds DocDetail items to rows with a checkbox, title, creator name and date, reusing inflated
 * rows through a holder kept in the row tag. A checkbox click flips the item's own checked flag in
 * the shared list, then reports the index and the new state to the RelationCheckListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hf.iOffice.R;

import docmodel.DocDetail;

import java.util.ArrayList;

public class RelationListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DocDetail> relations;
    private RelationCheckListener itemListener;

    public interface RelationCheckListener{
        void onRelationChecked(int index, boolean checked);
    }

    public void setItemListener(RelationCheckListener listener){
        itemListener = listener;
    }

    public RelationListAdapter(Context context, ArrayList<DocDetail> relations){
        this.context = context;
        this.relations = relations;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return relations.size();
    }

    @Override
    public DocDetail getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocDetail item = getItem(position);
        RelationViewHolder viewHolder;
        View rowView;
        if(convertView == null){
            viewHolder = new RelationViewHolder();
            rowView  = LayoutInflater.from(context).inflate(R.layout.new_doc_relation_flow, null);
            viewHolder.checkBox = (CheckBox)rowView.findViewById(R.id.cbSelectRelation);
            viewHolder.titleView = (TextView)rowView.findViewById(R.id.tvTitle);
            viewHolder.creatorView = (TextView)rowView.findViewById(R.id.tvCreateName);
            viewHolder.dateView = (TextView)rowView.findViewById(R.id.tvCreateDate);
            rowView.setTag(viewHolder);
        }else{
            viewHolder = (RelationViewHolder)convertView.getTag();
            rowView = convertView;
        }
        // The checkbox is set from the item's stored flag on each bind, so a recycled row does not
        // carry over a previous row's state.
        viewHolder.checkBox.setChecked(item.isChecked());
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.creatorView.setText(item.getEmpName());
        viewHolder.dateView.setText(item.getCDate());
        viewHolder.checkBox.setOnClickListener(new RelationClickListener());
        // The position is stored in the tag so onClick can find the item.
        viewHolder.checkBox.setTag(position);
        return rowView;
    }

    private static class RelationViewHolder{
        CheckBox checkBox;
        TextView titleView;
        TextView creatorView;
        TextView dateView;
    }

    public class RelationClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The listener is attached only to cbSelectRelation, so this check passes for every
            // click it receives.
            if (v.getId() == R.id.cbSelectRelation) {
                int index = Integer.parseInt(v.getTag().toString());
                // The flag is toggled before notifying, so the listener sees the new value: an
                // unchecked item at index 2 becomes checked and the call is onRelationChecked(2,
                // true).
                relations.get(index).setChecked(!relations.get(index).isChecked());
                itemListener.onRelationChecked(index, relations.get(index).isChecked());
            }
        }
    }
}
