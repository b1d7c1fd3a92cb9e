/*
 * Builds one coupon card from the coupon layout inside a navigable fragment and binds a
 * CouponViewModel to it. The constructor inflates the view, caches its children and hides the
 * business location title, then calls update. update can be called again with a new model to
 * rebind the title, validity texts, redeem button, icon and the click that opens CouponFragment.
 */
package de.fenvovex.thankslocals;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.thankslocals.fragments.CouponFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;

public class CouponView {

    private final View view;
    private final View redeemButton;
    private final TextView titleView;
    private final TextView redeemButtonCaption;
    private final TextView validUntilView;
    private final AppCompatImageView iconView;
    private final AppCompatImageView imageView;
    private final View couponInfoContentView;
    private final TextView timeLeftView;
    private final NavigableFragment navigableFragment;

	public CouponView(CouponViewModel cvm, NavigableFragment navigableFragment, ViewGroup parent, String businessLocationTitle) {
        this.navigableFragment = navigableFragment;
		// Inflated without attaching, so the caller adds getView() to parent itself.
		this.view = navigableFragment.getLayoutInflater().inflate(R.layout.fragment_coupon, parent, false);
        redeemButton = view.findViewById(R.id.view_coupon_redeem);
		titleView = view.findViewById(R.id.textview_coupon_title);
		view.findViewById(R.id.textview_coupon_businesslocation_title).setVisibility(View.GONE);
        redeemButtonCaption = view.findViewById(R.id.textview_coupon_redeem_caption);
        validUntilView = view.findViewById(R.id.textview_coupon_fragment_valid_until);
		iconView = view.findViewById(R.id.imageview_couponinfo_icon);
		imageView = view.findViewById(R.id.imageview_couponinfo_image);
        couponInfoContentView = view.findViewById(R.id.coupon_info_content);
        timeLeftView = view.findViewById(R.id.textview_coupon_fragment_time_left);
        update(cvm);
    }

    public View getView() {
        return view;
    }

	/**
	 * The click listener is replaced on every call, so a tap always opens the coupon of the most
	 * recently bound model.
	 */
	public void update(final CouponViewModel cvm) {
        couponInfoContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             CouponFragment.start(navigableFragment, cvm.getCouponId());
            }
        });
        titleView.setText(cvm.getTitle());
        // Removing the line limit and ellipsis shows long titles in full.
        titleView.setMaxLines(Integer.MAX_VALUE);
        titleView.setEllipsize(null);
        timeLeftView.setText(cvm.getTypeString());
        validUntilView.setText(cvm.getValidUntilText());
        // Cards here always use fully rounded corners for the redeem button.
        cvm.getCouponRedeemButton().setup(navigableFragment.getActivity(), redeemButton,
                redeemButtonCaption, CouponRedeemButton.RoundedCorners.ALL);
        cvm.setIcon(iconView);
        // Only the icon is shown; the coupon image stays hidden on this card.
        imageView.setVisibility(View.GONE);
    }
}
