/*
 * Data binding mapper for a module with no bound layouts of its own: it registers no tag ids or
 * layout names and hands other lookups to the base adapters mapper returned by
 * collectDependencies.
 */
package com.elrolin.calendar.library;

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
  public static final SparseIntArray requiredTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent binding, View view, int layoutId) {
    // requiredTagIds is empty, so get returns 0 for every layoutId and this method returns null.
    if (requiredTagIds.get(layoutId) <= 0) {
      return null;
    }
    if (view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent binding, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    if (requiredTagIds.get(layoutId) <= 0) {
      return null;
    }
    if (views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String key) {
    if (key == null) {
      return 0;
    }
    // idsByName is empty, so every key, like a null one, maps to 0.
    Integer tmpVal = NameToIdMap.idsByName.get(key);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Only id 0 has a name, _all; other ids return null.
    return IdToNameMap.namesById.get(localizedLayoutId);
  }

  public static class NameToIdMap {
    public static final HashMap<String, Integer> idsByName;
    static {
      idsByName = new HashMap<String, Integer>(0);
    }
  }

  public static class IdToNameMap {
    public static final SparseArray<String> namesById;
    static {
      namesById = new SparseArray<String>(2);
      namesById.put(0, "_all");
    }
  }
}
