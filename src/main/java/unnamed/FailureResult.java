/*
 * Wraps a Throwable as a serializable failure value whose equals, hashCode and toString all defer
 * to that exception. equals and hashCode need the exception to be non-null.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult implements Serializable {
   public final Throwable exception;
   public FailureResult(Throwable exception) {
      this.exception = exception;
   }
   public final boolean equals(Object o) { return o instanceof FailureResult? exception.equals(((FailureResult) o).exception): false; }
   public final int hashCode() { return exception.hashCode(); }
   public final String toString() { return "Failure(" + exception + ")"; }
}
