/*
 * Tests the Urls helpers on sharing links: an eventdates path makes an event link whose next
 * segment is the event date id, and a locations path yields a business location id. Links on
 * another host, or over plain http, give false and null from all three helpers.
 */
package de.fenvovex.thankslocals.spectre.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import de.fenvovex.spectre.android.util.StaticContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlsTest {

    @Before
    public void setContext() {
        StaticContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsTheAppsOwnEventAndLocationLinks() {
        Uri event = Uri.parse("https://thankslocals.example/eventdates/ed-42");
        assertTrue(Urls.isEventSharingUri(event));
        assertEquals("ed-42", Urls.getEventDateIdFromEventSharingUri(event));
        // The location getter returns null for an event link instead of reading the event's id
        // segment.
        assertNull(Urls.getBusinessLocationIdFromSharingUri(event));

        Uri location = Uri.parse("https://thankslocals.example/locations/bl-7");
        assertFalse(Urls.isEventSharingUri(location));
        assertEquals("bl-7", Urls.getBusinessLocationIdFromSharingUri(location));

        // A bare eventdates path still counts as an event link but has no id, so a true from
        // isEventSharingUri does not promise an id.
        Uri withoutId = Uri.parse("https://thankslocals.example/eventdates");
        assertTrue(Urls.isEventSharingUri(withoutId));
        assertNull(Urls.getEventDateIdFromEventSharingUri(withoutId));
    }

    @Test
    public void ignoresForeignLinks() {
        for (String foreign : new String[]{"https://other.example/eventdates/ed-42",
                "http://thankslocals.example/locations/bl-7"}) {
            Uri uri = Uri.parse(foreign);
            // Each link is also the assertion message, so a failure names the link that was
            // accepted.
            assertFalse(foreign, Urls.isEventSharingUri(uri));
            assertNull(foreign, Urls.getEventDateIdFromEventSharingUri(uri));
            assertNull(foreign, Urls.getBusinessLocationIdFromSharingUri(uri));
        }
    }
}
