/*
 * Gathers the data binding mappers of the app module and of each library module into one
 * MergedDataBinderMapper. The data binding runtime consults it to find the binding class for a
 * layout. Each addMapper call registers one module's mapper, and lookups try the mappers in the
 * order they were added.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so it is built from within androidx.databinding rather than by app code.
   */
  DataBinderMapperImpl() {
    addMapper(new hf.iOffice.databinding.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.common.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.widget.form.DataBinderMapperImpl());
    addMapper(new com.elrolin.calendar.library.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.addressbook.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.carmanage.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.dorratec.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.fm.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.hrkqwork.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.mbmp.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.mivelio.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.mt.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.portal.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.punchin.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.push.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.schedule.DataBinderMapperImpl());
    addMapper(new com.valdavo.m2.module.store.DataBinderMapperImpl());
  }
}
