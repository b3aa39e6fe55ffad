/*
 * Shows one questionnaire fetched from a SOAP web service one question at a time, keeps the user's
 * answers in memory and submits them with a computed score. loadQuestionnaire fills the header
 * fields and questionItems, then updateProgress sets the button states and draws the first
 * question. The navigation buttons and the unanswered-question grid move currentIndex and call
 * showQuestion, which clears contentLayout and inflates a view for the question's type. Choice
 * listeners and text watchers write into the QuestionItem at currentIndex and into
 * answeredIndexes, which drives the count on the not-complete button and the colours in the grid.
 * The submit menu item checks multi-choice limits, then submitAnswers sums option scores, builds
 * the two answer lists and calls SaveQuestionData.
 */
package hf.iOffice.module.questionnaire.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.models.common.CustomOperationResult;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.network.NavigationItem;
import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;
import app.survey.AnswerValue;
import app.survey.QuestionItem;

import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.questionnaire.model.HrtrQuestionItemAnsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 问卷详情
 */
public class HrtrQuestionnaireDetailActivity extends BaseActivity {
    /**
     * Status codes compared with both the user's status and the questionnaire's status; this class
     * compares them only with STATUS_DONE, which makes answer views read-only, disables the
     * not-complete button and hides the submit menu.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DRAFT = 1;
    public static final int STATUS_DONE = 2;

    /**
     * Type labels compared with QuestionItem.getItemType() in showQuestion and at submit, so they
     * must match the item type text exactly; a type outside these eight leaves the content area
     * empty, because showQuestion clears it first and has no default branch.
     */
    public static final String TYPE_SINGLE_CHOICE = "单选题";  // 单选
    public static final String TYPE_MULTI_CHOICE = "多选题";  // 多选
    public static final String TYPE_ESSAY = "问答题";
    public static final String TYPE_SORT = "排序题";
    public static final String TYPE_YES_NO = "是非题"; // 是非
    public static final String TYPE_FILL_BLANK = "填空题"; // 填空题
    public static final String TYPE_ARGUMENT = "论述题"; // 论述题
    public static final String TYPE_NOUN_EXPLAIN = "名词解释"; // 名词解释

    /**
     * Index in questionItems of the question on screen; every answer listener reads and writes the
     * item at this index, and formatTitle numbers titles from it, so it must be updated before
     * showQuestion runs.
     */
    public int currentIndex = 0;
    /**
     * singleScore and multiScore are reset and summed in submitAnswers; totalScore is their sum
     * and is sent as personalScope.
     */
    public int singleScore = 0;
    public int multiScore = 0;
    public int totalScore = 0;
    /**
     * Number of entries in the response's datalist, set once on load; it is the cell count of the
     * unanswered grid, while navigation uses questionItems.size(), and the two match because one
     * item is added per entry.
     */
    public int questionCount;

    /**
     * 1 means the description is collapsed to one line, 2 means expanded; as a static field the
     * value is shared by every instance of this activity rather than reset per screen.
     */
    public static int descriptionState = 1;
    /**
     * Keys are indexes of questions counted as answered; each value repeats its key, so only the
     * key set matters, and size() gives the answered count used to compute unansweredCount.
     */
    public HashMap<Integer, Integer> answeredIndexes = null; // 已作答题目的序号

    public ArrayList<QuestionItem> questionItems = new ArrayList<>();

    public ProgressBar loadingBar;
    public LinearLayout contentLayout;
    public Button lastButton, nextButton, notCompleteButton;

    public TextView titleView, personalScopeTitleView, personalScopeView, startTimeView, endTimeView, descriptionView;
    public RelativeLayout moreLayout;
    public View divider;
    public ImageView expandIcon;

    /**
     * Rebuilt on each submit: answerList holds one AnswerValue per question, otherAnswerList one
     * per question that has an "other" field.
     */
    public HrtrQuestionItemAnsList answerList;
    public HrtrQuestionItemAnsList otherAnswerList;

    /**
     * questionId comes from the launching intent; the other values are parsed from the
     * GetQuestionnaireDetail response.
     */
    public int questionId, userQuestStatus, personalScore, questionnaireStatus;
    public String title, description, startTime, endTime;
    /**
     * Starts as the number of questions and is recomputed as size minus answered count after each
     * answer change; shown on the not-complete button and in the submit prompt.
     */
    public int unansweredCount;
    public boolean hasAttachment;
    /**
     * Read from the intent with a default of true; when false, onPrepareOptionsMenu shows no menu
     * at all.
     */
    public boolean isCreateMenu;

    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hrtrquestion_detail);
        // Must follow setContentView so findViewById can resolve the views, and precede
        // loadQuestionnaire, whose callbacks use them.
        initViews();

        answeredIndexes = new HashMap<>();

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and that value is then sent in the request as
        // is.
        questionId = intent.getIntExtra("QuestionID", 0);
        isCreateMenu = intent.getBooleanExtra("isCreateMenu", true);

        answerList = new HrtrQuestionItemAnsList();
        otherAnswerList = new HrtrQuestionItemAnsList();
        loadQuestionnaire();
    }

    /**
     * Finds the views and shows the loading bar until the response arrives; one
     * NavigationClickListener class serves all three buttons and tells them apart by view id.
     */
    public void initViews() {
        loadingBar = findViewById(R.id.pbLoading);
        loadingBar.setVisibility(View.VISIBLE);

        contentLayout = findViewById(R.id.HrtrQuestion_contentView);
        lastButton = findViewById(R.id.LastQuest);
        notCompleteButton = findViewById(R.id.NotCompleteQuest);
        nextButton = findViewById(R.id.NextQuest);
        titleView = findViewById(R.id.question_titleName);
        personalScopeTitleView = findViewById(R.id.personal_scope_title);
        personalScopeView = findViewById(R.id.personal_scope);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);

        moreLayout = findViewById(R.id.show_more);

        divider = findViewById(R.id.questDivider);

        descriptionView = findViewById(R.id.questionDescription);
        expandIcon = findViewById(R.id.spread);

        lastButton.setOnClickListener(new NavigationClickListener());
        notCompleteButton.setOnClickListener(new NavigationClickListener());
        nextButton.setOnClickListener(new NavigationClickListener());
    }

    /**
     * Sends GetQuestionnaireDetail with the question id as text; on success it parses the header
     * and questions and shows them, while error and timeout only hide the loading bar and ask the
     * user to retry, leaving questionItems empty.
     */
    public void loadQuestionnaire() {
        ApiClient.request(this,
                new String[]{"QuestionID"},
                new String[]{questionId + ""},
                "GetQuestionnaireDetail",
                new SoapCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        SoapObject result = (SoapObject) response.getProperty("GetQuestionnaireDetailResult");
                        // The question list is read only when datalist is a SoapObject; any other
                        // property type is treated as no questions, so questionCount becomes 0 and
                        // no question is drawn.
                        SoapObject datalist = result.getProperty("datalist").getClass() == SoapObject.class
                                ? (SoapObject) result.getProperty("datalist") : null;
                        // Integer.parseInt throws NumberFormatException on a non-numeric status or
                        // score; it is not caught here.
                        userQuestStatus = Integer.parseInt(result.getProperty("questStatus").toString());
                        hasAttachment = SoapUtils.getBoolean(result, "HasAttachment");
                        title = result.getProperty("QuestionName").toString();
                        description = result.getProperty("QuestionDescription").toString();
                        questionnaireStatus = Integer.parseInt(result.getProperty("Status").toString());  // 问卷状态
                        startTime = result.getProperty("StartDate").toString();
                        endTime = result.getProperty("EndDate").toString();
                        personalScore = Integer.parseInt(result.getProperty("personalScope").toString());
                        questionCount = datalist == null ? 0 : datalist.getPropertyCount();
                        for (int i = 0; i < questionCount; i++) {
                            SoapObject sqView = (SoapObject) datalist.getProperty(i);
                            // Each question is parsed with the user's status passed along and kept
                            // in response order, so list index plus one is the question number
                            // shown by formatTitle.
                            questionItems.add(QuestionItem.fromSoap(sqView, userQuestStatus));
                        }
                        // showContent reveals the content area, then updateProgress sets the
                        // buttons and renders the first question.
                        showContent();
                        updateProgress();
                        // A start time that does not parse gives null and no warning; when the
                        // start is now or later only a toast is shown, and the questions stay
                        // answerable on screen while onPrepareOptionsMenu hides the submit menu by
                        // the same test.
                        Date date = DateFormatter.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
                        Date date2 = new Date();
                        if (date != null && date.getTime() >= date2.getTime()) {
                            showToastMessage("对不起，该问卷还没开始，请勿答题！");
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        // The loading bar is hidden so the screen does not spin forever after a
                        // failed request.
                        loadingBar.setVisibility(View.GONE);
                        showMessage("操作失败，请重试！");
                    }

                    @Override
                    public void onTimeout() {
                        loadingBar.setVisibility(View.GONE);
                        showMessage("操作失败，请重试！");
                    }
                });
    }

    /**
     * Swaps the loading bar for the content area once data has arrived.
     */
    public final void showContent() {
        loadingBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the screen for index 0: with one question both Last and Next are disabled, with
     * three Last is disabled and Next enabled.
     */
    public void updateProgress() {
        loadingBar.setVisibility(View.INVISIBLE);
        // The not-complete button stays usable only while neither the user nor the questionnaire
        // is done.
        if (userQuestStatus == STATUS_DONE || questionnaireStatus == STATUS_DONE) {
            disableNotCompleteButton();
        }

        if (currentIndex == 0)
            disableLastButton();

        if (questionItems.size() <= 1)
            disableNextButton();
        else
            enableNextButton();

        // answeredIndexes starts empty, so every question counts as unanswered here, even when its
        // item already carries a user answer.
        unansweredCount = questionItems.size();
        if (userQuestStatus != STATUS_DONE && questionnaireStatus != STATUS_DONE) {
            // The count is appended only while both statuses are not done, so five questions give
            // the label followed by "(5)".
            notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
        } else {
            notCompleteButton.setText(getResources().getString(R.string.quests_not_complete));
        }

        // fillHeader uses the fields parsed in onResponse, so it must run after them.
        fillHeader();
        // The first question, if any, is shown while currentIndex is still 0, so formatTitle
        // numbers it 1.
        if (!questionItems.isEmpty())
            showQuestion(questionItems.get(0));
    }

    /**
     * 填充问卷头信息
     */
    public void fillHeader() {
        // Header area and divider are made visible here; the score row appears only when the
        // user's status is done.
        moreLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        titleView.setText(title);

        if (userQuestStatus == STATUS_DONE) {
            personalScopeTitleView.setVisibility(View.VISIBLE);
            personalScopeView.setVisibility(View.VISIBLE);
            personalScopeView.setText(personalScore + "分");
        }

        descriptionView.setText("描述：" + description);
        startTimeView.setText("开始时间：" + startTime);
        endTimeView.setText("结束时间：" + endTime);

        // Clicking the header area switches the description between one line and full length.
        moreLayout.setOnClickListener(this::toggleDescription);
    }

    /**
     * 展开/收起问卷描述信息
     */
    private void toggleDescription(View v) {
        // From state 2 it collapses to one line, from 1 it expands to unlimited lines; any other
        // value does nothing. requestLayout makes the new height take effect, and the icon is
        // swapped to match.
        if (descriptionState == 2) {
            descriptionView.setMaxLines(1);
            descriptionView.requestLayout();
            expandIcon.setImageResource(R.drawable.ic_details_more);
            descriptionState = 1;
        } else if (descriptionState == 1) {
            descriptionView.setMaxLines(Integer.MAX_VALUE);
            descriptionView.requestLayout();
            expandIcon.setImageResource(R.drawable.ic_shrink_up);
            descriptionState = 2;
        }
    }

    /**
     * 上一题
     */
    public final void showPreviousQuestion() {
        // Button states are chosen from the index before it is decremented: leaving 1 lands on 0
        // so Last is disabled, and leaving the last index re-enables Next; with three questions at
        // index 2, Next becomes enabled and index 1 is shown. It relies on Last being disabled at
        // index 0.
        if (currentIndex == 1) disableLastButton();
        if (currentIndex == questionItems.size() - 1) enableNextButton();
        showQuestion(questionItems.get(--currentIndex));
    }

    /**
     * 下一题
     */
    public final void showNextQuestion() {
        // The index is incremented before the test: with three questions, moving from 0 to 1 keeps
        // Next enabled, moving from 1 to 2 reaches size-1 and disables it. After an increment the
        // index is never 0, so Last is always enabled.
        if (++currentIndex == questionItems.size() - 1) disableNextButton();
        if (currentIndex != 0) enableLastButton();
        showQuestion(questionItems.get(currentIndex));
    }

    /**
     * Each enable and disable helper sets enabled and clickable together so the button looks and
     * acts the same.
     */
    public final void disableNotCompleteButton() {
        notCompleteButton.setEnabled(false);
        notCompleteButton.setClickable(false);
    }

    public final void disableLastButton() {
        lastButton.setEnabled(false);
        lastButton.setClickable(false);
    }

    public final void enableLastButton() {
        lastButton.setEnabled(true);
        lastButton.setClickable(true);
    }

    public final void disableNextButton() {
        nextButton.setEnabled(false);
        nextButton.setClickable(false);
    }

    public final void enableNextButton() {
        nextButton.setEnabled(true);
        nextButton.setClickable(true);
    }

    /**
     * 弹出未完成对话框
     */
    public final void showUnansweredDialog() {
        // The custom layout is set on the window after show(), so it replaces the content
        // AlertDialog installs when first shown.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.quest_not_completed_grid);
        GridView questNo = window.findViewById(R.id.questNotComplete);
        // Question numbers are laid out three per row.
        questNo.setNumColumns(3);
        questNo.setPadding(10, 10, 10, 10);
        questNo.setVerticalSpacing(1);
        questNo.setHorizontalSpacing(1);

        questNo.setAdapter(new QuestionNumberAdapter());
        // The tapped grid position is passed on as the question index together with the dialog so
        // it can be dismissed.
        questNo.setOnItemClickListener((parent, view, position, id) -> onQuestionPicked(dialog, parent, view, position, id));
    }

    /**
     * 选择空题切换到指定题目
     */
    private void onQuestionPicked(AlertDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        // Grid position equals question index; the button states then match what Last and Next
        // navigation would give, e.g. with four questions picking index 3 disables Next and
        // enables Last, and with a single question both stay disabled.
        currentIndex = position;
        if (questionItems.size() > 1) {
            if (currentIndex == 0) {
                disableLastButton();
                enableNextButton();
            } else if (currentIndex == questionItems.size() - 1) {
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
        showQuestion(questionItems.get(currentIndex));
        dialog.dismiss();
    }

    /**
     * 显示 question 的对应题型
     */
    public final void showQuestion(QuestionItem item) {
        // Clears the previous question's views first; the choice listeners call this after each
        // answer so the whole question is redrawn from the updated userAnswer.
        contentLayout.removeAllViews();
        switch (item.getItemType()) {
            case TYPE_MULTI_CHOICE:
                showMultiChoice(item);
                break;
            case TYPE_SINGLE_CHOICE:
                showSingleChoice(item);
                break;
            case TYPE_YES_NO:
                showYesNoQuestion(item);
                break;
            case TYPE_SORT:
                showSortQuestion(item);
                break;
            case TYPE_ESSAY:
            case TYPE_NOUN_EXPLAIN: // 名词解释
            case TYPE_ARGUMENT: // 论述题
            case TYPE_FILL_BLANK: // 填空题
                showEssayQuestion(item);
                break;
        }
    }

    /**
     * 问答题
     */
    public final void showEssayQuestion(QuestionItem item) {
        // Editable only while the item has no select-item answer and the questionnaire is not
        // done; otherwise the select-item answer is shown read-only.
        View questionView = LayoutInflater.from(this).inflate(R.layout.layout_hrtrquestion_essayquestion_view, null);
        TextView titleView = questionView.findViewById(R.id.questionTitle_essay);
        EditText essayView = questionView.findViewById(R.id.questionAnswer_edit);
        essayView.setFocusable(true);
        titleView.setText(formatTitle(item.getTitleName()));

        if (item.getSelectItemAnswer().equals("") && questionnaireStatus != STATUS_DONE) {
            if (!item.getUserAnswer().equals(""))
                essayView.setText(item.getUserAnswer());
            essayView.addTextChangedListener(new AnswerTextWatcher());
        } else {
            essayView.setText(item.getSelectItemAnswer());
            essayView.setEnabled(false);
        }
        contentLayout.addView(questionView);
    }

    /**
     * 排序题
     */
    public final void showSortQuestion(QuestionItem item) {
        // Options are listed as read-only text, each as id, "、", content and "；", for example
        // "1、A；2、B；"; the order itself is typed as free text in the edit field below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hrtrquestion_sortview, null);
        TextView sortTitleView = view.findViewById(R.id.questionTitle_essay);
        TextView sortItemView = view.findViewById(R.id.questionSort_item);
        EditText essayView = view.findViewById(R.id.questionAnswer_edit);
        essayView.setFocusable(true);
        sortTitleView.setText(formatTitle(item.getTitleName()));

        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < item.getSelectItems().size(); index++) {
            builder.append(item.getSelectItems().get(index).getCorrectSortId());
            builder.append("、");
            builder.append(item.getSelectItems().get(index).getContent());
            builder.append("；");
        }

        sortItemView.setText(builder.toString());

        // Same editable rule as the essay view, with the saved text restored before the watcher is
        // attached so it does not count as a new answer.
        if (item.getSelectItemAnswer().equals("") && questionnaireStatus != STATUS_DONE) {
            if (!item.getUserAnswer().equals(""))
                essayView.setText(item.getUserAnswer());
            essayView.addTextChangedListener(new AnswerTextWatcher());
        } else {
            essayView.setText(item.getSelectItemAnswer());
            essayView.setEnabled(false);
        }

        contentLayout.addView(view);
    }

    // 单选
    public final void showSingleChoice(QuestionItem item) {

        // Builds a RadioGroup of options, each tagged with its index in getSelectItems() so
        // SingleChoiceListener can find the chosen option.
        View questionView = LayoutInflater.from(this).inflate(R.layout.layout_hrtrquestion_singlechoice, null);
        ((TextView) questionView.findViewById(R.id.singleChoiceTitle)).setText(formatTitle(item.getTitleName()));
        LinearLayout layout = questionView.findViewById(R.id.singleChoiceLayout);
        RadioGroup radioGroup = new RadioGroup(this);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
        params.setMargins(8, 8, 0, 8);

        int cco = item.getSelectItems().size();
        for (int i = 0; i < cco; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(item.getSelectItems().get(i).getCorrectSortId() + "、" + item.getSelectItems().get(i).getContent());
            radioButton.setTag(i);

            if (item.getSelectItemAnswer().equals("") && questionnaireStatus != STATUS_DONE) {
                // A button is pre-checked when its option id equals the stored user answer; this
                // happens before the listener is attached, so restoring it does not fire
                // SingleChoiceListener.
                if (item.getUserAnswer() != null && item.getSelectItems().get(i).getCorrectSortId().equals(item.getUserAnswer())) {
                    radioButton.setChecked(true);
                }
                radioButton.setOnCheckedChangeListener(new SingleChoiceListener());
            } else {
                // In read-only mode the option whose id equals the trimmed select-item answer is
                // checked and coloured, and every button is disabled.
                if (item.getSelectItemAnswer() != null && item.getSelectItems().get(i).getCorrectSortId().equals(item.getSelectItemAnswer().trim())) {
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColor(R.color.toolbar_blue));
                }
                radioButton.setEnabled(false);
            }

            radioGroup.addView(radioButton, params);
        }
        layout.addView(radioGroup);
        // An "other" text field appears only when the item has an other-question id of 0 or more;
        // its text goes straight into the item's otherAnswer and does not affect answeredIndexes.
        if (item.getOtherQuestionId() > -1) {
            questionView.findViewById(R.id.otherAnswerLL).setVisibility(View.VISIBLE);
            EditText otherAnswerET = questionView.findViewById(R.id.et_otherAnswer);
            otherAnswerET.setText(item.getOtherAnswer());
            // Only the questionnaire's status locks this field; the user's own status is not
            // checked here.
            if (questionnaireStatus == STATUS_DONE) {
                otherAnswerET.setEnabled(false);
            } else {
                otherAnswerET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setOtherAnswer(s.toString());
                    }
                });
            }
        } else {
            questionView.findViewById(R.id.otherAnswerLL).setVisibility(View.GONE);
        }
        contentLayout.addView(questionView);
    }

    // 多选
    public final void showMultiChoice(QuestionItem item) {

        // Reuses the single-choice layout but adds CheckBoxes directly to the LinearLayout, since
        // several may be checked at once.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hrtrquestion_singlechoice, null);
        TextView titleView = view.findViewById(R.id.singleChoiceTitle);
        LinearLayout linearLayout = view.findViewById(R.id.singleChoiceLayout);

        // Both limits at 0 mean no limit and a plain title. With max 3 and min 1 the title ends
        // "【最多选择3项，最少选择1项】"; with max 3 and min 0 it ends "【最多选择3项】".
        if (item.getActionRight().getMaxNums() == 0 && item.getActionRight().getMixNums() == 0) {
            titleView.setText(formatTitle(item.getTitleName()));
        } else {
            titleView.setText(formatTitle(item.getTitleName()
                    + "【最多选择" + item.getActionRight().getMaxNums() + "项"
                    + (item.getActionRight().getMixNums() != 0 ? "，最少选择" + item.getActionRight().getMixNums() + "项】" : "】")));
        }

        for (int i = 0; i < item.getSelectItems().size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(item.getSelectItems().get(i).getCorrectSortId() + "、" + item.getSelectItems().get(i).getContent());
            checkBox.setTag(i);

            if (item.getSelectItemAnswer().equals("") && questionnaireStatus != STATUS_DONE) {
                if (item.getUserAnswer() != null) {
                    // The stored answer is space-separated option ids, e.g. "2 3 " splits to "2"
                    // and "3"; a box is checked when its id is among them.
                    String[] answer = item.getUserAnswer().split(" ");
                    for (int j = 0; j < answer.length; j++) {
                        if (item.getSelectItems().get(i).getCorrectSortId().equals(answer[j])) {
                            checkBox.setChecked(true);
                        }
                    }
                }
                // Attached after the initial checks so restoring a saved answer does not fire the
                // listener.
                checkBox.setOnCheckedChangeListener(new MultiChoiceListener());
            } else {
                if (item.getSelectItemAnswer() != null) {
                    // Read-only mode marks and colours every option whose id is in the
                    // space-separated select-item answer.
                    String[] answer = item.getSelectItemAnswer().split(" ");
                    for (int j = 0; j < answer.length; j++) {
                        if (item.getSelectItems().get(i).getCorrectSortId().equals(answer[j])) {
                            checkBox.setChecked(true);
                            checkBox.setTextColor(getResources().getColor(R.color.toolbar_blue));
                        }
                    }
                }
                checkBox.setEnabled(false);
            }

            linearLayout.addView(checkBox);
        }

        contentLayout.addView(view);
    }

    // 多选监听
    public class MultiChoiceListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            StringBuilder builder = new StringBuilder();
            builder.append(questionItems.get(currentIndex).getUserAnswer());
            // The tag holds the option's index, set in showMultiChoice.
            int index = (int) buttonView.getTag();
            ArrayList<String> userAnswerList = splitToList(builder.toString());

            if (isChecked) {
                builder.append(questionItems.get(currentIndex).getSelectItems().get(index).getCorrectSortId()).append(" ");
                String userAnswer = builder.toString();
                questionItems.get(currentIndex).setUserAnswer(userAnswer);
                answeredIndexes.put(currentIndex, currentIndex);
            } else {
                for (int i = 0; i < userAnswerList.size(); i++) {
                    if (questionItems.get(currentIndex).getSelectItems().get(index).getCorrectSortId().equals(userAnswerList.get(i))) {
                        userAnswerList.remove(i);
                    }
                }
                String userAnswer = joinList(userAnswerList);
                questionItems.get(currentIndex).setUserAnswer(userAnswer);
                // The question stays counted as answered while any id remains in the list.
                if (userAnswerList.size() == 0)
                    answeredIndexes.remove(currentIndex);
            }
            unansweredCount = questionItems.size() - answeredIndexes.size();
            notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
            // Redraws the question so all boxes are rebuilt from the new answer string.
            showQuestion(questionItems.get(currentIndex));
        }
    }

    // 是非
    public final void showYesNoQuestion(QuestionItem item) {
        // Offers two fixed options, "是" and "否"; the answer stored is the option text itself, not
        // an option id.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hrtrquestion_singlechoice, null);
        TextView titleView = view.findViewById(R.id.singleChoiceTitle);
        LinearLayout linearLayout = view.findViewById(R.id.singleChoiceLayout);
        titleView.setText(formatTitle(item.getTitleName()));

        RadioGroup radioGroup = new RadioGroup(this);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
        params.setMargins(8, 8, 0, 8);

        ArrayList<String> yesNo = new ArrayList<>();
        yesNo.add("是");
        yesNo.add("否");

        for (int index = 0; index < yesNo.size(); index++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(yesNo.get(index));
            radioButton.setTag(index);

            if (item.getSelectItemAnswer().equals("") && questionnaireStatus != STATUS_DONE) {
                // Pre-checked when its text equals the user answer, before the listener is
                // attached, so a restored answer fires no event.
                if (item.getUserAnswer() != null && radioButton.getText().toString().equals(item.getUserAnswer())) {
                    radioButton.setChecked(true);
                }

                radioButton.setOnCheckedChangeListener(new YesNoChoiceListener());
            } else {
                // Unlike single choice, the select-item answer is compared without trimming.
                if (item.getSelectItemAnswer() != null && radioButton.getText().toString().equals(item.getSelectItemAnswer())) {
                    radioButton.setChecked(true);
                    radioButton.setTextColor(getResources().getColor(R.color.toolbar_blue));
                }
                radioButton.setEnabled(false);
            }
            radioGroup.addView(radioButton, params);
        }
        linearLayout.addView(radioGroup);

        contentLayout.addView(view);
    }

    /**
     * Only checked events count; when one button in the group is checked the other's uncheck event
     * reaches here with false and is ignored.
     */
    public class YesNoChoiceListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String userAnswer = buttonView.getText().toString();
                questionItems.get(currentIndex).setUserAnswer(userAnswer);
                answeredIndexes.put(currentIndex, currentIndex);
                unansweredCount = questionItems.size() - answeredIndexes.size();
                notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
                showQuestion(questionItems.get(currentIndex));
            }
        }
    }

    // 单选监听
    public class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int index = (int) buttonView.getTag();
                String userAnswer = questionItems.get(currentIndex).getSelectItems().get(index).getCorrectSortId();
                questionItems.get(currentIndex).setUserAnswer(userAnswer);
                answeredIndexes.put(currentIndex, currentIndex);
                unansweredCount = questionItems.size() - answeredIndexes.size();
                notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
                showQuestion(questionItems.get(currentIndex));
            }
        }
    }

    // 答案编辑监听
    public class AnswerTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            questionItems.get(currentIndex).setUserAnswer(s.toString());
            if (!"".equals(s.toString())) {
                answeredIndexes.put(currentIndex, currentIndex);
            } else {
                answeredIndexes.remove(currentIndex);
            }
            unansweredCount = questionItems.size() - answeredIndexes.size();
            notCompleteButton.setText(getResources().getString(R.string.quests_not_complete) + "(" + unansweredCount + ")");
        }
    }

    // 导航按钮监听：上一题、下一题、未完成提示
    public class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.LastQuest: // 上一题
                    showPreviousQuestion();
                    break;
                case R.id.NextQuest: // 下一题
                    showNextQuestion();
                    break;
                case R.id.NotCompleteQuest: // 未完成提示
                    showUnansweredDialog();
                    break;
                default:
                    break;
            }
        }
    }

    // 未完成提示Adapter
    public class QuestionNumberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses questionCount from load, which equals the number of items in questionItems.
            return questionCount;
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
            TextView textView = new TextView(HrtrQuestionnaireDetailActivity.this);
            textView.setHeight(160);
            textView.setWidth(60);
            textView.setTextSize(getResources().getDimension(R.dimen.small));

            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setText("" + (position + 1));
            textView.setGravity(android.view.Gravity.CENTER);

            if (answeredIndexes.get(position) != null) {
                textView.setTextColor(getResources().getColor(R.color.black));
            } else {
                textView.setTextColor(getResources().getColor(R.color.red));
            }

            return textView;
        }
    }

    /**
     * Numbers the title from currentIndex, so it must be called while that index points at the
     * item being drawn; index 2 gives "3、" plus the title.
     */
    public final String formatTitle(String title) {
        return (currentIndex + 1) + "、" + title;
    }

    /**
     * Returns false, showing no menu, when the start time is now or later, when isCreateMenu is
     * false, or when the user is done; && binds tighter than ||, so the null check applies only to
     * the date test. menu.clear() stops items piling up on repeated calls.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        Date date = DateFormatter.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
        Date date2 = new Date();
        if (date != null && date.getTime() >= date2.getTime() || !isCreateMenu || userQuestStatus == STATUS_DONE) {
            return false;
        }

        getMenuInflater().inflate(R.menu.menu_save_and_submit, menu);
        MenuItem clearItem = menu.findItem(R.id.action_save);
        MenuItem submitItem = menu.findItem(R.id.action_submit);
        submitItem.setTitle("提交");
        submitItem.setIcon(null);
        // The attachment item is shown only when the response said the questionnaire has
        // attachments; the save item is always hidden.
        menu.findItem(R.id.action_att).setVisible(hasAttachment);
        clearItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_att:
                // Opens the attachment screen for the same questionnaire id.
                Intent intent = new Intent(this, HrtrQuestionnaireAttActivity.class);
                intent.putExtra("QuestionID", questionId);
                startActivity(intent);
                break;
            case R.id.action_submit: // 提交
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Three cases: already answered by the user, questionnaire still open, or
                // questionnaire finished; only the open case can offer a confirm button.
                if (userQuestStatus == STATUS_DONE) {
                    builder.setMessage("您已回答过本问卷，不能再次提交！");
                    builder.setNegativeButton("取消", null);
                } else if (questionnaireStatus != STATUS_DONE) {
                    if (unansweredCount > 0)
                        builder.setMessage("您还有" + unansweredCount + "道题未完成，是否还要提交？");
                    else
                        builder.setMessage("提交后，不能再答卷，确认提交？");

                    // Checks every multi-choice question that has a limit. Selected count is the
                    // split list minus one empty entry, e.g. unanswered "" gives 0; with max 2 and
                    // min 1, "1 2 3 " gives 3 and fails. The first failing question's limit
                    // message replaces the prompt and the loop stops.
                    boolean isValid = true;
                    for (int i = 0; i < questionItems.size(); i++) {
                        QuestionItem question = questionItems.get(i);
                        if (question.getItemType().equals(TYPE_MULTI_CHOICE)) {
                            if (question.getActionRight().getMaxNums() != 0 || question.getActionRight().getMixNums() != 0) {
                                ArrayList<String> answers = splitToList(question.getUserAnswer());
                                answers.remove("");
                                if (question.getActionRight().getMixNums() > answers.size() || answers.size() > question.getActionRight().getMaxNums()) {
                                    builder.setMessage("第" + (i + 1) + "题多选题，【最多选择" + question.getActionRight().getMaxNums() + "项"
                                            + (question.getActionRight().getMixNums() != 0 ? "，最少选择" + question.getActionRight().getMixNums() + "项】" : "】"));
                                    isValid = false;
                                    break;
                                }
                            }
                        }
                    }

                    // Without a confirm button the dialog can only be cancelled, so an invalid
                    // answer set is never sent.
                    if (isValid)
                        builder.setPositiveButton("确定", (dialog, which) -> confirmSubmit(dialog, which));
                    builder.setNegativeButton("取消", null);
                } else {
                    builder.setMessage("本问卷已结束，不能提交！");
                    builder.setNegativeButton("取消", null);
                }

                builder.show();

                break;
        }

        // Calls the superclass for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog and button arguments are not used; confirming just starts the submit.
     */
    private void confirmSubmit(DialogInterface dialog, int which) {
        submitAnswers();
    }

    // 提交答案
    public void submitAnswers() {

        // Lists and scores are reset first so a repeated submit, for example after a failed
        // request, does not add entries or scores twice.
        answerList.clear();
        otherAnswerList.clear();
        singleScore = 0;
        multiScore = 0;

        for (int i = 0; i < questionItems.size(); i++) {
            String userAnswer = questionItems.get(i).getUserAnswer();
            // Single choice scores the option whose id equals the trimmed answer; other non-choice
            // types add nothing.
            if (questionItems.get(i).getItemType().equals(TYPE_SINGLE_CHOICE)) {
                int size = questionItems.get(i).getSelectItems().size();
                for (int j = 0; j < size; j++) {
                    if (questionItems.get(i).getSelectItems().get(j).getCorrectSortId().equals(userAnswer.trim()))
                        singleScore += questionItems.get(i).getSelectItems().get(j).getScore();
                }
            } else if (questionItems.get(i).getItemType().equals(TYPE_MULTI_CHOICE)) {
                // Multi-choice adds the score of every selected id, e.g. options 1 worth 2 and 2
                // worth 3 with answer "1 2 " give 5.
                ArrayList<String> answerArray = splitToList(userAnswer);
                int size = answerArray.size();
                for (int l = 0; l < size; l++) {
                    for (int m = 0; m < questionItems.get(i).getSelectItems().size(); m++) {
                        if (answerArray.get(l).equals(questionItems.get(i).getSelectItems().get(m).getCorrectSortId()))
                            multiScore += questionItems.get(i).getSelectItems().get(m).getScore();
                    }
                }
            }
            // Every question sends an answer, empty or not, under its answer-table id; "other"
            // text is added only for items with an other-question id.
            answerList.add(new AnswerValue(questionItems.get(i).getAnsDataTableId(), userAnswer));
            if(questionItems.get(i).getOtherQuestionId() > -1) {
                otherAnswerList.add(new AnswerValue(questionItems.get(i).getOtherQuestionId(),
                        questionItems.get(i).getOtherAnswer()));
            }
        }

        totalScore = singleScore + multiScore;
        // Sends the id, total score and both lists to SaveQuestionData; the two NavigationItem
        // entries pair type names with HrtrQuestionItemAnsList and AnswerValue for the lists being
        // sent.
        Utility.callWebService(this,
                new String[]{"QuestionID", "personalScope", "questionAnsItemList","questionOtherAnsItemList"},
                new Object[]{questionId, totalScore, answerList,otherAnswerList},
                "SaveQuestionData", new ArrayList<NavigationItem>(){
                    {
                        add(new NavigationItem(
                                "http://office.example/mobile/",
                                "HrtrQuestionItemAnsList",
                                HrtrQuestionItemAnsList.class));
                        add(new NavigationItem(
                                "http://office.example/mobile/",
                                "HrtrQuetionItemAns",
                                AnswerValue.class));
                    }
                }, new SoapCallback() {
                    @Override
                    public void onStart() {
                        showDefaultLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        dismissLoadingDialog();
                        SoapObject result = (SoapObject) response.getProperty("SaveQuestionDataResult");
                        CustomOperationResult requestResult = new CustomOperationResult(result);

                        // Status -1 shows the returned message and keeps the screen open for
                        // another try; any other status sends the refresh broadcast, and only
                        // status 1 closes the screen.
                        if (requestResult.getStatus() == -1) {
                            showMessage(requestResult.getMessage());
                            return;
                        }

                        sendRefreshBroadcast();
                        dismissLoadingDialog();

                        if (requestResult.getStatus() == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        showMessage("操作失败，请重试！");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout only hides the loading dialog and shows no message.
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * Splits on single spaces into a new ArrayList, because the Arrays.asList view is fixed-size
     * and callers remove from it; "1 3 " gives "1" and "3", while "" gives one empty entry.
     */
    public final ArrayList<String> splitToList(String userAnswer) {
        String[] array = userAnswer.split(" ");
        return new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Writes every element followed by a space, e.g. "1" and "3" give "1 3 ", matching the format
     * MultiChoiceListener appends; an empty list gives "".
     */
    public final String joinList(ArrayList<String> list) {
        StringBuilder builder = new StringBuilder();
        for (Object o : list) {
            builder.append(o).append(" ");
        }
        return builder.toString();
    }

    /**
     * Sends a broadcast with this action so other screens listening for it can reload after a
     * submit.
     */
    public void sendRefreshBroadcast() {
        sendBroadcast(new Intent("hf.iOffice.hrtrquestion.Refresh"));
    }
}
