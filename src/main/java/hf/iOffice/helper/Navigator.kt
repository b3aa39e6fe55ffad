/*
 * Chooses and starts the screen for each feature of the app, such as messages, flows, meetings,
 * schedules, notifications, forum, files and the desktop. Most methods read the web service
 * version from LoginInfo, and many also read the special-style or new-version flags from
 * SettingsCache or the group from ServiceSetting. They then either build an explicit Intent for an
 * activity class or route a path through ARouter. The version thresholds are constants on the
 * object. Routes that share a screen go through shared helpers: the flow routes use
 * buildFlowDetailIntent, and the plain launches use startActivityOfClass.
 */
package hf.iOffice.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo

import com.hf.iOffice.R
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo

import com.alibaba.android.arouter.launcher.ARouter

import app.home.workitem.WorkItem
import app.settingscache.SettingsCache

import hf.iOffice.OaApplication
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.deprecated.v65.activity.DesktopActivity
import hf.iOffice.deprecated.v65.activity.FlowDetailActivityV11
import hf.iOffice.deprecated.v65.activity.FlowMenuActivity
import hf.iOffice.deprecated.v65.activity.MessageMenuActivity
import hf.iOffice.deprecated.v65.activity.NotificationActivity
import hf.iOffice.deprecated.v65.activity.NotificationDetailActivity
import hf.iOffice.deprecated.v65.activity.UdfActivity
import hf.iOffice.deprecated.v65.activity.MessageDetailActivity as MessageDetailActivityV11
import hf.iOffice.module.appmessage.v3.activity.MessageActivity
import hf.iOffice.module.appmessage.v3.activity.MessageAllActivity
import hf.iOffice.module.carManage.activity.CarBackActivity
import hf.iOffice.module.carManage.activity.EvaluateDriverActivity
import hf.iOffice.module.carManage.activity.SendCarActivity
import hf.iOffice.module.carService.activity.CarServiceRegisterActivity
import hf.iOffice.module.flow.add.FlowAddListActivity
import hf.iOffice.module.flow.add.FlowAddUpListActivity
import hf.iOffice.module.flow.add.FlowGeneralAddUpActivity
import hf.iOffice.module.flow.add.FlowGeneralAddUpActivityV22000
import hf.iOffice.module.flow.valdaRix.ValdaRixActivity
import hf.iOffice.module.flow.v2.model.PreAssginInfo
import hf.iOffice.module.flow.v3.activity.FlowDetailActivity
import hf.iOffice.module.flow.v3.activity.FlowListActivity
import hf.iOffice.module.flow.v3.activity.FlowStepAssign
import hf.iOffice.module.flow.v3.activity.FlowStepAssignActivity
import hf.iOffice.module.flow.v3.activity.IfOutDirAddUpActivity
import hf.iOffice.module.flow.v3.activity.MtAddActivity
import hf.iOffice.module.flow.v3.model.FlowType
import hf.iOffice.module.forum.v2.view.ForumAddActivity
import hf.iOffice.module.forum.v2.view.ForumListActivity
import hf.iOffice.module.forum.v2.view.ForumPostActivity
import hf.iOffice.module.forum.v3.activity.ForumAddUpActivity
import hf.iOffice.module.forum.v3.activity.ForumReplyActivity
import hf.iOffice.module.forum.v3.activity.ForumTabActivity
import hf.iOffice.module.hrkqWork.activity.HrkqWorkUnitDutyActivity
import hf.iOffice.module.login.NewStyleDesktopActivity
import hf.iOffice.module.login.activity.LoginActivity
import hf.iOffice.module.message.v2.avtivity.MessageDetailActivity
import hf.iOffice.module.message.v2.avtivity.MessageAddActivity as MessageAddActivityV2
import hf.iOffice.module.message.v2.avtivity.MessageListActivity as MessageListActivityV2
import hf.iOffice.module.message.v3.activity.MessageAddActivity
import hf.iOffice.module.message.v3.activity.MessageListActivity
import hf.iOffice.module.mt.activity.MtRoomMeetingActivity
import hf.iOffice.module.mt.activity.MtScheduleActivity
import hf.iOffice.module.mt.model.MtRoomItem
import hf.iOffice.module.newDoc.activity.NewDocMenuActivity
import hf.iOffice.module.notification.v2.activity.NotificationActivity as NotificationActivityV2
import hf.iOffice.module.schedule.v2.ScheduleListActivity
import hf.iOffice.module.schedule.v2.ScheduleDetailActivity as ScheduleDetailActivityV2
import hf.iOffice.module.schedule.v3.activity.ScheduleDetailActivity
import hf.iOffice.widget.selemp.SelectDepartmentActivity
import hf.iOffice.widget.selemp.v3.activity.SelDepActivity

import java.util.Locale

object Navigator {

    /**
     * Thresholds checked against LoginInfo.getWebserviceVersion(); methods test them with >=, > or
     * <, so the exact boundary value differs by method.
     */
    const val VERSION_66 = 66

    const val VERSION_20100 = 20100

    const val VERSION_20200 = 20200
    /**
     * Holds the same value as VERSION_20200, so a test against either one gives the same result;
     * the other _ALT constants below follow the same pattern.
     */
    const val VERSION_20200_ALT = 20200

    const val VERSION_20300 = 20300
    const val VERSION_20300_ALT = 20300
    const val VERSION_20300_ALT2 = 20300
    const val VERSION_20300_ALT3 = 20300

    const val VERSION_20400 = 20400

    const val VERSION_20600 = 20600
    const val VERSION_20600_ALT = 20600
    const val VERSION_20600_ALT2 = 20600
    const val VERSION_20600_ALT3 = 20600

    const val VERSION_20800 = 20800

    const val VERSION_20900 = 20900

    const val VERSION_21000 = 21000

    const val VERSION_21500 = 21500
    const val VERSION_21500_ALT = 21500

    const val VERSION_21600 = 21600

    const val VERSION_21700 = 21700
    const val VERSION_21700_ALT = 21700

    const val VERSION_22200 = 22200

    const val VERSION_22300 = 22300

    const val VERSION_22400 = 22400

    const val VERSION_22500 = 22500
    const val VERSION_22500_ALT = 22500

    const val VERSION_23500 = 23500

    const val VERSION_30000 = 30000

    const val VERSION_30200 = 30200

    const val VERSION_30300 = 30300

    const val VERSION_30500 = 30500

    const val VERSION_30600 = 30600

    const val VERSION_30701 = 30701

    const val VERSION_30706 = 30706

    const val VERSION_30709 = 30709

    const val VERSION_30800 = 30800

    const val VERSION_30808 = 30808

    const val VERSION_30810 = 30810

    const val VERSION_30831 = 30831

    const val VERSION_30907 = 30907

    @JvmStatic
    fun openHrkqWorkUnitDuty(context: Context) {
        val loginInfo = LoginInfo.getInstance(context)
        if (loginInfo.getWebserviceVersion() > VERSION_30000 && SettingsCache.getInstance().isSpecialStyle(context)) {
            ARouter.getInstance().build("/hrkq/v3/index")
                    .navigation()
        } else {
            startActivityOfClass(context, HrkqWorkUnitDutyActivity::class.java)
        }
    }

    @JvmStatic
    fun openIfOutDirAddUp(context: Context, id: Int) {
        // Either setting leads to the same choice: id 0 opens the add form, and any other id opens
        // the detail form for that id.
        if (SettingsCache.getInstance().isNewVersionEnabled(context)) {
            if (id == 0) {
                val ifOutDirAddUpIntent = IfOutDirAddUpActivity.createIntent(
                        context,
                        IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeAdd,
                        id)
                // The new-task flag lets the start succeed when context is not an Activity, such
                // as the application context.
                ifOutDirAddUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(ifOutDirAddUpIntent)
            } else {
                val ifOutDirAddUpIntent = IfOutDirAddUpActivity.createIntent(
                        context,
                        IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeDetail,
                        id)
                ifOutDirAddUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(ifOutDirAddUpIntent)
            }
        } else {
            // Same choice as above: add type when id is 0, detail type otherwise.
            if (id == 0) {
                val ifOutDirAddUpIntent = IfOutDirAddUpActivity.createIntent(
                        context,
                        IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeAdd,
                        id)
                ifOutDirAddUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(ifOutDirAddUpIntent)
            } else {
                val ifOutDirAddUpIntent = IfOutDirAddUpActivity.createIntent(
                        context,
                        IfOutDirAddUpActivity.IfOutDirAddUpType.IfOutDirAddUpTypeDetail,
                        id)
                ifOutDirAddUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(ifOutDirAddUpIntent)
            }
        }
    }

    @JvmStatic
    fun openLoginWithPush(context: Context, json: String) {
        // Carries the push payload to LoginActivity under "pushData"; no task flag is added, so
        // the caller's context must be able to start an activity directly.
        val intent = Intent(context, LoginActivity::class.java)
        intent.putExtra("pushData", json)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMessageAdd(context: Context) {
        // Special style picks the v3 compose screen and otherwise the v2 one; both launches add
        // the new-task flag.
        if (SettingsCache.getInstance().isSpecialStyle(context)) {
            val intent = Intent(context, MessageAddActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, MessageAddActivityV2::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun openMessageItem(context: Activity, item: WorkItem) {
        if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_30709) {
            context.startActivity(
                    MessageAllActivity.createIntent(context,
                            item.modCode,
                            item.title))
        } else {
            context.startActivity(
                    MessageActivity.createIntent(context,
                            item.modCode,
                            item.title))
        }
    }

    @JvmStatic
    fun openMessageDetail(context: Context, iMsgID: Int) {
        // Special style routes by path with the id under "iMsgID". Otherwise an explicit intent
        // carries the id under MessageDetailActivity.MSG_ID_EXTRA, and that same key is used for
        // the v11 screen.
        if (SettingsCache.getInstance().isSpecialStyle(context)) {
            ARouter.getInstance().build("/msg/v3/detail")
                    .withInt("iMsgID", iMsgID)
                    .navigation()
        } else {
            val intent = Intent()
            // Version 66 and above picks the v2 detail screen; for example, 65 falls back to the
            // deprecated v11 screen.
            if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_66) {
                intent.setClass(context, MessageDetailActivity::class.java)
            } else {
                intent.setClass(context, MessageDetailActivityV11::class.java)
            }
            intent.putExtra(MessageDetailActivity.MSG_ID_EXTRA, iMsgID)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openMessageList(context: Context) {
        // Special style wins regardless of version; otherwise the v2 list needs 66 or above, and
        // lower versions open the older menu screen.
        if (SettingsCache.getInstance().isSpecialStyle(context)) {
            startActivityOfClass(context, MessageListActivity::class.java)
        } else {
            val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
            if (serviceVersion >= VERSION_66) {
                startActivityOfClass(context, MessageListActivityV2::class.java)
            } else {
                startActivityOfClass(context, MessageMenuActivity::class.java)
            }
        }
    }

    @JvmStatic
    fun openMeeting(context: Context) {
        val loginInfo = LoginInfo.getInstance(context)
        // Checked from highest to lowest threshold: 30701 or above routes by path, 20600 to 30700
        // opens the room-meeting screen, and anything lower opens the schedule screen. For
        // example, 30000 opens MtRoomMeetingActivity.
        if (loginInfo.getWebserviceVersion() >= VERSION_30701) {
            ARouter.getInstance().build("/meeting_manage/index").navigation()
        } else if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20600) {
            startActivityOfClass(context, MtRoomMeetingActivity::class.java)
        } else {
            startActivityOfClass(context, MtScheduleActivity::class.java)
        }
    }

    @JvmStatic
    fun openMtAdd(context: Context, mtStyle: Int, item: MtRoomItem?, cDate: String?, mtId: Int, flowId: Int = 0) {
        val mSpecialStyle = SettingsCache.getInstance().isSpecialStyle(context)
        val loginInfo = LoginInfo.getInstance(context)
        val version = loginInfo.getWebserviceVersion()

        when (mtStyle) {
            0 -> {
                // Both branches start MtAddActivity with the same extras, so the style and version
                // test does not change the target here.
                if (mSpecialStyle && version >= VERSION_30701) {
                    val intent = Intent(context, MtAddActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("mtStyle", mtStyle)
                    intent.putExtra("flowId", flowId)
                    // Room and date are attached only when a room item is given; with a null item,
                    // cDate is not sent either.
                    if (item != null) {
                        intent.putExtra("MtRoomItem", item)
                        intent.putExtra("assignDate", cDate)
                    }
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MtAddActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (item != null) {
                        intent.putExtra("MtRoomItem", item)
                        intent.putExtra("assignDate", cDate)
                    }
                    intent.putExtra("mtStyle", mtStyle)
                    intent.putExtra("flowId", flowId)
                    context.startActivity(intent)
                }
            }
            1 -> {
                // Edit mode sends the meeting id under "MtID" instead of a room item; the room
                // item and date are not passed even if provided.
                if (mSpecialStyle && version >= VERSION_30701) {
                    val intent = Intent(context, MtAddActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("mtStyle", mtStyle)
                    intent.putExtra("MtID", mtId)
                    intent.putExtra("flowId", flowId)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MtAddActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("mtStyle", mtStyle)
                    intent.putExtra("MtID", mtId)
                    intent.putExtra("flowId", flowId)
                    context.startActivity(intent)
                }
            }
        }

    }

    @JvmStatic
    fun openPortal(context: Context) {
        // Version 20600 or above opens the portal home with type 0 and a column name read from the
        // string resource newPortal; older versions open the column screen with no extras.
        if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20600) {
            ARouter.getInstance().build("/portal/index")
                    .withInt("PortalHomeType", 0)
                    .withString("mColumnIDName", context.getString(R.string.newPortal))
                    .navigation()
        } else {
            ARouter.getInstance().build("/portal/column").navigation()
        }
    }

    @JvmStatic
    fun openNotificationList(context: Context) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // Below 66 opens the deprecated list; 66 and above opens the v2 list. Style flags are not
        // consulted here.
        if (serviceVersion < VERSION_66) {
            startActivityOfClass(context, NotificationActivity::class.java)
        } else {
            startActivityOfClass(context, NotificationActivityV2::class.java)
        }
    }

    @JvmStatic
    fun openNotificationDetail(context: Context, bordId: Int) {
        // NotificationDetailActivity is the target both below 66 and for non-special style at 66
        // or above; only special style at 66 or above routes by path. The id travels under
        // "iNotificationID" in each case.
        if (LoginInfo.getInstance(context).getWebserviceVersion() < VERSION_66) {
            val miIntent = Intent()
            miIntent.setClass(context, NotificationDetailActivity::class.java)
            miIntent.putExtra("iNotificationID", bordId)
            context.startActivity(miIntent)
        } else {
            if (SettingsCache.getInstance().isSpecialStyle(context)) {
                ARouter.getInstance().build("/ifBord/v3/detail")
                        .withInt("iNotificationID", bordId)
                        .navigation()
            } else {
                val miIntent = Intent()
                miIntent.setClass(context, NotificationDetailActivity::class.java)
                miIntent.putExtra("iNotificationID", bordId)
                context.startActivity(miIntent)
            }
        }
    }

    @JvmStatic
    fun openScheduleList(context: Context) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // The v3 schedule route needs both version 23500 or above and special style; failing
        // either opens the v2 list.
        if (serviceVersion >= VERSION_23500 && SettingsCache.getInstance().isSpecialStyle(context)) {
            ARouter.getInstance().build("/schedule/v3/index").navigation()
        } else {
            startActivityOfClass(context, ScheduleListActivity::class.java)
        }
    }

    @JvmStatic
    fun openScheduleDetail(context: Context) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        val intent = Intent()
        // The new-task flag is set before the target class is chosen, so both detail screens
        // receive it; no schedule id is passed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (serviceVersion >= VERSION_23500 && SettingsCache.getInstance().isSpecialStyle(context)) {
            intent.setClass(context, ScheduleDetailActivity::class.java)
        } else {
            intent.setClass(context, ScheduleDetailActivityV2::class.java)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openScheduleDetailById(context: Context, id: Int) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // The id reaches the target only through the "/app/schedule/v3/detail" route, under
        // "SchudleId", which needs version 30300 or above and special style. Between 23500 and
        // 30299 the v3 index opens instead, and the v2 fallback opens without the id.
        if (serviceVersion >= VERSION_23500 && SettingsCache.getInstance().isSpecialStyle(context)) {
            if (serviceVersion >= VERSION_30300) {
                ARouter.getInstance().build("/app/schedule/v3/detail")
                        .withInt("SchudleId", id)
                        .navigation()
            } else {
                ARouter.getInstance().build("/schedule/v3/index").navigation()
            }
        } else {
            val intent = Intent(context, ScheduleDetailActivityV2::class.java)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openSelectDepartment(context: Activity, depRequestCode: Int, isSingle: Boolean) {
        val loginInfo = LoginInfo.getInstance(context)
        // The result comes back to the calling activity's onActivityResult with depRequestCode.
        // isSingle is passed only to the older picker; SelDepActivity.createIntent takes just the
        // context.
        if (loginInfo.getWebserviceVersion() >= VERSION_30000 && SettingsCache.getInstance().isSpecialStyle(context)) {
            val intent = SelDepActivity.createIntent(context)
            context.startActivityForResult(intent, depRequestCode)
        } else {
            val intent = SelectDepartmentActivity.createIntent(context, isSingle)
            context.startActivityForResult(intent, depRequestCode)
        }
    }

    @JvmStatic
    fun getCarUseApplyAddUpName(context: Context): String {
        // Returns a name string chosen by version: 20200 or above gives the V22000 suffix, and for
        // example 20199 gives "CarUseApplyAddUp".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "CarUseApplyAddUpV22000"
        } else {
            "CarUseApplyAddUp"
        }
    }


    @JvmStatic
    fun getFlowAnomalyAddUpName(context: Context): String {
        // Same threshold rule as getCarUseApplyAddUpName: 20200 or above returns
        // "FlowAnomalyAddUpV22000".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "FlowAnomalyAddUpV22000"
        } else {
            "FlowAnomalyAddUp"
        }
    }


    @JvmStatic
    fun getFlowChooseName(context: Context): String {
        // Same threshold rule: 20200 or above returns "GetFlowChooseV22000", and lower versions
        // return "GetFlowChoose".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "GetFlowChooseV22000"
        } else {
            "GetFlowChoose"
        }
    }


    @JvmStatic
    fun buildFlowDetailIntent(context: Context, docId: Int, flowType: Int, modCode: String, isRelativeFlow: Boolean, actionCode: String = ""): Intent {
        // Declared without a value; each branch that does not return early assigns it exactly once
        // before the extras are added.
        val intent: Intent

        val loginInfo = LoginInfo.getInstance(context)
        val serviceSetting = ServiceSetting.getInstance(context)

        // Both conditions are needed for the newer detail screen; a version of 66 or above in the
        // NiOffice group still takes the older branch. The valdarix and docrecaip modules return
        // ValdaRixActivity's own intent early in either branch, so the extras and the new-task flag
        // below are not added to it here.
        if (loginInfo.getWebserviceVersion() >= VERSION_66 && serviceSetting.getGroup() != OaApplication.OAGroup.NiOffice) {
            if (modCode.equals("valdarix", ignoreCase = true) || modCode.equals("docrecaip", ignoreCase = true)) {
                return ValdaRixActivity.createIntent(context, docId, flowType, isRelativeFlow, modCode, actionCode)
            } else {
                intent = Intent(context, FlowDetailActivity::class.java)
            }
        } else {
            // Lowercased with the default locale, so only a modCode starting with "udf" in any
            // case, such as "UdfLeave", opens UdfActivity on this path.
            val lMod = modCode.lowercase(Locale.getDefault())
            if (lMod.startsWith("udf")) {
                intent = Intent(context, UdfActivity::class.java)
            } else if (modCode.equals("valdarix", ignoreCase = true) || modCode.equals("docrecaip", ignoreCase = true)) {
                return ValdaRixActivity.createIntent(context, docId, flowType, isRelativeFlow, modCode, actionCode)
            } else {
                intent = Intent(context, FlowDetailActivityV11::class.java)
            }
        }
        // These three extras are always sent. modCode and actionCode are added only when
        // non-empty, so openFlowByAction, which passes an empty modCode, never sends "modCode".
        intent.putExtra("DocID", docId)
        intent.putExtra("FlowType", flowType)
        intent.putExtra("bRelativeFlow", isRelativeFlow)
        if (!StringUtils.isEmpty(modCode)) {
            intent.putExtra("modCode", modCode)
        }
        if (!StringUtils.isEmpty(actionCode)) {
            intent.putExtra("actionCode", actionCode)
        }
        // The flag is added last and applies to every target except the ValdaRix intent returned
        // above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }


    @JvmStatic
    fun getFlowEvectionAddUpName(context: Context): String {
        // Same threshold rule: 20200 or above returns "FlowEvectionAddUpV22000".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "FlowEvectionAddUpV22000"
        } else {
            "FlowEvectionAddUp"
        }
    }


    @JvmStatic
    fun getFlowLoanAddUpName(context: Context): String {
        // Same threshold rule: 20200 or above returns "FlowLoanAddUpV22000".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "FlowLoanAddUpV22000"
        } else {
            "FlowLoanAddUp"
        }
    }


    @JvmStatic
    fun getFlowMeetingAddUpName(context: Context): String {
        // Same threshold rule: 20200 or above returns "FlowMeetingAddUpV22000".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "FlowMeetingAddUpV22000"
        } else {
            "FlowMeetingAddUp"
        }
    }

    @JvmStatic
    fun getHrkqVocationAddUpName(context: Context): String {
        // Same threshold rule: 20200 or above returns "HrkqVocationAddUpV22000".
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            "HrkqVocationAddUpV22000"
        } else {
            "HrkqVocationAddUp"
        }
    }


    @JvmStatic
    fun buildFlowGeneralAddUpIntent(context: Context): Intent {
        // Returns an intent without starting it and without flags; the caller adds extras and
        // starts it. 20200 or above selects the V22000 screen.
        return if (LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_20200) {
            Intent(context, FlowGeneralAddUpActivityV22000::class.java)
        } else {
            Intent(context, FlowGeneralAddUpActivity::class.java)
        }
    }


    @JvmStatic
    fun canAddMsgApprove(context: Context): Boolean {
        // Both must hold: for example, version 22400 returns false whatever isMsgCanAddApprove
        // says.
        return LoginInfo.getInstance(context).getWebserviceVersion() >= VERSION_22500 && ServiceSetting.getInstance(context).isMsgCanAddApprove
    }

    @JvmStatic
    fun isDebuggable(context: Context) : Boolean {
        // Reads the debuggable bit from the application flags; a nonzero result of the bitwise and
        // means the app is debuggable. Any exception is printed and treated as not debuggable.
        try {
            var pkgInfo = context.getApplicationInfo()
            if ((pkgInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true
            }
            return false
        } catch (nameNotFoundException : Exception) {
            nameNotFoundException.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun openCompanyInfo(empId: Int) {
        // Needs no context; it routes by path with the employee id under "EmpID".
        ARouter.getInstance().build("/addressbook/company/info")
                .withInt("EmpID", empId)
                .navigation()
    }

    @JvmStatic
    fun openDesktop(context: Context) {
        // Startup initialization runs first on every call, before the version and group are read.
        AppStartupHelper.initialize(context)
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // The new desktop needs version 66 or above and a group other than NiOffice, the same test
        // buildFlowDetailIntent uses.
        if (serviceVersion >= VERSION_66 && ServiceSetting.getInstance(context).getGroup() != OaApplication.OAGroup.NiOffice) {
            startActivityOfClass(context, NewStyleDesktopActivity::class.java)
        } else {
            startActivityOfClass(context, DesktopActivity::class.java)
        }
    }

    @JvmStatic
    fun openDesktopWithPush(context: Context, json: String) {
        // Same initialization and selection as openDesktop, but the push payload is forwarded
        // under "pushData", as in openLoginWithPush.
        AppStartupHelper.initialize(context)
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        if (serviceVersion >= VERSION_66 && ServiceSetting.getInstance(context).getGroup() != OaApplication.OAGroup.NiOffice) {
            val intent = Intent(context, NewStyleDesktopActivity::class.java)
            intent.putExtra("pushData", json)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, DesktopActivity::class.java)
            intent.putExtra("pushData", json)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun openFlowAddList(context: Context) {
        // Chosen only by the new-version setting; the service version is not checked.
        if (SettingsCache.getInstance().isNewVersionEnabled(context)) {
            startActivityOfClass(context, FlowAddListActivity::class.java)
        } else {
            startActivityOfClass(context, FlowAddUpListActivity::class.java)
        }
    }

    @JvmStatic
    fun openFlowDetail(context: Context, docId: Int, flowType: Int, modCode: String, isRelativeFlow: Boolean) {
        // Uses the default empty actionCode, so no "actionCode" extra is sent.
        val intent = buildFlowDetailIntent(context, docId, flowType, modCode, isRelativeFlow)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openFlowByAction(context: Context, docId: Int, flowType: FlowType, actionCode: String) {
        if (actionCode == "SendCar" && flowType == FlowType.Todo) {
            val shui = DeskTopShowInfo.getDeskTopShowInfo(context, "carManage")
            if (shui != null && shui.isShowStates()) {
                val intent = Intent(context, SendCarActivity::class.java)
                intent.putExtra("docId", docId)
                context.startActivity(intent)
                return
            }
        }
        if (actionCode == "CarBack" && flowType == FlowType.Todo) {
            val shui = DeskTopShowInfo.getDeskTopShowInfo(context, "carManage")
            if (shui != null && shui.isShowStates()) {
                val intent = Intent(context, CarBackActivity::class.java)
                intent.putExtra("docId", docId)
                context.startActivity(intent)
                return
            }
        }
        if (actionCode == "evaluateDriver" && flowType == FlowType.Todo) {
            val shui = DeskTopShowInfo.getDeskTopShowInfo(context, "carManage")
            if (shui != null && shui.isShowStates()) {
                val intent = Intent(context, EvaluateDriverActivity::class.java)
                intent.putExtra("docId", docId)
                context.startActivity(intent)
                return
            }
        }
        // The car-manage preference defaults to false when it has never been stored, so "Record"
        // then always opens the detail screen.
        if (ServiceSetting.getBooleanShared(context, ServiceSetting.PRE_ISSHOWCARMANAGE, false) && actionCode == "Record") {
            if (flowType == FlowType.Todo) {//只有事宜才能办理用车单
                val intent = Intent(context, CarServiceRegisterActivity::class.java)
                intent.putExtra("docId", docId)
                context.startActivity(intent)
                return
            }
        }
        // Fallback with empty modCode and no relative flow: at version 66 or above outside
        // NiOffice it opens FlowDetailActivity, and otherwise FlowDetailActivityV11, because an
        // empty code does not start with "udf".
        val intent = buildFlowDetailIntent(context, docId, flowType.value, "", false, actionCode)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openFlowDetailForResult(context: Activity, docId: Int, flowType: Int, modCode: String, actionCode: String, requestCode: Int) {
        // Same intent as openFlowDetail but with actionCode and relative flow false; the result
        // returns to the activity's onActivityResult with requestCode.
        val intent = buildFlowDetailIntent(context, docId, flowType, modCode, false, actionCode)
        context.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openFlowList(context: Context) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // Below 66 opens the deprecated flow menu, and 66 or above opens the v3 flow list; style
        // flags are not consulted.
        if (serviceVersion < VERSION_66) {
            startActivityOfClass(context, FlowMenuActivity::class.java)
        } else {
            startActivityOfClass(context, FlowListActivity::class.java)
        }
    }

    @JvmStatic
    fun openFlowStepAssign(activity: Activity, info: PreAssginInfo, isShowSMSRemindBtn:kotlin.Boolean?, requestCode: Int) {
        // Non-empty pre-assign groups select FlowStepAssignActivity; a null or empty group list
        // selects FlowStepAssign.
        if (info.getmPreAssignGroups() != null && !info.getmPreAssignGroups().isEmpty()) {
            val intent = FlowStepAssignActivity.createIntent(activity, info, isShowSMSRemindBtn!!)
            activity.startActivityForResult(intent, requestCode)
        } else {
            val intent = FlowStepAssign.createIntent(activity, info, isShowSMSRemindBtn!!)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun openFileManager(context: android.content.Context) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // The v3 file manager needs version 30200 or above and special style; otherwise it routes
        // to the v2 path. The context is used only for those two checks.
        if (serviceVersion >= VERSION_30200 && SettingsCache.getInstance().isSpecialStyle(context)) {
            ARouter.getInstance().build("/fm/v3/index").navigation()
        } else {
            ARouter.getInstance().build("/fm/v2/index").navigation()
        }
    }

    @JvmStatic
    fun openNewDoc(context: Context) {
        startActivityOfClass(context, NewDocMenuActivity::class.java)
    }

    @JvmStatic
    fun openForumAdd(context: Activity) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // The forum methods share one gate: version 30600 or above with special style selects the
        // v3 screens.
        if (serviceVersion >= VERSION_30600 && SettingsCache.getInstance().isSpecialStyle(context)) {
            startActivityOfClass(context, ForumAddUpActivity::class.java)
        } else {
            startActivityOfClass(context, ForumAddActivity::class.java)
        }
    }

    @JvmStatic
    fun openForumReply(context: Activity, subject: String, postId: Int, forumId: Int, isQuote: Boolean, anonnymousFlag: Boolean) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        if (serviceVersion >= VERSION_30600 && SettingsCache.getInstance().isSpecialStyle(context)) {
            // The v3 screen is launched by its own start helper. The older screen receives the
            // fields as extras and reports back with the fixed request code 1000.
            ForumReplyActivity.start(context, subject, postId, forumId, isQuote, anonnymousFlag)
        } else {
            val intentPost = Intent(context, ForumPostActivity::class.java)
            intentPost.putExtra("Subject", subject)
            intentPost.putExtra("PostID", postId)
            intentPost.putExtra("ForumID", forumId)
            intentPost.putExtra("IsQuote", isQuote)
            intentPost.putExtra("AnonnymousFlag", anonnymousFlag)
            context.startActivityForResult(intentPost, 1000)
        }
    }

    @JvmStatic
    fun openForumTab(context: Activity) {
        val serviceVersion = LoginInfo.getInstance(context).getWebserviceVersion()
        // Same gate as openForumAdd; the v3 tab screen or the v2 list is started with no extras.
        if (serviceVersion >= VERSION_30600 && SettingsCache.getInstance().isSpecialStyle(context)) {
            startActivityOfClass(context, ForumTabActivity::class.java)
        } else {
            startActivityOfClass(context, ForumListActivity::class.java)
        }
    }

    /**
     * Starts an explicit intent with no extras and no flags. Callers that need push data, ids or a
     * new task build their own intent instead.
     */
    fun startActivityOfClass(context: Context, clazz: Class<*>) {
        val intent = Intent(context, clazz)
        context.startActivity(intent)
    }

}
