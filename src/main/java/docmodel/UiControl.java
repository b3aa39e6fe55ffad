/*
 * Pairs an id with a text for a form control. fromSoap reads the "ID" and "Text" properties, and
 * NewDocDetail builds a list of these from its "UIControl" child.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class UiControl {
    public String id;
    public String text;

    /**
     * The empty constructor leaves id and text null.
     */
    public UiControl() {
    }

    public static UiControl fromSoap(SoapObject item) {
        String id = SoapUtils.getString(item,"ID");
        String text = SoapUtils.getString(item,"Text");
        return new UiControl(id, text);
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }


    public UiControl(String id, String text) {
        this.id = id;
        this.text = text;
    }

}
