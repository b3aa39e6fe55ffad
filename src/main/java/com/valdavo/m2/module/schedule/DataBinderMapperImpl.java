/*
 * Data-binding mapper for the schedule module's two binding layouts, the detail screen and the
 * list item. INTERNAL_LAYOUT_ID_LOOKUP turns a framework layout id into the local id 1 or 2.
 * getDataBinder then checks the root view's tag and creates the matching generated binding class.
 * getLayoutId goes the other way, from a tag string to a layout id. collectDependencies lists five
 * further mappers consulted alongside this one.
 */
package com.valdavo.m2.module.schedule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import schedule.databinding.ScheduleDetailBindingImpl;
import schedule.databinding.ScheduleItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for unknown layouts. The > 0 checks
   * below treat 0 as "not one of ours".
   */
  public static final int LAYOUT_ACTIVITYDETAIL = 1;
  public static final int LAYOUT_ADAPTERITEM = 2;
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_activity_detail, LAYOUT_ACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_adapter_item, LAYOUT_ADAPTERITEM);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: a view inflated from schedule_adapter_item gives localizedLayoutId 2. Its tag must
    // be exactly "layout/schedule_adapter_item_0" to yield a ScheduleItemBindingImpl.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view from one of these layouts that has no tag fails here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDETAIL: {
          if ("layout/schedule_activity_detail_0".equals(tag)) {
            return new ScheduleDetailBindingImpl(bindingComponent, view);
          }
          // A tag naming a different layout or variant is rejected, with the received value in the
          // message, so the wrong binding class is never built.
          throw new IllegalArgumentException("The tag for schedule_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERITEM: {
          if ("layout/schedule_adapter_item_0".equals(tag)) {
            return new ScheduleItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for schedule_adapter_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // In the array form only the first view's tag is checked, and no binding is ever built. Every
    // multi-root request gets null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    // Tags must match the keys in ScheduleLayoutIdLookup exactly. Unknown tags give 0.
    Integer tmpVal = ScheduleLayoutIdLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    return SchedulePropertyNames.idToName.get(id);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new com.elrolin.calendar.library.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }
  public static class SchedulePropertyNames {
    /**
     * The key is the BR id, sorted by name with "_all" at 0. convertBrIdToString returns null
     * outside 0-11.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(12);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "actionSheetItem");
      idToName.put(2, "attachment");
      idToName.put(3, "bean");
      idToName.put(4, "footer");
      idToName.put(5, "headerBean");
      idToName.put(6, "item");
      idToName.put(7, "loadingStatus");
      idToName.put(8, "refreshing");
      idToName.put(9, "responseItem");
      idToName.put(10, "scheduleListBean");
      idToName.put(11, "searchItem");
    }
  }
  public static class ScheduleLayoutIdLookup {
    /**
     * These keys must stay identical to the tag strings tested in getDataBinder, or getLayoutId
     * and getDataBinder will disagree about a layout.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);
    static {
      tagToLayoutId.put("layout/schedule_activity_detail_0", R.layout.schedule_activity_detail);
      tagToLayoutId.put("layout/schedule_adapter_item_0", R.layout.schedule_adapter_item);
    }
  }
}
