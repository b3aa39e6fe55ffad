/*
 * Holds one notice row. fromSoapObject reads it from a SoapObject, and the list binding reads it
 * through the getters. CDate is read twice: as display text through DateFormatter and as a Date.
 * titleHidden is never set while parsing and stays false unless a caller assigns it. read can
 * change after parsing through setRead.
 */
package notice;

import app.soap.callback.SoapUtils;

import hf.iOffice.helper.DateFormatter;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * A notice row of GetBordList / GetBordListV65.
 */
public class BoardItem {
    public int id;
    public String subject;
    public String type;
    public String author;
    public String time;
    public Date date;
    public int count;
    public boolean titleHidden;
    public boolean read;

    public static BoardItem fromSoapObject(SoapObject item) {
        BoardItem board = new BoardItem();
        board.id = SoapUtils.getInt(item, "Id");
        board.subject = SoapUtils.getString(item, "Subject");
        board.type = SoapUtils.getString(item, "TypeName");
        board.author = SoapUtils.getString(item, "EmpName");
        // The same CDate value feeds both time and date, so the two describe one moment in
        // different forms.
        board.time = DateFormatter.formatDisplay(SoapUtils.getString(item, "CDate"), false);
        board.date = SoapUtils.getDate(item, "CDate");
        board.count = SoapUtils.getInt(item, "AttCount");
        board.read = SoapUtils.getBoolean(item, "IsRead");
        return board;
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    /** The row's text in the notice list (NotiItemBinding's content view): the subject. */
    public String getContent() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getSenderName() {
        return author;
    }

    public String getTime() {
        return time;
    }

    public Date getDate() {
        return date;
    }

    public String getDateText() {
        // Returns the same fixed format pattern for every item, not this item's date.
        return "yyyy-MM-dd HH:mm";
    }

    public int getCount() {
        return count;
    }

    public boolean isIconShown() {
        // Only a positive attachment count shows the icon; zero hides it.
        return count > 0;
    }

    public boolean isTitleHidden() {
        return titleHidden;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
