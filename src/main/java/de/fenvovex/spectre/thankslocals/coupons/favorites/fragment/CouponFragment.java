/*
 * Shows one coupon's details inside a parent fragment that supplies the coupon id and a
 * CouponActionHandler, and onAttach rejects any other parent. getReloadContentTask builds a
 * ReloadCouponDetailsTask for the parent's coupon id. showContent takes the resulting
 * CouponViewModel, fills the text views, starts the image and icon loads through the handler,
 * wires the redeem button and marks the coupon as seen. onCreateView binds the views, installs a
 * touch listener and a layout listener that auto-scroll the content until the first touch, then
 * calls refresh. onDestroyView removes those listeners and onDetach stops any running image loads.
 */
package de.fenvovex.spectre.thankslocals.coupons.favorites.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.coupons.CouponRedeemButton;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.coupons.CouponViewModel;
import de.fenvovex.spectre.thankslocals.coupons.R;
import de.fenvovex.thankslocals.images.AsyncImageLoader;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractReloadContentTask;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.AbstractSwipeReloadContentFragment;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.Collections;

public class CouponFragment extends AbstractSwipeReloadContentFragment<CouponViewModel> {
    /**
     * Set in onAttach before super.onAttach, and read by getReloadContentTask and showContent for
     * the coupon id and the action handler.
     */
    private CouponFragmentParent parent;

    private TextView titleView;
    private TextView descriptionView;
    private AppCompatImageView iconView;
    private AppCompatImageView imageView;
    private ProgressBar imageLoadingIndicator;
    private View redeemButton;
    private TextView redeemButtonCaption;
    private TextView businessLocationTitleView;
    /**
     * Registered on the root's view tree in onCreateView, and removed either on the first touch or
     * in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private NestedScrollView scrollView;
    /**
     * Non-null only while the auto-scroll is active, so it also serves as the flag that the touch
     * listener and onDestroyView check.
     */
    private View.OnTouchListener onTouchListener;

    /**
     * The loads started by the latest showContent call, each stopped before it is replaced and
     * again in onDetach, and null if showContent never ran.
     */
    private AsyncImageLoader iconLoader;
    private AsyncImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; if it returns null, no views are bound and refresh
        // is not called.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {

            titleView = (TextView) root.findViewById(R.id.textview_coupon_title);
            descriptionView = (TextView) root.findViewById(R.id.textview_coupon_description);

            iconView = (AppCompatImageView) root.findViewById(R.id.imageview_couponinfo_icon);
            imageView = (AppCompatImageView) root.findViewById(R.id.imageview_couponinfo_image);

            redeemButton = root.findViewById(R.id.button_redeem);
            redeemButtonCaption = (TextView) root.findViewById(R.id.textview_coupon_redeem_caption);


            businessLocationTitleView = (TextView) root.findViewById(R.id.textview_coupon_businesslocation_title);

            imageLoadingIndicator = (ProgressBar) root.findViewById(R.id.couponinfo_image_indicator);

            scrollView = (NestedScrollView) root.findViewById(R.id.scroll_view);
            // Removes itself and the layout listener below on the first touch, so the automatic
            // scroll stops once the user touches the view and neither listener is kept afterwards.
            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The null check makes the removal happen once even if later events still
                    // reach this listener, and returning false leaves the touch unconsumed so the
                    // scroll view still scrolls.
                    if (CouponFragment.this.onTouchListener != null) {
                        scrollView.setOnTouchListener(null);
                        CouponFragment.this.onTouchListener = null;
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    }
                    return false;
                }
            };
            scrollView.setOnTouchListener(onTouchListener);
            final View couponInfoContentView = root.findViewById(R.id.coupon_info_content);
            // On every layout pass until the first touch, scrolls so the bottom of the content lines up with the bottom
            // of the scroll view. Example: image 300 plus content 900 in a 1000-high view gives a
            // target of 200; a target of zero or less means everything fits and nothing scrolls.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int scrollViewHeight = scrollView.getHeight();
                    int scrollTarget = imageView.getHeight() + couponInfoContentView.getHeight() - scrollViewHeight;
                    if (scrollTarget > 0) {
                        CouponFragment.this.scrollView.smoothScrollTo(0, scrollTarget);
                    }
                }
            };
            root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            // Called only after every view field is set, because showContent writes into those
            // fields.
            refresh(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        View content = getView();
        // globalLayoutListener is not cleared on the first touch, so this removal may repeat one
        // the touch listener already did.
        if (content != null && globalLayoutListener != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // Detaches the touch listener only if the first touch has not already done so.
        if (onTouchListener != null) {
            scrollView.setOnTouchListener(null);
            onTouchListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The loads are stopped when the fragment leaves its parent, and either one may be null if
        // showContent never ran.
        if (iconLoader != null) {
            iconLoader.stop();
        }
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_details;
    }

    @Override
    protected int getSwipeRefreshLayoutId() {
        return R.id.swipe_refresh_layout;
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }

    @Override
    protected int getErrorViewId() {
        return R.id.view_error;
    }

    @Override
    public AbstractReloadContentTask<CouponViewModel> getReloadContentTask(ReloadableContentView<CouponViewModel> reloadableContentView) {
        // Reads the parent's current coupon id, so parent must already have been set in onAttach.
        return new ReloadCouponDetailsTask(this, parent.getCouponId());
    }

    @Override
    protected void showContent(CouponViewModel couponViewModel) {
        titleView.setText(couponViewModel.getTitle());
        descriptionView.setText(couponViewModel.getDescription());
        businessLocationTitleView.setText(couponViewModel.getLocationTitle());

        // Stops the earlier load before starting a new one, so a refresh never leaves two loads
        // from this fragment aimed at the same view.
        if (imageLoader != null) {
            imageLoader.stop();
        }
        imageLoader = parent.getCouponActionHandler().loadCouponImage(imageView, couponViewModel.getCouponId(), R.drawable.image_coupons_default, imageLoadingIndicator);

        if (iconLoader != null) {
            iconLoader.stop();
        }
        iconLoader = parent.getCouponActionHandler().loadCouponIcon(iconView, couponViewModel.getCouponId(), R.drawable.ic_coupon_inserts);

        // Hands the redeem views and the action handler to the model's redeem button, with no
        // rounded corners.
        couponViewModel.getCouponRedeemButton().setup(parent.getCouponActionHandler(), redeemButton, redeemButtonCaption, CouponRedeemButton.RoundedCorners.NONE);

        // Wraps the single id in a list because markCouponsAsSeen takes a collection of ids.
        CouponUtils.markCouponsAsSeen(Collections.singletonList(couponViewModel.getCouponId()));
    }

    @Override
    public void onAttach(Context context) {
        Fragment parentFragment = getParentFragment();
        // instanceof is false for null, so a fragment without any parent fragment also ends in the
        // exception.
        if (parentFragment instanceof CouponFragmentParent) {
            parent = (CouponFragmentParent) parentFragment;
        } else {
            throw new IllegalStateException("CouponFragment can only be attached to parentFragments implementing CouponFragmentParent!");
        }
        super.onAttach(context);
    }

}
