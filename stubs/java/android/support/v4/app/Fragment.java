// Stand-in for the support library's Fragment: a piece of an activity's UI with its own lifecycle,
// driven by this package's FragmentManager and hosted by a FragmentActivity.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState, mFragmentId, mContainerId;
    boolean mDetached, mHidden, mFromLayout, mHasMenu;
    String mTag;
    Bundle mArguments, mSavedState;
    FragmentActivity mActivity;
    FragmentManager mFragmentManager, mChild;
    Fragment mParent;
    View mView;
    LayoutInflater mInflater;

    static Fragment instantiate(String className) {
        try {
            // A class that cannot be found or built ends in IllegalStateException here; the
            // support library's Fragment.instantiate throws Fragment.InstantiationException
            // instead.
            return (Fragment) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the fragment class " + className, e);
        }
    }

    private FragmentActivity requireActivity() {
        if (mActivity == null) throw new IllegalStateException("No activity holds " + this);
        return mActivity;
    }

    public final FragmentActivity getActivity() { return mActivity; }

    public Context getContext() { return mActivity; }

    public final Resources getResources() { return requireActivity().getResources(); }

    public final String getString(int resId) { return getResources().getString(resId); }

    public final String getTag() { return mTag; }

    /**
     * Arguments can be replaced at any time in this stub, while the support library's setArguments
     * throws IllegalStateException for an active fragment whose state has been saved.
     */
    public void setArguments(Bundle args) { mArguments = args; }

    public final Bundle getArguments() { return mArguments; }

    public final FragmentManager getFragmentManager() { return mFragmentManager; }

    public final FragmentManager getChildFragmentManager() {
        if (mChild == null) {
            mChild = new FragmentManager(null, this);
            mChild.state = mState;
        }
        return mChild;
    }

    public final Fragment getParentFragment() { return mParent; }

    public View getView() { return mView; }

    public final LayoutInflater getLayoutInflater() {
        return mInflater != null ? mInflater : performGetLayoutInflater(null);
    }

    LayoutInflater performGetLayoutInflater(Bundle savedInstanceState) {
        return mInflater = onGetLayoutInflater(savedInstanceState);
    }

    /** The activity's inflater, with `<fragment>` tags going to this fragment's child manager. */
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater().cloneInContext(mActivity);
        inflater.setFactory2(getChildFragmentManager().factory);
        return inflater;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (mActivity != null && !mHidden && mFragmentManager.added.contains(this)) mActivity.invalidateOptionsMenu();
        }
    }

    public void startActivity(Intent intent) { requireActivity().startActivity(intent); }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent, mActivity.request(this, requestCode));
    }

    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        requireActivity().startIntentSenderForResult(intent, mActivity.request(this, requestCode), fillInIntent,
                flagsMask, flagsValues, extraFlags, options);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissions(permissions, mActivity.request(this, requestCode));
    }

    void performCreate(Bundle savedInstanceState) {
        Bundle children = savedInstanceState == null ? null : savedInstanceState.getBundle(FragmentManager.KEY);
        if (children != null) getChildFragmentManager().restore(children);
        onCreate(savedInstanceState);
    }

    Bundle performSaveInstanceState() {
        Bundle out = new Bundle();
        onSaveInstanceState(out);
        if (mChild != null) out.putBundle(FragmentManager.KEY, mChild.save());
        return out;
    }

    /**
     * Nothing here or in FragmentManager checks that an override calls super; the support library
     * throws SuperNotCalledException when an override of a lifecycle callback such as onCreate,
     * onStart or onDestroyView skips the super call.
     */
    public void onAttach(Context context) {}

    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }

    public void onViewCreated(View view, Bundle savedInstanceState) {}

    public void onActivityCreated(Bundle savedInstanceState) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroyView() {}

    public void onDestroy() {}

    public void onDetach() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onHiddenChanged(boolean hidden) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    public boolean onOptionsItemSelected(MenuItem item) { return false; }
}
