/*
 * Gives applyOptions an empty default and reports itself enabled, so a subclass overrides only the
 * Glide hooks it needs.
 */
package glide.registry;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * A Base Implementation Of AppModule
 */
public abstract class AbstractAppModule extends AbstractComponentRegistrar implements OptionsApplier {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {

  }

  public boolean isEnabled() {
    return true;
  }
}
