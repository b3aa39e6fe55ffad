/*
 * Builds a form of custom fields inside a caller-supplied RelativeLayout, then reads back and
 * checks what the user entered. setRelativeFlowOption turns each FlowCodeEntry in iolist into a
 * label plus an input control chosen by the entry's sequence. It prefills each control from the
 * parallel customID/customValue arrays through findCustomValue. Every input control carries a tag
 * of code, required flag and name joined by separator, and validate and getValue walk the layout's
 * direct children and split that tag back apart. relativeFlowLayout and iolist must be set before
 * building, and validate and getValue only find controls after setRelativeFlowOption has run.
 */
package hf.iOffice.module.flow.add;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import app.constants.AppConstants;
import app.flow.model2.FlowCodeEntry;

import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.module.flow.add.model.CustomField;
import hf.iOffice.module.flow.add.model.CustomFieldList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlowOptionMenu extends RelativeLayout {
    /**
     * Delimiter placed between the three tag parts and between enum options in an entry's remark;
     * the same value is used both to build tags and to split them.
     */
    public final String separator = AppConstants.DEVICE_KEY;
    /**
     * Font size in sp for the header, labels and controls; setRelativeFlowOption overwrites it
     * from the user's text-size setting and keeps the current value for any setting it does not
     * map.
     */
    public float textSize = 16;
    /**
     * The values set here are 1, -1 when a required field is blank, and -2 when a number field
     * holds non-digits.
     */
    public int validationResult = 1;//验证结果-//结果>0通过验证，结果<=0没有通过验证

    /**
     * Field kinds indexed by FlowCodeEntry.getSequence(): setRelativeFlowOption picks
     * values()[sequence], so the declaration order must match the numbers passed to each
     * constructor.
     */
    public enum CustomFieldType {
        CustomFieldTypeBit(0),  // 逻辑型
        CustomFieldTypeText(1), // 文本串
        CustomFieldTypeEnum(2), // 枚举串
        CustomFieldTypeInteger(3),  // 纯数字串
        CustomFieldTypeData(4), // 日期型
        CustomFieldTypeMutableText(5);  // 多行文本串

        private int m_value;

        CustomFieldType(int sequence) {
            this.m_value = sequence;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * Container the form is built into and read back from; validate and setRelativeFlowOption need
     * it set, while getValue returns an empty list when it is null.
     */
    public RelativeLayout relativeFlowLayout;
    /**
     * Parallel arrays of prefilled values: customValue[i] belongs to customID[i], so customValue
     * must be at least as long as customID.
     */
    public String[] customValue, customID;
    /**
     * Field definitions, one form row each, in display order.
     */
    public FlowCodeEntry[] iolist;
    /**
     * Row height in pixels for 44dp; field initializers run after the super constructor, so
     * getContext() is already available here.
     */
    public int itemHeight = ToastHelper.dpToPx(44, getContext());
    public Context context;
    /**
     * Ids from 100 up go to the header and the input controls, while labels use 1 up to the field
     * count; the two ranges stay apart only while there are fewer than 100 fields.
     */
    public int nextViewId = 100;

    public FlowOptionMenu(Context context) {
        super(context);
        this.context = context;
    }

    public RelativeLayout getRelativeFlowLayout() {
        return relativeFlowLayout;
    }

    public void setRelativeFlowLayout(RelativeLayout relativeFlowLayout) {
        this.relativeFlowLayout = relativeFlowLayout;
    }


    public void setIolist(FlowCodeEntry[] iolist) {
        this.iolist = iolist;
    }

    public FlowCodeEntry[] getIolist() {
        return iolist;
    }

    public String[] getCustomID() {
        return customID;
    }

    public String[] getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String[] customValue) {
        this.customValue = customValue;
    }

    /**
     * Stores the id array that findCustomValue matches against; pair it with setCustomValue so the
     * indexes line up.
     */
    public void setCustomField(String[] customID) {
        this.customID = customID;
    }

    //验证的结果
    public int validate() {
        // Reset so a result from an earlier call does not carry over; the loop stops at the first
        // failing control, so at most one toast is shown.
        validationResult = 1;
        for (int i = 0; i < relativeFlowLayout.getChildCount(); i++) {
            View v = relativeFlowLayout.getChildAt(i);
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                // Tag parts: [0] field code, [1] required flag, [2] display name used in the
                // message.
                String[] tag = et.getTag().toString().split(this.separator);
                String data = et.getText().toString();
                if (tag[1].equalsIgnoreCase("true")) {
                    if (data.trim().equals("")) {
                        Toast.makeText(context, "必须输入[" + tag[2] + "]", Toast.LENGTH_SHORT).show();
                        validationResult = -1;
                        break;
                    }
                }
                if (!data.trim().equals("")) {
                    // Only integer fields match, since they set the raw input type to exactly
                    // TYPE_CLASS_NUMBER; multi-line fields add a flag and skip this check. For
                    // example "12a" fails the pattern and yields -2.
                    if (et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                        Pattern p = Pattern.compile("^[0-9]+$");
                        Matcher m = p.matcher(data);
                        if (!m.matches()) {
                            validationResult = -2;
                            Toast.makeText(context, "[" + tag[2] + "]必须输入的是数字", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
            } else if (v instanceof Button) {
                Button bt = (Button) v;
                String data = bt.getText().toString();
                String[] tag = bt.getTag().toString().split(this.separator);
                if (tag[1].equalsIgnoreCase("true")) {
                    // A blank date button fails when required, but a check box is exempt from the
                    // blank test because its text is never set, so an unchecked required box
                    // passes.
                    if (data.trim().equals("请选择日期") || (!(bt instanceof CheckBox) && data.trim().equals(""))) {
                        Toast.makeText(context, "必须输入[" + tag[2] + "]", Toast.LENGTH_SHORT).show();
                        validationResult = -1;
                        break;
                    }
                }
            }
        }
        return validationResult;
    }

    //获取自定义字段的值
    public CustomFieldList getValue() {
        // Two parallel lists kept in the layout's child order, zipped into CustomField pairs at
        // the end.
        List<String> customIDList = new ArrayList<String>();
        List<String> customValueList = new ArrayList<String>();
        if (relativeFlowLayout != null)
            for (int i = 0; i < relativeFlowLayout.getChildCount(); i++) {
                View v = relativeFlowLayout.getChildAt(i);
                // Must be tested before Button because CheckBox is a Button subclass; a check box
                // always reports a value, "1" or "0", even when unchecked.
                if (v instanceof CheckBox) {    //逻辑型
                    CheckBox checkBox = (CheckBox) v;
                    String[] tag = checkBox.getTag().toString().split(this.separator);
                    customIDList.add(tag[0]);
                    customValueList.add(checkBox.isChecked() ? "1" : "0");
                } else if (v instanceof EditText) { //文本串、纯数字串、多行文本串
                    EditText et = (EditText) v;
                    String[] tag = et.getTag().toString().split(this.separator);
                    String data = et.getText().toString();
                    // Empty text fields are left out entirely rather than sent as empty values.
                    if (data.length() > 0) {
                        customIDList.add(tag[0]);
                        customValueList.add(data);
                    }
                } else if (v instanceof Spinner) {  //枚举串
                    Spinner spinner = (Spinner) v;
                    String[] tag = spinner.getTag().toString().split(this.separator);
                    String data = spinner.getSelectedItem().toString();
                    // This option text counts as no choice, so the field is omitted.
                    if (data.equals("请选择")) {
                        data = "";
                    }
                    if (data.length() > 0) {
                        customIDList.add(tag[0]);
                        customValueList.add(data);
                    }
                } else if (v instanceof Button) {   //日期
                    Button bt = (Button) v;
                    String data = bt.getText().toString();
                    String[] tag = bt.getTag().toString().split(this.separator);
                    if (data.trim().equals("请选择日期")) {
                        data = "";
                    }
                    if (data.length() > 0) {
                        customIDList.add(tag[0]);
                        customValueList.add(data);
                    }
                }
            }


        CustomFieldList fieldList = new CustomFieldList();
        for (int i = 0; i < customIDList.size(); i++) {
            fieldList.add(new CustomField(customIDList.get(i), customValueList.get(i)));
        }
        return fieldList;
    }

    //按字段ID查找已有的值，找不到返回空串
    public final String findCustomValue(String id) {
        // Returns the value of the first exactly matching id; "" when customID is unset or holds
        // no match, which the builder treats as no prefill.
        String result = "";
        if (customID != null)
            for (int i = 0, j = customID.length; i < j; i++) {
                if (customID[i].equals(id)) {
                    result = customValue[i];
                    break;
                }
            }
        return result;
    }

    //根本返回的值，判断需要什么类型的自定义字段
    //设置相关的属性:自定义字段的控制
    public void setRelativeFlowOption() {
        // Maps the saved text-size preference to 14, 16, 18 or 20 sp.
        Setting setting = Setting.getInstance(this.getContext());
        Setting.TextSizeType type = setting.getTextSizeType();
        if (type == Setting.TextSizeType.TextSize_Theme_Small) {
            this.textSize = 14;
        } else if (type == Setting.TextSizeType.TextSize_Theme_Medium) {
            this.textSize = 16;
        } else if (type == Setting.TextSizeType.TextSize_Theme_Large) {
            this.textSize = 18;
        } else if (type == Setting.TextSizeType.TextSize_Theme_More_Large) {
            this.textSize = 20;
        }

        RelativeLayout relativeTextView = new RelativeLayout(this.getContext());
        LayoutParams layoutParams = new LayoutParams(ToastHelper.dpToPx(105, getContext()), itemHeight);
        layoutParams.leftMargin = 5;
        relativeTextView.setLayoutParams(layoutParams);
        TextView textSection = new TextView(context);
        // The header takes id 100, the starting nextViewId, so the first label row can be placed
        // below it.
        textSection.setId(nextViewId);
        textSection.setGravity(Gravity.CENTER_VERTICAL);
        textSection.setText("自定义字段");
        textSection.setTextSize(this.textSize);
        textSection.setTextColor(Color.BLACK);
        textSection.setLayoutParams(layoutParams);
        //将要布局的TextView、Spinner动态添加到RelativeLayout布局中
        relativeFlowLayout.addView(textSection);
        nextViewId++;
        // Each pass adds, in order: a separator line for rows after the first, the label, then one
        // input control, plus an arrow for enum fields.
        for (int i = 0, j = iolist.length; i < j; i++) {
            FlowCodeEntry flowCodeEntry = iolist[i];
            RelativeLayout relativeTexView = new RelativeLayout(this.getContext());
            LayoutParams layoutParamsTextView = new LayoutParams(ToastHelper.dpToPx(105, getContext()), itemHeight);
            relativeTexView.setLayoutParams(layoutParamsTextView);
            //将此行放到第i个TextView之下，并在两行之间加一条分隔线
            if (i > 0) {
                // Label ids are i + 1, so id i is the previous row's label; for example row 2 sits
                // below the label with id 2.
                layoutParamsTextView.addRule(RelativeLayout.BELOW, i);
                RelativeLayout.LayoutParams layoutParamsNew = new RelativeLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, ToastHelper.dpToPx(1, getContext()));
                // The 1dp separator also sits below the previous label, and the 1dp top margin
                // leaves room for it.
                layoutParamsNew.addRule(RelativeLayout.BELOW, i);
                ImageView imageView = new ImageView(context);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.section_seperator));
                imageView.setLayoutParams(layoutParamsNew);
                relativeFlowLayout.addView(imageView);
                layoutParamsTextView.topMargin = ToastHelper.dpToPx(1, getContext());
            } else {
                layoutParamsTextView.topMargin = ToastHelper.dpToPx(8, getContext());
                // At i == 0 nextViewId is 101, so nextViewId - 1 is the header's id 100.
                layoutParamsTextView.addRule(RelativeLayout.BELOW, nextViewId - 1);
            }
            TextView textView = new TextView(context);
            // Ids run from 1 to n; this row's control refers back to its label through lastId.
            textView.setId(i + 1);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView.setText(flowCodeEntry.getName());
            textView.setTextSize(this.textSize);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setLayoutParams(layoutParamsTextView);
            // Backgrounds are picked by position so the rows draw as one group: left drawables for
            // labels, matching right drawables for controls.
            if (j == 1 && i == 0)  //单行
                textView.setBackgroundResource(R.drawable.lv_item_single_left);
            else if (j >= 2 && i == 0) //首行
                textView.setBackgroundResource(R.drawable.lv_item_top_left);
            else if (j - 1 == i) //尾行
                textView.setBackgroundResource(R.drawable.lv_item_buttom_left);
            else  //中间行
                textView.setBackgroundResource(R.drawable.lv_item_middle_left);
            //将要布局的TextView、Spinner动态添加到RelativeLayout布局中
            relativeFlowLayout.addView(textView);

            int bgSelected;
            int lastId;
            if (j == 1 && i == 0) { //单行
                bgSelected = R.drawable.lv_item_single_right;
            } else if (j >= 2 && i == 0) { //首行
                bgSelected = R.drawable.lv_item_top_right;
            } else if (j - 1 == i) {//尾行
                bgSelected = R.drawable.lv_item_buttom_right;
            } else { //中间行
                bgSelected = R.drawable.lv_item_middle_right;
            }
            lastId = i + 1;

            //右侧控件共用的布局参数
            RelativeLayout relativeLayout = new RelativeLayout(context);
            LayoutParams layoutParamRela = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
            relativeLayout.setBackgroundResource(bgSelected);
            relativeLayout.setLayoutParams(layoutParamRela);
            // The control sits to the right of its own label and lines up with that label's top.
            layoutParamRela.addRule(RelativeLayout.RIGHT_OF, lastId);
            layoutParamRela.addRule(RelativeLayout.ALIGN_TOP, lastId);
            if (i > 0) {
                // nextViewId has not yet been bumped for this row, so it still holds the previous
                // row's control id; for example row 1 refers to 102, the id of row 0's control.
                layoutParamRela.addRule(RelativeLayout.BELOW, nextViewId);
                layoutParamRela.addRule(RelativeLayout.ALIGN_LEFT, nextViewId);
            }

            // Bumped before the control is created, so row 0's control gets 102, row 1's gets 103,
            // and so on.
            nextViewId++;

            //根据自定义字段的类型，动的态添加相关的控件
            CustomFieldType t = CustomFieldType.values()[flowCodeEntry.getSequence()];
            switch (t) {
                case CustomFieldTypeBit: {//逻辑型
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    CheckBox cb1 = new CheckBox(context);
                    cb1.setTextSize(this.textSize);
                    // Tag format shared by every control: code, required flag and name joined by
                    // separator, which validate and getValue split back apart.
                    cb1.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    cb1.setId(nextViewId);
                    cb1.setGravity(Gravity.CENTER_VERTICAL);
                    cb1.setLayoutParams(layoutParamRela);
                    cb1.setBackgroundResource(bgSelected);
                    // Checked only when the stored value is exactly "1", the same encoding
                    // getValue writes.
                    if (findCustomValue(flowCodeEntry.getCode()).equals("1"))
                        cb1.setChecked(true);
                    else
                        cb1.setChecked(false);

                    //将要布局的TextView、Spinner动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(cb1);
                }
                break;
                case CustomFieldTypeText: { //文本串
                    //建立一个输入框
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    EditText editTextName = new EditText(context);
                    editTextName.setBackgroundResource(R.drawable.input_boxs);
                    editTextName.setId(nextViewId);
                    editTextName.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    editTextName.setGravity(Gravity.CENTER_VERTICAL);
                    editTextName.setTextSize(this.textSize);
                    editTextName.setLayoutParams(layoutParamRela);
                    editTextName.setBackgroundResource(bgSelected);
                    // Prefills with the stored value, or "" when there is none; a "true" required
                    // flag only adds a hint here, and the actual check happens in validate.
                    editTextName.setText(findCustomValue(flowCodeEntry.getCode()));
                    if (flowCodeEntry.getValue().equalsIgnoreCase("true"))
                        editTextName.setHint("必填");
                    //将要布局的输入框动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(editTextName);
                }
                break;
                case CustomFieldTypeEnum: {//枚举串
                    //建立一个下拉框
                    String[] text_values = flowCodeEntry.getRemark().split(separator);
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    Spinner spinner = new Spinner(context);
                    spinner.setId(nextViewId);
                    spinner.setPrompt(flowCodeEntry.getName());
                    spinner.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    //将可选内容与ArrayAdapter连接起来
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, text_values);
                    //设置下拉列表的风格
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setBackgroundResource(bgSelected);
                    //将adapter添加到spinner中
                    spinner.setAdapter(adapter);
                    spinner.setLayoutParams(layoutParamRela);
                    String value = findCustomValue(flowCodeEntry.getCode());
                    // There is no break, so with duplicate option texts the last match is
                    // selected; with no match the spinner stays on its first option.
                    for (int k = 0, h = text_values.length; k < h; k++) {
                        if (text_values[k].equals(value)) {
                            spinner.setSelection(k);
                        }
                    }

                    //将要布局的TextView、Spinner动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(spinner);

                    // A 28dp arrow drawn at the right edge over the spinner, aligned to the
                    // spinner's top and pushed 8dp down.
                    LayoutParams layoutParamRelaImg = new RelativeLayout.LayoutParams(ToastHelper.dpToPx(28, getContext()), ToastHelper.dpToPx(28, getContext()));
                    layoutParamRelaImg.addRule(RelativeLayout.ALIGN_TOP, nextViewId);
                    layoutParamRelaImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.FILL_PARENT);
                    layoutParamRelaImg.addRule(RelativeLayout.BELOW, nextViewId - 1);
                    layoutParamRelaImg.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
                    layoutParamRelaImg.rightMargin = ToastHelper.dpToPx(5, getContext());
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.arrow);
                    layoutParamRelaImg.topMargin = ToastHelper.dpToPx(8, getContext());
                    imageView.setLayoutParams(layoutParamRelaImg);
                    relativeFlowLayout.addView(imageView);
                }
                break;
                case CustomFieldTypeInteger: {//纯数字串
                    //建立一个输入框
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    EditText editTextName = new EditText(context);
                    editTextName.setId(nextViewId);
                    editTextName.setBackgroundResource(R.drawable.input_boxs);
                    editTextName.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    editTextName.setGravity(Gravity.CENTER_VERTICAL);
                    editTextName.setTextSize(this.textSize);
                    editTextName.setLayoutParams(layoutParamRela);
                    editTextName.setBackgroundResource(bgSelected);
                    // The raw type is exactly TYPE_CLASS_NUMBER, the value validate compares
                    // against to apply the digit check.
                    editTextName.setRawInputType(InputType.TYPE_CLASS_NUMBER); //数字键盘
                    editTextName.setText(findCustomValue(flowCodeEntry.getCode()));
                    //将要布局的输入框动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(editTextName);
                }
                break;
                case CustomFieldTypeData: {//日期型
                    //建立一个日期选择框
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    final Button dateButton = new Button(context);
                    dateButton.setId(nextViewId);
                    // The placeholder is only a hint, so the button's text stays empty until a
                    // stored or picked date is set.
                    dateButton.setHint("请选择日期");
                    dateButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    dateButton.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    dateButton.setBackgroundResource(bgSelected);
                    dateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mode 0 is the only mode showDatePicker acts on.
                            showDatePicker(0, dateButton);
                        }
                    });
                    dateButton.setLayoutParams(layoutParamRela);
                    if (findCustomValue(flowCodeEntry.getCode()) != "")
                        dateButton.setText(findCustomValue(flowCodeEntry.getCode()));
                    //将要布局的日期选择框动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(dateButton);
                }
                break;
                case CustomFieldTypeMutableText: {//多行文本串
                    //建立一个输入框
                    EditText editTextName = new EditText(context);
                    editTextName.setBackgroundResource(R.drawable.input_boxs);
                    editTextName.setTag(flowCodeEntry.getCode() + separator + flowCodeEntry.getValue() + separator + flowCodeEntry.getName());
                    editTextName.setId(nextViewId);
                    editTextName.setGravity(Gravity.CENTER_VERTICAL);
                    editTextName.setTextSize(this.textSize);
                    // Two lines tall; the input type includes the multi-line flag, so it differs
                    // from TYPE_CLASS_NUMBER and validate skips the digit check.
                    editTextName.setLines(2);//最高显示2行
                    editTextName.setBackgroundResource(bgSelected);
                    editTextName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    layoutParamRela.width = AbsoluteLayout.LayoutParams.FILL_PARENT;
                    editTextName.setLayoutParams(layoutParamRela);
                    editTextName.setText(findCustomValue(flowCodeEntry.getCode()));
                    if (flowCodeEntry.getValue().equalsIgnoreCase("true"))
                        editTextName.setHint("必填");
                    //将要布局的输入框动态添加到RelativeLayout布局中
                    relativeFlowLayout.addView(editTextName);
                }
                break;
                default:
                    break;
            }

        }
    }

    //日期
    public final void showDatePicker(int mode, final Button button) {
        // The dialog opens on today's date, not on the date already shown on the button.
        Calendar c = Calendar.getInstance();
        // Any mode other than 0 does nothing.
        if (mode == 0) {
            DatePickerDialog dateDlg = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    if (button != null)
                        button.setText(year + "-" + (month + 1) + "-" + day);

                }


            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dateDlg.show();
        }

    }
}
