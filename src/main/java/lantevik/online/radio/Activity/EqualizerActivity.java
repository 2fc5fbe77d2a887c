/*
 * Opens a full-screen equalizer bound to the audio session of the player held by PlayerService,
 * with the drawer locked and the toolbar hidden.
 */
package lantevik.online.radio.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import lantevik.online.radio.Equalizer.EqualizerFragment;
import lantevik.online.radio.R;

public class EqualizerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_equalizer, contentFrameLayout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setVisibility(View.GONE);

        // The session id is read from the static player, so that player must already exist when
        // this screen opens.
        int audioSessionId = PlayerService.exoPlayer.getAudioSessionId();
        EqualizerFragment equalizerFragment = EqualizerFragment.newBuilder()
                .setAccentColor(Color.parseColor("#E62E2F"))
                .setAudioSessionId(audioSessionId)
                .build();

        // replace puts the fragment into eqFrame, the container that activity_equalizer inflated
        // into the base content frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.eqFrame, equalizerFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
