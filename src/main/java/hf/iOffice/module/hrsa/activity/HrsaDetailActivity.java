/*
 * Shows a single pay record as name/value rows beneath a three-tab drop-down menu (unit, out-set,
 * year-month), but only after a password or fingerprint check. onResume opens the fingerprint or
 * password dialog. Confirming it leads to loadHrsaInfo, which sends no password, or to
 * loadHrsaDataWithPassword, which sends an MD5 hash of the typed password. Both pass the returned
 * hrsaData to bindHrsaData. bindHrsaData refills the unit list and the per-unit master lists,
 * derives the tab lists for the selected unit and fills the data rows. Choosing a tab changes
 * unitId, outSetId or fromYearMonth and reloads. The adapters hold these list fields, so the lists
 * are cleared and refilled in place.
 */
package hf.iOffice.module.hrsa.activity;

import model.Choice;
import model.NameValue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding5.BindingRecyclerAdapter;
import app.soap.callback.SoapCallback;
import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.base.BaseActivity;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;
import com.yyydjk.library.DropDownMenu;

import hf.iOffice.db.sharepreference.CheckSamInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.helper.CalendarIconHelper;
import app.util3.CryptoUtils;
import fingerprint.FingerPrintChecker;
import hf.iOffice.helper.Utility;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class HrsaDetailActivity extends BaseActivity {

    public RecyclerView hrsaDataView;
    public View emptyView;
    /**
     * Holds the lowercase MD5 text with dashes removed. It is null until a password is confirmed,
     * so the password request sends a null Pwd before that.
     */
    public String password;
    public int unitId;
    /**
     * Holds Choice.getCount of the selected out-set, because out-set choices carry the unit id in
     * getId and the out-set id in getCount.
     */
    public int outSetId;
    /**
     * Holds the label of the selected month, sent as FromYearMonth. It stays empty until the month
     * tabs are loaded.
     */
    public String fromYearMonth = "";
    /**
     * Master list of out-sets for all units. outSetTabItems holds copies of only the entries whose
     * id equals the current unitId.
     */
    public ArrayList<Choice> outSetItems = new ArrayList<>();
    /**
     * Master list of months for all units, filtered into yearMonthTabItems the same way as the
     * out-sets.
     */
    public ArrayList<Choice> yearMonthItems = new ArrayList<>();
    public ArrayList<Choice> unitItems = new ArrayList<>();
    public ArrayList<Choice> outSetTabItems = new ArrayList<>();
    public ArrayList<Choice> yearMonthTabItems = new ArrayList<>();
    public ArrayList<NameValue> hrsaDataItems = new ArrayList<>();
    public DropDownMenu dropDownMenu = null;
    /**
     * Position in this list is the tab index (0 unit, 1 out-set, 2 month). The header order and
     * every setTabText index depend on it, so the create*Tab calls in initViews must keep their
     * order.
     */
    public ArrayList<View> tabViews = new ArrayList<>();

    /**
     * Clears every selection flag before marking the clicked row, so exactly one unit shows as
     * selected. A request is sent only when the unit id actually changed, but the menu closes in
     * every case.
     */
    private void onUnitTabSelected(View v, int position) {
        for (int i = 0; i < unitItems.size(); i++) {
            Choice selected = unitItems.get(i);
            selected.setSelected(false);
        }
        Choice curChoice = unitItems.get(position);
        curChoice.setSelected(true);
        if (unitId != curChoice.getId()) {
            unitId = curChoice.getId();
            dropDownMenu.setTabText(curChoice.getLabel(), 0);
            // Rebuilding both tab lists first resets outSetId and fromYearMonth to the new unit's
            // first entries, so the request below does not mix in the old unit's values.
            loadOutSetTabs(unitId);
            loadYearMonthTabs(unitId);
            CheckSamInfo.CheckSamType checkSamType = CheckSamInfo.getInstance(this).getCheckSamType();
            int webservice_version = LoginInfo.getInstance(this).getWebserviceVersion();
            // The no-password request is used only when the service version is at least 21500 and
            // fingerprint checking is configured. Otherwise the stored password hash is sent.
            if (webservice_version >= 21500 && checkSamType == CheckSamInfo.CheckSamType.CheckSamFingerPrint) {
                loadHrsaInfo();
            } else {
                loadHrsaDataWithPassword();
            }
        }
        dropDownMenu.closeMenu();
    }

    private void onOutSetTabSelected(View v, int position) {
        for (int i = 0; i < outSetTabItems.size(); i++) {
            Choice selected = outSetTabItems.get(i);
            selected.setSelected(false);
        }
        Choice curChoice = outSetTabItems.get(position);
        curChoice.setSelected(true);
        // Compares getCount because getCount holds the out-set id.
        if (outSetId != curChoice.getCount()) {
            outSetId = curChoice.getCount();
            dropDownMenu.setTabText(curChoice.getLabel(), 1);
            CheckSamInfo.CheckSamType checkSamType = CheckSamInfo.getInstance(this).getCheckSamType();
            int webservice_version = LoginInfo.getInstance(this).getWebserviceVersion();
            if (webservice_version >= 21500 && checkSamType == CheckSamInfo.CheckSamType.CheckSamFingerPrint) {
                loadHrsaInfo();
            } else {
                loadHrsaDataWithPassword();
            }
        }
        dropDownMenu.closeMenu();
    }

    private void onYearMonthTabSelected(View v, int position) {
        for (int i = 0; i < yearMonthTabItems.size(); i++) {
            Choice selected = yearMonthTabItems.get(i);
            selected.setSelected(false);
        }
        Choice curChoice = yearMonthTabItems.get(position);
        curChoice.setSelected(true);
        // Compares the labels, since a month choice is identified by its label text.
        if (!fromYearMonth.equals(curChoice.getLabel())) {
            fromYearMonth = curChoice.getLabel();
            dropDownMenu.setTabText(curChoice.getLabel(), 2);
            CheckSamInfo.CheckSamType checkSamType = CheckSamInfo.getInstance(this).getCheckSamType();
            int webservice_version = LoginInfo.getInstance(this).getWebserviceVersion();
            if (webservice_version >= 21500 && checkSamType == CheckSamInfo.CheckSamType.CheckSamFingerPrint) {
                loadHrsaInfo();
            } else {
                loadHrsaDataWithPassword();
            }
        }
        dropDownMenu.closeMenu();
    }

    private void onPasswordConfirmed(EditText editText, DialogInterface dialogInterface, int which) {
        // Only the hash is stored. For example, a dashed MD5 result becomes 32 lowercase hex
        // characters, which is the form sent as Pwd.
        password = CryptoUtils.md5Dashed(editText.getText().toString()).toLowerCase().replace("-", "");
        loadHrsaDataWithPassword();
    }

    /**
     * Copies the matching choices into new Choice objects, so selection flags on the tab rows
     * never touch the master list. The first match becomes selected and sets outSetId. If nothing
     * matches, the tab is left empty while outSetId and the tab text keep their previous values.
     */
    public final void loadOutSetTabs(int unitId) {
        outSetTabItems.clear();
        for (int i = 0; i < outSetItems.size(); i++) {
            Choice choice = outSetItems.get(i);
            if (choice.getId() == unitId) {
                final Choice rangeChoice = new Choice(choice.getId(), choice.getCount(), choice.getLabel());
                outSetTabItems.add(rangeChoice);
            }
        }
        if (outSetTabItems.size() > 0) {
            Choice firstChoice = outSetTabItems.get(0);
            firstChoice.setSelected(true);
            outSetId = firstChoice.getCount();
            dropDownMenu.setTabText(firstChoice.getLabel(), 1);
        }
    }

    /**
     * dropDownMenu is assigned here, so this must run before anything calls setTabText, including
     * bindHrsaData and the load*Tabs methods.
     */
    public final void initViews() {
        createUnitTab();
        createOutSetTab();
        createYearMonthTab();
        createHrsaDataView();
        List<String> headers = new ArrayList<>();
        headers.add("账套");
        headers.add("工资条");
        headers.add("月份");
        dropDownMenu = (DropDownMenu) findViewById(com.hf.iOffice.R.id.dropDownMenu);
        dropDownMenu.setDropDownMenu(headers, tabViews, hrsaDataView);
        emptyView = findViewById(com.hf.iOffice.R.id.btnExecption);
    }

    /**
     * Works like loadOutSetTabs, except the first match sets fromYearMonth instead of an id.
     */
    public final void loadYearMonthTabs(int unitId) {
        yearMonthTabItems.clear();
        for (int i = 0; i < yearMonthItems.size(); i++) {
            Choice choice = yearMonthItems.get(i);
            if (choice.getId() == unitId) {
                final Choice rangeChoice = new Choice(choice.getId(), choice.getCount(), choice.getLabel());
                yearMonthTabItems.add(rangeChoice);
            }
        }
        if (yearMonthTabItems.size() > 0) {
            Choice firstChoice = yearMonthTabItems.get(0);
            firstChoice.setSelected(true);
            fromYearMonth = firstChoice.getLabel();
            dropDownMenu.setTabText(firstChoice.getLabel(), 2);
        }
    }

    /**
     * ToYearMonth is always sent empty, so only FromYearMonth selects the month.
     */
    public final void loadHrsaDataWithPassword() {
        Utility.callWebService(this, new String[]{"Pwd", "UnitID", "OutSetID", "FromYearMonth", "ToYearMonth"}, new String[]{password, unitId + "", outSetId + "", fromYearMonth, ""}, "GetHrsaData", new SoapCallback() {
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject soapObject) {
                SoapObject result = (SoapObject) soapObject.getProperty("GetHrsaDataResult");
                // Takes the second child of the result as the data container and then reads its
                // hrsaData element.
                SoapObject diffgram = (SoapObject) result.getProperty(1);
                SoapObject hrsaData = (SoapObject) diffgram.getProperty("hrsaData");
                ArrayList<SoapObject> errorResults = SoapUtils.getPropertiesNamed(hrsaData, "Error");
                // Only the first Error element is checked. Code -1 reopens the password dialog.
                // Any other code, or no Error at all, goes on to binding. parseInt throws if Code
                // is not numeric.
                if (errorResults.size() > 0 && Integer.parseInt(errorResults.get(0).getProperty("Code").toString()) == -1) {
                    dismissLoadingDialog();
                    showPasswordPrompt(HrsaDetailActivity.this, "验证密码有误，请重新输入");
                } else {
                    applyHrsaData(HrsaDetailActivity.this, hrsaData);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE soap_state) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends the same parameters without Pwd and checks for no Error element. The loading dialog is
     * dismissed before binding, whereas the password path dismisses it after.
     */
    public final void loadHrsaInfo() {
        Utility.callWebService(this, new String[]{"UnitID", "OutSetID", "FromYearMonth", "ToYearMonth"}, new String[]{unitId + "", outSetId + "", fromYearMonth, ""}, "GetHrsaInfo", new SoapCallback() {
            @Override
            public void onTimeout() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(SoapObject response) {
                dismissLoadingDialog();
                SoapObject result = (SoapObject) response.getProperty("GetHrsaInfoResult");
                SoapObject diffgram = (SoapObject) result.getProperty(1);
                SoapObject hrsaData = (SoapObject) diffgram.getProperty("hrsaData");
                applyHrsaData(HrsaDetailActivity.this, hrsaData);
            }

            @Override
            public void onStart() {
                showDefaultLoadingDialog();
            }

            @Override
            public void onError(SOAP_STATE soap_state) {
                dismissLoadingDialog();
            }
        });
    }

    public final void createUnitTab() {
        RecyclerView unitTabView = new RecyclerView(this);
        unitTabView.setLayoutManager(new LinearLayoutManager(this));
        unitTabView.addItemDecoration(CalendarIconHelper.createDividerDecoration(this));
        // The adapter reads unitItems, so bindHrsaData clears and refills that list and then
        // notifies this adapter.
        BindingRecyclerAdapter unitTabItemAdapter = new BindingRecyclerAdapter(unitItems, com.hf.iOffice.R.layout.adapter_wage_dropdown, 31);
        unitTabItemAdapter.setItemClickListener((v, position) -> onUnitTabSelected(v, position));
        unitTabView.setAdapter(unitTabItemAdapter);
        tabViews.add(unitTabView);
    }

    public final void createHrsaDataView() {
        hrsaDataView = new RecyclerView(this);
        hrsaDataView.setLayoutManager(new LinearLayoutManager(this));
        hrsaDataView.addItemDecoration(CalendarIconHelper.createDividerDecoration(this));
        // The data adapter is bound to hrsaDataItems. The tab adapters are bound to the choice
        // lists with a different layout.
        BindingRecyclerAdapter hrsaDataAdapter = new BindingRecyclerAdapter(hrsaDataItems, com.hf.iOffice.R.layout.list_item_style1, 27);
        hrsaDataView.setAdapter(hrsaDataAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(com.hf.iOffice.R.string.hrsaData));
        }
        // The content view must be set before initViews, because initViews looks up dropDownMenu
        // and the empty view by id.
        setContentView(com.hf.iOffice.R.layout.hrsa_data);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.hf.iOffice.R.menu.menu_hrsa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When units are already loaded, refresh reloads directly. Otherwise it asks for
        // verification again. This choice uses FingerPrintChecker, not the version and check-type
        // test used by the tab handlers.
        if (item.getItemId() == com.hf.iOffice.R.id.action_refresh) {
            if (FingerPrintChecker.isFingerPrintEnabled(HrsaDetailActivity.this, false)) {
                if (unitItems != null && unitItems.size() > 0) {
                    loadHrsaInfo();
                } else {
                    showFingerPrintDialog();
                }
            } else {
                if (unitItems != null && unitItems.size() > 0) {
                    loadHrsaDataWithPassword();
                } else {
                    showPasswordDialog("请输入验证密码");
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Hides the data rows while the screen is away. bindHrsaData makes them visible again only
        // when a data row arrives.
        hrsaDataView.setVisibility(View.INVISIBLE);
        // Dismisses the password dialog if it is open, because onResume always opens a new one.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Asks for verification on every resume, including a return from another screen.
        if (FingerPrintChecker.isFingerPrintEnabled(HrsaDetailActivity.this, false)) {
            showFingerPrintDialog();
        } else {
            showPasswordDialog("请输入验证密码");
        }
        super.onResume();
    }

    public final void createOutSetTab() {
        RecyclerView outSetTabView = new RecyclerView(this);
        outSetTabView.setLayoutManager(new LinearLayoutManager(this));
        outSetTabView.addItemDecoration(CalendarIconHelper.createDividerDecoration(this));
        BindingRecyclerAdapter outSetTabItemAdapter = new BindingRecyclerAdapter(outSetTabItems, com.hf.iOffice.R.layout.adapter_wage_dropdown, 31);
        outSetTabItemAdapter.setItemClickListener((v, position) -> onOutSetTabSelected(v, position));
        outSetTabView.setAdapter(outSetTabItemAdapter);
        tabViews.add(outSetTabView);
    }

    /**
     * A section replaces its list only when the response contains that section, so sections
     * missing from a response keep the old values. Any response that has units resets the
     * selection to the first unit. The tab lists are rebuilt only when they are empty. Only the
     * first HrsaData row is shown, with one row per column name, and every tab adapter is notified
     * at the end.
     */
    public final void bindHrsaData(SoapObject hrsaData) {
        ArrayList<SoapObject> relationUnitAndOutsetSoapResults = SoapUtils.getPropertiesNamed(hrsaData,"relationUnitAndOutset");
        if (relationUnitAndOutsetSoapResults.size() > 0) {
            outSetItems.clear();
            for (int i = 0; i < relationUnitAndOutsetSoapResults.size(); i++) {
                SoapObject result = relationUnitAndOutsetSoapResults.get(i);
                // parseInt is not guarded here, so a non-numeric UnitID or OutSetID aborts the
                // whole bind.
                int unitId = Integer.parseInt(result.getProperty("UnitID").toString());
                int outSetId = Integer.parseInt(result.getProperty("OutSetID").toString());
                String outSetName = result.getProperty("OutSetName").toString();
                Choice choice = new Choice(unitId, outSetId, outSetName);
                outSetItems.add(choice);
            }
        }
        ArrayList<SoapObject> relationUnitAndYearMonthSoapResults = SoapUtils.getPropertiesNamed(hrsaData, "relationUnitAndYearMonth");
        if (relationUnitAndYearMonthSoapResults.size() > 0) {
            yearMonthItems.clear();
            for (int i = 0; i < relationUnitAndYearMonthSoapResults.size(); i++) {
                SoapObject result = relationUnitAndYearMonthSoapResults.get(i);
                int unitId = Integer.parseInt(result.getProperty("UnitID").toString());
                String yearMonth = result.getProperty("Sadate").toString();
                Choice choice = new Choice(unitId, yearMonth);
                yearMonthItems.add(choice);
            }
        }
        ArrayList<SoapObject> unitSoapResults = SoapUtils.getPropertiesNamed(hrsaData, "Units");
        if (unitSoapResults.size() > 0) {
            unitItems.clear();
            for (int i = 0; i < unitSoapResults.size(); i++) {
                SoapObject result = unitSoapResults.get(i);
                int unitId = Integer.parseInt(result.getProperty("UnitID").toString());
                String unitName = result.getProperty("Name").toString();
                Choice choice = new Choice(unitId, unitName);
                unitItems.add(choice);
            }
            // Runs after the list has been rebuilt with at least one unit, so index 0 exists.
            unitItems.get(0).setSelected(true);
            unitId = unitItems.get(0).getId();
            dropDownMenu.setTabText(unitItems.get(0).getLabel(), 0);
        }
        // After the first load these lists are not empty, so later binds keep the tabs derived
        // earlier.
        if (outSetTabItems == null || outSetTabItems.size() == 0) {
            loadOutSetTabs(unitId);
        }
        if (yearMonthTabItems == null || yearMonthTabItems.size() == 0) {
            loadYearMonthTabs(unitId);
        }
        ArrayList<SoapObject> hrsaDataColumnNameSoapResults = SoapUtils.getPropertiesNamed(hrsaData, "HrsaDataColumnName");
        ArrayList<String> columnNames = new ArrayList<>();
        for (int i = 0; i < hrsaDataColumnNameSoapResults.size(); i++) {
            SoapObject result = hrsaDataColumnNameSoapResults.get(i);
            String columnName = result.getProperty("Name").toString();
            columnNames.add(columnName);
        }
        ArrayList<SoapObject> hrsaDataSoapResults = SoapUtils.getPropertiesNamed(hrsaData, "HrsaData");
        if (hrsaDataSoapResults.size() > 0) {
            emptyView.setVisibility(View.GONE);
            hrsaDataItems.clear();
            // Only the first row is used, with its fields looked up by column name.
            SoapObject result = hrsaDataSoapResults.get(0);
            for (int i = 0; i < columnNames.size(); i++) {
                try {
                    final String key = columnNames.get(i);
                    // A name such as "Pay(A)" is looked up as "Pay_x0028_A_x0029_". A column with
                    // no matching field throws, and the catch below skips only that column.
                    final String val = result.getProperty(escapeColumnName(key)).toString();
                    final NameValue nameValue = new NameValue(key, val);
                    hrsaDataItems.add(nameValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hrsaDataView.getAdapter() != null) {
                hrsaDataView.getAdapter().notifyDataSetChanged();
            }
            // Visibility is restored here, because onPause hid the view.
            hrsaDataView.setVisibility(View.VISIBLE);
            hrsaDataView.requestFocusFromTouch();
            hrsaDataView.scrollToPosition(0);
        } else {
            // With no data row, the list is cleared and the empty view is shown, but the data
            // view's visibility is left as it was.
            emptyView.setVisibility(View.VISIBLE);
            hrsaDataItems.clear();
            if (hrsaDataView.getAdapter() != null) {
                hrsaDataView.getAdapter().notifyDataSetChanged();
            }
        }
        // Every tab view is a RecyclerView, as createUnitTab, createOutSetTab and
        // createYearMonthTab build them.
        for (View tabView : tabViews) {
            final RecyclerView recyclerView = (RecyclerView) tabView;
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void createYearMonthTab() {
        RecyclerView yearMonthTabView = new RecyclerView(this);
        yearMonthTabView.setLayoutManager(new LinearLayoutManager(this));
        yearMonthTabView.addItemDecoration(CalendarIconHelper.createDividerDecoration(this));
        BindingRecyclerAdapter yearMonthTabItemAdapter = new BindingRecyclerAdapter(yearMonthTabItems, com.hf.iOffice.R.layout.adapter_wage_dropdown, 31);
        yearMonthTabItemAdapter.setItemClickListener((v, position) -> onYearMonthTabSelected(v, position));
        yearMonthTabView.setAdapter(yearMonthTabItemAdapter);
        tabViews.add(yearMonthTabView);
    }

    // Column names are encoded this way in the element names of the returned data
    public final String escapeColumnName(String str) {
        // The patterns escape the ASCII parentheses because replaceAll takes a regex. The
        // fullwidth parentheses are literal characters. Each replacement is _x, the character's
        // hex code point, and _.
        String result = str.replaceAll("\\(", "_x0028_");
        result = result.replaceAll("\\)", "_x0029_");
        result = result.replaceAll("（", "_xFF08_");
        result = result.replaceAll("）", "_xFF09_");
        return result;
    }

    /**
     * Holds only the most recent password dialog, and each showPasswordDialog call overwrites it.
     * The fingerprint dialog is not stored here.
     */
    public AlertDialog alertDialog;

    /**
     * Confirming hashes the text and then sends the password request. Cancelling sends nothing, so
     * the screen keeps whatever data it had.
     */
    public final void showPasswordDialog(String title) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(com.hf.iOffice.R.string.confirm, (dialogInterface, i) -> onPasswordConfirmed(editText, dialogInterface, i))
                .setNegativeButton(com.hf.iOffice.R.string.cancle, (dialogInterface, i) -> onPasswordCancelled(dialogInterface, i)).show();
    }

    /**
     * A successful fingerprint check leads to the no-password request. Repeated failures show a
     * toast, close this dialog and fall back to the password dialog.
     */
    public final void showFingerPrintDialog() {
        FingerPrintDialog dialog = new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
            @Override
            public void onFinish() {
                requestHrsaInfo(HrsaDetailActivity.this);
            }

            @Override
            public void onFingerSet(TextView password, EditText title) {
                password.setText("请输入验证密码");

            }

            @Override
            public void onAuthError(String passWord, FingerPrintDialog dialog) {
                HrsaDetailActivity.this.showToastMessage("你已多次验证指纹失败,请输入密码验证,或稍后重试");
                dialog.dismiss();
                showPasswordPrompt(HrsaDetailActivity.this, "请输入验证密码");
            }

            @Override
            public int verifyPassword(String passWord, FingerPrintDialog dialog) {
                // Always returns 0 and does not look at the password or the dialog.
                return 0;
            }

            @Override
            public String getHintText() {
                return "请验证指纹";
            }
        }, FingerPrintDialog.FingerEnum.FingerUse);
        dialog.show();
    }

    /**
     * Does nothing, so cancelling only closes the dialog and sends no request.
     */
    public static void onPasswordCancelled(DialogInterface dialogInterface, int which) {

    }

    public static void requestHrsaInfo(HrsaDetailActivity hrsaDetailActivity) {
        hrsaDetailActivity.loadHrsaInfo();
    }

    /**
     * All response paths bind through here, so bindHrsaData is the single place where the lists
     * are refilled.
     */
    public static void applyHrsaData(HrsaDetailActivity hrsaDetailActivity, SoapObject hrsaData) {
        hrsaDetailActivity.bindHrsaData(hrsaData);
    }

    public static void showPasswordPrompt(HrsaDetailActivity hrsaDetailActivity, String message) {
        hrsaDetailActivity.showPasswordDialog(message);
    }
}
