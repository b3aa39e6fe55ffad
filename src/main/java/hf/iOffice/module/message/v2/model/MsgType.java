/*
 * Enumerates the mailbox and view kinds of messages. Each carries a fixed integer code, 0 to 8 in
 * declaration order, which getValue returns, for example 7 for MsgTypeDraft.
 */
package hf.iOffice.module.message.v2.model;

/**
 * 消息类型
 */

public enum MsgType {
    /**
     * 收信箱
     */
    MsgTypeReceive(0),
    /**
     * 发信箱
     */
    MsgTypeSend(1),
    /**
     * 待办事宜
     */
    MsgTypeUnderway(2),
    /**
     * 已完成事宜了
     */
    MsgTypeFinish(3),
    /**
     * 综合查询
     */
    MsgTypeSearch(4),
    /**
     * 新建
     */
    MsgTypeAdd(5),
    /**
     * 已删除
     */
    MsgTypeDeleted(6),
    /**
     * 草稿箱
     */
    MsgTypeDraft(7),
    /**
     * 我关注的事宜
     */
    MsgTypeConcern(8);
    private int mValue;

    MsgType(int value) {
        mValue = value;
    }

    /**
     * @return 消息类型的枚举值
     */
    public int getValue() {
        return mValue;
    }

}
