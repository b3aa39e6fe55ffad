/*
 * Pages a fixed list of prebuilt question views in a ViewPager, pairing views.get(i) with
 * questions.get(i), so questions needs an entry for every view index. instantiateItem fills a page
 * according to its question type and the exam mode. Option types get an ExamThemeAdapter list,
 * other types get a text box, and result mode locks input and shows correctness and the correct
 * answer. Input is written straight back into the ExamQuestion objects through
 * OptionClickListener, the page's TextWatcher and ExamThemeAdapter's row watchers. collectAnswers
 * later reads those objects into ExamAnswer records.
 */
package exam;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.iOffice.R;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import exam.model.ExamQuestion;
import exam.model.ExamQuestionOption;

import hf.iOffice.module.exam.model.ExamAnswer;
import hf.iOffice.module.exam.model.ExamType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPagerAdapter extends PagerAdapter {

    /**
     * A new holder is built on every instantiateItem call; it is never stored in the view's tag.
     */
    public static class ViewHolder {
        public TextView indexText,typeText,questionText,noteText,explanationText;
        public ImageView levelImage;
        public ListView optionList;
        public EditText answerEdit;
    }

    public Context context;
    /**
     * Page views are created outside this class and reused: destroyItem only detaches them, so
     * typed text survives paging away and back.
     */
    public List<View> views;
    public List<ExamQuestion> questions;
    /**
     * Indexed directly by question type, so types must lie in 0 to 8; for example, type 2 reads
     * "多选题".
     */
    public String[] typeNames = { "问答题", "单选题", "多选题", "排序题","是非题", "填空题","名词解释","论述题","多项填空题" };
    public ExamType examType;

    public ExamPagerAdapter(Context context, List<View> views, List<ExamQuestion> questions, ExamType examType) {
        this.context = context;
        this.views = views;
        this.questions = questions;
        this.examType = examType;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is its own view, so an identity check is enough.
        return view == o;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        ViewHolder holder = new ViewHolder();

        View view = views.get(position);
        final ExamQuestion question = questions.get(position);

        holder.indexText = (TextView) view.findViewById(R.id.exam_index);
        holder.typeText = (TextView) view.findViewById(R.id.exam_type);
        holder.questionText = (TextView) view.findViewById(R.id.exam_question);
        holder.noteText = (TextView) view.findViewById(R.id.exam_note);
        holder.levelImage = (ImageView) view.findViewById(R.id.exam_level_img);
        holder.optionList = (ListView) view.findViewById(R.id.exam_listview);
        holder.answerEdit = (EditText) view.findViewById(R.id.exam_EditText);
        holder.explanationText = (TextView) view.findViewById(R.id.exam_jieshi);

        // In result mode input is always disabled; in other modes it locks once the question is
        // marked answered.
        if(examType == ExamType.ExamTypeResult) {
            holder.optionList.setEnabled(false);
            holder.answerEdit.setEnabled(false);
        }
        else{
            holder.optionList.setEnabled(!question.isAnswered());
            holder.answerEdit.setEnabled(!question.isAnswered());
        }

        // The label uses the question's own sortId rather than the position, so sortId 3 with 10
        // pages shows "3/10".
        holder.indexText.setText((question.getSortId()) + "/" + (this.getCount()));
        holder.typeText.setText(this.typeNames[question.getType()] + " ("+question.getScore()+"分)");

        // Only type 8 question text is parsed as HTML; every other type is shown as plain text.
        if(question.getType() == 8) {
            holder.questionText.setText(Html.fromHtml(question.getQuestion()));
        }
        else {
            holder.questionText.setText(question.getQuestion());
        }

        if (question.getNote().replace(" ", "").equals("")) {
            holder.noteText.setVisibility(View.GONE);
        } else {
            holder.noteText.setVisibility(View.VISIBLE);
            holder.noteText.setText("提示: " + question.getNote());
        }

        // Any ExamType other than these two leaves the level image and explanation visibility as
        // they were.
        if (examType == ExamType.ExamTypeTakePart) {
            holder.levelImage.setVisibility(View.GONE);
            holder.explanationText.setVisibility(View.GONE);
        } else if (examType == ExamType.ExamTypeResult) {

            holder.levelImage.setVisibility(View.VISIBLE);
            holder.explanationText.setVisibility(View.VISIBLE);
            holder.explanationText.setText("【正确答案】  " + question.getAnswer());

            // A rightType of 0, or an unanswered question, shows the not-answered icon. A
            // rightType outside 0 to 2 leaves the image unchanged.
            if (question.isAnswered()) {

                if (question.getRightType() == 0) {// 未做
                    holder.levelImage.setImageResource(R.drawable.exam_wei_da);
                } else if (question.getRightType() == 1) { // 正确
                    holder.levelImage.setImageResource(R.drawable.exam_zheng_que);
                } else if (question.getRightType() == 2) { // 错误
                    holder.levelImage.setImageResource(R.drawable.exam_cuo_wu);
                }

            } else {
                holder.levelImage.setImageResource(R.drawable.exam_wei_da);
            }

        }

        if ((1 <= question.getType() && question.getType() <= 4) || question.getType() == 8) {

            holder.optionList.setVisibility(View.VISIBLE);

            // Type 3 shows both the option list and the answer box.
            if (question.getType() == 3) {
                holder.answerEdit.setVisibility(View.VISIBLE);
            } else {
                holder.answerEdit.setVisibility(View.GONE);
            }

            final ExamThemeAdapter examThemeAdapter = new ExamThemeAdapter(this.context, question);
            holder.optionList.setAdapter(examThemeAdapter);

            // Type 8 options are typed into inside their rows, so taps are ignored; collectAnswers
            // assembles the answer from those rows.
            if(question.getType() != 8) {
                holder.optionList.setOnItemClickListener(new OptionClickListener(question, examThemeAdapter));
            }
            else{
                holder.optionList.setOnItemClickListener(null);
            }

        } else {
            // Other types get a hidden list with no adapter or tap handler, and input goes only
            // through the answer box.
            holder.optionList.setVisibility(View.GONE);

            holder.answerEdit.setVisibility(View.VISIBLE);

            holder.optionList.setAdapter(null);
            holder.optionList.setOnItemClickListener(null);
        }

        // The stored answer is restored before the watcher below is added, so the new watcher does
        // not echo this restore back.
        holder.answerEdit.setText(question.getTAnswer());

        //给答案输入框添加监听器
        holder.answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit copies the whole box into tAnswer, so the question always mirrors what
                // is typed.
                question.setTAnswer(editable.toString());
            }
        });

        // The same prebuilt view is re-added each time, and the ViewPager treats it as the page
        // key through isViewFromObject.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    /**
     * 搜集用户回答
     */
    public ArrayList<ExamAnswer> collectAnswers() {

        // Returns one ExamAnswer per question, in the order of the questions list.
        ArrayList<ExamAnswer> answers = new ArrayList();

        for (int i = 0; i < questions.size(); i++) {

            ExamQuestion question = questions.get(i);

            //对填空题进行答案整理
            if(question.getType() == 8){
                List<ExamQuestionOption> options = question.getItems();

                // For type 8, each blank adds "sortId-text|". For example, blanks A = "x" and B =
                // "" give "A-x|B-|". If every blank is empty, the answer becomes "", so the
                // question reads as unanswered.
                boolean isAllAnswerEmpty = true;
                String joinedString = "";

                for (int j = 0; j < options.size(); j++) {
                    ExamQuestionOption option = options.get(j);
                    if (!option.getDescription().equals(""))
                        isAllAnswerEmpty = false;

                    joinedString += option.getCSortId() + "-" + option.getDescription() + "|";
                }

                if(isAllAnswerEmpty)
                    question.setTAnswer("");
                else
                    question.setTAnswer(joinedString);
            }

            // Every type other than 8 passes on whatever tAnswer the listeners last wrote.
            ExamAnswer answer = new ExamAnswer(question.getExamThemeId(), question.getType(), question.getTAnswer());
            answers.add(answer);
        }

        return answers;
    }

    /**
     * 选项点击事件
     */
    public static class OptionClickListener implements AdapterView.OnItemClickListener {

        /**
         * This is the same question object the page and its ExamThemeAdapter show, so changes made
         * here appear in both.
         */
        public ExamQuestion question;
        public ExamThemeAdapter adapter;

        public OptionClickListener(ExamQuestion question, ExamThemeAdapter examThemeAdapter) {
            this.question = question;
            this.adapter = examThemeAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String s = "";

            // The map ties each selected option position to its answer fragment, and
            // ExamThemeAdapter colors the options from it.
            HashMap<Integer, String> map = question.getAnswerMap();

            // 单选和是非
            if (question.getType() == 1 || question.getType() == 4) {

                // Single choice and true/false keep at most one entry. Tapping the selected option
                // clears it, and tapping another replaces it. Single choice stores the sortId plus
                // a space; true/false stores the option text.
                if (map.containsKey(position)) {
                    map.clear();
                } else {
                    map.clear();

                    if (question.getType() == 1)
                        map.put(position, question.getItems().get(position).getCSortId() + " ");
                    else
                        map.put(position, question.getItems().get(position).getDescription());
                }

            } else if (question.getType() == 2) {

                // 多选
                if (map.containsKey(position)) {
                    // Multiple choice toggles each option independently.
                    map.remove(position);
                } else {
                    map.put(position, question.getItems().get(position).getCSortId() + " ");
                }
            }

            // HashMap has no order, so entries are sorted by position to make the answer
            // independent of tap order; tapping C then A gives "A C ".
            List<Map.Entry<Integer, String>> mapList = new ArrayList<>(map.entrySet());
            Collections.sort(mapList, new Comparator<Map.Entry<Integer, String>>() {
                @Override
                public int compare(Map.Entry<Integer, String> o1, Map.Entry<Integer, String> o2) {
                    return Integer.parseInt(o1.getKey().toString()) - Integer.parseInt(o2.getKey().toString());
                }
            });

            for (Map.Entry<Integer, String> m : mapList) {
                s += m.getValue();
            }

            question.setTAnswer(s);
            // Redraws the option rows so their colors follow the updated map.
            adapter.notifyDataSetChanged();
        }
    }
}
