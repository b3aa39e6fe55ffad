/*
 * Assembles the data for a new document from one SoapObject. It reads ModeInfo from the "property"
 * child, a UiControl list from "UIControl", mind-deal data from "mindDealData", and the form
 * access type and URL. fromSoap always passes null for wFileInfo, so only a direct constructor
 * call can set it.
 */
package docmodel;

import hf.iOffice.module.newDoc.model.NewDocMindDealData;
import hf.iOffice.module.newDoc.model.NewDocWFileInfo;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class NewDocDetail {
    public ModeInfo mode;
    public ArrayList<UiControl> uiControls;
    public NewDocMindDealData mindDealData;
    public NewDocWFileInfo wFileInfo;
    public int formAccessType;
    public String formUrl;

    public NewDocDetail(ModeInfo mode, ArrayList<UiControl> uiControls, NewDocMindDealData mindDealData, NewDocWFileInfo wFileInfo, int formAccessType, String formUrl) {
        this.mode = mode;
        this.uiControls = uiControls;
        this.mindDealData = mindDealData;
        this.wFileInfo = wFileInfo;
        this.formAccessType = formAccessType;
        this.formUrl = formUrl;
    }


    public static NewDocDetail fromSoap(SoapObject item) {

        // "property" must be present and must be a SoapObject. Otherwise the cast fails before any
        // other value is read.
        SoapObject modelInfoProp = (SoapObject) item.getProperty("property");
        ModeInfo mode = ModeInfo.fromSoap(modelInfoProp);

        //设置动态表单控件
        ArrayList<UiControl> uiControls;
        // uiControls is null, not an empty list, when "UIControl" is missing or its value is not a
        // SoapObject. Callers of getUiControls must check for null.
        if (item.hasProperty("UIControl")) {
            // The class comparison is exact, so only a value of class SoapObject itself takes this
            // branch.
            if (item.getProperty("UIControl").getClass() == SoapObject.class) {

                uiControls = new ArrayList<>();
                SoapObject tempUiControls = (SoapObject) item.getProperty("UIControl");

                int len = tempUiControls.getPropertyCount();

                // Each child is cast to SoapObject and parsed in reply order.
                for (int i = 0; i < len; i++) {
                    SoapObject uiControl = (SoapObject) tempUiControls.getProperty(i);
                    uiControls.add(UiControl.fromSoap(uiControl));
                }
            } else {
                uiControls = null;
            }
        } else {
            uiControls = null;
        }
        // The "mindDealData" child is cast to SoapObject and passed to
        // NewDocMindDealData.getInstance.
        NewDocMindDealData mindDealData = NewDocMindDealData.getInstance((SoapObject) item.getProperty("mindDealData"));

        int formAccessType = SoapUtils.getInt(item, "FormAccessType");
        String formUrl = SoapUtils.getString(item, "FormUrl");
        // null goes in the wFileInfo position.
        return new NewDocDetail(mode, uiControls, mindDealData, null, formAccessType, formUrl);
    }

    public int getFormAccessType() {
        return formAccessType;
    }

    public NewDocMindDealData getMindDealData() {
        return mindDealData;
    }

    public ModeInfo getMode() {
        return mode;
    }

    public NewDocWFileInfo getWFileInfo() {
        return wFileInfo;
    }

    public ArrayList<UiControl> getUiControls() {
        return uiControls;
    }

    public String getFormUrl() {
        return formUrl;
    }
}
