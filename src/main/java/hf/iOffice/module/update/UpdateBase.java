/*
 * Shared base for the sync tasks. It holds the Context, the login details used to sign requests,
 * the paging state and a cancel flag. Subclasses call showProgress while they work: it posts a
 * TypeProgressArgs event on the default EventBus and updates a single sync notification. Once a
 * sync completes, they call saveUpdateTime, which stamps the server's current time under a
 * per-type key. cancel() sets the flag, and subclasses and their callbacks poll it through
 * isCancelled().
 */
package hf.iOffice.module.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hf.iOffice.R;

import app.route.TypeProgressArgs;
import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.UpdateDateInfo;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.NotificationChannels;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

public class UpdateBase implements Runnable {
    /**
     * Each type carries a fixed int that is posted in progress events. StartUpdate and StopUpdate
     * have no case in showProgress.
     */
    public enum UpdateType {
        EmpInfo(0),                             //0 人员信息
        CompanyBook(1),                            //1 内部通讯录
        PersonalBook(2),                           //2 个人通讯录
        OptionPeopleInfo(3),                       //3 联系人分组
        Schedule(4),                               //4 日程
        ForumSmile(5),                             //5 论坛表情
        StartUpdate(6),                              //6 开始更新
        StopUpdate(7);                               //7 停止更新

        private int m_value;

        UpdateType(int value) {
            this.m_value = value;
        }

        public int getValue() {
            return this.m_value;
        }
    }

    /**
     * When false, showProgress does nothing: no event is posted and no notification is shown.
     */
    public boolean notifyEnabled = true;      // 通知更新显示进度
    /**
     * Records per page requested by the full downloads.
     */
    public final int PAGE_SIZE = 500;

    /**
     * Set by the count callbacks from the server's total, and read by the employee page callback
     * to spot the last page.
     */
    public int pageCount;
    /**
     * The page being requested. Page callbacks multiply it by PAGE_SIZE to show progress.
     */
    public int currentPage = 1;
    public Context context;
    public NotificationManagerCompat notificationManager = null;
    /**
     * Only cancel() changes it, and only to true, so a cancelled task stays cancelled.
     */
    public Boolean cancelled = false;
    public LoginInfo loginInfo;

    public UpdateBase(Context context, boolean notifyEnabled) {
        this.init(context, notifyEnabled);
    }

    @Override
    public void run() {

    }

    public void showIcon() {
        // Removes the sync notification, which showProgress posts under the notification_logo id.
        this.notificationManager.cancel(R.drawable.notification_logo);
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Called from the constructor. LoginInfo supplies the token, employee id and service URL that
     * the tasks use.
     */
    public final void init(Context context, boolean notifyEnabled) {
        this.context = context;
        this.loginInfo = LoginInfo.getInstance(context);
        this.notificationManager = NotificationManagerCompat.from(context);
        this.notifyEnabled = notifyEnabled;
    }

    public Boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * 显示进度
     *
     * @param type     更新类型
     * @param position 当前位置
     * @param max      最大值
     */
    public void showProgress(UpdateType type, int position, int max) {
        if (this.notifyEnabled) {
            // Float division keeps the fraction: 1000/1234f*100 = 81.03, cast to 81. With max 0
            // the result is NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE, and
            // the latter is capped to 100 below.
            int percent = (int) ((position / (float) max) * 100);
            if (percent > 100) {
                percent = 100;
            }
            String title = "";
            // Defaults to EmpInfo, so StartUpdate and StopUpdate post EmpInfo's value 0 with an
            // empty title.
            UpdateType updateType = UpdateType.EmpInfo;
            switch (type) {
                case EmpInfo: // 人员信息
                    title = "正在更新人员信息（已完成" + percent + "%）";
                    break;
                case CompanyBook: // 内部通讯录
                    updateType = UpdateType.CompanyBook;
                    title = "正在更新内部通讯录（已完成" + percent + "%）";
                    break;
                case PersonalBook: // 个人通讯录
                    updateType = UpdateType.PersonalBook;
                    title = "正在更新个人通讯录（已完成" + percent + "%）";
                    break;
                case OptionPeopleInfo: // 联系人分组
                    updateType = UpdateType.OptionPeopleInfo;
                    title = "正在更新分组信息（已完成" + percent + "%）";
                    break;
                case Schedule: // 日程
                    updateType = UpdateType.Schedule;
                    title = "正在更新日程信息（已完成" + percent + "%）";
                    break;
                case ForumSmile: // 论坛表情
                    updateType = UpdateType.ForumSmile;
                    title = "正在更新论坛表情（已完成" + percent + "%）";
                    break;
            }

            // The event is posted before the notification is built, so it still goes out if
            // building throws.
            EventBus.getDefault().post(new TypeProgressArgs(updateType.getValue(), percent));

            try {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, NotificationChannels.SYNC_CHANNEL_ID);
                builder.setSmallIcon(R.drawable.update_emp);
                Bitmap largeIconBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.notification_logo);
                builder.setLargeIcon(largeIconBitmap);
                builder.setProgress(100, percent, false);
                builder.setContentTitle(title);
                builder.setAutoCancel(false);

                // The same id is used every time, so each call replaces the one notification
                // instead of adding another.
                notificationManager.notify(R.drawable.notification_logo, builder.build());
            } catch (Exception ex) {
                // Notification failures are logged and not rethrown.
                LogHelper.logException(this.context.getClass(), ex);
            }
        }
    }

    /**
     * 保存更新时间
     *
     * @param updateType 更新类型 0 日程安排，1 内部通讯录，2 人员信息
     */
    public void saveUpdateTime(int updateType) {
        final String ScheduleTaskUpdateTime = "CpSchedule",
                BranchesInfosUpdateTime = "BranchDepInfo",
                EmpInfosUpdateTime = "EmpInfo";
        String type = "";
        // Any other number falls through with an empty key.
        switch (updateType) {
            case 0:
                type = ScheduleTaskUpdateTime;
                break;
            case 1:
                type = BranchesInfosUpdateTime;
                break;
            case 2:
                type = EmpInfosUpdateTime;
                break;
            default:
                break;
        }
        // The format gives date and time separated by one space, which the tasks send as nbsp.
        SimpleDateFormat serverSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        OaApplication oaApplication = OaApplication.getInstance();
        // The stamp uses the server's time from OaApplication, not the device clock. Its text is
        // later sent by run() as updateDate or sEmpLastUpdatedDate.
        Date serverDate = oaApplication.getDateTimeInServer();
        String lastUpdateTime = serverSimpleDateFormat.format(serverDate);
        UpdateDateInfo.update(this.context, type, lastUpdateTime);
    }
}
