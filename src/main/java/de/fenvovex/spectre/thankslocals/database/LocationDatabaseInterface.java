/*
 * Reads business locations of one location type by narrowing the generic Realm lookup with a
 * clause on the linked location type values. Loading and conversion to entities are left to the
 * inherited getAll.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmLocation;
import de.fenvovex.spectre.thankslocals.database.transformator.LocationTransformator;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.LocationType;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class LocationDatabaseInterface extends RealmDatabaseInterface<BusinessLocation, RealmLocation> {

    public LocationDatabaseInterface() {
        super(new LocationTransformator(), RealmLocation.class);
    }

    public List<BusinessLocation> getLocationsOfType(Realm database, final LocationType locationType) {
        return this.getAll(database, new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery query) {
                // Matches any location whose linked locationTypes values contain the enum
                // constant's name, since contains is a substring test and not an equality test.
                return query.contains("locationTypes.value", locationType.name());
            }
        });
    }
}
