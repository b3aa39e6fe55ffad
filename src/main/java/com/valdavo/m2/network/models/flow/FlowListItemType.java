/*
 * Two kinds of flow list item with fixed codes 0 and 1, equal to their ordinals, as
 * FlowListItem.getItemType requires.
 */
package com.valdavo.m2.network.models.flow;

public enum FlowListItemType {

    // 0.9oa流程项
    FlowListItemType09(0),

    //v9流程项
    FlowListItemTypeV9(1)
    ;

    private int m_value;

    FlowListItemType(int value) {
        m_value = value;
    }

    public int getValue() {
        return m_value;
    }
}
