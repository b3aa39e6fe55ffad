/*
 * Runs the leave-request form: it fills a screen with the default times, restores a locally saved
 * draft, then asks the server for flow, department, leave-type, settings and custom-field data
 * through the GetNewFlowVacationInfo call. That reply, handled in onSuccess2, fills the spinners,
 * picks the draft's saved choices, and shows or hides field groups by OA group and server
 * settings. The save action writes every field to an HrkqFlowVacationInfo draft keyed by employee.
 * The submit action runs validateInput and then sends the form by SOAP. A successful reply either
 * finishes the flow or uploads attachments first. The draft is deleted after a successful submit.
 */
package hf.iOffice.module.flow.add;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.db.sqlite.model.EmpInfo;
import com.valdavo.m2.db.sqlite.model.HrkqFlowVacationInfo;

import app.flow.model2.FlowDocInfo;
import hf.iOffice.OaApplication.OAGroup;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.flow.v2.model.FlowProcessResult;
import hf.iOffice.widget.selemp.SelectEmpTabHostActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Holds view references and selection state as public fields. loadDraft, the picker results and
 * the server reply all write these fields, and saveDraft and submitFlow read them back.
 */
public class HrkqFlowVacationActivity extends FlowAddUpBase {
    public EditText daysEdit;
    public TextView beginTimeView;
    public TextView endTimeView;
    public EditText noteEdit;

    public RelativeLayout holidayLayout;
    public EditText weekHolidayEdit;
    public EditText nationalHolidayEdit;
    public CheckBox outCheckBox;
    public EditText outLocationEdit;
    public EditText phoneEdit;

    public EditText tempContactEdit;
    public EditText tempContactPhoneEdit;

    /**
     * The time views show "yyyy-MM-dd HH:mm", so getBeginTimeValue and getEndTimeValue add ":00"
     * to match this full pattern before parsing or sending.
     */
    public final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";//标准时间格式模板

    public Spinner flowSpinner = null;
    public Spinner departmentSpinner = null;
    public Spinner leaveCategorySpinner = null;

    public Button oprManButton = null;
    public Button privateManButton = null;

    /**
     * loadDraft restores this value and onSuccess2 uses it to preselect the flow. 0 means no draft
     * choice.
     */
    public int draftFlowId = 0; //默认(草稿)流程

    public int depId = 0;//默认部门
    public int vacationId = 0;//默认选中的请假类别
    public int oprManEmpId = 0; //默认经办人ID
    public int privateEmpId = 0; //默认代理人ID

    /**
     * Filled only from the VacationHaveUse entries of the server reply. fillLeaveCategories, the
     * quota check in validateInput and the usable-leaves screen all read it. It is cleared on each
     * new reply, so it never holds entries from two replies.
     */
    public List<SoapObject> vacationUsageList = null;

    public String holidaySetting = "0";//休息日是否可以申请 0:不可以申请 1:可以申请
    public String contactShowSetting = "1";//联系方式显示设置 0：临时联系人 1：经办人

    /**
     * Called when a time changes, so the days field always shows the value calculateDays derives
     * from the two time views. Any manual edit is overwritten on the next time change.
     */
    @Override
    public void onDateChanged() {
        daysEdit.setText(String.valueOf(calculateDays()));
    }

    /**
     * Deletes the employee's saved draft before the base class finishes, so a completed flow does
     * not come back as a draft on the next open.
     */
    @Override
    public void finishFlow(String methodName, int flowId, boolean isToDoList) {
        //清除对应流程草稿
        HrkqFlowVacationInfo.delete(HrkqFlowVacationActivity.this , getEmpId());
        super.finishFlow(methodName, flowId, isToDoList);
    }

    /**
     * 载入草稿数据到View
     */
    @SuppressLint("SetTextI18n")
    public final void loadDraft() {
        // Returns null when the employee has no draft, and then the defaults set in onCreate stay
        // in place.
        HrkqFlowVacationInfo hrkqFlowVacationInfo = HrkqFlowVacationInfo.getHrkqFlowVacationInfo(
                HrkqFlowVacationActivity.this , getEmpId());
        if (null != hrkqFlowVacationInfo) {
            if (!"".equals(hrkqFlowVacationInfo.getAttrPaths()) && null != hrkqFlowVacationInfo.getAttrPaths()) {
                // Attachment paths were joined with commas by saveDraft, so splitting on a comma
                // restores the list. A path that itself contains a comma would come back as two
                // entries.
                String[] paths = hrkqFlowVacationInfo.getAttrPaths().split(",");
                attachments.addAll(Arrays.asList(paths));
            }
            draftFlowId = hrkqFlowVacationInfo.getFlowID();

            depId = hrkqFlowVacationInfo.getDepID();
            vacationId = hrkqFlowVacationInfo.getVacationID();

            // Saved times use the full seconds pattern. If parsing fails, the calendars keep the
            // current time, so the views show "now" rather than staying empty.
            DateFormat df = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            try {
                calendar1.setTime(df.parse(hrkqFlowVacationInfo.getBeginTime()));
                calendar2.setTime(df.parse(hrkqFlowVacationInfo.getEndTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Seconds are dropped so the views match the "yyyy-MM-dd HH:mm" pattern that
            // calculateDays and the time getters expect.
            beginTimeView.setText(DateUtils.formatDate(calendar1.getTime(), "yyyy-MM-dd HH:mm"));
            endTimeView.setText(DateUtils.formatDate(calendar2.getTime(), "yyyy-MM-dd HH:mm"));
            noteEdit.setText(hrkqFlowVacationInfo.getNote());
            daysEdit.setText(hrkqFlowVacationInfo.getDays().toString());
            oprManButton.setText(hrkqFlowVacationInfo.getOperationEmpName());
            privateManButton.setText(hrkqFlowVacationInfo.getPrivateEmpName());
            oprManEmpId = hrkqFlowVacationInfo.getOprManEmpID();
            privateEmpId = hrkqFlowVacationInfo.getPrivateEmpID();

            // The checked-change listener is already attached in onCreate, so restoring a checked
            // state also shows the out-detail block through setOutDetailVisible.
            outCheckBox.setChecked(hrkqFlowVacationInfo.isOut());
            outLocationEdit.setText(hrkqFlowVacationInfo.getOutLocation());
            phoneEdit.setText(hrkqFlowVacationInfo.getEmpPhone());
            weekHolidayEdit.setText(hrkqFlowVacationInfo.getWeekHoliday().toString());
            nationalHolidayEdit.setText(hrkqFlowVacationInfo.getNationalHoliday().toString());
            tempContactEdit.setText(hrkqFlowVacationInfo.getTmpContact());
            tempContactPhoneEdit.setText(hrkqFlowVacationInfo.getTmpContactPhone());
        }
    }

    /**
     * 填充请假类别
     * @param data soapObject
     */
    public final void fillLeaveCategories(List<SoapObject> data) {
        // Builds spinner items only for leave types that still have days left, and remembers the
        // position of the draft's type in that filtered list.
        List<SpinnerItem> list = new ArrayList<SpinnerItem>();
        int spIndex = 0;

        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).getProperty("VacationID").toString();
            String name = data.get(i).getProperty("name").toString();
            // A blank value becomes -1. For days, -1 means no quota is set. For mydays, a blank
            // value becomes -1, so any days of 0 or more counts as larger.
            double days = data.get(i).getProperty("days").toString().equals("") ? -1 : Double.parseDouble(data.get(i).getProperty("days").toString());
            double myDays = data.get(i).getProperty("mydays").toString().equals("") ? -1 : Double.parseDouble(data.get(i).getProperty("mydays").toString());

            // Example: days 5 with mydays 3 gives 5 > 3, so the type is listed. Days 5 with mydays
            // 5 hides it. Blank days (-1) is always listed.
            if (days == -1 || days > myDays) {
                list.add(new SpinnerItem(id, name));

                // spIndex is the position in the filtered list, not in data. If the draft's
                // vacationId is not listed, the selection stays on position 0.
                if (Integer.parseInt(id) == vacationId) {
                    spIndex = list.size() - 1;
                }
            }
        }

        // With an empty list, nothing is selected, and later calls to getSelectedItem on this
        // spinner return null.
        setSpinnerItems(leaveCategorySpinner, list);
        leaveCategorySpinner.setSelection(spIndex);
    }

    /**
     * 校验表单
     *
     * @return 表单是否填写正确
     */
    public final boolean validateInput() {
        // Checks run in order and stop at the first failure, with a toast naming that field. Only
        // when every check passes does the result depend on getOptionMenuType.
        if (flowSpinner.getCount() == 0) {
            Toast.makeText(HrkqFlowVacationActivity.this, getString(R.string.noSelFlow), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (beginTimeView.getText().toString().trim().equals("00:00")) {
            Toast.makeText(getApplicationContext(), "[开始时间]不能为\"00:00\"！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (endTimeView.getText().toString().trim().equals("00:00")) {
            Toast.makeText(getApplicationContext(), "[结束时间]不能为\"00:00\"！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both values carry the ":00" seconds suffix, so they parse with the full pattern. A view
        // text in any other shape is reported as a bad time format.
        DateFormat format = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        try {
            calendar1.setTime(format.parse(getBeginTimeValue()));
            calendar2.setTime(format.parse(getEndTimeValue()));
        } catch (ParseException e) {
            Toast.makeText(getApplicationContext(), "时间格式不正确！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A start equal to the end passes; only a start later than the end is rejected.
        int compareTimeResult = calendar1.compareTo(calendar2);
        if (compareTimeResult > 0) {
            Toast.makeText(getApplicationContext(),
                    "［开始时间］必须小于或等于［结束时间］",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only a value that Double.parseDouble accepts passes, so "1.5" passes and "1,5" fails.
        if (daysEdit.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入［请假天数］！", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {
                Double.parseDouble(daysEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "所输入的［请假天数］格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        //验证请假时间是否超过可用假期的天数
        int selectedId = Integer.parseInt(((SpinnerItem) leaveCategorySpinner.getSelectedItem()).getId());
        // Checks the requested days against every usage entry whose VacationID equals the selected
        // type. A blank days value or a days value of 0 means no limit, and the check is skipped
        // for that entry.
        int length = vacationUsageList.size();
        for (int i = 0; i < length; i++) {
            if (Integer.parseInt(vacationUsageList.get(i).getProperty("VacationID").toString()) == selectedId) {
                if (!vacationUsageList.get(i).getProperty("days").toString().equals("")) {
                    double days = Double.parseDouble(vacationUsageList.get(i).getProperty("days").toString());        //可用假期天数
                    if (days != 0) {
                        // A blank mydays counts as 0 days taken. Example: days 5, mydays 3.5 gives
                        // ableDays 1.5, so a request of 2 is rejected and a request of 1.5 passes.
                        double myDays = vacationUsageList.get(i).getProperty("mydays").toString().equals("") ? 0 : Double.parseDouble(vacationUsageList.get(i).getProperty("mydays").toString());            //已休假天数

                        double ableDays = days - myDays;                    //剩余可申请的天数

                        double hrkqDays = Double.parseDouble(daysEdit.getText().toString());  //本次申请的天数

                        int compareResult = hrkqDays > ableDays ? 1 : 0;
                        if (compareResult != 0) {
                            Toast.makeText(HrkqFlowVacationActivity.this, "你的请假时间已超过［可用假期］的天数，请重新输入或选取假期！", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }
        }

        if (noteEdit.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入［请假说明］！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The out location and phone are required only for the HiOffice group, and only when the
        // out box is checked. Other groups never see these fields.
        if (ServiceSetting.getInstance(this).getGroup() == OAGroup.HiOffice && outCheckBox.isChecked()) {

            if (outLocationEdit.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "请输入［外出地点］！", Toast.LENGTH_SHORT).show();
                return false;
            }

            if (phoneEdit.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "请输入［联系电话］！", Toast.LENGTH_SHORT).show();
                return false;
            }

            // matches() requires the whole text to fit. It accepts 11 digits; 5–6 or 7–8 digits; a
            // 3–4 digit prefix, a dash and 7–8 digits; the same with a dash and a 1–4 digit
            // suffix; or 7–8 digits, a dash and a 1–4 digit suffix.
            Pattern pattern = Pattern.compile("((\\d{11})|^((\\d{5,6})|(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
            Matcher matcher = pattern.matcher(phoneEdit.getText().toString());
            if (!matcher.matches()) {
                showMessage("请输入正确的电话/手机号码 !");
                return false;
            }
        }

        // Even with every field valid, the form counts as valid only when the base-class menu type
        // is 1.
        return getOptionMenuType() == 1;

    }

    /**
     * 取得开始时间
     *
     * @return 开始时间的值
     */
    public final String getBeginTimeValue() {
        // The view holds minutes precision, so ":00" completes the seconds required by
        // dateTimeFormat and by the server fields.
        return beginTimeView.getText().toString() + ":00";
    }

    /**
     * 计算请假天数
     *
     * @return 请假天数
     */
    public final double calculateDays() {
        // Counts whole 24-hour spans between the two times, takes off half a day when the start is
        // after noon, and adds half or one day for the end unless it is exactly midnight.
        double days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());

        try {
            Date beginDate = sdf.parse(beginTimeView.getText().toString());
            Date endDate = sdf.parse(endTimeView.getText().toString());//后面的时间

            // The difference in milliseconds is divided as a long, so partial days are dropped
            // before the value becomes a double. For example, 23h58m gives 0.
            days = (endDate.getTime() - beginDate.getTime()) / (1000 * 60 * 60 * 24);

            String noonTimeValue = " 12:00";
            Date noonDate;
            // The first ten characters are the "yyyy-MM-dd" part. A start at exactly 12:00 is not
            // after noon and takes nothing off.
            noonDate = sdf.parse(beginTimeView.getText().toString().substring(0, 10) + noonTimeValue);
            if (beginDate.getTime() > noonDate.getTime()) {
                days = days - 0.5;
            }

            String endTimeValue = " 00:00";
            noonTimeValue = " 12:00";
            Date endTimeDate;
            // A end at 00:00 of a day adds nothing, because that whole day is not taken. The
            // defaults 00:01 to 23:59 give 0 + 1 = 1.
            endTimeDate = sdf.parse(endTimeView.getText().toString().substring(0, 10) + endTimeValue);
            noonDate = sdf.parse(endTimeView.getText().toString().substring(0, 10) + noonTimeValue);

            // Example: day D 14:00 to day D+2 10:00 gives 44h, which is 1 whole day. The start is
            // after noon, so 0.5 is taken off. The end is before noon, so 0.5 is added, and the
            // result is 1.0.
            if (endDate.getTime() != endTimeDate.getTime()) {
                if (endDate.getTime() > noonDate.getTime()) {
                    days = days + 1;
                } else {
                    days = days + 0.5;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable view text returns 1 instead of 0, so the days field still shows a
            // usable value.
            return 1;
        }

        return days;
    }

    /**
     * 取得结束时间
     *
     * @return 结束时间值
     */
    public final String getEndTimeValue() {
        // Mirrors getBeginTimeValue: the minutes-precision text plus ":00" seconds.
        return endTimeView.getText().toString() + ":00";
    }

    /**
     * 获取新流程信息
     */
    public final void requestNewFlowInfo() {
        // onSuccess2 handles the reply under this same method name and uses it to fill the whole
        // form.
        requestSoap(new String[]{"LoginID"}, new String[]{getLoginId()}, "GetNewFlowVacationInfo");
    }

    /**
     * 刷新View显示
     */
    public final void updateFieldVisibility() {
        //判断是否显示休息日天数
        OAGroup oaGroup = ServiceSetting.getInstance(this).getGroup();

        // Groups other than the three named here leave these layouts as the layout file defines
        // them. A holiday setting other than "0" or "1" also leaves the holiday block unchanged.
        if (oaGroup == OAGroup.iOffice || oaGroup == OAGroup.NiOffice) {
            //iOffice、NiOffice不显示休息天数
            holidayLayout.setVisibility(View.GONE);
        } else if (oaGroup == OAGroup.HiOffice) {
            //HiOffice根据设置决定是否显示休息天数
            if (holidaySetting.equals("0")) {
                //不能填写（隐藏休息天数）
                holidayLayout.setVisibility(View.GONE);
            } else {
                if (holidaySetting.equals("1")) {
                    //能填写（显示休息天数）
                    holidayLayout.setVisibility(View.VISIBLE);
                }
            }
        }


        RelativeLayout outLayout = (RelativeLayout) findViewById(R.id.loOut);
        if (oaGroup == OAGroup.iOffice || oaGroup == OAGroup.NiOffice) {
            outLayout.setVisibility(View.GONE);
        } else if (oaGroup == OAGroup.HiOffice) {
            outLayout.setVisibility(View.VISIBLE);
        }

        RelativeLayout loOprMan = (RelativeLayout) findViewById(R.id.loOprMan);
        RelativeLayout loTempContact = (RelativeLayout) findViewById(R.id.loTempContact);
        // For HiOffice, a contact setting of "1" shows the operator row and "0" shows the
        // temporary-contact row. Any other value leaves both rows as they are.
        if (oaGroup == OAGroup.iOffice || oaGroup == OAGroup.NiOffice) {
            loOprMan.setVisibility(View.VISIBLE);
            loTempContact.setVisibility(View.GONE);
        } else if (oaGroup == OAGroup.HiOffice) {
            if (contactShowSetting.equals("1")) {
                loOprMan.setVisibility(View.VISIBLE);
                loTempContact.setVisibility(View.GONE);
            } else if (contactShowSetting.equals("0")) {
                loOprMan.setVisibility(View.GONE);
                loTempContact.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 保存草稿到数据库
     *
     * @return 保存是否成功
     */
    public final Boolean saveDraft() {
        // Joins attachment paths with commas and removes the trailing comma. loadDraft splits on
        // the same character.
        StringBuilder sb = new StringBuilder();
        if (attachments.size() > 0) {
            for (String tempFilePath : attachments) {
                sb.append(tempFilePath).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        try {
            // Any failure in this block, such as a null selected item from an empty spinner or a
            // non-numeric days text, ends in the catch and reports a failed save.
            int flowId = Integer.parseInt(((SpinnerItem) flowSpinner.getSelectedItem()).getId());
            int empId = getEmpId();
            // This local variable hides the field of the same name, so saving does not change the
            // field vacationId.
            int vacationId = Integer.parseInt(((SpinnerItem) leaveCategorySpinner.getSelectedItem()).getId());
            String note = noteEdit.getText().toString();
            // Blank number fields are saved as 0, while text that is not a number throws and fails
            // the whole save.
            Double days = daysEdit.getText().toString().equals("") ? 0 : Double.parseDouble(daysEdit.getText().toString());
            Double weekHoliday = weekHolidayEdit.getText().toString().equals("") ? 0 : Double.parseDouble(weekHolidayEdit.getText().toString());
            Double nationalHoliday = nationalHolidayEdit.getText().toString().equals("") ? 0 : Double.parseDouble(nationalHolidayEdit.getText().toString());
            String operationEmpName = oprManButton.getText().toString();
            String privateEmpName = privateManButton.getText().toString();

            // An empty department spinner stores department 0, which loadDraft later restores as
            // depId.
            int departmentId = departmentSpinner.getCount() == 0
                    ? 0
                    : Integer.parseInt(((SpinnerItem) departmentSpinner.getSelectedItem()).getId());

            HrkqFlowVacationInfo h = new HrkqFlowVacationInfo(flowId, empId, getBeginTimeValue(), getEndTimeValue(), vacationId,
                    note, days, oprManEmpId, operationEmpName, privateEmpId,
                    privateEmpName, outCheckBox.isChecked(), outLocationEdit.getText().toString(), phoneEdit.getText().toString(),
                    weekHoliday, nationalHoliday, tempContactEdit.getText().toString(), tempContactPhoneEdit.getText().toString(),
                    departmentId, sb.toString());
            // Writes the draft for the current employee. loadDraft and the delete calls use the
            // same key.
            HrkqFlowVacationInfo.hrkqFlowVacationAddUp(HrkqFlowVacationActivity.this , h);
            Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 提交数据至服务端
     */
    public final void submitFlow() {
        //提交数据
        String vacationId = ((SpinnerItem) leaveCategorySpinner
                .getSelectedItem()).getId();
        String originator = String.valueOf(getEmpId());
        String selFlowId = ((SpinnerItem) flowSpinner.getSelectedItem())
                .getId();
        // Every value is sent as a string, including the boolean, the IDs and the unchanged days
        // text.
        String strHrkqIsOut = outCheckBox.isChecked() ? "true" : "false";
        String strDepartmentVal =
                departmentSpinner.getCount() == 0
                        ? "0"
                        : ((SpinnerItem) departmentSpinner.getSelectedItem())
                        .getId();

        // IID and DocID are sent as "0". The method name comes from Navigator, and onSuccess2
        // handles replies named HrkqVocationAddUp and HrkqVocationAddUpV22000.
        requestSoap(new String[]{"IID", "BeginTime", "EndTime", "Note",
                        "VacationID", "OperationEmpID", "OperationEmpName", "PrivateEmpID",
                        "PrivateEmpName", "Days", "Originator", "DocID", "FlowID", "IsOut",
                        "OutLocation", "EmpPhone", "TmpContact", "TmpContactPhone",
                        "WeekHoliday", "NationalHoliday", "DepID", "customField"},
                new Object[]{"0", getBeginTimeValue(), getEndTimeValue(),
                        noteEdit.getText().toString(), vacationId, oprManEmpId + "",
                        oprManButton.getText().toString(), privateEmpId + "",
                        privateManButton.getText().toString(),
                        daysEdit.getText().toString(), originator,
                        "0", selFlowId,
                        strHrkqIsOut,
                        outLocationEdit.getText().toString(), phoneEdit.getText().toString(),
                        tempContactEdit.getText().toString(), tempContactPhoneEdit.getText().toString(),
                        weekHolidayEdit.getText().toString(), nationalHolidayEdit.getText().toString(), strDepartmentVal, getCustomFieldList()},
                Navigator.getHrkqVocationAddUpName(this));
    }

    /**
     * 根据checkbox勾选状态显示隐藏框里的内容
     *
     * @param visible 是否显示
     */
    public final void setOutDetailVisible(Boolean visible) {
        // The detail block sits inside the out layout, so the lookups are made from it. The
        // background swap gives the label and the checkbox top-corner shapes when the detail shows
        // below them, and single-row shapes otherwise.
        RelativeLayout outLayout = (RelativeLayout) findViewById(R.id.loOut);
        TextView lblIsOut = (TextView) outLayout.findViewById(R.id.lblIsOut);
        RelativeLayout outDetailLayout = (RelativeLayout) outLayout.findViewById(R.id.loOutDetail);

        if (visible) {
            lblIsOut.setBackgroundResource(R.drawable.lv_item_top_left);
            outCheckBox.setBackgroundResource(R.drawable.lv_item_top_right);
            outDetailLayout.setVisibility(View.VISIBLE);
        } else {
            lblIsOut.setBackgroundResource(R.drawable.lv_item_single_left);
            outCheckBox.setBackgroundResource(R.drawable.lv_item_single_right);
            outDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005 is the request code used by SelectOprManListener. Only a positive result code is
        // accepted, and then only the first returned ID is used, which fits the single-choice
        // picker.
        if (requestCode == 1005 && resultCode > 0) {
            // The picker returns IDs as strings. The first one is parsed and looked up locally to
            // get both the ID and the display name.
            Object selectEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
            EmpInfo empInfo = EmpInfo.getEmpInfo(this, Integer
                    .parseInt((String) ((ArrayList) selectEmpIds).get(0)));

            oprManEmpId = empInfo.getEmpID();
            oprManButton.setText(empInfo.getName());
        }
        // 1006 is the request code used by SelectPrivateManListener, and it is handled the same
        // way for the proxy person.
        if (requestCode == 1006 && resultCode > 0) {
            Object selectEmpIds = data.getStringArrayListExtra("SelectedEmpIDs");
            EmpInfo empInfo = EmpInfo.getEmpInfo(this, Integer
                    .parseInt((String) ((ArrayList) selectEmpIds).get(0)));

            privateEmpId = empInfo.getEmpID();
            privateManButton.setText(empInfo.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.hrkqFlowVacation));

        setContentView(R.layout.flow_add_hrkq_vacation);

        ((TextView) findViewById(R.id.txtflowSender)).setText(getEmpName());

        daysEdit = (EditText) findViewById(R.id.txtDays);

        // "1.0" matches what calculateDays returns for the default times 00:01 to 23:59 of today.
        daysEdit.setText("1.0");
        noteEdit = (EditText) findViewById(R.id.txtLeaveDescription);
        flowSpinner = (Spinner) findViewById(R.id.rptSelFlow);
        departmentSpinner = (Spinner) findViewById(R.id.rptDepartment);
        leaveCategorySpinner = (Spinner) findViewById(R.id.rptLeaveCategory);
        leaveCategorySpinner.setPrompt(getString(R.string.leaveCategory));

        Date nowTime = Calendar.getInstance().getTime();

        // The default times cover the whole current day from 00:01 to 23:59. validateInput then
        // accepts them, and they count as one day.
        String strBeginTime = DateUtils.formatDate(nowTime, "yyyy-MM-dd 00:01");
        beginTimeView = (TextView) findViewById(R.id.btnStartTime);
        beginTimeView.setOnClickListener(new DateTimeClickListener());

        beginTimeView.setText(strBeginTime);

        String strEndTime = DateUtils.formatDate(nowTime, "yyyy-MM-dd 23:59");

        endTimeView = (TextView) findViewById(R.id.btnEndTime);
        endTimeView.setOnClickListener(new DateTimeClickListener());
        endTimeView.setText(strEndTime);

        Button btnUsableLeaves = (Button) findViewById(R.id.btnUsableLeaves);
        btnUsableLeaves.setOnClickListener(new UsableLeavesClickListener());

        oprManButton = (Button) findViewById(R.id.btnOprMan);
        oprManButton.setOnClickListener(new SelectOprManListener());

        privateManButton = (Button) findViewById(R.id.btnPriMan);
        privateManButton.setOnClickListener(new SelectPrivateManListener());

        holidayLayout = (RelativeLayout) findViewById(R.id.loHoliday);
        weekHolidayEdit = (EditText) findViewById(R.id.txtWeekHoliday);
        nationalHolidayEdit = (EditText) findViewById(R.id.txtNationalHoliday);

        outCheckBox = (CheckBox) findViewById(R.id.chOut);
        // The listener is attached before loadDraft runs, so a restored checked state opens the
        // detail block.
        outCheckBox.setOnCheckedChangeListener(new OutCheckChangeListener());

        outLocationEdit = (EditText) findViewById(R.id.txtOutLocation);
        phoneEdit = (EditText) findViewById(R.id.txtEmpPhone);
        // Starts with the detail block hidden, which matches the unchecked box.
        setOutDetailVisible(false);

        tempContactEdit = (EditText) findViewById(R.id.txtTempContact);
        tempContactPhoneEdit = (EditText) findViewById(R.id.txtTempContactPhone);

        flowLayout = (RelativeLayout) findViewById(R.id.flowOptionRelativeLayout);

        // Must exist before any server reply arrives, because onSuccess2 clears and refills this
        // list.
        vacationUsageList = new ArrayList<SoapObject>();

        // This must run after every view is bound and after the default times are set, so the
        // draft values replace the defaults. It also restores draftFlowId, depId and vacationId, which
        // the spinners use when the response to the next call arrives, so it has to come before
        // that call.
        loadDraft();

        //请求新建流程信息
        requestNewFlowInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving closes the screen only when saveDraft succeeds. Submitting sends data only when
        // every check in validateInput passes.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                if (saveDraft()) {
                    finish();
                }
                break;
            case R.id.action_submit:
                if (validateInput()) {
                    submitFlow();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Button createAttachButton() {
        // The base class takes the attach button from this screen's layout through this override.
        return (Button) findViewById(R.id.flow_attr);
    }

    @Override
    public void onSuccess2(String methodName, SoapObject soapObject, int callbackFlag) {
        super.onSuccess2(methodName, soapObject, callbackFlag);
        // Handles three replies: the form data, and the two submit variants. Any other method name
        // gets only the base-class handling.
        if (methodName.equals("GetNewFlowVacationInfo")) {
            SoapObject result = (SoapObject) soapObject.getProperty(methodName
                    + "Result");
            // Only a SoapObject in the second property carries the form data. Any other reply
            // leaves the form untouched.
            if (result.getProperty(1).getClass() == SoapObject.class) {
                SoapObject rpFlowVacationInfo = (SoapObject) result.getProperty(1);
                SoapObject info = (SoapObject) rpFlowVacationInfo
                        .getProperty("NewFlowVacationInfo");

                List<SoapObject> selFlow = new ArrayList<SoapObject>();
                List<SoapObject> soDepartments = new ArrayList<SoapObject>();

                // Cleared before refilling, so a repeated reply does not add the same leave types
                // twice.
                vacationUsageList.clear();

                List<SoapObject> soCustomFields = new ArrayList<SoapObject>();
                int infoCount = info.getPropertyCount();
                //解析请求函数返回处理之后的值
                for (int i = 0; i < infoCount; i++) {
                    // Each child is sorted by its element name. Names not listed below are
                    // ignored.
                    SoapObject object = (SoapObject) info.getProperty(i);
                    PropertyInfo pi = new PropertyInfo();
                    info.getPropertyInfo(i, pi);

                    switch (pi.getName()) {
                        case "SelFlow":
                            selFlow.add(object);
                            break;
                        case "VacationHaveUse":
                            vacationUsageList.add(object);
                            break;
                        case "Departments":
                            soDepartments.add(object);
                            break;
                        case "ioSysProfile":
                            // Only the Holiday and FlowVacaContactShow profile items are read. Any
                            // other profile item is ignored, and the defaults stay in place.
                            if (object.getProperty("Item").toString().equals("Holiday")) {
                                holidaySetting = object.getProperty("ItemValue").toString();
                            } else if (object.getProperty("Item").toString().equals("FlowVacaContactShow")) {
                                contactShowSetting = object.getProperty("ItemValue").toString();
                            }
                            break;
                        case "CustomField":
                            //自定义字段
                            soCustomFields.add(object);
                            break;
                    }
                }

                //设置下拉框值
                setupFlowSpinnerFromSoap(selFlow, flowSpinner, draftFlowId);
                // The spinners and the visibility update run only after the loop, because they
                // need the draft IDs restored in onCreate and the profile settings read above. The
                // same reasoning holds for the leave-type spinner.
                setupDepartmentSpinner(soDepartments, departmentSpinner, depId);

                //请假类别
                fillLeaveCategories(vacationUsageList);

                //刷新界面显示
                updateFieldVisibility();

                // 设置自定义字段的值
                syncCustomFieldsFromSoap("hrkqOut", soCustomFields);
            }
        } else if (methodName.equals("HrkqVocationAddUp")) {
            // The reply and method name are kept on the base-class fields so handleResponse can
            // run them now, or after the attachment upload.
            this.soapResponse = soapObject;
            this.methodName = methodName;

            SoapObject soResult = (SoapObject) soapObject.getProperty(methodName + "Result");
            FlowDocInfo rpResult = new FlowDocInfo(soResult);
            flowDocInfo = rpResult;
            // A positive docId means the document was created. Otherwise the server's description
            // is shown and the draft is kept.
            if (rpResult.docId > 0) {
                // With no attachments, the draft is deleted and the flow is finished at once. With
                // attachments, the files are uploaded against the new docId first.
                if (attachments.size() == 0) {
                    HrkqFlowVacationInfo.delete(HrkqFlowVacationActivity.this, getEmpId());
                    handleResponse(this.methodName, this.soapResponse);
                } else {
                    submitFileList(flowDocInfo.docId, "wmFlowDoc", attachments);
                }
            } else {
                showMessage(rpResult.getDescription());
            }
        }else if (methodName.equals("HrkqVocationAddUpV22000")) {
            this.soapResponse = soapObject;
            this.methodName = methodName;

            SoapObject soResult = (SoapObject) soapObject.getProperty(methodName + "Result");
            FlowProcessResult rpResult = new FlowProcessResult(soResult);

            // The newer reply reports success through getResult. The document ID for uploads comes
            // from its pre-assign info, and the upload also passes the base-class flowId.
            if (rpResult.getResult() > 0) {
                if (attachments.size() == 0) {
                    HrkqFlowVacationInfo.delete(HrkqFlowVacationActivity.this, getEmpId());
                    handleResponse(this.methodName, this.soapResponse);
                } else {
                    submitFileListWithFlag(rpResult.getPreAssignInfo().getDocId(), "wmFlowDoc", attachments, flowId);
                }
            } else {
                showMessage(rpResult.getMessage());
            }
        }
    }

    /**
     * 选择经办人Button点击事件监听器
     */
    public class SelectOprManListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HrkqFlowVacationActivity.this, SelectEmpTabHostActivity.class);

            // Passes the current operator, if one is set, so the picker opens with that person
            // selected. 0 means none is chosen.
            if (oprManEmpId != 0) {
                ArrayList<String> empIds = new ArrayList<>();
                empIds.add(oprManEmpId + "");
                intent.putStringArrayListExtra("SelectedEmpIDs", empIds);
            }

            intent.putExtra("bSingle", true);

            // The result comes back in onActivityResult under this request code.
            startActivityForResult(intent, 1005);
        }

    }

    /**
     * 选择代理的Button点击事件监听器
     */
    public class SelectPrivateManListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(HrkqFlowVacationActivity.this, SelectEmpTabHostActivity.class);

            // Works the same way as the operator picker, but for the proxy person, and returns
            // under request code 1006.
            if (privateEmpId != 0) {
                ArrayList<String> empIds = new ArrayList<String>();
                empIds.add(privateEmpId + "");
                intent.putStringArrayListExtra("SelectedEmpIDs", empIds);
            }

            intent.putExtra("bSingle", true);

            startActivityForResult(intent, 1006);
        }
    }

    /**
     * 可用假期Button点击事件监听器
     */
    public class UsableLeavesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Builds three parallel lists in the order of vacationUsageList, so index i in each
            // list describes the same leave type.
            ArrayList<String> name = new ArrayList<>();
            ArrayList<String> days = new ArrayList<>();
            ArrayList<String> mydays = new ArrayList<>();

            for (int i = 0; i < vacationUsageList.size(); i++) {
                SoapObject obj = vacationUsageList.get(i);
                name.add(obj.getProperty("name").toString());
                // Blank values are sent as "-1", matching the "no value" marker that
                // fillLeaveCategories uses.
                days.add(obj.getProperty("days").toString().equals("") ? "-1" : obj.getProperty("days").toString());
                mydays.add(obj.getProperty("mydays").toString().equals("") ? "-1" : obj.getProperty("mydays").toString());
            }

            Intent intent = new Intent(HrkqFlowVacationActivity.this, HrkqUsableLeavesActivity.class);
            intent.putStringArrayListExtra("name", name);
            intent.putStringArrayListExtra("days", days);
            intent.putStringArrayListExtra("mydays", mydays);

            startActivity(intent);
        }
    }

    /**
     * checkbox勾选事件监听器
     */
    public class OutCheckChangeListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Shows or hides the out details on every change, whether from a tap or from loadDraft
            // restoring the box.
            setOutDetailVisible(b);
        }
    }
}
