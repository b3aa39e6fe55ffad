/*
 * Backs a two-level expandable list of sort options. Each title in groups owns the FlowSortItem
 * list at the same index in children, so children needs an entry for every group. A single child
 * is marked as selected by the pair selectedGroup/selectedChild: the constructor seeds it,
 * setSelection replaces it, and getChildView shows the check icon only on that child. Group rows
 * swap their arrow icon according to expanded state. Both row kinds reuse convertView and keep
 * their child views in a holder stored as the view's tag.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.FlowSortItem;

import java.util.List;

public class  SortExpandableAdapter extends BaseExpandableListAdapter {
    public List<String> groups;
    public List<List<FlowSortItem>> children ;
    public Context context;
    /**
     * Holds the positions of the marked child. A pair that matches no row, such as -1 for both,
     * marks nothing.
     */
    public int selectedGroup, selectedChild;

    public SortExpandableAdapter(Context context, List<String> groups, List<List<FlowSortItem>> children, int groupPosition, int childPosition) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Only stores the new pair. Rows already on screen keep their old icon until their views are
     * requested again, for example after notifyDataSetChanged.
     */
    public void setSelection(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
    }


    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if children is shorter than groups.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is unique only within its group. For
        // example, the first child of group 0 and the first child of group 1 both get id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder  = null;
        if(convertView == null) {
            // A new row is inflated with a null parent and handed back for the list to place. The
            // tag lets a recycled row skip the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_popupwindow_sort_parent_item, null);
            groupHolder = new GroupViewHolder();
            GroupViewHolder.setNameView(groupHolder, (TextView) convertView.findViewById(R.id.flow_sort_parent_item));
            GroupViewHolder.setIconView(groupHolder, (ImageView) convertView.findViewById(R.id.flow_sort_parent_item_img));
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        GroupViewHolder.getNameView(groupHolder).setText(groups.get(groupPosition));
        // The icon is set on every call, not only after inflation, because a recycled row may
        // still show the other state's arrow.
        if (isExpanded)
            GroupViewHolder.getIconView(groupHolder).setImageResource(R.drawable.outline_list_expand);
        else
            GroupViewHolder.getIconView(groupHolder).setImageResource(R.drawable.outline_list_collapse);
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder  = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_popupwindow_sort_child_item, null);
            childHolder = new ChildViewHolder();
            ChildViewHolder.setNameView(childHolder, (TextView) convertView.findViewById(R.id.flow_sort_child_item));
            ChildViewHolder.setIconView(childHolder, (ImageView) convertView.findViewById(R.id.flow_sort_child_item_img));
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        ChildViewHolder.getNameView(childHolder).setText(children.get(groupPosition).get(childPosition).getName());
        // Both branches reset visibility because a reused row may have shown the mark for a
        // different child. GONE also gives up the icon's space.
        if (selectedGroup == groupPosition && childPosition == selectedChild)
            ChildViewHolder.getIconView(childHolder).setVisibility(View.VISIBLE);
        else
            ChildViewHolder.getIconView(childHolder).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when groups is empty.
        return false;
    }

    public static class GroupViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public static TextView getNameView(GroupViewHolder holder) {
            return holder.nameView;
        }
        public static void setNameView(GroupViewHolder holder,TextView nameView) {
            holder.nameView = nameView;
        }
        public static ImageView getIconView(GroupViewHolder holder) {
            return holder.iconView;
        }
        public static void setIconView(GroupViewHolder holder,ImageView iconView) {
            holder.iconView = iconView;
        }
    }
    /**
     * A plain holder for a child row's views. The static methods just read or write the fields of
     * the holder passed in.
     */
    public static class ChildViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public static TextView getNameView(ChildViewHolder holder) {
            return holder.nameView;
        }
        public static void setNameView(ChildViewHolder holder,TextView nameView) {
            holder.nameView = nameView;
        }
        public static ImageView getIconView(ChildViewHolder holder) {
            return holder.iconView;
        }
        public static void setIconView(ChildViewHolder holder,ImageView iconView) {
            holder.iconView = iconView;
        }
    }
}
