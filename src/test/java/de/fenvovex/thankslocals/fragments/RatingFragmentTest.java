/*
 * Walks the rating form from the map's location panel and from an event date opened by link. The
 * tests fill and send the form, then check the dialog shown, the ratings the test server received
 * and the unsubmitted ratings left in the database. send gives every category four stars and
 * returns the latest alert dialog, which is either the success message or a validation warning. A
 * sent rating requests one sync, and a later refresh sync brings the location's ratings count
 * back.
 */
package de.fenvovex.thankslocals.fragments;

import static de.fenvovex.thankslocals.AppHost.current;
import static de.fenvovex.thankslocals.AppHost.idle;
import static de.fenvovex.thankslocals.AppHost.launch;
import static de.fenvovex.thankslocals.AppHost.server;
import static de.fenvovex.thankslocals.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rating a business location or an event date, from the location panel's "rate now" or the event's rate button. */
@RunWith(RobolectricTestRunner.class)
public class RatingFragmentTest {

    /** Opens the event date from its shared link and taps its rate button once the details are loaded. */
    private static View rateEventDate(String eventDateId) throws Exception {
        // The rate button has no click listener until the event date's details have loaded, hence
        // the wait before clicking.
        MainActivity activity = launch("https://thankslocals.example/eventdates/" + eventDateId);
        View rate = activity.findViewById(R.id.eventdate_rating_button);
        waitFor(rate::hasOnClickListeners);
        rate.performClick();
        idle();
        return current(activity).getView();
    }

    /** Fills the form, gives every category four stars and sends it; returns the dialog shown. */
    private static AlertDialog send(View form, String mail) {
        ((EditText) form.findViewById(R.id.editText_rating_name)).setText("Ann");
        ((EditText) form.findViewById(R.id.editText_rating_mail)).setText(mail);
        ((EditText) form.findViewById(R.id.editText_rating_message)).setText("Lovely");
        ViewGroup categories = form.findViewById(R.id.viewgroup_rating);
        // Each child of the rating group is one category. Clicking its fourth icon gives that
        // category four stars.
        for (int i = 0; i < categories.getChildCount(); i++) {
            categories.getChildAt(i).findViewById(R.id.rating_icon_4).performClick();
        }
        form.findViewById(R.id.button_send_rating).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static long ratingsCount(String locationId) {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            return ((BusinessLocation) DatabaseInterfaces.getLocationInterface().get(realm, locationId)).getRatingsCount();
        }
    }

    private static boolean noneUnsubmitted() {
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            return DatabaseInterfaces.getRatingInterface().getUnsubmittedRatings(realm).isEmpty();
        }
    }

    @Test
    public void locationRatingReachesTheServerAndCountsAfterTheNextSync() throws Exception {
        MainActivity activity = launch(null);
        Fragment map = current(activity);
        assertEquals(0, ratingsCount("bl1"));
        GoogleMap googleMap = AppHost.map(map);
        // Clicks the marker found by latitude 52.521, then advances the main looper by one second
        // before the panel's rating row is clicked.
        googleMap.clickMarker(AppHost.marker(googleMap, 52.521));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.layout_businessLocation_rating_parent).performClick();
        idle();

        AlertDialog success = send(current(activity).getView(), "ann@example.org");
        assertEquals(activity.getString(R.string.rating_send), shadowOf(success).getMessage());
        // Confirming the success dialog must return to the very same map fragment, and the posting
        // must take exactly one requested sync.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(map, current(activity));
        assertEquals(1, SyncHost.runRequestedSyncs());

        // Four of five stars arrive as 80.0 in each category (4 / 5 × 100 = 80), for both service
        // and quality.
        assertEquals("[{\"rating\":\"service\",\"value\":80.0},{\"rating\":\"quality\",\"value\":80.0}]",
                server.ratings("bl1").get(0).get("values").toString());
        assertTrue(noneUnsubmitted());
        // The location's count reaches 1 only after the refresh sync has reloaded it from the
        // server.
        shadowOf(activity).clickMenuItem(R.id.nav_refresh);
        assertEquals(1, SyncHost.runRequestedSyncs());
        assertEquals(1, ratingsCount("bl1"));
    }

    @Test
    public void malformedMailIsRefusedWithItsMessage() throws Exception {
        View form = rateEventDate("ed1");

        // An address with no top-level domain must be refused with the mail warning, and no rating
        // may be stored.
        AlertDialog alert = send(form, "ann@example");

        assertEquals(form.getContext().getString(R.string.warning_mail), shadowOf(alert).getMessage());
        assertTrue(noneUnsubmitted());
    }

    @Test
    public void eventDateWithoutRatingsLinkShowsTheErrorView() throws Exception {
        // ed2 has no ratings link, so the form shows its error layout and hides the content.
        View form = rateEventDate("ed2");

        assertTrue(form.findViewById(R.id.layout_rating_error).isShown());
        assertEquals(View.GONE, form.findViewById(R.id.layout_rating_content).getVisibility());
    }
}
