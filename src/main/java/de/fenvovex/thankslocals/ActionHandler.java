package de.fenvovex.thankslocals;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import de.fenvovex.spectre.thankslocals.coupons.favorites.fragment.CouponActionHandler;
import de.fenvovex.thankslocals.fragments.MapFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.scanner.ScanActivity;

/**
 * Class that implements all actions issued by complex view controllers like coupon views.
 */
public class ActionHandler implements CouponActionHandler {

    private final Context context;
    private final NavigableFragment navigableFragment;

    /**
     * Keeps the fragment for navigation and the context for starting activities.
     */
    public ActionHandler(NavigableFragment navigableFragment, Context context) {
        this.context = context;
        this.navigableFragment = navigableFragment;
    }


    /**
     * Load a coupon icon.
     *
     * @param view  The view where to display the loaded icon
     * @param icon  The URL where to download the icon from
     * @param width The desired width of the icon. This may be zero if the view size can be trusted.
     * @return The handler representing the download-call. This is only for lifecycle management (that is
     * it can be cancelled)
     */
    @Override
    public AsyncImageLoader loadCouponIcon(AppCompatImageView view, String icon, int width) {

        // Passes no validator, so the icon load is not checked for whether it is still current.
        return ImageUpdater.getInstance().setCouponIcon(view, width, icon, null);

    }

    /**
     * Load a coupon image.
     *
     * @param view   The view where to display the loaded image
     * @param image  The URL where to download the image from
     * @param width  The desired width of the image. Not used here.
     * @param parent A parent view of the image. Not used here.
     * @return The handler representing the download-call. This is only for lifecycle management (that is
     * it can be cancelled)
     */
    @Override
    public AsyncImageLoader loadCouponImage(final AppCompatImageView view, final String image, int width, View parent) {

        // Width and parent are ignored; only the view and the URL are used.
        return ImageUpdater.getInstance().setCouponImage(view, image);

    }

    public void showCoupon(String couponId) {
        // Opens the map focused on the given coupon through the navigable fragment.
        MapFragment.startWithCoupon(navigableFragment, couponId);
    }

    @Override
    public void startScan(String couponId) {
        // Starts the scanner activity for this coupon with the stored context.
        ScanActivity.start(context, couponId);
    }
}
