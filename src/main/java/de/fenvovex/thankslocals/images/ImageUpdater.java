/*
 * Starts asynchronous image loads into image views from a single shared instance. Each public
 * method picks a loading indicator, an image source, an optional size limit, a round or default
 * bitmap converter, an optional validator, an error handler and a no-image handler. It passes
 * these with the shared ImageManager to UpdateImageTaskRunner, which runs on ImageThreadPool. The
 * coupon and generic methods return an AsyncImageLoader so callers can stop a load, while the two
 * business-location methods return nothing. ImageManager reads and writes through a disk-backed
 * ImageCache.
 */
package de.fenvovex.thankslocals.images;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.images.converter.BitmapConverter;
import de.fenvovex.thankslocals.images.converter.DefaultImageBitmapConverter;
import de.fenvovex.thankslocals.images.converter.RoundImageBitmapConverter;
import de.fenvovex.thankslocals.images.errorhandler.DefaultImageErrorHandler;
import de.fenvovex.thankslocals.images.errorhandler.EmptyErrorHandler;
import de.fenvovex.thankslocals.images.errorhandler.HideImageViewErrorHandler;
import de.fenvovex.thankslocals.images.errorhandler.ShowIconErrorHandler;
import de.fenvovex.thankslocals.images.imagegetter.BusinessLocationImageFromDatabaseGetter;
import de.fenvovex.thankslocals.images.imagegetter.CouponImageFromDatabaseGetter;
import de.fenvovex.thankslocals.images.imagegetter.ImageGetter;
import de.fenvovex.thankslocals.images.loadingindicator.DefaultImageLoadingIndicator;
import de.fenvovex.thankslocals.images.loadingindicator.NoImageLoadingIndicator;
import de.fenvovex.thankslocals.images.loadingindicator.SpinnyLoadingIndicator;
import de.fenvovex.thankslocals.images.noimagehandler.DefaultNoImageHandler;
import de.fenvovex.thankslocals.images.noimagehandler.HideImageViewNoImageHandler;
import de.fenvovex.thankslocals.util.Utilities;

public class ImageUpdater {

    private final UpdateImageTaskRunner updateImageTaskRunner;
    private final BitmapConverter defaultBitmapConverter;
    private final BitmapConverter roundBitmapConverter = new RoundImageBitmapConverter();
    private final ImageManager imageManager;
    private static ImageUpdater instance;

    private ImageUpdater() {
        // This context supplies the cache directory, the version code for the disk cache and the
        // resources for the default converter.
        Context context = ThanksApplication.getInstance().getBaseContext();
        updateImageTaskRunner = new UpdateImageTaskRunner(ImageThreadPool.getInstance());
        ImageCache imageCache = new ImageCache(context, true);
        imageManager = new ImageManager(imageCache);
        defaultBitmapConverter = new DefaultImageBitmapConverter(context.getResources());
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ImageUpdater getInstance() {
        if (instance == null) {
            instance = new ImageUpdater();
        }
        return instance;
    }

    /**
     * Loads the business location's logo through the round converter with no size limit. Nothing
     * is returned, so the caller cannot stop this load.
     */
    public void setBusinessLocationIcon(AppCompatImageView targetImageView, int errorIcon, String businessLocationId, Validator objectIdValidator) {
        updateImageTaskRunner.startNewUpdateImageTask(new DefaultImageLoadingIndicator(errorIcon),
                targetImageView,
                new BusinessLocationImageFromDatabaseGetter(businessLocationId, "logo"),
                null,
                roundBitmapConverter,
                objectIdValidator,
                imageManager,
                new EmptyErrorHandler(),
                new DefaultNoImageHandler(errorIcon));
    }

    /**
     * Loads the business location's image with the given progress view as spinner and maxHeight
     * passed through unchanged, which may be null.
     */
    public void setBusinessLocationImage(AppCompatImageView targetImageView, Integer maxHeight, String businessLocationId, Validator businessLocationIdValidator, View progressBar) {
        updateImageTaskRunner.startNewUpdateImageTask(new SpinnyLoadingIndicator(progressBar),
                targetImageView,
                new BusinessLocationImageFromDatabaseGetter(businessLocationId, "image"),
                maxHeight,
                defaultBitmapConverter,
                businessLocationIdValidator,
                imageManager, new ShowIconErrorHandler(),
                new HideImageViewNoImageHandler());
    }

    /**
     * The coupon counterpart of setBusinessLocationIcon, except that the loader is returned so the
     * caller can stop it.
     */
    public AsyncImageLoader setCouponIcon(AppCompatImageView targetImageView, int errorIcon, String couponId, Validator couponIdValidator) {
        return updateImageTaskRunner.startNewUpdateImageTask(new DefaultImageLoadingIndicator(errorIcon),
                targetImageView,
                new CouponImageFromDatabaseGetter(couponId, "logo"),
                null,
                roundBitmapConverter,
                couponIdValidator,
                imageManager,
                new EmptyErrorHandler(),
                new DefaultNoImageHandler(errorIcon));
    }

    public AsyncImageLoader setCouponImage(AppCompatImageView targetImageView, String couponId) {
        Point screenSize = Utilities.getScreenSize(targetImageView.getContext());
        // Half the screen width is passed in the slot where setImage passes maxHeight. For
        // example, a width of 1080 gives 540. No validator is given.
        float imageSize = screenSize.x / 2.0f;

        return updateImageTaskRunner.startNewUpdateImageTask(new NoImageLoadingIndicator(),
                targetImageView,
                new CouponImageFromDatabaseGetter(couponId, Constants.Coupon.Image.Rels.IMAGE),
                (int) imageSize,
                defaultBitmapConverter,
                null,
                imageManager, new HideImageViewErrorHandler(),
                new HideImageViewNoImageHandler());
    }

    public AsyncImageLoader setIcon(AppCompatImageView targetImageView, final Image image, int errorIcon) {
        Point screenSize = Utilities.getScreenSize(targetImageView.getContext());
        // Same half-width limit, truncated by the cast. For example, a width of 1081 gives 540.
        int imageSize = (int) (screenSize.x / 2.0);


        return updateImageTaskRunner.startNewUpdateImageTask(new DefaultImageLoadingIndicator(errorIcon),
                targetImageView,
                new ImageGetter() {
                    @Override
                    public ImageImpl getImage() {
                        if (image != null) {
                            return new ImageImpl(image.getHref(), image.getRel(), image.getWidth(), image.getHeight());
                        }
                        return null;
                    }
                },
                imageSize,
                roundBitmapConverter,
                null,
                imageManager,
                new DefaultImageErrorHandler(errorIcon),
                new DefaultNoImageHandler(errorIcon));
    }

    /**
     * Unlike setIcon, this uses the default converter and the caller's maxHeight, which may be
     * null, instead of a screen-based size.
     */
    public AsyncImageLoader setImage(AppCompatImageView targetImageView, final Image image, Integer maxHeight, int errorIcon) {
        return updateImageTaskRunner.startNewUpdateImageTask(new DefaultImageLoadingIndicator(errorIcon),
                targetImageView,
                new ImageGetter() {
                    @Override
                    public ImageImpl getImage() {
                        if (image != null) {
                            return new ImageImpl(image.getHref(), image.getRel(), image.getWidth(), image.getHeight());
                        }
                        return null;
                    }
                },
                maxHeight,
                defaultBitmapConverter,
                null,
                imageManager,
                new DefaultImageErrorHandler(errorIcon),
                new DefaultNoImageHandler(errorIcon));
    }


}
