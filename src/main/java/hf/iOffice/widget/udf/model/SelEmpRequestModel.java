/*
 * Holds a button id, data-mapping text and multi-select flag; with no setters or constructor
 * arguments, the fields stay null or false unless written directly.
 */
package hf.iOffice.widget.udf.model;

/**
 * 選人元件 Request Model
 */
public class SelEmpRequestModel {

    private String buttonId;

    private String datamapping;

    private boolean multiSelect;

    public String getButtonId() {
        return buttonId;
    }

    public String getDataMapping() {
        return datamapping;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
