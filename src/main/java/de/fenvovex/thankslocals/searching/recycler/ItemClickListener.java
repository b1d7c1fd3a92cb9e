package de.fenvovex.thankslocals.searching.recycler;

import android.view.View;

import de.fenvovex.thankslocals.searching.recycler.items.BusinessLocationResultItem;
import de.fenvovex.thankslocals.searching.recycler.items.CouponResultItem;

/**
 * Listens for onClick events on different result types.
 */
public interface ItemClickListener {
    /**
     * Notifies when a {@link CouponResultItem} was clicked.
     *
     * @param couponResultItem The item that was clicked.
     * @param view The view that was clicked.
     */
    void onItemClicked(CouponResultItem couponResultItem, View view);

    /**
     * Notifies when a {@link BusinessLocationResultItem} was clicked.
     *
     * @param businessLocationResultItem The item that was clicked.
     * @param view The view that was clicked.
     */
    void onItemClicked(BusinessLocationResultItem businessLocationResultItem, View view);
}
