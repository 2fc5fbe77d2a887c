/*
 * Home load callbacks: onStart first, then onEnd with the result flag, banners, latest stations
 * and most-viewed stations.
 */
package lantevik.online.radio.interfaces;

import java.util.ArrayList;

import lantevik.online.radio.item.ItemHomeBanner;
import lantevik.online.radio.item.ItemSong;

public interface HomeListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemHomeBanner> arrayListBanner, ArrayList<ItemSong> arrayListLatest, ArrayList<ItemSong> arrayListMost);
}
