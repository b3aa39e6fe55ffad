/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapFault, written for this project (no registry serves
 * ksoap2). A fault read from a SOAP 1.1 or 1.2 Body; the envelope puts it in bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    /** Starts on the Fault start tag and ends on its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if (name.equals("faultcode")) {
                faultcode = parser.nextText();
            } else if (name.equals("faultstring")) {
                faultstring = parser.nextText();
            } else if (name.equals("faultactor") || name.equals("Role")) {
                faultactor = parser.nextText();
            } else if (name.equals("Code")) {
                // ksoap2 reads a SOAP 1.2 fault into SoapFault12, which has its own Code and
                // Reason fields; here they land in faultcode and faultstring.
                faultcode = readChildText(parser, "Value");
            } else if (name.equals("Reason")) {
                faultstring = readChildText(parser, "Text");
            } else {
                // Detail is skipped too; ksoap2 keeps it in a detail field, which this stub lacks.
                SoapEnvelope.skipElement(parser);
            }
            parser.nextTag();
        }
    }

    private static String readChildText(XmlPullParser parser, String childName) throws IOException, XmlPullParserException {
        String text = null;
        parser.nextTag();
        while (parser.getEventType() == XmlPullParser.START_TAG) {
            if (text == null && parser.getName().equals(childName)) {
                text = parser.nextText();
            } else {
                SoapEnvelope.skipElement(parser);
            }
            parser.nextTag();
        }
        return text;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '" + faultactor + "'";
    }
}
