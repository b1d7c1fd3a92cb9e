/*
 * Callback that adds conditions to a query and returns the narrowed query.
 */
package de.fenvovex.spectre.thankslocals.database;

public interface WhereClauseGenerator<T> {
    T applyWhereClause(T query);
}
