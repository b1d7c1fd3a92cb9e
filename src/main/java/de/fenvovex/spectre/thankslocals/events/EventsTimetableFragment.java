/*
 * Shows the events of one chosen day as a timetable of locations against a timeline, hosted in a
 * parent that must implement EventsTimetableFragmentParent. The day is held in the date field. It
 * starts as the current moment, can be restored from saved state in onCreateView, changes through
 * the day picker, and is read by TimetableUpdateTask through getDate. Each reload creates a new
 * TimetableUpdateTask, whose result reaches showContent and is drawn by TimetableViewController.
 * onResume updates the filter button and links the horizontal scrolling of the timeline and the
 * content again.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.view.SyncedHorizontalScrollView;
import de.fenvovex.spectre.android.util.view.daypicker.DayPickerController;
import de.fenvovex.spectre.android.util.view.daypicker.DayPickerListener;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.events.timetable.Timetable;
import de.fenvovex.spectre.thankslocals.events.timetable.TimetableUpdateTask;
import de.fenvovex.spectre.thankslocals.events.timetable.TimetableViewController;
import de.fenvovex.thankslocals.sharedresources.NotificationBadge;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.Date;

/**
 * A fragment showing the events of a picked day as a timetable.
 */
public class EventsTimetableFragment extends AbstractReloadableFilteredEventsFragment<Timetable> implements DayPickerListener, EventActionHandler.CleanListener, TimetableUpdateTask.DateProvider {
    /**
     * Bundle key under which the picked day is saved as milliseconds since the epoch.
     */
    private static final String ARG_DATE = "ARG_DATE";

    private EventsTimetableFragmentParent parent;
    /**
     * Defaults to the current moment, so a newly created fragment shows today.
     */
    private Date date = new Date();

    private AppCompatImageButton filterButton;
    private NotificationBadge filterNotificationBadge;

    private TimetableViewController timetableViewController;

    private SyncedHorizontalScrollView timelineView;
    private SyncedHorizontalScrollView contentView;
    private View noResultsView;

    public EventsTimetableFragment() {

    }

    @Override
    int getContentViewId() {
        return R.id.viewgroup_timetable_content;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    int getErrorViewId() {
        return R.id.view_error;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_events_timetable;
    }

    @Override
    public AbstractReloadContentTask<Timetable> getReloadContentTask(ReloadableContentView<Timetable> view) {
        // The fragment is passed twice: once as the view that receives results, and once as the
        // DateProvider that supplies the picked day. The favorites-only flag is read from the
        // parent each time a task is created, so a change there takes effect on the next reload.
        return new TimetableUpdateTask(this, this, parent.includeOnlyFavorites());
    }

    @Override
    int getSwipeRefreshLayoutId() {
        return R.id.swiperefresh;
    }

    @Override
    boolean isRefreshRequired() {
        // A reload is forced before the controller exists, or while it holds no results, in
        // addition to whatever the base class requires.
        return timetableViewController == null
                || !timetableViewController.hasResults()
                || super.isRefreshRequired();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // As in EventsFragment, attaching fails with an exception unless the hosting fragment
        // implements the parent interface; a successful attach also registers for clean callbacks.
        Fragment fragment = getParentFragment();
        if (fragment instanceof EventsTimetableFragmentParent) {
            parent = (EventsTimetableFragmentParent) fragment;
            parent.registerCleanListener(this);
        } else if (fragment != null) {
            throw new RuntimeException(fragment.toString() + " must implement EventsTimetableFragmentParent");
        } else {
            throw new RuntimeException("Can't attach without a parent fragment");
        }
    }

    /**
     * Cleaning leaves the timetable views untouched, so it has no effect on isRefreshRequired.
     */
    @Override
    public void onClean() {
        // Do nothing
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = super.onCreateView(inflater, container, savedInstanceState);

        if (retval != null) {
            filterButton = (AppCompatImageButton) retval.findViewById(R.id.filter_button);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parent.onFilterButtonClick();
                }
            });

            filterNotificationBadge = new NotificationBadge(retval.findViewById(R.id.notification_badge_parent));

            // The controller draws into the content, location title, timeline and horizontal-line
            // groups. It is given the parent for event actions and the inflater for creating
            // views.
            timetableViewController = new TimetableViewController(
                    parent,
                    inflater,
                    (RelativeLayout) retval.findViewById(getContentViewId()),
                    (LinearLayout) retval.findViewById(R.id.viewgroup_timetable_locationtitles),
                    (RelativeLayout) retval.findViewById(R.id.viewgroup_timetable_timeline),
                    (RelativeLayout) retval.findViewById(R.id.viewgroup_timetable_horizontallines));
            contentView = (SyncedHorizontalScrollView) retval.findViewById(R.id.syncedscrollview_timetable_content);
            timelineView = (SyncedHorizontalScrollView) retval.findViewById(R.id.syncedscrollview_timetable_timeline);

            noResultsView = retval.findViewById(R.id.view_no_results);

            // Bundle.getLong returns 0 for a missing key, so only a positive stored value replaces
            // the default. For example, 0 keeps today, while a saved 86400000 becomes new
            // Date(86400000).
            if (savedInstanceState != null) {
                long date = savedInstanceState.getLong(ARG_DATE);
                if (date > 0) {
                    this.date = new Date(date);
                }
            }

            // A new day picker is built with each view, seeded with the current date, and reports
            // picks to onDayPicked.
            DayPickerController dayPickerController = new DayPickerController(retval.findViewById(R.id.daypicker), getFragmentManager());
            dayPickerController.setDate(date);
            dayPickerController.setListener(this);
        }

        return retval;
    }

    @Override
    public void onDayPicked(Date date) {
        // The date must be stored before triggerRefresh, because the new task reads it through
        // getDate.
        this.date = date;
        triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set filter button icon color
        if (filterButton != null) {
            int color;
            // Only the category and location filters decide the button state here. If either is
            // active, the icon uses the brand color and the badge text is "F"; otherwise the icon
            // uses the disabled color and the badge is hidden.
            if (GlobalFilterManager.isCategoryFilterActive() || GlobalFilterManager.isLocationFilterActive()) {
                color = ContextCompat.getColor(StaticContext.getContext(), R.color.brand_color);
                filterNotificationBadge.setText("F");
            } else {
                color = ContextCompat.getColor(StaticContext.getContext(), R.color.disabledButtons);
                filterNotificationBadge.setVisibility(View.GONE);
            }
            ImageViewCompat.setImageTintList(
                    filterButton,
                    ColorStateList.valueOf(color));
            filterButton.setColorFilter(color);
        }

        // Links the horizontal scrolling of the timeline and content views again on every resume.
        SyncedHorizontalScrollView.sync(timelineView, contentView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a millisecond value and read back in onCreateView.
        outState.putLong(ARG_DATE, date.getTime());
    }

    @Override
    void showContent(Timetable content) {
        BaseLog.d("EventsTimetableFragment", "Received " + content.getRows().size() + " rows");

        // The controller redraws first, so hasResults on the next line reflects the new timetable.
        timetableViewController.updateTimetable(content);

        noResultsView.setVisibility(timetableViewController.hasResults() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void triggerRefresh() {
        // Hidden before reloading, so an outdated empty message is not shown while the new day
        // loads.
        if (noResultsView != null) {
            noResultsView.setVisibility(View.GONE);
        }
        super.triggerRefresh();
    }

}
