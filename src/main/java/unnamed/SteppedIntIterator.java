/*
 * Yields first, first+step and so on up to and including end, boxing each int. active records
 * whether a value remains.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SteppedIntIterator implements Iterator {
   public final int step;
   public final int end;
   public boolean active;
   public int nextValue;
   
   @Override
   public final boolean hasNext() {
      return active;
   }
   @Override
   public final Object next() {
      int value = nextValue;
      // Reaching end clears active instead of stepping, so end is returned exactly once and never
      // stepped past, and a later call throws. For example, (1, 7, 3) yields 1, 4 and 7.
      if (value == end) {
         if (active) {
            active = false;
         } else
            throw new NoSuchElementException();
      } else {
         nextValue += step;
      }
      return value;
   }
   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
   public SteppedIntIterator(int first, int last, int step) {
      this.step = step;
      this.end = last;
      this.active = step > 0 ? first <= last : first >= last;
      // For an empty progression, nextValue is set to end so that the first next() goes straight
      // to the throw.
      nextValue = !active ? last : first;
   }
}
