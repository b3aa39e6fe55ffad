/*
 * Reads the default display's size in pixels into a Point. If the window service or display is
 * unavailable, it returns a Point left at 0,0 rather than null.
 */
package screen;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(Context context){
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }

        Point p = new Point();
        if (display != null) {
            display.getSize(p);
        }
        return p;
    }
}
