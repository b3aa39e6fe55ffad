/*
 * Runs a Runnable on a view's next animation frame using the API 16 View call.
 */
package app.compat;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class PostOnAnimationHelper {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
