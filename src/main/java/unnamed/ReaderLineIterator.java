/*
 * Iterates a reader's lines lazily, reading at most one line ahead. hasNext reads into
 * pendingLine, and next hands that line out and clears it, so repeated hasNext calls never skip a
 * line.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ReaderLineIterator implements Iterator {
    public final ReaderLineSource source;
    public String pendingLine;
    /**
     * Set once readLine returns null, so later hasNext calls stop reading.
     */
    public boolean endReached;

    public ReaderLineIterator(ReaderLineSource source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        try {
            String currentLine = this.pendingLine;
            if (currentLine != null || this.endReached) {
                return currentLine != null;
            }
            // A read error leaves through rethrow unchecked, and pendingLine and endReached stay
            // unchanged.
            String nextLine = this.source.reader.readLine();
            this.pendingLine = nextLine;
            if (nextLine == null) {
                this.endReached = true;
            }
            return nextLine != null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final Object next() {
        // Calling hasNext first lets next work without a prior hasNext call and throw at the end
        // of input.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String currentLine = this.pendingLine;
        this.pendingLine = null;
        return currentLine;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
