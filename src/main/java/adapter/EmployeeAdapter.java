/*
 * Feeds a list of employee avatars: each row shows the employee's avatar, the name, and a badge
 * with the group's notification count. Every bind looks up the avatar URL for the employee id from
 * LoginInfo and hands it, with the name and id, to ToastHelper.loadAvatar. The adapter also keeps
 * one selected index, which getView paints white while every other row gets the dropdown child
 * colour. setSelectedPosition only stores the index and does not redraw, so the caller has to
 * refresh the list for the highlight to move. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.widgets.BadgeView;

import app.schedule.EmployeeGroup;

import hf.iOffice.db.sharepreference.LoginInfo;

import java.util.List;

/**
 * 部门日程人员头像列表适配器
 */
public class EmployeeAdapter extends BaseAdapter {
    public Context context;
    public List<EmployeeGroup> items;
    /**
     * Set to 0 by the constructor, so the first row is highlighted before any choice is made. It
     * is not checked against the list size; an index outside the list simply highlights nothing.
     */
    public int selectedPosition;

    public EmployeeAdapter(Context context, List<EmployeeGroup> items){
        this.context = context;
        this.items = items;
        this.selectedPosition = 0;
    }

    /**
     * 获取当前选择的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // Reads the shared list directly, so additions or removals by the caller appear only after
        // the list is refreshed.
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row layout is inflated only when there is no view to recycle. The badge starts hidden
        // until a count is bound.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cpdepschedule_empicon, null);
            viewHolder.avatar = (AvatarImageView) convertView.findViewById(R.id.cpdep_sendEmp_imageview);
            viewHolder.name = (TextView) convertView.findViewById(R.id.cpdep_sendEmp_Name);
            viewHolder.badge = (BadgeView) convertView.findViewById(R.id.bvNotification);
            viewHolder.badge.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }else{
            // Recycled rows carry the holder stored by setTag above, so no lookup by id is
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EmployeeGroup item = items.get(position);
        String avatarUrl = LoginInfo.getInstance(context).getEmpIconUrl(item.getEmpId());
        ToastHelper.loadAvatar(context, viewHolder.avatar, item.getEmpName(), item.getEmpId(), avatarUrl);
        viewHolder.name.setText(item.getEmpName());
        // Both branches set the background because a recycled view may still carry the highlight
        // from another position.
        if (selectedPosition == position)
            convertView.setBackgroundResource(R.color.white);
        else
            convertView.setBackgroundResource(R.color.common_dropdownmenu_child);
        // For example, a count of 3 shows a visible badge reading "3", while 0 or a negative count
        // hides it. The else branch hides a badge left visible on a recycled view.
        if (item.getNotificationCount() > 0) {
            viewHolder.badge.setText(""+item.getNotificationCount());
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so that rebinding skips findViewById.
     */
    public static class ViewHolder {
        public AvatarImageView avatar;
        public TextView name;
        public BadgeView badge;
    }
}
