/*
 * Stores bitmaps under string keys and reads them back wrapped as RecycleBitmap.
 */
package de.fenvovex.thankslocals.images;

import android.graphics.Bitmap;

interface ImageCacheInterface {

    boolean cache(String key, Bitmap bitmap);

    RecycleBitmap getFromCache(String key);
}
