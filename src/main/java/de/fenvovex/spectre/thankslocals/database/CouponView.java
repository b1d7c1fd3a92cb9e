/*
 * Stored record of when a coupon was viewed, as an updatable entity.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

import java.util.Date;

public interface CouponView extends UpdateableEntity {
    Date getTimestamp();
}
