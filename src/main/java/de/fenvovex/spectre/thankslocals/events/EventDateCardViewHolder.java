/*
 * View holder for an event date card. It fills the title, location, month and day texts, the
 * expired line and the start text from an EventDateCard. It also sets up the favorite toggle with
 * export arguments and loads the card image through the handler. The AsyncImageLoader from the
 * current bind is kept so it can be stopped when the holder is rebound or when the adapter calls
 * clean on detach.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.ToggleImageButton;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;
import de.fenvovex.spectre.thankslocals.events.export.ExportEventArguments;
import de.fenvovex.thankslocals.images.AsyncImageLoader;

class EventDateCardViewHolder extends RecyclerView.ViewHolder {

    private final View view;
    private final TextView eventTitleView;
    private final TextView locationTitleView;
    private final TextView monthView;
    private final TextView dayView;
    private final AppCompatImageView imageView;
    private final ToggleImageButton favoriteButton;
    private final View expiredLine;
    private final TextView startView;
    private AsyncImageLoader asyncImageLoader;

    EventDateCardViewHolder(View view) {
        super(view);
        this.view = view;
        eventTitleView = view.findViewById(R.id.name);
        imageView = view.findViewById(R.id.background_image);
        locationTitleView = view.findViewById(R.id.location);
        monthView = view.findViewById(R.id.month);
        dayView = view.findViewById(R.id.day);
        // The default image is set once here; later binds pass the same drawable to loadImage as
        // the placeholder.
        imageView.setImageResource(R.drawable.image_events_default);
        favoriteButton = view.findViewById(R.id.toggleimagebutton_favorite);
        expiredLine = view.findViewById(R.id.expired_line);
        startView = view.findViewById(R.id.starttime);
    }

    public void apply(final EventDateCard eventDateCard, final EventActionHandler listener, FragmentManager fragmentManager, PermissionRequestor permissionRequestor) {
        Context context = view.getContext();
        eventTitleView.setText(eventDateCard.getEventName());
        locationTitleView.setText(eventDateCard.getLocationName());

        // The listener is replaced on each bind so a recycled card reports the event date id it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEventDateClick(eventDateCard.getEventDateId());
            }
        });
        // The previous item's image load is stopped before a new one starts, so a slow load cannot
        // draw into the card after it is reused.
        if (asyncImageLoader != null)
            asyncImageLoader.stop();

        // The favorite button is set up again for every bind, keyed by this card's event date id.
        EventFavoriteButton.setup(favoriteButton, eventDateCard.getEventDateId(), new ExportEventArguments(eventDateCard.getExportInfos(), fragmentManager, permissionRequestor));
        asyncImageLoader = listener.loadImage(imageView, eventDateCard.getImage(), R.drawable.image_events_default);
        monthView.setText(TimeUtil.getMonth(context, eventDateCard.getDate()));
        dayView.setText(TimeUtil.getDay(context, eventDateCard.getDate()));
        expiredLine.setVisibility(eventDateCard.getExpiredLineVisibility());
        startView.setText(eventDateCard.getStartText(context));
    }

    void clean() {
        BaseLog.v("EventDateCardViewHolder", "Cleaned viewHolder");
        // The loader reference is kept after stopping, so a later bind stops it once more before
        // replacing it.
        if (asyncImageLoader != null)
            asyncImageLoader.stop();
    }

}
