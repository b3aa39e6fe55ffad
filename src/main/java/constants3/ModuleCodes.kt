package constants3

/**
 *
 * @description 模块类型
 */
object ModuleCodes {
    //以权限表的模块编号为主！！！
    const val udfModule = "udf"//流程
    /**
     * The mixed casing (mt, HrkqWork, BPM) is part of each code, so keep every value exactly as
     * written.
     */
    const val mtModule = "mt"//会议
    const val carServiceModule = "carservice"//用车
    const val outDirFlag = "ifoutdir"//外出报备
    const val clientFlowKind = "clientFlowKind"//有可能是转查专用类型
    const val cpSchedule = "cpsch"//日程
    const val forum = "forum"//论坛
    const val hrkqWork = "HrkqWork"//加班
    const val hrtrQuestion = "hrtrQuestion"//考试答题
    const val addressBook = "addressbook"//通讯录
    const val mbmpModule = "mbmp"//名片
    const val store = "store"//网上商城
    const val pushMessage = "PushMessage"//群发消息
    const val clientDesktop = "clientDesktop"//桌面
    const val bordFlag = "dorraTec"//通知公告
    const val wmFlowDoc = "wmFlowDoc"//任务
    const val showMsgFlag = "ifShowMsg"//信息中心
    const val newPortal = "newPortal"//门户，主页用以区分旧版的主页显示
    const val cpWorkAddUp = "cpWorkAddUp"//事务提醒
    const val chatMsg = "chatMsg"//群聊
    const val bpm = "BPM"//内部单据流程
    const val zenneVik = "ZenneVik"//院长查房
    const val fmDoc = "fmDoc"//行政单位 权限有的 网页中没显示
    const val newDoc = "newDoc"//公文管理
    /**
     * This is a different string from newDoc's "newDoc".
     */
    const val newDocTrans = "newdoctrans"//转查专用
    const val ifForumPostsPic = "ifForumPostsPic"
    const val ifForumPostsAtt = "ifForumPostsAtt"//置顶/推荐
    const val email = "email"//电子邮件
    const val clientEmpPic = "clientEmpPic"//在网页中考勤 门户 我的头像 没权限
    const val qpudf = "qpudf"
    const val carApplyUse = "carApplyUse"//新E1 单独的
    const val punchTheClock = "punchTheClock"//打卡
    const val wm = "wm"//工作流 门户快捷菜单 转查
    const val hrkqOut = "hrkqout"//外出 列表!
    const val hrkqLate = "hrkqlate"//迟到
    const val hrkqEve = "hrkqeve"//早退
    const val feeLoan = "feeloan"
    /**
     * Differs from carApplyUse only by letter case, so a case-sensitive match needs the right one.
     */
    const val carApplyUseAlt = "carapplyuse"//不带I
}
