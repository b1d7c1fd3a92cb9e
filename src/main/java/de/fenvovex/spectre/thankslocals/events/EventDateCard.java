/*
 * Immutable view model for one event date card. It keeps only the image's href and width rather
 * than the image itself, and rebuilds an image when one is asked for. Expiry comes from the end
 * date at each call, so the expired line and the start text can change between binds without a new
 * card.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.view.View;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.spectre.thankslocals.events.export.EventExportInfos;

import java.util.Date;

public class EventDateCard {

    private final String eventDateId;
    private final String imageHref;
    private final Long imageWidth;
    private final String locationName;
    private final String eventName;
    private final Date eventDateStart;
    private final String eventId;
    private final Date eventDateEnd;
    private final EventExportInfos exportInfos;

    public EventDateCard(String eventDateId, Image image, String locationName, String eventName,
                         Date eventDateStart, String eventId, Date eventDateEnd, EventExportInfos exportInfos) {
        this.eventDateId = eventDateId;
        this.imageHref = image != null ? image.getHref() : null;
        this.imageWidth = image != null ? image.getWidth() : null;
        this.locationName = locationName;
        this.eventName = eventName;
        this.eventDateStart = eventDateStart;
        this.eventId = eventId;
        this.eventDateEnd = eventDateEnd;
        this.exportInfos = exportInfos;
    }

    /**
     * Compares with the current time on every call; eventDateEnd must be non-null for the two
     * methods that use this.
     */
    private boolean isExpired() {
        return eventDateEnd.before(new Date());
    }

    public Date getDate() {
        return eventDateStart;
    }

    public String getEventDateId() {
        return eventDateId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getExpiredLineVisibility() {
        return isExpired() ? View.VISIBLE : View.GONE;
    }

    public EventExportInfos getExportInfos() {
        return exportInfos;
    }

    public Image getImage() {
        // Both stored values are needed; the rebuilt image gets an empty string and 0 for its
        // other two arguments.
        return imageHref == null || imageWidth == null ? null : new ImageImpl(imageHref, "", imageWidth, 0);
    }

    public String getLocationName() {
        return locationName;
    }

    public String getStartText(Context context) {
        // An expired card shows the expired label instead of its start time.
        return isExpired() ? context.getResources().getString(R.string.expired) : TimeUtil.getTime(context, eventDateStart);
    }
}
