/*
 * Renders a flow's custom fields as list rows and keeps each field's value in its
 * FlowAddUpCustomField object as the user edits. Every row layout holds all six editors; getView
 * hides them all, then shows and binds the one matching the field type. Check boxes and text boxes
 * write straight into the field. Date and multi-line buttons hand off to the FieldClickListener.
 * Enum spinners record choices in selectedValues, keyed by field key. validateRequired and
 * buildCustomFieldList read these values at submit time, and notifyDataSetChanged clears the
 * recorded spinner choices before rebinding.
 */
package flow.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField;

import hf.iOffice.module.flow.add.model.CustomField;
import hf.iOffice.module.flow.add.model.CustomFieldList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomFieldAdapter2 extends BaseAdapter {
    private Context context; // 上下文对象
    private FieldClickListener listener; // 用于触发日期与多行文本的按钮点击函数
    private List<FlowAddUpCustomField> fields; // 自定字段
    /**
     * Keyed by field.getField() and holds the raw option text. It persists across scrolling but is
     * emptied by notifyDataSetChanged.
     */
    private Map<String, String> selectedValues = new HashMap<String, String>(); // 下拉框选中值

    /**
     * 构造一个列表的适配器，用于呈现自定义字段内容
     *
     * @param context 执行所在的上下文
     * @param fields  适配器使用的数据内容
     */
    public CustomFieldAdapter2(Context context, List<FlowAddUpCustomField> fields) {
        this.context = context;
        this.fields = fields;
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // With a null root, inflate returns the layout's own root view, and layout parameters
            // declared on that root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_customfield_set, null);

            vh.setNameView((TextView) convertView.findViewById(R.id.CustomFieldSet_Name));
            vh.setCheckBox((CheckBox) convertView.findViewById(R.id.CustomFieldSet_CheckBox));
            vh.setEditText((EditText) convertView.findViewById(R.id.CustomFieldSet_editText));
            vh.setSpinner((Spinner) convertView.findViewById(R.id.CustomFieldSet_Spinner));
            vh.setNumEdit((EditText) convertView.findViewById(R.id.CustomFieldSet_num));
            vh.setTimeButton((Button) convertView.findViewById(R.id.CustomFieldSet_time));
            vh.setDuohangButton((Button) convertView.findViewById(R.id.CustomFieldSet_duohang));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final FlowAddUpCustomField field = fields.get(position);
        vh.getNameView().setText(field.getName());

        // All editors are hidden first because a recycled row may still show the editor of a
        // different field type. An unknown type leaves only the name visible.
        vh.getCheckBox().setVisibility(View.GONE);
        vh.getEditText().setVisibility(View.GONE);
        vh.getSpinner().setVisibility(View.GONE);
        vh.getNumEdit().setVisibility(View.GONE);
        vh.getTimeButton().setVisibility(View.GONE);
        vh.getDuohangButton().setVisibility(View.GONE);
        if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeBoolean.mValue) {
            // 选择框
            vh.getCheckBox().setVisibility(View.VISIBLE);
            // The listener is attached before setChecked, so a state change caused by recycling
            // writes to this row's field and not to the field the view showed before.
            vh.getCheckBox().setOnCheckedChangeListener((compoundButton, b) -> setBooleanValue(field, compoundButton, b));
            // Only the exact value "1" counts as checked. If a recycled box was checked and this
            // field holds "", unchecking it fires the listener and stores "0".
            vh.getCheckBox().setChecked(field.getValue().equals("1"));
        } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeSingle.mValue) {
            // 文本框
            vh.getEditText().setVisibility(View.VISIBLE);
            if (field.getMustFlag()) {
                // 必填字段在文本框内提示"必填"
                vh.getEditText().setHint("必填");
            } else {
                vh.getEditText().setHint("请填写");
            }
            // The watcher is bound before setText, so the text set here is written back into this
            // same field and never into the field the view showed before.
            bindWatcher(vh.getEditText(), field);
            vh.getEditText().setText(field.getValue());
        } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeEnum.mValue) {
            // 下拉框
            vh.getSpinner().setVisibility(View.VISIBLE);
            final String[] options = field.getValue().split("\u2228");
            ArrayAdapter adapter = new ArrayAdapter<> (context, R.layout.simple_spinner_item, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            vh.getSpinner().setAdapter(adapter);
            // Each reported selection stores the chosen option under the field key. getView,
            // enumValue and buildCustomFieldList read it from there.
            vh.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedValues.put(field.getField(), options[position]);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // no opr
                }
            });
            // A recorded choice wins over the default. It is matched exactly, with no trimming.
            if (selectedValues.containsKey(field.getField())) {
                String selectedOption = selectedValues.get(field.getField());
                for (int i = 0; i < options.length; i++) {
                    if (selectedOption.equals(options[i])) {
                        vh.getSpinner().setSelection(i);
                        break;
                    }
                }
            } else {
                for (int i = 0, len = options.length; i < len; i++) {
                    // The default is compared with each trimmed option. For example, default
                    // "High" matches " High" at index 1. With no match the spinner keeps its own
                    // starting item.
                    if (field.getDefaultValue().equals(options[i].trim())) {
                        vh.getSpinner().setSelection(i);
                        break;
                    }
                }
            }
        } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeNum.mValue) {
            // 数字输入框
            vh.getNumEdit().setVisibility(View.VISIBLE);
            bindWatcher(vh.getNumEdit(), field);
            vh.getNumEdit().setText(field.getValue());
        } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeDate.mValue) {
            // 时间按钮
            vh.getTimeButton().setVisibility(View.VISIBLE);
            // A required date field shows the "need to choose" prompt. validateRequired treats
            // that prompt text as an empty value.
            if (field.getMustFlag()) {
                vh.getTimeButton().setText(context.getString(R.string.mt_need_choose));
            } else {
                vh.getTimeButton().setText("");
            }
            vh.getTimeButton().setOnClickListener(v -> CustomFieldAdapter2.this.onDateClick(field, v));
            // A non-empty stored value replaces the prompt or blank label.
            if (!field.getValue().equals("")) {
                vh.getTimeButton().setText(field.getValue());
            }
        } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeDuohang.mValue) {
            // 多行文本按钮
            vh.getDuohangButton().setVisibility(View.VISIBLE);
            if (field.getMustFlag()) {
                vh.getDuohangButton().setText("必填");
            } else {
                vh.getDuohangButton().setText("");
            }
            // Shows "必填" for required fields, the same text that validateRequired treats as not
            // filled, until a non-empty value replaces it.
            vh.getDuohangButton().setOnClickListener(v -> CustomFieldAdapter2.this.onMultiLineClick(field, v));
            if (!field.getValue().equals("")) {
                vh.getDuohangButton().setText(field.getValue());
            }
        }
        return convertView;
    }

    /**
     * 自定义字段选择框事件处理
     */
    public static void setBooleanValue(FlowAddUpCustomField field, CompoundButton compoundButton, boolean check) {
        // Only the new state is used: checked stores "1" and unchecked stores "0". The button
        // argument is ignored.
        field.setValue(check ? "1" : "0");
    }

    /**
     * Keeps one watcher per text box, bound to the field currently shown in it.
     */
    private void bindWatcher(EditText edit, FlowAddUpCustomField field) {
        // The view's tag holds the watcher from the previous bind. Removing it stops edits in a
        // recycled box from reaching that earlier field.
        if (edit.getTag() instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) edit.getTag());
        }
        FieldTextWatcher watcher = new FieldTextWatcher(field);
        edit.setTag(watcher);
        edit.addTextChangedListener(watcher);
    }

    /**
     * The recorded choice, else the option the spinner shows: the default match or the first one.
     */
    private String enumValue(FlowAddUpCustomField field) {
        if (selectedValues.containsKey(field.getField())) {
            return selectedValues.get(field.getField());
        }
        String[] options = field.getValue().split("\u2228");
        for (String option : options) {
            if (field.getDefaultValue().equals(option.trim())) {
                return option;
            }
        }
        return options[0];
    }

    /**
     * 日期按钮事件处理
     */
    private void onDateClick(FlowAddUpCustomField field, View v) {
        // If no listener has been set, the click is ignored.
        if (listener != null)
            listener.onDateClick(v, field);
    }

    /**
     * 多行文本按钮事件处理
     */
    private void onMultiLineClick(FlowAddUpCustomField field, View v) {
        // If no listener has been set, the click is ignored.
        if (listener != null)
            listener.onMultiLineClick(v, field);
    }

    /**
     * 参数校验，主要用于表单点击提交后的参数校验
     */
    public boolean validateRequired() {
        // Fields are checked in list order. The first failing required field shows a toast naming
        // it and stops the check, so only one message appears per call.
        for (int i = 0; i < fields.size(); i++) {
            FlowAddUpCustomField field = fields.get(i);
            // For enum fields a blank option fails. Without a recorded choice the option the
            // spinner shows is checked.
            if (field.getMustFlag()) {
                // 自定义字段为必选状态
                if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeEnum.mValue) {
                    // 下拉框型选项
                    if (enumValue(field).trim().equals("")) {
                        Toast.makeText(context, "请选择" + field.getName(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeDate.mValue) { // 时间选择框
                    // Both the prompt text and an all-blank value count as unchosen.
                    if (field.getValue().equals(context.getString(R.string.mt_need_choose)) || field.getValue().trim().equals("")) {
                        Toast.makeText(context, "请选择" + field.getName(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeSingle.mValue ||
                        field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeDuohang.mValue ||
                        field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeNum.mValue) { // 文本框
                    // For text, multi-line and number fields, the literal "必填" placeholder or an
                    // all-blank value counts as unfilled. Check-box fields are never rejected.
                    if (field.getValue().equals("必填") || field.getValue().trim().equals("")) {
                        Toast.makeText(context, "请填写" + field.getName(), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setListener(FieldClickListener listener) {
        this.listener = listener;
    }

    /**
     * 构建字段列表。<br>
     * 即使用列表中的自定义字段信息进行JSON对象值结构的自定义字段信息列表的构造。
     *
     * @return 包含了所有列表元素的自定义字段对象的字段信息。
     */
    public CustomFieldList buildCustomFieldList() {
        // Adds one entry per field, in list order, keyed by field key.
        CustomFieldList ret = new CustomFieldList();
        for (int i = 0; i < fields.size(); i++) {
            FlowAddUpCustomField field = fields.get(i);
            if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeEnum.mValue) {
                // Without a recorded option, for example after notifyDataSetChanged emptied the
                // map, the option the spinner shows is used.
                String value = enumValue(field);
                // For example, a chosen option of "  " is sent as null rather than as blank text.
                if (value != null && value.trim().isEmpty()) {
                    value = null; // 空白的选项值设置为null
                }
                ret.add(new CustomField(field.getField(), value));
            } else if (field.getType() == FlowAddUpCustomField.CustomFieldType.CFTypeBoolean.mValue) {
                // A check-box field never toggled, with value "", is sent as "0".
                ret.add(new CustomField(field.getField(), field.getValue().equals("") ? "0" : field.getValue()));
            } else {
                ret.add(new CustomField(field.getField(), field.getValue()));
            }
        }
        return ret;
    }

    @Override
    public void notifyDataSetChanged() {
        // 清空下拉框的选中值
        for (Iterator<Map.Entry<String, String>> it = selectedValues.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            it.remove();
        }
        // Runs after the clear, so rebound spinners start again from each field's default.
        super.notifyDataSetChanged();
    }

    private static class ViewHolder {
        private TextView nameView; // 自定义字段名
        private CheckBox checkBox; // 复选框
        private EditText editText; // 文本框
        private Spinner spinner; // 下拉框
        private EditText numEdit; // 数字输入框
        // 时间选择按钮，日期型选项也使用这个按钮进行呈现
        private Button timeButton;
        private Button duohangButton; // 多行文本按钮

        private TextView getNameView() {
            return nameView;
        }

        private CheckBox getCheckBox() {
            return checkBox;
        }

        private EditText getEditText() {
            return editText;
        }

        private Spinner getSpinner() {
            return spinner;
        }

        private EditText getNumEdit() {
            return numEdit;
        }

        private Button getTimeButton() {
            return timeButton;
        }

        private Button getDuohangButton() {
            return duohangButton;
        }

        private void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        private void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        private void setEditText(EditText editText) {
            this.editText = editText;
        }

        private void setSpinner(Spinner spinner) {
            this.spinner = spinner;
        }

        private void setNumEdit(EditText numEdit) {
            this.numEdit = numEdit;
        }

        private void setTimeButton(Button timeButton) {
            this.timeButton = timeButton;
        }

        private void setDuohangButton(Button duohangButton) {
            this.duohangButton = duohangButton;
        }
    }

    private class FieldTextWatcher implements TextWatcher {

        /**
         * The field this watcher writes to. bindWatcher creates a new watcher on each bind rather
         * than retargeting an old one.
         */
        FlowAddUpCustomField customField;

        /**
         * @param customField 自定义字段对象
         */
        FieldTextWatcher(FlowAddUpCustomField customField) {
            this.customField = customField;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the whole current text on every edit, including when setText is called during
            // binding.
            customField.setValue(editable.toString());
        }
    }

    /**
     * Implemented by the host screen. It receives the clicked button and its field so it can
     * collect a date or long text and store it in the field.
     */
    public interface FieldClickListener {
        /**
         * 日期字段点击函数，由日期场景触发
         *
         * @param view  被点击的界面元素
         * @param field 所点击的区域对应的自定义字段的值对象
         */
        void onDateClick(View view, FlowAddUpCustomField field);

        /**
         * 多行字段的点击函数，由多行文本字段触发
         *
         * @param view  被点击的界面元素
         * @param field 所点击的区域对应的自定义字段的值对象
         */
        void onMultiLineClick(View view, FlowAddUpCustomField field);
    }
}
