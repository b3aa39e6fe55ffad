/*
 * Holds action names as compile-time string constants in one object, so callers share one literal
 * per action; matching is case-sensitive.
 */
package constants3

/**
 *
 * @description UDF Action
 */
object ActionNames {

    //维护模块 正常传？有加签、短信、附件字段添加加签
    const val addUp = "AddUp"
    /**
     * Each of these three values starts with the AddUp value, so a startsWith("AddUp") check
     * matches all four.
     */
    const val addUpSave = "AddUpSave" //保存时 纯云信
    const val addUpWithSms = "AddUpWithSms" //蓝信、传阅
    const val addUpWithAttachment = "AddUpWithAttachment" //加签同时上传附件！！！

    const val infoSetRead = "InfoSetRead"
    const val infoSetUnRead = "InfoSetUnRead"

    const val infoAttachmentSelectPic = "InfoAttachmentSelectPic"
    const val infoAttachmentSelectVideo = "InfoAttachmentSelectVideo"
    const val infoAttachmentSelectFile = "InfoAttachmentSelectFile"

    const val infoBottomAddEmp = "InfoBottomAddEmp"//加签
    const val infoBottomForward = "InfoBottomForward"//传阅
    const val infoBottomConfirm = "InfoBottomConfirm"//确认
    const val infoBottomRecord = "InfoBottomRecord"//处理记录
    const val infoReplyTemplate = "InfoReplyTemplate"//回复

    const val confirmReplyTemplate = "ConfirmReplyTemplate"

    /**
     * Unlike the InfoAttachmentSelect values, these start lowercase and use a different word
     * order, so they never equal them.
     */
    const val selectAttachmentFile = "selectAttachmentFile"
    const val selectAttachmentPic = "selectAttachmentPic"
    const val selectAttachmentVideo = "selectAttachmentVideo"
}
