package autodispose;

import androidx.annotation.Nullable;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;

import io.reactivex.functions.BooleanSupplier;

/**
 * Holds a replaceable boolean checker plugin.
 */
public final class BooleanPlugins {

    /**
     * the checker plugin, the default checker is used when it is null
     */
    @Nullable
    public static volatile BooleanSupplier checker;

    /**
     * Adding plugins are locked
     */
    public static volatile boolean locked;

    public static boolean isLocked() {
        return locked;
    }

    /**
     * Lock the plugin so that further calls to the setters will throw an IllegalStateException
     */
    public static void lock() {
        // No method here clears the lock. Once it is set, setChecker and resetChecker both throw.
        locked = true;
    }

    public static boolean getCheckerOrDefault(BooleanSupplier defaultChecker) {
        Objects.requireNonNull(defaultChecker, "defaultChecker == null");

        // The volatile field is read once, so a concurrent setChecker cannot swap the checker
        // between the null test and the call.
        BooleanSupplier target = checker;
        try {
            if (target == null) {
                return defaultChecker.getAsBoolean();
            }
            return target.getAsBoolean();
        } catch (Exception ex) {
            // Checked exceptions come back wrapped in a RuntimeException, while unchecked ones are
            // rethrown as they are.
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Reset the checker plugin
     */
    public static void resetChecker() {
        setChecker(null);
    }

    public static void setChecker(@Nullable BooleanSupplier checker) {
        if (locked) {
            throw new IllegalStateException("Plugins can't be changed anymore");
        }

        BooleanPlugins.checker = checker;
    }

}
