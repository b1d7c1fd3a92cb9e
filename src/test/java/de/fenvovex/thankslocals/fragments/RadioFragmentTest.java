/*
 * Tests the radio tab against Robolectric's ShadowMediaPlayer. Each test launches the app,
 * registers media info or an exception for the stream source, opens the radio tab and presses its
 * button. Radio is a singleton, so freshRadio clears its static instance before every test and
 * collects each new player's shadow into players, in creation order. AsyncTask work is run on the
 * calling thread, so preparation finishes inside the click or tab switch. screen folds the visible
 * message, spinner and button into one string for plain equality checks.
 */
package de.fenvovex.thankslocals.fragments;

import static de.fenvovex.thankslocals.AppHost.idle;
import static de.fenvovex.thankslocals.AppHost.openTab;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEntryPoint;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Radio;
import de.fenvovex.thankslocals.util.Radio.RadioState;

import io.realm.Realm;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The radio tab: the entry point's stream through MediaPlayer (Robolectric's shadow), buttons, states, messages. */
@RunWith(RobolectricTestRunner.class)
public class RadioFragmentTest {

    /**
     * Shadows of the players created in this test. Index 0 is the first, added by the create
     * listener set in freshRadio.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void freshRadio() {
        // The singleton outlives a test's app, as it would not outlive a process.
        ReflectionHelpers.setStaticField(Radio.class, "instance", null);
        // A new list per test instance means players.get(0) is always this test's first player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * The server's base URL with the client API path replaced by /radio. ShadowMediaPlayer keys
     * media info and exceptions on this source.
     */
    private static DataSource stream() {
        return DataSource.toDataSource(AppHost.server.url().replace("/api/client/v1", "/radio"));
    }

    /** What the screen shows: message | spinner | play or stop button. */
    private static String screen(MainActivity activity) {
        TextView text = activity.findViewById(R.id.radio_info_text);
        View button = activity.findViewById(R.id.playButton);
        int background = shadowOf(button.getBackground()).getCreatedFromResId();
        // For example, "||play" means no message, no spinner and a visible play button. The button
        // reads stop only if its background came from the stop selector, play otherwise, and empty
        // when hidden.
        return (text.getVisibility() == View.VISIBLE ? text.getText() : "")
                + "|" + (activity.findViewById(R.id.radioProgressBar).getVisibility() == View.VISIBLE ? "spinner" : "")
                + "|" + (button.getVisibility() != View.VISIBLE ? "" : background == R.drawable.ic_stop_circle_selector ? "stop" : "play");
    }

    private static void press(MainActivity activity) {
        activity.findViewById(R.id.playButton).performClick();
        idle();
    }

    private MainActivity launchAndPlay() throws Exception {
        MainActivity activity = AppHost.launch(null);
        // A 60-second stream with no preparation delay, plus a 500 ms buffer underrun scheduled at
        // 1 s of playback.
        MediaInfo info = new MediaInfo(60000, 0);
        info.scheduleBufferUnderrunAtOffset(1000, 500);
        ShadowMediaPlayer.addMediaInfo(stream(), info);
        // Runs AsyncTask work on the calling thread, so the player is prepared and started within
        // the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openTab(activity, R.id.nav_radio);
        assertEquals("||play", screen(activity));
        press(activity);
        assertEquals(RadioState.playing, Radio.getInstance().getState());
        assertEquals("||stop", screen(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        return activity;
    }

    @Test
    public void playAndStopButtonsStartAndStopTheStreamShowingBuffering() throws Exception {
        MainActivity activity = launchAndPlay();
        // At 1.2 s the underrun that began at 1 s is under way, so only the buffering message and
        // spinner show. After another 0.5 s, at 1.7 s, it has ended at 1.5 s and the stop button
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(activity.getString(R.string.buffering) + "|spinner|", screen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("||stop", screen(activity));

        // Stop releases the player (END). Play then has to create a second player instead of
        // reusing the first.
        press(activity);
        assertEquals("||play", screen(activity));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        press(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void itStopsWhenTheConnectionGoes() throws Exception {
        MainActivity activity = launchAndPlay();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and Wi-Fi network info, then broadcasting no connectivity, must
        // stop playback with the no-internet message and release the player.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idle();
        assertEquals(RadioState.error, Radio.getInstance().getState());
        assertEquals(activity.getString(R.string.no_internet_error) + "||play", screen(activity));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aStreamThatFailsShowsTheErrorState() throws Exception {
        MainActivity activity = AppHost.launch(null);
        // The stream source throws when set. Opening the tab alone reaches the error state, and
        // the screen then offers play without a message.
        ShadowMediaPlayer.addException(stream(), new IOException("404"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        openTab(activity, R.id.nav_radio);
        assertEquals(RadioState.error, Radio.getInstance().getState());
        assertEquals("||play", screen(activity));
    }

    @Test
    public void stoppingWhileTheStreamPreparesReleasesThePlayerOnlyOnceItsTaskEnds() throws Exception {
        MainActivity activity = AppHost.launch(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<ShadowMediaPlayer.State> whilePreparing = new ArrayList<>();
        // Called as the task hands the player its stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Radio.getInstance().stop(); // the app leaves the screen
            // Records the player's state at the moment stop is called from inside preparation.
            whilePreparing.add(players.get(0).getState());
            return new MediaInfo(60000, 0);
        });
        openTab(activity, R.id.nav_radio);
        Thread.interrupted(); // the stopped task's cancel interrupts the thread it ran on, this one
        // When stop ran the player was still IDLE. It reaches END only once its task has returned,
        // and Radio ends stopped rather than in error.
        assertEquals(asList(ShadowMediaPlayer.State.IDLE), whilePreparing);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(RadioState.stopped, Radio.getInstance().getState());
    }

    @Test
    public void withoutARadioLinkANewTabShowsItsMessageInsteadOfTheOldStream() throws Exception {
        MainActivity first = launchAndPlay();
        press(first);
        // Removes the entry point's radio link from the database, so a later activity has no
        // stream to play.
        try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
            realm.beginTransaction();
            realm.where(RealmEntryPoint.class).findFirst().getExternalContent().removeIf(link -> "radio".equals(link.getRel()));
            realm.commitTransaction();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get(); // a later start
        openTab(activity, R.id.nav_radio);
        press(activity);
        assertEquals(RadioState.error, Radio.getInstance().getState());
        assertEquals(activity.getString(R.string.no_entrypoint_error) + "||play", screen(activity));
        // No second player may be created: the only one is the first activity's.
        assertEquals(1, players.size());
    }
}
