package app.ui.elevation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Reads its theme attributes once, at construction. A provider made from one context does not
 * follow a later theme change, so make a new one for that.
 */
public class ElevationOverlayProvider {

  /**
   * The alpha percent is OVERLAY_BASE_ALPHA + OVERLAY_LOG_SCALE * ln(1 + dp), then divided by 100.
   */
  public static final float OVERLAY_LOG_SCALE = 4.5f;
  public static final float OVERLAY_BASE_ALPHA = 2f;

  public final boolean isThemeElevationOverlayEnabled;
  public final int elevationOverlayColor;
  public final int colorSurface;
  public final float displayDensity;

  public ElevationOverlayProvider(@NonNull Context context) {
    // Missing attributes fall back to false and 0. A colorSurface of 0 has alpha 0, so
    // isSurfaceColor can never match it and the IfEnabled methods then leave colors unchanged.
    this.isThemeElevationOverlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.elevationOverlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.colorSurface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    // Used to turn pixel elevations into dp in getOverlayFraction.
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Scales the fraction to 0..255. For example, 0.1 * 255 = 25.5, which rounds to 26.
   */
  public int getOverlayAlpha(float elevation) {
    float percentInDecimal = getOverlayFraction(elevation);
    return Math.round(percentInDecimal * 255);
  }

  /**
   * Calculates an alpha percentage value based on an elevation and elevation overlay parameters,
   * represented as a fraction between 0.0 and 1.0. This value denotes how prominent an on-surface
   * overlay should be for an element at the given elevation.
   *
   * <ul>
   *   <li>At elevation 0, this method will return 0.0.
   *   <li>At the max considered elevation, this method will return 1.0.
   *   <li>For any elevation in between 0 and this value and any elevation beyond, this method will
   *       return a value between 0.0 and 1.0.
   * </ul>
   *
   * @param elevation the elevation of the element in pixels on top of which this overlay will be
   *     applied.
   * @return the overlay alpha value denoted as a float between 0.0 and 1.0.
   */
  public float getOverlayFraction(float elevation) {
    // A zero or negative density would divide by zero or flip the sign, so both that and a
    // non-positive elevation return 0.
    if (!(displayDensity <= 0) && !(elevation <= 0)) {
      float dp = elevation / displayDensity;
      // Any positive elevation starts at 0.02, not 0. For example, 8 px at density 2 is 4 dp, so
      // ln(5) ≈ 1.609 and (2 + 4.5 * 1.609) / 100 ≈ 0.092. The min keeps the result at or below 1.
      return Math.min(((OVERLAY_BASE_ALPHA + OVERLAY_LOG_SCALE * (float) Math.log1p(dp)) / 100f), 1f);
    }
    return 0f;
  }

  /**
   * Adds an elevation overlay color on top of the surface color with an elevation-based alpha. This
   * method does not check for overlay enabled status, nor isSurfaceColor.
   *
   * @param backgroundColor this background color of an element
   * @param elevation the elevation of the element in pixels with which to apply overlay
   * @return a color int composited (optionally) by the overlay over background
   */
  @ColorInt
  public int compositeOverlay(@ColorInt int backgroundColor, float elevation) {
    // The fraction depends only on the elevation. The background's own alpha never scales the
    // overlay, because it is removed before layering and restored after.
    final float overlayAlphaFraction = getOverlayFraction(elevation);

    // We compose an overlay color of the elevation overlay color with a variable alpha.
    // This may be disconnected from the color's own alpha value.
    final int backgroundAlpha = Color.alpha(backgroundColor);

    // Resets the alpha to the max. We calculate a composite alpha to use.
    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 0xFF);

    // We now calculate a composite color based on the overlay alpha.
    final int compositeColor =
        MaterialColors.layer(backgroundColor, elevationOverlayColor, overlayAlphaFraction);

    // We now re-apply the color's previous custom alpha value.
    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
  }

  /**
   * Calculates the absolute elevation of a view with the parent elevation factored in, and then
   * uses that to determine how much the surface color should be overlaid with the {@link
   * R.attr#elevationOverlayColor} color and return the composited color.
   *
   * @param backgroundColor this background color of an element
   * @param elevation the elevation of the element in pixels with which to apply overlay
   * @param view the view this overlay is being applied to, is use to calculate parent absolute
   *     elevation
   * @return a color int composited (optionally) by the overlay over background
   */
  @ColorInt
  public int compositeOverlayForView(
      @ColorInt int backgroundColor, float elevation, @NonNull View view) {
    // The view's own elevation is added to its parents'. For example, 4 px on a parent at 8 px is
    // composited as 12 px.
    final float absoluteElevation = elevation + getParentElevation(view);
    return compositeOverlay(backgroundColor, absoluteElevation);
  }

  /**
   * Adds an elevation overlay color on top of the surface color with an elevation-based alpha,
   * applying no tint if these conditions are not met: this overlay is enabled (as set in the
   * constructor from the theme attribute) and the color that the overlay is being applied to is the
   * "surface color" of the theme (as returned by {@link #getSurfaceColor()}).
   *
   * @param backgroundColor this background color of an element
   * @param elevation the elevation of the element in pixels with which to apply overlay
   * @return a color int composited (optionally) by the overlay over background
   */
  @ColorInt
  public int compositeOverlayIfEnabled(@ColorInt int backgroundColor, float elevation) {
    // Only apply a surface tint when surface tint is enabled (in light or dark theme) and this is
    // being applied to the "surface color" of the theme.
    if (isThemeElevationOverlayEnabled && isSurfaceColor(backgroundColor)) {
      // Both checks must pass. Otherwise the input color is returned as is, alpha included.
      return compositeOverlay(backgroundColor, elevation);
    }
    return backgroundColor;
  }

  /**
   * Calculates the absolute elevation of a view with the parent elevation factored in, and then
   * uses that to determine how much the surface color should be overlaid with the {@link
   * R.attr#elevationOverlayColor} color and return the composited color, applying no tint if these
   * conditions are not met: this view is enabled (as set in the constructor from the theme
   * attribute) and the color that the view is being applied to is the "surface color" of the theme
   * (as returned by {@link #getSurfaceColor()}).
   *
   * @param backgroundColor this background color of an element
   * @param elevation the elevation of the element in pixels with which to apply overlay
   * @param view the view this overlay is being applied to, is use to calculate parent absolute
   *     elevation
   * @return a color int composited (optionally) by the overlay over background
   */
  @ColorInt
  public int compositeOverlayIfEnabledForView(
      @ColorInt int backgroundColor, float elevation, @NonNull View view) {
    final float absoluteElevation = elevation + getParentElevation(view);
    return compositeOverlayIfEnabled(backgroundColor, absoluteElevation);
  }

  /**
   * Convenience method that calls {@link #compositeOverlayIfEnabled(int, float)} with the {@link
   * ElevationOverlayProvider#getSurfaceColor()}.
   */
  @ColorInt
  public int compositeWithSurface(float elevation) {
    // isSurfaceColor always matches colorSurface when that color is opaque, so then only the
    // enabled flag decides.
    return compositeOverlayIfEnabled(colorSurface, elevation);
  }

  /**
   * Convenience method that adds an elevation overlay color on top of the surface color with an
   * elevation-based alpha and parent elevations factored in, applying no tint if these conditions
   * are not met: this overlay is enabled (as set in the constructor from the theme attribute) and
   * the color that the overlay is being applied to is the "surface color" of the theme (as returned
   * by {@link #getSurfaceColor()}).
   *
   * @param elevation the elevation of this surface in pixels
   * @param view the view that this overlay will be applied to
   * @return a color int composited (optionally) by the overlay over background
   */
  @ColorInt
  public int compositeWithSurfaceForView(float elevation, @NonNull View view) {
    final float absoluteElevation = elevation + getParentElevation(view);
    return compositeWithSurface(absoluteElevation);
  }

  /**
   * The ForView methods add this to the element's own elevation.
   */
  public float getParentElevation(@NonNull View view) {
    return ViewUtils.getParentAbsoluteElevation(view);
  }

  /**
   * Gets the overlay color used when applying an overlay to a surface color. Note that any overlay
   * color applied will not have the same alpha value as this color, as the alpha will be
   * dynamically calculated during compositing.
   */
  @ColorInt
  public int getOverlayColor() {
    return elevationOverlayColor;
  }

  /**
   * The resolved value of theme attribute {@link R.attr#colorSurface}.
   */
  @ColorInt
  public int getSurfaceColor() {
    return colorSurface;
  }

  /**
   * The enabled state of elevation overlays in this theme, provided for responding to any logic
   * external to this class that may hinge on overlay enabled status.
   */
  public boolean isEnabled() {
    return isThemeElevationOverlayEnabled;
  }

  /**
   * Only the argument's alpha is ignored, not colorSurface's. A translucent surface color
   * therefore never matches. The method is final, so subclasses cannot change this test.
   */
  public final boolean isSurfaceColor(@ColorInt int color) {
    return ColorUtils.setAlphaComponent(color, 0xFF) == colorSurface;
  }
}
