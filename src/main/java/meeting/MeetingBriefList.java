/*
 * Reads a list of meeting summaries and a separate list of boolean date tags from a SOAP response.
 * fromSoap builds each summary through MeetingBrief.fromSoap.
 */
package meeting;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

/**
 * 会议摘要列表
 */
public class MeetingBriefList {
    public List<MeetingBrief> briefs;
    public List<Boolean> dateTags;

    public MeetingBriefList(List<MeetingBrief> briefs,List<Boolean> dateTags) {
        this.briefs = briefs;
        this.dateTags = dateTags;
    }

    public static MeetingBriefList fromSoap(SoapObject soapObject) {
        List<MeetingBrief> briefs = new ArrayList<>();
        // The list key is read only when it is present and its value is exactly of class
        // SoapObject. Otherwise briefs stays an empty list rather than null.
        if (soapObject.hasProperty("list") && soapObject.getProperty("list").getClass() == SoapObject
                .class) {
            SoapObject briefsSp = (SoapObject) soapObject.getProperty("list");
            for (int i = 0; i < briefsSp.getPropertyCount(); i++) {
                // Each child is cast to SoapObject, so a child of another type throws
                // ClassCastException.
                briefs.add(MeetingBrief.fromSoap((SoapObject) briefsSp.getProperty(i)));
            }
        }
        ArrayList<Boolean> dateTags = SoapUtils.getBooleanList(soapObject, "dateTags");
        return new MeetingBriefList(briefs, dateTags);
    }

    public List<Boolean> getDateTags() {
        return dateTags;
    }

    public List<MeetingBrief> getBriefs() {
        return briefs;
    }

    public MeetingBriefList() {
    }
}
