/*
 * Shows one work item as five tabs (plan, do, check, action, attachments). The activity reads the
 * serialized CpWorkInfo from its launching intent before building the tabs, and keeps it in the
 * public field and its getter. The title list and the fragment list are filled in the same order,
 * so each title sits at the same index as its fragment.
 */
package hf.iOffice.module.scheduleWork.activity;

import android.os.Bundle;

import com.valdavo.m2.common.base.PagerSlidingTabsBaseActivity;

import hf.iOffice.module.scheduleWork.model.CpWorkInfo;

import fragment.ActionInfoFragment;
import fragment.AttachmentFragment;
import fragment.CheckInfoFragment;
import fragment.DoInfoFragment;
import fragment.PlanInfoFragment;

import java.util.ArrayList;

public class WorkAssignTabHostActivity extends PagerSlidingTabsBaseActivity {

    /**
     * Null until onCreate reads the intent extra, and stays null if the launcher put no
     * "serializableWorkInfo" extra.
     */
    public CpWorkInfo workInfo;

    public CpWorkInfo getWorkInfo() {
        return workInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra key must match the one the launcher used when it put the CpWorkInfo into the
        // intent.
        workInfo = (CpWorkInfo) getIntent().getSerializableExtra("serializableWorkInfo");

        ArrayList<String> titles = new ArrayList<>();

        titles.add("计划");
        titles.add("执行");
        titles.add("检查");
        titles.add("处理");
        titles.add("附件");

        // Replaces the inherited fragment list, so any fragments the base class held before are
        // dropped.
        fragments = new ArrayList<>();

        fragments.add(new PlanInfoFragment());
        fragments.add(new DoInfoFragment());
        fragments.add(new CheckInfoFragment());
        fragments.add(new ActionInfoFragment());
        fragments.add(new AttachmentFragment());

        setupTabsWithTitleList(fragments, titles);

    }
}
