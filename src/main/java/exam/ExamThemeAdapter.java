/*
 * Lists the options of one ExamQuestion inside a question page. Each row shows the option's sortId
 * badge, filled when that position is in the question's answer map and hollow otherwise, with one
 * pair of backgrounds for type 2 and another for every other type. A row then shows either the
 * option text or, for type 8, an EditText whose input is written into the option's description.
 * Rows are recycled, so each bind tags the edit box with its current position, and the watcher
 * reads that tag to find the option to update.
 */
package exam;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hf.iOffice.R;

import exam.model.ExamQuestion;
import exam.model.ExamQuestionOption;

public class ExamThemeAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView indexText;
        public TextView descriptionText;
        public EditText answerEdit;
    }

    public Context context;

    /**
     * This is shared with the owning page and its OptionClickListener, which change the answer map
     * and then call notifyDataSetChanged.
     */
    public ExamQuestion question;

    public ExamThemeAdapter(Context context, ExamQuestion question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        // The row count follows the question's live option list.
        return question.getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return question.getItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_exam_theme_item, null);
            holder = new ViewHolder();

            holder.indexText = (TextView) view.findViewById(R.id.exam_theme_item_cSortId);
            holder.descriptionText = (TextView) view.findViewById(R.id.exam_theme_item_description);
            holder.answerEdit = (EditText)view.findViewById(R.id.exam_theme_item_EditText);

            // The watcher is attached only when a row is inflated, so a recycled row keeps exactly
            // one watcher.
            holder.answerEdit.addTextChangedListener(new AnswerTextWatcher(holder));

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        //给answerEdit做tag用于标记当前正在操作的position
        holder.answerEdit.setTag(i);
        ExamQuestionOption option = question.getItems().get(i);
        holder.indexText.setText(option.getCSortId());

        if (question.getType() == 2) {
            // Badge state comes only from the answer map, which OptionClickListener keeps up to
            // date.
            if (question.getAnswerMap().containsKey(i)) {
                holder.indexText.setBackgroundResource(R.drawable.yuanjiao_3_shi_maerdaifublue);
                holder.indexText.setTextColor(Color.WHITE);
            } else {
                holder.indexText.setBackgroundResource(R.drawable.yuanjiao_3_kong_black);
                holder.indexText.setTextColor(Color.BLACK);
            }
        } else {
            if (question.getAnswerMap().containsKey(i)) {
                holder.indexText.setBackgroundResource(R.drawable.yuanjiao_circle_shi_maerdaifubule);
                holder.indexText.setTextColor(Color.WHITE);
            } else {
                holder.indexText.setBackgroundResource(R.drawable.yuanjiao_circle_kong_black_3);
                holder.indexText.setTextColor(Color.BLACK);
            }
        }

        //多项填空题
        if(question.getType() == 8) {
            holder.descriptionText.setVisibility(View.GONE);
            holder.descriptionText.setText("");
            holder.answerEdit.setVisibility(View.VISIBLE);
            // For an option with sortId "A", the hint reads "请输入A的答案".
            holder.answerEdit.setHint("请输入" + option.getCSortId() + "的答案");
            // This setText fires the row's watcher. Because the tag was updated first, the watcher
            // writes option i's own text back to option i rather than to the row's previous
            // option.
            holder.answerEdit.setText(option.getDescription());
        }
        else{
            // The edit box is hidden for other types, but its watcher stays attached.
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(option.getDescription());
            holder.answerEdit.setVisibility(View.GONE);
        }

        return view;
    }

    public class AnswerTextWatcher implements TextWatcher {

        public ViewHolder holder;

        public AnswerTextWatcher(ViewHolder holder){
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The position comes from the tag rather than a captured index, because the holder and
            // watcher outlive any single row position.
            int currentPosition = (Integer)holder.answerEdit.getTag();
            ExamQuestionOption questionOption = question.getItems().get(currentPosition);
            // The text is stored as the option's description, which collectAnswers later joins
            // into the type 8 answer.
            questionOption.setDescription(editable.toString());
        }
    }
}
