/*
 * Returns the exception held by a FailureResult, or null for any other value, including null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ThrowableUtils implements Serializable {
    public static final Throwable unwrapThrowable(Object value) {
        return value instanceof FailureResult ? ((FailureResult) value).exception : null;
    }
}
