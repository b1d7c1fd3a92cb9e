/*
 * On an error, puts a fixed drawable resource into the image view, lets the view adjust its bounds
 * and crops the image to fill it.
 */
package de.fenvovex.thankslocals.images.errorhandler;

import android.widget.ImageView;

public class DefaultImageErrorHandler implements ErrorHandler {

    private final int defaultImageId;

    public DefaultImageErrorHandler(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }


    @Override
    public void handle(ImageView imageView) {
        imageView.setImageResource(defaultImageId);
        imageView.setAdjustViewBounds(true);
        // CENTER_CROP also makes AbstractAspectRatioImageLoadingIndicator.applyResolution leave
        // this view's size alone afterwards.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.invalidate();
    }
}
