package glide.registry;

import android.content.Context;

import imageloader.ImageLoaderBuilder;

/**
 * Receives the ImageLoaderBuilder so an implementation can change its settings.
 */
public interface OptionsApplier {

  void applyOptions(Context context, ImageLoaderBuilder builder);

}
