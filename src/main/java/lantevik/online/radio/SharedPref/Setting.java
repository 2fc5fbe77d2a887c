/*
 * Holds process-wide mutable state as public static fields that other classes read and write
 * directly, with no synchronization. The state covers the server endpoint and request method
 * names, JSON key names used by the loaders, playback lists and positions, ad settings, app info,
 * and the recorder, player, alarm and timer flags that the broadcast receivers act on. Static
 * fields are not part of Java serialization, so implementing Serializable carries none of this
 * state. convert_long turns a duration string into milliseconds.
 */
package lantevik.online.radio.SharedPref;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lantevik.online.radio.Activity.Recorder.ItemRecorder;
import lantevik.online.radio.Constant.Constant;
import lantevik.online.radio.Receiver.ItemLantevik;
import lantevik.online.radio.item.ItemHomeBanner;
import lantevik.online.radio.item.ItemSong;

import omrecorder.Recorder;

public class Setting implements Serializable {

    public static Context context;
    public static Context activity;
    /**
     * Key of the top-level value in every server response: LoadHome reads it as an object, while
     * LoadLan and LoadSongs read it as an array.
     */
    public static final String TAG_ROOT = "lantevik";
    public static String api = "speed_api.php";
    /**
     * Computed once when the class initializes; assigning api later does not change SERVER_URL.
     */
    public static String SERVER_URL = Constant.Saver_Url + api;
    public static String purchase_code = "";
    public static String lantevik_key = "";

    public static final String METHOD_HOME = "home";
    public static final String METHOD_CAT = "cat_list";
    public static final String METHOD_LAN = "lan_list";
    public static final String METHOD_SONG_BY_CAT = "cat_songs";
    public static final String METHOD_SONG_BY_LAN = "lan_songs";
    public static final String METHOD_SONGS = "songs";
    public static final String METHOD_ALL_SONGS = "all_songs";
    public static final String METHOD_SEARCH = "song_search";
    public static final String METHOD_MOST_VIEWED = "most_viewed";
    public static final String METHOD_APP_DETAILS = "app_details";

// Tags
    public static final String TAG_MSG = "msg";
    public static final String TAG_CID = "cid";
    public static final String TAG_CAT_NAME = "category_name";
    public static final String TAG_CAT_IMAGE = "category_image";
    /**
     * In LoadLan and LoadSongs, an array element that has this key is treated as a status entry
     * carrying success and msg, not as a data item.
     */
    public static final String TAG_SUCCESS = "success";

    // playback
    public static Boolean isPlayed = false ;
    public static ArrayList<ItemSong> arrayList_play = new ArrayList<>() ;
    public static ArrayList<ItemHomeBanner> arrayList2 = new ArrayList<>() ;
    public static int playPos = 0;
    public static Boolean getPurchases = false ;

    public static boolean Dark_Mode=false;
    public static boolean StatusBar =false;


    //ads_adnroid
    public static Boolean isAdmobBannerAd = true;
    public static Boolean isAdmobInterAd = true;
    public static Boolean isAdmobNativeAd = true;
    public static Boolean isFBBannerAd = true;
    public static Boolean isFBInterAd = true;
    public static Boolean isFBNativeAd = false;
    public static String ad_publisher_id = "";
    public static String ad_banner_id = "";
    public static String ad_inter_id = "";
    public static String ad_native_id = "";
    public static String fb_ad_banner_id = "";
    public static String fb_ad_inter_id = "";
    public static String fb_ad_native_id = "";
    public static int adShow = 5;
    public static int adShowFB = 5;
    public static int adCount = 0;
    public static int admobNativeShow = 5;
    public static int fbNativeShow = 5;

    // recordings playback
    public static ArrayList<ItemRecorder> arrayList_play_rc = new ArrayList<>() ;
    public static int playPos_rc = 0;
    public static String My_layut_type = "";
    public static boolean ToolBar_Color = false;
    public static boolean ToolBar_Color2 = false;
    public static boolean ToolBar_Color3 = false;
    public static int get_color_my = 0;


    // app info
    public static String company = "";
    public static String email = "";
    public static String website = "";
    public static String contact = "";

    public static String SUBSCRIPTION_ID = "SUBSCRIPTION_ID";
    public static String MERCHANT_KEY = "MERCHANT_KEY";
    public static int SUBSCRIPTION_DURATION = 30;

    public static Boolean load_arrayList = false ;
    public static ArrayList<ItemSong> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemSong> arrayList_most = new ArrayList<>();
    public static ArrayList<ItemHomeBanner> arrayList_banner = new ArrayList<>();



    /**
     * Receiver calls stopRecording on this whenever playPauseRecord is true, so it must be set
     * before that flag is raised.
     */
    public static Recorder recorder_var;
    public static ItemLantevik itemAbout;
    public static SimpleExoPlayer exoPlayer;
    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;
    /**
     * Receiver reads timer and playPauseRecord, then puts all four flags back to these starting
     * values when the timer fires.
     */
    public static Boolean record = true;
    public static Boolean playcheck = true;
    public static Boolean playPauseRecord = false;
    public static Boolean timer = false;

    // Converts "hours:minutes" into milliseconds
    public static long convert_long(String str) {
        Matcher m;
        // str must not be null. The fallback pattern's '.' matches any single character, so "1:30"
        // and "1.30" both fit it.
        Pattern pattern = (str.contains("\\:")) ? Pattern.compile("(\\d+):(\\d+)") : Pattern.compile("(\\d+).(\\d+)");
        m = pattern.matcher(str);
        // matches() requires the whole string to fit, so "90" or "1:30 " gives 0. Example: "1:30"
        // gives 1·60·60·1000 + 30·60·1000 = 3,600,000 + 1,800,000 = 5,400,000 ms.
        return (m.matches() ? (Integer.parseInt(m.group(1)) * 60L * 60L * 1000L + Integer.parseInt(m.group(2)) * 60 * 1000) : 0);
    }
}
