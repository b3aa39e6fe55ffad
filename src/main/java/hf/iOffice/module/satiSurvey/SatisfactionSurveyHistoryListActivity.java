/*
 * Lists the questionnaires the user has answered. onCreate binds the views, creates the adapter
 * over surveys, and requests GetEmpQuestAnsList with no parameters. Each returned entry becomes a
 * QuestionBrief, entries of type 0 are dropped, and the adapter is refreshed. Tapping an entry
 * opens the answer-record list with its QuestID and Note.
 */
package hf.iOffice.module.satiSurvey;

import android.content.Intent;
import android.os.Bundle;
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
 * 问卷调查->个人答题记录
 */
public class SatisfactionSurveyHistoryListActivity extends SoapBaseActivity {

    public ArrayList<QuestionBrief> surveys = null;
    public ListView surveyListView = null;
    public QuestListAdapter surveyAdapter = null;
    public ImageView noDataImage;

    public final void loadSurveyHistory() {
        String method = "GetEmpQuestAnsList";
        requestSoap(new String[]{}, new String[]{},
                method);
    }

    public final void initAdapter() {
        // Relies on initViews having set surveyListView, and onCreate calls them in that order.
        surveys = new ArrayList<QuestionBrief>();
        surveyAdapter = new QuestListAdapter(this, surveys);
        surveyListView.setAdapter(surveyAdapter);
    }

    public final void initViews() {
        surveyListView = (ListView) findViewById(R.id.questionnaire_new_list);
        surveyListView.setOnItemClickListener(new HistoryItemClickListener());
        noDataImage = findViewById(R.id.noDataTips);
    }

    public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // The id and note of the tapped brief become extras for the record list.
            int QuestID = surveys.get(pos).getId();
            String Note = surveys.get(pos).getNote();
            Intent intent = new Intent(SatisfactionSurveyHistoryListActivity.this, SatisfactionSurveyHistoryDetailListActivity.class);
            intent.putExtra("QuestID", QuestID);
            intent.putExtra("Note", Note);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_newstyle_list);
        getSupportActionBar().setTitle(getResources().getString(R.string.history_note));
        initViews();
        initAdapter();
        loadSurveyHistory();
    }


    public final void showNoData() {
        noDataImage.setVisibility(View.VISIBLE);
        surveyListView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess2(String method, SoapObject json, int code) {
        if ("GetEmpQuestAnsList".equals(method)) {
            // An empty-string result means nothing has been answered, and only then is the no-data
            // image shown.
            if (json.getProperty("GetEmpQuestAnsListResult").equals("")) {
                showNoData();
            } else {
                SoapObject data = (SoapObject) json.getProperty(method + "Result");

                int len = data.getPropertyCount();
                for (int index = 0; index < len; ++index) {
                    SoapObject questionObj = (SoapObject) data.getProperty(index);
                    surveys.add(QuestionBrief.fromSoap(questionObj));
                }
                // Type-0 entries are gathered first and removed afterwards, so the list is not
                // changed while it is looped over. For example, types [1,0,2] leave the entries of
                // types 1 and 2.
                ArrayList<QuestionBrief> valItems = new ArrayList<QuestionBrief>();
                for (int i = 0; i < surveys.size(); i++) {
                    if (surveys.get(i).getType() == 0)
                        valItems.add(surveys.get(i));
                }
                surveys.removeAll(valItems);
            }
        }

        // Runs for every method name, not just GetEmpQuestAnsList.
        surveyAdapter.notifyDataSetChanged();
    }
}
