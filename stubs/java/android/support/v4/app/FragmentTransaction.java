// Stand-in for the support library's FragmentTransaction: records fragment operations and runs
// them in order on the main thread once committed.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    private FragmentTransaction op(Runnable op) {
        ops.add(op);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(() -> manager.add(fragment, containerViewId, tag));
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(() -> {
            for (Fragment old : new ArrayList<>(manager.added)) {
                if (old.mContainerId == containerViewId && old != fragment) manager.remove(old);
            }
            manager.add(fragment, containerViewId, null);
        });
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(() -> manager.remove(fragment));
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(() -> manager.attach(fragment));
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(() -> manager.detach(fragment));
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(() -> manager.setHidden(fragment, true));
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(() -> manager.setHidden(fragment, false));
    }

    /** Accepted; fragments change without animation. */
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Runs the operations on the main thread after the current message; -1 as no back stack entry is made. */
    public int commit() {
        // Unlike the support library, this stub does not throw when a transaction is committed
        // twice or after the activity has saved its state.
        manager.enqueue(this);
        return -1;
    }

    void run() {
        for (Runnable op : ops) op.run();
    }
}
