/*
 * Feeds an expandable list of department groups, each with a list of class entries, in one of two
 * shapes chosen by dataType. With 0 it reads DepartmentInfo groups with ClassDepInfo children, and
 * with any other value the lookups read DepartmentBrief groups with ClassImproveInfo children.
 * Each constructor fills only the lists for its own shape. When the chosen group list is empty,
 * the adapter reports one group and draws it as a no-data row in place of a department header.
 * Group and child rows recycle their views through holders kept in view tags.
 */
package app.dwr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.List;

import app.soapmodel.ClassDepInfo;
import app.soapmodel.ClassImproveInfo;
import app.soapmodel.DepartmentBrief;
import app.soapmodel.DepartmentInfo;

public class ExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<DepartmentBrief> detailedGroups;
    public List<DepartmentInfo> simpleGroups;

    public List<List<ClassDepInfo>> simpleChildren;
    public List<List<ClassImproveInfo>> detailedChildren;

    public int dataType;   //数据类型 0=使用 simpleGroups/simpleChildren  1=使用 detailedGroups/detailedChildren

    /**
     * Only the simple lists are set, and with any dataType other than 0 the lookups go to the
     * detailed lists, which this constructor leaves null.
     */
    public ExpandableAdapter(Context context, List<DepartmentInfo> simpleGroups, List<List<ClassDepInfo>> simpleChildren, int dataType) {
        this.context = context;
        this.simpleGroups = simpleGroups;
        this.simpleChildren = simpleChildren;
        this.dataType = dataType;
    }

    /**
     * The int comes first because, after generic erasure, both constructors would otherwise share
     * the signature (Context, List, List, int), which Java rejects.
     */
    public ExpandableAdapter(int dataType, Context context, List<DepartmentBrief> detailedGroups, List<List<ClassImproveInfo>> detailedChildren) {
        this.context = context;
        this.detailedGroups = detailedGroups;
        this.detailedChildren = detailedChildren;
        this.dataType = dataType;

    }

    // 返回子项数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (dataType == 0) {
            // groupPosition indexes the outer list and childPosition the inner one, so each
            // children list must run parallel to its group list.
            return simpleChildren.get(groupPosition).get(childPosition);
        } else {
            return detailedChildren.get(groupPosition).get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position inside the group, so the first child of every group has
        // id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dwr_expandablelist_childs_item, null);

            viewHolder = new ChildViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.loIcon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.textClass);
            viewHolder.summaryView = (TextView) convertView.findViewById(R.id.noti_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        if (dataType == 0) {
            ClassDepInfo classDetail = (ClassDepInfo) getChild(groupPosition, childPosition);
            // A zero flag shows the inbox icon and any other value shows the finish icon, and the
            // detailed shape applies the same rule to getClassBoolImprove.
            if (classDetail.getClassBoolCheckAll() == 0) {
                viewHolder.icon.setImageResource(R.drawable.inbox);
            } else {
                viewHolder.icon.setImageResource(R.drawable.finish);
            }
            viewHolder.titleView.setText(classDetail.getClassName());
            viewHolder.summaryView.setText(classDetail.getClassTime());
        } else if (dataType == 1) {
            ClassImproveInfo classDetail = (ClassImproveInfo) getChild(groupPosition, childPosition);

            if (classDetail.getClassBoolImprove() == 0) {
                viewHolder.icon.setImageResource(R.drawable.inbox);
            } else {
                viewHolder.icon.setImageResource(R.drawable.finish);
            }
            viewHolder.titleView.setText(classDetail.getClassName());
            viewHolder.summaryView.setText(classDetail.getClassTime());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (dataType == 0) {
            // A null children list gives every group 0 children, so groups can be shown before
            // their children are set.
            return simpleChildren != null ? simpleChildren.get(groupPosition).size() : 0;
        } else {
            return detailedChildren != null ? detailedChildren.get(groupPosition).size() : 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (dataType == 0) {
            return simpleGroups.get(groupPosition);
        } else {
            return detailedGroups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        if (dataType == 0) {
            // An empty list still reports one group, so that getGroupView can draw the no-data
            // row. For example, an empty simpleGroups gives a count of 1, and group 0 becomes the
            // placeholder.
            return simpleGroups.size() == 0 ? 1 : simpleGroups.size();
        } else {
            return detailedGroups.size() == 0 ? 1 : detailedGroups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // && binds tighter than ||, so this reads as (type 0 and simple list empty) or (type 1 and
        // detailed list empty). The placeholder is inflated fresh each time, and convertView is
        // not reused for it.
        if (dataType == 0 && simpleGroups.size() == 0 || (dataType == 1 && detailedGroups.size() == 0)) {
            View noDataList = LayoutInflater.from(context).inflate(R.layout.list_item_no_data, null);
            // The listener makes the row clickable, so taps land on this empty handler.
            noDataList.setOnClickListener(v -> onNoDataClick(v));
            return noDataList;
        }

        GroupViewHolder viewHolder = null;

        // The tag check turns away a recycled placeholder row, which has no GroupViewHolder tag,
        // and inflates a real header in its place.
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dwr_expandablelist_parents_item, null);
            viewHolder = new GroupViewHolder();
            viewHolder.folderIcon = (ImageView) convertView.findViewById(R.id.loIcon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txtdep);
            viewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.imgExpand);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Both icons are set on every bind, because a recycled header may still show the other
        // state.
        if (isExpanded) {
            viewHolder.folderIcon.setImageResource(R.drawable.folder_open_new2);
            viewHolder.expandIcon.setImageResource(R.drawable.outline_list_expand);

        } else {
            viewHolder.folderIcon.setImageResource(R.drawable.folder_closed_new2);
            viewHolder.expandIcon.setImageResource(R.drawable.outline_list_collapse);
        }

        if (dataType == 0) {
            DepartmentInfo departmentInfo = simpleGroups.get(groupPosition);
            viewHolder.titleView.setText(departmentInfo.getDepName());
        } else if (dataType == 1) {
            DepartmentBrief item = detailedGroups.get(groupPosition);
            viewHolder.titleView.setText(item.getDepName());
        }

        return convertView;
    }

    // 无数据项的点击不做处理
    public static void onNoDataClick(View v) {
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // This always reports non-empty, and getGroupCount is at least 1 whenever the group list
        // exists. The list therefore shows the placeholder row instead of switching to an empty
        // view.
        return false;
    }

    public static class GroupViewHolder {
        public ImageView folderIcon;
        public TextView titleView;
        public ImageView expandIcon;

    }

    public static class ChildViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView summaryView;

    }
}
