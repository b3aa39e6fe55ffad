package hf.iOffice.module.flow.v2.model;

/**
 * One sort choice of the flow list: its label and its FlowSortType value, which is also the
 * type's position in FlowSortType.values().
 */
public class FlowSortItem {
    private String name;
    private int type;

    public FlowSortItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Sent as flowSortType; codes equal declaration order.
     */
    public enum FlowSortType {
        FSTypeTimeDESC(0), FSTypeTimeASC(1);

        private int value;

        FlowSortType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
