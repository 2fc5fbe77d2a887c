/*
 * Forwards hardware media-button presses to the player service as a toggle request, but only while
 * PlayerService.getInstance() reports an instance. Other broadcast actions, and intents without a
 * key event, are ignored.
 */
package lantevik.online.radio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import lantevik.online.radio.Activity.PlayerService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, "Received!",Toast.LENGTH_SHORT).show();
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        int action = event.getAction();
        // Only the key-down half of a press toggles, so the up event that follows does not toggle
        // straight back.
        if (action == KeyEvent.ACTION_DOWN) {
            if (PlayerService.getInstance() != null) {
                Intent pipIntent = new Intent(context, PlayerService.class);
                pipIntent.setAction("action.ACTION_TOGGLE");
                context.startService(pipIntent);
            }
        }
        // Reached for both down and up events, so neither half of the press goes on to
        // lower-priority receivers of an ordered broadcast.
        abortBroadcast();
    }
}
