/*
 * Maps this module's layout resource ids to their data-binding classes. A static table turns each
 * R.layout id into a local constant from 1 to 10. getDataBinder looks up that constant, checks
 * that the view's root tag equals the expected "layout/<name>_0" string, and builds the matching
 * binding; a mismatched tag throws. getLayoutId goes the other way, from tag to R.layout id, and
 * convertBrIdToString turns a binding variable id into its name. collectDependencies returns three
 * more mappers from other packages.
 */
package com.valdavo.m2.module.store;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.store.binding.ActivityStoreOrderDetailBindingImpl;
import app.store.binding.ActivityStoreShopBindingImpl;
import app.store.binding.AdapterStoreCurrentOrderBindingImpl;
import app.store.binding.AdapterStoreGood0BindingImpl;
import app.store.binding.StoreGoodItemBindingImpl;
import app.store.binding.StoreOrderGoodBindingImpl;
import app.store.binding.StoreOrderItemBindingImpl;
import app.store.binding.StoreShopItemBindingImpl;
import app.store.binding.StoreOrderDetailItemBinding;
import app.store.binding.SectionOrderHeaderBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids start at 1 so that 0, which SparseIntArray.get returns for a missing key, always
   * means "not one of this module's layouts".
   */
  public static final int LAYOUT_ACTIVITYSTOREORDERDETAIL = 1;

  public static final int LAYOUT_ACTIVITYSTORESHOP = 2;

  public static final int LAYOUT_ADAPTERSTORECURRENTORDER = 3;

  public static final int LAYOUT_ADAPTERSTOREGOOD0 = 4;

  public static final int LAYOUT_ADAPTERSTOREGOOD1 = 5;

  public static final int LAYOUT_ADAPTERSTOREORDERGOOD = 6;

  public static final int LAYOUT_ADAPTERSTOREORDERITEM = 7;

  public static final int LAYOUT_ADAPTERSTORESHOPITEM = 8;

  public static final int LAYOUT_SECTIONSTOREORDERCONFIRMGOOD = 9;

  public static final int LAYOUT_SECTIONSTOREORDERDETAILHEADER = 10;

  /**
   * Keyed by R.layout id, with the local constant as the value. The initial capacity of 10 matches
   * the ten entries put below.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(10);

  static {
    LAYOUT_IDS.put(R.layout.activity_store_order_detail, LAYOUT_ACTIVITYSTOREORDERDETAIL);
    LAYOUT_IDS.put(R.layout.activity_store_shop, LAYOUT_ACTIVITYSTORESHOP);
    LAYOUT_IDS.put(R.layout.adapter_store_current_order, LAYOUT_ADAPTERSTORECURRENTORDER);
    LAYOUT_IDS.put(R.layout.adapter_store_good_0, LAYOUT_ADAPTERSTOREGOOD0);
    LAYOUT_IDS.put(R.layout.adapter_store_good_1, LAYOUT_ADAPTERSTOREGOOD1);
    LAYOUT_IDS.put(R.layout.adapter_store_order_good, LAYOUT_ADAPTERSTOREORDERGOOD);
    LAYOUT_IDS.put(R.layout.adapter_store_order_item, LAYOUT_ADAPTERSTOREORDERITEM);
    LAYOUT_IDS.put(R.layout.adapter_store_shop_item, LAYOUT_ADAPTERSTORESHOPITEM);
    LAYOUT_IDS.put(R.layout.section_store_order_confirm_good, LAYOUT_SECTIONSTOREORDERCONFIRMGOOD);
    LAYOUT_IDS.put(R.layout.section_store_order_detail_header, LAYOUT_SECTIONSTOREORDERDETAILHEADER);
  }

  /**
   * A fresh list is built on each call, holding the base-adapters mapper and two package mappers
   * in a fixed order.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null when the layout id is not in LAYOUT_IDS, so a caller can try another mapper. For
   * a known id the view must carry exactly the tag for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A missing key yields 0. For example, a layout id from another module gives 0, skips the
    // whole block and reaches the null return.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag set on the layout's root view is what tells this method which layout variant the
      // view came from, so a known layout with no tag is treated as an error.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so control reaches the final return only
      // for unknown ids.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSTOREORDERDETAIL: {
          if ("layout/activity_store_order_detail_0".equals(tag)) {
            return new ActivityStoreOrderDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTORESHOP: {
          if ("layout/activity_store_shop_0".equals(tag)) {
            return new ActivityStoreShopBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_store_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSTORECURRENTORDER: {
          if ("layout/adapter_store_current_order_0".equals(tag)) {
            return new AdapterStoreCurrentOrderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_current_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSTOREGOOD0: {
          if ("layout/adapter_store_good_0_0".equals(tag)) {
            return new AdapterStoreGood0BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_good_0 is invalid. Received: " + tag);
        }
        // Note that the adapter_store_good_1 layout is bound with StoreGoodItemBindingImpl, not a
        // class named after the layout. Any change to this pairing must keep the tag check and the
        // class in step.
        case  LAYOUT_ADAPTERSTOREGOOD1: {
          if ("layout/adapter_store_good_1_0".equals(tag)) {
            return new StoreGoodItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_good_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSTOREORDERGOOD: {
          if ("layout/adapter_store_order_good_0".equals(tag)) {
            return new StoreOrderGoodBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_order_good is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSTOREORDERITEM: {
          if ("layout/adapter_store_order_item_0".equals(tag)) {
            return new StoreOrderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_order_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSTORESHOPITEM: {
          if ("layout/adapter_store_shop_item_0".equals(tag)) {
            return new StoreShopItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_store_shop_item is invalid. Received: " + tag);
        }
        // The section_store_order_confirm_good layout is likewise bound with
        // StoreOrderDetailItemBinding.
        case  LAYOUT_SECTIONSTOREORDERCONFIRMGOOD: {
          if ("layout/section_store_order_confirm_good_0".equals(tag)) {
            return new StoreOrderDetailItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for section_store_order_confirm_good is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONSTOREORDERDETAILHEADER: {
          if ("layout/section_store_order_detail_header_0".equals(tag)) {
            return new SectionOrderHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for section_store_order_detail_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This overload handles layouts that inflate to several root views, and it reads the tag only
   * from the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * A null tag gives 0, as does any tag missing from TAG_TO_LAYOUT. 0 means the tag is unknown
   * here.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The HashMap returns an Integer, so the null check on the next line stops an unboxing error
    // for unknown tags.
    Integer tmpVal = LayoutTagMap.TAG_TO_LAYOUT.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * An id with no entry returns null.
   */
  @Override
  public String convertBrIdToString(int id) {
    String tmpVal = BindingNameMap.ID_TO_NAME.get(id);
    return tmpVal;
  }

  /**
   * Index 0 is "_all". Ids 1 to 18 are the binding variable names in alphabetical order.
   */
  public static class BindingNameMap {
    public static final SparseArray<String> ID_TO_NAME = new SparseArray<String>(19);
    static {
      ID_TO_NAME.put(0, "_all");
      ID_TO_NAME.put(1, "actionSheetItem");
      ID_TO_NAME.put(2, "attachment");
      ID_TO_NAME.put(3, "currentOrder");
      ID_TO_NAME.put(4, "good");
      ID_TO_NAME.put(5, "headerBean");
      ID_TO_NAME.put(6, "item");
      ID_TO_NAME.put(7, "loadingStatus");
      ID_TO_NAME.put(8, "model");
      ID_TO_NAME.put(9, "notification");
      ID_TO_NAME.put(10, "order");
      ID_TO_NAME.put(11, "refreshing");
      ID_TO_NAME.put(12, "responseItem");
      ID_TO_NAME.put(13, "searchItem");
      ID_TO_NAME.put(14, "shop");
      ID_TO_NAME.put(15, "showCheck");
      ID_TO_NAME.put(16, "showSubmitButton");
      ID_TO_NAME.put(17, "status");
      ID_TO_NAME.put(18, "totalPrice");
    }
  }

  /**
   * Each key is the same tag string that getDataBinder checks, so both tables must change together
   * when a layout is added or renamed.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<String, Integer>(10);
    static {
      TAG_TO_LAYOUT.put("layout/activity_store_order_detail_0", R.layout.activity_store_order_detail);
      TAG_TO_LAYOUT.put("layout/activity_store_shop_0", R.layout.activity_store_shop);
      TAG_TO_LAYOUT.put("layout/adapter_store_current_order_0", R.layout.adapter_store_current_order);
      TAG_TO_LAYOUT.put("layout/adapter_store_good_0_0", R.layout.adapter_store_good_0);
      TAG_TO_LAYOUT.put("layout/adapter_store_good_1_0", R.layout.adapter_store_good_1);
      TAG_TO_LAYOUT.put("layout/adapter_store_order_good_0", R.layout.adapter_store_order_good);
      TAG_TO_LAYOUT.put("layout/adapter_store_order_item_0", R.layout.adapter_store_order_item);
      TAG_TO_LAYOUT.put("layout/adapter_store_shop_item_0", R.layout.adapter_store_shop_item);
      TAG_TO_LAYOUT.put("layout/section_store_order_confirm_good_0", R.layout.section_store_order_confirm_good);
      TAG_TO_LAYOUT.put("layout/section_store_order_detail_header_0", R.layout.section_store_order_detail_header);
    }
  }
}
