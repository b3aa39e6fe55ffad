/*
 * Lets the user pick employees for a pre-assigned flow step, optionally switch on a mobile
 * reminder, and then returns the chosen employee ids. onCreate turns each PreAssignItem in the
 * PreAssginInfo extra into an unselected StepAssignModel in employees, the list the
 * BindingRecyclerAdapter shows. Row clicks change selection in place through toggleEmployee, and
 * the floating button flips mobileRemind. The confirm menu item reads both back and returns them
 * with result code RESULT_FIRST_USER + 2.
 */
package hf.iOffice.module.flow.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingRecyclerAdapter;
import app.flow.event.StepAssignModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hf.iOffice.R;

import androidx.core.content.ContextCompat;

import decoration.DividerDecoration;

import hf.iOffice.module.base.BaseActivity;
import hf.iOffice.module.flow.v2.model.PreAssginInfo;
import hf.iOffice.module.flow.v2.model.PreAssignItem;

import java.util.ArrayList;
import java.util.List;

public class FlowStepAssign extends BaseActivity {
    public List<StepAssignModel> employees = new ArrayList<>();
    /**
     * Starts off; only toggleMobileRemind changes it, and its final value is returned as
     * bMobileRemind.
     */
    public boolean mobileRemind = false;

    public PreAssginInfo assignInfo;

    /**
     * Packs the info object and the flag that decides whether the reminder button is shown.
     */
    public static Intent createIntent(Context context, PreAssginInfo assignInfo, boolean isShowSMSRemindBtn) {
        Intent intent = new Intent(context, FlowStepAssign.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", assignInfo);
        bundle.putBoolean("isShowSMSRemindBtn", isShowSMSRemindBtn);

        intent.putExtras(bundle);
        return intent;
    }

    private void toggleEmployee(BindingRecyclerAdapter adapter, View v, int position) {
        StepAssignModel employee = employees.get(position);
        // In single-select mode all rows are cleared and the clicked one is selected, so clicking
        // the already selected row keeps it selected. In multi-select mode the row simply flips.
        if (assignInfo.isSingleSel()) {
            for (StepAssignModel e : employees) {
                e.setSelected(false);
            }
            employee.setSelected(true);

        } else {
            employee.setSelected(!employee.getSelected());
        }

        adapter.notifyDataSetChanged();
    }

    private void toggleMobileRemind(FloatingActionButton fabMobileRemind, View v) {
        if (!mobileRemind) {
            fabMobileRemind.setBackgroundTintList(getTintList(R.color.red));
            fabMobileRemind.setImageResource(R.drawable.ic_action_mobile_remind_send);

            showNotice(R.string.msg_mobile_remind);
        } else {
            fabMobileRemind.setBackgroundTintList(getTintList(R.color.toolbar_blue));
            fabMobileRemind.setImageResource(R.drawable.ic_action_mobile_remind);

            showNotice(R.string.msg_mobile_remind_close);
        }

        // The flag flips after the UI update, so the branch above reads the old state: off leads
        // to the red send icon and the reminder-on notice.
        mobileRemind = !mobileRemind;
    }

    /**
     * Maps the enabled, disabled, unchecked and pressed states all to the same resolved color, so
     * the tint stays fixed whatever the button's state.
     */
    public final ColorStateList getTintList(int baseColor) {
        int states[][] = {
                {android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}
        };
        int color = ContextCompat.getColor(this, baseColor);
        int colors[] = {color, color, color, color};

        return new ColorStateList(states, colors);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_step_assign);

        assignInfo = (PreAssginInfo) getIntent().getSerializableExtra("info");
        // The title template is filled with the single- or multiple-choice label, matching the
        // selection rule toggleEmployee applies.
        if (assignInfo.isSingleSel()) {
            setTitle(String.format(getString(R.string.selectStepPreAssign), getString(R.string.singleChoice)));
        } else {
            setTitle(String.format(getString(R.string.selectStepPreAssign), getString(R.string.multipleChoice)));
        }
        RecyclerView recyclerView = findViewById(com.valdavo.m2.db.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, R.color.divider));

        for (PreAssignItem item : assignInfo.getPreAssignItems()) {
            employees.add(new StepAssignModel(item.getEmpId(), item.getEmpName(), false));
        }

        final BindingRecyclerAdapter adapter = new BindingRecyclerAdapter<StepAssignModel>(employees, R.layout.sel_emp_item, 5);
        adapter.setItemClickListener((v, p) -> toggleEmployee(adapter, v, p));

        recyclerView.setAdapter(adapter);

        FloatingActionButton fabMobileRemind = findViewById(R.id.fabMobileRemind);
        boolean isShowSMSRemindBtn = getIntent().getBooleanExtra("isShowSMSRemindBtn", false);
        // Without the flag, the button and label keep their layout visibility, but the click
        // listener below is attached either way.
        if (isShowSMSRemindBtn) {
            fabMobileRemind.setVisibility(View.VISIBLE);
            findViewById(R.id.lblMobileRemind).setVisibility(View.VISIBLE);
            fabMobileRemind.setBackgroundTintList(getTintList(R.color.toolbar_blue));
            fabMobileRemind.setImageResource(R.drawable.ic_action_mobile_remind);
        }

        fabMobileRemind.setOnClickListener(v -> toggleMobileRemind(fabMobileRemind, v));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The shared confirm menu's search action is hidden on this screen.
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_confirm) {
            ArrayList<String> SelectedEmpIDs = new ArrayList<>();
            int count = employees.size();
            // Collects ids in list order as strings. For example, an employee with id 7 selected
            // and one with id 9 not selected gives ["7"].
            for (int i = 0; i < count; i++) {
                if (employees.get(i).getSelected()) {
                    SelectedEmpIDs.add(String.valueOf(employees.get(i).getEmpId()));
                }
            }

            // With nothing selected, the screen stays open and no result is set.
            if (SelectedEmpIDs.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SelectedEmpIDs", SelectedEmpIDs);
                intent.putExtra("bMobileRemind", mobileRemind);
                setResult(RESULT_FIRST_USER + 2, intent);
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
