/*
 * Exposes a vector of contacts to ksoap2 serialization, where each element is one property at the
 * same index.
 */
package com.valdavo.m2.module.addressbook.personal.model;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import contactmodel.ContactEntity;

/**
 * The contacts sent as UploadToPersonBook's list: every element is one property named
 * ContactEntity.
 */
public class ContactEntityList extends Vector<ContactEntity> implements KvmSerializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object getProperty(int index) {
        return this.get(index);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // The index is ignored: every element gets the same name and type.
        info.name = "ContactEntity";
        info.type = ContactEntity.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // The index is ignored here too; each value read back is appended, so elements keep the
        // order they are read in.
        this.add((ContactEntity) value);
    }
}
