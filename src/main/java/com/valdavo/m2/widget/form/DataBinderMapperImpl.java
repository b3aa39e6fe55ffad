/*
 * Provides the data-binding lookup for this module's ten form layouts, turning a layout resource
 * id plus an inflated view into the matching generated binding class. A layout id is first
 * translated through LAYOUT_ID_TO_CODE into a small local code, and the view's tag is then checked
 * against the expected "layout/<name>_0" string before a binding is built. LayoutTagMap runs the
 * other way, from tag to layout id, and BindableNameMap turns bindable ids back into property
 * names. collectDependencies hands the framework three other mappers, so layouts this table does
 * not know about can be resolved elsewhere.
 */
package com.valdavo.m2.widget.form;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.form.FormRowAddBindingImpl;
import app.form.FormRowChoiceBindingImpl;
import app.form.FormRowInputBindingImpl;
import app.form.FormRowMultipleInputBindingImpl;
import app.form.FormRowSelectBindingImpl;
import app.form.FormRowTextBindingImpl;
import app.form.SectionFooterBindingImpl;
import app.form.SectionHeaderBindingImpl;
import app.form.SectionOperationBtnBindingImpl;
import app.form.SectionPaddingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so a positive code
   * marks a layout of this module and 0 marks one this mapper does not handle.
   */
  public static final int FORM_ROW_ADD_CODE = 1;
  public static final int FORM_ROW_CHOICE_CODE = 2;
  public static final int FORM_ROW_INPUT_CODE = 3;
  public static final int FORM_ROW_INPUT_AND_SELECT_CODE = 4;
  public static final int FORM_ROW_MULTIPLE_INPUT_CODE = 5;
  public static final int FORM_ROW_SELECT_CODE = 6;
  public static final int FORM_SECTION_COMMON_FOOTER_CODE = 7;
  public static final int FORM_SECTION_COMMON_HEADER_CODE = 8;
  public static final int FORM_SECTION_COMMON_PADDING_CODE = 9;
  public static final int SECTION_OPERATION_BTN_CODE = 10;

  /**
   * Keys are R.layout ids and values are the codes above; the capacity of 10 matches the ten
   * entries put in the static block.
   */
  public static final SparseIntArray LAYOUT_ID_TO_CODE = new SparseIntArray(10);

  static {
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_add, FORM_ROW_ADD_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_choice, FORM_ROW_CHOICE_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_input, FORM_ROW_INPUT_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_input_and_select, FORM_ROW_INPUT_AND_SELECT_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_multiple_input, FORM_ROW_MULTIPLE_INPUT_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_row_select, FORM_ROW_SELECT_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_section_common_footer, FORM_SECTION_COMMON_FOOTER_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_section_common_header, FORM_SECTION_COMMON_HEADER_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.form_section_common_padding, FORM_SECTION_COMMON_PADDING_CODE);
    LAYOUT_ID_TO_CODE.put(R.layout.section_operation_btn, SECTION_OPERATION_BTN_CODE);
  }

  /**
   * Lists the mappers of the base adapters library and of two other modules, so the data-binding
   * framework can consult them for layouts and bindable ids outside this module.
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
   * Returns a binding only for a known layout whose root view carries the expected tag, and null
   * for any layout not in LAYOUT_ID_TO_CODE, so the caller can fall through to another mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // Example: R.layout.form_row_select maps to 6 and reaches the FORM_ROW_SELECT_CODE case, while
    // an id from another module maps to 0 and skips straight to the final return null.
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only proof that the view was inflated from this layout, so a known layout
      // with an untagged view fails loudly instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  FORM_ROW_ADD_CODE: {
          // Each case compares the tag with the same string that LayoutTagMap registers for that
          // layout; a tag from a different layout throws rather than building a binding over the
          // wrong views.
          if("layout/form_row_add_0".equals(tag)) {
            return new FormRowAddBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_add is invalid. Received: " + tag);
        }
        case  FORM_ROW_CHOICE_CODE: {
          if("layout/form_row_choice_0".equals(tag)) {
            return new FormRowChoiceBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_choice is invalid. Received: " + tag);
        }
        case  FORM_ROW_INPUT_CODE: {
          if("layout/form_row_input_0".equals(tag)) {
            return new FormRowInputBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_input is invalid. Received: " + tag);
        }
        case  FORM_ROW_INPUT_AND_SELECT_CODE: {
          if("layout/form_row_input_and_select_0".equals(tag)) {
            return new FormRowTextBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_input_and_select is invalid. Received: " + tag);
        }
        case  FORM_ROW_MULTIPLE_INPUT_CODE: {
          if("layout/form_row_multiple_input_0".equals(tag)) {
            return new FormRowMultipleInputBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_multiple_input is invalid. Received: " + tag);
        }
        case  FORM_ROW_SELECT_CODE: {
          if("layout/form_row_select_0".equals(tag)) {
            return new FormRowSelectBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_row_select is invalid. Received: " + tag);
        }
        case  FORM_SECTION_COMMON_FOOTER_CODE: {
          if("layout/form_section_common_footer_0".equals(tag)) {
            return new SectionFooterBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_section_common_footer is invalid. Received: " + tag);
        }
        case  FORM_SECTION_COMMON_HEADER_CODE: {
          if("layout/form_section_common_header_0".equals(tag)) {
            return new SectionHeaderBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_section_common_header is invalid. Received: " + tag);
        }
        case  FORM_SECTION_COMMON_PADDING_CODE: {
          if("layout/form_section_common_padding_0".equals(tag)) {
            return new SectionPaddingBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for form_section_common_padding is invalid. Received: " + tag);
        }
        case  SECTION_OPERATION_BTN_CODE: {
          if("layout/section_operation_btn_0".equals(tag)) {
            return new SectionOperationBtnBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for section_operation_btn is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for codes with no matching case, although every code put into LAYOUT_ID_TO_CODE
    // has one.
    return null;
  }

  /**
   * The array form used for merged roots: a null or empty array returns null, and for a known
   * layout only the first view's tag is checked before null is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Resolves a view tag back to its layout id, returning 0 both for a null tag and for a tag not
   * registered here.
   */
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // HashMap.get returns null for unknown tags, so the value is unboxed only after the null
    // check.
    Integer tmpVal = LayoutTagMap.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for any id outside 0 to 10, since SparseArray.get gives null for a missing key.
   */
  @Override
  public String convertBrIdToString(int id) {
    return BindableNameMap.ID_TO_NAME.get(id);
  }

  /**
   * Inverse of LAYOUT_ID_TO_CODE's key set: each of the ten tags maps to the layout id whose case
   * in getDataBinder checks that same tag.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(10);

    static {
      TAG_TO_LAYOUT_ID.put("layout/form_row_add_0", R.layout.form_row_add);
      TAG_TO_LAYOUT_ID.put("layout/form_row_choice_0", R.layout.form_row_choice);
      TAG_TO_LAYOUT_ID.put("layout/form_row_input_0", R.layout.form_row_input);
      TAG_TO_LAYOUT_ID.put("layout/form_row_input_and_select_0", R.layout.form_row_input_and_select);
      TAG_TO_LAYOUT_ID.put("layout/form_row_multiple_input_0", R.layout.form_row_multiple_input);
      TAG_TO_LAYOUT_ID.put("layout/form_row_select_0", R.layout.form_row_select);
      TAG_TO_LAYOUT_ID.put("layout/form_section_common_footer_0", R.layout.form_section_common_footer);
      TAG_TO_LAYOUT_ID.put("layout/form_section_common_header_0", R.layout.form_section_common_header);
      TAG_TO_LAYOUT_ID.put("layout/form_section_common_padding_0", R.layout.form_section_common_padding);
      TAG_TO_LAYOUT_ID.put("layout/section_operation_btn_0", R.layout.section_operation_btn);
    }
  }

  public static class BindableNameMap {
    public static final SparseArray<String> ID_TO_NAME = new SparseArray<>(11);

    static {
      // Id 0 is the "_all" entry; ids 1 to 10 name the bindable properties in alphabetical order.
      ID_TO_NAME.put(0, "_all");
      ID_TO_NAME.put(1, "actionSheetItem");
      ID_TO_NAME.put(2, "attachment");
      ID_TO_NAME.put(3, "bean");
      ID_TO_NAME.put(4, "footer");
      ID_TO_NAME.put(5, "headerBean");
      ID_TO_NAME.put(6, "item");
      ID_TO_NAME.put(7, "loadingStatus");
      ID_TO_NAME.put(8, "refreshing");
      ID_TO_NAME.put(9, "responseItem");
      ID_TO_NAME.put(10, "searchItem");
    }
  }
}
