/*
 * Resolves bindings for three portal layouts: getDataBinder maps a layout resource id to a local
 * code, requires the root view's tag to equal "layout/<name>_0", and constructs the binding class
 * paired with that layout. getLayoutId reverses the tag lookup and convertBrIdToString names
 * binding variable ids, both from static tables set up at class load and only read afterwards. A
 * new layout needs a code, a layoutIdToCode entry, a switch case and a PortalLayoutTagLookup entry
 * that all agree.
 */
package com.valdavo.m2.module.portal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import portal.databinding.ColumnListItemBindingImpl;
import portal.databinding.EffShowBindingImpl;
import portal.databinding.NotificationBaseInfoBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Codes start at 1 because SparseIntArray.get reports an absent key as 0.
   */
  public static final int LAYOUT_CODE_NEWPORTAL_COLUMN_LIST_ITEM = 1;

  public static final int LAYOUT_CODE_NEWPORTAL_SECTION_NOTIFICATION_BASE_INFO = 2;

  public static final int LAYOUT_CODE_PORTAL_FRAGMENT_EFFSHOW = 3;

  public static final SparseIntArray layoutIdToCode = new SparseIntArray(3);

  static {
    layoutIdToCode.put(R.layout.newportal_column_list_item, LAYOUT_CODE_NEWPORTAL_COLUMN_LIST_ITEM);
    layoutIdToCode.put(R.layout.newportal_section_notification_base_info, LAYOUT_CODE_NEWPORTAL_SECTION_NOTIFICATION_BASE_INFO);
    layoutIdToCode.put(R.layout.portal_fragment_effshow, LAYOUT_CODE_PORTAL_FRAGMENT_EFFSHOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layout ids other than these three give 0 and end in null without the view being read.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag check comes before the switch, so an untagged root view of a known layout throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Example: R.layout.newportal_column_list_item gives code 1, the tag must be
        // "layout/newportal_column_list_item_0", and a ColumnListItemBindingImpl is returned; any
        // other tag throws IllegalArgumentException.
        case  LAYOUT_CODE_NEWPORTAL_COLUMN_LIST_ITEM: {
          if("layout/newportal_column_list_item_0".equals(tag)) {
            return new ColumnListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newportal_column_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_NEWPORTAL_SECTION_NOTIFICATION_BASE_INFO: {
          if("layout/newportal_section_notification_base_info_0".equals(tag)) {
            return new NotificationBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newportal_section_notification_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_PORTAL_FRAGMENT_EFFSHOW: {
          // portal_fragment_effshow is paired with EffShowBindingImpl, so class names cannot be
          // derived from layout names.
          if("layout/portal_fragment_effshow_0".equals(tag)) {
            return new EffShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for portal_fragment_effshow is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is touched.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so tagged arrays of known layouts still return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = PortalLayoutTagLookup.tagToLayoutId.get(tag);
    // An unknown key yields null, converted to 0 before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids run 0..12, anything else gives null; here 4 is "columnItem" and 5 is "detailModel".
    return PortalBrLookup.brIdToName.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 equals the four mappers added; each call builds new instances.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  public static class PortalBrLookup {
    /**
     * Names after "_all" at id 0 are alphabetical, so inserting one shifts later ids.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(13);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "actionSheetItem");
      brIdToName.put(2, "attachment");
      brIdToName.put(3, "bean");
      brIdToName.put(4, "columnItem");
      brIdToName.put(5, "detailModel");
      brIdToName.put(6, "footer");
      brIdToName.put(7, "headerBean");
      brIdToName.put(8, "item");
      brIdToName.put(9, "loadingStatus");
      brIdToName.put(10, "refreshing");
      brIdToName.put(11, "responseItem");
      brIdToName.put(12, "searchItem");
    }
  }

  public static class PortalLayoutTagLookup {
    /**
     * Keys must match the tag literals compared in getDataBinder exactly.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

    static {
      tagToLayoutId.put("layout/newportal_column_list_item_0", R.layout.newportal_column_list_item);
      tagToLayoutId.put("layout/newportal_section_notification_base_info_0", R.layout.newportal_section_notification_base_info);
      tagToLayoutId.put("layout/portal_fragment_effshow_0", R.layout.portal_fragment_effshow);
    }
  }
}
