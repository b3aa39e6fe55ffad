/*
 * Lets the user pick employees and write a note, then sends both to the "FlowEmpSend" SOAP call
 * for the document and step given in the intent, as either an inform or a countersign action. The
 * list shows three fixed rows (a header, the note input, and a selected-count header with an add
 * button), then one row per selected employee. The add button opens the employee picker for a
 * result. onActivityResult replaces selectedEmpIds and reloads the adapter's employee list.
 * submitFlow reads the note through noteText, which the adapter sets when it binds the note row.
 * When the server reports status 1, the activity returns result 1 and finishes.
 */
package hf.iOffice.deprecated.v65.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;

import com.hf.iOffice.R;
import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import hf.iOffice.helper.StringUtils;
import hf.iOffice.widget.ExtImageButton;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.util.ArrayList;
import java.util.List;

import portal.model.ApiResult;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.ApiClient;
import app.soap.callback.SoapCallback;

public class FlowInform extends BaseActivity {
    public EmpListAdapter adapter;
    public int docId;
    public int docStepId;
    /**
     * Employee ids as strings. The adapter reads this list and its own employees list with the
     * same index, so the two are kept in parallel: both are reloaded together and removals drop
     * the same index from each.
     */
    public ArrayList<String> selectedEmpIds = new ArrayList<>();
    /**
     * Not created here. getView points it at the note row's EditText each time that row is bound,
     * and submitFlow reads its text.
     */
    public TextView noteText;

    /**
     * Decides the menu title and the send type passed to the server.
     */
    public Type type;
    public final int defaultValue = 1;

    public FlowInform() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one AddEmployeeListener uses, and the picker must return a
        // positive result code. The picker's list replaces the current selection, and the employee
        // details are loaded again for it.
        if (requestCode == 1 && resultCode > 0) {
            selectedEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
            adapter.loadEmployees(selectedEmpIds);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list);
        this.setTitle(R.string.lblAddNewMsg);
        // The "type" extra is used as an index into Type.values(): 0 gives Countersign and 1 gives
        // Inform. The default of 1 means Inform.
        this.type = Type.values()[getIntent().getIntExtra("type", 1)];
        this.docId = getIntent().getIntExtra("docID", 0);
        this.docStepId = getIntent().getIntExtra("docStepID", 0);
        ListView listView = (ListView) this.findViewById(R.id.lv);
        this.adapter = new EmpListAdapter(this);
        // The selection is still empty here, so only the three fixed rows appear until the picker
        // returns.
        this.adapter.loadEmployees(this.selectedEmpIds);
        listView.setAdapter(this.adapter);
        listView.setDivider(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both branches add the same item (id 1) and differ only in its title. Show-as-action 2
        // keeps the item always visible in the action bar.
        switch (this.type) {
            case Inform: {
                MenuItem item = menu.add(0, 1, 1, R.string.inform);
                MenuItemCompat.setShowAsAction(item, 2);
                break;
            }
            case Countersign: {
                MenuItem item = menu.add(0, 1, 1, R.string.countersign);
                MenuItemCompat.setShowAsAction(item, 2);
                break;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item passes through this check, so nothing is sent until at least one
        // employee is selected. Otherwise a short toast asks the user to select people.
        if (this.selectedEmpIds.size() == 0) {
            Toast.makeText(this, "请选择人员！", Toast.LENGTH_SHORT).show();
        } else {
            // The server's send type is the enum value plus one: Countersign (0) sends 1 and
            // Inform (1) sends 2.
            this.submitFlow(this.type.value + 1);
        }

        return super.onOptionsItemSelected(item);
    }

    public final void submitFlow(int flowType) {
        // Ids are sent as one comma-separated string, e.g. ["12","40"] becomes "12,40".
        String emps = StringUtils.joinStringList(this.selectedEmpIds, ",");
        String msg = this.noteText.getText().toString();
        // Parameter names and values are parallel arrays, so each value sits at the same index as
        // its name. The numbers are turned into strings by concatenation.
        ApiClient.request(this,
                new String[]{"iDocID", "iDocStepID", "sEmp", "sNote", "iSendType"},
                new String[]{this.docId + "", this.docStepId + "", emps, msg, flowType + ""},
                "FlowEmpSend", new SoapCallback() {
                    @Override
                    public void onStart() {
                        FlowInform.this.showDefaultLoadingDialog();
                    }

                    @Override
                    public void onTimeout() {
                        FlowInform.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SOAP_STATE state) {
                        FlowInform.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SoapObject response) {
                        FlowInform.this.dismissLoadingDialog();
                        // The result node is wrapped in ApiResult, and a status of 1 counts as
                        // success. Any other status shows the server's message and keeps the
                        // screen open.
                        SoapObject rsltObj = (SoapObject) response.getProperty("FlowEmpSendResult");
                        ApiResult rslt;
                        rslt = new ApiResult(rsltObj);
                        if (rslt.getStatus() == 1) {
                            setResult(1);
                            finish();
                        } else {
                           showMessage(rslt.getMessage());
                        }

                    }
                });
    }

    /**
     * One holder class serves all four row types. Only the fields for the row's own type are
     * filled.
     */
    public static class ViewHolder {

        public TextView tagText;
        public TextView nameText;
        public TextView departText;
        public Button tagButton;
        public ExtImageButton removeButton;
        public EditText messageInput;

    }

    /**
     * Builds the rows from selectedEmpIds and the EmpInfo list loaded for those ids. The three
     * fixed rows come before the employee rows.
     */
    public class EmpListAdapter extends BaseAdapter {
        /**
         * These name the values getItemViewType returns. The methods below use the matching
         * literals directly.
         */
        public final int typeInfo = 0;
        public final int typeMessage = 1;
        public final int typeSelectedCount = 2;
        public final int typeEmployee = 3;
        public LayoutInflater inflater;
        public List<EmpInfo> employees;

        public EmpListAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }

        public void loadEmployees(ArrayList<String> empIds) {
            // Looks up the employee records for the given ids. The result replaces the whole list.
            this.employees = EmpInfo.getEmpInfos(FlowInform.this, empIds);
        }

        @Override
        public int getCount() {
            // There are always three fixed rows. For example, two employees give five rows, and
            // the employees sit at positions 3 and 4.
            return this.employees == null ? 3 : this.employees.size() + 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Positions 0, 1 and 2 each have their own type, and every later position is type 3.
         * Together with getViewTypeCount of 4, this keeps recycled views matched to their layout.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = 0;
            } else if (position == 1) {
                type = 1;
            } else if (position == 2) {
                type = 2;
            } else {
                type = 3;
            }

            return type;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows never take clicks themselves. Actions come only from the buttons inside them.
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            int type = this.getItemViewType(position);
            ViewHolder holder;

            // A holder is built only when a new view is inflated. Recycled views carry their
            // holder in the tag, so the lookups happen once per view.
            if (view == null) {
                holder = new ViewHolder();
                switch (type) {
                    case 0: {
                        view = this.inflater.inflate(R.layout.list_item_tag, null);
                        holder.tagText = (TextView) view.findViewById(R.id.list_item_tag);
                        holder.tagText.setGravity(Gravity.LEFT);
                        break;
                    }
                    case 1: {
                        view = this.inflater.inflate(R.layout.flowinform_message, null);
                        holder.messageInput = (EditText) view.findViewById(R.id.txtFlowInformMessage);
                        break;
                    }
                    case 2: {
                        view = this.inflater.inflate(R.layout.list_item_tag, null);
                        // The add button is a 30dp square, aligned to the right, centred
                        // vertically, and set 30dp in from the right edge.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ToastHelper.dpToPx(30.0F, FlowInform.this),
                                ToastHelper.dpToPx(30.0F, FlowInform.this));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.CENTER_VERTICAL);
                        lp.setMargins(0, 0, ToastHelper.dpToPx(30.0F, FlowInform.this), 0);
                        holder.tagButton = (Button) view.findViewById(R.id.list_item_tag_button);
                        holder.tagButton.setVisibility(View.VISIBLE);
                        holder.tagButton.setLayoutParams(lp);
                        holder.tagButton.setOnClickListener(new AddEmployeeListener());
                        holder.tagText = (TextView) view.findViewById(R.id.list_item_tag);
                        holder.tagText.setGravity(Gravity.LEFT);
                        break;
                    }
                    case 3: {
                        view = this.inflater.inflate(R.layout.msg_add_emp, null);
                        holder.nameText = (TextView) view.findViewById(R.id.lblMsgAddEmp);
                        holder.departText = (TextView) view.findViewById(R.id.lblMsgAddDepart);
                        holder.removeButton = (ExtImageButton) view.findViewById(R.id.btnRemoveEmp);
                    }
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            switch (type) {
                case 0: {
                    holder.tagText.setText("附加信息");
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                    break;
                }
                case 1: {
                    // noteText is moved to whichever EditText is bound now, so submitFlow reads
                    // the input that is on screen.
                    noteText = holder.messageInput;
                    holder.messageInput.requestFocus();
                    break;
                }
                case 2: {
                    // The header shows how many employees are selected, e.g. 2 ids give "(2)"
                    // after the label.
                    holder.tagText.setText("已选人员(" + selectedEmpIds.size() + ")");
                    holder.tagText.setTextColor(getResources().getColor(R.color.white));
                    break;
                }
                case 3: {
                    // Subtracting 3 turns the row position into a list index: row 3 shows employee
                    // 0.
                    holder.nameText.setText(EmpListAdapter.this.employees.get(position - 3).getName());
                    holder.departText.setText(EmpListAdapter.this.employees.get(position - 3).getDepName());
                    // The employee id is parsed to an int and stored on the remove button. Each id
                    // must therefore be a numeric string.
                    holder.removeButton.setKey(Integer.parseInt(selectedEmpIds.get(position - 3)));
                    holder.removeButton.setOnClickListener(new RemoveEmployeeListener());
                    break;
                }
            }

            return view;
        }

        public class RemoveEmployeeListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Finds the first id equal to the button's key and removes that index from both
                // parallel lists, then stops.
                ExtImageButton btn = (ExtImageButton) view;
                int key = btn.getKey();
                int size = selectedEmpIds.size();

                for (int i = 0; i < size; ++i) {
                    if (key == Integer.parseInt(selectedEmpIds.get(i))) {
                        FlowInform.this.selectedEmpIds.remove(i);
                        EmpListAdapter.this.employees.remove(i);
                        break;
                    }
                }

                // Redrawing also updates the count header, because that row reads
                // selectedEmpIds.size() when it binds.
                FlowInform.this.adapter.notifyDataSetChanged();
            }
        }

        public class AddEmployeeListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The current selection is passed to the picker, and request code 1 routes the
                // answer back to onActivityResult.
                intent.putStringArrayListExtra("SelectedEmpIDs", FlowInform.this.selectedEmpIds);
                intent.setClass(FlowInform.this, SelectEmpTabHostActivity.class);
                FlowInform.this.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Each value equals its ordinal, which lets onCreate index values() with the intent extra.
     */
    public enum Type {
        Countersign(0),
        Inform(1);
        public int value;

        Type(int value) {
            this.value = value;
        }
    }


}
