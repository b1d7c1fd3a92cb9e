package de.fenvovex.thankslocals.images.errorhandler;

import android.widget.ImageView;

/**
 * An {@link ErrorHandler} to be used by an image view to handle errors from the {@link de.fenvovex.thankslocals.caching.interfaces.DataInterface}.
 */
public interface ErrorHandler {
    /**
     * Invokes the ErrorHandler
     * @param imageView The imageView that you are working with when the error occurs
     */
    void handle(ImageView imageView);
}
