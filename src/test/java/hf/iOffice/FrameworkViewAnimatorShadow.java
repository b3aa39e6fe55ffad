package hf.iOffice;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowViewAnimator keeps a displayed index of its own that does not wrap, so a view added at
 * index 0 to an empty ViewFlipper (WeekCalendar's first week) is hidden; with this shadow (robolectric.properties)
 * the framework's ViewAnimator runs as on a device.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimatorShadow extends ShadowViewGroup {
}
