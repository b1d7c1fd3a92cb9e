/*
 * Wires a coupons button to open the coupons fragment from the given parent, and shows a badge
 * with the number of new coupons.
 */
package de.fenvovex.thankslocals.newcoupons;

import android.view.View;
import android.widget.TextView;

import de.fenvovex.thankslocals.fragments.CouponsFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;

public class NewCouponsButtonModel
{
	private final View badgeView;
	private final TextView numberCouponsView;

	public NewCouponsButtonModel(final View couponsButton, final View badgeView, final TextView numberCouponsView, final NavigableFragment parent)
	{
		this.badgeView = badgeView;
		this.numberCouponsView = numberCouponsView;

		couponsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				CouponsFragment.start(parent);
			}
		});
	}

	public void update(int numberNewCoupons)
	{
		// A count of zero or less hides the badge without clearing the number text.
		if (numberNewCoupons > 0)
		{
			this.badgeView.setVisibility(View.VISIBLE);
			this.numberCouponsView.setText(String.valueOf(numberNewCoupons));
		}
		else
		{
			this.badgeView.setVisibility(View.GONE);
		}
	}
}
