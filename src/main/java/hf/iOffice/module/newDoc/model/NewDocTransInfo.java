/*
 * Describes the flow-history tab: its name, whether adding related items and adding attachments
 * are shown, and a list of NewDocTransFormHis records. getInstance reads the name and the two
 * flags. It then walks the NewDocTransList child object and turns each child into a record,
 * keeping their order.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NewDocTransInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 流转过程
     */
    private String tabName;
    /**
     * 相关事项新增显示
     */
    private boolean isShowLinkAdd;
    /**
     * 相关事项附件新增显示
     */
    private boolean isShowAttAdd;

    private List<NewDocTransFormHis> formHis;

    public NewDocTransInfo(String tabName, boolean isShowLinkAdd, boolean isShowAttAdd, List<NewDocTransFormHis> formHis) {
        this.tabName = tabName;
        this.isShowLinkAdd = isShowLinkAdd;
        this.isShowAttAdd = isShowAttAdd;
        this.formHis = formHis;
    }

    public static NewDocTransInfo getInstance(SoapObject soapObject) {
        String tabName = SoapUtils.getString(soapObject,"TabName");
        boolean isShowLinkAdd = SoapUtils.getBoolean(soapObject,"IsShowLinkAdd");
        boolean isShowAttAdd = SoapUtils.getBoolean(soapObject,"IsShowAttAdd");
        List<NewDocTransFormHis> formHisList = new ArrayList<>();
        // The list is parsed only when the property exists and is a SoapObject; otherwise the info
        // gets an empty list, not null.
        if(soapObject.hasProperty("NewDocTransList") && soapObject.getProperty("NewDocTransList").getClass() == SoapObject.class){
            SoapObject list = (SoapObject) soapObject.getProperty("NewDocTransList");
            for(int i=0;i<list.getPropertyCount();++i){
                SoapObject newDocTransFormHis = (SoapObject)list.getProperty(i);
                formHisList.add(NewDocTransFormHis.getInstance(newDocTransFormHis));
            }
        }
        return new NewDocTransInfo(tabName,isShowLinkAdd,isShowAttAdd,formHisList);
    }

    public boolean isShowAttAdd() {
        return isShowAttAdd;
    }

    public boolean isShowLinkAdd() {
        return isShowLinkAdd;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<NewDocTransFormHis> getFormHis() {
        return formHis;
    }

    public String getTabName() {
        return tabName;
    }

}
