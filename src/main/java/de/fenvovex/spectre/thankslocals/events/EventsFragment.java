/*
 * Shows every event as a vertical list of category date cards, hosted inside a parent fragment
 * that must implement EventsFragmentParent. The base reloadable fragment runs UpdateEventsViewTask
 * and passes the result to showContent, which installs a new adapter or shows the no-results view
 * instead. onAttach binds the parent and registers this fragment for clean callbacks. onCreateView
 * must run before showContent or onClean, because both use the views it looks up. Each time the
 * fragment resumes, onResume sets the filter button tint and the badge from the global filter
 * state.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.permissions.PermissionRequestExecutor;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;
import de.fenvovex.spectre.android.util.permissions.SimplePermissionRequestor;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.thankslocals.sharedresources.NotificationBadge;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.List;

public class EventsFragment extends AbstractReloadableFilteredEventsFragment<List<CategoryEventDateCards>> implements PermissionRequestExecutor, EventActionHandler.CleanListener {
    private EventsFragmentParent parent;
    /**
     * Built around the fragment itself; permission results that reach onRequestPermissionsResult
     * are also forwarded to it.
     */
    private SimplePermissionRequestor permissionRequestor = new SimplePermissionRequestor(this);
    private RecyclerView recyclerView;
    private View noResultsView;
    private AppCompatImageButton filterButton;
    private NotificationBadge filterNotificationBadge;

    public EventsFragment() {

    }

    /**
     * Calculates width of the fragment.
     *
     * @return the width of the fragment's view, or 0 if there is no view
     */
    int calcWidth() {
        if (getView() != null) {
            return getView().getWidth();
        } else {
            return 0;
        }
    }

    @Override
    int getContentViewId() {
        return R.id.primary_recycler_view;
    }

    @Override
    int getErrorViewId() {
        return R.id.view_error;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_events;
    }

    public PermissionRequestor getPermissionRequestor() {
        return permissionRequestor;
    }

    @Override
    public AbstractReloadContentTask<List<CategoryEventDateCards>> getReloadContentTask(ReloadableContentView<List<CategoryEventDateCards>> view) {
        return new UpdateEventsViewTask(this);
    }

    @Override
    int getSwipeRefreshLayoutId() {
        return R.id.swiperefresh;
    }

    @Override
    boolean isRefreshRequired() {
        // A reload is forced while the view is not built yet, or once the adapter has been dropped
        // (for example by onClean), before the base class's own check is consulted.
        return recyclerView == null || recyclerView.getAdapter() == null || super.isRefreshRequired();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent comes from the hosting fragment, not the activity. A host of the wrong type,
        // or no host at all, stops attachment with an exception.
        Fragment fragment = getParentFragment();
        if (fragment instanceof EventsFragmentParent) {
            parent = (EventsFragmentParent) fragment;
            parent.registerCleanListener(this);
        } else if (fragment != null) {
            throw new RuntimeException(fragment.toString() + " must implement EventsFragmentParent");
        } else {
            throw new RuntimeException("Can't attach without a parent fragment");
        }
    }

    @Override
    public void onClean() {
        // With the adapter removed, isRefreshRequired reports true, so the list is rebuilt on the
        // next refresh check.
        recyclerView.setAdapter(null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = super.onCreateView(inflater, container, savedInstanceState);

        // Views are looked up only when the base class produced a layout; otherwise every view
        // field stays null.
        if (retval != null) {
            recyclerView = (RecyclerView) retval.findViewById(R.id.primary_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            TextView titleView = (TextView) retval.findViewById(R.id.caption);
            titleView.setText(R.string.all_events);

            filterButton = (AppCompatImageButton) retval.findViewById(R.id.filter_button);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parent.onFilterButtonClick();
                }
            });

            noResultsView = retval.findViewById(R.id.view_no_results);

            filterNotificationBadge = new NotificationBadge(retval.findViewById(R.id.notification_badge_parent));
        }
        
        return retval;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a parent it is no longer attached to.
        parent = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handling runs first, then the requestor receives the same request code,
        // permissions and results.
        permissionRequestor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set filter button icon color
        if (filterButton != null) {
            int color;
            // When any filter is active, the icon uses the brand color and the badge text is set
            // to "F". Otherwise the icon uses the disabled color and the badge is hidden.
            if (GlobalFilterManager.areFiltersActive()) {
                color = ContextCompat.getColor(getContext(), R.color.brand_color);
                filterNotificationBadge.setText("F");
            } else {
                color = ContextCompat.getColor(getContext(), R.color.disabledButtons);
                filterNotificationBadge.setVisibility(View.GONE);
            }
            // The same color is applied twice, once as an image tint list and once as a color
            // filter on the button.
            ImageViewCompat.setImageTintList(
                    filterButton,
                    ColorStateList.valueOf(color));
            filterButton.setColorFilter(color);
        }
    }

    @Override
    void showContent(List<CategoryEventDateCards> content) {
        // An empty list (size 0) hides the recycler and shows the no-results view; the previous
        // adapter stays attached but is not visible.
        if (content.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);

            // The layout manager's state is captured before the new adapter is installed and
            // restored right after, so the list keeps its scroll position across reloads.
            Parcelable parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
            recyclerView.setAdapter(new EventDateCardsRecyclerViewAdapter(content, parent, this, getFragmentManager()));
            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        } else {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void triggerRefresh() {
        // The no-results view is hidden before reloading, so a stale empty message does not stay
        // on screen while new content loads.
        if (noResultsView != null) {
            noResultsView.setVisibility(View.GONE);
        }
        super.triggerRefresh();
    }
}
