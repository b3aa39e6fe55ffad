package glide.registry;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Receives the GlideBuilder so an implementation can change its settings.
 */
public interface OptionsApplier {

  void applyOptions(Context context, GlideBuilder builder);

}
