/*
 * Persists one coupon view as an id and a timestamp. It has no children, so deleteChildren is
 * empty, and getState is fixed to active because no state is stored. realmId is set but never read
 * here.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.CouponView;
import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.RealmObject;

import java.util.Date;

public class RealmCouponView extends RealmObject implements CouponView, UpdateableRealmEntity {
    private long realmId;
    private Date timestamp;
    private String id;


    public RealmCouponView() {
    }

    @Override
    public void deleteChildren() {
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stays null until setTimestamp is called, since the constructor does not fill it in.
     */
    @Override
    public Date getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setRealmId(long id) {
        this.realmId = id;
    }
}
