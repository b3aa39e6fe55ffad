/*
 * Binds meeting participants to rows with an avatar, a name and an optional attendance badge,
 * reusing a holder kept in each view's tag. The avatar is loaded through ToastHelper with an icon
 * URL that LoginInfo looks up by employee ID. The attendance string is parsed by position: the
 * text before '(' becomes the state label, and the text between the first '/' and the last ':'
 * becomes the time. If there is no '(' or the string is empty, the badge area is hidden.
 */
package app.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.mt.model.MtEmpItem;

import java.util.List;

/**
 * 会议参与人列表适配器。
 */
public class ParticipantAdapter extends BaseAdapter {
    private List<MtEmpItem> items;
    private Context context;

    public ParticipantAdapter(Context context, List<MtEmpItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list passed to the constructor, which the adapter
        // keeps by reference.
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
        if (convertView == null) {
            // 获取控件
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mt_participant, null);
            viewHolder = new ViewHolder();
            ViewHolder.setAvatarView(viewHolder, (AvatarImageView) convertView.findViewById(R.id.mt_participant_img));
            ViewHolder.setStateLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.mt_participant_state_ll));
            ViewHolder.setEmpNameView(viewHolder, (TextView) convertView.findViewById(R.id.mt_participant_empname));
            ViewHolder.setStateView(viewHolder, (TextView) convertView.findViewById(R.id.mt_participant_state));
            ViewHolder.setTimeView(viewHolder, (TextView) convertView.findViewById(R.id.mt_participant_time));

            convertView.setTag(viewHolder);

        } else {
            // 获取控件
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        // 取得每行的数据，可查看实体类里内容
        MtEmpItem item = items.get(position);
        String icon = LoginInfo.getInstance(context).getEmpIconUrl(item.getEmpID());
        ToastHelper.loadAvatar(context, ViewHolder.getAvatarView(viewHolder), item.getEmpName(), item.getEmpID(), icon);
        ViewHolder.getEmpNameView(viewHolder).setText(item.getEmpName());

        if (!item.getAttendance().equals("")) {
            if (item.getAttendance().indexOf("(") != -1) {
                ViewHolder.getStateLayout(viewHolder).setVisibility(View.VISIBLE);
                // The state is everything before the first '('; an attendance that begins with '('
                // gives an empty state.
                String state = item.getAttendance().substring(0, item.getAttendance().indexOf("("));
                // Only the states 正常 and 迟到 set a color and background here: toolbar_blue with the
                // yuanjiao_2_kong_toolbar drawable, or red with yuanjiao_2_kong_red. Any other
                // state text sets neither.
                if (state.equals("正常")) {
                    ViewHolder.getStateView(viewHolder).setTextColor(context.getResources().
                            getColor(R.color.toolbar_blue));
                    ViewHolder.getStateView(viewHolder).setBackground(context.getResources().
                            getDrawable(R.drawable.yuanjiao_2_kong_toolbar));
                } else if (state.equals("迟到")) {
                    ViewHolder.getStateView(viewHolder).setTextColor(context.getResources().
                            getColor(R.color.red));
                    ViewHolder.getStateView(viewHolder).setBackground(context.getResources().
                            getDrawable(R.drawable.yuanjiao_2_kong_red));
                }
                ViewHolder.getStateView(viewHolder).setText(state);
                // Takes the text from just after the first '/' up to the last ':'; a tail like
                // "/12:30:45)" yields "12:30", so the seconds are dropped. With no '/', indexOf
                // returns -1 and the substring starts at 0.
                String time = item.getAttendance().substring(item.getAttendance().indexOf("/") + 1,
                        item.getAttendance().lastIndexOf(":"));
                ViewHolder.getTimeView(viewHolder).setText(time);
            }else {
                // GONE is set explicitly in both hidden cases because a recycled row may still
                // show the previous participant's badge.
                ViewHolder.getStateLayout(viewHolder).setVisibility(View.GONE);
            }
        }else {
            ViewHolder.getStateLayout(viewHolder).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A holder with static accessors that take the instance; it stores the five views of one
     * participant row, is created once per inflation and is kept as the view's tag.
     */
    public static class ViewHolder {
        private AvatarImageView avatarView; // 头像
        /**
         * The container for the state and time views, which are shown or hidden together through
         * it.
         */
        private LinearLayout stateLayout;
        private TextView empNameView;   // 人名
        private TextView stateView; // 状态
        private TextView timeView; // 时间

        public static AvatarImageView getAvatarView(ViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static LinearLayout getStateLayout(ViewHolder viewHolder) {
            return viewHolder.stateLayout;
        }

        public static TextView getEmpNameView(ViewHolder viewHolder) {
            return viewHolder.empNameView;
        }

        public static TextView getStateView(ViewHolder viewHolder) {
            return viewHolder.stateView;
        }

        public static TextView getTimeView(ViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static void setAvatarView(ViewHolder viewHolder, AvatarImageView avatarView) {
            viewHolder.avatarView = avatarView;
        }

        public static void setStateLayout(ViewHolder viewHolder, LinearLayout stateLayout) {
            viewHolder.stateLayout = stateLayout;
        }

        public static void setEmpNameView(ViewHolder viewHolder, TextView empNameView) {
            viewHolder.empNameView = empNameView;
        }

        public static void setStateView(ViewHolder viewHolder, TextView stateView) {
            viewHolder.stateView = stateView;
        }

        public static void setTimeView(ViewHolder viewHolder, TextView timeView) {
            viewHolder.timeView = timeView;
        }
    }
}
