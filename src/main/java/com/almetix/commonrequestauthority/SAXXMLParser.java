/*
 * SAX content handler that pulls license fields out of a decoded seal package. startElement
 * records the current element name, characters stores the text into the matching field, and
 * endElement clears the name so text outside an element is not assigned. The csn and pc values are
 * taken whenever they appear, while pt, ed and ssn are kept only when the latest pc equals the
 * target code given to the constructor.
 */
package com.almetix.commonrequestauthority;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 印章数据包解析类
 */
public class SAXXMLParser extends DefaultHandler {
    public String companySn;

    public String productCode;

    public String licType;

    public String expireDate;

    public String offLineId;

    public String targetCode;

    /**
     * Holds the name of the open element; empty between elements.
     */
    public String currentTag;

    public String extContent;

    public String getCompanySn() {
        return companySn;
    }

    public String getLicType() {
        return licType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getOffLineId() {
        return offLineId;
    }

    public String getExtContent() {
        return extContent;
    }

    public SAXXMLParser(String targetCode) {
        super();
        this.targetCode = targetCode;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String value = new String(ch, start, length);
        if (currentTag.equalsIgnoreCase("csn")) {
            companySn = value;
        } else if (currentTag.equalsIgnoreCase("pc")) {
            productCode = value;
        } else if (currentTag.equalsIgnoreCase("pt")) {
            // Compares against the pc value seen most recently, so pc must come before these
            // elements within its product block.
            if (productCode.equalsIgnoreCase(targetCode)) {
                licType = value;
            }
        } else if (currentTag.equalsIgnoreCase("ed")) {
            if (productCode.equalsIgnoreCase(targetCode)) {
                expireDate = value;
            }
        } else if (currentTag.equalsIgnoreCase("ssn")) {
            if (productCode.equalsIgnoreCase(targetCode)) {
                offLineId = value;
            }
        } else if (currentTag.equalsIgnoreCase("ext")) {
            // Unlike the fields above, ext is matched against the fixed code 1, not targetCode.
            if (productCode.equalsIgnoreCase("1")) {
                extContent = value;
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing here stops whitespace after a closing tag from overwriting the field just read.
        currentTag = "";
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = localName;
    }
}
