/*
 * Renders survey summaries as list rows with title, description, target group, survey kind and
 * question count. Row views are reused through a ViewHolder kept in each row's tag, and the
 * caller's list is kept by reference and read on every call.
 */
package app.quest.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.ArrayList;

import app.survey.QuestionBrief;

public class QuestListAdapter extends BaseAdapter {

    /**
     * Must be non-null; getCount reads its size without a check.
     */
    public ArrayList<QuestionBrief> items;
    public Context context;
    public QuestListAdapter(Context context, ArrayList<QuestionBrief> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public class ViewHolder {
        public TextView headerView;
        public TextView getHeaderView() {
            return headerView;
        }

        public void setHeaderView(TextView headerView) {
            this.headerView = headerView;
        }

        public TextView descView;
        public TextView getDescView() {
            return descView;
        }

        public void setDescView(TextView descView) {
            this.descView = descView;
        }

        public TextView typeView;
        public TextView getTypeView() {
            return typeView;
        }

        public void setTypeView(TextView typeView) {
            this.typeView = typeView;
        }

        public TextView itemNumView;
        public TextView getItemNumView() {
            return itemNumView;
        }

        public void setItemNumView(TextView itemNumView) {
            this.itemNumView = itemNumView;
        }

        public TextView showTypeView;
        public TextView getShowTypeView() {
            return showTypeView;
        }

        public void setShowTypeView(TextView showTypeView) {
            this.showTypeView = showTypeView;
        }
    }
    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fetched before the row is prepared, so an out-of-range position throws before any view
        // work.
        QuestionBrief questionBrief = items.get(i);
        ViewHolder holder = null;
        // Only a newly inflated row looks up its views; recycled rows take the holder from the
        // tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.question_listview_item, null);
            holder = new ViewHolder();
            holder.setHeaderView((TextView)view.findViewById(R.id.questHeader));
            holder.setDescView((TextView)view.findViewById(R.id.questDesc));
            holder.setTypeView((TextView) view.findViewById(R.id.questType));
            holder.setShowTypeView((TextView) view.findViewById(R.id.showType));
            holder.setItemNumView((TextView)view.findViewById(R.id.questItemNum));
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }
        holder.getHeaderView().setText(questionBrief.getTitle());
        // An empty note shows a placeholder saying the survey has no description yet; getNote must
        // not return null, since equals is called on it.
        if (!questionBrief.getNote().equals(""))
            holder.getDescView().setText(questionBrief.getNote());
        else
            holder.getDescView().setText("本问卷暂无描述!");
        // Type 0 labels the survey as for patients and any other value as for staff; the leading
        // spaces are part of the label.
        holder.getTypeView().setText(questionBrief.getType() == 0 ? "  病人" : "  职工");
        // showType 0 marks a multi-indicator survey and any other value an ordinary one.
        holder.getShowTypeView().setText(questionBrief.getShowType() == 0 ? "  多指标问卷" : "  普通问卷");
        // The count gets the character for questions appended, so 12 shows as 12题.
        holder.getItemNumView().setText(Integer.toString(questionBrief.getNum()) + "题");
        return view;
    }
}
