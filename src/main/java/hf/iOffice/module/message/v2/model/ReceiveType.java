package hf.iOffice.module.message.v2.model;

/**
 * 对于信箱来说，消息有所谓的状态：未读，未确认，已确认。
 */
public enum ReceiveType {
    // 未读
    ReceiveTypeUnRead,
    // 未确认
    ReceiveTypeUnconfirmed,
    // 已确认
    ReceiveTypeConfirmed,
    // 所有
    ReceiveTypeAll;
}
