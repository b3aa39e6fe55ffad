/*
 * Shows an exam answer sheet with a grid of the caller's answers, a count of how many are
 * answered, and buttons to save or finally submit them. onCreate reads the exam id and answer list
 * from the launching intent. initViews then finds the views and fills the summary, and
 * bindListeners wires the buttons and grid, so these calls must run in that order. Save and submit
 * send the same answer list to a SOAP web service and differ only in the method name and the
 * handling of success.
 */
package hf.iOffice.module.exam.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import exam.ExamAnswerAdapter;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import app.soap.callback.SoapCallback;
import hf.iOffice.helper.JsonHelper;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.exam.model.ExamAnswer;
import portal.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ExamAnswerSheetActivity extends BaseActivity {

    public static final int RESULT_CANCELED = 0;
    /**
     * Sent together with an "index" extra when a grid cell is tapped; its value equals
     * RESULT_CANCELED.
     */
    public static final int RESULT_BACK = 0;
    public static final int RESULT_SUBMITTED = 1;

    public GridView answerGrid;
    public Button saveButton;
    public Button submitButton;
    public List<ExamAnswer> answers;
    public int examId;
    public ProgressBar loadingBar;

    private void onAnswerItemClick(AdapterView parent, View view, int position, long id) {
        // Reuses the launching intent as the result, so the caller gets back its own extras plus
        // "index", the zero-based position tapped; for the third cell that is 2.
        Intent data = getIntent();
        data.putExtra("index", position);
        setResult(RESULT_BACK, data);
        finish();
    }

    public class AnswerSheetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on view id, so one listener class serves both buttons even though
            // bindListeners creates a separate instance for each.
            switch (v.getId()) {
                case R.id.exam_answer_sheet_save:
                    saveAnswers();
                    break;
                case R.id.exam_answer_sheet_submit:
                    // ask for confirmation before the final submission
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ExamAnswerSheetActivity.this);
                    dialog.setTitle(R.string.prompt);
                    dialog.setMessage("试卷提交后,不能再答题,真的要提交试卷吗");
                    dialog.setNegativeButton(getString(R.string.exam_again_look), (di, which) -> di.dismiss());
                    dialog.setPositiveButton("确认交卷", (di, which) -> {
                        di.dismiss();
                        submitAnswers();
                    });
                    dialog.create().show();
                    break;
            }
        }
    }

    public final void saveAnswers() {
        // The exam id is sent as a decimal string and the answers as JSON under ExDaID and
        // jsonContent; onStart shows the progress bar and each ending callback hides it.
        Utility.callWebService(this, new String[]{"ExDaID", "jsonContent"}, new String[]{examId + "", JsonHelper.toJson3(answers)}, "SaveExamAnswer", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingBar.setVisibility(View.GONE);
                showToastMessage("保存失败");
            }

            @Override
            public void onResponse(SoapObject object) {
                loadingBar.setVisibility(View.GONE);
                // A status of 1 counts as success; if the result property is missing, no message
                // is shown.
                if (object.hasProperty("SaveExamAnswerResult")) {
                    SoapObject ret = (SoapObject) object.getProperty("SaveExamAnswerResult");
                    ApiResult item = new ApiResult(ret);
                    if (item.getStatus() == 1) {
                        showToastMessage("保存成功");
                    } else {
                        showToastMessage("保存失败");
                    }
                }
            }

            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SOAP_STATE state) {
                loadingBar.setVisibility(View.GONE);
                showToastMessage("保存失败");
            }
        });
    }

    public final void submitAnswers() {
        // Same request as saveAnswers but to SubmitExamAnswer; timeouts and errors only hide the
        // progress bar, without telling the user.
        Utility.callWebService(this, new String[]{"ExDaID", "jsonContent"}, new String[]{examId + "", JsonHelper.toJson3(answers)}, "SubmitExamAnswer", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject object) {
                loadingBar.setVisibility(View.GONE);
                if (object.hasProperty("SubmitExamAnswerResult")) {
                    SoapObject ret = (SoapObject) object.getProperty("SubmitExamAnswerResult");
                    ApiResult item = new ApiResult(ret);
                    if (item.getStatus() == 1) {
                        // Other screens are told to refresh through this broadcast before the
                        // sheet closes with RESULT_SUBMITTED and no data.
                        sendBroadcast(new Intent("hf.iOffice.exam.join.refresh"));
                        setResult(RESULT_SUBMITTED);
                        finish();
                    } else {
                        showToastMessage("试卷提交失败，请重试");
                    }
                }
            }

            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(SOAP_STATE state) {
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    public final void initViews() {
        saveButton = findViewById(R.id.exam_answer_sheet_save);
        submitButton = findViewById(R.id.exam_answer_sheet_submit);
        answerGrid = findViewById(R.id.exam_answer_sheet_GridView);
        loadingBar = findViewById(R.id.check_loading);
        int answered = 0;
        // An answer counts as given when its text is not the empty string; with 10 answers of
        // which 3 are empty, the summary shows 10 total and 7 answered.
        for (int i = 0; i < answers.size(); ++i) {
            if (!answers.get(i).getAnswer().equals(""))
                ++answered;
        }
        TextView info = findViewById(R.id.exam_qingKuang);
        // The minutes come from the "minutes" extra and default to 1 when it is absent.
        info.setText(Html.fromHtml("共<font color=#30B4E6>" + answers.size() + "</font>题，已答<font color=#30B4E6>" + answered + "</font>题，用时<font color=#30B4E6>" + getIntent().getIntExtra("minutes", 1) + "</font>分钟"));
    }

    public final void bindListeners() {
        saveButton.setOnClickListener(new AnswerSheetClickListener());
        submitButton.setOnClickListener(new AnswerSheetClickListener());
        // The adapter shares this list object, so the grid shows the same answers that save and
        // submit send.
        answerGrid.setAdapter(new ExamAnswerAdapter(this, answers));
        answerGrid.setOnItemClickListener((parent, view, position, id) -> onAnswerItemClick(parent, view, position, id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_answer_sheet);
        getSupportActionBar().setTitle("答题卡");
        // A missing exam id becomes -1 and is still sent as "-1".
        examId = getIntent().getIntExtra("exDaID", -1);
        // The "Answers" extra must be present, because initViews reads its size right away.
        answers = (ArrayList<ExamAnswer>) getIntent().getSerializableExtra("Answers");
        initViews();
        bindListeners();
    }
}
