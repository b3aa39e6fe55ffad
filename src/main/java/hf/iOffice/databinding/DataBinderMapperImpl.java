package hf.iOffice.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray bindingFlags;
  static {
    bindingFlags = new SparseIntArray(6);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_login_test_login_account, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.login_server_address_history_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_add_up_submit, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_wage_dropdown, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.list_item_style1, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_flow_hrkq_leaves, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_flow_hrkq_leaves_sp1, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_select_city, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_select_city_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_hrkq_anomaly_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_hrkq_anomaly_head, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_search_city, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_search_city_result, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.hrtrquestionnaire_list_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.flow_list_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_flow_list_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.sel_emp_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_flow_search, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_messagelist_inbox, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_newstyle_messagelist_adapter, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_message_base_info, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_noti_list, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.sys_message_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_message_all, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_message, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_flow_step_new, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_flow_add_list_search, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_flow_add_search_list, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    return LayoutNameLookup.idToName.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (bindingFlags.get(layoutId) > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_login_test_login_account && "layout/adapter_login_test_login_account_0".equals(tag)) {
        return new app.binding4.AdapterLoginTestAccountBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.login_server_address_history_item && "layout/login_server_address_history_item_0".equals(tag)) {
        return new app.binding4.FlowApprovalBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_add_up_submit && "layout/section_flow_add_up_submit_0".equals(tag)) {
        return new app.binding4.SectionFlowAddUpSubmitBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_wage_dropdown && "layout/adapter_wage_dropdown_0".equals(tag)) {
        return new app.binding4.AdapterWageDropdownBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.list_item_style1 && "layout/list_item_style1_0".equals(tag)) {
        return new app.binding4.ListItemStyle1BindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_hrkq_leaves && "layout/item_flow_hrkq_leaves_0".equals(tag)) {
        return new app.binding4.VacationDetailBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_hrkq_leaves_sp1 && "layout/item_flow_hrkq_leaves_sp1_0".equals(tag)) {
        return new app.binding4.FlowDetailBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_select_city && "layout/activity_select_city_0".equals(tag)) {
        return new app.binding4.LoadingPageBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_select_city_item && "layout/adapter_select_city_item_0".equals(tag)) {
        return new app.binding4.AdapterSelectCityItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_hrkq_anomaly_item && "layout/section_hrkq_anomaly_item_0".equals(tag)) {
        return new app.binding4.HrkqDetailBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_hrkq_anomaly_head && "layout/section_hrkq_anomaly_head_0".equals(tag)) {
        return new app.binding4.TextLayoutBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_search_city && "layout/activity_search_city_0".equals(tag)) {
        return new app.binding4.ToolbarRecyclerBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_search_city_result && "layout/activity_search_city_result_0".equals(tag)) {
        return new app.binding4.LoadingStatusBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.hrtrquestionnaire_list_item && "layout/hrtrquestionnaire_list_item_0".equals(tag)) {
        return new app.binding4.FlowUserItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.flow_list_item && "layout/flow_list_item_0".equals(tag)) {
        return new app.binding4.FlowListItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_flow_list_item && "layout/adapter_flow_list_item_0".equals(tag)) {
        return new app.binding4.FlowStepBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_flow_step_new && "layout/adapter_flow_step_new_0".equals(tag)) {
        return new app.binding4.FlowStepItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.sel_emp_item && "layout/sel_emp_item_0".equals(tag)) {
        return new app.binding4.SelectButtonBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_flow_search && "layout/activity_flow_search_0".equals(tag)) {
        return new app.binding4.SearchListBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_flow_add_list_search && "layout/activity_flow_add_list_search_0".equals(tag)) {
        return new app.binding4.SearchToolbarBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_add_search_list && "layout/item_flow_add_search_list_0".equals(tag)) {
        return new app.binding4.FlowAddSearchItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_messagelist_inbox && "layout/adapter_messagelist_inbox_0".equals(tag)) {
        return new app.binding4.MessageInboxItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_newstyle_messagelist_adapter && "layout/adapter_newstyle_messagelist_adapter_0".equals(tag)) {
        return new app.binding4.AdapterNewstyleMessagelistAdapterBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_message_base_info && "layout/section_message_base_info_0".equals(tag)) {
        return new app.binding4.WaterMarkWebBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_noti_list && "layout/adapter_noti_list_0".equals(tag)) {
        return new app.binding4.NotiItemBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.sys_message_item && "layout/sys_message_item_0".equals(tag)) {
        return new app.binding4.BadgeItemBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_message_all && "layout/adapter_message_all_0".equals(tag)) {
        return new app.binding4.NotificationItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_message && "layout/adapter_message_0".equals(tag)) {
        return new app.binding4.NotificationItemBindingImpl2(component, view);
      }
      throw new IllegalArgumentException("The tag for " + convertBrIdToString(layoutId) + " is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    if (bindingFlags.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = IdLookup.nameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class IdLookup {
    public static final HashMap<String, Integer> nameToId;
    static {
      nameToId = new HashMap<String, Integer>(6);
      nameToId.put("layout/adapter_login_test_login_account_0", com.hf.iOffice.R.layout.adapter_login_test_login_account);
      nameToId.put("layout/login_server_address_history_item_0", com.hf.iOffice.R.layout.login_server_address_history_item);
      nameToId.put("layout/section_flow_add_up_submit_0", com.hf.iOffice.R.layout.section_flow_add_up_submit);
      nameToId.put("layout/adapter_wage_dropdown_0", com.hf.iOffice.R.layout.adapter_wage_dropdown);
      nameToId.put("layout/list_item_style1_0", com.hf.iOffice.R.layout.list_item_style1);
      nameToId.put("layout/item_flow_hrkq_leaves_0", com.hf.iOffice.R.layout.item_flow_hrkq_leaves);
      nameToId.put("layout/item_flow_hrkq_leaves_sp1_0", com.hf.iOffice.R.layout.item_flow_hrkq_leaves_sp1);
      nameToId.put("layout/activity_select_city_0", com.hf.iOffice.R.layout.activity_select_city);
      nameToId.put("layout/adapter_select_city_item_0", com.hf.iOffice.R.layout.adapter_select_city_item);
      nameToId.put("layout/section_hrkq_anomaly_item_0", com.hf.iOffice.R.layout.section_hrkq_anomaly_item);
      nameToId.put("layout/section_hrkq_anomaly_head_0", com.hf.iOffice.R.layout.section_hrkq_anomaly_head);
      nameToId.put("layout/activity_search_city_0", com.hf.iOffice.R.layout.activity_search_city);
      nameToId.put("layout/activity_search_city_result_0", com.hf.iOffice.R.layout.activity_search_city_result);
      nameToId.put("layout/hrtrquestionnaire_list_item_0", com.hf.iOffice.R.layout.hrtrquestionnaire_list_item);
      nameToId.put("layout/flow_list_item_0", com.hf.iOffice.R.layout.flow_list_item);
      nameToId.put("layout/adapter_flow_list_item_0", com.hf.iOffice.R.layout.adapter_flow_list_item);
      nameToId.put("layout/sel_emp_item_0", com.hf.iOffice.R.layout.sel_emp_item);
      nameToId.put("layout/activity_flow_search_0", com.hf.iOffice.R.layout.activity_flow_search);
      nameToId.put("layout/adapter_messagelist_inbox_0", com.hf.iOffice.R.layout.adapter_messagelist_inbox);
      nameToId.put("layout/adapter_newstyle_messagelist_adapter_0", com.hf.iOffice.R.layout.adapter_newstyle_messagelist_adapter);
      nameToId.put("layout/section_message_base_info_0", com.hf.iOffice.R.layout.section_message_base_info);
      nameToId.put("layout/adapter_noti_list_0", com.hf.iOffice.R.layout.adapter_noti_list);
      nameToId.put("layout/sys_message_item_0", com.hf.iOffice.R.layout.sys_message_item);
      nameToId.put("layout/adapter_message_all_0", com.hf.iOffice.R.layout.adapter_message_all);
      nameToId.put("layout/adapter_message_0", com.hf.iOffice.R.layout.adapter_message);
      nameToId.put("layout/adapter_flow_step_new_0", com.hf.iOffice.R.layout.adapter_flow_step_new);
      nameToId.put("layout/activity_flow_add_list_search_0", com.hf.iOffice.R.layout.activity_flow_add_list_search);
      nameToId.put("layout/item_flow_add_search_list_0", com.hf.iOffice.R.layout.item_flow_add_search_list);
    }
  }

  public static class LayoutNameLookup {
    public static final SparseArray<String> idToName;
    static {
      idToName = new SparseArray<String>(1);
      idToName.put(0, "_all");
    }
  }
}
