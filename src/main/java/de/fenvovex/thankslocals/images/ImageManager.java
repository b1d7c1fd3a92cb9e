/*
 * Turns an image URL into a RecycleBitmap. It tries the cache first; on a miss it downloads the
 * image, stores it in the cache, recycles the downloaded bitmap and returns what the cache then
 * yields.
 */
package de.fenvovex.thankslocals.images;

import android.graphics.Bitmap;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.spectre.client.Downloader;

class ImageManager {

    private final ImageCacheInterface imageCache;
    private final Downloader<Bitmap> downloader;

    ImageManager(ImageCacheInterface imageCache) {
        this.imageCache = imageCache;
        this.downloader = new Downloader<>(BuildConfig.DEBUG);
    }

    RecycleBitmap getImage(String imageUrl) {
        RecycleBitmap bitmap = imageCache.getFromCache(imageUrl);

        if (bitmap == null) {
            try {
                Bitmap downloadedBitmap = downloader.downloadBitmap(imageUrl);
                if (downloadedBitmap != null) {
                    try {
                        imageCache.cache(imageUrl, downloadedBitmap);
                        // With the disk-backed cache that ImageUpdater builds, the bitmap has
                        // already been written as PNG, so the next read decodes a separate copy.
                        downloadedBitmap.recycle();
                        // This can still be null if the write failed or decoding fails.
                        return imageCache.getFromCache(imageUrl);
                    } catch (Exception exception) {
                        BaseLog.w("ImageManager", "Failed to cache image", exception);
                    }
                } else {
                    BaseLog.w("ImageManager", "Failed to download image from url " + imageUrl);
                }
            } catch (Exception exception) {
                BaseLog.w("ImageManager", "Failed to download image from url " + imageUrl, exception);
            }
        }

        // Null here means a miss whose download or caching failed. Those failures are only logged,
        // never thrown.
        return bitmap;
    }
}
