package de.fenvovex.thankslocals.images.converter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A converter from {@link Bitmap} objects from the downloader to {@link Drawable}s for the view.
 * See the RoundImage and RoundImageBitmapConverter for details.
 */
public interface BitmapConverter {
    /**
     * Converts the {@link Bitmap} (commonly from the {@link de.fenvovex.thankslocals.caching.interfaces.DataInterface}) to a {@link Drawable}, optionally using a memory cache.
     * @param bitmap The {@link Bitmap} to convert
     * @return A display-ready {@link Drawable}
     */
    Drawable bitmapToDrawable(Bitmap bitmap);
}
