/*
 * When no image at all can be set, shows a fixed drawable resource, lets the view adjust its
 * bounds and crops the drawable to fill the view.
 */
package de.fenvovex.thankslocals.images.noimagehandler;

import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

public class DefaultNoImageHandler implements NoImageHandler {

    private final int drawableResource;

    public DefaultNoImageHandler(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    @Override
    public void handle(AppCompatImageView imageView) {
        imageView.setImageResource(drawableResource);
        imageView.setAdjustViewBounds(true);
        // CENTER_CROP also makes a later AbstractAspectRatioImageLoadingIndicator.applyResolution
        // on this view skip its resize.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.invalidate();
    }
}
