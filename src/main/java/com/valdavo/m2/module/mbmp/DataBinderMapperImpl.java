/*
 * Resolves data-binding objects for six layouts by turning an Android layout resource id into a
 * small local code, then checking the root view's tag before building the binding class paired
 * with that code. getLayoutId runs the other direction, from a tag string back to a resource id,
 * and convertBrIdToString turns a binding variable id into its name. A layout's resource id, its
 * code, the tag literal in the switch and its entry in MbmpLayoutTagLookup must all agree; adding
 * a layout means touching all four, or lookups return null or throw. All tables are static, filled
 * once when the class loads and only read afterwards.
 */
package com.valdavo.m2.module.mbmp;

import app.binding2.ActivityMbmpInfoBindingImpl;
import app.binding2.ActivityMbmpListItemBindingImpl;
import app.binding2.ActivityMbmpSearchBindingImpl;
import app.binding2.EmpDetailBindingImpl;
import app.binding2.EmpItemBindingImpl;
import app.binding2.EmpNameOnlyBindingImpl;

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

  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only mean
   * that the layout is not handled here.
   */
  public static final int LAYOUT_CODE_ACTIVITY_MBMP_INFO = 1;

  public static final int LAYOUT_CODE_ACTIVITY_MBMP_LIST_ITEM = 2;

  public static final int LAYOUT_CODE_ACTIVITY_MBMP_SEARCH = 3;

  public static final int LAYOUT_CODE_SECTION_MBMP_DETAIL_ITEM = 4;

  public static final int LAYOUT_CODE_SECTION_MBMP_EMP_ITEM = 5;

  public static final int LAYOUT_CODE_SECTION_MBMP_EMP_NAME_ONLY = 6;

  /**
   * Keyed by layout resource id, valued by the codes above; the initial capacity of 6 matches the
   * six entries put below.
   */
  public static final SparseIntArray layoutIdToCode = new SparseIntArray(6);

  static {
    layoutIdToCode.put(R.layout.activity_mbmp_info, LAYOUT_CODE_ACTIVITY_MBMP_INFO);
    layoutIdToCode.put(R.layout.activity_mbmp_list_item, LAYOUT_CODE_ACTIVITY_MBMP_LIST_ITEM);
    layoutIdToCode.put(R.layout.activity_mbmp_search, LAYOUT_CODE_ACTIVITY_MBMP_SEARCH);
    layoutIdToCode.put(R.layout.section_mbmp_detail_item, LAYOUT_CODE_SECTION_MBMP_DETAIL_ITEM);
    layoutIdToCode.put(R.layout.section_mbmp_emp_item, LAYOUT_CODE_SECTION_MBMP_EMP_ITEM);
    layoutIdToCode.put(R.layout.section_mbmp_emp_name_only, LAYOUT_CODE_SECTION_MBMP_EMP_NAME_ONLY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, the check below fails, and the method returns
    // null without reading the view.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout whose root view has no tag fails with
      // a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.section_mbmp_emp_item gives code 5, the tag must equal
      // "layout/section_mbmp_emp_item_0", and an EmpItemBindingImpl is returned; any other tag
      // throws IllegalArgumentException with the received value in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_CODE_ACTIVITY_MBMP_INFO: {
          if("layout/activity_mbmp_info_0".equals(tag)) {
            return new ActivityMbmpInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mbmp_info is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ACTIVITY_MBMP_LIST_ITEM: {
          if("layout/activity_mbmp_list_item_0".equals(tag)) {
            return new ActivityMbmpListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mbmp_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ACTIVITY_MBMP_SEARCH: {
          if("layout/activity_mbmp_search_0".equals(tag)) {
            return new ActivityMbmpSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mbmp_search is invalid. Received: " + tag);
        }
        // Binding class names do not mirror layout names here: section_mbmp_detail_item is bound
        // by EmpDetailBindingImpl, so match cases by layout, not by class name.
        case  LAYOUT_CODE_SECTION_MBMP_DETAIL_ITEM: {
          if("layout/section_mbmp_detail_item_0".equals(tag)) {
            return new EmpDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_mbmp_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_SECTION_MBMP_EMP_ITEM: {
          if("layout/section_mbmp_emp_item_0".equals(tag)) {
            return new EmpItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_mbmp_emp_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_SECTION_MBMP_EMP_NAME_ONLY: {
          if("layout/section_mbmp_emp_name_only_0".equals(tag)) {
            return new EmpNameOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for section_mbmp_emp_name_only is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside layoutIdToCode.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, which also keeps views[0] below from
    // failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every input that passes the tag check falls through to return
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null returns 0, the same value as an unknown tag, so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = MbmpLayoutTagLookup.tagToLayoutId.get(tag);
    // The map holds boxed Integers; an unknown tag gives null, which is turned into 0 here because
    // unboxing null would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0..13; for example, 6 gives "item".
    return MbmpBrLookup.brIdToName.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list with new mapper instances is built on every call; the capacity of 4 equals the
    // number of mappers added.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  public static class MbmpBrLookup {
    /**
     * Names after "_all" at id 0 run in alphabetical order, so inserting a name shifts the id of
     * every name after it.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(14);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "actionSheetItem");
      brIdToName.put(2, "attachment");
      brIdToName.put(3, "bean");
      brIdToName.put(4, "footer");
      brIdToName.put(5, "headerBean");
      brIdToName.put(6, "item");
      brIdToName.put(7, "loadingStatus");
      brIdToName.put(8, "refreshing");
      brIdToName.put(9, "responseItem");
      brIdToName.put(10, "searchItem");
      brIdToName.put(11, "searchVM");
      brIdToName.put(12, "showBtnConfirm");
      brIdToName.put(13, "showBtnExport");
    }
  }

  public static class MbmpLayoutTagLookup {
    /**
     * Keys are the same "layout/<name>_0" literals that getDataBinder compares against, so a tag
     * changed in one place must be changed in the other.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(6);

    static {
      tagToLayoutId.put("layout/activity_mbmp_info_0", R.layout.activity_mbmp_info);
      tagToLayoutId.put("layout/activity_mbmp_list_item_0", R.layout.activity_mbmp_list_item);
      tagToLayoutId.put("layout/activity_mbmp_search_0", R.layout.activity_mbmp_search);
      tagToLayoutId.put("layout/section_mbmp_detail_item_0", R.layout.section_mbmp_detail_item);
      tagToLayoutId.put("layout/section_mbmp_emp_item_0", R.layout.section_mbmp_emp_item);
      tagToLayoutId.put("layout/section_mbmp_emp_name_only_0", R.layout.section_mbmp_emp_name_only);
    }
  }
}
