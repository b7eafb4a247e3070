/*
 * An unchecked exception with an optional message and no extra state.
 */
package unnamed;

public final class GuardException extends RuntimeException {
   public GuardException(String message) {
      super(message);
   }
	public GuardException() {
	    super();
	}

}
