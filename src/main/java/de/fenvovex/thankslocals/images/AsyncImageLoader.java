package de.fenvovex.thankslocals.images;

/**
 * Handle for one image load, returned so callers can abort it, e.g. when a view is reused.
 */
public interface AsyncImageLoader {

    /**
     * Cancels the image loading task if it is still running and marks an already loaded bitmap as unused.
     */
    void stop();
}
