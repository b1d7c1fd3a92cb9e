/*
 * Hosts the app's bottom-navigation tabs and hands all fragment switching and back-stack work to a
 * FragmentNavigationController, which it creates with the tab ids and the content frame. It passes
 * itself as that controller's parent: getRootFragment builds the first fragment of a tab, and
 * onFragmentTransaction refreshes the action bar after each change. On a fresh start it opens the
 * map tab, or the tab named by an incoming sharing link with that link's id in the arguments;
 * after recreation it restores the controller from the saved bundle instead. Fragments push, pop
 * and return results through the FragmentNavigator methods, which only forward to the controller.
 */
package de.fenvovex.thankslocals.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.Constants;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.appbar.AppBarControllerSupplier;
import de.fenvovex.thankslocals.fragments.MapFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.fragments.RadioFragment;
import de.fenvovex.thankslocals.fragments.WebViewFragment;
import de.fenvovex.thankslocals.fragments.events.EventsFavoritesFragment;
import de.fenvovex.thankslocals.fragments.events.EventsFragment;
import de.fenvovex.thankslocals.fragments.navigation.BackPressedHandler;
import de.fenvovex.thankslocals.fragments.navigation.FragmentNavigationController;
import de.fenvovex.thankslocals.spectre.client.Urls;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.metrics.MetricsManager;

public class MainActivity extends ThanksActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, AppBarControllerSupplier,
        NavigableFragment.FragmentNavigator,
        FragmentNavigationController.FragmentNavigationControllerParent {

    /**
     * Log tag for BaseLog, used when a sharing link lacks its id.
     */
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate and null before that, which updateActionBar and onSaveInstanceState
     * check for.
     */
    private FragmentNavigationController fragmentNavigationController;
    private BottomNavigationView bottomNavigationView;

    /**
     * Returns the ids of the items still in the bottom menu, in menu order, so it must run after
     * the radio tab may have been removed; with the radio tab removed, the controller never learns
     * its id.
     */
    private List<Integer> createTabIdList() {
        Menu menu = bottomNavigationView.getMenu();
        int menuSize = menu.size();
        List<Integer> res = new ArrayList<>(menuSize);
        for (int i = 0; i < menuSize; i++) {
            res.add(menu.getItem(i).getItemId());
        }
        return res;
    }

    private void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // Does nothing when there is no action bar or no controller yet.
        if (actionBar == null || fragmentNavigationController == null) return;

        // At a tab's root fragment the up arrow is hidden; on any pushed fragment it is shown.
        final boolean hamburger = fragmentNavigationController.isRootFragment();

        actionBar.setDisplayHomeAsUpEnabled(!hamburger);
        actionBar.setDisplayShowHomeEnabled(!hamburger);
    }

    /**
     * currentTabId must still be in the menu, because findItem gives null for an id that is not
     * there, such as a removed radio tab.
     */
    private void updateTabSelection(int currentTabId) {
        bottomNavigationView.getMenu().findItem(currentTabId).setChecked(true);
    }

    /**
     * Checks the current fragment itself first, so a fragment that is both a controller and a
     * supplier is used directly; a supplier may delegate further, and any other fragment gives
     * absent.
     */
    @Override
    public Optional<AppBarController> getAppBarController() {
        Fragment fragment = fragmentNavigationController.getCurrentFragment();
        if(fragment instanceof AppBarController) {
            return Optional.of((AppBarController) fragment);
        } else if(fragment instanceof AppBarControllerSupplier) {
            AppBarControllerSupplier supplier = (AppBarControllerSupplier) fragment;
            return supplier.getAppBarController();
        }

        return Optional.absent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Builds a new root fragment for a tab id; any id without a case throws IllegalStateException.
     */
    @Override
    public Fragment getRootFragment(int menuItemId) {
        switch (menuItemId) {
            case R.id.nav_content: {
                // The link is read inside try-with-resources, and its values are copied into the
                // Bundle before the Realm is closed, so the fragment never holds database objects.
                try(Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
                    Link link = EntryPointManager.getExternalContent(realm, "news");
                    Bundle bundle = new Bundle();
                    // Without a news link the WebViewFragment gets an empty bundle and no URL.
                    if (link != null) {
                        bundle.putString("EXTRA_URL", link.getHref());
                    }
                    WebViewFragment fragment = new WebViewFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }
            case R.id.nav_radio: {
                try(Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
                    Link link = EntryPointManager.getExternalContent(realm, "radio");
                    Bundle bundle = new Bundle();
                    if (link != null) {
                        bundle.putString("EXTRA_URL", link.getHref());
                        bundle.putString("EXTRA_TITLE", link.getTitle());
                    }
                    else{
                        bundle.putBoolean("NoUrl", true);
                    }
                    RadioFragment fragment = new RadioFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }
            case R.id.nav_events: {
                return new EventsFragment();
            }
            case R.id.nav_map: {
                return new MapFragment();
            }
            case R.id.nav_favorites: {
                return EventsFavoritesFragment.createEventsFavoritesFragment();
            }
            default: {
                throw new IllegalStateException("The menuItemId " + menuItemId + " does not map to any known fragment.");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The visible fragment may consume back first, for example for its own inner navigation.
        Fragment currentFragment = fragmentNavigationController.getCurrentFragment();
        if (currentFragment instanceof BackPressedHandler
                && ((BackPressedHandler) currentFragment).onBackPressed()) {
            return;
        }

        // A back handled by the controller may have changed tab, so the bottom bar selection is
        // set from the controller again.
        if (fragmentNavigationController.onBackPressed()) {
            updateTabSelection(fragmentNavigationController.getCurrentTabId());
        } else {
            // With nothing left to go back to, the task is sent to the background and the activity
            // is kept rather than finished.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ThanksActivity sets the layout and toolbar in super.onCreate, so findViewById below
        // needs this call first.
        super.onCreate(savedInstanceState);

        if ("prod".equals(Constants.BUILDTYPE.QA.getName()))
            UpdateManager.register(this);
        if ("prod".equals(Constants.BUILDTYPE.QA.getName()))
            MetricsManager.register(getApplication());

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Remove Radio tab if not enabled
        final boolean hasRadio = getResources().getBoolean(R.bool.has_radio);
        // The radio item is removed before createTabIdList runs, so the controller only knows the
        // tabs that are shown.
        if (!hasRadio) {
            bottomNavigationView.getMenu().removeItem(R.id.nav_radio);
        }

        fragmentNavigationController = new FragmentNavigationController(getSupportFragmentManager(), createTabIdList(),
                R.id.content_frame, this);

        // Deep links are read only on a fresh start; a recreated activity restores its tabs from
        // savedInstanceState instead.
        if (savedInstanceState == null) {
            Intent startIntent = getIntent();
            Uri dataUri = startIntent.getData();
            int initialTab = R.id.nav_map;
            Bundle initialBundle = null;
            // Without data the map tab opens with null arguments; with data the bundle exists even
            // if no id could be read.
            if (dataUri != null) {
                initialBundle = new Bundle();
                // An event sharing link opens the events tab; any other link is treated as a
                // business location and keeps the map tab.
                if (Urls.isEventSharingUri(dataUri)) {
                    initialTab = R.id.nav_events;
                    String eventDateId = Urls.getEventDateIdFromEventSharingUri(dataUri);
                    // A link without an id is logged, and its tab still opens with an empty
                    // bundle.
                    if (eventDateId == null) {
                        BaseLog.e(TAG, "EventDate id missing in url " + dataUri);
                    } else {
                        initialBundle.putString("ARGUMENTS_SHARED_EVENT_DATE_ID",
                                eventDateId);
                    }
                } else {
                    String businessLocationId = Urls.getBusinessLocationIdFromSharingUri(dataUri);
                    if (businessLocationId == null) {
                        BaseLog.e(TAG, "BusinessLocation id missing in url " + dataUri);
                    } else {
                        initialBundle.putString("ARGUMENTS_SHARED_BUSINESS_LOCATION_ID",
                                businessLocationId);
                    }
                }
            }
            fragmentNavigationController.initializeFragmentOnStartUp(initialTab, initialBundle);

            // Marks the tab the controller actually opened as checked in the bottom bar.
            updateTabSelection(fragmentNavigationController.getCurrentTabId());
        } else {
            fragmentNavigationController.restoreFromSavedInstanceState(savedInstanceState);
        }

        updateActionBar();
    }

    @Override
    public void onFragmentTransaction() {
        updateActionBar();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true lets the bottom bar show the tapped item as selected.
        int newTabId = item.getItemId();
        fragmentNavigationController.switchTab(newTabId, true);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The result is forwarded to the visible fragment before the activity's own handling.
        Fragment currentFragment = fragmentNavigationController.getCurrentFragment();
        if (currentFragment != null)
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller adds its state to the same bundle that onCreate later passes to
        // restoreFromSavedInstanceState.
        if (fragmentNavigationController != null)
            fragmentNavigationController.onSaveInstanceState(outState);
    }

    @Override
    public Fragment popFragment() {
        return fragmentNavigationController.popFragment();
    }

    @Override
    public void push(Fragment fragment) {
        fragmentNavigationController.pushFragment(fragment);
    }

    @Override
    public void returnToPreviousFragment(Bundle arguments) {
        fragmentNavigationController.returnToPreviousFragmentWithArguments(arguments);
    }
}
