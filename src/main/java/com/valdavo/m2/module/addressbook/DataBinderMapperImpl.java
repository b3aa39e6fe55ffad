/*
 * Maps the address-book module's eight layouts to their binding classes for the androidx data
 * binding library. LAYOUT_ID_BY_INDEX first turns a layout resource id into a small local index.
 * getDataBinder switches on that index, checks the root view's tag and builds the matching
 * binding. getLayoutId does the reverse lookup, from a tag string to a layout resource id, and
 * convertBrIdToString turns a binding variable id into its name. collectDependencies lists the
 * mappers of the other modules whose layouts and variables this one relies on.
 */
package com.valdavo.m2.module.addressbook;

import addressbook.binding.AddrBookItemBindingImpl;
import addressbook.binding.AddrBookTitleBindingImpl;
import addressbook.binding.BranchDepItemBinding;
import addressbook.binding.WeldaLorDepItemBindingImpl;
import addressbook.binding.CompanyAddrFreContractBindingImpl;
import addressbook.binding.DepEmpDepItemBindingImpl;
import addressbook.binding.DepEmpEmpItemBindingImpl;
import addressbook.binding.PersonItemBindingImpl;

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
   * Local indexes for the switch in getDataBinder. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, and 0 must mean "not one of these layouts".
   */
  public static final int LAYOUT_COMMBOOKDEP = 1;

  public static final int LAYOUT_COMPANYADDRFRECONTRACT = 2;

  public static final int LAYOUT_ITEMDEPEMPDEP = 3;

  public static final int LAYOUT_ITEMDEPEMPEMP = 4;

  public static final int LAYOUT_ITEMDEPEMPTOP = 5;

  public static final int LAYOUT_SECTIONADDRBOOKITEM = 6;

  public static final int LAYOUT_SECTIONADDRBOOKTITLE = 7;

  public static final int LAYOUT_SECTIONSETTINGPERSONALCENTERINFO = 8;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants above. The capacity of 8 matches the
   * eight entries put in the static block below.
   */
  public static final SparseIntArray LAYOUT_ID_BY_INDEX = new SparseIntArray(8);

  static {
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_adapter_comm_book_dep, LAYOUT_COMMBOOKDEP);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_adapter_companyaddr_fre_contract, LAYOUT_COMPANYADDRFRECONTRACT);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_item_depemp_dep, LAYOUT_ITEMDEPEMPDEP);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_item_depemp_emp, LAYOUT_ITEMDEPEMPEMP);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_item_depemp_top, LAYOUT_ITEMDEPEMPTOP);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_section_addrbook_item, LAYOUT_SECTIONADDRBOOKITEM);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_section_addrbook_title, LAYOUT_SECTIONADDRBOOKTITLE);
    LAYOUT_ID_BY_INDEX.put(R.layout.addressbook_section_setting_personal_center_info, LAYOUT_SECTIONSETTINGPERSONALCENTERINFO);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each dependency is a mapper from another module or library. The list is sized for exactly
    // the four that are added.
    List<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(4);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new com.valdavo.m2.common.DataBinderMapperImpl());
    dependencies.add(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    dependencies.add(new hf.iOffice.databinding.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 14 have names; any other id yields null from SparseArray.get.
    return VariableNames.NAME_BY_ID.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id reads as 0 here, skips the whole block and ends in null. Layouts owned
    // by other mappers are therefore passed over rather than rejected.
    int localizedLayoutId = LAYOUT_ID_BY_INDEX.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must equal "layout/<layout name>_0". A null tag means the view was not
      // inflated with a binding tag, so the method fails hard instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMBOOKDEP: {
          // The literal is compared against the tag rather than the reverse, so a tag of another
          // type simply fails the check and reaches the throw below.
          if("layout/addressbook_adapter_comm_book_dep_0".equals(tag)) {
            return new WeldaLorDepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_adapter_comm_book_dep is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPANYADDRFRECONTRACT: {
          if("layout/addressbook_adapter_companyaddr_fre_contract_0".equals(tag)) {
            return new CompanyAddrFreContractBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_adapter_companyaddr_fre_contract is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEPEMPDEP: {
          // Example: inflating addressbook_item_depemp_dep gives index 3, which lands here. A tag
          // of "layout/addressbook_item_depemp_dep_0" yields DepEmpDepItemBindingImpl, and any
          // other tag throws IllegalArgumentException.
          if("layout/addressbook_item_depemp_dep_0".equals(tag)) {
            return new DepEmpDepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_item_depemp_dep is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEPEMPEMP: {
          if("layout/addressbook_item_depemp_emp_0".equals(tag)) {
            return new DepEmpEmpItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_item_depemp_emp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEPEMPTOP: {
          if("layout/addressbook_item_depemp_top_0".equals(tag)) {
            return new BranchDepItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_item_depemp_top is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONADDRBOOKITEM: {
          if("layout/addressbook_section_addrbook_item_0".equals(tag)) {
            return new AddrBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_section_addrbook_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONADDRBOOKTITLE: {
          if("layout/addressbook_section_addrbook_title_0".equals(tag)) {
            return new AddrBookTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_section_addrbook_title is invalid. Received: " + tag);
        }
        case  LAYOUT_SECTIONSETTINGPERSONALCENTERINFO: {
          if("layout/addressbook_section_setting_personal_center_info_0".equals(tag)) {
            return new PersonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addressbook_section_setting_personal_center_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_BY_INDEX.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and it throws when that tag is null for a known
      // layout. No case here builds a binding, so every path ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from the map both give 0, the same value LAYOUT_ID_BY_INDEX.get
    // returns for a layout it does not hold.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.LAYOUT_ID_BY_TAG.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutTags {
    /**
     * Inverse of the tag check in getDataBinder. Each key is the exact tag string that method
     * accepts, and each value is the R.layout id. It must stay in step with LAYOUT_ID_BY_INDEX and
     * the switch cases.
     */
    public static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<String, Integer>(8);

    static {
      LAYOUT_ID_BY_TAG.put("layout/addressbook_adapter_comm_book_dep_0", R.layout.addressbook_adapter_comm_book_dep);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_adapter_companyaddr_fre_contract_0", R.layout.addressbook_adapter_companyaddr_fre_contract);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_item_depemp_dep_0", R.layout.addressbook_item_depemp_dep);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_item_depemp_emp_0", R.layout.addressbook_item_depemp_emp);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_item_depemp_top_0", R.layout.addressbook_item_depemp_top);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_section_addrbook_item_0", R.layout.addressbook_section_addrbook_item);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_section_addrbook_title_0", R.layout.addressbook_section_addrbook_title);
      LAYOUT_ID_BY_TAG.put("layout/addressbook_section_setting_personal_center_info_0", R.layout.addressbook_section_setting_personal_center_info);
    }
  }

  public static class VariableNames {
    /**
     * Binding variable names indexed by their BR id. Entry 0 is "_all", and the capacity of 15
     * matches ids 0 to 14 put below.
     */
    public static final SparseArray<String> NAME_BY_ID = new SparseArray<String>(15);

    static {
      NAME_BY_ID.put(0, "_all");
      NAME_BY_ID.put(1, "actionSheetItem");
      NAME_BY_ID.put(2, "addrBookHeader");
      NAME_BY_ID.put(3, "addrBookItem");
      NAME_BY_ID.put(4, "attachment");
      NAME_BY_ID.put(5, "bean");
      NAME_BY_ID.put(6, "weldaLorInfo");
      NAME_BY_ID.put(7, "empInfo");
      NAME_BY_ID.put(8, "footer");
      NAME_BY_ID.put(9, "headerBean");
      NAME_BY_ID.put(10, "item");
      NAME_BY_ID.put(11, "loadingStatus");
      NAME_BY_ID.put(12, "refreshing");
      NAME_BY_ID.put(13, "responseItem");
      NAME_BY_ID.put(14, "searchItem");
    }
  }
}
