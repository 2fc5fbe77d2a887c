/*
 * Station load callbacks: onStart first, then onEnd with flag, server status, message and
 * stations.
 */
package lantevik.online.radio.interfaces;

import java.util.ArrayList;

import lantevik.online.radio.item.ItemSong;

public interface SongsListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayListSongs);
}
