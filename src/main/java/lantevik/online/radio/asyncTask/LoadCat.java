/*
 * Runs one category request on AsyncTask's worker thread and hands the outcome to CatListener:
 * onStart first, then onEnd with a result flag, the server's status, its message and the parsed
 * list.
 */
package lantevik.online.radio.asyncTask;

import android.os.AsyncTask;

import java.util.ArrayList;

import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.interfaces.CatListener;
import lantevik.online.radio.item.ListItem_Category;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the category list. Any entry carrying a success key is read as a status message instead of
 * a category.
 */
public class LoadCat extends AsyncTask<String, String, String> {

    private final CatListener catListener;
    private final RequestBody requestBody;
    private final ArrayList<ListItem_Category> arrayList;
    /**
     * These stay "0" and empty unless a status entry arrives, as when the request or parsing
     * fails.
     */
    private String verifyStatus = "0";
    private String message = "";

    public LoadCat(CatListener catListener, RequestBody requestBody) {
        this.catListener = catListener;
        this.arrayList = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        catListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // okhttpPost returns null on failure, and parsing null then throws and lands in the
            // catch below.
            String json = JsonUtils.okhttpPost(Setting.SERVER_URL, requestBody);

            JSONObject jsonRootObject = new JSONObject(json);
            JSONArray jsonArray = jsonRootObject.getJSONArray(Setting.TAG_ROOT);

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObjectCat = jsonArray.getJSONObject(j);

                // If several status entries come, the last one wins; they may sit anywhere in the
                // array.
                if (!jsonObjectCat.has(Setting.TAG_SUCCESS)) {
                    // A missing key throws and ends the loop, but categories added before it stay
                    // in the list handed to onEnd. Example: [{"cid":"7"}] gives "0", "0", "" and
                    // an empty list.
                    String cid = jsonObjectCat.getString(Setting.TAG_CID);
                    String name = jsonObjectCat.getString(Setting.TAG_CAT_NAME);
                    String image = jsonObjectCat.getString(Setting.TAG_CAT_IMAGE);
                    arrayList.add(new ListItem_Category(cid, name, image));
                } else {
                    verifyStatus = jsonObjectCat.getString(Setting.TAG_SUCCESS);
                    message = jsonObjectCat.getString(Setting.TAG_MSG);
                }
            }
            // "1" only says the whole array parsed; the server's own verdict is in verifyStatus.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, after doInBackground has returned.
        catListener.onEnd(s, verifyStatus, message, arrayList);
        super.onPostExecute(s);
    }
}
