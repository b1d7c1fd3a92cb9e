/*
 * Loads one image off the UI thread and shows it in an image view. onPreExecute switches the
 * loading indicator on. doInBackground reads the image metadata and posts indicator sizing to the
 * view. It then fetches the bitmap through the image manager, passes it to every registered result
 * handler and converts it to a drawable. If the validator still accepts the view, onPostExecute
 * hides the indicator and shows the drawable, or calls the no-image handler or the error handler.
 * The result has three states: a present Optional for a loaded image, an absent Optional when
 * there is no image, and null for a failed load.
 */
package de.fenvovex.thankslocals.images;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.common.base.Optional;

import de.fenvovex.spectre.android.util.Utilities;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.thankslocals.images.converter.BitmapConverter;
import de.fenvovex.thankslocals.images.errorhandler.ErrorHandler;
import de.fenvovex.thankslocals.images.imagegetter.ImageGetter;
import de.fenvovex.thankslocals.images.loadingindicator.LoadingIndicator;
import de.fenvovex.thankslocals.images.noimagehandler.NoImageHandler;

import java.util.LinkedList;
import java.util.List;

class UpdateImageTask extends AsyncTask<Void, Void, Optional<Drawable>> {

	/**
	 * Handlers are called on the background thread and receive null when the fetch fails or the
	 * task was cancelled, so they should be added before the task is executed.
	 */
	private final List<ResultHandler> resultHandlers = new LinkedList<ResultHandler>();

	private final LoadingIndicator loadingIndicator;

	private final AppCompatImageView imageView;

	private final ImageGetter imageGetter;

	/**
	 * When null, no width hint is added to the URL.
	 */
	private final Integer minWidth;

	private final BitmapConverter bitmapConverter;

	/**
	 * May be null, in which case the result is always applied.
	 */
	private final Validator validator;

	private final ImageManager imageManager;

	private final ErrorHandler errorHandler;

	private final NoImageHandler noImageHandler;

	UpdateImageTask(final LoadingIndicator loadingIndicator, final AppCompatImageView imageView,
            final ImageGetter imageGetter, final Integer minWidth, final BitmapConverter bitmapConverter,
            final Validator validator, final ImageManager imageManager, final ErrorHandler errorHandler, final NoImageHandler
			noImageHandler) {
		super();
		this.loadingIndicator = loadingIndicator;
		this.imageView = imageView;
		this.imageGetter = imageGetter;
		this.minWidth = minWidth;
		this.bitmapConverter = bitmapConverter;
		this.validator = validator;
		this.imageManager = imageManager;
		this.errorHandler = errorHandler;
		this.noImageHandler = noImageHandler;
	}

	public boolean addResultHandler(final ResultHandler resultHandler) {
		return resultHandlers.add(resultHandler);
	}

	@Override
	protected Optional<Drawable> doInBackground(final Void... voids) {
		final Image image = imageGetter.getImage();
		RecycleBitmap bitmap;
		if (image != null) {
			final double aspectratio;
			aspectratio = (double) image.getWidth() / image.getHeight();
			// View sizes can only be read on the UI thread, so the indicator size is computed in a
			// posted runnable. For example, a 1600x900 image gives a ratio of about 1.78, so a 320
			// px wide view gets a height of 180.
			imageView.post(new Runnable() {
				@Override
				public void run() {
					final int width = imageView.getWidth();
					final int height;
					// This check avoids dividing by a zero ratio, which comes from a zero-width
					// image. A zero image height gives an infinite ratio, so the height still
					// comes out as 0.
					if (aspectratio != 0) {
						height = (int) (width / aspectratio);
					} else {
						height = 0;
					}
					loadingIndicator.applyResolution(imageView, width, height);
				}
			});
			String href = image.getHref();
			if (minWidth != null) {
				// The width hint goes through Utilities.nextPowerOf2 and is then appended as a
				// query parameter.
				href = href + "?minWidth=" + Utilities.nextPowerOf2(minWidth);
			}
			// A cancelled task skips the fetch but still notifies the handlers, passing null.
			if (!isCancelled()) {
				bitmap = imageManager.getImage(href);
			} else {
				bitmap = null;
			}
			for (final ResultHandler resultHandler : resultHandlers) {
				resultHandler.handle(bitmap);
			}
			if (bitmap != null) {
				final Drawable drawable = bitmapConverter.bitmapToDrawable(bitmap.getBitmap());
				return Optional.of(drawable);
			} else {
				// null signals a loading error to onPostExecute
				return null;
			}
		} else {
			return Optional.absent();
		}
	}

	@Override
	protected void onPostExecute(final Optional<Drawable> bitmapDrawableOptional) {
		super.onPostExecute(bitmapDrawableOptional);
		// When the validator reports the view as stale, the indicator and the image are left
		// untouched, so an older load does not overwrite a reused view.
		if (validator == null || validator.isStillValid()) {
			loadingIndicator.deactivate(imageView);
			if (bitmapDrawableOptional != null) {
				if (bitmapDrawableOptional.isPresent()) {
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageDrawable(bitmapDrawableOptional.get());
					// The image is centred only inside a RelativeLayout; other layout params are
					// left as they are.
					if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						imageView.setLayoutParams(layoutParams);
					}
					imageView.setAdjustViewBounds(true);

					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imageView.invalidate();
				} else {
					noImageHandler.handle(imageView);
				}
			} else {
				errorHandler.handle(imageView);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		loadingIndicator.activate(imageView);
	}

	interface ResultHandler {

		void handle(RecycleBitmap bitmap);

	}
}
