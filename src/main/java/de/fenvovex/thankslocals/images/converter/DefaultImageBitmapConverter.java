/*
 * Wraps a bitmap in a plain BitmapDrawable, using the Resources given at construction so the
 * drawable takes its target density from that display.
 */
package de.fenvovex.thankslocals.images.converter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The default method from bitmap-to-drawable conversion.
 */
public class DefaultImageBitmapConverter implements BitmapConverter {

    private final Resources res;

    public DefaultImageBitmapConverter(Resources res) {
        this.res = res;
    }

    @Override
    public Drawable bitmapToDrawable(Bitmap bitmap) {
        // Each call builds a new drawable, with no caching and no change to the bitmap.
        return new BitmapDrawable(res, bitmap);
    }
}
