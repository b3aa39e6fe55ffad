/*
 * Maps this module's four layout resources to their data-binding classes and lists the mappers of
 * the modules it depends on. layoutIds turns a layout resource id into a local constant.
 * getDataBinder switches on that constant and checks the root view's tag, which must be the
 * layout's "layout/<name>_0" string, before it builds the binding. LayoutTagMap gives the reverse
 * lookup from tag to layout, and VariableNameMap turns a binding variable id into its name.
 */
package com.valdavo.m2.module.carmanage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.carmanage.databinding.ActivityCarItineraryBindingImpl;
import app.carmanage.databinding.AdapterCarOutHisBindingImpl;
import app.carmanage.databinding.AdapterDriverBindingImpl;
import app.carmanage.databinding.ItemCarItineraryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_ID_CAR_ITINERARY = 1;

  public static final int LAYOUT_ID_ITEM_CAR_ITINERARY = 2;

  public static final int LAYOUT_ID_DRIVER = 3;

  public static final int LAYOUT_ID_CAR_OUT_HIS = 4;

  /**
   * Keyed by layout resource id; SparseIntArray.get returns 0 for a missing key, so 0 can never be
   * used as a local constant.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.activity_car_itinerary, LAYOUT_ID_CAR_ITINERARY);
    layoutIds.put(R.layout.activity_item_car_itinerary, LAYOUT_ID_ITEM_CAR_ITINERARY);
    layoutIds.put(R.layout.adapter_driver, LAYOUT_ID_DRIVER);
    layoutIds.put(R.layout.carmanage_adapter_car_out_his, LAYOUT_ID_CAR_OUT_HIS);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These mappers are consulted for layouts that this module does not map itself.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout not in layoutIds gives 0, skips the switch and returns null, which leaves it to the
    // other mappers.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag cannot be checked, so it fails at once instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ID_CAR_ITINERARY: {
          // Only the "_0" tag of each layout is accepted; any other tag for a mapped layout throws
          // instead of building a binding.
          if ("layout/activity_car_itinerary_0".equals(tag)) {
            return new ActivityCarItineraryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_itinerary is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_ITEM_CAR_ITINERARY: {
          if ("layout/activity_item_car_itinerary_0".equals(tag)) {
            return new ItemCarItineraryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_item_car_itinerary is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_DRIVER: {
          if ("layout/adapter_driver_0".equals(tag)) {
            return new AdapterDriverBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_driver is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_CAR_OUT_HIS: {
          if ("layout/carmanage_adapter_car_out_his_0".equals(tag)) {
            return new AdapterCarOutHisBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for carmanage_adapter_car_out_his is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // With the multi-root overload, a mapped layout still needs a tag on its first view, but no
    // binding is built here, so every path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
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
    // Unknown tags and a null tag both give 0.
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids 0 to 12 are mapped; any other id gives null.
    String name = VariableNameMap.variableNames.get(id);
    if (name == null) {
      return null;
    }
    return name;
  }

  public static class VariableNameMap {
    /**
     * Index 0 holds "_all"; the other names are in alphabetical order from id 1.
     */
    public static final SparseArray<String> variableNames = new SparseArray<String>(13);
    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "actionSheetItem");
      variableNames.put(2, "attachment");
      variableNames.put(3, "bean");
      variableNames.put(4, "carOut");
      variableNames.put(5, "driver");
      variableNames.put(6, "footer");
      variableNames.put(7, "headerBean");
      variableNames.put(8, "item");
      variableNames.put(9, "loadingStatus");
      variableNames.put(10, "refreshing");
      variableNames.put(11, "responseItem");
      variableNames.put(12, "searchItem");
    }
  }

  public static class LayoutTagMap {
    /**
     * Holds the same four layouts as layoutIds, keyed by the tag string that getDataBinder checks.
     */
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(4);
    static {
      layoutTags.put("layout/activity_car_itinerary_0", R.layout.activity_car_itinerary);
      layoutTags.put("layout/activity_item_car_itinerary_0", R.layout.activity_item_car_itinerary);
      layoutTags.put("layout/adapter_driver_0", R.layout.adapter_driver);
      layoutTags.put("layout/carmanage_adapter_car_out_his_0", R.layout.carmanage_adapter_car_out_his);
    }
  }
}
