/*
 * Stand-in for org.kxml2.kdom.Element, which ksoap2-android's bundle carries from kxml2, written for
 * this project (no registry serves ksoap2, and Android has no kdom). ksoap2 writes the envelope's
 * headerOut elements with it.
 */
package org.kxml2.kdom;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class Element extends Node {
    String namespace;
    String name;

    public void write(XmlSerializer writer) throws IOException {
        String elementNamespace = namespace == null || namespace.isEmpty() ? null : namespace;
        writer.startTag(elementNamespace, name);
        writeChildren(writer);
        writer.endTag(elementNamespace, name);
    }
}
