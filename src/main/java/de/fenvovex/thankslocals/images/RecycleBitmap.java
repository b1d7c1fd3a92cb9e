/*
 * Wraps a Bitmap with a user count and a cached flag so that the bitmap is recycled only after the
 * cache has released it and no user holds it. A new wrapper starts with one user and marked as
 * cached. markAsUsed and markAsUnused move the count, and markAsUncached clears the flag. Both
 * release calls then check for recycling under the instance lock.
 */
package de.fenvovex.thankslocals.images;

import android.graphics.Bitmap;

import de.fenvovex.spectre.android.util.logging.BaseLog;

class RecycleBitmap {

	private static int existingRecycleBitmaps = 0;

	private static int createdRecycleBitmaps = 0;

	private final Bitmap bitmap;

	private int users = 1;

	private boolean isCached = true;

	private final int index;

	RecycleBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
		// index is a 1-based serial number used only to tell wrappers apart in the logs; for
		// example, the third wrapper created gets 3.
		index = ++createdRecycleBitmaps;
		BaseLog.v("RecycleBitmap", "Created bitmap " + index + "/" + ++existingRecycleBitmaps);
	}

	// Only recycle once nobody uses the bitmap and the cache has released it.
	private synchronized void recycleIfPossible() {
		if (users <= 0 && !isCached) {
			BaseLog.v("RecycleBitmap", "Recycling bitmap " + index + "/" + --existingRecycleBitmaps);
			getBitmap().recycle();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	synchronized void markAsUncached() {
		isCached = false;
		BaseLog.v("RecycleBitmap", "Marked image as uncached " + index);
		recycleIfPossible();
	}

	synchronized void markAsUnused() {
		--users;
		BaseLog.v("RecycleBitmap", "Removed image user " + users + " from image " + index);
		recycleIfPossible();
	}

	synchronized void markAsUsed() {
		++users;
		BaseLog.v("RecycleBitmap", "Added image user " + users + " from image " + index);
	}

}
