/*
 * Fetches home-screen data in the background and reports it to a HomeListener. onStart runs first
 * on the UI thread. doInBackground then posts the request body to SERVER_URL and parses banners
 * (each with its own song list), latest songs and most-viewed songs into the task's three lists.
 * Finally onPostExecute passes "1" or "0" with those lists to onEnd. Any exception ends parsing
 * and yields "0", but the lists keep whatever was added before the failure, so a partial result
 * can arrive together with "0".
 */
package lantevik.online.radio.asyncTask;

import android.os.AsyncTask;

import java.util.ArrayList;

import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.interfaces.HomeListener;
import lantevik.online.radio.item.ItemHomeBanner;
import lantevik.online.radio.item.ItemSong;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadHome extends AsyncTask<String, String, String> {

    private final HomeListener homeListener;
    private final RequestBody requestBody;
    private final ArrayList<ItemHomeBanner> arrayListBanner;
    private final ArrayList<ItemSong> arrayList_latest;
    private final ArrayList<ItemSong> arrayList_most;

    /**
     * The lists are created per instance and filled by one run; AsyncTask also rejects a second
     * execute on the same instance.
     */
    public LoadHome(HomeListener homeListener, RequestBody requestBody) {
        this.homeListener = homeListener;
        this.arrayListBanner = new ArrayList<>();
        this.arrayList_latest = new ArrayList<>();
        this.arrayList_most = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener's onStart always precedes
        // its onEnd.
        homeListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            String json = JsonUtils.okhttpPost(Setting.SERVER_URL ,requestBody);

            JSONObject jsonRootObject = new JSONObject(json);
            // Here the root value is an object holding home_banner, latest and most_view arrays;
            // getJSONObject throws if it is missing or of another type, which ends in "0".
            JSONObject jsonArray = jsonRootObject.getJSONObject(Setting.TAG_ROOT);

            JSONArray jsonArrayBanner = jsonArray.getJSONArray("home_banner");
            for (int i =0; i < jsonArrayBanner.length(); i++){

                JSONObject jsonObjectRadio = jsonArrayBanner.getJSONObject(i);

                // getString throws when a key is absent, so one incomplete banner or song stops
                // the whole parse, including the sections after it.
                String bid = jsonObjectRadio.getString("bid");
                String banner_title = jsonObjectRadio.getString("banner_title");
                String banner_sort_info = jsonObjectRadio.getString("banner_sort_info");
                String banner_image = jsonObjectRadio.getString("banner_image");
                String total_songs = jsonObjectRadio.getString("total_songs");

                ArrayList<ItemSong> Songs_list = new ArrayList<>();
                JSONArray jsonArraySongs = jsonObjectRadio.getJSONArray("songs_list");
                for (int j =0; j < jsonArraySongs.length(); j++){
                    JSONObject objectSong = jsonArraySongs.getJSONObject(j);
                    String id = objectSong.getString("id");
                    String cate_id = objectSong.getString("cat_id");
                    String title = objectSong.getString("title");
                    // The song's radio_id value goes into the fourth ItemSong argument, as in the
                    // other two loops and in LoadSongs.
                    String artist = objectSong.getString("radio_id");
                    String url = objectSong.getString("url");
                    String total_views = objectSong.getString("total_views");
                    String image = objectSong.getString("image");
                    String image_thumb = objectSong.getString("image_thumb");
                    String cid = objectSong.getString(Setting.TAG_CID);
                    String category_name = objectSong.getString(Setting.TAG_CAT_NAME);
                    String category_image = objectSong.getString(Setting.TAG_CAT_IMAGE);

                    ItemSong itemSong = new ItemSong(id, cate_id, title, artist, url, total_views, image, image_thumb, cid, category_name, category_image);
                    Songs_list.add(itemSong);
                }
                // ItemHomeBanner takes the image before the sort info, the reverse of the order in
                // which they are read above.
                arrayListBanner.add(new ItemHomeBanner(bid,banner_title,banner_image,banner_sort_info,total_songs,Songs_list));
            }

            // The same eleven song fields as in a banner's songs_list, read from a flat array with
            // no banner wrapper.
            JSONArray itemArray_latest = jsonArray.getJSONArray("latest");
            for (int k =0; k < itemArray_latest.length(); k++){
                JSONObject objectSong = itemArray_latest.getJSONObject(k);
                String id = objectSong.getString("id");
                String cate_id = objectSong.getString("cat_id");
                String title = objectSong.getString("title");
                String artist = objectSong.getString("radio_id");
                String url = objectSong.getString("url");
                String total_views = objectSong.getString("total_views");
                String image = objectSong.getString("image");
                String image_thumb = objectSong.getString("image_thumb");
                String cid = objectSong.getString(Setting.TAG_CID);
                String category_name = objectSong.getString(Setting.TAG_CAT_NAME);
                String category_image = objectSong.getString(Setting.TAG_CAT_IMAGE);

                ItemSong itemSong = new ItemSong(id, cate_id, title, artist, url, total_views, image, image_thumb, cid, category_name, category_image);
                arrayList_latest.add(itemSong);
            }

            JSONArray itemArray_most = jsonArray.getJSONArray("most_view");
            for (int k =0; k < itemArray_most.length(); k++){
                JSONObject objectSong = itemArray_most.getJSONObject(k);
                String id = objectSong.getString("id");
                String cate_id = objectSong.getString("cat_id");
                String title = objectSong.getString("title");
                String artist = objectSong.getString("radio_id");
                String url = objectSong.getString("url");
                String total_views = objectSong.getString("total_views");
                String image = objectSong.getString("image");
                String image_thumb = objectSong.getString("image_thumb");
                String cid = objectSong.getString(Setting.TAG_CID);
                String category_name = objectSong.getString(Setting.TAG_CAT_NAME);
                String category_image = objectSong.getString(Setting.TAG_CAT_IMAGE);

                ItemSong itemSong = new ItemSong(id, cate_id, title, artist, url, total_views, image, image_thumb, cid, category_name, category_image);
                arrayList_most.add(itemSong);
            }

            // Empty arrays still count as success and leave the matching list empty; "1" is
            // returned only after all three sections have parsed.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread and hands over the task's own list instances, the ones filled in
        // doInBackground.
        homeListener.onEnd(s,arrayListBanner,arrayList_latest,arrayList_most);
        super.onPostExecute(s);
    }
}
