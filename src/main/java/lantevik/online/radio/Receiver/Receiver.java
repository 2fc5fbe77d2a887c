/*
 * Acts on the sleep-timer broadcast, using Setting's static flags as shared state. If the timer is
 * armed, it finishes any recording in progress, disarms the timer, and asks PlayerService to stop
 * when audio is playing. When Setting.timer is already false the broadcast does nothing, so only
 * the first delivery after arming takes effect.
 */
package lantevik.online.radio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import lantevik.online.radio.Activity.PlayerService;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.Utils.GlobalBus;
import lantevik.online.radio.Utils.MessageEvent;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent arg) {
        Log.e("aaa","onreceive");

        if (Setting.timer) {
            Log.e("aaa","timer");
            // The recording is stopped before playback so the file is closed while the stream is
            // still up. The flags are reset even if stopping throws, but only a clean stop is
            // reported as complete.
            if (Setting.playPauseRecord) {
                Log.e("aaa","playpause");
                try {
                    Setting.recorder_var.stopRecording();
                    Log.e("aaa","stoprecording");
                    Toast.makeText(context,context.getResources().getString(R.string.recording_complite),Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("aaa","catch");
                    e.printStackTrace();
                    Toast.makeText(context,context.getResources().getString(R.string.recording_failed),Toast.LENGTH_SHORT).show();
                }
                Log.e("aaa","after try");
                // Restores the values Setting starts with for these two flags.
                Setting.record = true;
                Setting.playPauseRecord = false;

            }



            Log.e("aaa","Audio stop");
            // Cleared before the stop request, so a repeated delivery finds the timer off and
            // returns at once.
            Setting.timer = false;
            Setting.playcheck = true;
            if (Setting.isPlayed) {
                try {
                    // Posted sticky and before the stop request; a failure to post is only logged
                    // and does not prevent the stop.
                    MessageEvent event = new MessageEvent(false, "time_and_rac");
                    GlobalBus.getBus().postSticky(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent i = new Intent(context, PlayerService.class);
                i.setAction("action.ACTION_STOP");
                context.startService(i);
                Toast.makeText(context,"Time End Stop Audio",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,"Time End Stop Audio",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
