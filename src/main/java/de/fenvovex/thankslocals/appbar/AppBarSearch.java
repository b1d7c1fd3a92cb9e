package de.fenvovex.thankslocals.appbar;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Utilities;

/**
 * The search item of the app bar: expanding it starts the controller's search and hides the other
 * icons; the input blocker covers the content while it is open.
 */
public class AppBarSearch implements AppBarIcon {
    private final MenuItem item;

    public AppBarSearch(Menu menu, MenuInflater inflater, final SearchController controller, final AppBar appBar) {
        inflater.inflate(R.menu.menu_search, menu);
        item = menu.findItem(R.id.menu_search);

        final SearchView searchView = (SearchView) item.getActionView();
        // Null means no hint is set and the view keeps its default.
        final Integer placeholder = controller.getPlaceholderText();
        if (placeholder != null) {
            searchView.setQueryHint(controller.getActivity().getString(placeholder));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                controller.onQueryTextSubmit(query);
                Utilities.hideKeyboard(controller.getActivity());
                // True marks the submit as handled, so the view performs no default action of its
                // own.
                return true;
            }

            @Override public boolean onQueryTextChange(String newText) {
                // Expanding clears the text while the view is still iconified, before the
                // controller's results can take it.
                if (!searchView.isIconified()) {
                    controller.onQueryTextChange(newText);
                }
                return true;
            }
        });

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // The blocker goes up before the controller starts the search, covering the
                // content beneath.
                controller.getInputBlockerView().setVisibility(View.VISIBLE);
                controller.onShowSearch();
                // Every other icon is hidden until collapse calls showAll.
                appBar.hideAllBut(AppBarSearch.this);
                // True lets the item expand; false would keep it closed.
                return true;
            }

            @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Undoes the expand steps: blocker, controller and icons.
                controller.getInputBlockerView().setVisibility(View.GONE);
                controller.onHideSearch();
                appBar.showAll();
                // The keyboard is hidden on collapse as well as on submit.
                Utilities.hideKeyboard(controller.getActivity());
                return true;
            }
        });
    }

    @Override public void show() {
        item.setVisible(true);
    }

    /**
     * Closes the search; the search icon itself stays.
     */
    @Override public void hide() {
        item.collapseActionView();
    }
}
