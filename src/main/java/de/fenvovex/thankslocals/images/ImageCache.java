/*
 * Caches bitmaps under string keys in two levels. With a disk cache, cache writes only a PNG to
 * disk, and a read decodes it and keeps the result in the in-memory LRU. Without a disk cache,
 * images go straight into the memory LRU. Entries that leave the LRU are marked uncached. cache
 * and getFromCache are synchronized on the instance, so one thread at a time works on both levels.
 */
package de.fenvovex.thankslocals.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.android.util.logging.BaseLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class ImageCache implements ImageCacheInterface {

    private final LruCache<String, RecycleBitmap> inMemoryCache;
    private final int cacheSize;
    private DiskLruCache diskCache;

    ImageCache(Context context, boolean useDisk) {
        // The memory budget is counted in KiB. For example, a 256 MiB heap gives 262144 KiB, and
        // an eighth of that, 32768 KiB, becomes the LRU capacity.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        BaseLog.v("ImageCache", "init with memory cache size " + maxMemory);
        cacheSize = maxMemory / 8;
        inMemoryCache = new LruCache<String, RecycleBitmap>(cacheSize) {

            @Override
            protected void entryRemoved(boolean evicted, String key, RecycleBitmap oldValue, RecycleBitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                BaseLog.v("ImageCache", "Removed image from inMemoryCache");
                oldValue.markAsUncached();
            }

            @Override
            protected int sizeOf(String key, RecycleBitmap bitmap) {
                // Measures size in KiB to match the capacity unit, using integer division. For
                // example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as 39.
                return bitmap.getBitmap().getByteCount() / 1024;
            }
        };

        if (useDisk) {
            File cacheDirectory = context.getCacheDir();
            int versionCode = Utilities.getVersionCode(context);
            try {
                // Opens one value per entry with a 128 MiB limit. DiskLruCache discards existing
                // entries when the app version passed differs from the stored one. If opening
                // fails, diskCache stays null and the class works memory-only.
                diskCache = DiskLruCache.open(cacheDirectory, versionCode, 1, 128 * 1024 * 1024);
            } catch (IOException e) {
                BaseLog.e("ImageCache", "Failed to open DiskLruCache", e);
                diskCache = null;
            }
        } else {
            diskCache = null;
        }
    }

    private String getFileName(String originalKey) {
        // Disk keys may only contain lowercase letters, digits, _ and - (at most 64), so the key is
        // the 64 hex digits of the URL's SHA-256: one file per URL.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalKey.getBytes(StandardCharsets.UTF_8));
            // Zero padding keeps digests that start with zero bytes at the full 64 characters.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }

    private String getStatus() {
        return "{ inMemoryCache: " + inMemoryCache.size() + ", discCache: " + (diskCache != null ? diskCache.size() : "null") + "}";
    }

    @Override
    synchronized public boolean cache(String key, Bitmap bitmap) {
        BaseLog.v("ImageCache", "cache " + key + ", status: " + getStatus());
        // With disk enabled, nothing is put into memory here. The memory level fills on the next
        // successful read.
        if (diskCache != null) {
            DiskLruCache.Editor editor = null;
            try {
                editor = diskCache.edit(getFileName(key));
                try (OutputStream outputStream = editor.newOutputStream(0)) {
                    // PNG is lossless and ignores the quality argument. The stream is closed by
                    // try-with-resources before commit publishes the entry.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
                editor.commit();
                BaseLog.v("ImageCache", "Cached image, in memory: " + inMemoryCache.size() + " disk: " + (diskCache != null ? diskCache.size() : " - ") + "/" + (128 * 1024 * 1024));
                return true;
            } catch (IOException exception) {
                BaseLog.w("ImageCache", "Failed to write image " + key + " to disk cache.", exception);
                // Releases the entry, or every later edit of this key would return null
                if (editor != null) {
                    editor.abortUnlessCommitted();
                }
                // A failed disk write returns false, and the bitmap is not put into memory as a
                // fallback.
                return false;
            }
        } else {
            inMemoryCache.put(key, new RecycleBitmap(bitmap));
            return true;
        }
    }

    @Override
    synchronized public RecycleBitmap getFromCache(String key) {
        BaseLog.v("ImageCache", "getFromCache " + key + ", status: " + getStatus());
        RecycleBitmap inMemory = inMemoryCache.get(key);
        if (inMemory != null) {
            // A recycled bitmap counts as a miss. Removing it triggers entryRemoved, and the
            // lookup falls through to disk.
            if (!inMemory.getBitmap().isRecycled()) {
                // Only memory hits are marked used here. A wrapper freshly decoded from disk is
                // returned without that call.
                inMemory.markAsUsed();
                BaseLog.v("ImageCache", "Read image from memory cache");
                return inMemory;
            } else {
                inMemoryCache.remove(key);
            }
        }

        if (diskCache != null) {
            // The snapshot is closed by try-with-resources. A missing entry, a decode failure, an
            // IOException or an ArrayIndexOutOfBoundsException all end in null.
            try (DiskLruCache.Snapshot snapshot = diskCache.get(getFileName(key))) {
                if (snapshot != null) {
                    InputStream inputStream = snapshot.getInputStream(0);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    RecycleBitmap result = bitmap == null ? null : new RecycleBitmap(bitmap);
                    BaseLog.v("ImageCache", "Read image from disk, in memory: " + inMemoryCache.size() + "/" + cacheSize + " disk: " + (diskCache != null ? diskCache.size() : " - ") + "/" + (128 * 1024 * 1024));
                    if (result != null) {
                        // Keeps the decoded copy in memory for later reads. This put may evict
                        // older entries.
                        inMemoryCache.put(key, result);
                        return result;
                    } else {
                        BaseLog.w("ImageCache", "Failed to decode bitmap of image " + key);
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IOException | ArrayIndexOutOfBoundsException exception) {
                BaseLog.w("ImageCache", "Failed to get snapshot of image " + key + " from cache.", exception);
                return null;
            }
        } else {
            return null;
        }
    }

}
