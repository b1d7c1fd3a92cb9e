/*
 * Builds the display state for an event details screen from an event, one of its dates, a location
 * map, related events and speakers. The constructor finds the chosen date among the event's dates
 * and resolves its location through the map. It then precomputes every field: upcoming other
 * dates, related event cards, speakers, links and export infos. The getters turn that stored state
 * into text, colors, typefaces, map settings and click listeners, and return null for a listener
 * when the data it needs is absent. The nav, share and pricing color and enabled getters use the
 * same tests as their listeners, and the kept context serves later string, color and layout
 * lookups.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.fenvovex.spectre.android.mapsutils.CustomMarkerIconFactory;
import de.fenvovex.spectre.android.util.ExternalWebIntent;
import de.fenvovex.spectre.android.util.IntentStarter;
import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.DisabilityAccess;
import de.fenvovex.spectre.thankslocals.entities.EntityUtil;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.EventDate;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.Person;
import de.fenvovex.spectre.thankslocals.events.export.EventExportInfos;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.sharedresources.BusinessLocationViewModel;
import de.fenvovex.thankslocals.sharedresources.NavigationIntentArguments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class EventDetailsViewModel {
  /**
   * Holds a color resource id; getColorPricing returns it as an id, while getColorNavButton and
   * getColorShareButton return resolved colors.
   */
  private static final int COLOR_CLICKABLE = R.color.brand_color;

  private final String eventDateId;
  private final String eventDescription;
  private final Date startTime;
  private final Date endTime;
  private final String month;
  private final String day;
  private final String eventLocationTitle;
  private final LatLng eventLocationPosition;
  private final NavigationIntentArguments navigationIntentArguments;
  private final Context context;
  private final List<EventDateCard> relatedEvents;
  private final List<EventDateCalendar> eventDateCalendars;
  private final String pricingString;
  private final String pricingUrl;
  private final String eventTitle;
  private final String homePageLink;
  private final ImageImpl image;
  private final String eventLocationAddress;
  private final BusinessLocationViewModel businessLocationViewModel;
  private final String shareUrl;
  private final List<SpeakerCard> speakers;
  private final DisabilityAccess disabilityAccess;
  private final EventExportInfos exportInfos;

  EventDetailsViewModel(final String eventDateId, final Map<String, BusinessLocation> locationMap,
      final Event event, final List<Event> relatedEvents, final Context context, final List<Person> persons) {
    // Linear search for the requested date; the first date whose id matches wins, so a later
    // duplicate id is ignored.
    EventDate eventDate = null;
    for (final EventDate _eventDate : (List<EventDate>) event.getEventDates()) {
      if (eventDateId.equals(_eventDate.getId())) {
        eventDate = _eventDate;
        break;
      }
    }
    // A missing id fails fast, so every later step can rely on eventDate being set.
    if (eventDate == null) {
      throw new IllegalArgumentException("There is no event date with id " + eventDateId);
    }
    this.eventDateId = eventDateId;
    eventDescription = event.getDescription();
    startTime = eventDate.getStartTime();
    endTime = eventDate.getEndTime();
    month = TimeUtil.getMonth(context, eventDate.getStartTime());
    day = TimeUtil.getDay(context, eventDate.getStartTime());
    // The location map must hold the date's location id, because the result is dereferenced right
    // away for the title, position and address.
    final BusinessLocation businessLocation = locationMap.get(eventDate.getEventLocationId());
    eventLocationTitle = businessLocation.getTitle();
    eventLocationPosition = new LatLng(businessLocation.getGeoLocation().getLatitude(), businessLocation.getGeoLocation().getLongitude());
    // Null here, when the location has no geo location, switches off the nav button, the map click
    // listener and the rating listener.
    navigationIntentArguments = getNavigationIntentArguments(businessLocation);
    this.context = context;
    this.relatedEvents = computeRelatedEvents(relatedEvents, locationMap);
    this.eventDateCalendars = this.computeEventDateCalendars(event, eventDate);
    // Both pricing fields stay null when the date has no pricing; getPricing and
    // getTypefacePricing treat null and empty alike.
    pricingString = eventDate.getPricing() != null ? eventDate.getPricing().getDescription() : null;
    pricingUrl = eventDate.getPricing() != null ? eventDate.getPricing().getUrl() : null;
    eventTitle = event.getTitle();
    // getLink yields an empty string when the list is null or has no homepage link, so
    // homePageLink is tested with isEmpty rather than for null.
    homePageLink = getLink(event.getLinks(), Constants.Event.Link.Rels.HOMEPAGE);
    // Only the first image is used, rebuilt as an ImageImpl from its href, rel, width and height;
    // with no images the field stays null and loadImage passes the default event drawable
    // alongside it.
    if (event.getImages().size() > 0) {
      Image image = (Image) event.getImages().get(0);
      this.image = new ImageImpl(image.getHref(), image.getRel(), image.getWidth(), image.getHeight());
    } else {
      this.image = null;
    }
    eventLocationAddress = businessLocation.getAddress().getFormattedOriginal();
    businessLocationViewModel = new BusinessLocationViewModel(businessLocation, context);
    final String shareString = getLink(eventDate.getLinks(), Constants.Event.EventDate.Link.Rels.SHARE);
    // An empty result from getLink or a malformed string is not a valid URL, so shareUrl becomes
    // null and sharing is disabled.
    if (URLUtil.isValidUrl(shareString)) {
      this.shareUrl = shareString;
    } else {
      this.shareUrl = null;
    }
    this.speakers = computeSpeakers(persons);
    this.disabilityAccess = businessLocation.getDisabilityAccess();
    this.exportInfos = new EventExportInfos(event, eventDate, businessLocation);
  }

  /**
   * Lists the event's other dates that have not yet ended, sorted by date; for example, with A
   * (the shown date), B that ended yesterday and C that ends tomorrow, only C is kept.
   */
  private List<EventDateCalendar> computeEventDateCalendars(Event event, final EventDate startingEventDate) {
    final List<EventDateCalendar> result;
    result = new ArrayList<>(event.getEventDates().size());

    // Taken once so every date is compared against the same instant.
    Date now = new Date();
    for (final EventDate eventDate : (List<EventDate>) event.getEventDates()) {
      if (startingEventDate.getId().equals(eventDate.getId())) {
        // present separately
      }
      else if (now.before(eventDate.getEndTime())) {
        result.add(new EventDateCalendar(event.getId(), eventDate.getId(), eventDate.getStartTime()));
      }
    }

    // Ascending by each calendar's date, which is built from the date's start time.
    Collections.sort(result, new Comparator<EventDateCalendar>() {
      @Override
      public int compare(EventDateCalendar lhs, EventDateCalendar rhs) {
        return lhs.getDate().compareTo(rhs.getDate());
      }
    });

    return result;
  }

  /**
   * Makes one card per related event from that event's earliest-starting date, then sorts the
   * cards ascending by their date.
   */
  private List<EventDateCard> computeRelatedEvents(final List<Event> relatedEvents, final Map<String, BusinessLocation> locationMap) {
    final List<EventDateCard> result;
    result = new ArrayList<>(relatedEvents.size());
    for (final Event event : relatedEvents) {
      final Image image = event.getImages().size() > 0 ? (Image) event.getImages().get(0) : null;
      final List<EventDate> eventDates = event.getEventDates();
      // Every related event needs at least one date; because before is strict, ties keep the
      // earlier list entry, so starts 10:00, 09:00, 09:00 pick the second.
      EventDate eventDate = eventDates.get(0);
      for (final EventDate _eventDate : eventDates) {
        if (_eventDate.getStartTime().before(eventDate.getStartTime())) {
          eventDate = _eventDate;
        }
      }
      // As in the constructor, the map must hold this location id.
      final BusinessLocation location = locationMap.get(eventDate.getEventLocationId());
      EventExportInfos exportInfos = new EventExportInfos(event, eventDate, location);
      result.add(new EventDateCard(eventDate.getId(), image, location.getTitle(), event.getTitle(), eventDate.getStartTime(),
          event.getId(), eventDate.getEndTime(), exportInfos));
    }

    Collections.sort(result, new Comparator<EventDateCard>() {
      @Override
      public int compare(EventDateCard lhs, EventDateCard rhs) {
        return lhs.getDate().compareTo(rhs.getDate());
      }
    });

    return result;
  }

  /**
   * Builds one speaker card per person, in input order, from the name, image href and an optional
   * details URI.
   */
  private List<SpeakerCard> computeSpeakers(final List<Person> persons) {
    final List<SpeakerCard> speakers;
    speakers = new ArrayList<>(persons.size());
    for (final Person person : persons) {
      final String detailsHref = EntityUtil.getHref(person.getLinks(), Constants.Event.EventDate.Person.Link.Rels.DETAILS);
      Uri detailsUri = null;
      // A parse failure is logged and leaves the URI null, so one bad link does not stop the
      // remaining speakers.
      if (detailsHref != null) {
        try {
          detailsUri = Uri.parse(detailsHref);
        } catch (Exception e) {
          BaseLog.w("EventDetailsVM", "Failed to parse speaker details url " + detailsHref, e);
        }
      }
      final String imageHref = EntityUtil.getHref(person.getImages(), "image");
      speakers.add(new SpeakerCard(person.getName(), imageHref, detailsUri));
    }
    return speakers;
  }

  static boolean getAllGesturesEnabled() {
    return false;
  }

  private LatLng getEventLocationPostion() {
    return eventLocationPosition;
  }

  /**
   * Returns the href of the first link whose rel matches, or an empty string when the list is null
   * or nothing matches.
   */
  private String getLink(final List<Link> linksArray, String linkRel) {
    if (linksArray == null) {
      return "";
    }
    String result = "";
    for (final Link link : linksArray) {
      if (linkRel.equals(link.getRel())) {
        result = link.getHref();
        break;
      }
    }
    return result;
  }

  /**
   * Returns null when the location has no geo location; otherwise packs latitude, longitude and
   * title for the navigation handler.
   */
  private NavigationIntentArguments getNavigationIntentArguments(final BusinessLocation businessLocation) {
    if (businessLocation.getGeoLocation() == null) {
      return null;
    }
    final double lng = businessLocation.getGeoLocation().getLongitude();
    final double lat = businessLocation.getGeoLocation().getLatitude();
    final String title = businessLocation.getTitle();
    return new NavigationIntentArguments(lat, lng, title);
  }

  /**
   * True once the end time lies strictly in the past; it is evaluated on each call, so the answer
   * can change while the screen stays open.
   */
  private boolean isExpired() {
    return endTime.before(new Date());
  }

  public BusinessLocationViewModel getBusinessLocationViewModel() {
    return businessLocationViewModel;
  }

  CameraUpdate getCameraUpdate() {
    // The zoom level comes from an integer resource rather than a constant.
    final int zoom = context.getResources().getInteger(R.integer.event_details_camera_zoom);
    return CameraUpdateFactory.newLatLngZoom(getEventLocationPostion(), zoom);
  }

  int getColorNavButton() {
    return ContextCompat.getColor(context, navigationIntentArguments != null ? R.color.brand_color : R.color.disabledButtons);
  }

  /**
   * Uses the clickable color exactly when getPricingOnClickListener would build a listener.
   */
  int getColorPricing() {
    if (getPricingOnClickListener() != null) {
      return COLOR_CLICKABLE;
    }
    return R.color.Color_Event_Detail_Summary_Normal;
  }

  int getColorShareButton() {
    return ContextCompat.getColor(context, shareUrl != null ? R.color.brand_color : R.color.disabledButtons);
  }

  public int getColorTime() {
    return isExpired() ? R.color.Color_Event_Detail_Summary_Danger : R.color.Color_Event_Detail_Summary_Normal;
  }

  public String getDay() {
    return day;
  }

  public String getDescription() {
    return eventDescription;
  }

  String getDisabilityAccessString() {
    // YES and NO get their own strings; every other value falls to the no-information text.
    switch (disabilityAccess) {
      case YES:
        return context.getString(R.string.disability_access_true);
      case NO:
        return context.getString(R.string.disability_access_false);
      default:
        return context.getString(R.string.disability_access_noinformation);
    }
  }

  public List<EventDateCalendar> getEventDateCalendars() {
    return eventDateCalendars;
  }

  public String getEventDateId() {
    return eventDateId;
  }

  public EventExportInfos getExportInfos() {
    return exportInfos;
  }

  String getHomePage() {
    // Falls back to the localized not-available text when no homepage link was found.
    return !homePageLink.isEmpty() ? homePageLink : context.getString(R.string.not_available);
  }

  OnClickListener getHomePageOnClickListener() {
    // Works on the display text from getHomePage; a listener is made only when that text is a
    // valid URL, and it opens the URI through an external web intent started with the kept
    // context.
    final String homePageLink = getHomePage();
    if (homePageLink == null || homePageLink.isEmpty() || !URLUtil.isValidUrl(homePageLink)) {
      return null;
    }
    final Uri uri = Uri.parse(homePageLink);
    if (uri == null || homePageLink.isEmpty()) {
      return null;
    }
    return new OnClickListener() {
      @Override
      public void onClick(final View view) {
        final ExternalWebIntent externalWebIntent = new ExternalWebIntent(uri);
        IntentStarter.startIntent(context, externalWebIntent);
      }
    };
  }

  String getLocationAddress() {
    return eventLocationAddress;
  }

  String getLocationTitle() {
    return eventLocationTitle;
  }

  MarkerOptions getMarkerOptions() {
    final MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(getEventLocationPostion());
    // Inflates the marker layout without a parent and renders it to a bitmap icon.
    final View markerView = LayoutInflater.from(context).inflate(R.layout.icon_map_marker, null, false);
    markerOptions.icon(CustomMarkerIconFactory.viewToBitmapDescriptor(context, markerView));
    // Anchors the icon at its bottom center, so the marker's tip sits on the location.
    markerOptions.anchor(0.5f, 1.0f);
    markerOptions.title(eventLocationTitle);
    return markerOptions;
  }

  public String getMonth() {
    return month;
  }

  boolean getNavButtonEnabled() {
    return navigationIntentArguments != null;
  }

  OnClickListener getNavOnClickListener(final EventActionHandler handler) {
    // Null when there is no geo location; otherwise the click hands the stored navigation
    // arguments to the handler.
    return navigationIntentArguments != null ? new OnClickListener() {
      @Override
      public void onClick(final View v) {
        handler.navigateWithMap(navigationIntentArguments);
      }
    } : null;
  }

  GoogleMap.OnMapClickListener getOnMapClickListener(final EventActionHandler handler) {
    // The map click ignores the tapped position and always navigates to the event location.
    return navigationIntentArguments != null ? new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(final LatLng latLng) {
        handler.navigateWithMap(navigationIntentArguments);
      }
    } : null;
  }

  public String getPricing() {
    // Prefers the pricing description, then the pricing URL, then the not-available text, treating
    // empty strings as missing; a null description with a non-empty URL shows the URL.
    if (pricingString != null && !pricingString.isEmpty()) {
      return pricingString;
    }
    if (pricingUrl != null && !pricingUrl.isEmpty()) {
      return pricingUrl;
    }
    return context.getString(R.string.not_available);
  }

  OnClickListener getPricingOnClickListener() {
    // Null unless pricingUrl is a valid URL; the listener then opens it through an external web
    // intent.
    if (pricingUrl == null || !URLUtil.isValidUrl(pricingUrl)) {
      return null;
    }
    final Uri uri = Uri.parse(pricingUrl);
    if (uri == null) {
      return null;
    }
    return new OnClickListener() {
      @Override
      public void onClick(final View view) {
        final ExternalWebIntent externalWebIntent = new ExternalWebIntent(uri);
        IntentStarter.startIntent(context, externalWebIntent);
      }
    };
  }

  OnClickListener getRatingOnClickListener(final EventFragmentParent handler) {
    return navigationIntentArguments != null ? new OnClickListener() {
      @Override
      public void onClick(final View v) {
        handler.showEventDateRatingScreen(eventDateId);
      }
    } : null;
  }

  public List<EventDateCard> getRelatedEvents() {
    return relatedEvents;
  }

  boolean getShareButtonEnabled() {
    return shareUrl != null;
  }

  OnClickListener getShareOnClickListener(final EventActionHandler handler) {
    // Shares the share URL together with the event title and description.
    return shareUrl != null ? new OnClickListener() {
      @Override
      public void onClick(final View v) {
        handler.shareEventDate(shareUrl, eventTitle, eventDescription);
      }
    } : null;
  }

  public List<SpeakerCard> getSpeakers() {
    return speakers;
  }

  public String getTime(final Resources resources) {
    // Shows the expired text once the end has passed, otherwise the formatted start-to-end range.
    if (isExpired()) {
      return resources.getString(R.string.expired);
    }
    return TimeUtil.getRange(context, startTime, endTime);
  }

  public String getTitle() {
    return eventTitle;
  }

  int getTypefaceHomepage() {
    // Italic marks the not-available homepage fallback.
    return homePageLink.isEmpty() ? Typeface.ITALIC : Typeface.NORMAL;
  }

  int getTypefacePricing() {
    // && binds before ||, so NORMAL when either pricing field is non-empty, which is when
    // getPricing shows real data; ITALIC marks the not-available fallback.
    return pricingUrl != null && !pricingUrl.isEmpty() || pricingString != null && !pricingString.isEmpty() ? Typeface.NORMAL : Typeface.ITALIC;
  }

  AsyncImageLoader loadImage(EventActionHandler uiActions, AppCompatImageView imageView) {
    // image may be null here; the default event drawable is passed with it.
    return uiActions.loadImage(imageView, image, R.drawable.image_events_default);
  }
}
