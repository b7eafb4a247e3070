/*
 * Supplies an iterator over lines; ReaderLineSource implements it.
 */
package unnamed;

import java.util.Iterator;

public interface LineIterable {
    Iterator iterator();
}
