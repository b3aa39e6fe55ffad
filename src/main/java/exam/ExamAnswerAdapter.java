/*
 * Backs an AdapterView with one numbered marker per ExamAnswer: position i shows the number i + 1,
 * drawn as a hollow black circle while that answer's text is empty and as a filled circle with
 * white text once it holds any text. Rows are recycled, and each keeps a ViewHolder in its tag.
 */
package exam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.exam.model.ExamAnswer;

import java.util.List;

public class ExamAnswerAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView numberText;
    }

    public Context context;
    public List<ExamAnswer> answers;

    public ExamAnswerAdapter(Context context, List<ExamAnswer> answers) {
        this.context = context;
        this.answers = answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int i) {
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        ExamAnswerAdapter.ViewHolder holder;

        // A row is inflated only when no recycled view is passed in, and its holder is stored as
        // the tag so later binds skip the findViewById lookup.
        if (view == null) {
            holder = new ExamAnswerAdapter.ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.exam_theme_item_scort, null);

            holder.numberText = (TextView) view.findViewById(R.id.exam_theme_item_cSortId);

            view.setTag(holder);
        } else {
            holder = (ExamAnswerAdapter.ViewHolder) view.getTag();
        }

        ExamAnswer answer = answers.get(i);
        // Numbers are 1-based, so position 0 shows "1".
        holder.numberText.setText((i + 1) + "");

        // Only an exactly empty string counts as unanswered, so an answer made of spaces still
        // gets the filled style.
        if (answer.getAnswer().equals("")) {
            holder.numberText.setBackgroundResource(R.drawable.yuanjiao_circle_kong_black_3);
            holder.numberText.setTextColor(Color.BLACK);
        } else {
            holder.numberText.setBackgroundResource(R.drawable.yuanjiao_circle_shi_maerdaifubule);
            holder.numberText.setTextColor(Color.WHITE);
        }

        return view;
    }
}
