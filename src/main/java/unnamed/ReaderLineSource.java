/*
 * Wraps a BufferedReader as a LineIterable. Each iterator reads from the same reader, so lines
 * taken by one iterator are not seen by another.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

public final class ReaderLineSource implements LineIterable {
    public final BufferedReader reader;

    public ReaderLineSource(BufferedReader reader) {
        this.reader = reader;
    }

    @Override
    public final Iterator iterator() {
        return new ReaderLineIterator(this);
    }
}
