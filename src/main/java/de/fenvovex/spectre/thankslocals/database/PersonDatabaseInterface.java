/*
 * Binds Person entities to their RealmPerson storage class through PersonTransformator, adding no
 * queries of its own.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmPerson;
import de.fenvovex.spectre.thankslocals.database.transformator.PersonTransformator;
import de.fenvovex.spectre.thankslocals.entities.Person;

public class PersonDatabaseInterface extends RealmDatabaseInterface<Person, RealmPerson> {
    public PersonDatabaseInterface() {
        super(new PersonTransformator(), RealmPerson.class);
    }
}
