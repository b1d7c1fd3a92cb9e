/*
 * Makes each star icon of the base controller clickable, so tapping an icon sets its rating and
 * redraws the stars.
 */
package de.fenvovex.spectre.thankslocals.rating.stars;

import android.view.View;

public class ClickableRatingViewController extends RatingViewController {


    public ClickableRatingViewController(View rootView) {
        super(rootView);

        for (int i = 0; i < icons.length; i++) {
            // Icon index 0 means one star, so the index is shifted by one. A final copy is needed
            // for capture by the listener.
            final int clickedRating = i + 1;
            icons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setRating(clickedRating);
                }
            });
        }

    }
}
