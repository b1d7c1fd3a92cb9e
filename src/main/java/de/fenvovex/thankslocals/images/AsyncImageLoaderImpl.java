/*
 * Tracks one image-loading task. It registers itself as the task's result handler on construction,
 * stores the delivered bitmap, and drops the task reference. stop cancels a task still pending and
 * marks a delivered bitmap as unused.
 */
package de.fenvovex.thankslocals.images;

import de.fenvovex.spectre.android.util.logging.BaseLog;

class AsyncImageLoaderImpl implements AsyncImageLoader, UpdateImageTask.ResultHandler {

    private RecycleBitmap bitmap;
    private UpdateImageTask updateImageTask;

    AsyncImageLoaderImpl(UpdateImageTask updateImageTask) {
        this.updateImageTask = updateImageTask;
        updateImageTask.addResultHandler(this);
    }

    UpdateImageTask getUpdateImageTask() {
        return updateImageTask;
    }

    @Override
    public void handle(RecycleBitmap bitmapResult) {
        bitmap = bitmapResult;
        // Clearing the task here makes a later stop skip cancelling a task that has already
        // delivered.
        updateImageTask = null;
    }

    @Override
    public void stop() {
        if (updateImageTask != null && !updateImageTask.isCancelled()) {
            BaseLog.v("AsyncImageLoaderImpl", "Image loading canceled");
            updateImageTask.cancel(true);
        }
        if (bitmap != null) {
            BaseLog.v("AsyncImageLoaderImpl", "Image marked as unused");
            bitmap.markAsUnused();
        }
    }
}
