/*
 * One language from the language load; only its name has a getter, while id and image are stored
 * but never read.
 */
package lantevik.online.radio.item;

import java.io.Serializable;

public class ListItemLanguage implements Serializable {

    private final String id, name, image;

    public ListItemLanguage(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }
}
