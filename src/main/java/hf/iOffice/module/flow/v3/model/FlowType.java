package hf.iOffice.module.flow.v3.model;

/**
 * Codes equal declaration order, 0 to 8, so inserting or reordering constants breaks that match.
 */
public enum FlowType {

    Todo(0), Underway(1), Finished(2),
    MyApply(3), ApproveApply(4), RejectedApply(5),
    MyApplyAndApproved(6), Fl1(7), Archived(8);

    private int m_value;

    FlowType(int value) {
        m_value = value;
    }

    public int getValue() {
        return m_value;
    }
}
