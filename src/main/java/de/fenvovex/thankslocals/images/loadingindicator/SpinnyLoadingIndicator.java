/*
 * Clears the image view while loading and shows a separate indicator view, then hides that view
 * again on deactivate. Resizing and restoring come from the base class.
 */
package de.fenvovex.thankslocals.images.loadingindicator;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

/**
 * This loading indicator shows an indicator while the image is loading.
 */
public class SpinnyLoadingIndicator extends AbstractAspectRatioImageLoadingIndicator {

    private final View loadingIndicator;

    public SpinnyLoadingIndicator(View loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public void activate(AppCompatImageView imageView) {
        super.activate(imageView);
        // The previous image is cleared, so only the indicator view is visible during loading.
        imageView.setImageDrawable(null);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void deactivate(AppCompatImageView imageView) {
        // The super call first puts back the saved layout params, if any, and then the indicator
        // is hidden.
        super.deactivate(imageView);
        // GONE also frees the indicator's layout space.
        loadingIndicator.setVisibility(View.GONE);
    }
}
