package hf.iOffice.module.flow.v2.model.valdaRix;

import java.util.Vector;

import param.FlowParam;

/**
 * The distribution targets of an incoming document, sent as jsonValdaRixFenFaList.
 */
public class FlowValdaRixFenFaList extends Vector<FlowParam> {
    private static final long serialVersionUID = 1L;
}
