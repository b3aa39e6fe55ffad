/*
 * Runs a screen where the user picks employee labels for one message, on a read page and, in
 * approve mode, a second approve page. onCreate reads the intent extras, builds the fragments and
 * the pager, then wires the listeners, and each step needs fields set by the one before. The radio
 * tabs and the pager keep each other in sync. A shared selection callback rejects any employee
 * already chosen on the other page. Leaving through the back image or the back key sets RESULT_OK
 * with the summed label count.
 */
package hf.iOffice.module.message.v2.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;

import app.response.MsgLabelFragment;

import hf.iOffice.module.message.v2.model.MsgLabel;
import hf.iOffice.module.message.v2.widget.SegmentedGroup;
import hf.iOffice.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class MessageLabelActivity extends BaseActivity {
    /**
     * Fragments in page order: index 0 is the read page, and index 1 exists only in approve mode.
     * The adapter, the tab mapping and the validate callback all depend on these indexes.
     */
    public List<MsgLabelFragment> labelFragments = new ArrayList<>();

    /**
     * These defaults match those in readIntentExtras, which overwrites them before initViews runs.
     */
    public int msgId = 0;
    public int canAddEmpNum = -1;
    public boolean approveMode;
    public boolean canAddApproveEmp;


    public ImageView backButton;
    public SegmentedGroup segmentedGroup;
    public IndexViewPager viewPager;

    /**
     * The extra keys must match the ones readIntentExtras reads back, or the screen falls back to
     * its defaults.
     */
    public static Intent createIntent(
            Context context,
            int msgId,
            int canAddEmpNum,
            boolean approveMode,
            boolean canAddApproveEmp) {
        Intent i = new Intent(context, MessageLabelActivity.class);
        i.putExtra("iMsgID", msgId);
        i.putExtra("canAddEmpNum", canAddEmpNum);
        i.putExtra("isApproveMode", approveMode);
        i.putExtra("isCanAddApproveEmp", canAddApproveEmp);

        return i;
    }

    /**
     * Must run after readIntentExtras, because which pages exist and how they are created depend
     * on msgId, canAddEmpNum and approveMode.
     */
    public final void initViews() {
        // top bar
        backButton = findViewById(R.id.msg_label_back);
        //传阅
        labelFragments.add(MsgLabelFragment.newRead(
                msgId,
                canAddEmpNum,
                new LabelSelectionListener()));

        // 有标题 和 审批按钮
        segmentedGroup = findViewById(R.id.msg_label_SegmentedGroup);


        // In approve mode, child 0 is checked so the tabs match page 0, and the approve page is
        // appended with 0 when approvers may be added and -1 otherwise. Without approve mode, only
        // the title is shown and the pager has a single page.
        if (approveMode) {
            RadioButton rbtnApprove = (RadioButton) segmentedGroup.getChildAt(0);
            rbtnApprove.setChecked(true);
            segmentedGroup.setVisibility(View.VISIBLE);

            // fragment : 审批
            labelFragments.add(MsgLabelFragment.newApprove(
                    msgId,
                    canAddApproveEmp ? 0 : -1,
                    new LabelSelectionListener()));
        } else {//仅传阅
            //仅传阅 , 直接显示标题
            findViewById(R.id.msg_label_title).setVisibility(View.VISIBLE);
        }

        // page
        FragmentPagerAdapter labelFragmentPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            // The adapter reads labelFragments on each call, so it serves the one or two pages
            // built above.
            @Override
            public Fragment getItem(int i) {
                return labelFragments.get(i);
            }

            @Override
            public int getCount() {
                return labelFragments.size();
            }
        };

        viewPager = (IndexViewPager) findViewById(R.id.id_viewpager);
        viewPager.setAdapter(labelFragmentPagerAdapter);

        // The limit equals the page count, so the other page is kept in memory while off screen.
        viewPager.setOffscreenPageLimit(labelFragments.size());
    }

    /**
     * If an extra is missing, the values fall back to msgId 0, canAddEmpNum -1 and both flags
     * false.
     */
    public final void readIntentExtras() {
        msgId = getIntent().getIntExtra("iMsgID", 0);
        canAddEmpNum = getIntent().getIntExtra("canAddEmpNum", -1);
        approveMode = getIntent().getBooleanExtra("isApproveMode", false);
        canAddApproveEmp = getIntent().getBooleanExtra("isCanAddApproveEmp", false);
    }

    /**
     * top bar 返回
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.msg_label_back) {
                putEmpCountAndSetResult();
                finish();
            }

        }
    }

    /**
     * Reuses the launching intent as the result, so the caller gets its own extras back plus
     * empCountSum. It must run before finish for the result to be delivered.
     */
    public final void putEmpCountAndSetResult() {
        int sumEmpCount = sumEmpCount();
        Intent result = getIntent();
        result.putExtra("empCountSum", sumEmpCount);
        this.setResult(RESULT_OK, result);
    }

    /**
     * Adds each page's label count, for example 3 on the read page plus 2 on the approve page
     * gives 5.
     */
    public final int sumEmpCount() {
        int sum = 0;
        for (int j = 0, count = labelFragments.size(); j < count; j++) {
            sum += labelFragments.get(j).getLabelCount();
        }
        return sum;
    }

    public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the tab button id to a pager page and scrolls to it with animation.
            switch (checkedId) {
                case R.id.msg_label_re:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.msg_label_approve:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    }

    /**
     * tab index 修改
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page position is used as the child index in the segmented group. Checking that
            // button fires TabCheckedListener, which selects the page that is already showing.
            RadioButton radioButton = (RadioButton) segmentedGroup.getChildAt(position);
            radioButton.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Needs backButton, segmentedGroup and viewPager, so it must run after initViews.
     */
    public final void setListeners() {
        backButton.setOnClickListener(new BackClickListener());
        segmentedGroup.setOnCheckedChangeListener(new TabCheckedListener());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar abar = getSupportActionBar();
        // The action bar is hidden because the layout supplies its own top bar with a back image.
        abar.hide();

        setContentView(R.layout.activity_msg_label_approve);

        readIntentExtras();

        initViews();

        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as the back image: it stores the count in the result,
        // then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            putEmpCountAndSetResult();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each page gets its own instance, and validate receives the index of the page that is asking.
     */
    public class LabelSelectionListener implements MsgLabelFragment.SelectCallback {
        @Override
        public boolean validate(int fragmentIndex, ArrayList<String> selectedEmpIds) {
            //当前读取的
            if (fragmentIndex == 0) {
                //没有其他fragment
                if (labelFragments.size() == 1) {
                    // With only the read page there is nothing to clash with, so any selection is
                    // accepted.
                    return true;
                }
                //有一个, 审批fragment
                else if (labelFragments.size() == 2) {
                    // The read page is checked against every label already on the approve page.
                    List<MsgLabel> approveLabels = labelFragments.get(1).getAllLabels();
                    return noDuplicateEmp(selectedEmpIds, approveLabels);
                }
            }
            //审批fragment, 检查传阅
            else if (fragmentIndex == 1) {
                // The approve page is checked against every label on the read page.
                List<MsgLabel> readLabels = labelFragments.get(0).getAllLabels();
                return noDuplicateEmp(selectedEmpIds, readLabels);
            }
            // Any other index or page count is accepted.
            return true;
        }

        // true when no selected employee is already in the labels
        public final boolean noDuplicateEmp(ArrayList<String> selectedEmpIds, List<MsgLabel> approveLabels) {
            // Returns false on the first overlap. The numeric empId is turned into a String before
            // comparing, so label empId 42 matches selected "42" and the whole selection is
            // rejected.
            for (int i = 0, selectedSize = selectedEmpIds.size(); i < selectedSize; i++) {
                String r_selectEmpId = selectedEmpIds.get(i);

                for (int j = 0, count = approveLabels.size(); j < count; j++) {
                    String a_empId = "" + approveLabels.get(j).getEmpId();
                    if (r_selectEmpId.equals(a_empId)) {
                        return false;
                    }
                }
            }
            return true;
        }
    } //end of class LabelSelectionListener
}
