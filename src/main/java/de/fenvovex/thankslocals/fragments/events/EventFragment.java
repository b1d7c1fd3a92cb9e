/*
 * Screen for a single event date that hosts the event child fragment, which reads the id through
 * getEventDateId. On recreation the id comes from the saved-state bundle; otherwise it comes from
 * the "EVENT_DATE_INDEX" argument that startEventFragment writes. onSaveInstanceState saves it
 * again under "BUNDLE_EVENT_DATE_ID". Clicking another event date pops this screen before the new
 * one is pushed, and a rating request is tracked and then pushed as a screen.
 */
package de.fenvovex.thankslocals.fragments.events;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.thankslocals.events.EventFragmentParent;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.fragments.RatingFragment;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

/**
 * The Fragment that represents the single events.
 */
public class EventFragment extends AbstractEventActionFragment implements EventFragmentParent {
    /**
     * Set in onCreate; read by the child through getEventDateId.
     */
    private String eventDateId;

    @Nullable
    @Override
    protected Integer getChildFragmentLayoutId() {
        return R.id.fragment_event;
    }

    @Override
    @NonNull
    public String getEventDateId() {
        // Throws when called before onCreate has set the id.
        if (eventDateId == null) {
            throw new IllegalStateException("The eventDateId has to be set.");
        }
        return eventDateId;
    }

    @NonNull
    @Override
    protected TrackingContract.SCREENS getScreenName() {
        return TrackingContract.SCREENS.EVENTVIEW;
    }

    @NonNull
    @Override
    protected String getTAG() {
        return "EventFragment";
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins; otherwise an id already in the field is kept; otherwise the required
        // argument is read, which throws if it is missing. A saved bundle without the key yields
        // null, and getEventDateId then throws.
        String bufferedEventDateId = eventDateId;
        if (savedInstanceState != null) {
            bufferedEventDateId = savedInstanceState.getString("BUNDLE_EVENT_DATE_ID");

        } else if (eventDateId == null) {
            bufferedEventDateId = getRequiredStringArgument("EVENT_DATE_INDEX");
        }
        eventDateId = bufferedEventDateId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_parent, container, false);
    }

    @Override
    public void onEventDateClick(@NonNull String eventDateId) {
        // This screen is popped before the inherited handler pushes the clicked date's screen.
        popFragment();
        super.onEventDateClick(eventDateId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_EVENT_DATE_ID", eventDateId);
    }

    @Override
    public void showEventDateRatingScreen(@NonNull String eventDateId) {
        // The rating screen is tracked before the fragment is built and pushed.
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.EVENTDATERATING);
        RatingFragment fragment = RatingFragment.createRatingFragmentForEventDate(eventDateId);
        pushFragment(fragment);
    }

    public static void startEventFragment(@NonNull NavigableFragment parent, @NonNull String eventDateId) {
        EventFragment fragment = new EventFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads when there is no saved state.
        bundle.putString("EVENT_DATE_INDEX", eventDateId);
        fragment.setArguments(bundle);
        parent.pushFragment(fragment);
    }
}
