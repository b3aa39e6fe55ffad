/*
 * Shows completed questionnaires: sets the shared list layout, titles the bar, and places a
 * QuestListFragment created with argument 1 into the main container. The in-progress screen passes
 * 0.
 */
package hf.iOffice.module.questionnaire.view;

import android.os.Bundle;

import com.hf.iOffice.R;

import hf.iOffice.module.base.BaseActivity;

import questfragment.QuestListFragment;

/**
 * 已完成
 */
public class HrtrQuestionnaireHadFinishListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrtr_questionnaire_list);
        getSupportActionBar().setTitle("已完成");
        QuestListFragment fragment = QuestListFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.hrtrquest_main_layout,fragment).
                commit();
    }
}
