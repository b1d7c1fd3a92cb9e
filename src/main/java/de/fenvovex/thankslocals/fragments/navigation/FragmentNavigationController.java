/*
 * Keeps a separate back stack of fragment tags for each menu id and shows one tab's top fragment
 * at a time in a single container. Pushing detaches the visible fragment and adds the new one
 * under a fresh tag. Going back removes the top fragment and reattaches the one below it.
 * Switching tabs hides the current top fragment and shows the target tab's top fragment, or
 * creates that tab's root fragment through the parent. tabHistory records visited tabs, so back on
 * a tab's root returns to the tab visited before. All of this state can be saved to and restored
 * from a Bundle, and currentTabId stays 0 until initializeFragmentOnStartUp or
 * restoreFromSavedInstanceState sets it.
 */
package de.fenvovex.thankslocals.fragments.navigation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import de.fenvovex.thankslocals.thanks.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FragmentNavigationController {
    private FragmentManager fragmentManager;
    private FragmentNavigationControllerParent parent;

    /**
     * Maps each menu id to a stack of tags whose top is that tab's visible fragment. HashMap and
     * Stack are both Serializable, so the whole map fits into a Bundle.
     */
    private HashMap<Integer, Stack<String>> fragmentsStacks;
    /**
     * Holds tab ids in visit order, with the current tab last when its switch was recorded. Back
     * navigation pops from it, so it must never be emptied below the start tab.
     */
    private Stack<Integer> tabHistory;
    private int containerId;
    /**
     * Only grows, and is saved and restored so that tags created after recreation never repeat
     * tags of fragments the manager still holds.
     */
    private int tagCount;
    private int currentTabId;

    @SuppressLint("UseSparseArrays")
    public FragmentNavigationController(FragmentManager fragmentManager, List<Integer> menuIds, int containerId, FragmentNavigationControllerParent parent) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.parent = parent;

        tabHistory = new Stack<>();
        fragmentsStacks = new HashMap<>();

        // Every menu id gets an empty stack up front. getFragmentStack throws for any id not in
        // this list.
        for (Integer menuId : menuIds) {
            fragmentsStacks.put(menuId, new Stack<String>());
        }
    }

    private FragmentTransaction beginFragmentTransaction() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses the same fade pair for enter, exit, pop enter and pop exit, so forward and back
        // navigation look the same.
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        return fragmentTransaction;
    }

    private String generateTag(Fragment fragment) {
        // Pre-increment means the first tag ends in 1, the next in 2, and so on, whatever the
        // fragment class.
        return fragment.getClass().getName() + (++tagCount);
    }

    private Stack<String> getCurrentStack() {
        return getFragmentStack(currentTabId);
    }

    private Stack<String> getFragmentStack(int menuId) {
        Stack<String> fragmentStack = fragmentsStacks.get(menuId);
        if (fragmentStack == null) {
            throw new IllegalStateException("No Stack found for the desired tabId.");
        }
        return fragmentStack;
    }

    private <T> Stack<T> listToStack(List<T> arrayList) {
        // Returns null for a null list, so restored stacks or the history can be null when the
        // Bundle lacked the key.
        Stack<T> stack = null;
        if (arrayList != null) {
            stack = new Stack<>();
            stack.addAll(arrayList);
        }
        return stack;
    }

    /**
     * The caller must ensure at least two entries, which onBackPressed checks. For example,
     * history [A, B, C] becomes [A, B] and B is returned without being removed.
     */
    private int previousTabId() {
        tabHistory.pop();
        return tabHistory.get(tabHistory.size() - 1);
    }

    /**
     * Requires at least two tags. The top tag is popped before the lookup, and the throw below
     * happens after that pop, leaving the transaction uncommitted.
     */
    private void removeCurrentAndAttachPreviousFragment(Stack<String> fragmentStack, boolean withArguments, Bundle arguments) {
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentStack.pop());
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment);
        }
        currentFragment = fragmentManager.findFragmentByTag(fragmentStack.peek());
        if (currentFragment != null) {
            if (withArguments) {
                currentFragment.setArguments(arguments);
            }
            // Attach, not add, because pushFragment only detached this instance and the manager
            // still holds it.
            fragmentTransaction.attach(currentFragment).commit();
        } else {
            throw new IllegalStateException("There is no previous fragment which can be reattached");
        }
    }

    /**
     * Get the fragment which is currently active, i.e. the fragment on top of the current tab's stack.
     *
     * @return the active fragment, or null if the current stack is empty
     * @see FragmentNavigationController#initializeFragmentOnStartUp(int, Bundle)
     * @see FragmentNavigationController#switchTab(int, boolean)
     * @see FragmentNavigationController#pushFragment(Fragment)
     */
    public Fragment getCurrentFragment() {
        // Also returns null when the top tag is not known to the fragment manager.
        Stack<String> fragmentStack = getCurrentStack();
        if (!fragmentStack.isEmpty()) {
            String tag = fragmentStack.peek();
            return fragmentManager.findFragmentByTag(tag);
        }
        return null;
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Is supposed to be called in Activities onCreate. Creates the root fragment and puts it to the fragment manager.
     *
     * @param menuId      the menuId / tabId to identify the fragment
     * @param arguments   bundle containing arguments
     */
    public void initializeFragmentOnStartUp(int menuId, Bundle arguments) {
        // Nothing is detached or hidden here and the parent is not notified, so this is only for
        // an empty container at startup.
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        Fragment rootFragment = parent.getRootFragment(menuId);
        rootFragment.setArguments(arguments);
        String tag = generateTag(rootFragment);
        fragmentTransaction.add(containerId, rootFragment, tag).commit();
        currentTabId = menuId;
        tabHistory.push(menuId);
        getFragmentStack(menuId).push(tag);
    }

    public boolean isRootFragment() {
        // An empty stack gives false, not true.
        return getCurrentStack().size() == 1;
    }

    /**
     * Returns false only when the current tab is at its root and no earlier tab is in the history,
     * leaving the back press to the caller.
     */
    public boolean onBackPressed() {
        Stack<String> fragmentStack = getCurrentStack();
        boolean onBackPressedHandled = true;
        if (fragmentStack.size() <= 1) {
            // For example, history [A, B] with B at its root switches to A and leaves [A]. False
            // is passed so this switch is not pushed back onto the history.
            if (tabHistory.size() > 1) {
                switchTab(previousTabId(), false);
            } else {
                onBackPressedHandled = false;
            }
        } else {
            removeCurrentAndAttachPreviousFragment(fragmentStack, false, null);
        }
        if (onBackPressedHandled) {
            // The parent is notified only when navigation actually changed.
            parent.onFragmentTransaction();
        }
        return onBackPressedHandled;
    }


    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("EXTRA_FRAGMENT_STACKS", fragmentsStacks);
        outState.putSerializable("EXTRA_TAB_HISTORY", tabHistory);
        outState.putInt("EXTRA_TAG_COUNT", tagCount);
        outState.putInt("EXTRA_CURRENT_MENU_ID", currentTabId);
    }

    /**
     * Unlike back navigation, this neither reattaches the fragment below nor notifies the parent.
     * The tag is popped even when the manager doesn't know it, and null is returned then or on an
     * empty stack.
     */
    public Fragment popFragment() {
        Stack<String> fragmentStack = getCurrentStack();
        Fragment currentFragment = null;
        if (!fragmentStack.isEmpty()) {
            currentFragment = fragmentManager.findFragmentByTag(fragmentStack.pop());
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = beginFragmentTransaction();
                fragmentTransaction.remove(currentFragment).commit();
            }
        }
        return currentFragment;
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();

        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // Detaching keeps the fragment in the manager, so back navigation can reattach it
            // later.
            fragmentTransaction.detach(currentFragment);
        }

        Stack<String> currentStack = getCurrentStack();
        String tag = generateTag(fragment);
        currentStack.push(tag);

        fragmentTransaction.add(containerId, fragment, tag).commit();
        parent.onFragmentTransaction();
    }

    @SuppressLint("UseSparseArrays")
    public void restoreFromSavedInstanceState(Bundle savedInstanceState) {
        // The map is rebuilt from the Bundle alone, so only menu ids present in the saved map get
        // stacks.
        fragmentsStacks = new HashMap<>();
        // onSaveInstanceState stored a HashMap of Stacks. Stack is a List, so the unchecked cast
        // matches.
        Map<Integer, List<String>> fragmentTagStack = (Map<Integer, List<String>>) savedInstanceState.getSerializable("EXTRA_FRAGMENT_STACKS");

        if (fragmentTagStack != null) {
            for (Integer menuId : fragmentTagStack.keySet()) {
                Stack<String> fragmentStack = listToStack(fragmentTagStack.get(menuId));
                fragmentsStacks.put(menuId, fragmentStack);
            }
        }

        tabHistory = listToStack((List<Integer>) savedInstanceState.getSerializable("EXTRA_TAB_HISTORY"));
        // getInt yields 0 for a missing key.
        tagCount = savedInstanceState.getInt("EXTRA_TAG_COUNT");
        currentTabId = savedInstanceState.getInt("EXTRA_CURRENT_MENU_ID");
    }

    /**
     * Works like back navigation within the tab, but gives the previous fragment new arguments
     * before reattaching it. It never switches tabs and throws when fewer than two fragments are
     * stacked.
     */
    public void returnToPreviousFragmentWithArguments(Bundle arguments) {
        Stack<String> fragmentStack = getCurrentStack();
        if (fragmentStack.size() < 2) {
            throw new IllegalStateException("At least 2 fragments on the fragment stack are required in order to return to the previous fragment on the stack");
        }
        removeCurrentAndAttachPreviousFragment(fragmentStack, true, arguments);
        parent.onFragmentTransaction();
    }

    public void switchTab(int menuId, boolean addToSwitchHistory) {
        // Choosing the tab already shown does nothing, and the parent is not notified.
        if (menuId != currentTabId) {
            FragmentTransaction transaction = beginFragmentTransaction();

            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                // Hiding rather than detaching keeps the leaving tab's top fragment and its view
                // alive for a later switch back.
                transaction.hide(fragment);
            }

            Stack<String> stack = getFragmentStack(menuId);
            if (!stack.isEmpty()) {
                fragment = fragmentManager.findFragmentByTag(stack.peek());
            } else {
                fragment = null;
            }

            if (fragment != null) {
                transaction.show(fragment);
            } else {
                // This runs when the target stack is empty or its top tag is unknown to the
                // manager. The new root fragment is created lazily on the first visit.
                fragment = parent.getRootFragment(menuId);
                String tag = generateTag(fragment);
                stack.push(tag);
                transaction.add(containerId, fragment, tag);
            }
            transaction.commit();

            if (addToSwitchHistory) {
                tabHistory.push(menuId);
            }

            this.currentTabId = menuId;
            parent.onFragmentTransaction();
        }
    }

    /**
     * getRootFragment is called at startup and on each lazy tab creation. onFragmentTransaction is
     * called after pushes, handled back presses, returns with arguments and real tab switches.
     */
    public interface FragmentNavigationControllerParent {
        Fragment getRootFragment(int menuId);

        void onFragmentTransaction();
    }
}
