/*
 * Binds a location filter row to the parent's location filter: three travel-mode toggles plus an
 * "all" toggle, a last-updated caption and value, an error view, an update button and a progress
 * bar. User toggles write into the filter through getParent(). stateToView then redraws every
 * widget from that filter, so the filter alone decides what the row shows. When a mode is picked
 * and no location is known yet, or the update button is pressed, updateLocation sets LOADING and
 * asks the EventActionHandler for a location. The LocationCallback then stores the result or marks
 * ERROR, and redraws. The toggle listeners are attached only inside stateToView, which first runs
 * from bind.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.LatLng;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.ToggleImageButton;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.LocationCallback;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.filter.FilterState;

import java.util.Date;

class LocationFilterViewHolder extends AbstractFilterViewHolder {
    private final Context context;
    private final ToggleImageButton walk;
    private final ToggleImageButton bike;
    private final ToggleImageButton car;
    private final ToggleButton all;

    private final TextView lastUpdatedCaption;
    private final TextView lastUpdatedValue;

    private final View locationErrorView;

    private final ProgressBar updateProgressBar;

    private final AppCompatImageButton updateButton;
    private final EventActionHandler eventActionHandler;
    /**
     * True while a request to the EventActionHandler is outstanding. It is set in updateLocation
     * and cleared by either callback, so repeated taps do not issue a second request.
     */
    private boolean loadingLocation = false;

    LocationFilterViewHolder(EventActionHandler eventActionHandler, View itemView) {
        super(itemView);
        this.eventActionHandler = eventActionHandler;
        context = itemView.getContext();
        walk = (ToggleImageButton) itemView.findViewById(R.id.tb_walk);
        bike = (ToggleImageButton) itemView.findViewById(R.id.tb_bike);
        car = (ToggleImageButton) itemView.findViewById(R.id.tb_car);
        all = (ToggleButton) itemView.findViewById(R.id.tb_all);
        lastUpdatedCaption = (TextView) itemView.findViewById(R.id.last_updated_caption);
        lastUpdatedValue = (TextView) itemView.findViewById(R.id.last_updated_value);
        updateButton = (AppCompatImageButton) itemView.findViewById(R.id.last_updated_button);
        locationErrorView = itemView.findViewById(R.id.location_error);
        // onUpdateButton is a field initializer, and Java runs those before this constructor body,
        // so it is already non-null here.
        updateButton.setOnClickListener(onUpdateButton);
        updateProgressBar = (ProgressBar) itemView.findViewById(R.id.last_updated_progress_bar);
    }

    /**
     * After a mode toggle, this fetches a location if the filter has none yet. Otherwise it only
     * redraws, so later mode changes reuse the stored location without a new request.
     */
    private void processFilterToggle() {
        if (getParent().getLocationFilter().getLocation() == null) {
            updateLocation();
        } else {
            stateToView();
        }
    }

    /**
     * setChecked fires any attached OnCheckedChangeListener, so the listeners are detached first.
     * Without that, redrawing would write each value back into the filter and could start a
     * location request. They are reattached at the end.
     */
    private void stateToView() {
        walk.setOnCheckedChangeListener(null);
        bike.setOnCheckedChangeListener(null);
        car.setOnCheckedChangeListener(null);
        all.setOnCheckedChangeListener(null);
        walk.setChecked(getParent().getLocationFilter().isWalk());
        bike.setChecked(getParent().getLocationFilter().isBike());
        car.setChecked(getParent().getLocationFilter().isCar());
        // The "all" toggle stands for no travel mode chosen: walk=false, bike=false and car=false
        // gives true. It is disabled while checked, so it can only be cleared by picking a mode.
        boolean allChecked = !getParent().getLocationFilter().isWalk() && !getParent().getLocationFilter().isBike() && !getParent().getLocationFilter().isCar();
        all.setChecked(allChecked);
        all.setEnabled(!allChecked);

        Date lastUpdated = getParent().getLocationFilter().getLastLocationUpdate();
        FilterState state = getParent().getLocationFilter().getState();
        // The timestamp row appears only for an ENABLED filter that has a last update date. In any
        // other state it is hidden, even if an older date is stored.
        if (state == FilterState.ENABLED && lastUpdated != null) {
            lastUpdatedValue.setVisibility(View.VISIBLE);
            lastUpdatedValue.setText(TimeUtil.getDateTime(context, lastUpdated));
            lastUpdatedCaption.setVisibility(View.VISIBLE);
        } else {
            lastUpdatedValue.setVisibility(View.GONE);
            lastUpdatedCaption.setVisibility(View.GONE);
        }

        // The error is shown only while at least one mode is selected, so choosing "all" hides an
        // ERROR state without changing it.
        if (!allChecked && state == FilterState.ERROR) {
            locationErrorView.setVisibility(View.VISIBLE);
        } else {
            locationErrorView.setVisibility(View.GONE);
        }

        // The update button offers a retry in ERROR and a refresh in ENABLED. It is hidden in
        // every other state, including LOADING, where the progress bar shows instead.
        if (state == FilterState.ENABLED || state == FilterState.ERROR) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }

        if (state == FilterState.LOADING) {
            updateProgressBar.setVisibility(View.VISIBLE);
        } else {
            updateProgressBar.setVisibility(View.GONE);
        }
        walk.setOnCheckedChangeListener(walkListener);
        bike.setOnCheckedChangeListener(bikeListener);
        car.setOnCheckedChangeListener(carListener);
        all.setOnCheckedChangeListener(allListener);
    }

    private final CompoundButton.OnCheckedChangeListener walkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getLocationFilter().setWalk(isChecked);
            processFilterToggle();
        }
    };

    private final CompoundButton.OnCheckedChangeListener bikeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getLocationFilter().setBike(isChecked);
            processFilterToggle();
        }
    };

    private final CompoundButton.OnCheckedChangeListener carListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            getParent().getLocationFilter().setCar(isChecked);
            processFilterToggle();
        }
    };

    /**
     * Only the checked transition is handled; the user cannot uncheck this toggle because
     * stateToView disables it while checked. Clearing all modes needs no location, so it redraws
     * directly instead of going through processFilterToggle.
     */
    private final CompoundButton.OnCheckedChangeListener allListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                getParent().getLocationFilter().setWalk(false);
                getParent().getLocationFilter().setBike(false);
                getParent().getLocationFilter().setCar(false);
                stateToView();
            }
        }
    };

    /**
     * Both outcomes clear loadingLocation so the next updateLocation can request again. onFail
     * marks the filter ERROR, while onSuccess stores the location and sets no state here.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onFail() {
            loadingLocation = false;
            getParent().getLocationFilter().setState(FilterState.ERROR);
            stateToView();
        }

        @Override
        public void onSuccess(LatLng location) {
            loadingLocation = false;
            getParent().getLocationFilter().setLocation(location);
            stateToView();
        }
    };

    private final View.OnClickListener onUpdateButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateLocation();
        }
    };


    /**
     * Sets LOADING and redraws on every call, even when a request is already outstanding, but
     * issues the request only once. For example, two quick taps give one getLocation call and one
     * callback.
     */
    private void updateLocation() {
        getParent().getLocationFilter().setState(FilterState.LOADING);
        stateToView();
        if (!loadingLocation) {
            loadingLocation = true;
            eventActionHandler.getLocation(locationCallback);
        }
    }

    /**
     * Draws the row from the filter after super.bind has handled the new parent.
     */
    @Override
    void bind(FilterViewParent parent) {
        super.bind(parent);
        stateToView();
    }
}
