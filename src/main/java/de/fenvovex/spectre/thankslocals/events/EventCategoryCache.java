/*
 * Lazily built lookup from an event category id to its id-label entry, filled once per instance
 * from the entry point stored in Realm.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCategoryCache {

    private Map<String, IdLabelType> cache = null;

    public IdLabelType get(Realm realm, String eventCategoryId) {
        // Built on the first call only, using that call's realm; if no entry point exists, the
        // empty map stays, so later calls return null without querying again. A repeated id keeps
        // the last entry.
        if (cache == null) {
            cache = new HashMap<>();
            EntryPoint entryPoint = DatabaseInterfaces.getEntryPointInterface().getEntryPoint(realm);
            if (entryPoint != null) {
                List<IdLabelType> eventCategories = entryPoint.getEventCategories();
                for (IdLabelType eventCategory : eventCategories) {
                    cache.put(eventCategory.getId(), eventCategory);
                }
            }
        }
        return cache.get(eventCategoryId);
    }
}
