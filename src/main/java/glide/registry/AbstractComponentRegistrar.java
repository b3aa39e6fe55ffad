package glide.registry;

import android.content.Context;

import com.bumptech.glide.Registry;

import annotation.NonNull;
import imageloader.ImageLoader;

/**
 * Registers nothing by default; subclasses override to add components to the Registry.
 */
public abstract class AbstractComponentRegistrar implements ComponentRegistrar {

  @Override
  public void registerComponents(@NonNull Context context, @NonNull ImageLoader glide, @NonNull Registry registry) {

  }
}
