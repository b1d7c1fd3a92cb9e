/*
 * Contract for stored entities that can delete their own child records.
 */
package de.fenvovex.spectre.thankslocals.database;

public interface ChildRealmEntity {
    void deleteChildren();
}
