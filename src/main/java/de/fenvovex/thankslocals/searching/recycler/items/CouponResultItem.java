/*
 * Coupon search result whose type code 1 selects its binding in MapSearchResultsAdapter.
 */
package de.fenvovex.thankslocals.searching.recycler.items;

public class CouponResultItem extends ResultItem {
    public CouponResultItem(String id, String title, String subtitle) {
        super(id, title, subtitle);
    }

    @Override
    public int getType() {
        return 1;
    }
}
