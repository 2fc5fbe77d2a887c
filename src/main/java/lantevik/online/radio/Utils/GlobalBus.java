/*
 * Returns EventBus.getDefault(), fetched on the first call and cached in sBus after that.
 */
package lantevik.online.radio.Utils;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null) {
            sBus = EventBus.getDefault();
        }
        return sBus;
    }
}
