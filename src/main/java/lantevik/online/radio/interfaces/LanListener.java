package lantevik.online.radio.interfaces;

import java.util.ArrayList;

import lantevik.online.radio.item.ListltemLanguage;

public interface LanListener {
    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ListltemLanguage> arrayListLan);
}
