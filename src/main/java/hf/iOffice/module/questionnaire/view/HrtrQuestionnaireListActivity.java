/*
 * Shows in-progress questionnaires by placing a QuestListFragment created with argument 0 into the
 * shared list layout. The completed screen uses argument 1.
 */
package hf.iOffice.module.questionnaire.view;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.hf.iOffice.R;

import hf.iOffice.module.base.BaseActivity;

import questfragment.QuestListFragment;

/**
 * 进行中问卷列表
 */
public class HrtrQuestionnaireListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrtr_questionnaire_list);
        ActionBar ab = getSupportActionBar();
        // The action bar can be null when the theme has none, and the guard skips the title in
        // that case.
        if (ab != null) {
            ab.setTitle("进行中");
        }
        QuestListFragment fragment = QuestListFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.hrtrquest_main_layout,fragment).
                commit();
    }
}
