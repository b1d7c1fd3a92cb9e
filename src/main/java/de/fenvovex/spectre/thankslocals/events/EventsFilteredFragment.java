/*
 * Shows a list of event date cards loaded by a reload task built from the filter the parent
 * fragment provides. onCreateView binds the list and fills the header from that filter's title and
 * icon. It also binds an optional filter button, whose tint and badge onResume sets from the
 * global filter state. showContent swaps in a new adapter or shows the no-results view. onClean
 * drops the adapter, which makes isRefreshRequired report true.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestExecutor;
import de.fenvovex.spectre.android.util.permissions.SimplePermissionRequestor;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.thankslocals.sharedresources.NotificationBadge;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.List;

public class EventsFilteredFragment extends AbstractReloadableFilteredEventsFragment<List<EventDateCard>> implements PermissionRequestExecutor, EventActionHandler.CleanListener {
    private RecyclerView recyclerView;
    private EventsFilteredFragmentParent parent;
    /**
     * Built with this fragment as executor. It is fed the permission results below and handed to
     * each card adapter.
     */
    private SimplePermissionRequestor permissionRequestor = new SimplePermissionRequestor(this);
    private View noResultsView;
    private AppCompatImageButton filterButton;
    private NotificationBadge filterNotificationBadge;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // The parent fragment must implement EventsFilteredFragmentParent, because it supplies the
        // filter and receives actions.
        if (!(parent instanceof EventsFilteredFragmentParent))
            throw new RuntimeException(parent.toString()+" must implement EventsFilteredFragmentParent");
        this.parent = (EventsFilteredFragmentParent) parent;
        this.parent.registerCleanListener(this);
    }

    @Override
    public AbstractReloadContentTask<List<EventDateCard>> getReloadContentTask(ReloadableContentView<List<EventDateCard>> owner) {
        // The filter is read from the parent on every reload, so a changed filter takes effect at
        // the next refresh.
        return new ReloadFilteredEventsTask(this,parent.getEventsFilter());
    }

    @Override
    public void onClean() {
        // Releases the cards. With no adapter, isRefreshRequired reports true.
        recyclerView.setAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view != null) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            TextView eventsLabel = view.findViewById(R.id.caption);
            // The header text and icon come from the same filter that drives the reload task.
            eventsLabel.setText(parent.getEventsFilter().getTitle(view.getContext()));
            AppCompatImageView headerIcon = view.findViewById(R.id.partial_header_icon);
            headerIcon.setImageResource(parent.getEventsFilter().getIconId());


            noResultsView = view.findViewById(R.id.view_no_results);
            // Stays hidden until showContent finds no cards.
            noResultsView.setVisibility(View.GONE);

            filterButton = view.findViewById(R.id.filter_button);

            // Not every layout has a filter button. Without one, no badge is created and onResume
            // skips the tinting.
            if (filterButton != null) {
                filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        parent.onFilterButtonClick();
                    }
                });

                filterNotificationBadge = new NotificationBadge(view.findViewById(R.id.notification_badge_parent));
            }
        }

        return view;
    }

    @Override
    boolean isRefreshRequired() {
        // A list without an adapter always needs a reload, whatever the superclass decides. This
        // covers both after onClean and after an empty result.
        return recyclerView.getAdapter()==null || super.isRefreshRequired();
    }

    @Override
    int getContentViewId() {
        return R.id.recycler_view;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_events_filtered;
    }

    @Override
    int getErrorViewId() {
        return R.id.view_error;
    }

    @Override
    int getSwipeRefreshLayoutId() {
        return R.id.swiperefresh;
    }

    @Override
    public void triggerRefresh() {
        // Null before onCreateView. Hides an earlier no-results message while the reload runs.
        if(noResultsView !=null)
            noResultsView.setVisibility(View.GONE);
        super.triggerRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // getReloadContentTask and showContent read parent, so both rely on the fragment being
        // attached.
        this.parent = null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequestor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (filterButton != null) {
            final Context context = getContext();

            if (context != null) {
                int color;
                // Active filters give the brand color and an "F" badge. Otherwise the button is
                // grey and the badge is hidden.
                if (GlobalFilterManager.areFiltersActive()) {
                    color = ContextCompat.getColor(context, R.color.brand_color);
                    filterNotificationBadge.setText("F");
                } else {
                    color = ContextCompat.getColor(context, R.color.disabledButtons);
                    filterNotificationBadge.setVisibility(View.GONE);
                }

                ImageViewCompat.setImageTintList(filterButton, ColorStateList.valueOf(color));
                filterButton.setColorFilter(color);
            }
        }
    }

    @Override
    void showContent(List<EventDateCard> data) {
        View view = getView();
        if(view != null) {
            Context context = getContext();
            // Without a context the screen width can't be read, so this case is handled like an
            // empty result.
            if(data.isEmpty() || context==null) {
                recyclerView.setAdapter(null);
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.GONE);
                Point screenSize = Utilities.getScreenSize(context);
                // The scroll state is saved before the adapter is replaced and restored
                // afterwards, so a reload keeps the list position.
                Parcelable state = recyclerView.getLayoutManager().onSaveInstanceState();
                // Full-screen-width cards, with 1.0 where the event detail's related list passes
                // 0.6.
                recyclerView.setAdapter(new EventDateCardRecyclerViewAdapter(1.0, screenSize.x, recyclerView, data, parent, getFragmentManager(), permissionRequestor));
                recyclerView.getLayoutManager().onRestoreInstanceState(state);
            }
        } else {
            // With no view there is nothing to fill, so the error path is taken instead.
            BaseLog.e("EventsFilterFragment", "View is null on show content!");
            showError();
        }
    }
}
