package de.fenvovex.thankslocals.sharedresources;

import android.view.View;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;

/**
 * Contact controller that also shows the two address lines; the address group starts visible here,
 * though the base constructor hides it.
 */
public class TextBusinessLocationViewController extends TextContactViewController {

	public TextBusinessLocationViewController(View theView, HandleAbsent theHandleAbsent) {
		super(theView, theHandleAbsent);
		getParentAddress().setVisibility(View.VISIBLE);
	}

	private void setAddress() {
		String firstAddressLine = getViewModel().getAddressFirstLine();
		String secondAddressLine = getViewModel().getAddressSecondLine();
		// Restores the normal typeface, since a reused view may still be italic from an earlier
		// absent address.
		presentText(getAddressFirstLine(), firstAddressLine);
		presentText(getAddressSecondLine(), secondAddressLine);

		// Absent only when both lines are null or empty; one filled line shows the group.
		if ((firstAddressLine == null || firstAddressLine.isEmpty()) &&
				(secondAddressLine == null || secondAddressLine.isEmpty())) {
			switch (getHandleAbsent()) {
			case HIDE:
				getParentAddress().setVisibility(View.GONE);
				break;
			case ABSEND_TEXT:
				getParentAddress().setVisibility(View.VISIBLE);
				absentText(getAddressFirstLine());
				break;
			default:
				throw new RuntimeException("Invalid handle method for absent data: " + getHandleAbsent());
			}
		} else {
			getParentAddress().setVisibility(View.VISIBLE);
		}

		// Set after the absent handling, so a hidden address group still gets the listener.
		getParentAddress().setOnClickListener(getViewModel().getAddressOnClickListener());

	}

	@Override
	public void setBusinessLocation(BusinessLocation businessLocation, String callToAction, String mailToSubject) {
		super.setBusinessLocation(businessLocation, callToAction, mailToSubject);
		// Runs after super, which builds the view model that setAddress reads.
		setAddress();
	}

}
