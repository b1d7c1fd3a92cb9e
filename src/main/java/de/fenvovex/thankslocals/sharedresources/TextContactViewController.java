/*
 * Binds a business location's phone, web and mail onto three rows found in the given layout, each
 * row a clickable parent group around a text view. Either setBusinessLocation, which builds a view
 * model, or setViewModel, which takes one, must run before anything is shown, since the row
 * setters read the shared viewModel field for click listeners. Null or empty values are hidden or
 * shown as an italic placeholder, as the HandleAbsent mode fixed at construction decides. The
 * address group is looked up and hidden here; subclasses reach it through the getters.
 */
package de.fenvovex.thankslocals.sharedresources;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Contact;

public class TextContactViewController {
	public enum HandleAbsent {HIDE, ABSEND_TEXT}

	private final View view;
	private final TextView webView;
	private final TextView phoneView;
	private final TextView mailView;
	private final View parentWeb;
	private final View parentPhone;
	private final View parentMail;
	private final HandleAbsent handleAbsent;
	private final View parentAddress;
	private final TextView addressFirstLine;
	private final TextView addressSecondLine;
	private BusinessLocationViewModel viewModel;

	public TextContactViewController(View theView, HandleAbsent theHandleAbsent) {
		view = theView;
		webView = (TextView)theView.findViewById(R.id.textview_web);
		phoneView = (TextView)theView.findViewById(R.id.textview_phone);
		mailView = (TextView)theView.findViewById(R.id.textview_mail);
		parentWeb = theView.findViewById(R.id.viewgroup_web);
		parentPhone = theView.findViewById(R.id.viewgroup_phone);
		parentMail = theView.findViewById(R.id.viewgroup_mail);
		handleAbsent = theHandleAbsent;
		parentAddress = theView.findViewById(R.id.viewgroup_adress);
		addressFirstLine = (TextView)theView.findViewById(R.id.textview_adress_first_line);
		addressSecondLine = (TextView)theView.findViewById(R.id.textview_adress_second_line);
		// The address group starts hidden, so layouts that carry it show no address unless a
		// subclass makes it visible.
		parentAddress.setVisibility(View.GONE);
	}

	private void setMailView(String mail, String callToAction, String mailToSubject) {
		setText(mail, parentMail, mailView);
		// The listener is attached whatever the text state, so a row showing the placeholder still
		// gets the view model's click listener.
		parentMail.setOnClickListener(viewModel.getMailClickListener(callToAction, mailToSubject));
	}

	private void setPhoneView(String phone) {
		setText(phone, parentPhone, phoneView);
		parentPhone.setOnClickListener(viewModel.getPhoneClickListener());
	}

	/**
	 * Visibility is set on every branch so a reused view does not keep an earlier state: text
	 * "0123" gives VISIBLE and NORMAL, while null or "" gives GONE under HIDE, or VISIBLE with the
	 * italic placeholder under ABSEND_TEXT.
	 */
	private void setText(String text, View parent, TextView textView) {
		if (text != null && !text.isEmpty()) {
			parent.setVisibility(View.VISIBLE);
			presentText(textView, text);
		} else {
			switch (handleAbsent) {
			case HIDE:
				parent.setVisibility(View.GONE);
				break;
			case ABSEND_TEXT:
				parent.setVisibility(View.VISIBLE);
				absentText(textView);
				break;
			default:
				throw new RuntimeException("Invalid handle method for absent data: " + handleAbsent);
			}
		}
	}

	private void setWebView(String web) {
		setText(web, parentWeb, webView);
		parentWeb.setOnClickListener(viewModel.getWebClickListener());
	}


	protected void absentText(TextView textView) {
		textView.setText(R.string.not_available);
		// presentText resets the typeface to NORMAL, which undoes this italic when the view later
		// gets real text.
		textView.setTypeface(null, Typeface.ITALIC);
	}

	public TextView getAddressFirstLine() {
		return addressFirstLine;
	}

	public TextView getAddressSecondLine() {
		return addressSecondLine;
	}

	public HandleAbsent getHandleAbsent() {
		return handleAbsent;
	}

	public View getParentAddress() {
		return parentAddress;
	}

	public BusinessLocationViewModel getViewModel() {
		return viewModel;
	}

	protected void presentText(TextView textView, String text) {
		textView.setText(text);
		textView.setTypeface(null, Typeface.NORMAL);
	}

	public void setBusinessLocation(BusinessLocation businessLocation, String callToAction, String mailToSubject) {
		// The view model is rebuilt even for a null location; a null location or null contacts
		// passes null to all three rows, so each falls to the absent handling.
		viewModel = new BusinessLocationViewModel(businessLocation, view.getContext());
		Contact contact = null;
		if (businessLocation != null) {
			contact = businessLocation.getContacts();
		}
		setPhoneView(contact != null ? contact.getTelephone() : null);
		setWebView(contact != null ? contact.getWeb() : null);
		setMailView(contact != null ? contact.getEmail() : null, callToAction, mailToSubject);
	}

	/**
	 * Unlike setBusinessLocation, this needs a non-null view model, because its getters are called
	 * directly.
	 */
	public void setViewModel(BusinessLocationViewModel viewModel, String callToAction, String mailToSubject) {
		this.viewModel = viewModel;
		setPhoneView(viewModel.getPhone());
		setWebView(viewModel.getWeb());
		setMailView(viewModel.getMail(), callToAction, mailToSubject);
	}
}
