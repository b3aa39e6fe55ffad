/*
 * Holds numeric web service version thresholds and picks the chart-info operation name that
 * matches the version stored in the login session. Several constants share the same value, so they
 * compare identically.
 */
package portal.chart

import android.content.Context
import app.session.LoginSession
import kotlin.jvm.JvmStatic

object ChartVersions {
    const val VERSION_20100 = 20100
    const val VERSION_20200 = 20200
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
    const val VERSION_20900_ALT = 20900
    const val VERSION_21000 = 21000
    const val VERSION_21200 = 21200
    const val VERSION_21300 = 21300
    const val VERSION_21300_ALT = 21300
    const val VERSION_21500 = 21500
    const val VERSION_21500_ALT = 21500
    const val VERSION_21500_ALT2 = 21500
    const val VERSION_21600 = 21600
    const val VERSION_21700 = 21700
    const val VERSION_21700_ALT = 21700
    const val VERSION_22200 = 22200
    const val VERSION_22300 = 22300
    const val VERSION_22300_ALT = 22300
    const val VERSION_22400 = 22400
    const val VERSION_22500 = 22500
    const val VERSION_22500_ALT = 22500
    const val VERSION_22700 = 22700
    const val VERSION_23500 = 23500
    const val VERSION_30000 = 30000
    const val VERSION_30200 = 30200
    const val VERSION_30300 = 30300
    const val VERSION_30500 = 30500
    const val VERSION_30600 = 30600
    const val VERSION_30701 = 30701
    const val VALUE_66 = 66

    /**
     * Lets Java callers use ChartVersions.getChartInfoName directly instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun getChartInfoName(context: Context): String {
        // Checks from newest down: 21300 or higher, then exactly 21200, else the base name. For
        // example, 22000 gives the V21300 name, 21200 gives the V21200 name, and 21250 or 21100
        // gives the plain name.
        return if (LoginSession.getInstance(context).webserviceVersion >= VERSION_21300) {
            "GetNewPortalChartInfoV21300"
        } else {
            if (LoginSession.getInstance(context).webserviceVersion == VERSION_21200) "GetNewPortalChartInfoV21200"
            else "GetNewPortalChartInfo"
        }
    }
}
