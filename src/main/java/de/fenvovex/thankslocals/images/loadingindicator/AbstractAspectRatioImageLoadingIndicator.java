/*
 * Resizes an image view to a preview size while loading and restores its original layout params
 * afterwards. applyResolution saves the old params before resizing and deactivate puts them back,
 * so deactivate only has an effect after a resize. Views set to CENTER_CROP are never resized, and
 * activate is left empty for subclasses.
 */
package de.fenvovex.thankslocals.images.loadingindicator;

import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Base class for {@link LoadingIndicator}s that use aspect ratio.
 */
public abstract class AbstractAspectRatioImageLoadingIndicator implements LoadingIndicator {
    /**
     * Holds the params from before the last resize, or null if no resize has happened. One
     * instance keeps only one saved value, so using it for several views overwrites it.
     */
    private ViewGroup.LayoutParams defaultLayoutParams;

    @Override
    public void activate(AppCompatImageView imageView) {
        // to be implemented by inheriting classes.
    }

    @Override
    public void applyResolution(AppCompatImageView imageView, int width, int height) {
        // With CENTER_CROP nothing changes and any earlier saved params are kept.
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            // Saves the original object itself, while the changes below go only to a copy.
            defaultLayoutParams = imageView.getLayoutParams();
            ViewGroup.LayoutParams params;

            // A copy of the parent's own params type keeps its margins, gravity and rules; other
            // parents get LinearLayout params.
            if (defaultLayoutParams instanceof RelativeLayout.LayoutParams) {
                params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) defaultLayoutParams);
            } else if (defaultLayoutParams instanceof FrameLayout.LayoutParams) {
                params = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) defaultLayoutParams);
            } else if (defaultLayoutParams instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) defaultLayoutParams);
            } else {
                // Null params or any other type end up here, with fresh params of the given size.
                params = new LinearLayout.LayoutParams(width, height);
            }
            // The copies still carry the old size, so both values are set explicitly. For example,
            // 300 and 200 turn a wrap_content view into 300 by 200 pixels.
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
            imageView.invalidate();
        }
    }

    @Override
    public void deactivate(AppCompatImageView imageView) {
        // Without an earlier resize there is nothing to restore, and a second call sets the same
        // saved params again.
        if (defaultLayoutParams != null) {
            imageView.setLayoutParams(defaultLayoutParams);
        }
    }
}
