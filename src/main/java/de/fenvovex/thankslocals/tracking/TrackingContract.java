/*
 * Holds the fixed names reported to trackers, screen identifiers and validation sources, each enum
 * constant paired with its reported string.
 */
package de.fenvovex.thankslocals.tracking;

public class TrackingContract {

	/**
	 * getName, not name(), gives the string that backends receive, e.g. EVENTDATERATING reports
	 * EventDateRatingView.
	 */
	public enum SCREENS {
		MAP("MapView"),
		SCANNER("ScannerView"),
		RADIO("RadioView"),
		NEWS("NewsView"),
		SETTINGS("SettingsView"),
		BUSINESSLOCATION("BusinessLocationView"),
		NEWCOUPONS("NewCouponsView"),
		RATING("RatingView"),
		SCANRESULT("ScanResultView"),
		EVENTSVIEW("EventsView"),
		EVENTVIEW("EventView"),
		EVENTSFILTERVIEW("EventsFilterView"),
		EVENTSFILTERSETTINGSVIEW("EventsFilterSettingsView"),
		FAVORITES("FavoritesView"),
		COUPONS("CouponsView"),
		COUPON("CouponView"),
		LOCATIONS("LocationsView"),
		LOCATION("LocationView"),
		BUSINESSLOCATIONS("BusinessLocationsView"),
		EVENTDATERATING("EventDateRatingView");

		private String mName;

		SCREENS(String s) {
			mName = s;
		}

		public String getName() {
			return mName;
		}
	}

	/**
	 * Only one source is defined, and its reported name is QR-Code.
	 */
	public enum VALIDATION_SOURCE {
		QRCODE("QR-Code");

		private String mName;

		VALIDATION_SOURCE(String s) {
			mName = s;
		}

		public String getName() {
			return mName;
		}
	}

}
