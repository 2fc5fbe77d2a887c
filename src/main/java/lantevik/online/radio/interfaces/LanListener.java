/*
 * Language load callbacks: onStart first, then onEnd with flag, server status, message and
 * languages.
 */
package lantevik.online.radio.interfaces;

import java.util.ArrayList;

import lantevik.online.radio.item.ListItemLanguage;

public interface LanListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ListItemLanguage> arrayListLan);
}
