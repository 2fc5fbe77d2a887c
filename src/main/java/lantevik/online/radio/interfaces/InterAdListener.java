package lantevik.online.radio.interfaces;

/**
 * Called by Methods.showInter once the interstitial step for a tapped row is done.
 */
public interface InterAdListener {
    void onClick(int position, String type);
}
