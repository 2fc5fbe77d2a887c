/*
 * Plays a station through the real screens under Robolectric: a tap on the first Latest row on
 * Home, then PlayerService handling the intents the app sends. Robolectric records startService
 * calls without running them, so forward passes each one to a single service built on first use.
 * The checks cover the panel texts, the static Setting flags, favourites, the equalizer bands, the
 * sleep-timer alarm with its receiver, and media buttons. PlayerService.exoPlayer and the Setting
 * flags are static, so tearDown releases and resets them.
 */
package lantevik.online.radio;

import static lantevik.online.radio.StandIn.call;
import static lantevik.online.radio.StandIn.field;
import static lantevik.online.radio.StandIn.frames;
import static lantevik.online.radio.StandIn.startMain;
import static lantevik.online.radio.StandIn.startNext;
import static lantevik.online.radio.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lantevik.online.radio.Activity.EqualizerActivity;
import lantevik.online.radio.Activity.Fav_Activity;
import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.Activity.PlayerService;
import lantevik.online.radio.Fragment.HomeFragment;
import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.item.ItemSong;

/** The player service and the panel, from a station tapped on the Home tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until forward or a test builds the service; after that every forwarded intent goes to
     * this one instance.
     */
    private ServiceController<PlayerService> service;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Off so that the static tap counter cannot send a row tap to the interstitial screen and
        // put it in the started-activity queue.
        Setting.isAdmobInterAd = false;
        main = startMain();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // The player is static and would survive into the next test, so it is released and
        // cleared.
        if (PlayerService.exoPlayer != null) {
            PlayerService.exoPlayer.release();
            PlayerService.exoPlayer = null;
        }
        Setting.isPlayed = false;
        Setting.timer = false;
    }

    /** Taps the first Latest row on the Home tab. */
    private void tapLatest() throws Exception {
        // Home is the first child fragment of the fragment shown in content_frame.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments().get(0);
        call(home, "getData");
        RecyclerView latest = home.getView().findViewById(R.id.recycler_latest);
        until(() -> latest.getAdapter() != null);
        // The row needs a view holder, which exists only after layout.
        frames();
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Hands what the app last sent with startService to the running service. */
    private void forward() {
        // Takes the oldest recorded startService intent; each call consumes one.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(PlayerService.class, intent).create();
        }
        // Each forwarded intent becomes one startCommand, with start id 1 every time.
        service.withIntent(intent).startCommand(0, 1);
    }

    private String panel(int id) {
        return main.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Posts all_songs page 3 to Setting.SERVER_URL and returns the total_views of the station with
     * this id, failing the test if none has it.
     */
    private static int views(String id) throws Exception {
        String json = JsonUtils.okhttpPost(Setting.SERVER_URL, new Methods(null).getAPIRequest("all_songs", 3, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        JSONArray stations = new org.json.JSONObject(json).getJSONArray(Setting.TAG_ROOT);
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("id").equals(id)) {
                return stations.getJSONObject(i).getInt("total_views");
            }
        }
        throw new AssertionError("no station " + id);
    }

    private void play() throws Exception {
        tapLatest();
        forward();
        until(() -> PlayerService.exoPlayer.isPlaying());
    }

    @Test
    public void play_fetchesTheStreamFromTheServer_countsAView_andThePanelShowsIt() throws Exception {
        // Read before playing so that the later count can be compared with it.
        int before = views("25");
        play();
        assertTrue(Setting.isPlayed);
        assertEquals("Morning News", panel(R.id.panel_title));
        assertEquals("Pause", panel(R.id.play_pause));
        // The view report is posted on its own thread, so the count is polled until it rises by
        // one.
        until(() -> {
            try {
                return views("25") == before + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void panel_pausesResumesAndStops() throws Exception {
        play();
        // Each panel click sends one intent, which is forwarded before waiting on the player.
        main.findViewById(R.id.play_pause).performClick();
        forward();
        until(() -> !PlayerService.exoPlayer.isPlaying());
        assertEquals("Play", panel(R.id.play_pause));
        // Pausing keeps isPlayed; only stop clears it.
        assertTrue(Setting.isPlayed);

        main.findViewById(R.id.play_pause).performClick();
        forward();
        until(() -> PlayerService.exoPlayer.isPlaying());
        assertEquals("Pause", panel(R.id.play_pause));

        main.findViewById(R.id.stop).performClick();
        forward();
        until(() -> !PlayerService.exoPlayer.isPlaying());
        assertFalse(Setting.isPlayed);
        assertEquals("Play", panel(R.id.play_pause));
    }

    @Test
    public void favButton_addsThePlayingStationToFavourites_andRemovesIt() throws Exception {
        // No forward here: favourites work on the station the tap put in the panel, without
        // playback.
        tapLatest();
        main.findViewById(R.id.fav).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        Fav_Activity favourites = startNext(Fav_Activity.class);
        // Reads the screen's private list of saved stations by name.
        ArrayList<ItemSong> saved = field(favourites, "arrayList_home");
        assertEquals(1, saved.size());
        assertEquals("Morning News", saved.get(0).getTitle());

        favourites.findViewById(R.id.fav).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        // Reopening favourites after the removal shows an empty list.
        assertTrue(StandIn.<ArrayList<ItemSong>>field(startNext(Fav_Activity.class), "arrayList_home").isEmpty());
    }

    @Test
    public void eqButton_opensOneSeekBarPerBandOfThePlayersSession() throws Exception {
        // Built without an intent; creating it alone sets up PlayerService.exoPlayer, which the
        // band count below reads.
        service = Robolectric.buildService(PlayerService.class).create();
        main.findViewById(R.id.eq).performClick();
        EqualizerActivity equalizer = startNext(EqualizerActivity.class);
        ViewGroup bands = (ViewGroup) equalizer.getSupportFragmentManager().findFragmentById(R.id.eqFrame).getView();
        int seekBars = 0;
        for (int i = 0; i < bands.getChildCount(); i++) {
            if (bands.getChildAt(i) instanceof SeekBar) {
                seekBars++;
                // Every band's bar carries the same tint.
                assertEquals(0xFFE62E2F, ((SeekBar) bands.getChildAt(i)).getProgressTintList().getDefaultColor());
            }
        }
        // The bar count must equal the band count of a fresh Equalizer on the player's audio
        // session.
        assertEquals(new android.media.audiofx.Equalizer(0, PlayerService.exoPlayer.getAudioSessionId()).getNumberOfBands(), seekBars);
    }

    private void setTimer(String text) {
        // Opens the timer dialog; the text goes into the first child of its custom view, and the
        // positive button confirms it.
        main.findViewById(R.id.timer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames();
    }

    @Test
    public void timer_armsAnAlarmWhoseReceiverStopsPlayback() throws Exception {
        play();
        setTimer("0:01");
        assertTrue(Setting.timer);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 0:01 is 0 h 1 min, or 60,000 ms, so the alarm is expected about a minute ahead, within
        // 2,000 ms.
        assertEquals(60000, alarm.triggerAtTime - System.currentTimeMillis(), 2000);

        // Fires the alarm's PendingIntent directly, as the system would at trigger time.
        alarm.operation.send();
        frames();
        assertFalse(Setting.timer);
        // The receiver clears Setting.timer and asks the service to stop; forward delivers that
        // request.
        forward();
        until(() -> !PlayerService.exoPlayer.isPlaying());
        assertFalse(Setting.isPlayed);
        assertEquals("Play", panel(R.id.play_pause));
    }

    @Test
    public void timer_ignoresTextThatIsNoTime_andAnAlarmWithNoTimerArmedDoesNothing() throws Exception {
        // Text that is no time arms nothing: no alarm, the timer stays off, and a toast explains
        // the format.
        setTimer("soon");
        assertFalse(Setting.timer);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals("Time not understood, use hours:minutes", ShadowToast.getTextOfLatestToast());

        Setting.isPlayed = true;
        // With no timer armed, the receiver starts nothing even while isPlayed is true.
        new lantevik.online.radio.Receiver.Receiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mediaButton_togglesOnKeyDown_andIgnoresKeyUp() throws Exception {
        service = Robolectric.buildService(PlayerService.class).create();
        // Up first, then down: only the down press should produce an intent.
        for (int action : new int[]{KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN}) {
            app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)), null);
            frames();
        }
        assertEquals("action.ACTION_TOGGLE", shadowOf(app).getNextStartedService().getAction());
        // No second intent came, so the up press was ignored.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
