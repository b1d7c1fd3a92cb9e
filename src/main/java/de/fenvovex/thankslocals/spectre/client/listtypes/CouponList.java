/*
 * Concrete EntityList of coupons, the type the coupon downloads deserialize into.
 */
package de.fenvovex.thankslocals.spectre.client.listtypes;

import de.fenvovex.spectre.thankslocals.entities.CouponImpl;
import de.fenvovex.spectre.thankslocals.entities.EntityList;

public class CouponList extends EntityList<CouponImpl> {
}
