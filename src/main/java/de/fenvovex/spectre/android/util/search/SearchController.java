/*
 * Host callbacks for a search UI: its activity, an input-blocking view, placeholder text, and
 * show, hide, typing and submit events.
 */
package de.fenvovex.spectre.android.util.search;

import android.app.Activity;
import android.view.View;

public interface SearchController {

    Activity getActivity();

    View getInputBlockerView();

    Integer getPlaceholderText();

    void onHideSearch();

    void onQueryTextChange(String newText);

    void onQueryTextSubmit(String query);

    void onShowSearch();
}
