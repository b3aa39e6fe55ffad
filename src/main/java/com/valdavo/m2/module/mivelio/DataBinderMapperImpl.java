/*
 * Sends data-binding requests for four layouts of this module to their binding classes. A layout
 * resource id is first mapped to a local id from 1 to 4. The root view's tag is then checked
 * against the expected layout tag before the binding is built, and ids outside the table give
 * null. collectDependencies lists three further mappers, and the nested tables turn tags into
 * layout ids and binding ids into variable names.
 */
package com.valdavo.m2.module.mivelio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mivelio.ui.ActivityCarUseApplyFromQrBindingImpl;
import app.mivelio.ui.AdapterCarUseInfoBindingImpl;
import app.mivelio.ui.AdapterMiveLioBindingImpl;
import app.mivelio.ui.MiveLioBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_ID_APPLY_FROM_QR = 1;

  public static final int LAYOUT_ID_USE_HISTORY = 2;

  public static final int LAYOUT_ID_USE_INFO = 3;

  public static final int LAYOUT_ID_USE_RECORD = 4;

  /**
   * SparseIntArray.get returns 0 for any id that is not stored, which is why getDataBinder tests
   * for a value above 0.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(4);

  static {
    layoutIdMap.put(R.layout.activity_car_use_apply_from_qr, LAYOUT_ID_APPLY_FROM_QR);
    layoutIdMap.put(R.layout.adapter_car_use_history, LAYOUT_ID_USE_HISTORY);
    layoutIdMap.put(R.layout.adapter_car_use_info, LAYOUT_ID_USE_INFO);
    layoutIdMap.put(R.layout.adapter_car_use_record, LAYOUT_ID_USE_RECORD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // Looks the id up in DataBindingKeys; any id outside 0 to 10 gives null.
    return DataBindingKeys.keysById.get(layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must have a tagged root view; a null tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ID_APPLY_FROM_QR: {
          // A known layout id with a tag from another layout throws IllegalArgumentException
          // instead of returning null.
          if("layout/activity_car_use_apply_from_qr_0".equals(tag)) {
            return new ActivityCarUseApplyFromQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_use_apply_from_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_USE_HISTORY: {
          if("layout/adapter_car_use_history_0".equals(tag)) {
            // The history layout is bound with MiveLioBindingImpl.
            return new MiveLioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_car_use_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_USE_INFO: {
          if("layout/adapter_car_use_info_0".equals(tag)) {
            return new AdapterCarUseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_car_use_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_USE_RECORD: {
          if("layout/adapter_car_use_record_0".equals(tag)) {
            return new AdapterMiveLioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_car_use_record is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
          return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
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
    // A null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTagMap {

    /**
     * Each tag string that getDataBinder checks maps back to its layout resource id here.
     */
    public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(4);

    static {
      layoutIdByTag.put("layout/activity_car_use_apply_from_qr_0", R.layout.activity_car_use_apply_from_qr);
      layoutIdByTag.put("layout/adapter_car_use_history_0", R.layout.adapter_car_use_history);
      layoutIdByTag.put("layout/adapter_car_use_info_0", R.layout.adapter_car_use_info);
      layoutIdByTag.put("layout/adapter_car_use_record_0", R.layout.adapter_car_use_record);
    }
  }

  public static class DataBindingKeys {

    /**
     * Index 0 holds "_all", and indexes 1 to 10 hold the binding variable names that
     * convertBrIdToString returns.
     */
    public static final SparseArray<String> keysById = new SparseArray<>(11);

    static {
      keysById.put(0, "_all");
      keysById.put(1, "actionSheetItem");
      keysById.put(2, "attachment");
      keysById.put(3, "carInfo");
      keysById.put(4, "headerBean");
      keysById.put(5, "item");
      keysById.put(6, "loadingStatus");
      keysById.put(7, "record");
      keysById.put(8, "refreshing");
      keysById.put(9, "responseItem");
      keysById.put(10, "searchItem");
    }
  }
}
