/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.PropertyInfo, written for this project (no
 * registry serves ksoap2). Describes one property: its element name, namespace, type and value.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;

    public String name;
    public String namespace;
    public Object type;
    Object value;

    public String getName() {
        return name;
    }
}
