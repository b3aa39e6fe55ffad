/*
 * Resolves data-binding classes for this module's one bound layout, adapter_punch_in_history_item.
 * A layout resource id is first translated through layoutIds into a local constant, then the root
 * view's tag is checked before the generated binding is built. The nested tag-to-layout and
 * id-to-name tables serve the reverse lookups. Layouts owned by other modules are covered by the
 * mappers returned from collectDependencies.
 */
package com.valdavo.m2.module.punchin;

import java.util.HashMap;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    public static final int LAYOUT_ADAPTERPUNCHINHISTORYITEM = 1;

    /**
     * Keys are R.layout ids and values the local constants. SparseIntArray.get returns 0 for a
     * missing key, so the constants start at 1 and 0 means the layout is not one of this module's.
     */
    public static final  android.util.SparseIntArray layoutIds = new  android.util.SparseIntArray(1);

    static {
        layoutIds.put(com.valdavo.m2.module.punchin.R.layout.adapter_punch_in_history_item, LAYOUT_ADAPTERPUNCHINHISTORYITEM);
    }

    @Override
    public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // Mappers of the modules this one depends on, so lookups for their layouts can be handed
        // to them.
        java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.valdavo.m2.common.DataBinderMapperImpl());
        result.add(new com.elrolin.calendar.library.DataBinderMapperImpl());
        result.add(new hf.iOffice.databinding.DataBinderMapperImpl());
        return result;
    }

    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // An unknown layout id gives 0 and falls through to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ADAPTERPUNCHINHISTORYITEM: {
                    // The tag written into the inflated layout must match exactly. A view carrying
                    // any other tag throws rather than being bound with the wrong class.
                    if ("layout/adapter_punch_in_history_item_0".equals(tag)) {
                        return new databinding.AdapterPunchInHistoryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_punch_in_history_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No layout here has several root views, so after the tag check this overload always
            // returns null.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unregistered tag maps to 0, the same "unknown" value used with layoutIds.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns null for an id not in the table, for example 9 or any negative id.
        String tmpVal = BindingNameMap.bindingNames.get(id);
        return tmpVal;
    }

    public static class LayoutTagMap {

        public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(1);

        static {
            layoutTags.put("layout/adapter_punch_in_history_item_0", com.valdavo.m2.module.punchin.R.layout.adapter_punch_in_history_item);
        }
    }
    public static class BindingNameMap {
        /**
         * The index is the binding variable id and the value is its name, so
         * convertBrIdToString(4) yields "item".
         */
        public final static android.util.SparseArray<String> bindingNames = new android.util.SparseArray<String>(9);

        static {
            bindingNames.put(0, "_all");
            bindingNames.put(1, "actionSheetItem");
            bindingNames.put(2, "attachment");
            bindingNames.put(3, "headerBean");
            bindingNames.put(4, "item");
            bindingNames.put(5, "loadingStatus");
            bindingNames.put(6, "refreshing");
            bindingNames.put(7, "responseItem");
            bindingNames.put(8, "searchItem");
        }
    }


}
