/*
 * Orders SavedPage objects by title with String.compareTo, so the order is case-sensitive and a
 * null title throws.
 */
package download;

import app.database.SavedPage;

import java.util.Comparator;

public final class BookmarkComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return ((SavedPage) obj1).title.compareTo(((SavedPage) obj2).title);
    }
}
