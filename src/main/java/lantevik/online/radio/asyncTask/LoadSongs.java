/*
 * Loads a flat song list for a SongsListener. It POSTs the request body to SERVER_URL, parses the
 * root array into ItemSong objects, and reports the result through onStart and onEnd around the
 * background work. Elements with a success key are taken as server status and fill verifyStatus
 * and message instead of the list. Any parse failure yields "0" with the songs read so far.
 */
package lantevik.online.radio.asyncTask;

import android.os.AsyncTask;

import java.util.ArrayList;

import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.interfaces.SongsListener;
import lantevik.online.radio.item.ItemSong;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSongs extends AsyncTask<String, String, String> {

    private final SongsListener songsListener;
    private final RequestBody requestBody;
    private final ArrayList<ItemSong> arrayList;
    /**
     * Remains "0" with an empty message when no status element arrives, including when parsing
     * fails early.
     */
    private String verifyStatus = "0";
    private String message = "";

    public LoadSongs(SongsListener songsListener, RequestBody requestBody) {
        this.songsListener = songsListener;
        this.arrayList = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        songsListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String json = JsonUtils.okhttpPost(Setting.SERVER_URL ,requestBody);

        try {
            // A null or malformed response makes this constructor throw inside the try, which
            // leads to "0".
            JSONObject jsonRootObject = new JSONObject(json);
            JSONArray jsonArray = jsonRootObject.getJSONArray(Setting.TAG_ROOT);

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObjectSong = jsonArray.getJSONObject(j);

                if (!jsonObjectSong.has(Setting.TAG_SUCCESS)) {
                    String id = jsonObjectSong.getString("id");
                    String cate_id = jsonObjectSong.getString("cat_id");
                    String title = jsonObjectSong.getString("title");
                    // Passed in the fourth ItemSong argument, the same slot LoadHome fills from
                    // radio_id.
                    String radio_id = jsonObjectSong.getString("radio_id");
                    String url = jsonObjectSong.getString("url");
                    String total_views = jsonObjectSong.getString("total_views");
                    String image = jsonObjectSong.getString("image");
                    String image_thumb = jsonObjectSong.getString("image_thumb");
                    String cid = jsonObjectSong.getString(Setting.TAG_CID);
                    String category_name = jsonObjectSong.getString(Setting.TAG_CAT_NAME);
                    String category_image = jsonObjectSong.getString(Setting.TAG_CAT_IMAGE);

                    ItemSong itemSong = new ItemSong(id, cate_id, title, radio_id, url, total_views, image, image_thumb, cid, category_name, category_image);
                    arrayList.add(itemSong);
                } else {
                    verifyStatus = jsonObjectSong.getString(Setting.TAG_SUCCESS);
                    message = jsonObjectSong.getString(Setting.TAG_MSG);
                }
            }
            // Returned after the whole array is read, even when it held only a status element and
            // the list is empty.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread and passes the task's own list, together with the last status and
        // message seen.
        songsListener.onEnd(s, verifyStatus, message, arrayList);
        super.onPostExecute(s);
    }
}
