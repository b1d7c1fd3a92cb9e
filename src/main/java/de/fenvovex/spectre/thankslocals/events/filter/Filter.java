package de.fenvovex.spectre.thankslocals.events.filter;

/**
 * Filters may modify the object they are given, for example by trimming its dates, and return it.
 */
public interface Filter<T> {
    /**
     * Applies the filter to the given object.
     *
     * @return the filtered object, or null if it doesn't pass the filter.
     */
    T filter(T object);

    FilterState getState();
}
