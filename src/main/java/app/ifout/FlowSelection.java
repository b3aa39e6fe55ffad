/*
 * Holds a flow choice read from SOAP: an add-flow flag, a list of SelFlowItem entries and a
 * ConMeth string. All three come from the top level of the node passed to parse.
 */
package app.ifout;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class FlowSelection {
  public boolean addFlow;
  public List<SelFlowItem> items;
  public String conMeth;

  public FlowSelection(boolean addFlow, List<SelFlowItem> items, String conMeth) {
    this.addFlow = addFlow;
    this.items = items;
    this.conMeth = conMeth;
  }

  public static FlowSelection parse(SoapObject soapObject) {
    boolean isAddFlow = SoapUtils.getBooleanOr(soapObject, "isAddFlow", false);
    List<SelFlowItem> items = new ArrayList<>();
    // Only an exact SoapObject value counts as a list, so otherwise items stays empty rather than
    // null. The no-arg constructor instead leaves items null.
    if (soapObject.hasProperty("list")
        && soapObject.getProperty("list").getClass() == SoapObject.class) {
      SoapObject listSoap = (SoapObject) soapObject.getProperty("list");
      for (int i = 0; i < listSoap.getPropertyCount(); i++) {
        // Each child is cast to SoapObject, so any child of another type throws
        // ClassCastException.
        items.add(SelFlowItem.getInstance((SoapObject) listSoap.getProperty(i)));
      }
    }
    String conMeth = SoapUtils.getString(soapObject, "ConMeth");
    return new FlowSelection(isAddFlow, items, conMeth);
  }

  public String getConMeth() {
    return conMeth;
  }

  public List<SelFlowItem> getItems() {
    return items;
  }

  public boolean isAddFlow() {
    return addFlow;
  }

  public FlowSelection() {}
}
