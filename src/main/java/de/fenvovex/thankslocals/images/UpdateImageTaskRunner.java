/*
 * Builds an UpdateImageTask for one image view, wraps it in an AsyncImageLoaderImpl and starts it
 * on the executor given at construction. It returns the wrapper so that the caller can keep hold
 * of the running load. If the executor refuses the task, the refusal is logged and null is
 * returned, so callers must handle a null loader.
 */
package de.fenvovex.thankslocals.images;

import android.support.v7.widget.AppCompatImageView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.images.converter.BitmapConverter;
import de.fenvovex.thankslocals.images.errorhandler.ErrorHandler;
import de.fenvovex.thankslocals.images.imagegetter.ImageGetter;
import de.fenvovex.thankslocals.images.loadingindicator.LoadingIndicator;
import de.fenvovex.thankslocals.images.noimagehandler.NoImageHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

class UpdateImageTaskRunner {

	/**
	 * Passed to executeOnExecutor, so the caller decides how and where loads run.
	 */
	private final Executor threadPoolExecutor;

	UpdateImageTaskRunner(final Executor threadPoolExecutor) {
		super();
		this.threadPoolExecutor = threadPoolExecutor;
	}

	AsyncImageLoader startNewUpdateImageTask(final LoadingIndicator loadingIndicator,
                                             final AppCompatImageView imageView, final ImageGetter imageGetter,
                                             final Integer minWidth,
                                             final BitmapConverter bitmapConverter, final Validator validator,
                                             final ImageManager imageManager,
                                             final ErrorHandler errorHandler, final NoImageHandler noImageHandler) {
		final AsyncImageLoaderImpl asyncImageLoader;
		try {
			asyncImageLoader = new AsyncImageLoaderImpl(new UpdateImageTask(
					loadingIndicator, imageView, imageGetter, minWidth,
					bitmapConverter, validator, imageManager,
                    errorHandler, noImageHandler));
			// The task is read back through the wrapper. A null task is treated as already started
			// and raises an IllegalStateException, which the catch below does not intercept.
			final UpdateImageTask updateImageTask = asyncImageLoader.getUpdateImageTask();
			if (updateImageTask != null) {
				updateImageTask.executeOnExecutor(threadPoolExecutor);
			} else {
				throw new IllegalStateException("UpdateImageTask has already "
						+ "been started.");
			}
		} catch (final RejectedExecutionException e) {
			BaseLog.w("UpdateImageTaskRunner", "Failed to enqueue "
					+ "update image task.", e);
			return null;
		}
		return asyncImageLoader;
	}

}
