/*
 * Stand-in for org.kxml2.kdom.Node, which ksoap2-android's bundle carries from kxml2, written for this
 * project (no registry serves ksoap2, and Android has no kdom). A node with typed children: elements
 * and text, written out in order.
 */
package org.kxml2.kdom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Node {
    public static final int ELEMENT = 2;
    public static final int TEXT = 4;

    private final List<Integer> childTypes = new ArrayList<>();
    private final List<Object> children = new ArrayList<>();

    public Element createElement(String namespace, String name) {
        Element element = new Element();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    /** Appends child: an Element for ELEMENT, a String for TEXT. */
    public void addChild(int type, Object child) {
        childTypes.add(type);
        children.add(child);
    }

    public void writeChildren(XmlSerializer writer) throws IOException {
        for (int i = 0; i < children.size(); i++) {
            int type = childTypes.get(i);
            if (type == ELEMENT) {
                ((Element) children.get(i)).write(writer);
            } else if (type == TEXT) {
                writer.text((String) children.get(i));
            } else {
                throw new IllegalStateException("unsupported node type " + type);
            }
        }
    }
}
