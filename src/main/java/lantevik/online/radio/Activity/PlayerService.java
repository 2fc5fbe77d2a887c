/*
 * Keeps one ExoPlayer in a static field that service instances and the equalizer screen share, and
 * exposes its own instance through getInstance from onCreate until onDestroy. Actions arrive as
 * start intents, and ACTION_PLAY needs Setting.arrayList_play and Setting.playPos to be set first.
 * The UI learns the playback state only from sticky MessageEvents, which are posted both while an
 * intent is handled and from ExoPlayer's listener callbacks.
 */
package lantevik.online.radio.Activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.Utils.GlobalBus;
import lantevik.online.radio.Utils.MessageEvent;

/**
 * Plays Setting.arrayList_play.get(Setting.playPos) on ACTION_PLAY, pauses or resumes on
 * ACTION_TOGGLE and stops on ACTION_STOP. Every change of state is posted as a sticky MessageEvent.
 */
public class PlayerService extends Service implements Player.Listener {

    public static final String ACTION_PLAY = "action.ACTION_PLAY";
    public static final String ACTION_TOGGLE = "action.ACTION_TOGGLE";
    public static final String ACTION_STOP = "action.ACTION_STOP";

    public static SimpleExoPlayer exoPlayer;
    private static PlayerService playerService;

    public static PlayerService getInstance() {
        return playerService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerService = this;
        // The player is built once and kept across service restarts, so a later onCreate reuses it
        // and only adds the new instance as a listener.
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
        }
        exoPlayer.addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action changes nothing.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            // Play posts no event of its own; preparing takes the player through buffering to
            // ready, and onPlaybackStateChanged posts those states.
            exoPlayer.setMediaItem(MediaItem.fromUri(Setting.arrayList_play.get(Setting.playPos).getUrl()));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            Setting.isPlayed = true;
        } else if (ACTION_TOGGLE.equals(action)) {
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
            // Reports the state after the flip, so pausing posts "pause" with a false flag.
            post(exoPlayer.getPlayWhenReady() ? "play" : "pause");
        } else if (ACTION_STOP.equals(action)) {
            exoPlayer.stop();
            Setting.isPlayed = false;
            post("stop");
            // stopSelf leads to onDestroy, which clears the instance, so BaseActivity ignores
            // Play/Pause and Stop until the next play starts the service.
            stopSelf();
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until a new start
        // intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) {
            post("buffering");
        } else if (state == Player.STATE_READY) {
            post(exoPlayer.getPlayWhenReady() ? "play" : "pause");
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Setting.isPlayed = false;
        post("error");
    }

    private void post(String message) {
        // The flag is true only when the player wants to play and Setting.isPlayed is set, so
        // after Stop or an error it is false even if playWhenReady is still true.
        GlobalBus.getBus().postSticky(new MessageEvent(exoPlayer.getPlayWhenReady() && Setting.isPlayed, message));
    }

    @Override
    public void onDestroy() {
        // The player outlives the service, so without this removal its callbacks would keep
        // reaching a destroyed instance.
        exoPlayer.removeListener(this);
        playerService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
