/*
 * Gathers screen helpers around one Context: a connectivity check, the two tabs, a banner ad, the
 * tap counter for interstitials, and the form for server calls. getAPIRequest builds the body that
 * okhttpViewPost posts to Setting.SERVER_URL through JsonUtils.okhttpPost. The tap count is the
 * static Setting.adCount, so all instances count together. showInter calls interAdListener, so it
 * needs an instance made with the two-argument constructor.
 */
package lantevik.online.radio.Methods;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import lantevik.online.radio.Activity.AdLoad;
import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.interfaces.InterAdListener;
import lantevik.online.radio.item.ItemSong;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class Methods {

    private final Context context;
    private InterAdListener interAdListener;

    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, InterAdListener interAdListener) {
        this.context = context;
        this.interAdListener = interAdListener;
    }

    /**
     * False when getActiveNetworkInfo gives null, and also when a network exists but is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Home is added first, so it sits at index 0.
     */
    public void showTabLayout(TabLayout tabLayout) {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
    }

    /**
     * With Setting.isAdmobBannerAd off the layout is left untouched; otherwise the AdView goes
     * after any existing children.
     */
    public void showBannerAd(LinearLayout linearLayout) {
        if (Setting.isAdmobBannerAd) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Setting.ad_banner_id);
            adView.loadAd(new AdRequest.Builder().build());
            linearLayout.addView(adView);
        }
    }

    /**
     * Counts the tap; every Setting.adShow-th one opens the interstitial screen first. The row's
     * action runs either way.
     */
    public void showInter(int pos, String type) {
        // The count rises even with interstitials off, but the modulo runs only when they are on,
        // and then adShow must be non-zero. With adShow 5 and a count starting at 0, taps 5 and 10
        // open AdLoad.
        Setting.adCount = Setting.adCount + 1;
        if (Setting.isAdmobInterAd && Setting.adCount % Setting.adShow == 0) {
            context.startActivity(new Intent(context, AdLoad.class));
        }
        // startActivity only requests the screen, so the row action runs within this same call.
        interAdListener.onClick(pos, type);
    }

    /**
     * Reports a view of the station to the server, off the main thread.
     */
    public void okhttpViewPost(ItemSong itemSong) {
        // Only song_id is non-empty, so the form holds method_name, page=0 and song_id.
        RequestBody requestBody = getAPIRequest(Setting.METHOD_SONGS, 0, "", itemSong.getId(), "", "", "", "", "", "", "", "", "", "", "", "", "", null);
        // The reply is dropped, and a failure only yields null inside okhttpPost.
        new Thread(() -> JsonUtils.okhttpPost(Setting.SERVER_URL, requestBody)).start();
    }

    /**
     * The form of every API call: method_name, page, and each non-empty String under its own name.
     * The file is not sent; no call passes one.
     */
    public RequestBody getAPIRequest(String method_name, int page, String device_id, String song_id, String search_text, String lan_id, String cat_id, String user_id, String name, String email, String password, String phone, String rate, String message, String banner_id, String artist_id, String type, File file) {
        // Parallel arrays: a new parameter goes into both at the same index, and this order is the
        // field order of the form.
        String[] keys = {"device_id", "song_id", "search_text", "lan_id", "cat_id", "user_id", "name", "email", "password", "phone", "rate", "message", "banner_id", "artist_id", "type"};
        String[] values = {device_id, song_id, search_text, lan_id, cat_id, user_id, name, email, password, phone, rate, message, banner_id, artist_id, type};
        FormBody.Builder builder = new FormBody.Builder()
                .add("method_name", method_name)
                .add("page", String.valueOf(page));
        for (int i = 0; i < keys.length; i++) {
            // Null and empty values are both skipped. Example: all_songs, page 2 and search_text
            // jazz give method_name=all_songs&page=2&search_text=jazz.
            if (values[i] != null && !values[i].isEmpty()) {
                builder.add(keys[i], values[i]);
            }
        }
        return builder.build();
    }
}
