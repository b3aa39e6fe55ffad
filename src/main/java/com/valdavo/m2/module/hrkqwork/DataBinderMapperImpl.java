/*
 * Resolves this module's two data-binding layouts, the unit duty screen and its list item, to
 * their generated binding classes. A resource layout id is mapped to a local number 1 or 2. The
 * root view's tag is then compared with the expected string before a binding is built. The reverse
 * tag-to-id table and the property-name table serve the framework's other lookups. Four other
 * mappers are returned from collectDependencies for layouts kept elsewhere.
 */
package com.valdavo.m2.module.hrkqwork;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.duty.UnitDutyItemBindingImpl;
import app.binding.duty.WorkUnitDutyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_WORKUNITDUTY = 1;

  public static final int LAYOUT_UNITDUTYITEM = 2;

  /**
   * For example, R.layout.hrkqwork_unit_duty_item maps to 2, and getDataBinder then expects the
   * tag layout/hrkqwork_unit_duty_item_0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hrkqwork_layout_work_unit_duty, LAYOUT_WORKUNITDUTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hrkqwork_unit_duty_item, LAYOUT_UNITDUTYITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // This list includes the calendar library's mapper, which the dorratec module does not list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.elrolin.calendar.library.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Ids not in the table read back as 0, so only this module's two layouts get past the check
    // below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag throws before the layout case is chosen, even for a known layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WORKUNITDUTY: {
          if("layout/hrkqwork_layout_work_unit_duty_0".equals(tag)) {
            return new WorkUnitDutyBindingImpl(component, view);
          }
          // A known layout whose tag does not match exactly is an error, not a null result.
          throw new IllegalArgumentException("The tag for hrkqwork_layout_work_unit_duty is invalid. Received: " + tag);
        }
        case  LAYOUT_UNITDUTYITEM: {
          if("layout/hrkqwork_unit_duty_item_0".equals(tag)) {
            return new UnitDutyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hrkqwork_unit_duty_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns early, so views[0] is only read when at least one element
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no case listed, a tagged first view always ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing is guarded: a missing key returns 0 instead of throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any index outside 0 to 10. Indices differ from other modules' tables: 4 is
    // headerBean here but detailModel in dorratec, so an index must only be read against this
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionSheetItem");
      sKeys.put(2, "attachment");
      sKeys.put(3, "bean");
      sKeys.put(4, "headerBean");
      sKeys.put(5, "isShowTitle");
      sKeys.put(6, "item");
      sKeys.put(7, "loadingStatus");
      sKeys.put(8, "refreshing");
      sKeys.put(9, "responseItem");
      sKeys.put(10, "searchItem");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/hrkqwork_layout_work_unit_duty_0", R.layout.hrkqwork_layout_work_unit_duty);
      sKeys.put("layout/hrkqwork_unit_duty_item_0", R.layout.hrkqwork_unit_duty_item);
    }
  }
}
