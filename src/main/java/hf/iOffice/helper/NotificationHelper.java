/*
 * Processes incoming notification records and routes notification taps to the matching screen.
 * handleNotifications sorts a batch by type: third-party app messages are saved as chart entries,
 * update notices set shared flags, and all other records are stored together through
 * NotificationInfo.addUp. handleNotificationClick parses a JSON notification and, for a logged-in
 * user, opens the screen for its type; otherwise it opens the login screen. The two badge methods
 * reset the launcher badge count to zero on devices reporting either of two manufacturer names.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.ChartRepository;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;
import com.valdavo.m2.db.sqlite.model.ThirdAppChart;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.module.flow.v3.model.FlowType;
import hf.iOffice.module.forum.v2.view.ForumDetailActivity;
import hf.iOffice.module.im.IMListActivity;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.module.questionnaire.view.HrtrQuestionnaireDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
    static public void handleNotifications(Context context, List<NotificationInfo> items) {

        List<NotificationInfo> otherMes = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            NotificationInfo item = items.get(i);
            // The type is captured before the meeting rewrite below, so branch selection uses the
            // original type; a meeting record still reaches otherMes, but is stored as an Others
            // record.
            NotificationInfo.NotificationType type = item.getType();

            if (item.getType() == NotificationInfo.NotificationType.NotiTypeMeeting) {
                item.setType(NotificationInfo.NotificationType.NotiTypeOthers);
                // Line breaks in meeting content become CRLF, so "a\nb" becomes "a\r\nb".
                item.setContent(item.getContent().replace("\n", "\r\n"));
            }


            if (type == NotificationInfo.NotificationType.NotiTypeThirdApp) {
                // Messages for apps the user does not follow are dropped without being stored.
                DeskTopShowInfo followInfo = DeskTopShowInfo.getFollowedAppByAppId(context, item.getModeId());
                if (followInfo != null) {
                    ChartRepository.saveChart(context, new ThirdAppChart(item.getModeId(), item.getContent(), item.getCDate(), ThirdAppChart.FromWhoType.WhoTypeOther.mValue));
                    // One broadcast is sent per saved message so that listeners can refresh the
                    // system message chart.
                    context.sendBroadcast(new Intent("com.hf.iOffice.pn.updateSysMsg"));
                }
            } else if (type == NotificationInfo.NotificationType.NotiTypeServiceUpdate) {
                // Update notices only set a shared flag and are not stored as notifications.
                ServiceSetting.setBooleanShared(context,"isForegroundToGetService",true);
            } else if (type == NotificationInfo.NotificationType.NotiTypeThirdAppUpdate) {
                ServiceSetting.setBooleanShared(context,"isForegroundToGetThirdApp",true);
            }else {
                otherMes.add(item);
            }
        }

        // addUp is skipped for an empty batch.
        if (otherMes.size() > 0) {
            NotificationInfo.addUp(context, otherMes);
        }
    }

    // 通知点击活动
    public static void handleNotificationClick(Context context, final String notificationString) {
        // notificationString must be JSON for NotificationInfo; the parsed record is stamped with
        // the current login's employee id.
        NotificationInfo notification = JsonHelper.fromJson3(notificationString, NotificationInfo.class);
        notification.setEmpId(LoginInfo.getInstance(context).getEmpId());
        // A non-empty token counts as logged in; without one, only the login screen opens and the
        // type is ignored.
        if (!TextUtils.isEmpty(LoginInfo.getInstance(context).getTokenId())) {
            if (notification.getType() == NotificationInfo.NotificationType.NotiTypeBord) {
                // For the numeric-id types, modeId must parse as a decimal integer, or parseInt
                // throws.
                Navigator.openNotificationDetail(context, Integer.parseInt(notification.getModeId()));
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeMsg) {
                Navigator.openMessageDetail(context, Integer.parseInt(notification.getModeId()));
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeFlow) {
                Navigator.openFlowByAction(context, Integer.parseInt(notification.getModeId()), FlowType.Todo, "");
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeHrkqWork) {
                Navigator.openHrkqWorkUnitDuty(context);
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeQuestion) {
                // The activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                Intent scanIntent = new Intent(context.getApplicationContext(), HrtrQuestionnaireDetailActivity.class);
                scanIntent.putExtra("QuestionID", Integer.parseInt(notification.getModeId()));
                scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(scanIntent);
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeTorveTor) {
                // Three fixed modeId keys select the ranking or exchange screens; any other modeId
                // is taken as a numeric torveTorId.
                if (notification.getModeId().equals("yearRanking")){
                    ARouter.getInstance().build("/jcb/yearRank").navigation();
                }else if (notification.getModeId().equals("monthRanking")){
                    ARouter.getInstance().build("/jcb/monthRank").navigation();
                }else if (notification.getModeId().equals("jcbexchange")){
                    ARouter.getInstance().build("/jcb/exchangeHistory").navigation();
                }else {
                    ARouter.getInstance().build("/jcb/info").withInt("torveTorId",Integer.parseInt(notification.getModeId())).navigation();
                }
            }else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeForum) {
                Intent intent = new Intent(context, ForumDetailActivity.class);
                intent.putExtra("PostID",Integer.parseInt(notification.getModeId()));
                intent.putExtra("PostType",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeSchedule) {
                Navigator.openScheduleDetailById(context, Integer.parseInt(notification.getModeId()));
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeIM) {
                Intent intent = new Intent(context, IMListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);

            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeBpm ||
                    notification.getType() == NotificationInfo.NotificationType.NotiTypeNewDoc ||
                    notification.getType() == NotificationInfo.NotificationType.NotiTypeOthers) {
                // 这些类型无需跳转
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypeMeeting) {
                // modeId is passed as the fourth argument; the other arguments are fixed.
                Navigator.openMtAdd(context, 1, null, null, Integer.parseInt(notification.getModeId()), 0);
            } else if (notification.getType() == NotificationInfo.NotificationType.NotiTypePortal) {
                ARouter.getInstance().build("/portal/detail")
                        .withInt("conID", Integer.parseInt(notification.getModeId()))
                        .navigation();
            }

        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 清除角标
    public static void clearBadgeHonor(Context context){
        // Runs only when the manufacturer matches either name, ignoring case. The call sets the
        // badge for this package and the named class to 0, and any exception, such as a missing
        // provider, is swallowed so the method does nothing.
        String manufacturer = Build.MANUFACTURER;
        if("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)){
            try {
                Bundle extra = new Bundle();
                extra.putString("package", context.getPackageName());
                extra.putString("class", "hf.iOffice.module.login.FristStartActivity");
                extra.putInt("badgenumber", 0);
                context.getContentResolver().call(Uri.parse("content://com.hihonor.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sends the same zero-badge request as clearBadgeHonor to the other launcher's badge provider
     * URI, under the same manufacturer check.
     */
    public static void clearBadgeHuawei(Context context){
        String manufacturer = Build.MANUFACTURER;
        if("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)){
            try {
                Bundle extra = new Bundle();
                extra.putString("package", context.getPackageName());
                extra.putString("class", "hf.iOffice.module.login.FristStartActivity");
                extra.putInt("badgenumber", 0);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } catch (Exception e) {
            }
        }
    }
}
