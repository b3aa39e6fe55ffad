package realmschema;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Empty marker interface whose parameters are treated as non-null by default.
 */
@ParametersAreNonnullByDefault
public interface NullSafe {
}
