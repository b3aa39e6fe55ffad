package hf.iOffice.widget.actionSheet

/**
 * 底部弹框中的一项：文本与字体色值
 */
@Deprecated("已迁移到com.valdavo.m2.common.widget.actionSheet")
class ActionSheetItem(val text: String, var textColor: Int)
