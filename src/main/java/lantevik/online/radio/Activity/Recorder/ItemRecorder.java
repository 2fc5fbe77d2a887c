package lantevik.online.radio.Activity.Recorder;

/**
 * A recording in the recordings play list (Setting.arrayList_play_rc); no screen fills that list yet.
 */
public class ItemRecorder {
}
