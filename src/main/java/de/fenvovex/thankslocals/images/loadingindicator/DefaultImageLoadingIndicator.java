/*
 * Shows a fixed drawable resource as a placeholder while an image loads. Resizing and restoring
 * come from the aspect-ratio base class.
 */
package de.fenvovex.thankslocals.images.loadingindicator;

import android.support.v7.widget.AppCompatImageView;

public class DefaultImageLoadingIndicator extends AbstractAspectRatioImageLoadingIndicator {

    /**
     * This placeholder resource id is set on every activate.
     */
    private final int drawableResource;

    public DefaultImageLoadingIndicator(int drawableResource) {
        this.drawableResource = drawableResource;
    }

    @Override
    public void activate(AppCompatImageView imageView) {
        super.activate(imageView);
        imageView.setImageResource(drawableResource);
    }
}
