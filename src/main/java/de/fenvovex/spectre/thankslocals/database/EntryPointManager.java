/*
 * Static helpers that read parts of the stored entry point: its brand, an external content link
 * chosen by rel, and a business location category looked up by id.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.Brand;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.Link;

import io.realm.Realm;

public class EntryPointManager {
    public static Brand getBrand(Realm database) {
        // Null when no entry point is stored yet.
        EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().get(database, "EntryPointId");
        return entryPoint == null ? null : entryPoint.getBrand();
    }

    public static Link getExternalContent(Realm database, String rel) {
        EntryPoint<?, ?> entryPoint = DatabaseInterfaces.getEntryPointInterface().get(database, "EntryPointId");
        if (entryPoint != null && entryPoint.getExternalContent() != null) {
            // Linear scan that returns the first link whose rel equals the argument; rel must be
            // non-null because equals is called on it.
            for (Link externalContent : entryPoint.getExternalContent()) {
                if (rel.equals(externalContent.getRel())) {
                    return externalContent;
                }
            }
        }
        return null;
    }

    public static IdLabelType getLocationCategory(EntryPoint<?, ?> entryPoint, String id) {
        // Takes the entry point from the caller and checks nothing for null, so entryPoint, its
        // category list and id must all be non-null; it returns the first category with an equal
        // id, or null.
        for (IdLabelType businessLocationCategory : entryPoint.getBusinessLocationCategories()) {
            if (id.equals(businessLocationCategory.getId()))
                return businessLocationCategory;
        }
        return null;
    }
}
