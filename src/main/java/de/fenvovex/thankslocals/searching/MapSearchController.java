/*
 * Links SearchController callbacks to a CouponBusinessLocationSearchFragment in the navigable
 * fragment's child fragment manager. The activity and input blocker view come from
 * searchFragmentParent, and that same object is handed to each new search fragment to handle
 * clicks. onShowSearch adds a fragment into popup_frame_search_result when none exists,
 * onQueryTextChange forwards the query to it, and onHideSearch removes it and clears the field.
 */
package de.fenvovex.thankslocals.searching;

import android.app.Activity;
import android.view.View;

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;

public class MapSearchController implements SearchController {

    private NavigableFragment navigableFragment;

    /**
     * This field is non-null only between onShowSearch and onHideSearch.
     */
    private CouponBusinessLocationSearchFragment couponBusinessLocationSearchFragment;

    private CouponBusinessLocationSearchFragment.SearchFragmentParent searchFragmentParent;

    public MapSearchController(final NavigableFragment navigableFragment,
                               final CouponBusinessLocationSearchFragment.SearchFragmentParent searchFragmentParent) {
        this.navigableFragment = navigableFragment;
        this.searchFragmentParent = searchFragmentParent;
    }

    @Override
    public Activity getActivity() {
        return this.searchFragmentParent.getActivity();
    }

    @Override
    public View getInputBlockerView() {
        return this.searchFragmentParent.getInputBlockerView();
    }

    @Override
    public Integer getPlaceholderText() {
        // Returns null instead of a string resource id, unlike the events controller.
        return null;
    }

    @Override
    public void onHideSearch() {
        if (this.couponBusinessLocationSearchFragment != null) {
            BaseLog.d("MapSearchController", "Hide SearchView");
            navigableFragment.getChildFragmentManager().beginTransaction()
                    .remove(this.couponBusinessLocationSearchFragment)
                    .commit();
            // Clearing the field means the next onShowSearch builds a new fragment, and with it a
            // freshly loaded provider.
            this.couponBusinessLocationSearchFragment = null;
        }
    }

    @Override
    public void onQueryTextChange(final String query) {
        if (this.couponBusinessLocationSearchFragment != null) {
            this.couponBusinessLocationSearchFragment.update(query);
        } else {
            // Empty queries while hidden are ignored; only a non-empty query is logged as an
            // error.
            if (!Strings.isNullOrEmpty(query)) {
                BaseLog.e("MapSearchController", "Changed search string but search fragment is null!");
            }
        }
    }

    /**
     * Submitting does nothing, because results already update on each text change.
     */
    @Override
    public void onQueryTextSubmit(final String query) {

    }

    @Override
    public void onShowSearch() {
        if (this.couponBusinessLocationSearchFragment == null) {
            BaseLog.d("MapSearchController", "Show SearchView");
            this.couponBusinessLocationSearchFragment = CouponBusinessLocationSearchFragment.createInstance(searchFragmentParent);
            navigableFragment.getChildFragmentManager().beginTransaction()
                    .add(R.id.popup_frame_search_result, this.couponBusinessLocationSearchFragment)
                    .commit();
        }
    }
}
