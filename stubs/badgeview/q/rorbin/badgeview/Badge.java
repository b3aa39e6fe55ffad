/*
 * Stand-in for BadgeView's Badge interface (q.rorbin.badgeview), written for this project (no
 * registry serves the library): a count badge bound to a target view.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge bindTarget(View targetView);
}
