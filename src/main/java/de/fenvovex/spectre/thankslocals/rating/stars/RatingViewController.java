/*
 * Holds a star rating and shows it on five icons, drawing icons up to the rating fully opaque and
 * the rest at half opacity. The rating can be set directly as a star count or as a backend score.
 * A backend score is converted with a 1 to 5 star, 0 to 100 score scale at 20 per star. Every
 * setter redraws immediately.
 */
package de.fenvovex.spectre.thankslocals.rating.stars;

import android.view.View;
import android.widget.ImageView;

import de.fenvovex.spectre.thankslocals.rating.R;

public class RatingViewController {

    final ImageView[] icons;
    /**
     * Star count. It starts at 0, below the converter's minimum of 1, so getRatingBackend throws
     * until a rating of at least 1 is set.
     */
    private int rating = 0;

    private final RatingConverter ratingConverter = new RatingConverterImpl(1, 5, 0, 100, 20f);

    public RatingViewController(View rootView) {
        // get the icons
        icons = new ImageView[]{
                (ImageView) rootView.findViewById(R.id.rating_icon_1),
                (ImageView) rootView.findViewById(R.id.rating_icon_2),
                (ImageView) rootView.findViewById(R.id.rating_icon_3),
                (ImageView) rootView.findViewById(R.id.rating_icon_4),
                (ImageView) rootView.findViewById(R.id.rating_icon_5)};
    }

    private void updateView() {
        for (int i = 0; i < icons.length; i++) {
            // With rating 3, icons 0 to 2 are opaque and icons 3 and 4 are dimmed.
            if (i + 1 <= rating)
                icons[i].setAlpha(1f);
            else
                icons[i].setAlpha(0.5f);
        }
    }

    public double getRatingBackend() {
        return ratingConverter.frontendToBackend(rating);
    }

    public int getRatingFrontend() {
        return rating;
    }

    /**
     * Picked when the argument is a double, treating it as a backend score: 85.0 becomes
     * round(4.25), which is 4 stars.
     */
    public void setRating(double rating) {
        this.rating = ratingConverter.backendToFrontend(rating);
        updateView();
    }

    /**
     * Stores the star count without range checking. Values above 5 light every icon.
     */
    public void setRating(int rating) {
        this.rating = rating;
        updateView();
    }
}
