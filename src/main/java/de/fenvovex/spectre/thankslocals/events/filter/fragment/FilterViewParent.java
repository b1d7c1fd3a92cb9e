/*
 * Gives filter row holders access to the staged filters and the fragment manager, and a way to
 * redraw every row after one of them changes a filter.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.support.v4.app.FragmentManager;

import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilter;
import de.fenvovex.spectre.thankslocals.events.filter.LocationFilter;
import de.fenvovex.spectre.thankslocals.events.filter.TimeFilter;

public interface FilterViewParent {

    CategoryFilter getCategoryFilter();
    FragmentManager getFragmentManager();
    LocationFilter getLocationFilter();
    TimeFilter getTimeFilter();

    void refreshView();

}
