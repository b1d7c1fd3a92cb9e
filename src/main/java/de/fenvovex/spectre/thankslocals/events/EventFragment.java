/*
 * Shows the details of one event date. The parent fragment supplies the event date id, a reload
 * task built from that id produces an EventDetailsViewModel, and showContent copies the model into
 * views that onCreateView binds once. The embedded map arrives separately through getMapAsync, so
 * onMapReady and showContent each keep what they received, and whichever runs second draws the
 * marker. Scrolling expands or collapses a summary box through EventDetailsBoxAnimator. The
 * parent's clean callback stops the image loader that the last showContent started.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;

import de.fenvovex.spectre.android.util.ToggleImageButton;
import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestExecutor;
import de.fenvovex.spectre.android.util.permissions.SimplePermissionRequestor;
import de.fenvovex.spectre.thankslocals.events.export.ExportEventArguments;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.sharedresources.TextContactViewController;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.List;

public class EventFragment extends AbstractReloadableContentFragment<EventDetailsViewModel> implements OnMapReadyCallback, PermissionRequestExecutor, EventActionHandler.CleanListener {

    /**
     * Created in onCreateView. The scroll listener drives it and also reads its expanded state.
     */
    EventDetailsBoxAnimator animator;
    private View headView;
    private CardView summaryView;
    private ToggleImageButton favoriteButton;
    private View ratingButton;
    private TextView disabilityAccess;
    private FrameLayout contractDetailsViewParent;
    private NestedScrollView scrollView;
    private EventFragmentParent parent;
    private TextView titleView;
    private TextView locationTitleView;
    private TextView locationAddressView;
    private TextView dayView;
    private TextView monthView;
    private TextView descriptionView;
    private TextView pricingView;
    private TextView homepageView;
    private TextView timeView;
    private AppCompatImageView imageView;
    private GoogleMap googleMap;
    private RecyclerView eventDateCalendarsRecyclerView;
    private RecyclerView speakerRecyclerView;
    private View relatedEventDatesParent;
    private View eventDateCalendarsParent;
    private RecyclerView relatedEventDatesRecyclerView;
    /**
     * Built with this fragment as executor. Permission results are forwarded to it from
     * onRequestPermissionsResult, and it is handed to the card adapter and the export arguments,
     * which may start permission requests.
     */
    private SimplePermissionRequestor permissionRequestor = new SimplePermissionRequestor(this);
    /**
     * Replaced on every showContent so that onClean stops the most recent image load. It is null
     * until content has been shown once.
     */
    private AsyncImageLoader asyncImageLoader;
    private AppCompatImageButton shareButton;
    private AppCompatImageButton navButton;
    /**
     * The last model shown. It lets onMapReady draw the map when the map becomes ready after the
     * content has loaded.
     */
    private EventDetailsViewModel viewModel = null;
    private TextContactViewController textContactViewController;
    private View speakerParent;
    /**
     * Scroll offsets that bound the summary box. -1 means not measured yet; the scroll listener
     * measures both on its first call and keeps them after that.
     */
    float threshold = -1;
    float lowerThreshold = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment, not the activity, must implement EventFragmentParent. It supplies
        // the event date id and receives actions, so any other parent makes attaching throw.
        Fragment parent = getParentFragment();
        if (!(parent instanceof EventFragmentParent))
            throw new RuntimeException(parent.toString()+" must implement EventFragmentParent");
        this.parent = (EventFragmentParent) parent;
        // Registering here lets the parent call onClean later.
        this.parent.registerCleanListener(this);
    }

    @Override
    public void onClean() {
        // Null until showContent has run once.
        if(asyncImageLoader != null) {
            asyncImageLoader.stop();
        }
    }

    @Override
    public AbstractReloadContentTask<EventDetailsViewModel> getReloadContentTask(final ReloadableContentView<EventDetailsViewModel> owner) {
        // Reads the id from the parent on every reload, so it depends on onAttach having run.
        return new UpdateEventViewTask(this, parent.getEventDateId());
    }

    @Override
    int getContentViewId() {
        return R.id.view_event_content;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_event;
    }
    @Override
    int getErrorViewId() {
        return R.id.view_error;
    }
    @Override
    int getSwipeRefreshLayoutId() {
        return R.id.refresh_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getLayout(). If it returns null, no views are bound and only the
        // refresh below is started.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView != null) {

            headView = rootView.findViewById(R.id.headview);
            summaryView = (CardView) rootView.findViewById(R.id.summary_view);
            favoriteButton = (ToggleImageButton) rootView.findViewById(R.id.toggleimagebutton_favorite);
            ratingButton = rootView.findViewById(R.id.eventdate_rating_button);
            disabilityAccess = (TextView) rootView.findViewById(R.id.disability_access);
            contractDetailsViewParent = (FrameLayout) rootView.findViewById(R.id.contracted_parent);
            scrollView = (NestedScrollView) rootView.findViewById(R.id.view_event_content);

            // Must exist before the scroll listener can fire, because the listener calls it
            // directly.
            animator = new EventDetailsBoxAnimator(summaryView, contractDetailsViewParent);

            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Measured here rather than in onCreateView because positions and heights are
                    // only known after layout. Once set, the values are never recomputed.
                    if(threshold<0) {
                        threshold = ((FrameLayout) summaryView.getParent()).getY();
                    }
                    if(lowerThreshold<0) {
                        lowerThreshold = threshold + summaryView.getHeight();
                    }
                    // Example: the summary's parent is at y 400 and the summary is 200 high, so
                    // lowerThreshold is 600. scrollY 300 expands the box. At 500 scrolling down it
                    // collapses. At 500 scrolling up it expands only if collapsed. At 700 it
                    // collapses.
                    if (scrollY <= threshold) {
                        animator.setExpanded(true);
                    } else if( scrollY > threshold && scrollY < lowerThreshold) {
                        // Inside the band the scroll direction decides. Moving down collapses the
                        // box, while moving up only re-expands a collapsed box, so upward events
                        // don't call setExpanded repeatedly.
                        if(oldScrollY<scrollY) {
                            animator.setExpanded(false);
                        } else if(!animator.isExpanded()){
                            animator.setExpanded(true);
                        }
                    } else if(scrollY >= lowerThreshold ) {
                        animator.setExpanded(false);
                    }
                }
            });
            titleView = (TextView) rootView.findViewById(R.id.title);
            dayView = (TextView) rootView.findViewById(R.id.day);
            monthView = (TextView) rootView.findViewById(R.id.month);
            pricingView = (TextView) rootView.findViewById(R.id.pricing);
            homepageView = (TextView) rootView.findViewById(R.id.homepage);
            timeView = (TextView) rootView.findViewById(R.id.time);
            descriptionView = (TextView) rootView.findViewById(R.id.description);

            imageView = (AppCompatImageView) rootView.findViewById(R.id.image_view);
            Point screenSize = Utilities.getScreenSize(getContext());
            // A full-width 4:3 frame. For example, a screen 1080 px wide gives an image 810 px
            // high.
            int height = (int) (screenSize.x * 3.0 / 4.0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(layoutParams);

            // The map is a child fragment of this one. onMapReady is called later, which can be
            // before or after showContent.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            locationTitleView = (TextView) rootView.findViewById(R.id.location_title);
            locationAddressView = (TextView) rootView.findViewById(R.id.location_address);
            View contactView = rootView.findViewById(R.id.partial_contact);
            textContactViewController = new TextContactViewController( contactView, TextContactViewController.HandleAbsent.ABSEND_TEXT);
            eventDateCalendarsRecyclerView = rootView.findViewById(R.id.eventdate_calendars_recyclerview);
            eventDateCalendarsParent = rootView.findViewById(R.id.eventdate_calendars_parent);
            relatedEventDatesParent = rootView.findViewById(R.id.related_eventdates_parent);
            relatedEventDatesRecyclerView = rootView.findViewById(R.id.related_eventdates_recyclerview);
            shareButton = (AppCompatImageButton) rootView.findViewById(R.id.share_button);
            navButton = (AppCompatImageButton) rootView.findViewById(R.id.nav_button);

            speakerParent = rootView.findViewById(R.id.speaker_parent);
            speakerRecyclerView = rootView.findViewById(R.id.eventdate_speakers_recyclerview);
        }

        // Starts loading the event once the views are bound. The loaded model reaches showContent.
        triggerRefresh();

        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so that showContent can redraw the map on later reloads.
        this.googleMap = googleMap;
        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setAllGesturesEnabled(EventDetailsViewModel.getAllGesturesEnabled());
        // If the content has already arrived, the map is drawn now; otherwise showContent draws
        // it.
        if (viewModel != null) {
            setupMap(googleMap, viewModel);
        }
    }
    private void setupMap(GoogleMap googleMap, EventDetailsViewModel viewModel) {
        // Clearing first leaves exactly one marker after repeated reloads.
        googleMap.clear();
        googleMap.addMarker(viewModel.getMarkerOptions());
        // The same listener serves taps on the map and taps on the marker. It may be null, which
        // the marker handler checks for.
        final GoogleMap.OnMapClickListener clickListener = viewModel.getOnMapClickListener(parent);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (clickListener != null)
                    clickListener.onMapClick(marker.getPosition());
                // Returning true consumes the tap, so the map skips its default marker behaviour
                // of centering on the marker and opening its info window.
                return true;
            }
        });
        googleMap.moveCamera(viewModel.getCameraUpdate());
        googleMap.setOnMapClickListener(clickListener);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the requestor continue the request it started.
        permissionRequestor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    void showContent(EventDetailsViewModel data) {
        // Stored first so that a map becoming ready during or after this call finds the model.
        viewModel = data;
        monthView.setText(data.getMonth());
        dayView.setText(data.getDay());
        titleView.setText(data.getTitle());
        pricingView.setText(data.getPricing());
        Context context = getContext();
        // The pricing color is guarded against a missing context; the time and the related cards
        // below use their views' own context, which stays set after a detach.
        if(context != null)
            pricingView.setTextColor(ContextCompat.getColor(context, data.getColorPricing()));
        else
            BaseLog.e("EventFragment", "Context is null, failed to set pricing text color");

        pricingView.setTypeface(null, data.getTypefacePricing());
        pricingView.setOnClickListener(data.getPricingOnClickListener());
        homepageView.setText(data.getHomePage());
        homepageView.setOnClickListener(data.getHomePageOnClickListener());
        homepageView.setTypeface(null, data.getTypefaceHomepage());
        timeView.setText(data.getTime(timeView.getResources()));
        timeView.setTextColor(ContextCompat.getColor(timeView.getContext(), data.getColorTime()));

        descriptionView.setText(data.getDescription());
        // The reference is overwritten on every reload, so onClean stops only the latest loader.
        asyncImageLoader = data.loadImage(parent, imageView);
        // Only when the map is already ready; otherwise onMapReady draws it from viewModel.
        if(googleMap != null) {
            setupMap(googleMap, data);
        }
        locationAddressView.setText(data.getLocationAddress());
        locationTitleView.setText(data.getLocationTitle());
        textContactViewController.setViewModel(data.getBusinessLocationViewModel(), null, null);

        List<EventDateCalendar> eventDateCalendars = data.getEventDateCalendars();
        // Empty sections are hidden, and a later reload that has entries shows them again.
        if(eventDateCalendars.isEmpty()) {
            eventDateCalendarsParent.setVisibility(View.GONE);
        } else {
            eventDateCalendarsParent.setVisibility(View.VISIBLE);
            eventDateCalendarsRecyclerView.setAdapter(new EventDateCalendarRecyclerViewAdapter(eventDateCalendars, parent));
        }
        List<EventDateCard> relatedEvents = data.getRelatedEvents();
        if(relatedEvents.isEmpty()) {
            relatedEventDatesParent.setVisibility(View.GONE);
        } else {
            relatedEventDatesParent.setVisibility(View.VISIBLE);
            int screenWidth = Utilities.getScreenSize(relatedEventDatesRecyclerView.getContext()).x;
            // The same card adapter as the filtered event list, called with 0.6 where that list
            // passes 1.0, plus the current screen width.
            relatedEventDatesRecyclerView.setAdapter(new EventDateCardRecyclerViewAdapter(0.6, screenWidth, relatedEventDatesRecyclerView, relatedEvents, parent, getFragmentManager(), permissionRequestor));
        }
        shareButton.setOnClickListener(data.getShareOnClickListener(parent));
        // setOnClickListener makes a view clickable, so setClickable must come after it for the
        // model's flag to take effect.
        shareButton.setClickable(data.getShareButtonEnabled());
        shareButton.setColorFilter(data.getColorShareButton());
        navButton.setOnClickListener(data.getNavOnClickListener(parent));
        navButton.setClickable(data.getNavButtonEnabled());
        navButton.setColorFilter(data.getColorNavButton());

        // The favorite toggle receives the export data, the fragment manager and the permission
        // requestor along with the event date id.
        EventFavoriteButton.setup(favoriteButton, data.getEventDateId(), new ExportEventArguments(data.getExportInfos(), getFragmentManager(), permissionRequestor));
        ratingButton.setOnClickListener(data.getRatingOnClickListener(parent));
        disabilityAccess.setText(data.getDisabilityAccessString());
        if(data.getSpeakers().isEmpty()) {
            speakerParent.setVisibility(View.GONE);
        } else {
            speakerParent.setVisibility(View.VISIBLE);
            speakerRecyclerView.setAdapter(new SpeakerCardRecyclerViewAdapter(data.getSpeakers(),parent));
        }
        // Redraws after all views are updated. getView() is null once the view is gone.
        if(getView() != null)
            getView().invalidate();

    }
}
