/*
 * Gathers what is needed to act on one flow task: the outgoing transitions, the user's action
 * rights, the flow reference, the UI remark, the interface status and a sign-man flag. The SOAP
 * constructor walks the reply in a fixed order and builds each child model from its named
 * property; TaskDetailModel calls it for the FlowAction property. ActionRight is the only child
 * with a fallback: an absent property gives an all-false instance, and its getter also creates one
 * when the field is null.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程操作实体。
 */
public class FlowActionModel implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<TransitionNode> Transitionlist;
    private ActionRight ActionRight;
    private Fl_Ref_Model Fl_Ref_Model;
    private Fl_UI_Model UI_Model;
    private Fl_Interface_Model Interface_Model;
    private boolean bSignMan;

    public FlowActionModel(List<TransitionNode> transitionlist, ActionRight actionRight, Fl_Ref_Model fl_Ref_Model, Fl_UI_Model ui_Model,
                           Fl_Interface_Model interface_Model, boolean bSignMan) {
        Transitionlist = transitionlist;
        ActionRight = actionRight;
        Fl_Ref_Model = fl_Ref_Model;
        UI_Model = ui_Model;
        Interface_Model = interface_Model;
        this.bSignMan = bSignMan;
    }

    public ActionRight getActionRight() {
        // A null right set can only come from the direct constructor; it is replaced once by an
        // all-false instance, which is stored and returned on later calls, so callers never need a
        // null check.
        if (ActionRight == null) {
            ActionRight = new ActionRight();
        }
        return ActionRight;
    }

    public Fl_Ref_Model getFl_Ref_Model() {
        return Fl_Ref_Model;
    }

    public Fl_UI_Model getFl_UI_Model() {
        return UI_Model;
    }

    public Fl_Interface_Model getInterface_Model() {
        return Interface_Model;
    }

    public List<TransitionNode> getTransitionList() {
        return Transitionlist;
    }

    public boolean hasSignMan() {
        return bSignMan;
    }

    public FlowActionModel(SoapObject soapObject) {
        super();
        Transitionlist = new ArrayList<>();
        //先得到泛型数组
        if (soapObject.getProperty("Transitionlist").getClass() == SoapObject.class) {
            // Transitions are read only when Transitionlist is a SoapObject; otherwise the list
            // stays empty rather than null. Each child is cast to SoapObject before it becomes a
            // TransitionNode.
            SoapObject arraysSoap = (SoapObject) soapObject.getProperty("Transitionlist");
            for (int i = 0; i < arraysSoap.getPropertyCount(); i++) {
                SoapObject object = (SoapObject) arraysSoap.getProperty(i);
                Transitionlist.add(new TransitionNode(object));
            }
        }

        //得到ActionRight实体
        if (soapObject.hasProperty("ActionRight")) {
            // Only this child is guarded with hasProperty; when it is absent the else branch gives
            // all-false rights.
            SoapObject actionRight = (SoapObject) soapObject.getProperty("ActionRight");
            ActionRight = new ActionRight(actionRight);
        } else {
            ActionRight = new ActionRight();
        }

        // The next three children have no presence check, and each is cast to SoapObject, so a
        // value of another type fails the cast and aborts the whole parse.
        SoapObject soap_ref_model = (SoapObject) soapObject.getProperty("Fl_Ref_Model");
        Fl_Ref_Model = new Fl_Ref_Model(soap_ref_model);

        SoapObject soap_ui_model = (SoapObject) soapObject.getProperty("UI_Model");
        UI_Model = new Fl_UI_Model(soap_ui_model);

        SoapObject soap_interface_model = (SoapObject) soapObject.getProperty("Interface_Model");
        Interface_Model = new Fl_Interface_Model(soap_interface_model);

        // Read last, directly from the top-level object rather than from a child.
        bSignMan = SoapUtils.getBoolean(soapObject, "bSignMan");
    }
}
