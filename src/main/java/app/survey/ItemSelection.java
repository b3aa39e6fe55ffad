/*
 * Describes one selectable choice of a question: the owning item id (from QuestItemID), the
 * selection id, display content and a decimal score, built by fromSoap from a SOAP object.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//问题选项
public class ItemSelection {

    public int itemId;

    public int getItemId() {
        return itemId;
    }

    public int getSelId() {
        return selId;
    }

    public String getContent() {
        return content;
    }

    public double getScore() {
        return score;
    }

    public int selId;

    public String content;

    public double score;

    public ItemSelection(int itemId, int selId, String content, double score) {
        this.itemId = itemId;
        this.selId = selId;
        this.content = content;
        this.score = score;
    }

    public static ItemSelection fromSoap(SoapObject soapObject) {
        int itemId = SoapUtils.getInt(soapObject, "QuestItemID");
        int selId = SoapUtils.getInt(soapObject, "SelID");
        String content = SoapUtils.getString(soapObject, "Content");
        // Score is fetched as a string and parsed with Double.parseDouble, so "2.5" yields 2.5 and
        // a non-numeric value throws NumberFormatException.
        double score = Double.parseDouble(SoapUtils.getString(soapObject, "Score"));
        return new ItemSelection(itemId, selId, content, score);
    }
}
