/*
 * Fragment for a flow form in which the user ticks next steps in a StepSelectAdapter list and
 * fills three picker rows, two picking employees and one picking a department. The FlowValdaRix
 * arrives through newInstance's arguments, and onCreateView then binds the views and builds the
 * adapter from its manage items. Each row click starts a picker for result under its own request
 * code, and onActivityResult stores the returned selection and shows it in that row's text.
 * buildSubmitData later checks the ticked steps against the filled rows and turns the chosen ids
 * into JSON.
 */
package valdarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.BranchDepItem;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import flow.adapter.StepSelectAdapter;

import hf.iOffice.module.flow.v2.model.FlowValdaRix;
import hf.iOffice.module.flow.v2.model.valdaRix.FlowValdaRixFenFaList;
import hf.iOffice.helper.JsonHelper;
import hf.iOffice.widget.ScrollListView;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;
import hf.iOffice.widget.selemp.v3.activity.SelDepActivity;

import app.paging.BaseFragment;

import param.FlowParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ValdaRixFenFaFragment extends BaseFragment {

    public ScrollListView fenFaListView;
    public RelativeLayout superiorLayout, departmentLayout, yueWenLayout;
    public TextView superiorText, departmentText, yueWenText;
    public StepSelectAdapter adapter;
    /**
     * Current employee selections, replaced wholesale by each picker result and handed back to the
     * picker on the next click.
     */
    public ArrayList<SelEmpEntity> superiorEmps = new ArrayList<>();
    public ArrayList<SelEmpEntity> yueWenEmps = new ArrayList<>();
    /**
     * Null until the department picker returns; buildSubmitData reads its id when step key 1 is
     * ticked.
     */
    public BranchDepItem selectedDep = null;
    public FlowValdaRix valdaRix;
    private static final String ARG_VALDARIX = "flowValdaRix";
    /**
     * Request codes that route picker results in onActivityResult, so each must differ from the
     * others.
     */
    public int REQUEST_SUPERIOR = 500;
    public int REQUEST_YUEWEN = 501;
    public int REQUEST_DEP = 502;

    /**
     * The object is stored as a Serializable argument so onCreate can read it back, also when the
     * fragment is recreated.
     */
    public static ValdaRixFenFaFragment newInstance(FlowValdaRix flowValdaRix) {
        ValdaRixFenFaFragment fenFaFragment = new ValdaRixFenFaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_VALDARIX, flowValdaRix);
        fenFaFragment.setArguments(bundle);
        return fenFaFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUPERIOR) {
            // Employee pickers count only positive result codes as success; Activity.RESULT_OK is
            // -1 and would not pass this test, unlike the department branch below.
            if (resultCode > 0) {
                // The list is replaced, not merged, and its names become the row text that
                // buildSubmitData later tests for emptiness.
                superiorEmps = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                superiorText.setText(SelEmpEntity.getEmpNames(superiorEmps));
            }
        } else if (requestCode == REQUEST_YUEWEN) {
            if (resultCode > 0) {
                yueWenEmps = (ArrayList<SelEmpEntity>) data.getSerializableExtra("SelEmpEntities");
                yueWenText.setText(SelEmpEntity.getEmpNames(yueWenEmps));
            }
        } else if (requestCode == REQUEST_DEP) {
            // The department result is instead checked against RESULT_OK and a non-null intent.
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedDep = (BranchDepItem) data.getSerializableExtra("branchDepEntity");
                departmentText.setText(selectedDep.getObjName());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            valdaRix = (FlowValdaRix) getArguments().getSerializable(ARG_VALDARIX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setupAdapter, which attaches click listeners to the layouts
        // found there.
        View v = inflater.inflate(R.layout.valdarix_docaipfenfafragment, container, false);
        initViews(v);
        setupAdapter();
        return v;
    }

    public final void initViews(View v) {
        fenFaListView = (ScrollListView) v.findViewById(R.id.valdaRix_fenFa_ListView);
        superiorLayout = (RelativeLayout) v.findViewById(R.id.valdaRix_fenFa_shangji);
        departmentLayout = (RelativeLayout) v.findViewById(R.id.valdaRix_fenFa_dep);
        yueWenLayout = (RelativeLayout) v.findViewById(R.id.valdaRix_fenFa_yuewen);
        superiorText = (TextView) v.findViewById(R.id.valdaRix_fenFa_shangji_content);
        departmentText = (TextView) v.findViewById(R.id.valdaRix_fenFa_dep_content);
        yueWenText = (TextView) v.findViewById(R.id.valdaRix_fenFa_yuewen_content);
    }

    /**
     * Joins the ids of the ticked steps with commas, e.g. values "a" and "c" give "a,c"; order
     * follows HashMap iteration, and no selection gives an empty string.
     */
    public String joinSelectedValues() {
        StringBuilder sbID = new StringBuilder();
        HashMap<Integer, String> map = adapter.getSelectedStepIds();
        for (String e : map.values()) {
            sbID.append(e);
            sbID.append(",");
        }
        String result = sbID.toString();
        // Drops the trailing comma only when something was appended.
        if (!result.equals("")) {
            sbID.deleteCharAt(sbID.length() - 1);
        }
        return sbID.toString();
    }

    public final String joinEmpIds(ArrayList<SelEmpEntity> selEmpEntities) {
        if (selEmpEntities == null|| selEmpEntities.size() == 0) {
            return "";
        } else if (selEmpEntities.size() == 1) {
            return selEmpEntities.get(0).getEmpID()+"";
        } else {
            StringBuilder sbIds = new StringBuilder();
            // Example: with 12 employees only the first 10 ids are joined, with nine commas
            // between them; the single-entry branch above returns the id alone.
            int len = selEmpEntities.size() > 10 ? 10 : selEmpEntities.size();//最多只能传递10条数据
            for (int i = 0; i < len; i++) {
                if (i != len - 1) {
                    sbIds.append(selEmpEntities.get(i).getEmpID()+"");
                    sbIds.append(",");
                } else {
                    sbIds.append(selEmpEntities.get(i).getEmpID()+"");
                }
            }
            return sbIds.toString();
        }
    }

    /**
     * Two failure results: an empty string when no step is ticked or all three rows are empty, and
     * null when a ticked step's row is empty. A toast explains each, and callers must treat both
     * as no data.
     */
    public String buildSubmitData() {
        // Params are gathered in a FlowValdaRixFenFaList and serialized only if at least one was
        // added.
        Vector<FlowParam> params = new FlowValdaRixFenFaList();
        HashMap<Integer, String> map = adapter.getSelectedStepIds();
        if (map.size() == 0) {
            ToastHelper.showToast(getActivity(), "请选择下一步骤");
            return "";
        }
        if (superiorText.getText().toString().equals("") && departmentText.getText().toString().equals("") && yueWenText.getText().toString().equals("")) {
            ToastHelper.showToast(getActivity(), "您还没有选择拟定分发标签下的项！");
            return "";
        }

        // Map keys 0, 1 and 2 are tied to the three rows and to the same indexes of getManageItems
        // for the step name in the message, so that list needs an entry at each ticked key.
        // Example: keys 0 and 2 ticked with both employee rows filled add the "pishi" and "yue"
        // params.
        if (map.containsKey(0)) {
            if (superiorText.getText().toString().equals("")) {
                ToastHelper.showToast(getActivity(), "请对步骤【" + valdaRix.getManageItems().get(0).getStepName() + "】进行选人操作");
                return null;
            } else {
                params.add(new FlowParam("pishi",joinEmpIds(superiorEmps)));
            }
        }
        if (map.containsKey(1)) {
            if (departmentText.getText().toString().equals("")) {
                ToastHelper.showToast(getActivity(), "请对步骤【" + valdaRix.getManageItems().get(1).getStepName() + "】进行选部门操作");
                return null;
            } else {
                // Uses selectedDep, which onActivityResult sets together with departmentText.
                params.add(new FlowParam("banli",selectedDep.getId() + ""));
            }
        }
        if (map.containsKey(2)) {
            if (yueWenText.getText().toString().equals("")) {
                ToastHelper.showToast(getActivity(), "请对步骤【" + valdaRix.getManageItems().get(2).getStepName() + "】进行选人操作");
                return null;
            } else {
                params.add(new FlowParam("yue",joinEmpIds(yueWenEmps)));
            }
        }
        // Ticked keys outside 0 to 2 add nothing, leaving params empty and the result an empty
        // string.
        String str = "";
        if (params.size() > 0) {
            str = JsonHelper.toJson3(params);
        }
        return str;
    }

    public final void setupAdapter() {
        // valdaRix must be non-null here, so the fragment has to be created through newInstance.
        adapter = new StepSelectAdapter(getActivity(), valdaRix.getManageItems());
        fenFaListView.setAdapter(adapter);
        // One listener class serves all three rows and switches on the clicked view's id.
        superiorLayout.setOnClickListener(new FenFaClickListener());
        departmentLayout.setOnClickListener(new FenFaClickListener());
        yueWenLayout.setOnClickListener(new FenFaClickListener());
    }

    public class FenFaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.valdaRix_fenFa_shangji:
                    startSelectEmp(REQUEST_SUPERIOR, superiorEmps);
                    break;
                case R.id.valdaRix_fenFa_dep:
                    // The department picker gets no current selection; its result returns under
                    // REQUEST_DEP.
                    startActivityForResult(SelDepActivity.Companion.createIntent(getContext()), REQUEST_DEP);
                    break;
                case R.id.valdaRix_fenFa_yuewen:
                    startSelectEmp(REQUEST_YUEWEN, yueWenEmps);
                    break;
            }
        }
    }

    /**
     * The current list goes into the picker intent with the Entities return type, and the result
     * returns to onActivityResult under requestCode.
     */
    public final void startSelectEmp(int requestCode, ArrayList<SelEmpEntity> selEmpList) {
        Intent intent = SelectEmpTabHostActivity.createIntentWithEntities(getContext(), selEmpList, 0, SelectEmpTabHostActivity.ReturnType.Entities);
        startActivityForResult(intent, requestCode);
    }
}
