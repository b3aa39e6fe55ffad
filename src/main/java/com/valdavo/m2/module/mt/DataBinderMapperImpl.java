/*
 * Maps five meeting-related layouts to their binding classes: a layout resource id is turned into
 * a local code, the root view's tag is checked against the expected "layout/<name>_0" string, and
 * the matching binding is built. getLayoutId maps such a tag back to the resource id, and
 * convertBrIdToString turns a binding variable id into its name, both through static tables filled
 * when the class loads. Each layout has to appear consistently in layoutIdToCode, in the switch
 * and in MtLayoutTagLookup, or lookups silently give null or 0.
 */
package com.valdavo.m2.module.mt;

import app.binding.meeting.AdapterMeetingBindingImpl;
import app.binding.meeting.AdapterMeetingRoomBindingImpl;
import app.binding.meeting.MeetingSearchActivityBindingImpl;
import app.binding.meeting.MeetingSearchItemBindingImpl;
import app.binding.meeting.MtPopupMenuBindingImpl;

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
   * Codes start at 1 since 0 is what SparseIntArray.get returns for a missing layout id.
   */
  public static final int LAYOUT_CODE_ACTIVITY_MEETING_SEARCH = 1;

  public static final int LAYOUT_CODE_ADAPTER_MEETING = 2;

  public static final int LAYOUT_CODE_ADAPTER_MEETING_ROOM = 3;

  public static final int LAYOUT_CODE_ADAPTER_MEETING_SEARCH = 4;

  public static final int LAYOUT_CODE_ADAPTER_MT_POPUP_MENU = 5;

  /**
   * The capacity of 5 matches the five layouts registered below.
   */
  public static final SparseIntArray layoutIdToCode = new SparseIntArray(5);

  static {
    layoutIdToCode.put(R.layout.activity_meeting_search, LAYOUT_CODE_ACTIVITY_MEETING_SEARCH);
    layoutIdToCode.put(R.layout.adapter_meeting, LAYOUT_CODE_ADAPTER_MEETING);
    layoutIdToCode.put(R.layout.adapter_meeting_room, LAYOUT_CODE_ADAPTER_MEETING_ROOM);
    layoutIdToCode.put(R.layout.adapter_meeting_search, LAYOUT_CODE_ADAPTER_MEETING_SEARCH);
    layoutIdToCode.put(R.layout.adapter_mt_popup_menu, LAYOUT_CODE_ADAPTER_MT_POPUP_MENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the five layouts yields 0, so the method returns null without touching the
    // view.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view carries no tag throws a RuntimeException rather than
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CODE_ACTIVITY_MEETING_SEARCH: {
          // The tag must equal the literal exactly; any other value throws, and its toString
          // appears in the message.
          if("layout/activity_meeting_search_0".equals(tag)) {
            return new MeetingSearchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meeting_search is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ADAPTER_MEETING: {
          if("layout/adapter_meeting_0".equals(tag)) {
            return new AdapterMeetingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_meeting is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ADAPTER_MEETING_ROOM: {
          if("layout/adapter_meeting_room_0".equals(tag)) {
            return new AdapterMeetingRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_meeting_room is invalid. Received: " + tag);
        }
        // Class names do not mirror layout names: adapter_meeting_search is bound by
        // MeetingSearchItemBindingImpl, while activity_meeting_search above uses
        // MeetingSearchActivityBindingImpl.
        case  LAYOUT_CODE_ADAPTER_MEETING_SEARCH: {
          if("layout/adapter_meeting_search_0".equals(tag)) {
            return new MeetingSearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_meeting_search is invalid. Received: " + tag);
        }
        case  LAYOUT_CODE_ADAPTER_MT_POPUP_MENU: {
          if("layout/adapter_mt_popup_menu_0".equals(tag)) {
            return new MtPopupMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_mt_popup_menu is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so any array that passes the tag check ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0.
    if (tag == null) {
      return 0;
    }
    // A missing key yields null, which is mapped to 0 before unboxing.
    Integer tmpVal = MtLayoutTagLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids run 0..12 and anything else gives null; ids are local to this table, so 4 here is
    // "deskMenuItem" while in the mbmp table 4 is "footer".
    return MtBrLookup.brIdToName.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added; fresh instances are created on every call.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    result.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    result.add(new com.elrolin.calendar.library.DataBinderMapperImpl());
    result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return result;
  }

  public static class MtBrLookup {
    /**
     * Names after "_all" at id 0 are in alphabetical order, so adding a name renumbers every later
     * one.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(13);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "actionSheetItem");
      brIdToName.put(2, "attachment");
      brIdToName.put(3, "bean");
      brIdToName.put(4, "deskMenuItem");
      brIdToName.put(5, "footer");
      brIdToName.put(6, "headerBean");
      brIdToName.put(7, "item");
      brIdToName.put(8, "loadingStatus");
      brIdToName.put(9, "refreshing");
      brIdToName.put(10, "responseItem");
      brIdToName.put(11, "searchItem");
      brIdToName.put(12, "searchVM");
    }
  }

  public static class MtLayoutTagLookup {
    /**
     * Keys must stay identical to the tag literals in getDataBinder's switch.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(5);

    static {
      tagToLayoutId.put("layout/activity_meeting_search_0", R.layout.activity_meeting_search);
      tagToLayoutId.put("layout/adapter_meeting_0", R.layout.adapter_meeting);
      tagToLayoutId.put("layout/adapter_meeting_room_0", R.layout.adapter_meeting_room);
      tagToLayoutId.put("layout/adapter_meeting_search_0", R.layout.adapter_meeting_search);
      tagToLayoutId.put("layout/adapter_mt_popup_menu_0", R.layout.adapter_mt_popup_menu);
    }
  }
}
