/*
 * Maps draft, new and forward message creation to the integer codes 0, 1 and 2.
 */
package hf.iOffice.module.message.v2.model;

public enum MsgAddType {
    MsgDraft(0), // 草稿
    AddUpMsg(1), // 新建
    MsgForward(2); // 转发

    private int m_value;

    private MsgAddType(int value) {
        this.m_value = value;
    }

    public int getValue() {
        return m_value;
    }

}
