/*
 * Maps layout resource ids to generated data binding classes, so that an inflated layout root can
 * be turned into the matching ViewDataBinding. Three static tables drive it, and the shown code
 * only reads them after their static initializers run. bindingFlags marks which layout ids this
 * mapper handles. getDataBinder pairs each flagged id with the exact root-view tag it expects and
 * builds the matching app.binding4 class. IdLookup goes the other way, from a tag string back to
 * its layout id. A layout added or removed must therefore change all three in step.
 */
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

/**
 * The mapper holds no instance fields; every override answers from the static tables below or from
 * fixed code, so any number of instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Used as a membership set keyed by layout id. SparseIntArray.get returns 0 for an absent key,
   * so getDataBinder treats any value above 0 as "this mapper owns the layout". Every entry stores
   * 1, and the value carries no further meaning.
   */
  public static final SparseIntArray bindingFlags;
  static {
    // The 6 is only the initial capacity; the array grows as the 61 puts below run.
    bindingFlags = new SparseIntArray(6);
    // Each id put here must also have a tag branch in getDataBinder and a tag key in IdLookup. An
    // id flagged here without a matching branch reaches the IllegalArgumentException at the end of
    // getDataBinder instead of returning null.
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_login_test_login_account, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.login_server_address_history_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_add_up_submit, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_attachment, 1);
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
    bindingFlags.put(com.hf.iOffice.R.layout.section_content, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_receiver, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_title, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_attchment_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_message_discuss, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.activity_message_search, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_setting_personal_center, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_message_confirm, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_response_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.widget_action_sheet_dialog_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.adapter_desk_popup_menu, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_depemp_top, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_depemp_dep, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_select_empty_emp, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_select_empty_emp_all_check, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_option_people_head, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_search_emp_head, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_selected_dep, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_selected_dep_delete, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_selected_emp_delete, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_selected_search_dep, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_addrbook_top, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.layout_select_emp_list_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.layout_select_emp_list_item_head, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.schedule_emp_lv_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_flow_custom_head, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.item_flow_select_step, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_select_step_header, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_step_assign_footer, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_step_assign_item, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_step_footer, 1);
    bindingFlags.put(com.hf.iOffice.R.layout.section_flow_step_head, 1);
  }

  /**
   * Returns a one-element list holding the base-adapters mapper from the androidx data binding
   * library, so that mapper is reported as a dependency next to this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The key is looked up in LayoutNameLookup, whose only entry is 0 mapped to "_all".
   * SparseArray.get yields null for a missing key, so convertBrIdToString(0) gives "_all" and
   * every other key gives null.
   */
  @Override
  public String convertBrIdToString(int layoutId) {
    return LayoutNameLookup.idToName.get(layoutId);
  }

  /**
   * Builds the binding for one inflated root view. An id that is not in bindingFlags returns null.
   * A flagged id needs a tagged view and a branch whose layout id and tag string both match;
   * otherwise it throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This is the membership test. For example, R.layout.section_title reads 1 and enters the
    // block, while any id never put in bindingFlags reads 0 and skips to the final return null.
    if (bindingFlags.get(layoutId) > 0) {
      Object tag = view.getTag();
      // The tag is the only thing that ties the view to a branch below. A flagged layout whose
      // root carries no tag cannot be matched, so it fails with a RuntimeException rather than
      // returning null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Both conditions must hold. The id picks the branch, and equals on the literal confirms a
      // tag of the form layout/<name>_0; a tag that is not an equal String never matches. For
      // example, id adapter_login_test_login_account with tag
      // "layout/adapter_login_test_login_account_0" returns a new
      // AdapterLoginTestAccountBindingImpl, while the same id with any other tag passes every
      // branch and reaches the exception.
      if (layoutId == com.hf.iOffice.R.layout.adapter_login_test_login_account && "layout/adapter_login_test_login_account_0".equals(tag)) {
        // Every binding is constructed with the component and root view passed in, unchanged; this
        // mapper adds no configuration of its own.
        return new app.binding4.AdapterLoginTestAccountBindingImpl(component, view);
      }
      // Each branch tests a different layout id, so at most one can match and their order does not
      // change the result. A lookup costs up to one comparison per branch.
      if (layoutId == com.hf.iOffice.R.layout.login_server_address_history_item && "layout/login_server_address_history_item_0".equals(tag)) {
        // The class built is fixed per branch and does not have to share the layout's name. This
        // layout yields FlowApprovalBinding, while section_flow_select_step_header further down
        // yields FlowApprovalBindingImpl. Code that casts the result must use these exact types.
        return new app.binding4.FlowApprovalBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_add_up_submit && "layout/section_flow_add_up_submit_0".equals(tag)) {
        return new app.binding4.SectionFlowAddUpSubmitBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_attachment && "layout/adapter_attachment_0".equals(tag)) {
        return new app.binding4.AdapterAttachmentBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_wage_dropdown && "layout/adapter_wage_dropdown_0".equals(tag)) {
        return new app.binding4.AdapterWageDropdownBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.list_item_style1 && "layout/list_item_style1_0".equals(tag)) {
        return new app.binding4.ListItemStyle1BindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_hrkq_leaves && "layout/item_flow_hrkq_leaves_0".equals(tag)) {
        // The two hrkq leaves layouts are told apart by layout id first, and each gets its own
        // class. The tag must then equal the full string, so a view tagged with the _sp1 tag but
        // passed with this id ends in the exception.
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
      // adapter_flow_step_new is tested next to the other flow-step layout, although its
      // bindingFlags and IdLookup entries sit after adapter_message. Position does not matter,
      // because every table is looked up by key.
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
        // adapter_message_all and adapter_message build two distinct classes,
        // NotificationItemBindingImpl and NotificationItemBindingImpl2. A view from one layout
        // passed with the other's id fails the tag check and is not converted.
        return new app.binding4.NotificationItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_message && "layout/adapter_message_0".equals(tag)) {
        return new app.binding4.NotificationItemBindingImpl2(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_content && "layout/section_content_0".equals(tag)) {
        return new app.binding4.SectionContentBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_receiver && "layout/section_receiver_0".equals(tag)) {
        return new app.binding4.ReceiverBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_title && "layout/section_title_0".equals(tag)) {
        return new app.binding4.FlowTitleInputBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_attchment_item && "layout/section_attchment_item_0".equals(tag)) {
        // The id and the tag literal follow the resource name exactly as spelled,
        // section_attchment_item. A renamed resource needs the tag literal, the bindingFlags entry
        // and the IdLookup key changed together.
        return new app.binding4.AttachmentItemBindingImpl2(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_message_discuss && "layout/section_message_discuss_0".equals(tag)) {
        return new app.binding4.SectionMessageDiscussBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.activity_message_search && "layout/activity_message_search_0".equals(tag)) {
        return new app.binding4.ActivityMessageSearchBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_setting_personal_center && "layout/section_setting_personal_center_0".equals(tag)) {
        return new app.binding4.SectionSettingPersonalCenterBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_message_confirm && "layout/section_message_confirm_0".equals(tag)) {
        return new app.binding4.SectionMessageConfirmBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_response_item && "layout/adapter_response_item_0".equals(tag)) {
        return new app.binding4.FlowStatusBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.widget_action_sheet_dialog_item && "layout/widget_action_sheet_dialog_item_0".equals(tag)) {
        return new app.binding4.ItemActionSheetBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.adapter_desk_popup_menu && "layout/adapter_desk_popup_menu_0".equals(tag)) {
        return new app.binding4.DeskPopupMenuBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_depemp_top && "layout/item_depemp_top_0".equals(tag)) {
        // Here the _top layout builds CommDepItemBindingImpl, and the next branch has the _dep
        // layout build ItemDepEmpTopBindingImpl. Callers casting the result must expect these
        // pairings.
        return new app.binding4.CommDepItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_depemp_dep && "layout/item_depemp_dep_0".equals(tag)) {
        return new app.binding4.ItemDepEmpTopBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_select_empty_emp && "layout/item_select_empty_emp_0".equals(tag)) {
        return new app.binding4.SelEmpItemBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_select_empty_emp_all_check && "layout/item_select_empty_emp_all_check_0".equals(tag)) {
        return new app.binding4.ItemSelectEmptyEmpAllCheckBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_option_people_head && "layout/item_option_people_head_0".equals(tag)) {
        return new app.binding4.ImageTextItemBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_search_emp_head && "layout/item_search_emp_head_0".equals(tag)) {
        return new app.binding4.CheckableBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_selected_dep && "layout/item_selected_dep_0".equals(tag)) {
        return new app.binding4.DepartmentItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_selected_dep_delete && "layout/item_selected_dep_delete_0".equals(tag)) {
        return new app.binding4.DepDeleteItemBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_selected_emp_delete && "layout/item_selected_emp_delete_0".equals(tag)) {
        return new app.binding4.ItemSelEmpBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_selected_search_dep && "layout/item_selected_search_dep_0".equals(tag)) {
        return new app.binding4.SelectedDepItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_addrbook_top && "layout/item_addrbook_top_0".equals(tag)) {
        return new app.binding4.ItemAddressBookTopBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.layout_select_emp_list_item && "layout/layout_select_emp_list_item_0".equals(tag)) {
        return new app.binding4.SelectEmpListItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.layout_select_emp_list_item_head && "layout/layout_select_emp_list_item_head_0".equals(tag)) {
        return new app.binding4.LinearContainerBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.schedule_emp_lv_item && "layout/schedule_emp_lv_item_0".equals(tag)) {
        // Pairings like this one, and the Impl2 classes above, show that the class name cannot be
        // derived from the layout name. The branch itself is the single source of the mapping.
        return new app.binding4.ScheduleEmpItemBinding2(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_custom_head && "layout/item_flow_custom_head_0".equals(tag)) {
        return new app.binding4.ItemFlowCustomHeadBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.item_flow_select_step && "layout/item_flow_select_step_0".equals(tag)) {
        return new app.binding4.FlowSelectStepItemBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_select_step_header && "layout/section_flow_select_step_header_0".equals(tag)) {
        return new app.binding4.FlowApprovalBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_step_assign_footer && "layout/section_flow_step_assign_footer_0".equals(tag)) {
        return new app.binding4.FlowStepMessageBinding(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_step_assign_item && "layout/section_flow_step_assign_item_0".equals(tag)) {
        return new app.binding4.ItemPreAssignBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_step_footer && "layout/section_flow_step_footer_0".equals(tag)) {
        return new app.binding4.SectionFlowFooterBindingImpl(component, view);
      }
      if (layoutId == com.hf.iOffice.R.layout.section_flow_step_head && "layout/section_flow_step_head_0".equals(tag)) {
        return new app.binding4.SectionFlowStepHeadBindingImpl(component, view);
      }
      // Reached only when the id is flagged and the view is tagged, but no branch accepts that id
      // and tag together. An example is a view tagged "layout/section_title_0" passed with id
      // section_content. The message joins convertBrIdToString(layoutId) with the received tag.
      throw new IllegalArgumentException("The tag for " + convertBrIdToString(layoutId) + " is invalid. Received: " + tag);
    }
    // Unflagged ids end here. Null tells the caller that this mapper has no binding for the
    // layout.
    return null;
  }

  /**
   * Overload for bindings that span several root views. A null or empty array returns null, and
   * for a flagged id the first view must carry a tag or a RuntimeException is thrown. No
   * multi-root binding is built anywhere in this method, so every path that does not throw returns
   * null, including a flagged id with a tagged first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    if (bindingFlags.get(layoutId) > 0) {
      // Only views[0] is checked; the other elements are never inspected.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag test of getDataBinder by turning a root tag into its layout id through
   * IdLookup. Null and unknown tags both give 0. For example, "layout/section_title_0" gives
   * R.layout.section_title, while "layout/section_title_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = IdLookup.nameToId.get(tag);
    // tmpVal is unboxed only after the null check, so a missing key yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys are the exact tag literals tested in getDataBinder, each mapped to the same layout id
   * used in its branch. HashMap lookup needs full string equality, so any difference in case or
   * suffix misses and getLayoutId returns 0.
   */
  public static class IdLookup {
    public static final HashMap<String, Integer> nameToId;
    static {
      // The 6 is only the initial capacity; the map resizes as the entries below are added.
      nameToId = new HashMap<String, Integer>(6);
      nameToId.put("layout/adapter_login_test_login_account_0", com.hf.iOffice.R.layout.adapter_login_test_login_account);
      nameToId.put("layout/login_server_address_history_item_0", com.hf.iOffice.R.layout.login_server_address_history_item);
      nameToId.put("layout/section_flow_add_up_submit_0", com.hf.iOffice.R.layout.section_flow_add_up_submit);
      nameToId.put("layout/adapter_attachment_0", com.hf.iOffice.R.layout.adapter_attachment);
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
      nameToId.put("layout/section_content_0", com.hf.iOffice.R.layout.section_content);
      nameToId.put("layout/section_receiver_0", com.hf.iOffice.R.layout.section_receiver);
      nameToId.put("layout/section_title_0", com.hf.iOffice.R.layout.section_title);
      nameToId.put("layout/section_attchment_item_0", com.hf.iOffice.R.layout.section_attchment_item);
      nameToId.put("layout/section_message_discuss_0", com.hf.iOffice.R.layout.section_message_discuss);
      nameToId.put("layout/activity_message_search_0", com.hf.iOffice.R.layout.activity_message_search);
      nameToId.put("layout/section_setting_personal_center_0", com.hf.iOffice.R.layout.section_setting_personal_center);
      nameToId.put("layout/section_message_confirm_0", com.hf.iOffice.R.layout.section_message_confirm);
      nameToId.put("layout/adapter_response_item_0", com.hf.iOffice.R.layout.adapter_response_item);
      nameToId.put("layout/widget_action_sheet_dialog_item_0", com.hf.iOffice.R.layout.widget_action_sheet_dialog_item);
      nameToId.put("layout/adapter_desk_popup_menu_0", com.hf.iOffice.R.layout.adapter_desk_popup_menu);
      nameToId.put("layout/item_depemp_top_0", com.hf.iOffice.R.layout.item_depemp_top);
      nameToId.put("layout/item_depemp_dep_0", com.hf.iOffice.R.layout.item_depemp_dep);
      nameToId.put("layout/item_select_empty_emp_0", com.hf.iOffice.R.layout.item_select_empty_emp);
      nameToId.put("layout/item_select_empty_emp_all_check_0", com.hf.iOffice.R.layout.item_select_empty_emp_all_check);
      nameToId.put("layout/item_option_people_head_0", com.hf.iOffice.R.layout.item_option_people_head);
      nameToId.put("layout/item_search_emp_head_0", com.hf.iOffice.R.layout.item_search_emp_head);
      nameToId.put("layout/item_selected_dep_0", com.hf.iOffice.R.layout.item_selected_dep);
      nameToId.put("layout/item_selected_dep_delete_0", com.hf.iOffice.R.layout.item_selected_dep_delete);
      nameToId.put("layout/item_selected_emp_delete_0", com.hf.iOffice.R.layout.item_selected_emp_delete);
      nameToId.put("layout/item_selected_search_dep_0", com.hf.iOffice.R.layout.item_selected_search_dep);
      nameToId.put("layout/item_addrbook_top_0", com.hf.iOffice.R.layout.item_addrbook_top);
      nameToId.put("layout/layout_select_emp_list_item_0", com.hf.iOffice.R.layout.layout_select_emp_list_item);
      nameToId.put("layout/layout_select_emp_list_item_head_0", com.hf.iOffice.R.layout.layout_select_emp_list_item_head);
      nameToId.put("layout/schedule_emp_lv_item_0", com.hf.iOffice.R.layout.schedule_emp_lv_item);
      nameToId.put("layout/item_flow_custom_head_0", com.hf.iOffice.R.layout.item_flow_custom_head);
      nameToId.put("layout/item_flow_select_step_0", com.hf.iOffice.R.layout.item_flow_select_step);
      nameToId.put("layout/section_flow_select_step_header_0", com.hf.iOffice.R.layout.section_flow_select_step_header);
      nameToId.put("layout/section_flow_step_assign_footer_0", com.hf.iOffice.R.layout.section_flow_step_assign_footer);
      nameToId.put("layout/section_flow_step_assign_item_0", com.hf.iOffice.R.layout.section_flow_step_assign_item);
      nameToId.put("layout/section_flow_step_footer_0", com.hf.iOffice.R.layout.section_flow_step_footer);
      nameToId.put("layout/section_flow_step_head_0", com.hf.iOffice.R.layout.section_flow_step_head);
    }
  }

  /**
   * Names for the keys read by convertBrIdToString. Its single entry, 0 mapped to "_all", is the
   * only key that resolves to a non-null name.
   */
  public static class LayoutNameLookup {
    public static final SparseArray<String> idToName;
    static {
      idToName = new SparseArray<String>(1);
      idToName.put(0, "_all");
    }
  }
}
