package de.fenvovex.thankslocals.images.loadingindicator;

import android.support.v7.widget.AppCompatImageView;

/**
 * Interface for the things and stuff when showing a loading indicator while an image is downloaded.
 */
public interface LoadingIndicator {
    /**
     * Activates the loading indicator. (Shows a spinny wheel, throbber etc.)
     * @param imageView The imageView to work with. Usually the same that the indicator was set to.
     */
    void activate(AppCompatImageView imageView);

    /**
     * Applies an image resolution to the example image.
     * @param imageView The imageView to work with. Usually the same that the indicator was set to.
     * @param width new width of the image.
     * @param height new height of the image.
     */
    void applyResolution(AppCompatImageView imageView, int width, int height);

    /**
     * Deactivates the loading indicator. Typically returning the resize of the view from the preview size to the real size.
     * @param imageView The imageView to work with. Usually the same that the indicator was set to.
     */
    void deactivate(AppCompatImageView imageView);
}
