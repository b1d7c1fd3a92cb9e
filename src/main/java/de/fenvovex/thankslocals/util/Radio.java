/*
 * Plays a network audio stream through one shared MediaPlayer and reports each state change to the
 * single attached RadioUI. init stops any playback, then prepares a new player on a background
 * AsyncTask, moving from initializing to initialized and optionally on to playing. Player
 * callbacks and a connectivity broadcast receiver move the state to buffering, error or
 * stoppedOnConnectionChange. Setting a URL or regaining a network moves those states back to
 * stopped. Every change goes through setState, which notifies the UI on the thread that made the
 * change.
 */
package de.fenvovex.thankslocals.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.ThanksApplication;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

public class Radio {
    /**
     * Created lazily by getInstance. The constructor registers the connectivity receiver on the
     * application context, so it stays registered for the life of the process.
     */
    private static Radio instance;

    /**
     * The player that start and stop act on. It is assigned only when an init task finishes, and
     * released by stop.
     */
    private MediaPlayer mMediaPlayer;

    private RadioUI radioUI;
    private RadioState state;
    private String url = null;
    private InitRadioTask initRadioTask;

    private ConnectivityBroadCastReceiver broadcastReceiver = null;
    /**
     * The connectivity-change broadcast. Its "noConnectivity" extra is read in onReceive.
     */
    private final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    private Radio() {
        this.state = RadioState.idle;

        if(broadcastReceiver == null){
            Context context = ThanksApplication.getInstance().getBaseContext();
            broadcastReceiver = new ConnectivityBroadCastReceiver();
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    private class InitRadioTask extends AsyncTask<Void, Void, Boolean> {
        private final boolean autostart;
        // Only this task touches its player until onPostExecute hands it to mMediaPlayer, so
        // stop() and a later task never release or replace a player that is still preparing.
        private MediaPlayer mediaPlayer;

        private InitRadioTask(boolean autostart){
            super();
            this.autostart = autostart;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            BaseLog.d("Radio", "InitRadioTask.doInBackground()");
            boolean returnValue = false;
            try {
                // Runs off the main thread because prepare() blocks until the stream is ready or
                // fails.
                mediaPlayer = createMediaPlayer();
                mediaPlayer.setDataSource(url);
                BaseLog.d("Radio", "MediaPlayer.prepare()");
                mediaPlayer.prepare();
                returnValue = true;
            } catch (IllegalArgumentException | IOException e) {
                BaseLog.e("Radio", "You might not set the URI correctly!", e);
                returnValue = false;
            }
            return returnValue;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            BaseLog.d("Radio", "MediaPlayer.prepare() finished. Result:" + result + " Autostart:" + autostart);
            // Assigned even when preparation failed, but start refuses to run because the state is
            // then error.
            mMediaPlayer = mediaPlayer;
            if (result) {
                setState(RadioState.initialized);
                if(autostart){
                    // With autostart, playback begins right after preparation, so init(true)
                    // passes through initializing, initialized and playing in one go.
                    start();
                }
            } else {
                setState(RadioState.error);
            }
            super.onPostExecute(result);
        }

        /**
         * A task stopped while preparing releases its own player once prepare has returned.
         */
        @Override
        protected void onCancelled(Boolean result) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    private MediaPlayer createMediaPlayer(){
        BaseLog.d("Radio", "createMediaPlayer()");
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Returning false from onError makes MediaPlayer also call the completion listener. Both
        // listeners act only while playing.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                BaseLog.d("Radio", "MediaPlayer.setOnErrorListener() State: " + state);
                if (RadioState.playing.equals(state)) {
                    setState(RadioState.error);
                }

                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                BaseLog.d("Radio", "MediaPlayer.setOnCompletionListener() State: " + state);
                // A live stream that ends while playing is treated as an error rather than a
                // normal end.
                if (RadioState.playing.equals(state)) {
                    setState(RadioState.error);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                BaseLog.d("Radio", "MediaPlayer.setOnInfoListener() State: " + state);
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Buffering during playback with neither wifi nor mobile data active
                        // counts as a lost connection, so playback stops and the state becomes
                        // error. Otherwise the state is buffering until MEDIA_INFO_BUFFERING_END
                        // switches it back to playing.
                        if (RadioState.playing.equals(state)) {
                            Context context = ThanksApplication.getInstance().getBaseContext();
                            if (!Utilities.isWlanActiv(context) && !Utilities.isMobileActiv(context)) {
                                stop();
                                setState(RadioState.error);
                            } else {
                                setState(RadioState.buffering);
                            }
                        } else {
                            return false;
                        }

                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (RadioState.buffering.equals(state)) {
                            setState(RadioState.playing);
                        }else {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }

                return false;
            }
        });

        return mediaPlayer;
    }

    public static Radio getInstance() {
        if (instance == null) {
            instance = new Radio();
        }

        return instance;
    }

    /**
     * Synchronized together with setRadioUI and removeRadioUI, so the UI reference is read
     * consistently. onStateChange runs on whichever thread changed the state, which is the main
     * thread when called from onPostExecute or onReceive.
     */
    private synchronized void setState(RadioState state) {
        BaseLog.d("Radio", "SetState("+state+")");

        this.state = state;

        if (radioUI != null) {
            radioUI.onStateChange(state);
        }
    }

    public ErrorReason getErrorReason(){
        Context context = ThanksApplication.getInstance().getApplicationContext();
        // The checks are ordered so a missing network wins over a missing URL. For example, being
        // offline with no URL reports no_connection.
        if (!Utilities.isMobileActiv(context) && !Utilities.isWlanActiv(context)) {
            return ErrorReason.no_connection;
        } else if (url == null){
            return ErrorReason.no_url;
        } else {
            return ErrorReason.unkown;
        }
    }

    public RadioState getState() {
        return state;
    }

    public void init(boolean autostart) {
        BaseLog.d("Radio", "init("+autostart+")");
        // stop() releases any current player and cancels a pending task first, so only one
        // preparation is active at a time. Without a network or a URL, the state goes straight to
        // error.
        stop();
        Context context = ThanksApplication.getInstance().getApplicationContext();
        if ((Utilities.isMobileActiv(context) || Utilities.isWlanActiv(context)) && url != null) {
            setState(RadioState.initializing);
            initRadioTask = new InitRadioTask(autostart);
            try {
                // The thread-pool executor runs the task alongside other AsyncTasks instead of
                // queuing it behind them on the default serial executor.
                initRadioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                BaseLog.d("Radio", "initTask started!");
            } catch(RejectedExecutionException e){
                BaseLog.w("Radio", "Failed to queue init radio task.", e);
                setState(RadioState.error);
            }
        } else {
            setState(RadioState.error);
        }
    }

    public synchronized void removeRadioUI(RadioUI radioUI) {
        // Clears the UI only if the same one is still attached, so a UI that detaches late does
        // not remove the UI that replaced it.
        if (this.radioUI == radioUI) {
            this.radioUI = null;
        }
    }

    public synchronized void setRadioUI(RadioUI radioUI) {
        this.radioUI = radioUI;
    }

    public void setUrl(String url) {
        if (url != null) {
            BaseLog.d("Radio", "setUrl()");
            // Changing the URL does not re-prepare the player. The new URL takes effect on the
            // next init.
            if (!url.equals(this.url)) {
                this.url = url;
            }
        } else {
            BaseLog.e("Radio", "Tried to set radio url to null!");
            this.url = null;
        }

        // For example, after a network switch has left the radio in stoppedOnConnectionChange,
        // supplying a URL moves it to stopped.
        if (RadioState.stoppedOnConnectionChange.equals(state) && url != null) {
            setState(RadioState.stopped);
        }
    }

    public synchronized void start() {
        BaseLog.d("Radio", "start()");
        RadioState curState = getState();
        // Only initialized and paused can start; any other state just logs. For example, start()
        // during initializing does nothing, and autostart covers that case instead.
        switch (curState){
            case initialized:
            case paused:
                setState(RadioState.playing);
                mMediaPlayer.start();
                break;
            default:
                BaseLog.e("Radio", "Called start() while state is " + curState);
        }
    }

    public synchronized void stop() {
        BaseLog.d("Radio", "stop()");
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if(initRadioTask != null && !initRadioTask.isCancelled()){
            // cancel(true) interrupts the background work. The task's onCancelled then releases
            // the player it created, instead of onPostExecute handing that player over.
            initRadioTask.cancel(true);
            BaseLog.d("Radio", "initTask stopped!");
        }
        // The state always becomes stopped, even if nothing was playing. Callers such as init and
        // the receiver may then set it to something else.
        setState(RadioState.stopped);
    }

    private class ConnectivityBroadCastReceiver extends BroadcastReceiver {
        /**
         * Network flags from the previous broadcast. Comparing against them tells a switch between
         * wifi and mobile apart from a repeated broadcast.
         */
        private boolean wlanActive;
        private boolean mobileActive;

        private ConnectivityBroadCastReceiver() {
            Context context = ThanksApplication.getInstance().getBaseContext();
            wlanActive = Utilities.isWlanActiv(context);
            mobileActive = Utilities.isMobileActiv(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noConnection = intent.getBooleanExtra("noConnectivity", false);
            boolean newWlanActive = Utilities.isWlanActiv(context);
            boolean newMobileActive = Utilities.isMobileActiv(context);

            boolean mobileChanged = mobileActive != newMobileActive;
            boolean wlanChanged = wlanActive != newWlanActive;

            // For example, moving from wifi to mobile flips both flags while noConnection is
            // false, so playback stops and the state becomes stoppedOnConnectionChange. Losing
            // every network sets error instead. States that are already error or
            // stoppedOnConnectionChange are left alone.
            if (!RadioState.error.equals(state) && !RadioState.stoppedOnConnectionChange.equals(state) && (noConnection || mobileChanged || wlanChanged)) {
                stop();
                if (noConnection) {
                    BaseLog.d("Radio", "lost connection");
                    setState(RadioState.error);
                } else {
                    BaseLog.d("Radio", "changed connection");
                    setState(RadioState.stoppedOnConnectionChange);
                }
            } else if (RadioState.error.equals(state) && url != null && !noConnection) {
                BaseLog.d("Radio", "regained connection");
                setState(RadioState.stopped);
            }

            // Updated on every broadcast so the next comparison uses the latest network state.
            wlanActive = newWlanActive;
            mobileActive = newMobileActive;
        }
    }

    public interface RadioUI {
        void onStateChange(RadioState state);
    }

    public enum RadioState {
        idle, initializing, initialized, stopped, paused, playing, stoppedOnConnectionChange, error, buffering
    }

    public enum ErrorReason {
        no_url, no_connection, unkown
    }
}
