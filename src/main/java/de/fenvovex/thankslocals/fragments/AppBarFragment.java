/*
 * Inflates the app bar layout and, each time the options menu is created, rebuilds the list of bar
 * elements: an optional switch and an optional search supplied by the host's controller, then an
 * overflow menu and a logo that are always added. The fragment hands itself to that controller
 * through setAppBar, so the controller can later call showAll, hideAllBut and hideSearch on the
 * current elements. onCreateView must run before onCreateOptionsMenu, because the menu callback
 * uses appBarView and switchFrame; setHasOptionsMenu(true) there is what makes the menu callback
 * happen. Menu selections go back, open settings or contact, or trigger a sync refresh.
 */
package de.fenvovex.thankslocals.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.thankslocals.activities.settings.SettingsActivity;
import de.fenvovex.thankslocals.appbar.AppBar;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.appbar.AppBarControllerSupplier;
import de.fenvovex.thankslocals.appbar.AppBarIcon;
import de.fenvovex.thankslocals.appbar.AppBarLogo;
import de.fenvovex.thankslocals.appbar.AppBarOverflowMenu;
import de.fenvovex.thankslocals.appbar.AppBarSearch;
import de.fenvovex.thankslocals.appbar.AppBarSwitch;
import de.fenvovex.thankslocals.appbar.AppBarSwitchController;
import de.fenvovex.thankslocals.datasync.SyncUtils;
import de.fenvovex.thankslocals.intent.ContactIntent;
import de.fenvovex.thankslocals.thanks.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AppBarFragment extends Fragment implements AppBar {

    /**
     * Passed as the caller tag when a sync refresh is triggered.
     */
    private static final String TAG = AppBarFragment.class.getSimpleName();

    /**
     * Set in onCreateOptionsMenu and used by onOptionsItemSelected, so item handling relies on the
     * menu having been created first.
     */
    private AppCompatActivity activity;
    private View appBarView;
    private View switchFrame;

    private AppBarControllerSupplier appBarControllerSupplier;

    private AppBarSearch appBarSearch;
    /**
     * Cleared and refilled on every menu creation; at most four elements are added, so the initial
     * capacity of five is never exceeded.
     */
    private Collection<AppBarIcon> icons = new ArrayList<>(5);

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the supplier, the field stays null and the bar gets only
        // the overflow menu and the logo.
        if (context instanceof AppBarControllerSupplier) {
            appBarControllerSupplier = (AppBarControllerSupplier) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu can be created more than once, so state from the previous pass is reset first:
        // the switch is hidden unless a switch controller shows up again, and old icons and search
        // are dropped.
        switchFrame.setVisibility(View.GONE);

        appBarSearch = null;
        icons.clear();

        if (appBarControllerSupplier != null) {
            final Optional<AppBarController> controllerOptional = appBarControllerSupplier.getAppBarController();
            if (controllerOptional.isPresent()) {
                final AppBarController controller = controllerOptional.get();
                // Registered before the icons are built, so the controller's later show/hide calls
                // reach this fragment's current icon list.
                controller.setAppBar(this);

                final Optional<AppBarSwitchController> switchController = controller.getSwitchController();
                if (switchController.isPresent()) {
                    final AppBarSwitchController appBarSwitchController = switchController.get();

                    final AppBarSwitch appBarSwitch = new AppBarSwitch(switchFrame, appBarSwitchController);
                    switchFrame.setVisibility(View.VISIBLE);

                    icons.add(appBarSwitch);
                }

                final Optional<SearchController> searchController = controller.getSearchController();
                if (searchController.isPresent()) {
                    appBarSearch = new AppBarSearch(menu, inflater, searchController.get(), this);
                    icons.add(appBarSearch);
                }
            }
        }

        // Added after the optional switch and search, so the list order is switch, search,
        // overflow, logo for whichever are present.
        final AppBarOverflowMenu overflowMenu = new AppBarOverflowMenu(menu, inflater);
        icons.add(overflowMenu);

        final AppBarLogo logo = new AppBarLogo(appBarView);
        icons.add(logo);

        activity = (AppCompatActivity) getActivity();
        if (activity instanceof SettingsActivity) { // hide settings item if we're already in settings
            menu.removeItem(R.id.menu_settings);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting an options menu here is what later triggers onCreateOptionsMenu.
        setHasOptionsMenu(true);

        appBarView = inflater.inflate(R.layout.app_bar, container, false);

        switchFrame = appBarView.findViewById(R.id.frame_appbar_switch);

        return appBarView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Returning true consumes the home event; the other items fall through to the
            // superclass result.
            this.activity.onBackPressed();
            return true;
        }

        if (id == R.id.menu_settings) {
            final Intent intent = new Intent(activity, SettingsActivity.class);
            // Started for a result with request code 1, so any result comes back to this fragment.
            startActivityForResult(intent, 1);
        } else if (id == R.id.menu_contact) {
            final Intent intent = new ContactIntent(activity);
            startActivity(intent);
        } else if (id == R.id.nav_refresh) {
            SyncUtils.TriggerRefresh(TAG);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public void showAll() {
        for (final AppBarIcon icon : icons) {
            icon.show();
        }
    }

    @Override public void hideAllBut(AppBarIcon... visibleIcons) {
        // Membership uses equals on the given instances, so callers pass the same icon objects
        // held in the list. For example, hideAllBut(appBarSearch) hides the switch, overflow menu
        // and logo but leaves search unchanged; it never calls show. With no arguments every icon
        // is hidden.
        final List<AppBarIcon> keptIcons = Arrays.asList(visibleIcons);
        for (final AppBarIcon icon : icons) {
            if (!keptIcons.contains(icon)) {
                icon.hide();
            }
        }
    }

    @Override public void hideSearch() {
        // The search is null when the controller offered no search or before the menu was created;
        // then this does nothing.
        if (appBarSearch != null) {
            appBarSearch.hide();
        }
    }
}
