/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, written for this
 * project (no registry serves ksoap2). Writes bodyOut (a SoapObject whose values are text, nested
 * SoapObjects or KvmSerializable models) and reads the response body into SoapObject and
 * SoapPrimitive trees, or into a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Write the request element with its namespace as the default one, so that unqualified parameters belong to it. */
    public boolean dotNet;

    private final Map<Class<?>, String[]> typeNames = new HashMap<>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Values of this class are written with xsi:type naming the type. */
    public void addMapping(String namespace, String name, Class<?> clazz) {
        typeNames.put(clazz, new String[]{namespace, name});
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        if (dotNet) {
            writer.setPrefix("", request.namespace);
        }
        writer.startTag(request.namespace, request.name);
        writeProperties(writer, request);
        writer.endTag(request.namespace, request.name);
    }

    private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
        for (PropertyInfo property : object.properties) {
            writeElement(writer, property.namespace, property.name, property.value);
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        if (namespace != null && namespace.isEmpty()) {
            namespace = null;
        }
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            writeProperties(writer, (SoapObject) value);
        } else if (value instanceof KvmSerializable) {
            String[] typeName = typeNames.get(value.getClass());
            if (typeName != null) {
                writer.attribute(XSI, "type", writer.getPrefix(typeName[0], true) + ":" + typeName[1]);
            }
            KvmSerializable model = (KvmSerializable) value;
            Hashtable<Object, Object> properties = new Hashtable<>();
            for (int i = 0; i < model.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                model.getPropertyInfo(i, properties, info);
                writeElement(writer, info.namespace, info.name, model.getProperty(i));
            }
        } else {
            writer.text(value.toString());
        }
        writer.endTag(namespace, name);
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
                && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
            parser.nextTag();
            return;
        }
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            Object element = readElement(parser, parser.getNamespace(), parser.getName());
            if (bodyIn == null) {
                bodyIn = element;
            }
            parser.nextTag();
        }
    }

    /**
     * Reads the element under the parser, ending on its end tag. Child elements give a SoapObject,
     * text only a SoapPrimitive, no content an empty SoapObject (toString "anyType{}"), xsi:nil null.
     * The response element itself is named after its tag, every element below it "anyType" or its xsi:type.
     */
    private Object readElement(XmlPullParser parser, String typeNamespace, String typeName) throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue(XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            skipElement(parser);
            return null;
        }
        String type = parser.getAttributeValue(XSI, "type");
        if (type != null) {
            typeNamespace = parser.getNamespace(type.indexOf(':') < 0 ? "" : type.substring(0, type.indexOf(':')));
            typeName = type.substring(type.indexOf(':') + 1);
        }
        parser.next();
        String text = null;
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.next();
        }
        if (parser.getEventType() == XmlPullParser.END_TAG) {
            if (text == null) {
                return new SoapObject(typeNamespace, typeName);
            }
            return new SoapPrimitive(typeNamespace, typeName, text);
        }
        SoapObject object = new SoapObject(typeNamespace, typeName);
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            object.addProperty(namespace, name, readElement(parser, XSD, "anyType"));
            parser.nextTag();
        }
        return object;
    }
}
