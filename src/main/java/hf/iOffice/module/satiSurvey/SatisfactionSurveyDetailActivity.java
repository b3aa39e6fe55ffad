/*
 * Shows a satisfaction survey one question at a time, either for filling in and submitting answers
 * or for read-only viewing of a saved answer record. onCreate binds the views, reads the intent
 * extras and sends a SOAP request. In record mode GetQuestRecordDetail is sent first, and its
 * reply triggers GetEmpQuestItemList; otherwise only the item list is requested. onSuccess2 routes
 * each reply by tag. Radio listeners and text watchers write answers into the shared questItems
 * entry at currentIndex, while answeredIndices and unansweredCount track completion for the
 * not-complete button and its number grid. Submitting builds a simple or an extended answer list,
 * chosen by the first item's showType, and sends SaveQuestAns or SaveQuestExtendAns.
 */
package hf.iOffice.module.satiSurvey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.DateFormatter;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.module.questionnaire.model.QuestExtendItemAnsList;
import hf.iOffice.module.questionnaire.model.QuestItemAnsList;
import hf.iOffice.module.questionnaire.model.QusetSubItemAnsList;

import java.util.ArrayList;
import java.util.HashMap;

import app.survey.AnswerDetail;
import app.survey.ExtendAnswer;
import app.survey.QuestItemDetail;
import app.survey.SimpleAnswer;
import app.survey.SubAnswerValue;
import app.survey.SubItem;

import org.ksoap2.serialization.SoapObject;

public class SatisfactionSurveyDetailActivity extends SoapBaseActivity {
    /**
     * Read from the "QuestID" extra with default 0, and sent as QuestID both when loading items
     * and when saving answers.
     */
    private int questId;
    /**
     * Only read in record mode, from the "iRecordId" extra.
     */
    private int recordId;
    /**
     * Set from the property count of the item-list reply and also used as the number grid's cell
     * count; it stays 0 when the reply is empty, which makes the submit dialog report that no
     * questions are set.
     */
    private int itemCount; // 题目总数目
    /**
     * Only read in fill mode; when true, submitAnswers sends a fixed anonymous name instead of the
     * logged-in employee's name.
     */
    private boolean anonymous;
    /**
     * Taken from the "tag" extra. When true, every add* method shows recorded answers and makes
     * inputs non-focusable, the not-complete button is hidden and no options menu is created.
     */
    private boolean viewingRecord;
    /**
     * Holds both the question definitions and the answers being entered; listeners and watchers
     * write into the element at currentIndex, and submitAnswers reads every element back.
     */
    private ArrayList<QuestItemDetail> questItems;
    /**
     * Reused buffer, cleared and refilled on each submit of a show-type-1 survey.
     */
    private QuestItemAnsList simpleAnswers;
    /**
     * Reused buffer, cleared and refilled on each submit of a show-type-0 survey.
     */
    private QuestExtendItemAnsList extendAnswers;
    /**
     * Non-null only after the GetQuestRecordDetail reply; every viewingRecord branch in the add*
     * methods dereferences it.
     */
    private AnswerDetail answerDetail = null;
    /**
     * Spinner entries; submitAnswers treats the last index as the free-text choice, and the
     * spinner listener shows the edit field for the entry equal to the last string, so both checks
     * agree only while that entry stays last.
     */
    private String[] positionOptions = new String[]{"医生", "护士", "药学人员", "行政管理人员", "其他"};
    private Spinner positionSpinner;
    private EditText positionEdit;
    /**
     * Index into positionOptions, updated by the spinner listener; 0 until the user picks another
     * entry.
     */
    private int selectedPosition = 0;
    private Button lastButton;
    private Button notCompleteButton;
    private Button nextButton;
    /**
     * Zero-based index of the question on screen; numberedTitle and every listener and watcher
     * read it when they run, not when they were created.
     */
    private int currentIndex = 0;
    /**
     * Always recomputed as questItems.size() minus answeredIndices.size(), then shown on the
     * not-complete button.
     */
    private int unansweredCount;
    /**
     * Used as a set of answered question indices; each value equals its key. Created in
     * readIntentExtras and cleared after a successful submit.
     */
    private HashMap<Integer, Integer> answeredIndices = null;
    private ScrollView contentScroll;
    private TextView nameText;
    private TextView timeText;
    private TextView locationText;
    private LinearLayout infoLayout;

    /**
     * Builds a free-text question. In record mode the answer is looked up by item id, in the
     * extended answers if any exist and otherwise in the item answers, with the last match
     * winning. In fill mode the stored default answer is restored.
     */
    private void addTextItem(QuestItemDetail itemDetail) {
        View view = LayoutInflater.from(this).inflate(R.layout.quest_response_item, null);
        TextView header = (TextView) view.findViewById(R.id.responseHeader);
        EditText editText = (EditText) view.findViewById(R.id.responseContent);
        header.setText(numberedTitle(itemDetail.getContent()));
        if (viewingRecord) {
            if (answerDetail.getExtendedAnswers().size() > 0) {
                for (int i = 0; i < answerDetail.getExtendedAnswers().size(); i++) {
                    if (itemDetail.getItemId() == answerDetail.getExtendedAnswers().get(i).getItemId()) {
                        editText.setText(answerDetail.getExtendedAnswers().get(i).getAnswer());
                    }
                }
            } else {
                for (int i = 0; i < answerDetail.getItemAnswers().size(); i++) {
                    if (itemDetail.getItemId() == answerDetail.getItemAnswers().get(i).getItemId())
                        editText.setText(answerDetail.getItemAnswers().get(i).getAnswer());
                }
            }
            // Non-focusable keeps the recorded answer read-only.
            editText.setFocusable(false);
        } else {
            if (itemDetail.getDefaultAnswer() != null) {
                editText.setText(itemDetail.getDefaultAnswer());
            }
        }
        // The watcher is added after the text is set, so restoring an answer does not trigger it.
        // For item type 1 it passes edits to saveAnswer, which does not read the -1 index.
        ScoreTextWatcher scoreTextWatcher = new ScoreTextWatcher(-1, editText);
        editText.addTextChangedListener(scoreTextWatcher);
        contentScroll.addView(view);
    }

    /**
     * Clears the scroll view first because a ScrollView can host only one direct child and adding
     * a second throws. Show type 0 selects the layouts with sub items, and any other value selects
     * the plain ones; within each, item type 0 is single choice, 2 is score, and anything else is
     * shown as text.
     */
    private void showQuestion(QuestItemDetail itemDetail) {
        contentScroll.removeAllViews();
        if (itemDetail.getShowType() == 0) {
            if (itemDetail.getItemType() == 0) {
                addSelectExpandItem(itemDetail);
            } else if (itemDetail.getItemType() == 2) {
                addScoreExpandItem(itemDetail);
            } else {
                addTextItem(itemDetail);
            }
        } else {
            if (itemDetail.getItemType() == 0) {
                addSelectItem(itemDetail);
            } else if (itemDetail.getItemType() == 2) {
                addScoreItem(itemDetail);
            } else {
                addTextItem(itemDetail);
            }
        }
    }

    // 显示评分题
    private void addScoreItem(QuestItemDetail itemDetail) {
        // Builds a single score question with its min/max standard.
        View view = LayoutInflater.from(this).inflate(R.layout.quest_score_item, null);
        TextView scoreHeader = (TextView) view.findViewById(R.id.ScoreHeader);
        EditText scoreContent = (EditText) view.findViewById(R.id.ScoreContent);
        TextView scoreStandard = (TextView) view.findViewById(R.id.ScoreStandard);
        // Attached before setText, so restoring a recorded or default answer runs the watcher. On
        // this path the watcher validates the restored value and stores it through saveAnswer,
        // which marks the question answered when the value is non-empty.
        ScoreTextWatcher scoreTextWatcher = new ScoreTextWatcher(-1, scoreContent);
        scoreContent.addTextChangedListener(scoreTextWatcher);

        scoreHeader.setText(numberedTitle(itemDetail.getContent()));
        int max = itemDetail.getMax();
        int min = itemDetail.getMin();
        scoreStandard.setText("评分标准：最低  " + min + "; 最高  " + max);
        if (viewingRecord) {
            for (int i = 0; i < answerDetail.getItemAnswers().size(); i++) {
                if (itemDetail.getItemId() == answerDetail.getItemAnswers().get(i).getItemId()) {
                    scoreContent.setText(answerDetail.getItemAnswers().get(i).getAnswer());
                }
            }
            scoreContent.setFocusable(false);
        } else {
            if (itemDetail.getDefaultAnswer() != null)
                scoreContent.setText(itemDetail.getDefaultAnswer());
        }
        contentScroll.addView(view);
    }

    // 显示单选题并拓展
    private void addSelectExpandItem(QuestItemDetail itemDetail) {
        // Builds a single-choice question with sub items. Each sub item gets a label and its own
        // RadioGroup with every selection; each button is tagged with its selection index, and its
        // OptionCheckListener carries the sub item index. A free-text problem field follows.
        View root = LayoutInflater.from(this).inflate(R.layout.quest_select_expand_item_list, null);
        TextView titleText = (TextView) root.findViewById(R.id.selectExpandHeader);
        titleText.setText(numberedTitle(itemDetail.getQuestObjName()));
        LinearLayout optionLayout = (LinearLayout) root.findViewById(R.id.selectExpandLinear);
        for (int subIndex = 0; subIndex < itemDetail.getSubItems().size(); subIndex++) {
            TextView subTitle = new TextView(this);
            subTitle.setText(itemDetail.getSubItems().get(subIndex).getContent());
            subTitle.setTextSize(20);
            subTitle.setPadding(8, 8, 0, 8);
            optionLayout.addView(subTitle);

            RadioGroup group = new RadioGroup(this);
            RadioGroup.LayoutParams groupLp = new RadioGroup.LayoutParams(this, null);
            groupLp.setMargins(8, 8, 0, 8);

            if (viewingRecord) {
                for (int i = 0; i < itemDetail.getSelections().size(); i++) {
                    RadioButton option = new RadioButton(this);
                    option.setText(itemDetail.getSelections().get(i).getContent());
                    option.setTag(i);
                    // The recorded answer is taken from the extended answer at the question's
                    // position (currentIndex) and the sub answer at subIndex, matched by content
                    // rather than by item id.
                    if (itemDetail.getSelections().get(i).getContent().equals(answerDetail.getExtendedAnswers().get(currentIndex).getSubAnswers().get(subIndex).getAnswer())) {
                        // Checked before the listener is attached, so restoring an answer does not
                        // fire OptionCheckListener.
                        option.setChecked(true);
                    }
                    OptionCheckListener listener = new OptionCheckListener(subIndex);
                    option.setOnCheckedChangeListener(listener);
                    group.addView(option, groupLp);
                }
            } else {
                for (int i = 0; i < itemDetail.getSelections().size(); i++) {
                    RadioButton option = new RadioButton(this);
                    option.setText(itemDetail.getSelections().get(i).getContent());
                    option.setTag(i);
                    // In fill mode the checked button comes from the answer already stored on the
                    // sub item, which OptionCheckListener writes before it redraws the question.
                    if (itemDetail.getSubItems().get(subIndex).getAnswer().equals(itemDetail.getSelections().get(i).getContent())) {
                        option.setChecked(true);
                    }
                    OptionCheckListener listener = new OptionCheckListener(subIndex);
                    option.setOnCheckedChangeListener(listener);
                    group.addView(option, groupLp);
                }
            }
            optionLayout.addView(group);
        }

        TextView problem = new TextView(this);
        problem.setPadding(8, 8, 0, 4);
        problem.setText(getResources().getString(R.string.exist_problem));
        problem.setTextSize(20);
        EditText problemAnswer = new EditText(this);
        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        problemAnswer.setWidth(width);
        problem.setPadding(8, 8, 0, 0);
        if (viewingRecord) {
            if ("".equals(answerDetail.getExtendedAnswers().get(currentIndex).getProblem()))
                problemAnswer.setHint(getResources().getString(R.string.option_content));
            else
                problemAnswer.setText(answerDetail.getExtendedAnswers().get(currentIndex).getProblem());
            problemAnswer.setFocusable(false);
        } else {
            if ("".equals(itemDetail.getUserAnswer()))
                problemAnswer.setHint(getResources().getString(R.string.option_content));
            else
                problemAnswer.setText(itemDetail.getUserAnswer());
        }
        // Index equal to the sub item count makes saveTextAnswer store this text as the item's
        // user answer instead of as a sub answer.
        ScoreTextWatcher scoreTextWatcher = new ScoreTextWatcher(itemDetail.getSubItems().size(), problemAnswer);
        problemAnswer.addTextChangedListener(scoreTextWatcher);
        optionLayout.addView(problem);
        optionLayout.addView(problemAnswer);
        contentScroll.addView(root);
    }

    // 显示评分题并拓展
    private void addScoreExpandItem(QuestItemDetail itemDetail) {
        // Builds a score question with sub items: one row per sub item holding a label, a numeric
        // input and a 1-pixel black divider, followed by the existing-problem field.
        View view = LayoutInflater.from(this).inflate(R.layout.query_score_expand_item, null);
        TextView tv_title = (TextView) view.findViewById(R.id.scoreExpandTitle);
        TextView tv_ScoreStandard_Mutil = (TextView) view.findViewById(R.id.ScoreStandard_Mutil);

        int max = itemDetail.getMax();
        int min = itemDetail.getMin();
        // 添加评分标准
        tv_ScoreStandard_Mutil.setText("评分标准：最低  " + min + "; 最高  " + max);
        tv_title.setText(numberedTitle(itemDetail.getQuestObjName()));
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearExpand);
        TextView tv_existProblem = (TextView) view.findViewById(R.id.tProblem);
        EditText et_existProblem = (EditText) view.findViewById(R.id.ExistProblem);

        for (int i = 0; i < itemDetail.getSubItems().size(); i++) {
            RelativeLayout rl = new RelativeLayout(this);
            // 题目Label
            TextView tv_label = new TextView(this);
            // Ids alternate so each row's views are distinct and positive for the BELOW rules: i=0
            // gives label 2 and input 1, i=1 gives label 4 and input 3.
            tv_label.setId(i * 2 + 2);

            tv_label.setText(itemDetail.getSubItems().get(i).getContent());
            tv_label.setTextSize(20);

            RelativeLayout.LayoutParams tv_lable_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addView(tv_label, tv_lable_params);
            // 题目Label结束

            // 输入框
            EditText contentEditText = new EditText(this);
            contentEditText.setId(i * 2 + 1);
            contentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            contentEditText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams scoreEditText_Params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, pinning the input to the right edge.
            scoreEditText_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            scoreEditText_Params.addRule(RelativeLayout.BELOW, tv_label.getId());
            rl.addView(contentEditText, scoreEditText_Params);
            //输入框结束

            //线
            Button button = new Button(this);
            button.setHeight(1);
            DisplayMetrics dm = new DisplayMetrics();
            int width1 = dm.widthPixels;

            button.setWidth(width1);
            button.setBackgroundColor(getResources().getColor(R.color.black));
            RelativeLayout.LayoutParams button_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    1);
            button_params.addRule(RelativeLayout.BELOW, contentEditText.getId());
            rl.addView(button, button_params);
            //线结束

            if (viewingRecord) {
                // Uses the recorded sub answer at the same position when the record has one; sub
                // items beyond the recorded count fall back to the item's default answer.
                if (i < answerDetail.getExtendedAnswers().get(currentIndex).getSubAnswers().size()) {
                    if ("".equals(answerDetail.getExtendedAnswers().get(currentIndex).getSubAnswers().get(i).getAnswer())) {
                        contentEditText.setHint(getResources().getString(R.string.score));
                    } else {
                        contentEditText.setText(answerDetail.getExtendedAnswers().get(currentIndex).getSubAnswers().get(i).getAnswer());
                    }
                } else {
                    if ("".equals(itemDetail.getDefaultAnswer())) {
                        contentEditText.setHint(getResources().getString(R.string.score));
                    } else {
                        contentEditText.setText(itemDetail.getDefaultAnswer());
                    }
                }
                contentEditText.setFocusable(false);
            } else {
                if ("".equals(itemDetail.getSubItems().get(i).getAnswer())) {
                    contentEditText.setHint(getResources().getString(R.string.score));

                } else {
                    contentEditText.setText(itemDetail.getSubItems().get(i).getAnswer());
                }
            }
            // Added after the text is set, so restoring values does not validate or save them;
            // index i ties edits to sub item i.
            ScoreTextWatcher textWatcher = new ScoreTextWatcher(i, contentEditText);
            contentEditText.addTextChangedListener(textWatcher);
            ll.addView(rl);
        }
        //显示已存在问题
        tv_existProblem.setVisibility(View.VISIBLE);
        et_existProblem.setVisibility(View.VISIBLE);
        tv_existProblem.setTextSize(20);

        if (viewingRecord) {
            if ("".equals(answerDetail.getExtendedAnswers().get(currentIndex).getProblem()))
                et_existProblem.setHint(getResources().getString(R.string.option_content));
            else
                et_existProblem.setText(answerDetail.getExtendedAnswers().get(currentIndex).getProblem());
            et_existProblem.setFocusable(false);
        } else {
            if ("".equals(itemDetail.getUserAnswer())) {
                et_existProblem.setHint(getResources().getString(R.string.option_content));
            } else {
                et_existProblem.setText(itemDetail.getUserAnswer());
            }
        }
        // Sub item count as index routes this field to the item's user answer, and the score
        // branch skips validation for it.
        ScoreTextWatcher scoreTextWatcher = new ScoreTextWatcher(itemDetail.getSubItems().size(), et_existProblem);
        et_existProblem.addTextChangedListener(scoreTextWatcher);
        contentScroll.addView(view);
    }

    // 显示单选题
    private void addSelectItem(QuestItemDetail itemDetail) {
        // Builds a single-choice question with one RadioGroup and a problem field below it.
        View view = LayoutInflater.from(this).inflate(R.layout.quest_select_item_list, null);
        TextView tv_title = (TextView) view.findViewById(R.id.selectHeader);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.selectLinear);
        tv_title.setText(numberedTitle(itemDetail.getContent()));
        RadioGroup group = new RadioGroup(this);
        RadioGroup.LayoutParams groupLp = new RadioGroup.LayoutParams(this, null);
        groupLp.setMargins(8, 8, 0, 8);
        if (viewingRecord) {
            for (int j = 0; j < itemDetail.getSelections().size(); j++) {
                // In record mode only the selections whose item id equals the recorded item
                // answer's id at currentIndex are added, and the one whose content matches the
                // recorded answer is checked.
                if (itemDetail.getSelections().get(j).getItemId() == answerDetail.getItemAnswers().get(currentIndex).getItemId()) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(itemDetail.getSelections().get(j).getContent());
                    radioButton.setTag(j);
                    if (itemDetail.getSelections().get(j).getContent().equals(answerDetail.getItemAnswers().get(currentIndex).getAnswer())) {
                        radioButton.setChecked(true);
                    }
                    SingleChoiceListener listener = new SingleChoiceListener();
                    radioButton.setOnCheckedChangeListener(listener);
                    group.addView(radioButton, groupLp);
                }
            }
        } else {
            for (int j = 0; j < itemDetail.getSelections().size(); j++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(itemDetail.getSelections().get(j).getContent());
                radioButton.setTag(j);
                // In fill mode every selection is added, and the one whose content equals the
                // stored default answer is checked; SingleChoiceListener writes that default.
                if (itemDetail.getDefaultAnswer() != null) {
                    if (itemDetail.getDefaultAnswer().equals(itemDetail.getSelections().get(j).getContent())) {
                        radioButton.setChecked(true);
                    }
                }
                SingleChoiceListener listener = new SingleChoiceListener();
                radioButton.setOnCheckedChangeListener(listener);
                group.addView(radioButton, groupLp);
            }
        }
        ll.addView(group);

        TextView problem = new TextView(this);
        problem.setPadding(8, 8, 0, 4);
        problem.setText(getResources().getString(R.string.exist_problem));
        problem.setTextSize(20);
        EditText problemAnswer = new EditText(this);
        DisplayMetrics dm = new DisplayMetrics();
        int width = dm.widthPixels;
        problemAnswer.setWidth(width);
        problem.setPadding(8, 8, 0, 0);
        if (viewingRecord) {
            if ("".equals(answerDetail.getItemAnswers().get(currentIndex).getProblem()))
                problemAnswer.setHint(getResources().getString(R.string.option_content));
            else
                problemAnswer.setText(answerDetail.getItemAnswers().get(currentIndex).getProblem());
            problemAnswer.setFocusable(false);
        } else {
            if ("".equals(itemDetail.getUserAnswer()))
                problemAnswer.setHint(getResources().getString(R.string.option_content));
            else
                problemAnswer.setText(itemDetail.getUserAnswer());
        }
        // For plain single choice the watcher stores the problem text as the user answer, so the
        // -1 index is not read.
        ScoreTextWatcher scoreTextWatcher = new ScoreTextWatcher(-1, problemAnswer);
        problemAnswer.addTextChangedListener(scoreTextWatcher);
        ll.addView(problem);
        ll.addView(problemAnswer);
        contentScroll.addView(view);
    }

    /**
     * Button states are updated before the decrement: leaving index 1 lands on the first question,
     * which disables Previous, and leaving the last question re-enables Next. Example with 5
     * questions: from index 4, Next is enabled, then index 3 is shown. The disabled Previous
     * button keeps this from running on index 0.
     */
    private void goPrevious() {
        if (currentIndex == 1) {
            disableLastButton();
        }
        if (currentIndex == questItems.size() - 1) {
            enableNextButton();
        }
        currentIndex--;
        showQuestion(questItems.get(currentIndex));
    }

    /**
     * Increments first and then checks; with 3 questions, moving from 1 to 2 disables Next. Any
     * index after the first enables Previous.
     */
    private void goNext() {
        currentIndex++;
        if (currentIndex == questItems.size() - 1) {
            disableNextButton();
        }
        if (currentIndex != 0) {
            enableLastButton();
        }
        showQuestion(questItems.get(currentIndex));
    }

    /**
     * Each enable/disable helper sets both enabled and clickable on its button.
     */
    private void disableLastButton() {
        lastButton.setEnabled(false);
        lastButton.setClickable(false);
    }

    private void enableLastButton() {
        lastButton.setEnabled(true);
        lastButton.setClickable(true);
    }

    private void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setClickable(false);
    }

    private void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setClickable(true);
    }

    // 给题目添加题号
    private String numberedTitle(String title) {
        return currentIndex + 1 + "、" + title;
    }

    // 没有数据时显示
    private void showNoData() {
        // Called only when the item list is empty, so the image is the scroll view's only child.
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.ic_tips_nodata);
        contentScroll.addView(imgView);
    }

    // 加题目显示完成后
    private void afterQuestLoaded() {
        // Both buttons are enabled and then narrowed: currentIndex is 0 here, so Previous is
        // disabled, and a single question also disables Next. The count starts at the full
        // question total, then the first question is shown.
        lastButton.setEnabled(true);
        nextButton.setEnabled(true);
        if (currentIndex == 0) {
            disableLastButton();
        }
        if (questItems.size() == 1) {
            disableNextButton();
        }
        unansweredCount = questItems.size();
        displayUnansweredDialog();
        showQuestion(questItems.get(0));
    }

    private void afterQuestRequestFinish(SoapObject soap, String tag) {
        // Reads "<tag>Result" as an integer, so a non-numeric value throws. A value of 1 clears
        // completion tracking and closes the screen; any other value keeps the screen open with a
        // retry message.
        if (Integer.parseInt(soap.getProperty(tag + "Result").toString()) == 1) {
            answeredIndices.clear();
            showMessage("提交成功");
            finish();
        } else
            showMessage("提交不成功，请重新提交");
    }

    /**
     * 展示记录时先加载回答记录，
     * 之后再加载题目
     */
    private void loadRecordDetail() {
        // Sends the record id as a string under iRecordID; the reply goes to onSuccess2, which
        // then loads the items.
        String method = "GetQuestRecordDetail";
        String[] params = new String[]{"iRecordID"};
        String[] values = new String[]{recordId + ""};
        requestSoap(params, values, method);
    }

    /**
     * 默认首先加载题目
     */
    private void loadQuestItems() {
        // Sends the survey id as a string under QuestID; the reply is parsed in onSuccess2.
        String method = "GetEmpQuestItemList";
        String[] params = new String[]{"QuestID"};
        String[] values = new String[]{questId + ""};
        requestSoap(params, values, method);
    }

    private void disableNotDone() {
        // GONE removes the button from layout entirely; used in record mode.
        notCompleteButton.setVisibility(View.GONE);
    }

    private void displayUnansweredDialog() {
        // Only updates the not-complete button label with the current count in parentheses, e.g. a
        // count of 3 appends "(3)".
        notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
    }

    private void showUnansweredDialog() {
        // show() comes first because AlertDialog installs its own layout when it is first shown;
        // replacing the window content afterwards keeps the grid layout.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.quest_not_completed_grid);
        GridView gridView = (GridView) dialogWindow.findViewById(R.id.questNotComplete);
        gridView.setNumColumns(3);
        gridView.setPadding(10, 10, 10, 10);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setAdapter(new NumberGridAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell jumps straight to that question. Button states are set for the
                // new position, e.g. with 5 questions, tapping cell index 4 disables Next and
                // enables Previous, and a single question disables both.
                currentIndex = position;
                if (questItems.size() > 1) {
                    if (currentIndex == 0) {
                        disableLastButton();
                        enableNextButton();
                    } else if (currentIndex == questItems.size() - 1) {
                        disableNextButton();
                        enableLastButton();
                    } else {
                        enableLastButton();
                        enableNextButton();
                    }
                } else {
                    disableLastButton();
                    disableNextButton();
                }
                showQuestion(questItems.get(currentIndex));
                dialog.dismiss();
            }
        });
    }

    // 数字表格适配器
    private class NumberGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Integer getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView number = new TextView(SatisfactionSurveyDetailActivity.this);
            number.setHeight(160);
            number.setWidth(60);
            number.setTextSize(getResources().getDimension(R.dimen.small));
            number.setBackgroundColor(getResources().getColor(R.color.white));
            number.setText((position + 1) + "");
            number.setGravity(Gravity.CENTER);
            if (answeredIndices.get(position) != null) {
                number.setTextColor(getResources().getColor(R.color.black));
            } else {
                number.setTextColor(getResources().getColor(R.color.red));
            }
            return number;
        }
    }

    private void showRecordInfo() {
        // Runs right after the record is parsed. It hides infoLayout and fills the name, answer
        // date and position views from answerDetail.
        infoLayout.setVisibility(View.GONE);
        nameText.setText(answerDetail.getEmpName());
        timeText.setText(answerDetail.getAnsDate());
        locationText.setText(answerDetail.getEmpPosition());
    }

    /**
     * The suppression covers the HashMap<Integer, Integer> created below.
     */
    @SuppressLint("UseSparseArrays")
    private void readIntentExtras() {
        Intent intent = getIntent();
        questId = intent.getIntExtra("QuestID", 0);
        viewingRecord = intent.getBooleanExtra("tag", false);
        if (viewingRecord) {
            recordId = intent.getIntExtra("iRecordId", 0);
            if (!("").equals(intent.getStringExtra("Title"))) {
                getSupportActionBar().setTitle(intent.getStringExtra("Title"));
            }
        } else {
            anonymous = getIntent().getBooleanExtra("AnonymousAccess", false);
            if (!("").equals(intent.getStringExtra("Title"))) {
                getSupportActionBar().setTitle(intent.getStringExtra("Title"));
            }
        }
        if (viewingRecord) {
            // Record mode hides the not-complete button, since nothing is being answered.
            disableNotDone();
        }
        simpleAnswers = new QuestItemAnsList();
        extendAnswers = new QuestExtendItemAnsList();
        answeredIndices = new HashMap<Integer, Integer>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, positionOptions);
        positionSpinner.setAdapter(adapter);
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the index for submitAnswers. Only the entry equal to the last option
                // string reveals the free-text field.
                selectedPosition = position;
                if ("其他".equals(positionOptions[position])) {
                    positionEdit.setVisibility(View.VISIBLE);
                    positionEdit.setFocusable(true);
                } else {
                    positionEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionnaire_detail);
        bindViews();
        readIntentExtras();
        if (viewingRecord) {
            loadRecordDetail();
        } else {
            loadQuestItems();
        }
    }

    private void bindViews() {
        positionSpinner = (Spinner) findViewById(R.id.spinner);
        positionEdit = (EditText) findViewById(R.id.PleaseWritePosition);
        lastButton = (Button) findViewById(R.id.LastQuest);
        notCompleteButton = (Button) findViewById(R.id.NotCompleteQuest);
        nextButton = (Button) findViewById(R.id.NextQuest);
        contentScroll = (ScrollView) findViewById(R.id.scrollView);
        nameText = (TextView) findViewById(R.id.txt_empname);
        timeText = (TextView) findViewById(R.id.txt_time);
        locationText = (TextView) findViewById(R.id.txt_laction);
        infoLayout = (LinearLayout) findViewById(R.id.layout);

        // Each button gets its own listener, which dispatches by view id.
        lastButton.setOnClickListener(new NavClickListener());
        notCompleteButton.setOnClickListener(new NavClickListener());
        nextButton.setOnClickListener(new NavClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu in record mode. Otherwise only the submit action stays
        // visible.
        if (viewingRecord) {
            return false;
        }
        getMenuInflater().inflate(R.menu.menu_save_and_submit, menu);
        menu.findItem(R.id.action_save).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            // With zero questions the dialog only offers a negative button. Otherwise the message
            // includes the unanswered count, and submission happens only on the positive button.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            if (itemCount == 0) {
                alert.setMessage("本问卷未设置题目，无需提交操作！");
                alert.setNegativeButton("填写其他问卷", null);
            } else {
                if (unansweredCount > 0) {
                    alert.setMessage("您还有" + unansweredCount + "道题未完成，是否还要提交？");
                } else {
                    alert.setMessage("确认提交？");
                }
                alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitAnswers();
                    }
                });
                alert.setNegativeButton("取消", null);
            }
            alert.show();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitAnswers() {
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        String position = "";
        // The last spinner entry means the user typed the position, so the edit field's text is
        // sent; any other index sends the entry text itself.
        if (selectedPosition == positionOptions.length - 1) {
            position = positionEdit.getText().toString();
        } else {
            position = positionOptions[selectedPosition];
        }
        String name = "";
        if (anonymous) {
            name = "匿名";
        } else {
            name = loginInfo.getEmpName();
        }
        // 单一答案时
        if (questItems.get(0).getShowType() == 1) {
            simpleAnswers.clear();
            for (int i = 0; i < questItems.size(); i++) {
                int itemId = 0;
                String language = "";
                String simpleAnswer = "";
                String answerSort = "";
                itemId = questItems.get(i).getItemId();
                language = questItems.get(i).getDefaultAnswer();
                if (questItems.get(i).getItemType() == 0) {
                    // For single choice, answerSort becomes a letter from the matching selection
                    // index: j=0 gives 'A' (65), j=2 gives 'C'. The default answer is sent as
                    // language, and the problem text as the simple answer.
                    if (language != null && !"".equals(language)) {
                        int size = questItems.get(i).getSelections().size();
                        for (int j = 0; j < size; j++) {
                            if (language.equals(questItems.get(i).getSelections().get(j).getContent())) {
                                answerSort = "" + (char) (65 + j);
                            }
                        }
                    }
                    simpleAnswer = questItems.get(i).getUserAnswer();
                } else {
                    language = questItems.get(i).getDefaultAnswer();
                }
                simpleAnswers.add(new SimpleAnswer(itemId, language, answerSort, simpleAnswer));
            }
            String method = "SaveQuestAns";
            String[] params = new String[]{"QuestID", "EmpName", "EmpDepID", "AnswerDate", "EmpPosition", "AnsData"};
            int department = 0;
            String date = DateFormatter.getNowString();
            Object[] values = new Object[]{questId, name, department, date, position, simpleAnswers};
            requestSoap(params, values, method);
        } else if (questItems.get(0).getShowType() == 0) {
            extendAnswers.clear();
            for (int i = 0; i < questItems.size(); i++) {
                int itemId = 0;
                String language = "";
                String simpleAnswer = "";
                String answerSort = "";
                QusetSubItemAnsList qusetSubItemAnsList = new QusetSubItemAnsList();
                ArrayList<SubItem> subItems = questItems.get(i).getSubItems();
                // For single choice, the item's user answer (the problem text) is sent. A
                // non-empty sub answer sets answerSort to the letter of the selection with the
                // same content, and an empty one resets it to empty.
                if (questItems.get(i).getItemType() == 0) {
                    itemId = questItems.get(i).getItemId();
                    simpleAnswer = questItems.get(i).getUserAnswer();
                    for (int j = 0; j < subItems.size(); j++) {
                        int subItemId = 0;
                        subItemId = subItems.get(j).getSubItemId();
                        String subAnswer = subItems.get(j).getAnswer();
                        if (!"".equals(subAnswer)) {
                            int size = questItems.get(i).getSelections().size();

                            for (int h = 0; h < size; h++) {
                                if (subAnswer.equals(questItems.get(i).getSelections().get(h).getContent())) {
                                    answerSort = "" + (char) (65 + h);
                                }
                            }
                        } else {
                            answerSort = "";
                        }
                        qusetSubItemAnsList.add(new SubAnswerValue(subItemId, subAnswer, answerSort));
                    }
                } else if (questItems.get(i).getItemType() == 1) {
                    // Text items carry only the default answer and no sub answers.
                    itemId = questItems.get(i).getItemId();
                    language = questItems.get(i).getDefaultAnswer();
                } else if (questItems.get(i).getItemType() == 2) {
                    // Score items send each sub item's typed score with an empty sort, plus the
                    // problem text as the simple answer.
                    itemId = questItems.get(i).getItemId();
                    simpleAnswer = questItems.get(i).getUserAnswer();
                    for (int j = 0; j < subItems.size(); j++) {
                        int subItemId = subItems.get(j).getSubItemId();
                        String subAnswer = subItems.get(j).getAnswer();
                        qusetSubItemAnsList.add(new SubAnswerValue(subItemId, subAnswer, ""));
                    }
                }
                extendAnswers.add(new ExtendAnswer(itemId, language, "", simpleAnswer, qusetSubItemAnsList));
            }
            String method = "SaveQuestExtendAns";
            String[] params = new String[]{"QuestID", "EmpName", "EmpDepID", "AnswerDate", "EmpPosition", "AnsData"};
            int department = 0;
            String date = DateFormatter.getNowString();
            Object[] values = new Object[]{questId, name, department, date, position, extendAnswers};
            requestSoap(params, values, method);
        }
    }

    // 处理各接口返回的结果
    @Override
    public void onSuccess2(String tag, SoapObject soap, int jsCode) {
        // Each branch matches a method name passed to requestSoap; the replies read
        // "<method>Result".
        if ("GetEmpQuestItemList".equals(tag)) {
            questItems = new ArrayList<QuestItemDetail>();
            // An empty result means the survey has no questions: the no-data image is shown, all
            // navigation is disabled and the not-complete button is relabelled and disabled.
            // questItems is still replaced with an empty list.
            if (soap.getProperty("GetEmpQuestItemListResult").equals("")) {
                showNoData();
                disableLastButton();
                notCompleteButton.setText("未设置题目");
                notCompleteButton.setEnabled(false);
                notCompleteButton.setClickable(false);
                disableNextButton();
            } else {
                SoapObject returnObj = (SoapObject) soap.getProperty(tag + "Result");
                itemCount = returnObj.getPropertyCount();
                for (int i = 0; i < itemCount; i++) {
                    // Each child property is parsed into one question in reply order, which sets
                    // the question numbering and grid positions.
                    QuestItemDetail itemDetail = QuestItemDetail.fromSoap((SoapObject) returnObj.getProperty(i));
                    questItems.add(itemDetail);
                }
                afterQuestLoaded();
            }
        } else if ("SaveQuestAns".equals(tag)) {
            afterQuestRequestFinish(soap, tag);

        } else if ("SaveQuestExtendAns".equals(tag)) {
            afterQuestRequestFinish(soap, tag);

        } else if ("GetQuestRecordDetail".equals(tag)) {
            SoapObject answerObj = (SoapObject) soap.getProperty(tag + "Result");
            answerDetail = AnswerDetail.fromSoap(answerObj);
            // The item list is requested only after answerDetail is parsed, so the record-mode
            // branches in the add* methods find it set when the first question is drawn.
            loadQuestItems();
            showRecordInfo();
        }
    }

    private class NavClickListener implements View.OnClickListener {
        /**
         * Holds no state; the view id picks previous, jump grid or next.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.LastQuest:
                    goPrevious();
                    break;
                case R.id.NotCompleteQuest:
                    showUnansweredDialog();
                    break;
                case R.id.NextQuest:
                    goNext();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a selection within one sub item of a single-choice question with sub items; index is
     * the sub item index.
     */
    private class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
        private int index;

        public OptionCheckListener(int index) {
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking events, such as a RadioGroup clearing the previous button, are ignored.
            if (isChecked) {
                int questPosition = (Integer) buttonView.getTag();
                // 获取答案
                String itemContent = questItems.get(currentIndex).getSelections().get(questPosition).getContent();
                // 设置第几个选择有第几个答案答案
                questItems.get(currentIndex).getSubItems().get(index).setAnswer(itemContent);

                // The question counts as answered only when no sub item's answer is the empty
                // string. Example: with three sub items answered "x", "" and "y", the index is
                // removed from answeredIndices.
                boolean answered = true;
                for (int i = 0; i < questItems.get(currentIndex).getSubItems().size(); i++) {
                    if ("".equals(questItems.get(currentIndex).getSubItems().get(i).getAnswer())) {
                        if (answeredIndices.get(currentIndex) != null) {
                            answeredIndices.remove(currentIndex);
                        }
                        answered = false;
                    }
                }
                if (answered)  // 答案是否完整
                    answeredIndices.put(currentIndex, currentIndex);
                unansweredCount = questItems.size() - answeredIndices.size();
                displayUnansweredDialog();
                // Redrawing rebuilds the views from questItems, where the new choice is already
                // stored, so the checked state comes from the model.
                showQuestion(questItems.get(currentIndex));
            }
        }

    }

    /**
     * Handles the plain single-choice group: stores the chosen selection text as the item's
     * default answer, marks the question answered and redraws it.
     */
    private class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int questPosition = (Integer) buttonView.getTag();
                String itemContent = questItems.get(currentIndex).getSelections().get(questPosition).getContent();
                questItems.get(currentIndex).setDefaultAnswer(itemContent);
                answeredIndices.put(currentIndex, currentIndex);
                unansweredCount = questItems.size() - answeredIndices.size();
                displayUnansweredDialog();
                showQuestion(questItems.get(currentIndex));
            }
        }
    }

    /**
     * index is a sub item index for score rows, the sub item count for the problem field of
     * layouts with sub items, and -1 elsewhere. The handler reads the current question when each
     * edit happens.
     */
    private class ScoreTextWatcher implements TextWatcher {
        private int index;
        private EditText editText;
        private CharSequence lastText;

        public ScoreTextWatcher(int index, EditText editText) {
            super();
            this.index = index;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged, so lastText holds the new text when its
            // length is checked below.
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int max = questItems.get(currentIndex).getMax();
            int min = questItems.get(currentIndex).getMin();
            if (questItems.get(currentIndex).getShowType() == 0) {
                switch (questItems.get(currentIndex).getItemType()) {
                    case 0: // 单选
                        // Single choice with sub items only attaches this watcher to the problem
                        // field, whose index equals the sub item count, so saveTextAnswer stores
                        // it as the user answer.
                        saveTextAnswer(index, true, s);
                        break;
                    case 1: // 文字
                        saveAnswer(s);
                        break;
                    case 2: //评分
                        // The problem field's index equals the sub item count, so it skips score
                        // validation and is saved as the user answer.
                        if (index != questItems.get(currentIndex).getSubItems().size()) {
                            // With a minimum of 10 or more, validation waits for two characters, so a
                            // first digit below the minimum is not rejected. For example, with min
                            // 20, typing "2" then "5" only checks 25.
                            if (min >= 10) {
                                if (lastText.length() >= 2)
                                    validateScore(s, max, min, editText);
                            } else
                                validateScore(s, max, min, editText);
                        }
                        saveTextAnswer(index, true, s);
                        break;
                }
            } else {
                // For plain single choice the watcher is on the problem field, so its text becomes
                // the user answer.
                if (questItems.get(currentIndex).getItemType() == 0) { //单选
                    questItems.get(currentIndex).setUserAnswer(s.toString());
                } else if (questItems.get(currentIndex).getItemType() == 2) { //评分
                    // Same two-character rule as for score rows: with min 15, typing "1" is not
                    // checked, then "18" is.
                    if (min >= 10) {
                        if (lastText.length() >= 2)
                            validateScore(s, max, min, editText);
                    } else {
                        validateScore(s, max, min, editText);
                    }
                    saveAnswer(s);
                } else {
                    saveAnswer(s);
                }
            }
        }
    }

    /**
     * Stores one edit. An index equal to the sub item count sets the user answer and leaves
     * completion unchanged. Any other index sets that sub answer, and the question is marked
     * answered only if no sub answer is empty; both callers pass flag as true. The count and
     * button label are then refreshed.
     */
    public void saveTextAnswer(int index, boolean flag, Editable s) {
        if (index == questItems.get(currentIndex).getSubItems().size()) {
            questItems.get(currentIndex).setUserAnswer(s.toString());
        } else {
            questItems.get(currentIndex).getSubItems().get(index).setAnswer(s.toString());
            for (int i = 0; i < questItems.get(currentIndex).getSubItems().size(); i++) {
                if ("".equals(questItems.get(currentIndex).getSubItems().get(i).getAnswer())) {
                    if (answeredIndices.get(currentIndex) != null) {
                        answeredIndices.remove(currentIndex);
                    }
                    flag = false;
                }
            }
            if (flag)
                answeredIndices.put(currentIndex, currentIndex);
            unansweredCount = questItems.size() - answeredIndices.size();
            displayUnansweredDialog();
        }
    }

    /**
     * Writes the whole text as the item's default answer, which submitAnswers sends as language.
     * Non-empty text marks the question answered and empty text unmarks it.
     */
    public void saveAnswer(Editable s) {
        questItems.get(currentIndex).setDefaultAnswer(s.toString());
        if (!"".equals(s.toString())) {
            answeredIndices.put(currentIndex, currentIndex);
        } else {
            answeredIndices.remove(currentIndex);
        }
        unansweredCount = questItems.size() - answeredIndices.size();
        displayUnansweredDialog();
    }

    public void validateScore(final Editable s, final int max, final int min, final EditText editText) {
        // Empty text is left alone. A leading "." becomes "0." with the cursor after it; that
        // setText runs the watcher again, and "0." parses as 0.
        if (s.toString().equals("") || s.toString().startsWith(".")) {
            if (s.toString().startsWith(".")) {
                editText.setText("0.");
                editText.setSelection(2);
            }
        } else {
            float score = Float.parseFloat(s.toString());
            // Out-of-range values open a non-cancelable dialog, e.g. min 1 and max 10 with "12"
            // typed. Its only button clears the field.
            if (score > max || score < min) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("请严格按照评分标准！").setCancelable(false);
                builder.setNegativeButton("重新输入", new ClearTextListener(s));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Clears the Editable captured when the dialog was built. Clearing fires the field's watcher
     * again with empty text, which validateScore ignores and the save methods record as an empty
     * answer.
     */
    private class ClearTextListener implements DialogInterface.OnClickListener {
        private Editable text;

        public ClearTextListener(Editable s) {
            super();
            text = s;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            text.clear();
        }
    }

}
