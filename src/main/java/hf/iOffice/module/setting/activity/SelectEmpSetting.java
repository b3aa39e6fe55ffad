/*
 * Edits two employee-selection settings: the sort order, kept as an index into a list of order
 * labels in ServiceSetting.empOrderValue, and the number of commonly used employees shown, kept in
 * Setting. Picking an order only changes that field; the confirm menu action runs
 * saveCommonUseCount, which checks the count, stores it and calls save() on ServiceSetting, so
 * leaving without confirming, or with an invalid count, saves neither.
 */
package hf.iOffice.module.setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hf.iOffice.R;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.module.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * activity to handle employee selection setting
 *
 */
public class SelectEmpSetting extends BaseActivity {
    public Button orderButton;
    public EditText commonCountEdit;

    /**
     * set up employee settings obtain reference
     * and setup buttons
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectemp_setting);

        //定义排序方式
        final String[] options =
                (ServiceSetting.getInstance(this).getGroup() == OaApplication.OAGroup.HiOffice)
                        ? new String[]{"部门+职务+加权值", "职务+加权值", "部门+人员编码", "人员编码", "部门+人员姓名", "人员姓名", "部门+加权值"}
                        :new String[]{"部门+职务", "职务", "部门+人员编码", "人员编码", "部门+人员姓名", "人员姓名"};

        // HiOffice gets seven labels and other groups six, so a stored order index must fit the
        // list chosen here.
        this.initViews(options);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Confirm is consumed here; every other item goes to the base class.
        if (itemId == R.id.action_confirm) {
            saveCommonUseCount();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void initViews(final String[] options){
        this.commonCountEdit = (EditText) findViewById(R.id.txtSelEmp_CommonCount);
        this.orderButton = (Button) findViewById(R.id.btnSelEmp_Order);

        final ServiceSetting serviceSetting = ServiceSetting.getInstance(this);

        // The order stays visible but cannot be changed when empOrderByClient is off.
        if (!serviceSetting.empOrderByClient) {
            this.orderButton.setEnabled(false);
        }
        // empOrderValue indexes straight into options, so it must be within 0 to 6 for HiOffice or
        // 0 to 5 otherwise.
        String value = options[serviceSetting.empOrderValue];
        orderButton.setText(value);

        //设置常用人员显示个数
        Setting currentSetting = Setting.getInstance(this);
        int count = currentSetting.getCommonUseCount();
        this.commonCountEdit.setText(Integer.toString(count));

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectEmpSetting.this)
                        .setTitle("选择排序方式")
                        .setSingleChoiceItems(options, serviceSetting.empOrderValue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SelectEmpSetting.this.orderButton.setText(options[which]);
                                // Only the in-memory field changes here; it is saved when confirm
                                // calls save().
                                serviceSetting.empOrderValue = which;
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    public final void saveCommonUseCount() {
        String strCount = this.commonCountEdit.getText().toString();
        // Only one or more ASCII digits pass, so empty text, signs and spaces are rejected; "007"
        // is accepted and stored as 7.
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(strCount);
        if (!matcher.matches()) {
            showMessage("请输入数字！");
            return;
        }
        Setting currentSetting = Setting.getInstance(this);
        currentSetting.setCommonUseCount(Integer.parseInt(strCount));
        // Also saves ServiceSetting, which carries the order picked in the dialog.
        ServiceSetting.getInstance(this).save();

        showMessage("保存成功！");
        // Closes the screen only after a successful save; an invalid count keeps it open.
        finish();
    }
}
