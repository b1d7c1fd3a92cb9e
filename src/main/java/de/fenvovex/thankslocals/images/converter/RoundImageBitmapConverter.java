/*
 * Converts a bitmap by handing it to a new RoundImage, which is returned as the drawable.
 */
package de.fenvovex.thankslocals.images.converter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RoundImageBitmapConverter implements BitmapConverter {

    @Override
    public Drawable bitmapToDrawable(Bitmap bitmap) {
        return new RoundImage(bitmap);
    }
}
