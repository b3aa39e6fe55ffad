/*
 * Starts and stops the data synchronization and download services through explicit intents on the
 * given context.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.content.Intent;

import hf.iOffice.service.DataSynchronizationService;
import hf.iOffice.service.DownloadService;

public class ServiceHelper {

    //region 启动服务
    public static void startSyncService(Context context) {
        // Start failures are caught and printed, so callers get no exception from starting the
        // sync service.
        try {
            Intent service = new Intent(context, DataSynchronizationService.class);
            context.startService(service);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region 停止服务
    public static void stopAllServices(Context context) {
        // Stops sync first, then download; stopping a service that is not running has no effect.
        stopSyncService(context);
        stopDownloadService(context);
    }

    public static void stopSyncService(Context context) {
        Intent service = new Intent(context, DataSynchronizationService.class);
        context.stopService(service);
    }

    public static void stopDownloadService(Context context) {

        Intent downloadService = new Intent(context, DownloadService.class);
        context.stopService(downloadService);
    }
    //endregion
}
