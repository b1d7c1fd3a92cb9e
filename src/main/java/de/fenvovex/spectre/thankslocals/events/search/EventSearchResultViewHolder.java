/*
 * Holds the views of one search-result row and fills them. Images are loaded asynchronously
 * through the EventActionHandler, with a default drawable. The loader from the row's previous
 * binding is stopped before a new one starts.
 */
package de.fenvovex.spectre.thankslocals.events.search;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.events.EventActionHandler;
import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.thankslocals.images.AsyncImageLoader;

public class EventSearchResultViewHolder extends RecyclerView.ViewHolder {
    private final TextView datesView;
    private final TextView categoryView;
    private final AppCompatImageView imageView;
    private final LinearLayout root;
    private final TextView titleView;
    /**
     * Loader from the most recent setImage call; null until the first image is bound.
     */
    private AsyncImageLoader asyncImageLoader;

    public EventSearchResultViewHolder(View v) {
        super(v);

        root = v.findViewById(R.id.event_search_result);
        titleView = v.findViewById(R.id.textview_eventsearchresult_title);
        datesView = v.findViewById(R.id.textview_eventsearchresult_dates);
        // The category text is written into the view with the location id.
        categoryView = v.findViewById(R.id.textview_eventsearchresult_location);
        imageView = v.findViewById(R.id.imageview_eventsearchresult_image);
    }

    public void setDates(String dates) {
        datesView.setText(dates);
    }

    public void setEventCategory(String eventCategory) {
        categoryView.setText(eventCategory);
    }

    public void setImage(EventActionHandler eventActionHandler, Image image) {
        // Rows are rebound as they are recycled, so the load started for the previous item is
        // stopped before this row starts the next one.
        if (asyncImageLoader != null)  {
            asyncImageLoader.stop();
        }
        asyncImageLoader = eventActionHandler.loadImage(imageView, image, R.drawable.image_events_default);
    }

    public void setOnClickHandler(View.OnClickListener onClickHandler) {
        // The listener goes on the root layout, so a tap anywhere on the row triggers it.
        root.setOnClickListener(onClickHandler);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
