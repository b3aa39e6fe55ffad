/*
 * Lists the questionnaires open to the user for answering. onCreate binds the views, creates the
 * adapter over surveys, and requests GetEmpQuestList. The response is parsed into QuestionBrief
 * entries, and those of type 0 are removed. Tapping an entry opens the detail screen in answer
 * mode, and the history menu item opens the answer-record list.
 */
package hf.iOffice.module.satiSurvey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hf.iOffice.R;

import hf.iOffice.module.base.SoapBaseActivity;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.quest.list.QuestListAdapter;

import app.survey.QuestionBrief;

/**
 * 问卷调查列表页
 */
public class SatisfactionSurveyListActivity extends SoapBaseActivity {

    public ArrayList<QuestionBrief> surveys = null;
    public ListView surveyListView = null;
    public QuestListAdapter surveyAdapter = null;
    public ImageView noDataImage;

    public final void loadSurveys() {
        String method = "GetEmpQuestList";
        requestSoap(new String[]{}, new String[]{},
                method);
    }

    /**
     * Relies on initViews having set surveyListView first.
     */
    public final void initAdapter() {
        surveys = new ArrayList<QuestionBrief>();
        surveyAdapter = new QuestListAdapter(this, surveys);
        surveyListView.setAdapter(surveyAdapter);
    }

    public final void initViews() {
        surveyListView = (ListView) findViewById(R.id.questionnaire_new_list);
        surveyListView.setOnItemClickListener(new SurveyItemClickListener());
        noDataImage = findViewById(R.id.noDataTips);

    }

    public class SurveyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            int QuestID = surveys.get(pos).getId();
            Intent intent = new Intent(SatisfactionSurveyListActivity.this, SatisfactionSurveyDetailActivity.class);
            intent.putExtra("QuestID", QuestID);
            // false selects answer mode; the record list opens the same detail screen with true.
            intent.putExtra("tag", false);
            // The anonymous flag, title and note of the tapped entry travel with the intent.
            intent.putExtra("AnonymousAccess", surveys.get(pos).isAnonymousAccess());
            intent.putExtra("Title", surveys.get(pos).getTitle());
            intent.putExtra("Note", surveys.get(pos).getNote());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_newstyle_list);
        getSupportActionBar().setTitle(getResources().getString(R.string.satisfaction_survey));
        initViews();
        initAdapter();
        loadSurveys();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_questionnaire, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so every selection is treated as handled here.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == R.id.action_history) {
            // No QuestID extra is added, so the record list reads 0 for it.
            Intent historyIntent = new Intent(SatisfactionSurveyListActivity.this, SatisfactionSurveyHistoryDetailListActivity.class);
            startActivity(historyIntent);
        }
        return true;
    }

    public final void showNoData() {
        noDataImage.setVisibility(View.VISIBLE);
        surveyListView.setVisibility(View.GONE);
    }


    @Override
    public void onSuccess2(String method, SoapObject json, int code) {
        if ("GetEmpQuestList".equals(method)) {
            // A missing result and an empty-string result both lead to the no-data image.
            if (json.hasProperty("GetEmpQuestListResult") && !json.getProperty("GetEmpQuestListResult").equals("")) {
                SoapObject data = (SoapObject) json.getProperty(method + "Result");
                int len = data.getPropertyCount();
                for (int index = 0; index < len; ++index) {
                    SoapObject questionObj = (SoapObject) data.getProperty(index);
                    surveys.add(QuestionBrief.fromSoap(questionObj));
                }
                // Same filtering as the history list: entries of type 0 are collected and then
                // removed together.
                ArrayList<QuestionBrief> valItems = new ArrayList<QuestionBrief>();
                for (int i = 0; i < surveys.size(); i++)
                {
                    if (surveys.get(i).getType() == 0)
                        valItems.add(surveys.get(i));
                }
                surveys.removeAll(valItems);
            } else {
                showNoData();
            }
        }
        // Runs for every method name, after parsing or after the no-data view.
        surveyAdapter.notifyDataSetChanged();
    }
}
