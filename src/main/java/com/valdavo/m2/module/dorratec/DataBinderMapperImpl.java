/*
 * Connects this module's two data-binding layouts to their generated binding classes, and names
 * four other mappers to consult as well. A resource layout id is first turned into a small local
 * number by INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's tag string before
 * it constructs the binding. getLayoutId runs the other way, from a tag string to a resource id,
 * and convertBrIdToString turns a bindable-property index into its name. All tables are static and
 * are filled once, when the class loads.
 */
package com.valdavo.m2.module.dorratec;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import portal.databinding.NotificationBaseInfoBindingImpl;
import noticebinding.NotificationSearchBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final int LAYOUT_ACTIVITYNOTIFICATIONSEARCH = 1;

  public static final int LAYOUT_SECTIONNOTIFICATIONBASEINFO = 2;

  /**
   * Keys are R.layout ids and values are the local numbers 1 and 2. SparseIntArray.get returns 0
   * for a missing key, which is why callers test for a value above 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dorratec_activity_notification_search, LAYOUT_ACTIVITYNOTIFICATIONSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dorratec_section_notification_base_info, LAYOUT_SECTIONNOTIFICATIONBASEINFO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns four other mappers for the data-binding framework to consult alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A layout id from another module reads back as 0 here, so the method returns null for it
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNOTIFICATIONSEARCH: {
          // The tag must match this string exactly. A view whose tag names the search layout with
          // any suffix other than _0 does not return null; it reaches the IllegalArgumentException
          // below.
          if("layout/dorratec_activity_notification_search_0".equals(tag)) {
            return new NotificationSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dorratec_activity_notification_search is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONNOTIFICATIONBASEINFO: {
          if("layout/dorratec_section_notification_base_info_0".equals(tag)) {
            return new NotificationBaseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dorratec_section_notification_base_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so once the first view has a tag, the result is null for every layout.
      // A first view with no tag still throws.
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
    // A null tag and an unknown tag both give 0, the same "not found" value the int lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any index outside 0 to 12.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionSheetItem");
      sKeys.put(2, "attachment");
      sKeys.put(3, "bean");
      sKeys.put(4, "detailModel");
      sKeys.put(5, "footer");
      sKeys.put(6, "headerBean");
      sKeys.put(7, "item");
      sKeys.put(8, "loadingStatus");
      sKeys.put(9, "refreshing");
      sKeys.put(10, "responseItem");
      sKeys.put(11, "searchItem");
      sKeys.put(12, "searchVM");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/dorratec_activity_notification_search_0", R.layout.dorratec_activity_notification_search);
      sKeys.put("layout/dorratec_section_notification_base_info_0", R.layout.dorratec_section_notification_base_info);
    }
  }
}
