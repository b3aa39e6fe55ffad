/*
 * Builds a dynamic form of custom fields inside a SectionedRecyclerViewAdapter and later reads it
 * back. initSections adds a "head" section and then one MapSection per field. The section is
 * tagged with the field name and holds a single model under the key field + "_value". initSections
 * returns the list of field names. The caller passes that list back to checkRequired,
 * getCustomFields or saveCustomFields, which find each section by tag and read the model's current
 * value. Those three methods therefore rely on sections that initSections created on the same
 * adapter; booleans are read as "1" or "0".
 */
package app.customfield

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.Toast
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.model.DateType
import com.valdavo.m2.network.models.flowAddUp.common.CustomField
import com.valdavo.m2.network.models.flowAddUp.common.FlowAddUpCustomField
import com.valdavo.m2.widget.form.bean.ChoiceBean
import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField as DbFlowAddUpCustomField
import app.flow.section.CustomFieldSection
import app.section.MapSection
import form.item.FormInputItem
import form.item.MultiLineInputItem
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CustomFieldForm{
    companion object{
        /**
         * Checks every key without stopping at the first failure, so one toast can appear per
         * blank field. It returns false if any required field is empty after trimming. A null key
         * list returns true, and ChoiceBean items are never checked.
         */
        fun checkRequired(context: Context, keys : ArrayList<String>?, adapter: SectionedRecyclerViewAdapter):Boolean{
            var flag=true
            keys?.forEach { str ->
                val section = adapter.getSection(str) as MapSection<*>
                val item = section.models[str + "_value"]
                if (item!=null && item is MultiLineInputItem){
                    if (item.isRequired && item.value.trim().isEmpty()){
                        Toast.makeText(context, "请输入或者选择'${item.title}'", Toast.LENGTH_SHORT).show()
                        flag=false
                    }
                }
                // For single-line items the required flag lives in isExpanded, which initSections
                // sets from mustFlag.
                if (item!=null && item is FormInputItem){
                    if (item.isExpanded && item.value.trim().isEmpty()){
                        Toast.makeText(context, "请输入或者选择'${item.title}'", Toast.LENGTH_SHORT).show()
                        flag=false
                    }
                }
            }
            return flag
        }

        /**
         * Produces an array in the same order as keys, turning each model into a CustomField of
         * key, value and title. For example, a checked ChoiceBean under key "a" becomes
         * CustomField("a", "1", title).
         */
        fun getCustomFields(keys : ArrayList<String>, adapter: SectionedRecyclerViewAdapter):Array<CustomField>{
            val data= arrayOfNulls<CustomField>(keys.size)
            for (i in data.indices){
                val section = adapter.getSection(keys[i]) as MapSection<*>
                val item = section.models[keys[i] + "_value"]
                when(item){
                    is MultiLineInputItem -> {
                        data[i]=CustomField(keys[i],item.value,item.title)
                    }
                    is FormInputItem -> {
                        data[i]=CustomField(keys[i],item.value,item.title)
                    }
                    is ChoiceBean -> {
                        data[i]=CustomField(keys[i],if(item.isChecked) "1" else "0",item.title)
                    }
                    else -> {
                        // Any other model type, or a missing one, still fills the slot with empty
                        // value and title, so no index stays null.
                        data[i]=CustomField(keys[i],"","")
                    }
                }
            }
            // Every index was assigned by one of the when branches, so requireNoNulls only narrows
            // the type from Array<CustomField?>.
            return data.requireNoNulls()
        }

        /**
         * Converts each key's model into a database row tagged with modCode and empId; models of
         * any other type add no row. Booleans are stored as "1" or "0", as in getCustomFields.
         */
        fun saveCustomFields(context: Context, keys : ArrayList<String>?, adapter: SectionedRecyclerViewAdapter, modCode:String, empId:Int){
            var data= ArrayList<DbFlowAddUpCustomField>()
            keys?.forEach { str ->
                val section = adapter.getSection(str) as MapSection<*>
                val item = section.models[str + "_value"]
                when(item){
                    is MultiLineInputItem -> {
                        data.add(DbFlowAddUpCustomField(modCode,str,item.value,empId,"",false))
                    }
                    is FormInputItem -> {
                        data.add(DbFlowAddUpCustomField(modCode,str,item.value,empId,"",false))
                    }
                    is ChoiceBean -> {
                        data.add(DbFlowAddUpCustomField(modCode,str,if(item.isChecked) "1" else "0", empId,"",false))
                    }
                }
                DbFlowAddUpCustomField.add(context,data)
            }
        }

        fun initSections(context: Context,datas:Array<FlowAddUpCustomField>?, adapter: SectionedRecyclerViewAdapter, isCanEdit:Boolean=true):ArrayList<String> {
            var keys =ArrayList<String>()
            // Null or empty input returns an empty list and leaves the adapter untouched, with no
            // head section added.
            if (datas.isNullOrEmpty()) return keys

            // The header is added first so it sits above all field sections; its tag is not put
            // into keys.
            adapter.addSection("head", CustomFieldSection())
            datas.forEachIndexed{ index, it ->
                it.apply {
                    // The field is added to keys before the type dispatch, so keys follows the
                    // order of datas.
                    keys.add(field)
                    when(type){
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeBoolean.mValue ->{
                            val contents = LinkedHashMap<String, Any>()
                            // Only a default of exactly "1" starts checked; any other default
                            // starts unchecked.
                            val choiceBean = ChoiceBean(0,name, defaultValue == "1").apply { isRequired = mustFlag }
                            contents[field + "_value"] = choiceBean
                            val boolean = MapSection(contents, R.layout.form_row_choice, 8)
                            // A tap flips isChecked on the model stored in the section's map, then
                            // redraws the whole adapter.
                            boolean.setClickListener { _, _ ->
                                (boolean.models[field + "_value"] as ChoiceBean?)?.isChecked = !(boolean.models[field + "_value"] as ChoiceBean?)?.isChecked!!
                                adapter.notifyDataSetChanged()
                            }
                            boolean.isClickable = false
                            // Every field except the last shows a separator; with three entries,
                            // indices 0 and 1 get one and index 2 does not.
                            boolean.isAlwaysShowSeparator = index != datas.size - 1
                            adapter.addSection(field,boolean)
                        }
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeSingle.mValue ->{
                            val contents = LinkedHashMap<String, Any>()
                            // hasInputType follows isCanEdit, while isExpanded carries the
                            // required flag that checkRequired reads.
                            val element = FormInputItem(0, name, defaultValue, "请输入").apply{
                                hasInputType = isCanEdit
                                isExpanded=mustFlag
                            }
                            contents[field + "_value"] = element
                            val single = MapSection(contents, R.layout.form_row_input, 8)
                            single.isClickable = false
                            single.isAlwaysShowSeparator = index != datas.size - 1
                            adapter.addSection(field,single)
                        }
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeEnum.mValue ->{
                            // options are separated by "∨"
                            val items = value.split(Regex("∨")).filter { it.isNotEmpty() }.toTypedArray()
                            val contents = LinkedHashMap<String, Any>()
                            // A null default becomes "" here, so the shown value is never null.
                            val formInputItem = FormInputItem(0, name, if(defaultValue.isNullOrEmpty()) "" else defaultValue, "请选择").apply {
                                hasInputType = isCanEdit
                                isExpanded=mustFlag
                            }
                            contents[field+"_value"] = formInputItem
                            val enums=MapSection(contents, R.layout.form_row_select, 8)

                            // Preselects the option equal to the default. For value "A∨B∨C" with
                            // default "B", items are [A, B, C] and checkedItem becomes 1; with no
                            // match it stays -1 and no row is preselected.
                            var checkedItem = -1
                            items.forEachIndexed { _index, s ->
                                if (s==defaultValue){
                                    checkedItem=_index
                                }
                            }
                            // checkedItem is captured by this listener and updated in the dialog
                            // callback, so reopening the dialog highlights the last choice.
                            enums.setClickListener { _, _ ->
                                AlertDialog.Builder(context)
                                    .setTitle(name)
                                    .setSingleChoiceItems(
                                        items, checkedItem
                                    ) { dialog, which ->
                                        checkedItem = which
                                        // Stores the chosen option's text, not its index, as the
                                        // field value, then refreshes and closes the dialog.
                                        formInputItem.value = items.get(which)
                                        adapter.notifyDataSetChanged()
                                        dialog.dismiss()
                                    }.create().show()
                            }
                            enums.isClickable = false
                            enums.isAlwaysShowSeparator = index != datas.size - 1
                            adapter.addSection(field,enums)
                        }

                        // Same as the single-line case except that TYPE_CLASS_NUMBER requests a
                        // numeric keyboard.
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeNum.mValue ->{
                            val contents = LinkedHashMap<String, Any>()
                            val element = FormInputItem(0, name, defaultValue, "请输入").apply {
                                hasInputType = isCanEdit
                                isExpanded=mustFlag
                                inputType=InputType.TYPE_CLASS_NUMBER
                            }
                            contents[field + "_value"] = element
                            val single = MapSection(contents, R.layout.form_row_input, 8)
                            single.isClickable = false
                            single.isAlwaysShowSeparator = index != datas.size - 1
                            adapter.addSection(field,single)
                        }
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeDate.mValue ->{
                            // The pattern gives year-month-day and 24-hour hours:minutes. The
                            // formatter is created once per date field and reused by every pick.
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                            val contents = LinkedHashMap<String, Any>()
                            val element = FormInputItem(0, name, defaultValue, "请选择").apply {
                                hasInputType = isCanEdit
                                isExpanded=mustFlag
                            }
                            contents[field + "_value"] = element
                            val single = MapSection(contents, R.layout.form_row_select, 8)
                            single.setClickListener {_,_->
                                val date=Calendar.getInstance().time
                                ToastHelper.showDateTimePicker(context,
                                    DateType.TYPE_YMDHM,
                                    date
                                ) { selected ->
                                    val the_time=simpleDateFormat.format(selected)
                                    element?.value = the_time
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            single.isClickable=false
                            single.isAlwaysShowSeparator = index!=datas.size-1
                            adapter.addSection(field,single)
                        }
                        DbFlowAddUpCustomField.CustomFieldType.CFTypeDuohang.mValue ->{
                            val contents = LinkedHashMap<String, Any>()
                            // Multi-line fields keep the required flag in isRequired, matching the
                            // MultiLineInputItem branch of checkRequired; the field shows 4 lines.
                            val element =MultiLineInputItem(name, defaultValue, "请输入", lines = 4).apply {
                                isRequired = mustFlag
                            }
                            contents[field + "_value"] = element
                            val multi = MapSection(contents, R.layout.form_row_multiple_input, 8)
                            multi.isClickable = false
                            multi.isAlwaysShowSeparator = index != datas.size - 1
                            adapter.addSection(field,multi)
                        }
                    }
                }
            }
            // One refresh after all sections are added, instead of one per field.
            adapter.notifyDataSetChanged()

            // Callers keep this list to pass to checkRequired, getCustomFields and
            // saveCustomFields.
            return keys
        }
    }
}
