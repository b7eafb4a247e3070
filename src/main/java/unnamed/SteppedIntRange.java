/*
 * Immutable integer progression that snaps last onto the sequence starting at first and delegates
 * iteration to SteppedIntIterator. equals and hashCode use only first and last. Any two empty
 * ranges compare equal, and every empty range hashes to -1.
 */
package unnamed;

import java.util.Iterator;

public final class SteppedIntRange implements Iterable {
 
   public final int first;
   public final int last;
   public final int step;
   public SteppedIntRange(int first, int last, int step) {
      if (step == 0)
         throw new IllegalArgumentException("Step must be non-zero.");
      if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
      this.first = first;
      int i2;
      // 将 last 调整为从 first 按 step 可到达的最后一个值
      if (step > 0) {
         if (first < last) {
            i2 = last % step;
            // Adding step only when the sign bit is set turns the remainder into a modulus in [0,
            // step). For example, -3 % 4 is -3, and -3 + 4 gives 1.
            int i3 = i2 + (i2 >> 31 & step);
            int i4 = first % step;
            int i5 = i4 + (i4 >> 31 & step);
            i4 = (i3 - i5) % step;
            int i = i4 + (i4 >> 31 & step);
            // Subtracts the offset between the two moduli. For first 1, last 10 and step 4, the
            // moduli are 2 and 1, so last becomes 9 and the range runs 1, 5, 9.
            last = last - i;
         }
      } else if (step < 0) {
         if (first > last) {
            int modulus = -step;
            i2 = first % modulus;
            int i3 = i2 + (i2 >> 31 & modulus);
            int i4 = last % modulus;
            i4 = i4 + (i4 >> 31 & modulus);
            i4 = (i3 - i4) % modulus;
            int i = i4 + (i4 >> 31 & modulus);
            // Mirrors the positive case with the roles swapped. For first 10, last 1 and step -4,
            // the moduli are 2 and 1, so last becomes 2 and the range runs 10, 6, 2.
            last = last + i;
         }
      } else
         throw new IllegalArgumentException("Step is zero.");
      this.last = last;
      this.step = step;
   }
   @Override
   public final boolean equals(Object o) {
      if (o instanceof SteppedIntRange) {
         if (!isEmpty() || !((SteppedIntRange) o).isEmpty()) {
            SteppedIntRange intProgression = (SteppedIntRange) o;
            return first == intProgression.first && last == intProgression.last;
         }
         return true;
      }
      return false;
   }
   @Override
   public final int hashCode() {
      if (isEmpty())
         return -1;
      // Combines the two bounds with multiplier 31. For example, 1..9 hashes to 40.
      return first * 31 + last;
   }
   public final boolean isEmpty() {
      return step > 0 ? first > last : first < last;
   }
   @Override
   public final Iterator iterator() {
      return new SteppedIntIterator(first, last, step);
   }
   @Override
   public final String toString() {
      return first + ".." + last;
   }
   static
   {
      // Builds the range 1..0, which is empty because first exceeds last.
      new SteppedIntRange(1, 0, 1);
   }
}
