/*
 * LoadCat reports through this: onStart before the request, then onEnd with flag, status, message
 * and categories.
 */
package lantevik.online.radio.interfaces;

import java.util.ArrayList;

import lantevik.online.radio.item.ListItem_Category;

public interface CatListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ListItem_Category> arrayListCat);
}
