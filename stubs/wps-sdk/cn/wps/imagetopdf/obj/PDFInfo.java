/*
 * Stand-in for cn.wps.imagetopdf.obj.PDFInfo of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK): the document information that PDFFile.close writes.
 */
package cn.wps.imagetopdf.obj;

import java.util.Date;
import java.util.Locale;

public class PDFInfo {
    private Locale locale;
    private String author;
    private String producer;
    private Date creationDate;
    private Date modDate;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModDate() {
        return modDate;
    }

    public void setModData(Date modDate) {
        this.modDate = modDate;
    }
}
