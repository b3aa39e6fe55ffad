/*
 * Runs one online exam screen: it reads an exam id and mode from the launching intent, asks the
 * GetExamInfo web service for the exam, and then acts on the mode and the returned status. It may
 * show a notes popup, load the questions through GetExamThemeResult, or show scores read-only.
 * Questions are shown one per page in the pager through ExamPagerAdapter, and a countdown timer
 * shows the time left and submits the answers by itself when it runs out. Shared fields tie the
 * steps together: paper holds the exam info, theme holds the question set, pagerAdapter supplies
 * the answers, and canSubmit controls the hand-in menu item. onCreate must read extras and find
 * views before loadExamInfo, and loadExamTheme must succeed before the countdown or a submit can
 * use theme and pagerAdapter.
 */
package hf.iOffice.module.exam.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import exam.ExamPagerAdapter;

import app.soap.callback.SoapCallback;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import exam.model.ExamDetail;
import exam.model.ExamPaper;
import exam.model.ExamQuestion;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.JsonHelper;
import hf.iOffice.module.exam.model.ExamAnswer;
import hf.iOffice.module.exam.model.ExamType;
import hf.iOffice.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import portal.model.ApiResult;

/**
 *在线考试
 */

public class ExamInfoActivity extends BaseActivity {
    /**
     * Read from the "exDaID" extra, or -1 when it is absent; sent as the exam key to all three web
     * service calls.
     */
    public int examId;
    /**
     * Decides whether the screen runs a live exam (ExamTypeTakePart) or shows results
     * (ExamTypeResult); it is also passed to the pager adapter and sent to GetExamInfo as its
     * mValue.
     */
    public ExamType examType;

    public LinearLayout resultLayout;// 显示成绩
    public TextView scoreView;
    public TextView levelView;
    public TextView allTimeView;

    public IndexViewPager pager;
    public ExamPagerAdapter pagerAdapter;


    public ProgressBar loadingBar;

    public TextView lastButton;
    public TextView nextButton;

    public TextView timeView; // 考试剩余时间控件

    /**
     * Filled by loadExamInfo; gives the title, total score, time limit, notes and the status
     * result that decide what the screen does next.
     */
    public ExamDetail paper; // 考试详情

    public PopupWindow notePopup;

    /**
     * Filled by loadExamTheme; gives the questions to answer plus the remaining and remind times
     * used by startCountdown.
     */
    public ExamPaper theme;

    /**
     * Read by onPrepareOptionsMenu; each change is followed by invalidateOptionsMenu so the
     * hand-in item shows or hides at once.
     */
    public boolean canSubmit = false;// 在线考试且未交卷，可以交卷

    // 考试剩余秒数
    public int elapsedSeconds = 0;

    /**
     * Kept only so onDestroy can cancel it; elapsedSeconds above actually holds the seconds left,
     * written on each tick.
     */
    private CountDownTimer countdownTimer;


    public final void readIntentExtras() {
        examId = getIntent().getIntExtra("exDaID", -1);
        // The int extra is used as an index into ExamType.values(), so 0 (the first constant) is
        // taken when the extra is missing.
        examType = ExamType.values()[getIntent().getIntExtra("examType", 0)];
    }

    /**
     * Both buttons get the same listener type, which branches on the clicked view's id.
     */
    public final void bindNavButtons() {
        lastButton.setOnClickListener(new PageNavListener());
        nextButton.setOnClickListener(new PageNavListener());
    }

    /**
     * Sends examId and the mode value; the spinner is shown in onStart and hidden in every other
     * callback, so it never stays on after a timeout or error.
     */
    public final void loadExamInfo() {
        String[] keys = new String[]{"ExDaID", "mode"};
        String[] values = new String[]{"" + examId, "" + examType.mValue};

        Utility.callWebService(this, keys, values, "GetExamInfo", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject response) {
                loadingBar.setVisibility(View.GONE);
                // With no GetExamInfoResult property nothing is parsed and the screen stays empty
                // apart from the hidden spinner.
                if (response.hasProperty("GetExamInfoResult")) {
                    SoapObject result = (SoapObject) response.getProperty("GetExamInfoResult");
                    paper = ExamDetail.fromSoap(result);
                    if(getSupportActionBar() != null)
                        getSupportActionBar().setTitle(paper.getTitle());
                    // In take-part mode, status 1 opens the start notes popup, status 2 loads the
                    // questions again with isLoadFirst false, and zero or below shows the server
                    // message.
                    if (examType == ExamType.ExamTypeTakePart) {
                        ApiResult examResult = paper.getResult();
                        if (examResult.getStatus() > 0) {
                            if (examResult.getStatus() == 1)
                                showNotePopup();
                            else if (examResult.getStatus() == 2) {
                                loadExamTheme(false);
                            }
                        } else {
                            // Statuses -2 and 0 tell the exam list to refresh; after OK they show
                            // the questions with submit off, -1 closes the screen, and any other
                            // negative status only closes the dialog.
                            if (examResult.getStatus() == -2 || examResult.getStatus() == 0) { // 重新加载考试列表
                                Intent refreshIntent = new Intent("hf.iOffice.exam.join.refresh");
                                sendBroadcast(refreshIntent);
                            }
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ExamInfoActivity.this);
                            dialogBuilder.setTitle(R.string.prompt);
                            dialogBuilder.setMessage(examResult.getMessage());
                            dialogBuilder.setNegativeButton(R.string.deanWarRound_alertDialog_ok, (dialog, which) -> {
                                dialog.dismiss();
                                if (examResult.getStatus() == -2 || examResult.getStatus() == 0) {
                                    bindPages(paper.getThemes());
                                    canSubmit = false;
                                    invalidateOptionsMenu();
                                } else if (examResult.getStatus() == -1) {
                                    finish();
                                }
                            });
                            dialogBuilder.create().show();
                        }
                    } else if (examType == ExamType.ExamTypeResult) {
                        resultLayout.setVisibility(View.VISIBLE);
                        // Html.fromHtml is used so the total, user score and correct rate are
                        // drawn in the highlight colour inside one line.
                        scoreView.setText(Html.fromHtml("总分:&nbsp;<font color=#30B4E6>" + paper.getScore() + "</font>" + "&nbsp;&nbsp;&nbsp;得分:&nbsp;<font color=#30B4E6>" + paper.getUserScore() + "</font>" + "&nbsp;&nbsp;&nbsp;正确率:&nbsp;<font color=#30B4E6>" + paper.getRightPercent() + "</font>%"));
                        levelView.setText("考试水平: " + paper.getLevel());
                        // The end date is split on spaces and only the second part is shown, so
                        // for a value like "a b" only "b" follows the separator.
                        allTimeView.setText("考试用时: " + paper.getWhenUseMinute() + "     " + paper.getStartDate() + " 至 " + paper.getEndDate().split(" ")[1]);
                        bindPages(paper.getThemes());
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

    /**
     * Called with true from the start button and with false when resuming (status 2); a parsed
     * result starts the countdown, binds the pages and turns submit on.
     */
    public final void loadExamTheme(boolean isLoadFirst) {
        String[] keys = new String[]{"sExDaID", "isFristStart"};
        String[] values = new String[]{"" + examId, isLoadFirst ? "true" : "false"};

        Utility.callWebService(this, keys, values, "GetExamThemeResult", new SoapCallback() {
            @Override
            public void onTimeout() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(SoapObject response) {
                loadingBar.setVisibility(View.GONE);
                if (response.hasProperty("GetExamThemeResultResult")) {
                    SoapObject result = (SoapObject) response.getProperty("GetExamThemeResultResult");
                    theme = ExamPaper.fromSoap(result);
                    startCountdown();

                    bindPages(theme.getThemes());
                    canSubmit = true;
                    invalidateOptionsMenu();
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

    /**
     * Inflates one page view per question, so an empty list gives an adapter with no pages; the
     * old adapter is replaced, and later answer collection reads only from the new one.
     */
    public final void bindPages(List<ExamQuestion> questions) {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            pages.add(getLayoutInflater().inflate(R.layout.pager_adapter_exam_item, null));
        }
        pagerAdapter = null;
        pagerAdapter = new ExamPagerAdapter(this, pages, questions, examType);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Builds the full-screen start popup from paper; a negative paper time is shown as "no time
     * limit", and its two buttons either close the screen or start the exam.
     */
    public final void showNotePopup() {
        LayoutInflater inflate = LayoutInflater.from(this);
        View popView = inflate.inflate(R.layout.popwindow_exam_note, null);
        ((TextView) popView.findViewById(R.id.pop_exam_title)).setText(paper.getTitle());
        ((TextView) popView.findViewById(R.id.pop_exam_paperTime)).setText(paper.getPaperTime() >= 0 ? "你将有" + paper.getPaperTime() + "分钟作答" : "作答不限时");
        ((TextView) popView.findViewById(R.id.pop_exam_score)).setText("总分:" + paper.getScore());
        ((TextView) popView.findViewById(R.id.pop_exam_note)).setText(paper.getNote());
        ((Button) popView.findViewById(R.id.pop_exam_cancel)).setOnClickListener(v -> onCancelClicked(v));
        ((Button) popView.findViewById(R.id.pop_exam_start)).setOnClickListener(v -> onStartClicked(v));
        notePopup = null;
        // Focusable, with outside touches ignored, so the popup keeps input until one of its
        // buttons is pressed.
        notePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        notePopup.setTouchable(true);
        notePopup.setOutsideTouchable(false);
        notePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        notePopup.getContentView().setFocusableInTouchMode(true);
        notePopup.getContentView().setFocusable(true);
        notePopup.setAnimationStyle(R.style.popup_anim_style);
        // Centred over the activity's content root, which must already be laid out by
        // setContentView.
        notePopup.showAtLocation((View) findViewById(R.id.exam_info_content), Gravity.CENTER, 0, 0);
    }


    /**
     * spaceTime is the number of seconds left, since the timer runs for 1000 times that many ms;
     * zero or less means no time limit. With remindTime 5 the threshold is 300 s, so a spaceTime
     * of 240 shows a toast at once with "04:00".
     */
    public final void startCountdown() {
        if (theme.getSpaceTime() <= 0) { // 考试不限时
            timeView.setText("不限时作答");
        } else {
            if ((int) theme.getSpaceTime() <= theme.getRemindTime() * 60)   // 考试剩余时间提示
                ToastHelper.showToast(ExamInfoActivity.this, "离考试结束还有" + formatDuration((int) theme.getSpaceTime()));

            CountDownTimer timer = new CountDownTimer(1000L * (long) theme.getSpaceTime(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stores the whole seconds left, e.g. 299500 ms gives 299; the reminder toast
                    // fires only on a tick whose value equals remindTime*60 exactly.
                    elapsedSeconds = (int) millisUntilFinished / 1000;
                    timeView.setText(formatDuration(elapsedSeconds));
                    if (elapsedSeconds == theme.getRemindTime() * 60) {   // 考试剩余时间提示
                        ToastHelper.showToast(ExamInfoActivity.this, "离考试结束还有" + theme.getRemindTime() + "分钟");
                    }
                }

                @Override
                public void onFinish() {
                    timeView.setText("00:00");
                    // When time runs out the answers are handed in with no confirmation.
                    submitAnswers(); // 收卷
                }
            };
            timer.start();
            countdownTimer = timer;
        }

    }

    /**
     * 设置获取考生答案后的页面
     */
    public final void showAnswerReview() {
        // Marks each question of theme's list as answered in place, then rebinds it so the pages
        // show in review form with hand-in hidden.
        List<ExamQuestion> answers = theme.getThemes();
        for (int i = 0; i < answers.size(); i++) {
            answers.get(i).setAnswered(true);
        }
        bindPages(answers);
        canSubmit = false;
        invalidateOptionsMenu();
    }


    /**
     * 提交考生答卷
     */
    public final void submitAnswers() {
        String[] keys = new String[]{"ExDaID", "jsonContent"};
        // Answers come from the current pagerAdapter and are sent as JSON next to the exam id.
        String[] values = new String[]{examId + "", JsonHelper.toJson3(pagerAdapter.collectAnswers())};

        // Not cancelable, so the user waits; it is dismissed on timeout, response and error.
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, "考试结束,将自动提交答卷...", true, false);
        Utility.callWebService(this, keys, values, "SubmitExamAnswer", new SoapCallback() {
            @Override
            public void onTimeout() {
                progressDialog.dismiss();
                showToastMessage("交卷失败");
            }

            @Override
            public void onResponse(SoapObject response) {
                progressDialog.dismiss();
                if (response.hasProperty("SubmitExamAnswerResult")) {
                    SoapObject content = (SoapObject) response.getProperty("SubmitExamAnswerResult");
                    ApiResult result = new ApiResult(content);
                    // Status 1 means the hand-in was accepted: the list is refreshed and the page
                    // turns to review. Otherwise the server message is shown and canSubmit stays
                    // true, so the user can try again.
                    if (result.getStatus() == 1) {
                        showToastMessage("交卷成功");
                        //发送广播，通知刷新考试列表
                        Intent intent = new Intent("hf.iOffice.exam.join.refresh");
                        sendBroadcast(intent);
                        showAnswerReview();
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ExamInfoActivity.this);
                        dialogBuilder.setTitle(R.string.prompt);
                        dialogBuilder.setMessage(result.getMessage());
                        dialogBuilder.setNegativeButton(getString(R.string.deanWarRound_alertDialog_ok), null);
                        dialogBuilder.create().show();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(SOAP_STATE state) {
                progressDialog.dismiss();
                showToastMessage("交卷失败");
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the answer sheet: result 0 with an "index" extra jumps to that
        // question without animation, and result 1 closes the exam.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 0: // 跳转至index
                        if (data == null) return;
                        int i = data.getIntExtra("index", -1);
                        if (i != -1) {
                            pager.setCurrentItem(i, false);
                        }
                        break;
                    case 1: // finish
                        finish();
                        break;
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before findViews, and the extras read before
        // loadExamInfo uses examId and examType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);
        readIntentExtras();
        findViews();
        bindNavButtons();
        loadExamInfo();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from submitting after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu_about resource and its action_licenseInfos item, renamed to the hand-in
        // title and hidden until onPrepareOptionsMenu sees canSubmit.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        MenuItem save_item = menu.findItem(R.id.action_licenseInfos);
        save_item.setTitle("交卷");
        save_item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_licenseInfos) {
            // Opens the answer sheet with the current answers and minutes = paperTime -
            // secondsLeft/60; e.g. 60 and 1250 give 60 - 20 = 40. Its result comes back through
            // onActivityResult.
            ArrayList<ExamAnswer> answers = pagerAdapter.collectAnswers();
            Intent intent = new Intent(this, ExamAnswerSheetActivity.class);
            intent.putExtra("exDaID", examId);
            intent.putExtra("Answers", answers);
            intent.putExtra("minutes", paper.getPaperTime() - (elapsedSeconds / 60));
            startActivityForResult(intent, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item_save = menu.findItem(R.id.action_licenseInfos);
        // Visibility follows canSubmit on every menu rebuild.
        if (canSubmit)
            item_save.setVisible(true);
        else
            item_save.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    public final void findViews() {
        resultLayout = (LinearLayout) findViewById(R.id.exam_Result_ll);
        scoreView = (TextView) findViewById(R.id.exam_score);
        levelView = (TextView) findViewById(R.id.exam_level);
        allTimeView = (TextView) findViewById(R.id.exam_allTime);

        pager = (IndexViewPager) findViewById(R.id.exam_viewpager);
        loadingBar = (ProgressBar) findViewById(R.id.check_loading);

        lastButton = (TextView) findViewById(R.id.exam_last);
        nextButton = (TextView) findViewById(R.id.exam_next);

        timeView = (TextView) findViewById(R.id.exam_time);
    }

    public class PageNavListener implements View.OnClickListener {
        public PageNavListener() {}

        @Override
        public void onClick(View view) {
            // On the first page "previous" only shows a message; "next" does nothing until an
            // adapter exists, then stops at the last page.
            int index = pager.getCurrentItem();
            int viewId = view.getId();
            if (viewId == R.id.exam_last) {
                if (index == 0) {
                    showMessage("已至第一题");
                } else {
                    pager.setCurrentItem(index - 1, true);
                }
            } else if (viewId == R.id.exam_next) {
                if (pagerAdapter == null) return;
                if (index == pagerAdapter.getCount() - 1) {
                    showMessage("已至最后一题");
                } else {
                    pager.setCurrentItem(index + 1, true);
                }
            }
        }
    }

    /**
     * Returns "00:00" for zero or less. Under an hour it gives mm:ss, e.g. 125 gives "02:05".
     * Otherwise it gives hh:mm:ss, e.g. 3725 gives hour 1, minute 62-60=2 and second
     * 3725-3600-120=5, so "01:02:05". Hours above 99 are capped at "99:59:59".
     */
    public static String formatDuration(int duration) {
        String result;
        if (duration <= 0)
            return "00:00";
        if (duration / 60 < 60) {
            int minute = duration / 60;
            int second = duration % 60;
            result = padTwoDigits(minute) + ":" + padTwoDigits(second);
        } else {
            int hour = duration / 3600;
            if (hour > 99)
                return "99:59:59";
            int minute = duration / 60 - hour * 60;
            int second = duration - hour * 3600 - minute * 60;
            result = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
        return result;
    }

    /**
     * Only 0 to 9 get a leading zero; negatives and values of 10 or more are returned as they are.
     */
    public static String padTwoDigits(int digit) {
        if (digit >= 0 && digit < 10)
            return "0" + digit;
        return digit + "";
    }

    /**
     * The popup's cancel button leaves the exam without loading the questions.
     */
    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Closes the popup first, then asks for the questions with the first-start flag true.
     */
    private void onStartClicked(View view) {
        notePopup.dismiss();
        loadExamTheme(true);
    }
}
