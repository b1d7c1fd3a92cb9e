/*
 * Shows one of two child fragments in a frame: the subclass's default view or a timetable
 * fragment, chosen by a flag that the app bar's switch toggles. getSwitchController reports the
 * flag; when the flag changes it is stored and the child is swapped with a slide animation.
 * onViewCreated places the current choice without animation. The flag survives recreation through
 * the saved-state bundle under "USE_TIMETABLE_VIEW" and is restored in onCreate.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.AnimatorRes;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.search.SearchController;
import de.fenvovex.spectre.thankslocals.events.EventsTimetableFragment;
import de.fenvovex.spectre.thankslocals.events.EventsTimetableFragmentParent;
import de.fenvovex.thankslocals.appbar.AppBar;
import de.fenvovex.thankslocals.appbar.AppBarController;
import de.fenvovex.thankslocals.appbar.AppBarSwitchController;
import de.fenvovex.thankslocals.thanks.R;

/**
 * Fragment that just consists of a frame layout that's managed by another fragment that interchanges the view we
 * want to bind to this fragment.
 */
public abstract class AbstractEventSwitchViewFragment extends AbstractEventActionFragment implements EventsTimetableFragmentParent, AppBarController {
    /**
     * false selects the subclass's default view, and true selects the timetable.
     */
    private boolean useTimetableView = false;
    /**
     * Built once per fragment instance and reused for every switch, so the timetable child is not
     * recreated on each toggle.
     */
    private final Fragment timetableFragment = new EventsTimetableFragment();

    @Override
    @NonNull
    public Optional<SearchController> getSearchController() {
        return AppBarController.super.getSearchController();
    }

    @Override
    @NonNull
    public Optional<AppBarSwitchController> getSwitchController() {
        final AbstractEventSwitchViewFragment instance = this;
        // Each call builds a new controller that reads and writes this fragment's flag.
        return Optional.of(new AppBarSwitchController() {
            @Override
            public boolean isCheckedInitially() {
                return instance.useTimetableView;
            }

            @Override
            public void onCheckedChanged(boolean isChecked) {
                instance.useTimetableView = isChecked;
                instance.setFragment(true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreViewTypeFromBundle(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreViewTypeFromBundle.
        outState.putBoolean("USE_TIMETABLE_VIEW", useTimetableView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Places the child chosen by the restored flag, without animation, each time the view is
        // created.
        setFragment(false);
    }

    @CallSuper
    public void restoreViewTypeFromBundle(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle or a missing key leaves the current value unchanged.
            useTimetableView = savedInstanceState.getBoolean("USE_TIMETABLE_VIEW", useTimetableView);
        }
    }

    @Override
    public void setAppBar(@Nullable AppBar appBar) {
        AppBarController.super.setAppBar(appBar);
    }

    @NonNull
    abstract Fragment getDefaultView();

    @IdRes
    abstract int getFrameId();

    private void setFragment(boolean animate) {
        // Switching to the timetable slides the new child in from the right and the old one out to
        // the left; switching back reverses both. The same pair is reused for the pop animations.
        @AnimatorRes
        int enter = useTimetableView ? R.animator.enter_from_right : R.animator.enter_from_left;
        @AnimatorRes
        int exit = useTimetableView ? R.animator.exit_to_left : R.animator.exit_to_right;

        // The flag is read at call time, so onCheckedChanged must store it before calling this.
        Fragment fragment = useTimetableView ? timetableFragment : getDefaultView();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(enter, exit, enter, exit);
        }
        // replace removes whatever child is in the frame before adding the chosen one, and
        // commit() schedules the transaction instead of running it at once.
        transaction.replace(getFrameId(), fragment);
        transaction.commit();
    }
}
