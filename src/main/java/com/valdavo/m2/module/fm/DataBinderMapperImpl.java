/*
 * Maps layout resources of this module to their data binding classes and tells the data binding
 * framework which other mappers to consult. A layout id is first turned into a local code through
 * layoutCodes; getDataBinder then checks that the root view's tag names that layout before
 * building the matching binding. LayoutTags gives the reverse lookup from tag to layout id, and
 * BindingVariables turns variable ids into names. The four layouts appear in layoutCodes,
 * LayoutTags and the switch, so they must be kept in step.
 */
package com.valdavo.m2.module.fm;

import app.ralvalin.FolderSearchBindingImpl;
import app.ralvalin.ItemFolderNavBindingImpl;
import app.ralvalin.ItemNewFolderDocBindingImpl;
import app.ralvalin.ItemStarScoreBindingImpl;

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
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the layout
   * is not handled here.
   */
  public static final int LAYOUT_ACTIVITYFOLDERSEARCH = 1;

  public static final int LAYOUT_ITEMFOLDERNAV = 2;

  public static final int LAYOUT_ITEMNEWFOLDERDOC = 3;

  public static final int LAYOUT_ITEMSROCESTAR = 4;

  /**
   * Keyed by R.layout id; the capacity of 4 matches the four entries put below.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(4);

  static {
    layoutCodes.put(R.layout.activity_folder_search, LAYOUT_ACTIVITYFOLDERSEARCH);
    layoutCodes.put(R.layout.item_folder_nav, LAYOUT_ITEMFOLDERNAV);
    layoutCodes.put(R.layout.item_new_folderdoc, LAYOUT_ITEMNEWFOLDERDOC);
    layoutCodes.put(R.layout.item_sroce_star, LAYOUT_ITEMSROCESTAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // For example, a layout id from another module yields 0, skips the block and returns null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Without a tag the view cannot be matched to a layout variant, so this fails hard rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFOLDERSEARCH: {
          // The tag must equal this exact string; a view of a known layout with any other tag
          // throws instead of falling through to null.
          if("layout/activity_folder_search_0".equals(tag)) {
            return new FolderSearchBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_folder_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDERNAV: {
          if("layout/item_folder_nav_0".equals(tag)) {
            return new ItemFolderNavBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_folder_nav is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNEWFOLDERDOC: {
          if("layout/item_new_folderdoc_0".equals(tag)) {
            return new ItemNewFolderDocBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_new_folderdoc is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSROCESTAR: {
          if("layout/item_sroce_star_0".equals(tag)) {
            return new ItemStarScoreBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_sroce_star is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; after that check this method returns null for every
      // input.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag with no entry in LayoutTags.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    // The null check avoids unboxing a missing entry into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int layoutId) {
    // The parameter is used as a binding variable id; ids without an entry in variableNames give
    // null.
    String variable = BindingVariables.variableNames.get(layoutId);
    return variable;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added, from the base adapters library and two
    // other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  public static class BindingVariables {
    /**
     * Keys run from 0 to 10 with no gaps, one per entry.
     */
    public static final SparseArray<String> variableNames = new SparseArray<String>(11);
    static {
      variableNames.put(0, "_all");
      variableNames.put(1, "actionSheetItem");
      variableNames.put(2, "attachment");
      variableNames.put(3, "bean");
      variableNames.put(4, "headerBean");
      variableNames.put(5, "item");
      variableNames.put(6, "loadingStatus");
      variableNames.put(7, "refreshing");
      variableNames.put(8, "responseItem");
      variableNames.put(9, "searchItem");
      variableNames.put(10, "searchVM");
    }
  }

  public static class LayoutTags {
    /**
     * Inverse of layoutCodes keyed by view tag; getLayoutId reads this map.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);
    static {
      tagToLayoutId.put("layout/activity_folder_search_0", R.layout.activity_folder_search);
      tagToLayoutId.put("layout/item_folder_nav_0", R.layout.item_folder_nav);
      tagToLayoutId.put("layout/item_new_folderdoc_0", R.layout.item_new_folderdoc);
      tagToLayoutId.put("layout/item_sroce_star_0", R.layout.item_sroce_star);
    }
  }
}
