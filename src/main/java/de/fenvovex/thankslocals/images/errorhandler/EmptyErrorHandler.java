package de.fenvovex.thankslocals.images.errorhandler;

import android.widget.ImageView;

/**
 * An error handler for not showing an image at all
 */
public class EmptyErrorHandler implements ErrorHandler {
    /**
     * Leaves the view as it is, so nothing is shown on error.
     */
    @Override
    public void handle(ImageView imageView) {
        // still empty. noop.
    }
}
