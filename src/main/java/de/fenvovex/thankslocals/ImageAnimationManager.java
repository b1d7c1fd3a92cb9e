/*
 * Builds a looping, cross-fading AnimationDrawable from the images listed in R.array.bg_images and
 * shows it in an ImageView of the given activity. The constructor starts a background task that
 * decodes each image and adds it as a four-second frame. When that task completes, onPostExecute
 * attaches the drawable and starts it if startAnimation was called earlier; startRequested is the
 * flag the two sides share.
 */
package de.fenvovex.thankslocals;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.IdRes;
import android.widget.ImageView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.thanks.R;

import java.util.concurrent.RejectedExecutionException;

public class ImageAnimationManager {

	private final ImageView mImageView;
	private final TypedArray mImageArray;
	private AnimationDrawable mAnimation;
	private AsyncTask<Void, Void, Void> setupAnimationTask;
	private boolean startRequested = false;

	/**
	 * Creates an animation manager by loading all images from the given resources.
	 */
	public ImageAnimationManager(Activity activity, Resources resources, @IdRes int imageViewRes){
		mImageView = (ImageView) activity.findViewById(imageViewRes);
		mImageArray = resources.obtainTypedArray(R.array.bg_images);
		// Frames are added asynchronously; the drawable is attached to the view, and a requested
		// start made, only once loading finishes.
		initAnimation();
	}

	private void initAnimation() {
		setupAnimationTask = new SetupAnimationTask();
		mAnimation = new AnimationDrawable();
		try {
			// The thread pool runs this alongside other AsyncTasks instead of queuing it behind
			// them; if it is rejected, the task stays PENDING, so startAnimation only sets
			// startRequested and no frames are ever shown.
			setupAnimationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (RejectedExecutionException e) {
			BaseLog.w("ImageAnimationManager", "Failed to queue animation initialization.", e);
		}
	}

	public void startAnimation() {
		BaseLog.d("ImageAnimationManager", "Starting image animation!");
		// While the task still adds frames, the drawable is left to it and started in onPostExecute.
		if (setupAnimationTask.getStatus() == AsyncTask.Status.FINISHED) {
			mAnimation.start();
		} else {
			startRequested = true;
		}
	}

	private class SetupAnimationTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			BaseLog.d("ImageAnimationManager", "Init image animation!");
			for (int i = 0 ; i < mImageArray.length(); ++i) {
				Drawable currentDrawable = mImageArray.getDrawable(i);
				if (currentDrawable != null) {
					// The size assumes four bytes per pixel; e.g. a 1080x1920 image is logged as
					// 8294400 bytes.
					BaseLog.d("ImageAnimationManager", "ImageImpl " + i + " with "
						+ currentDrawable.getIntrinsicWidth() + "x" + currentDrawable.getIntrinsicHeight()
						+ "px loaded, total size is "
						+ (currentDrawable.getIntrinsicWidth() * currentDrawable.getIntrinsicHeight() * 4)
						+ "byte.");

					mAnimation.addFrame(currentDrawable, 4000);
				} else {
					BaseLog.e("ImageAnimationManager", "ImageImpl " + i + " doesn't exist!");
				}
			}
			// Each frame fades in over one second and out over two, and setOneShot(false) makes
			// the sequence loop.
			mAnimation.setEnterFadeDuration(1000);
			mAnimation.setExitFadeDuration(2000);
			mAnimation.setOneShot(false);
			// Recycling releases the array, so it can be read only this once; a second run of the
			// task would fail on it.
			mImageArray.recycle();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// onPostExecute runs on the main thread, where the view may be changed.
			mImageView.setImageDrawable(mAnimation);
			if (startRequested) {
				mAnimation.start();
			}
		}
	}
}
