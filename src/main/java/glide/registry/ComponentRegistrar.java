package glide.registry;

import android.content.Context;

import com.bumptech.glide.Registry;

import annotation.NonNull;
import imageloader.ImageLoader;

public interface ComponentRegistrar {
  /**
   * Implementations add their components to the given Registry; no argument may be null.
   */
  void registerComponents(@NonNull Context context,  @NonNull ImageLoader glide, @NonNull Registry registry);
}
