/*
 * Empty marker interface annotated so parameters default to non-null.
 */
package brinovio;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NonNullDefault {
}
