/*
 * Data-binding mapper for the push module, which declares no binding layouts of its own. Both
 * lookup tables are empty, so getDataBinder always returns null and getLayoutId always returns 0.
 * The bindings this module uses come from the three mappers returned by collectDependencies, which
 * the data-binding runtime consults as well.
 */
package com.valdavo.m2.module.push;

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
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and this table has no entries. So
    // localizedLayoutId is always 0 and the tag check below never runs.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // A null tag gets 0 without touching the map. Any other tag also gets 0 because tagToLayoutId
    // is empty.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = PushLayoutIdLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    return PushPropertyNames.idToName.get(id);
  }
  /**
   * Maps framework layout ids to this module's local ids. It is empty, with an initial capacity of
   * 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
  public static class PushPropertyNames {
    /**
     * The index is the BR id, with 0 for "_all". convertBrIdToString returns null for any id outside
     * 0-8.
     */
    public static final SparseArray<String> idToName = new SparseArray<String>(9);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "actionSheetItem");
      idToName.put(2, "attachment");
      idToName.put(3, "headerBean");
      idToName.put(4, "item");
      idToName.put(5, "loadingStatus");
      idToName.put(6, "refreshing");
      idToName.put(7, "responseItem");
      idToName.put(8, "searchItem");
    }
  }
  public static class PushLayoutIdLookup {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(0);
  }
}
