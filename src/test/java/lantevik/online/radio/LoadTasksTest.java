/*
 * Runs LoadSongs, LoadCat, LoadLan and LoadHome against a MockWebServer on the loopback address
 * and checks what each hands its listener, plus Setting.convert_long. setUp points the static
 * Setting.SERVER_URL at the server, so every loader call in a test goes there. Replies queued with
 * answer are served in order, one per request, so a test can queue several and then run tasks one
 * after another. Each listener reduces its onEnd arguments to one string in result.
 */
package lantevik.online.radio;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.asyncTask.LoadCat;
import lantevik.online.radio.asyncTask.LoadHome;
import lantevik.online.radio.asyncTask.LoadLan;
import lantevik.online.radio.asyncTask.LoadSongs;
import lantevik.online.radio.interfaces.CatListener;
import lantevik.online.radio.interfaces.HomeListener;
import lantevik.online.radio.interfaces.LanListener;
import lantevik.online.radio.interfaces.SongsListener;
import lantevik.online.radio.item.ItemHomeBanner;
import lantevik.online.radio.item.ItemSong;
import lantevik.online.radio.item.ListItem_Category;
import lantevik.online.radio.item.ListItemLanguage;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The load tasks against an in-process server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoadTasksTest {

    /**
     * JUnit builds a new test object per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<Object> result = new ArrayList<>();
    /**
     * The same form goes to every loader; only the songs test inspects it.
     */
    private RequestBody body;

    /**
     * A complete station entry; the tests make a broken one by leaving keys out.
     */
    private static String station(String id) {
        return "{\"id\":\"" + id + "\",\"cat_id\":\"1\",\"title\":\"Station " + id + "\",\"radio_id\":\"r\",\"url\":\"u\",\"total_views\":\"3\",\"image\":\"i\",\"image_thumb\":\"t\",\"cid\":\"1\",\"category_name\":\"Pop\",\"category_image\":\"p\"}";
    }

    private void answer(String json) {
        // Wraps the array or object under the key the loaders read as Setting.TAG_ROOT.
        server.enqueue(new MockResponse().setBody("{\"lantevik\":" + json + "}"));
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Setting.SERVER_URL = server.url("/speed_api.php").toString();
        // Methods(null) is enough because getAPIRequest never touches the context. Page 2 and
        // search_text jazz are set, and every empty value is left out of the form.
        body = new Methods(null).getAPIRequest("all_songs", 2, "", "", "jazz", "", "", "", "", "", "", "", "", "", "", "", "", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Summary format: success/verifyStatus/message/number of stations.
     */
    private List<Object> songs() throws Exception {
        result.clear();
        LoadSongs task = new LoadSongs(new SongsListener() {
            public void onStart() {
            }

            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> list) {
                result.add(success + "/" + verifyStatus + "/" + message + "/" + list.size());
            }
        }, body);
        task.execute();
        // execute returns at once, so the test waits for onEnd to fill result.
        StandIn.until(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void loadSongs_readsStationsAndStatus_sendsTheForm_andStopsAtABrokenItem() throws Exception {
        answer("[" + station("1") + ",{\"success\":\"1\",\"msg\":\"ok\"}," + station("2") + "]");
        // Both stations are kept and the status row between them is read: 1/1/ok/2.
        assertEquals("1/1/ok/2", songs().get(0));
        String form = server.takeRequest().getBody().readUtf8();
        // Fields follow the key order in getAPIRequest, with empty ones absent.
        assertEquals("method_name=all_songs&page=2&search_text=jazz", form);

        answer("[" + station("1") + ",{\"id\":\"2\"}]");
        // The second entry lacks keys, so parsing throws after station 1 was added: success 0, no
        // status row read, one station.
        assertEquals("0/0//1", songs().get(0));
    }

    @Test
    public void loadSongs_reportsFailureWhenTheServerIsGone() throws Exception {
        server.shutdown();
        // Nothing listens now, so okhttpPost returns null, parsing fails and the list stays empty.
        assertEquals("0/0//0", songs().get(0));
    }

    @Test
    public void loadCat_readsCategoriesAndStatus_andFailsOnABrokenItem() throws Exception {
        answer("[{\"cid\":\"7\",\"category_name\":\"Jazz\",\"category_image\":\"j\"},{\"success\":\"-1\",\"msg\":\"bad key\"}]");
        // Both replies are queued up front; the loop's first task takes the first one.
        answer("[{\"cid\":\"7\"}]");
        for (String expected : new String[]{"1/-1/bad key/Jazz", "0/0//"}) {
            result.clear();
            new LoadCat(new CatListener() {
                public void onStart() {
                }

                public void onEnd(String success, String verifyStatus, String message, ArrayList<ListItem_Category> list) {
                    // The name of the first entry, or empty when the list is empty.
                    result.add(success + "/" + verifyStatus + "/" + message + "/" + (list.isEmpty() ? "" : list.get(0).getName()));
                }
            }, body).execute();
            StandIn.until(() -> !result.isEmpty());
            assertEquals(expected, result.get(0));
        }
    }

    @Test
    public void loadLan_readsLanguagesAndStatus_andFailsOnABrokenItem() throws Exception {
        answer("[{\"lid\":\"1\",\"language_name\":\"English\",\"language_image\":\"e\"},{\"success\":\"1\",\"msg\":\"fine\"}]");
        // language_image is missing here, so the second run fails with no entries.
        answer("[{\"lid\":\"1\",\"language_name\":\"English\"}]");
        for (String expected : new String[]{"1/1/fine/English", "0/0//"}) {
            result.clear();
            new LoadLan(new LanListener() {
                public void onStart() {
                }

                public void onEnd(String success, String verifyStatus, String message, ArrayList<ListItemLanguage> list) {
                    result.add(success + "/" + verifyStatus + "/" + message + "/" + (list.isEmpty() ? "" : list.get(0).getName()));
                }
            }, body).execute();
            StandIn.until(() -> !result.isEmpty());
            assertEquals(expected, result.get(0));
        }
    }

    @Test
    public void loadHome_readsBannersLatestAndMost_andFailsWhenAListIsBroken() throws Exception {
        String banner = "{\"bid\":\"1\",\"banner_title\":\"Rock On\",\"banner_sort_info\":\"s\",\"banner_image\":\"b\",\"total_songs\":\"2\",\"songs_list\":[" + station("1") + "," + station("2") + "]}";
        answer("{\"home_banner\":[" + banner + "],\"latest\":[" + station("3") + "],\"most_view\":[" + station("4") + "," + station("5") + "]}");
        // Second reply: latest holds a broken station and most_view is empty.
        answer("{\"home_banner\":[" + banner + "],\"latest\":[{\"id\":\"3\"}],\"most_view\":[]}");
        // The failing run still reports the banner with its two stations, so banners are parsed
        // before latest, and the broken station adds nothing.
        for (String expected : new String[]{"1/Rock On:2/1/2", "0/Rock On:2/0/0"}) {
            result.clear();
            new LoadHome(new HomeListener() {
                public void onStart() {
                }

                public void onEnd(String success, ArrayList<ItemHomeBanner> banners, ArrayList<ItemSong> latest, ArrayList<ItemSong> most) {
                    result.add(success + "/" + banners.get(0).getTitle() + ":" + banners.get(0).getArrayListSongs().size() + "/" + latest.size() + "/" + most.size());
                }
            }, body).execute();
            StandIn.until(() -> !result.isEmpty());
            assertEquals(expected, result.get(0));
        }
    }

    @Test
    public void convertLong_readsHoursAndMinutes() {
        // Hours and minutes become milliseconds: 1:30 is 90 min, and 90 × 60,000 = 5,400,000.
        assertEquals(5400000L, Setting.convert_long("1:30"));
        // A dot works as the separator too: 45 min gives 2,700,000.
        assertEquals(2700000L, Setting.convert_long("0.45"));
        // No separator, or text that is not a number, yields 0.
        assertEquals(0L, Setting.convert_long("90"));
        assertEquals(0L, Setting.convert_long("one:thirty"));
    }
}
