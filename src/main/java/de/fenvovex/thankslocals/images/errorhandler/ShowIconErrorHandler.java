package de.fenvovex.thankslocals.images.errorhandler;

import android.widget.ImageView;

import de.fenvovex.thankslocals.images.R;

/**
 * This errorhandler shows a drawable to be displayed on errors.
 */
public class ShowIconErrorHandler implements ErrorHandler {
    @Override
    public void handle(ImageView imageView) {
        // Bounds adjustment is turned off so the small icon does not shrink the view to its own
        // size.
        imageView.setAdjustViewBounds(false);
        imageView.setImageResource(R.drawable.ic_signal_wifi_off_black_24dp);
    }
}
