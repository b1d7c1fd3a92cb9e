/*
 * Concrete EntityList of coupon redemptions, the type the redemption download deserializes into.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.spectre.thankslocals.entities.EntityList;

public class CouponRedemptionList extends EntityList<CouponRedemptionImpl> {
}
