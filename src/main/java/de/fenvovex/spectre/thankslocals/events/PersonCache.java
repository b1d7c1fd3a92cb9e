package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Person;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-instance memo of persons by id; misses are not cached, so unknown ids go to the database on
 * each call.
 */
public class PersonCache {
    private final Map<String, Person> cache = new HashMap<>();

    public Person get(Realm realm, String personId) {

        // Try to read person from local cache.
        Person retval = cache.get(personId);
        if (retval != null) {
            return retval;
        }

        // Try to read person info from database.
        retval = DatabaseInterfaces.getPersonDatabaseInterface().get(realm, personId);
        if (retval != null) {
            // Store this in local cache.
            cache.put(personId, retval);

            return retval;
        }


        // Logs and returns null when the person is not in the database.
        BaseLog.e("PersonCache", "Person with id " + personId + " not in database.");

        return null;
    }
}
