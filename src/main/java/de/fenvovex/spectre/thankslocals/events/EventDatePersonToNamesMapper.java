/*
 * Turns the person ids attached to an event date into person names, looking each id up through a
 * PersonCache against the given Realm.
 */
package de.fenvovex.spectre.thankslocals.events;

import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Person;
import de.fenvovex.spectre.thankslocals.entities.RelId;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventDatePersonToNamesMapper {

    private PersonCache personCache = new PersonCache();

    public Collection<String> map(Realm realm, EventDate eventDate) {


        // The capacity is the number of ids, which is the most names the result can hold.
        Collection<String> personNames = new ArrayList<>(eventDate.getPersons().size());

        for (RelId personIdObj : (List<RelId>) eventDate.getPersons()) {


            String id = personIdObj.getId();


            Person person = personCache.get(realm, id);


            // Ids that resolve to no person are skipped, so the result can be shorter than the id
            // list; the names that are found keep the id order.
            if (person != null) {




                personNames.add(person.getName());
            }
        }
        return personNames;
    }
}
