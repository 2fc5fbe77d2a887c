/*
 * Builds the shared player frame in onCreate, wires each panel button, and keeps the panel in step
 * with playback through a sticky bus subscription that is registered at the end of onCreate and
 * dropped in onDestroy. Play/Pause and Stop reach the player only as start intents to
 * PlayerService, and only while a service instance exists. Fav and the panel title both read the
 * current entry of Setting.arrayList_play at Setting.playPos. Subclasses must call super.onCreate
 * first, because it sets the content view and fills the public view fields.
 */
package lantevik.online.radio.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lantevik.online.radio.DBHelper.DBHelper;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;
import lantevik.online.radio.Receiver.Receiver;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.Utils.GlobalBus;
import lantevik.online.radio.Utils.MessageEvent;
import lantevik.online.radio.item.ItemSong;

/**
 * The frame every screen shares: drawer, toolbar, content_frame for the screen's own layout, and
 * the player panel (station, Play/Pause, Stop, Fav, Timer, EQ).
 */
public class BaseActivity extends AppCompatActivity {

    public DrawerLayout drawer;
    public Toolbar toolbar;
    /**
     * Public so that subclasses and hosted fragments can reach the frame's views; HomeFragment
     * casts its activity to BaseActivity to take this panel.
     */
    public SlidingUpPanelLayout mLayout;
    public Methods methods;
    public ProgressBar progressBar;
    TextView panelTitle;
    Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        mLayout = findViewById(R.id.sliding_layout);
        progressBar = findViewById(R.id.progressBar);
        panelTitle = findViewById(R.id.panel_title);
        playPause = findViewById(R.id.play_pause);
        methods = new Methods(this);

        // Toggle and Stop go out as service intents, and PlayerService.onStartCommand decides what
        // each action does.
        playPause.setOnClickListener(v -> sendToPlayer(PlayerService.ACTION_TOGGLE));
        findViewById(R.id.stop).setOnClickListener(v -> sendToPlayer(PlayerService.ACTION_STOP));
        findViewById(R.id.fav).setOnClickListener(v -> toggleFav());
        findViewById(R.id.timer).setOnClickListener(v -> askTimer());
        findViewById(R.id.eq).setOnClickListener(v -> {
            // PlayerService creates the static player in its onCreate and does not clear it in
            // onDestroy, so EQ still opens after Stop.
            if (PlayerService.exoPlayer != null) {
                startActivity(new Intent(this, EqualizerActivity.class));
            } else {
                Toast.makeText(this, R.string.play_first, Toast.LENGTH_SHORT).show();
            }
        });

        // A sticky subscriber gets the last posted MessageEvent as soon as it registers, so a
        // screen opened during playback shows the current state at once.
        GlobalBus.getBus().register(this);
    }

    private ItemSong playingSong() {
        // Returns null only when the play list is empty; otherwise it returns the entry at
        // Setting.playPos, which is set together with the list before playback starts.
        return Setting.arrayList_play.isEmpty() ? null : Setting.arrayList_play.get(Setting.playPos);
    }

    private void sendToPlayer(String action) {
        // Before PlayerService has started, or after Stop has made it clear its instance, taps are
        // ignored and no idle service is started.
        if (PlayerService.getInstance() != null) {
            startService(new Intent(this, PlayerService.class).setAction(action));
        }
    }

    private void toggleFav() {
        ItemSong itemSong = playingSong();
        if (itemSong == null) {
            Toast.makeText(this, R.string.play_first, Toast.LENGTH_SHORT).show();
            return;
        }
        DBHelper dbHelper = new DBHelper(this);
        // Favourites use the type "song", so a row with the same id under another type is
        // separate; each tap moves the current station into or out of this set.
        if (dbHelper.isRadio(itemSong.getId(), "song")) {
            dbHelper.removeRadio(itemSong.getId(), "song");
            Toast.makeText(this, R.string.fav_removed, Toast.LENGTH_SHORT).show();
        } else {
            dbHelper.addRadio(itemSong, "song");
            Toast.makeText(this, R.string.fav_added, Toast.LENGTH_SHORT).show();
        }
    }

    private void askTimer() {
        EditText editText = new EditText(this);
        editText.setHint(R.string.timer_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.timer)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> setTimer(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Arms the sleep timer: after "hours:minutes" the Receiver stops playback.
     */
    void setTimer(String time) {
        long delay = Setting.convert_long(time);
        // Text that Setting.convert_long turns into zero or a negative number is rejected, so no
        // alarm is armed and Setting.timer keeps its previous value.
        if (delay <= 0) {
            Toast.makeText(this, R.string.timer_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        Setting.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same Receiver intent give the same PendingIntent on every call,
        // and AlarmManager.set cancels an earlier alarm for that PendingIntent, so a new timer
        // replaces the old one.
        Setting.pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, Receiver.class), PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP fires at wall-clock time now plus delay and wakes the device; a delay of
        // 1800000 ms fires thirty minutes after OK.
        Setting.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, Setting.pendingIntent);
        Setting.timer = true;
        Toast.makeText(this, getString(R.string.timer_set, time), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        ItemSong itemSong = playingSong();
        if (itemSong != null) {
            panelTitle.setText(itemSong.getTitle());
        }
        // The title comes from the play list, not from the event; event.flag chooses Pause while
        // playing and Play otherwise, and any message other than "buffering" hides the spinner.
        playPause.setText(event.flag ? R.string.pause : R.string.play);
        progressBar.setVisibility("buffering".equals(event.message) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from holding or calling into a
        // destroyed activity.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }
}
