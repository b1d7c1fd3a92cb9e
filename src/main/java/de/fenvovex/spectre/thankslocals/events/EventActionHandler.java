/*
 * Callback contract through which event list items pass user actions and image loading to their
 * host: taps on event dates and categories, sharing, map navigation, opening links and location
 * lookups. The image methods return an AsyncImageLoader that the caller keeps so it can stop the
 * load later.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;

import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.sharedresources.NavigationIntentArguments;

public interface EventActionHandler {

    void getLocation(LocationCallback locationCallback);

    AsyncImageLoader loadIcon(AppCompatImageView imageView, Image icon, int iconPlaceholder);

    AsyncImageLoader loadImage(AppCompatImageView imageView, Image image, int imagePlaceholder);

    void navigateWithMap(NavigationIntentArguments arguments);

    void onEventDateClick(String eventDateId);

    void openUrl(Uri uri);

    void shareEventDate(String shareUrl, String eventTitle, String eventDescription);

    interface CleanListener {
        void onClean();
    }

    void onEventCategoryClick(String eventCategoryId, String eventCategoryName);

    void onFilterButtonClick();

    void registerCleanListener(CleanListener cleanListener);
}
