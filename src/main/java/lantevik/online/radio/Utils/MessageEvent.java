package lantevik.online.radio.Utils;

/**
 * Playback state for the screens: whether audio is playing now, and what happened ("buffering",
 * "play", "pause", "stop", "error", or "time_and_rac" from the sleep timer).
 */
public class MessageEvent {

    public final boolean flag;
    public final String message;

    public MessageEvent(boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }
}
