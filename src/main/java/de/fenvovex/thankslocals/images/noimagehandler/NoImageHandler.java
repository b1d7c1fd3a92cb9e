package de.fenvovex.thankslocals.images.noimagehandler;

import android.support.v7.widget.AppCompatImageView;

/**
 * Describes what to do when no image whatsoever could be set.
 */
public interface NoImageHandler {
    /**
     * Called with the view that should show no loaded image.
     */
    void handle(AppCompatImageView imageView);
}
