/*
 * One category from LoadCat, built with cid as id and category_name as name; image is stored but
 * has no getter.
 */
package lantevik.online.radio.item;

import java.io.Serializable;

public class ListItem_Category implements Serializable {

    private final String id, name, image;

    public ListItem_Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
