// Stand-in for the support library's FragmentManager: keeps the fragments of an activity (or of a
// parent fragment), runs committed transactions on the main thread, moves each fragment through
// its lifecycle with its host, creates fragments for `<fragment>` layout tags, and saves and
// restores them with the host's state.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.function.Predicate;

public class FragmentManager {
    static final String KEY = "fragmentManagerState";
    private static final String NS = "http://schemas.android.com/apk/res/android";

    private final FragmentActivity host;
    private final Fragment parent;
    final ArrayList<Fragment> active = new ArrayList<>(), added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean executing, menuChanged;
    int state;

    final LayoutInflater.Factory2 factory = new LayoutInflater.Factory2() {
        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            return "fragment".equals(name) ? inflate(parent, attrs) : null;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    private FragmentActivity activity() {
        return parent == null ? host : parent.mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        return find(f -> f.mFragmentId == id);
    }

    public Fragment findFragmentByTag(String tag) {
        return tag == null ? null : find(f -> tag.equals(f.mTag));
    }

    /** The last added fragment that matches, else the first active one. */
    private Fragment find(Predicate<Fragment> matches) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (matches.test(added.get(i))) return added.get(i);
        }
        for (Fragment f : active) {
            if (matches.test(f)) return f;
        }
        return null;
    }

    /**
     * Transactions are queued at any time; the support library's commit instead throws
     * IllegalStateException once the host's onSaveInstanceState has run.
     */
    void enqueue(FragmentTransaction transaction) {
        synchronized (pending) {
            pending.add(transaction);
        }
        handler.post(this::execPending);
    }

    void execPending() {
        // A nested call returns at once and leaves new transactions to the running loop, whereas
        // the support library throws IllegalStateException on recursive execution.
        if (executing) return;
        executing = true;
        try {
            while (true) {
                FragmentTransaction transaction;
                synchronized (pending) {
                    if (pending.isEmpty()) break;
                    transaction = pending.remove(0);
                }
                transaction.run();
            }
        } finally {
            executing = false;
        }
        if (menuChanged && activity() != null) activity().invalidateOptionsMenu();
        menuChanged = false;
    }

    /** Moves this manager and all its fragments to the given state. */
    void moveTo(int newState) {
        execPending();
        state = newState;
        for (Fragment f : new ArrayList<>(active)) moveToState(f);
    }

    void add(Fragment f, int containerId, String tag) {
        f.mContainerId = f.mFragmentId = containerId;
        if (tag != null) f.mTag = tag;
        makeActive(f);
        if (!f.mDetached && !added.contains(f)) added.add(f);
        moveToState(f);
        menuChanged |= f.mHasMenu;
    }

    void remove(Fragment f) {
        menuChanged |= f.mHasMenu;
        added.remove(f);
        moveToState(f, 0);
        active.remove(f);
        f.mDetached = f.mHidden = f.mFromLayout = false;
        f.mFragmentManager = f.mChild = null;
        f.mParent = null;
        f.mActivity = null;
        f.mInflater = null;
        f.mTag = null;
        f.mSavedState = null;
        f.mFragmentId = f.mContainerId = 0;
    }

    void detach(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            added.remove(f);
            moveToState(f);
            menuChanged |= f.mHasMenu;
        }
    }

    void attach(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!added.contains(f)) added.add(f);
            moveToState(f);
            menuChanged |= f.mHasMenu;
        }
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden != hidden) {
            f.mHidden = hidden;
            if (f.mView != null) f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
            f.onHiddenChanged(hidden);
            menuChanged |= f.mHasMenu;
        }
    }

    private void makeActive(Fragment f) {
        if (!active.contains(f)) {
            active.add(f);
            f.mFragmentManager = this;
            f.mParent = parent;
        }
    }

    private void moveToState(Fragment f) {
        moveToState(f, f.mDetached || f.mFromLayout && f.mView == null ? Math.min(state, Fragment.CREATED) : state);
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case 0:
                    f.mActivity = activity();
                    f.onAttach(f.mActivity);
                    f.performCreate(f.mSavedState);
                    break;
                case Fragment.CREATED:
                    if (f.mView == null && !f.mFromLayout) createView(f);
                    f.onActivityCreated(f.mSavedState);
                    f.mSavedState = null;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
            }
            f.mState++;
            if (f.mChild != null) f.mChild.moveTo(f.mState);
        }
        while (f.mState > target) {
            if (f.mChild != null) f.mChild.moveTo(f.mState - 1);
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = (ViewGroup) (parent == null ? host.findViewById(f.mContainerId)
                    : parent.mView == null ? null : parent.mView.findViewById(f.mContainerId));
            if (container == null) {
                throw new IllegalArgumentException("The container " + Integer.toHexString(f.mContainerId) + " of " + f + " is not in the view");
            }
        }
        View view = f.onCreateView(f.performGetLayoutInflater(f.mSavedState), container, f.mSavedState);
        f.mView = view;
        if (view != null) {
            if (container != null) container.addView(view);
            if (f.mHidden) view.setVisibility(View.GONE);
            f.onViewCreated(view, f.mSavedState);
        }
    }

    /** A `<fragment>` tag: finds the fragment declared there (or restored for it) and creates its view. */
    private View inflate(View parentView, AttributeSet attrs) {
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) className = attrs.getAttributeValue(NS, "name");
        int id = attrs.getAttributeResourceValue(NS, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(NS, "tag");
        int containerId = parentView != null ? parentView.getId() : View.NO_ID;
        // A fragment found by id, tag or parent id is reused even if it already holds a view from
        // another tag, and a tag with no id, no tag and an id-less parent still gets a fragment;
        // the support library throws IllegalArgumentException in both cases.
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) f = findFragmentByTag(tag);
        if (f == null && containerId != View.NO_ID) f = findFragmentById(containerId);
        if (f == null) {
            f = Fragment.instantiate(className);
            f.mFromLayout = true;
            f.mFragmentId = id != View.NO_ID ? id : containerId;
            f.mContainerId = containerId;
            f.mTag = tag;
            makeActive(f);
            added.add(f);
        }
        if (f.mState < Fragment.CREATED) moveToState(f, Fragment.CREATED);
        View view = f.onCreateView(f.performGetLayoutInflater(f.mSavedState), (ViewGroup) parentView, f.mSavedState);
        if (view == null) throw new IllegalStateException(className + " gave no view for its layout tag");
        f.mView = view;
        if (id != View.NO_ID) view.setId(id);
        if (view.getTag() == null) view.setTag(tag);
        if (f.mHidden) view.setVisibility(View.GONE);
        f.onViewCreated(view, f.mSavedState);
        moveToState(f);
        return view;
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.mHidden) continue;
            if (f.mHasMenu) {
                show = true;
                f.onCreateOptionsMenu(menu, inflater);
            }
            if (f.mChild != null) show |= f.mChild.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (!f.mHidden && (f.mHasMenu && f.onOptionsItemSelected(item)
                    || f.mChild != null && f.mChild.dispatchOptionsItemSelected(item))) {
                return true;
            }
        }
        return false;
    }

    Bundle save() {
        execPending();
        ArrayList<Bundle> list = new ArrayList<>();
        for (Fragment f : active) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putIntArray("ids", new int[] {f.mFragmentId, f.mContainerId});
            b.putString("tag", f.mTag);
            b.putBooleanArray("flags", new boolean[] {f.mDetached, f.mHidden, f.mFromLayout});
            b.putBundle("args", f.mArguments);
            b.putBundle("state", f.mState > 0 ? f.performSaveInstanceState() : f.mSavedState);
            list.add(b);
        }
        Bundle out = new Bundle();
        out.putParcelableArrayList("active", list);
        return out;
    }

    void restore(Bundle in) {
        ArrayList<Bundle> list = in.getParcelableArrayList("active");
        for (Bundle b : list) {
            Fragment f = Fragment.instantiate(b.getString("class"));
            int[] ids = b.getIntArray("ids");
            boolean[] flags = b.getBooleanArray("flags");
            f.mFragmentId = ids[0];
            f.mContainerId = ids[1];
            f.mTag = b.getString("tag");
            f.mDetached = flags[0];
            f.mHidden = flags[1];
            f.mFromLayout = flags[2];
            f.mArguments = b.getBundle("args");
            f.mSavedState = b.getBundle("state");
            makeActive(f);
            if (!f.mDetached) added.add(f);
        }
    }
}
