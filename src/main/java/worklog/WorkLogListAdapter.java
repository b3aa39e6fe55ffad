/*
 * Binds work log summaries into a RecyclerView list built on LoadMoreAdapter, which provides the
 * context, items, click listener and holders for view types other than 0. onCreateViewHolder makes
 * a WorkLogListHolder for type 0. onBindViewHolder lets the base class bind first, then fills that
 * holder's avatar and nine text fields from the WorkLogItem at the position. Row clicks reach the
 * listener along with the row's adapter position.
 */
package worklog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import androidx.annotation.NonNull;

import hf.iOffice.db.sharepreference.LoginInfo;

import app.worklog.model.WorkLogItem;

import ui.loadmore.LoadMoreAdapter;

import java.util.List;

/**
 * 工作日志列表的adapter
 */

public class WorkLogListAdapter extends LoadMoreAdapter {

    public WorkLogListAdapter(Context context, List<WorkLogItem> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first; only holders created for view type 0 are filled afterwards,
        // and all other holders are left to it.
        super.onBindViewHolder(holder, position);
        if (holder instanceof WorkLogListHolder) {
            WorkLogListHolder logHolder = (WorkLogListHolder) holder;

            // Items come from the inherited list and are cast to WorkLogItem; a null entry leaves
            // the row untouched.
            WorkLogItem item = (WorkLogItem) items.get(position);
            if (item != null) {
                // The avatar is loaded only when an employee id exists. The icon URL is looked up
                // from LoginInfo by that id, and the employee name is passed along with it.
                if(item.getEmpId()!=null) {
                    String url = LoginInfo.getInstance(context).getEmpIconUrl(item.getEmpId());
                    ToastHelper.loadAvatar(context, logHolder.getAvatar(),item.getEmpName(),item.getEmpId(),url);
                }
                // Every text field is set on each bind, replacing the values a recycled row still
                // showed.
                logHolder.getEmpName().setText(item.getEmpName());
                logHolder.getTitle().setText(item.getTitle());
                logHolder.getCreateTime().setText(item.getCreateTime());
                logHolder.getDepName().setText(item.getDepName());
                logHolder.getStationName().setText(item.getStationName());
                logHolder.getTimeout().setText(item.getTimeout());
                logHolder.getScore().setText(item.getScore());
                logHolder.getOpinion().setText(item.getOpinion());
                logHolder.getStatus().setText(item.getFlowState());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the work log row; every other type is created by the base class.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_workloglist_adapter,null);
            return new WorkLogListHolder(view,itemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class WorkLogListHolder extends RecyclerView.ViewHolder{

        private AvatarImageView avatar;
        private TextView empName;
        private TextView title;
        private TextView createTime;
        private TextView depName;
        private TextView stationName;
        private TextView timeout;
        private TextView score;
        private TextView opinion;
        private TextView status;

        /**
         * Looks up all ten views once and makes the whole row the click target.
         */
        public WorkLogListHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            avatar = itemView.findViewById(R.id.workLog_list_item_empIcon);
            empName = itemView.findViewById(R.id.workLog_list_item_empName);
            title = itemView.findViewById(R.id.workLog_list_item_title);
            createTime = itemView.findViewById(R.id.workLog_list_item_createTime);
            depName = itemView.findViewById(R.id.workLog_list_item_depname);
            stationName = itemView.findViewById(R.id.workLog_list_item_stationName);
            timeout = itemView.findViewById(R.id.workLog_list_item_timeout);
            score = itemView.findViewById(R.id.workLog_list_item_score);
            opinion = itemView.findViewById(R.id.workLog_list_item_yijian);
            status = itemView.findViewById(R.id.workLog_list_item_status);
            itemView.setOnClickListener(v -> dispatchClick(itemClickListener, v));
        }

        /**
         * Reads the position at click time rather than bind time, so a click reports the row's
         * current place; with a null listener the click is ignored.
         */
        private void dispatchClick(OnItemClickListener itemClickListener, View view) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, getAdapterPosition());
        }

        /**
         * These getters expose the cached views to onBindViewHolder.
         */
        public AvatarImageView getAvatar() {
            return avatar;
        }

        public TextView getOpinion() {
            return opinion;
        }

        public TextView getDepName() {
            return depName;
        }

        public TextView getEmpName() {
            return empName;
        }

        public TextView getScore() {
            return score;
        }

        public TextView getStationName() {
            return stationName;
        }

        public TextView getStatus() {
            return status;
        }

        public TextView getCreateTime() {
            return createTime;
        }

        public TextView getTimeout() {
            return timeout;
        }

        public TextView getTitle() {
            return title;
        }
    }
}
