package de.fenvovex.thankslocals.images.loadingindicator;

import android.support.v7.widget.AppCompatImageView;

/**
 * This LoadingIndicator does not show any image on loading.
 */
public class NoImageLoadingIndicator implements LoadingIndicator {
    @Override
    public void activate(AppCompatImageView imageView) {
        // Clears any earlier image so the view stays empty while loading.
        imageView.setImageDrawable(null);
    }

    @Override
    public void applyResolution(AppCompatImageView imageView, int width, int height) {
        // noop
    }

    @Override
    public void deactivate(AppCompatImageView imageView) {
        // noop
    }
}
