/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.KvmSerializable, written for this project (no
 * registry serves ksoap2). A model that the envelope writes as one child element per property.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
