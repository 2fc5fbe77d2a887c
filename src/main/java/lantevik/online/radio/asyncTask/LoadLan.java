/*
 * Loads the language list for a LanListener. onStart runs before the request, doInBackground POSTs
 * to SERVER_URL and walks the root array, and onPostExecute calls onEnd on the UI thread with the
 * result code, status, message and items. Array elements that carry a success key set verifyStatus
 * and message instead of adding a language.
 */
package lantevik.online.radio.asyncTask;

import android.os.AsyncTask;

import java.util.ArrayList;

import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.interfaces.LanListener;
import lantevik.online.radio.item.ListItemLanguage;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLan extends AsyncTask<String, String, String> {

    private final LanListener lanListener;
    private final RequestBody requestBody;
    private final ArrayList<ListItemLanguage> arrayList;
    /**
     * verifyStatus stays "0" and message stays empty unless the response has a status element; if
     * several are present, the last one wins.
     */
    private String verifyStatus = "0";
    private String message = "";

    public LoadLan(LanListener lanListener, RequestBody requestBody) {
        this.lanListener = lanListener;
        this.arrayList = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        lanListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            String json = JsonUtils.okhttpPost(Setting.SERVER_URL ,requestBody);

            JSONObject jsonRootObject = new JSONObject(json);
            JSONArray jsonArray = jsonRootObject.getJSONArray(Setting.TAG_ROOT);

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObjectLan = jsonArray.getJSONObject(j);

                // Data elements need lid, language_name and language_image; a missing key throws
                // and the task yields "0".
                if (!jsonObjectLan.has(Setting.TAG_SUCCESS)) {
                    String lid = jsonObjectLan.getString("lid");
                    String title = jsonObjectLan.getString("language_name");
                    String image = jsonObjectLan.getString("language_image");
                    ListItemLanguage itemLan = new ListItemLanguage(lid, title, image);
                    arrayList.add(itemLan);
                } else {
                    verifyStatus = jsonObjectLan.getString(Setting.TAG_SUCCESS);
                    message = jsonObjectLan.getString(Setting.TAG_MSG);
                }
            }
            // "1" only means the response parsed; whether the server accepted the request is
            // reported separately through verifyStatus.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String s) {
        lanListener.onEnd(s, verifyStatus, message, arrayList);
        super.onPostExecute(s);
    }
}
