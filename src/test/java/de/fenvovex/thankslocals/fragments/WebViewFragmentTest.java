/*
 * Drives the news tab of the main activity under Robolectric against the test server. The first
 * test checks that the web view loads the news URL, which is derived from the server's API URL. It
 * then fetches that page over the network itself, takes the first href from it, and checks that
 * the web view client intercepts that link and starts an ACTION_VIEW intent with it. The second
 * test launches offline and puts the saved mobile and wifi network infos back. It checks that a
 * pull shows the entry point error and loads nothing until a sync has run, after which a pull
 * loads the news URL and hides the message.
 */
package de.fenvovex.thankslocals.fragments;

import static de.fenvovex.thankslocals.AppHost.openTab;
import static de.fenvovex.thankslocals.AppHost.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.thanks.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The news tab: the entry point's news page from the server, its links, its messages and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /**
     * The news page sits beside the client API on the same host. For example, a server URL ending
     * in /api/client/v1 becomes the same URL ending in /news. If that suffix is absent, replace
     * returns the URL unchanged.
     */
    private static String newsUrl() {
        return AppHost.server.url().replace("/api/client/v1", "/news");
    }

    @Test
    public void newsPageLoadsAndALinkInItOpensOutsideTheApp() throws Exception {
        MainActivity activity = AppHost.launch(null);
        openTab(activity, R.id.nav_content);
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(newsUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.web_info_text).getVisibility());

        // The page is read straight from the server so the test can find a real link in it; the
        // shadow WebView records the loaded URL but yields no page text.
        String page;
        try (InputStream in = new URL(newsUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern captures the value of the first double-quoted href attribute in the page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // A true result means the client handled the link itself instead of letting the WebView
        // load it inside the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link.group(1), view.getDataString());
    }

    @Test
    public void offlineOrWithoutLinkItShowsItsMessageUntilAPullLoadsTheSyncedPage() throws Exception {
        // The network infos are captured before the offline launch so that the same objects can be
        // set back once the app is up.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        MainActivity activity = AppHost.launchOffline();
        openTab(activity, R.id.nav_content);
        WebView web = activity.findViewById(R.id.web_view);
        TextView info = activity.findViewById(R.id.web_info_text);
        View refresh = activity.findViewById(R.id.web_view_refresh_layout);
        assertEquals(activity.getString(R.string.no_internet_error), info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());

        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        pull(refresh);
        assertEquals(activity.getString(R.string.no_entrypoint_error), info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
        // With a connection but no synced entry point, the web view must not have been asked to
        // load anything yet.
        assertNull(shadowOf(web).getLastLoadedUrl());

        // The refresh item only requests a sync, so runRequestedSyncs has to run it before the
        // pull. Only the pull that follows the sync loads the news page.
        shadowOf(activity).clickMenuItem(R.id.nav_refresh);
        SyncHost.runRequestedSyncs();
        pull(refresh);
        assertEquals(newsUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, info.getVisibility());
    }
}
