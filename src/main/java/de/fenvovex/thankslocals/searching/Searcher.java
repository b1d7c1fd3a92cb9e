/*
 * Checks one item, or searches all items, against a search string.
 */
package de.fenvovex.thankslocals.searching;

import java.util.List;

public interface Searcher<T> {

    boolean matches(T searchable, String searchString);

    List<T> search(String searchString);
}
