/*
 * Turns inflated layout views into their generated binding classes for eight layouts, and maps
 * binding variable ids and layout tags back to names and resource ids. LAYOUT_ID_MAP turns a
 * resource layout id into a local index from 1 to 8, and getDataBinder switches on that index. It
 * then checks the root view's tag before building the matching binding. InnerLayoutIdLookup runs
 * the other way, from a tag string to the resource id. InnerBrLookup gives the variable name for a
 * numeric id. collectDependencies returns the mappers of two other modules, so lookups can also
 * reach their layouts.
 */
package com.valdavo.m2.common;

import binding.ActivityPagedBaseViewBinding;
import binding.AdapterAttachmentBinding;
import binding.SectionAttachmentHeaderBinding;
import app.binding.SectionSearchHeaderClearBinding;
import app.binding.SectionSearchHistoryDeleteBinding;
import app.binding.SectionSearchStatusItemButtonBinding;
import app.binding.ActionSheetDialogItemTextBinding;
import app.binding.ChoiceDialogBindingImpl;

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
  public static final int LAYOUT_ACTIVITYPAGEDBASEVIEW = 1;

  public static final int LAYOUT_COMMONADAPTERATTACHMENT = 2;

  public static final int LAYOUT_COMMONSECTIONATTACHMENTHEADER = 3;

  public static final int LAYOUT_COMMONSECTIONSEARCHHEADER = 4;

  public static final int LAYOUT_COMMONSECTIONSEARCHHISTORY = 5;

  public static final int LAYOUT_COMMONSECTIONSEARCHSTATUSITEM = 6;

  public static final int LAYOUT_COMMONWIDGETACTIONSHEETDIALOGITEM = 7;

  public static final int LAYOUT_COMMONWIDGETCHOICEDIALOGITEM = 8;

  /**
   * Keys are resource layout ids and values are the local indexes 1 to 8; the index 0 is left free
   * to mean "not one of these layouts".
   */
  public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(8);

  static {
    LAYOUT_ID_MAP.put(R.layout.common_activity_paged_base_view, LAYOUT_ACTIVITYPAGEDBASEVIEW);
    LAYOUT_ID_MAP.put(R.layout.common_adapter_attachment, LAYOUT_COMMONADAPTERATTACHMENT);
    LAYOUT_ID_MAP.put(R.layout.common_section_attachment_header, LAYOUT_COMMONSECTIONATTACHMENTHEADER);
    LAYOUT_ID_MAP.put(R.layout.common_section_search_header, LAYOUT_COMMONSECTIONSEARCHHEADER);
    LAYOUT_ID_MAP.put(R.layout.common_section_search_history, LAYOUT_COMMONSECTIONSEARCHHISTORY);
    LAYOUT_ID_MAP.put(R.layout.common_section_search_status_item, LAYOUT_COMMONSECTIONSEARCHSTATUSITEM);
    LAYOUT_ID_MAP.put(R.layout.common_widget_action_sheet_dialog_item, LAYOUT_COMMONWIDGETACTIONSHEETDIALOGITEM);
    LAYOUT_ID_MAP.put(R.layout.common_widget_choice_dialog_item, LAYOUT_COMMONWIDGETCHOICEDIALOGITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout id from another module yields 0,
    // skips the switch and returns null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the layout's name with a "_0" suffix, and it must match exactly.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.common_adapter_attachment gives index 2. A tag of
      // "layout/common_adapter_attachment_0" then builds an AdapterAttachmentBinding, while any
      // other non-null tag throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAGEDBASEVIEW: {
          if("layout/common_activity_paged_base_view_0".equals(tag)) {
            return new ActivityPagedBaseViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_activity_paged_base_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONADAPTERATTACHMENT: {
          if("layout/common_adapter_attachment_0".equals(tag)) {
            return new AdapterAttachmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_adapter_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSECTIONATTACHMENTHEADER: {
          if("layout/common_section_attachment_header_0".equals(tag)) {
            return new SectionAttachmentHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_section_attachment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSECTIONSEARCHHEADER: {
          if("layout/common_section_search_header_0".equals(tag)) {
            return new SectionSearchHeaderClearBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_section_search_header is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSECTIONSEARCHHISTORY: {
          if("layout/common_section_search_history_0".equals(tag)) {
            return new SectionSearchHistoryDeleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_section_search_history is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONSECTIONSEARCHSTATUSITEM: {
          if("layout/common_section_search_status_item_0".equals(tag)) {
            return new SectionSearchStatusItemButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_section_search_status_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONWIDGETACTIONSHEETDIALOGITEM: {
          if("layout/common_widget_action_sheet_dialog_item_0".equals(tag)) {
            return new ActionSheetDialogItemTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_widget_action_sheet_dialog_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONWIDGETCHOICEDIALOGITEM: {
          if("layout/common_widget_choice_dialog_item_0".equals(tag)) {
            return new ChoiceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_widget_choice_dialog_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is answered with null before any lookup, so views[0] below is never
    // read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view of the group is checked for a tag, and a missing tag fails the same
      // way as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0. For example,
    // "layout/common_section_search_history_0" gives R.layout.common_section_search_history.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no entry; for example, 2 gives "attachment" and
    // 9 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the base adapters library and of another module, so the data binding
    // runtime also consults them for layouts and ids this class does not hold.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * The names are listed alphabetically at ids 1 to 8, and id 0 is the reserved "_all" entry.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionSheetItem");
      sKeys.put(2, "attachment");
      sKeys.put(3, "headerBean");
      sKeys.put(4, "item");
      sKeys.put(5, "loadingStatus");
      sKeys.put(6, "refreshing");
      sKeys.put(7, "responseItem");
      sKeys.put(8, "searchItem");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so a tag resolved
     * here passes that check for its layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/common_activity_paged_base_view_0", R.layout.common_activity_paged_base_view);
      sKeys.put("layout/common_adapter_attachment_0", R.layout.common_adapter_attachment);
      sKeys.put("layout/common_section_attachment_header_0", R.layout.common_section_attachment_header);
      sKeys.put("layout/common_section_search_header_0", R.layout.common_section_search_header);
      sKeys.put("layout/common_section_search_history_0", R.layout.common_section_search_history);
      sKeys.put("layout/common_section_search_status_item_0", R.layout.common_section_search_status_item);
      sKeys.put("layout/common_widget_action_sheet_dialog_item_0", R.layout.common_widget_action_sheet_dialog_item);
      sKeys.put("layout/common_widget_choice_dialog_item_0", R.layout.common_widget_choice_dialog_item);
    }
  }
}
