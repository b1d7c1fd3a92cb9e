package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that moves through the current tab's stack by way of its hosting activity.
 */
public abstract class NavigableFragment extends Fragment {

    /**
     * The hosting activity, which keeps the stacks.
     */
    public interface FragmentNavigator {
        Fragment popFragment();

        void push(Fragment fragment);

        void returnToPreviousFragment(Bundle arguments);
    }

    private FragmentNavigator getNavigator() {
        // Requires the host activity to implement FragmentNavigator; any other host fails here
        // with ClassCastException.
        return (FragmentNavigator) getActivity();
    }

    public void pushFragment(Fragment fragment) {
        getNavigator().push(fragment);
    }

    public Fragment popFragment() {
        return getNavigator().popFragment();
    }

    public void returnToPreviousFragment(Bundle arguments) {
        getNavigator().returnToPreviousFragment(arguments);
    }
}
