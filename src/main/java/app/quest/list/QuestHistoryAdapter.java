/*
 * Shows survey answer records as list rows with the survey name, the respondent's position and
 * name, the formatted answer date and an avatar. getView reuses rows through a ViewHolder whose
 * view references are set once at inflation and read back through getters on each bind. The list
 * is held by reference and read on every call, so changes to it appear after notifyDataSetChanged.
 */
package app.quest.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;

import java.util.ArrayList;

import app.survey.AnswerRecord;

public class QuestHistoryAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount, getItem and getView all use it without a check.
     */
    public ArrayList<AnswerRecord> items;
    public Context context;

    public QuestHistoryAdapter(Context context, ArrayList<AnswerRecord> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public class ViewHolder {
        public TextView questNameView;
        public TextView getQuestNameView() {
            return questNameView;
        }
        public void setQuestNameView(TextView questNameView) {
            this.questNameView = questNameView;
        }
        public TextView forObjectView;
        public TextView getForObjectView() {
            return forObjectView;
        }
        public void setForObjectView(TextView forObjectView) {
            this.forObjectView = forObjectView;
        }
        public TextView userNameView;
        public TextView getUserNameView() {
            return userNameView;
        }
        public void setUserNameView(TextView userNameView) {
            this.userNameView = userNameView;
        }
        public TextView dateTimeView;
        public TextView getDateTimeView() {
            return dateTimeView;
        }
        public void setDateTimeView(TextView dateTimeView) {
            this.dateTimeView = dateTimeView;
        }
        public AvatarImageView avatarView;
        public AvatarImageView getAvatarView() {
            return avatarView;
        }
        public void setAvatarView(AvatarImageView imageView) {
            this.avatarView = imageView;
        }
    }

    @Override
    public int getCount() {
        // Both branches return the size, so an empty list simply reports 0 rows.
        if(items.size()==0){
            return 0;
        }
        else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Only a freshly inflated row looks up its views; a recycled row gets its holder back from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.quest_history_list_item, null);
            holder = new ViewHolder();
            holder.setQuestNameView((TextView)view.findViewById(R.id.quest_name));
            holder.setForObjectView((TextView)view.findViewById(R.id.for_object));
            holder.setUserNameView((TextView)view.findViewById(R.id.txt_user_name));
            holder.setDateTimeView((TextView)view.findViewById(R.id.txt_date_time));
            holder.setAvatarView((AvatarImageView)view.findViewById(R.id.ivAvatar));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AnswerRecord answerRecord = items.get(i);
        holder.getQuestNameView().setText(answerRecord.getQuestName());
        // An empty position becomes a red notice meaning the position was not filled in. The other
        // branch sets black again so a recycled row drawn red earlier is reset. getEmpPosition
        // must not return null, since equals is called on it.
        if (answerRecord.getEmpPosition().equals("")) {
            holder.getForObjectView().setText("未填职位");
            holder.getForObjectView().setTextColor(Color.rgb(255,0,0));
        }
        else {
            holder.getForObjectView().setText(answerRecord.getEmpPosition());
            holder.getForObjectView().setTextColor(Color.rgb(0,0,0));
        }
        holder.getUserNameView().setText(answerRecord.getEmpName());
        holder.getDateTimeView().setText(DateFormatter.formatDisplay(answerRecord.getAnsDate(), true));
        // An id of 0 skips the avatar; otherwise the icon URL for that employee is fetched from
        // LoginInfo and passed with the name and id to the avatar loader.
        if (answerRecord.getEmpId() != 0) {
            String iconUrl = LoginInfo.getInstance(context).getEmpIconUrl(answerRecord.getEmpId());
            ToastHelper.loadAvatar(context, holder.getAvatarView(), answerRecord.getEmpName(), answerRecord.getEmpId(), iconUrl);
        }
        return view;
    }

}
