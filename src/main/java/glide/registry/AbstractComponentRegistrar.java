/*
 * Gives registerComponents an empty body, so a subclass changes the Glide Registry only when it
 * overrides it.
 */
package glide.registry;

import android.content.Context;

import com.bumptech.glide.Registry;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

public abstract class AbstractComponentRegistrar implements ComponentRegistrar {

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

  }
}
