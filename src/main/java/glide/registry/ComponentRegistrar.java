/*
 * Lets an implementation add or replace components in Glide's Registry, given the Context and
 * Glide instance.
 */
package glide.registry;

import android.content.Context;

import com.bumptech.glide.Registry;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public interface ComponentRegistrar {
  void registerComponents(@NonNull Context context,  @NonNull Glide glide, @NonNull Registry registry);
}
