/*
 * Holds a station's server fields as plain strings, fixed once built; Serializable, so it can
 * travel in an Intent. Its id is what Methods.okhttpViewPost reports as song_id.
 */
package lantevik.online.radio.item;

import java.io.Serializable;

/**
 * One station. The artist slot holds the server's radio_id.
 */
public class ItemSong implements Serializable {

    /**
     * total_views is text, so any counting needs parsing first; cat_id and cid are separate values
     * with separate getters.
     */
    private final String id, cat_id, title, artist, url, total_views, image, image_thumb, cid, category_name, category_image;

    /**
     * Eleven parameters of one type: swapping two still compiles, so keep this order at every
     * call.
     */
    public ItemSong(String id, String cat_id, String title, String artist, String url, String total_views, String image, String image_thumb, String cid, String category_name, String category_image) {
        this.id = id;
        this.cat_id = cat_id;
        this.title = title;
        this.artist = artist;
        this.url = url;
        this.total_views = total_views;
        this.image = image;
        this.image_thumb = image_thumb;
        this.cid = cid;
        this.category_name = category_name;
        this.category_image = category_image;
    }

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getTotal_views() {
        return total_views;
    }

    public String getImage() {
        return image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
