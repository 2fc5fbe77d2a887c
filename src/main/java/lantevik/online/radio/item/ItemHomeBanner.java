/*
 * Only the title and station list can be read back; id, image, sort_info and total_songs are
 * stored without getters.
 */
package lantevik.online.radio.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A home banner with the stations it opens.
 */
public class ItemHomeBanner implements Serializable {

    private final String id, title, image, sort_info, total_songs;
    private final ArrayList<ItemSong> arrayListSongs;

    public ItemHomeBanner(String id, String title, String image, String sort_info, String total_songs, ArrayList<ItemSong> arrayListSongs) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.sort_info = sort_info;
        this.total_songs = total_songs;
        // The caller's list itself is kept, not a copy, so later changes to that list show here.
        this.arrayListSongs = arrayListSongs;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ItemSong> getArrayListSongs() {
        return arrayListSongs;
    }
}
