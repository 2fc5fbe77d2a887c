/*
 * Sets up the drawer toolbar on top of the frame that BaseActivity builds. It then fetches the app
 * details off the main thread and puts DatabaseFragment into content_frame when the reply comes
 * back, whether or not the reply parsed. Drawer entries either swap the fragment in content_frame
 * or start a separate activity, and Back closes the drawer first, then collapses an expanded
 * player panel, and only then leaves. The interstitial is static and is built from
 * Setting.context, which onCreate fills, so loadInterstatial needs onCreate to have run first.
 */
package lantevik.online.radio.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONObject;

import lantevik.online.radio.Fragment.CategoriesFragment;
import lantevik.online.radio.Fragment.DatabaseFragment;
import lantevik.online.radio.JsonUtils.JsonUtils;
import lantevik.online.radio.R;
import lantevik.online.radio.Receiver.ItemLantevik;
import lantevik.online.radio.SharedPref.Setting;

import okhttp3.RequestBody;

/**
 * The start screen: loads the app details, then shows the Home and All radio tabs. The drawer
 * opens the other lists; the toolbar search opens SearchActivity.
 */
public class MainActivity extends BaseActivity {

    public static InterstitialAd mInterstitialAd;

    public static void loadInterstatial() {
        // Each call replaces mInterstitialAd with a new ad and starts loading it; Setting.context
        // and Setting.ad_inter_id must already be set.
        mInterstitialAd = new InterstitialAd(Setting.context);
        mInterstitialAd.setAdUnitId(Setting.ad_inter_id);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view and the toolbar, drawer and panel fields, so it
        // must run before any code below uses them.
        super.onCreate(savedInstanceState);
        // Because this stores the application context, the static Setting.context never refers to
        // this activity.
        Setting.context = getApplicationContext();

        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            // Returning true marks the tapped item as selected. Home and Categories replace the
            // fragment in place, the other three open their own screens, and an unknown id only
            // closes the drawer.
            drawer.closeDrawers();
            int id = item.getItemId();
            if (id == R.id.nav_home) {
                showFragment(new DatabaseFragment());
            } else if (id == R.id.nav_categories) {
                showFragment(new CategoriesFragment());
            } else if (id == R.id.nav_all) {
                startActivity(new Intent(this, All_Activity.class));
            } else if (id == R.id.nav_most) {
                startActivity(new Intent(this, Most_Activity.class));
            } else if (id == R.id.nav_fav) {
                startActivity(new Intent(this, Fav_Activity.class));
            }
            return true;
        });

        loadAppDetails();
    }

    /**
     * Fills Setting.itemAbout and Setting.My_layut_type from app_details, then shows the first page.
     * When the load fails, itemAbout holds nulls, which match no key.
     */
    private void loadAppDetails() {
        // Apart from the method name, the request sends only 0, empty strings and a null.
        RequestBody requestBody = methods.getAPIRequest(Setting.METHOD_APP_DETAILS, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Runs on a background thread, and onPostExecute receives its result on the main
                // thread.
                return JsonUtils.okhttpPost(Setting.SERVER_URL, requestBody);
            }

            @Override
            protected void onPostExecute(String json) {
                Setting.itemAbout = new ItemLantevik(null, null);
                try {
                    // A missing or non-JSON reply, an empty root array or a missing key throws
                    // here and ends up in the catch.
                    JSONObject about = new JSONObject(json).getJSONArray(Setting.TAG_ROOT).getJSONObject(0);
                    Setting.itemAbout = new ItemLantevik(about.getString("lantevik_key"), about.getString("package_name"));
                    // itemAbout has already been replaced at this point, so a reply that lacks
                    // only app_layout keeps the new key and package name while My_layut_type keeps
                    // its old value.
                    Setting.My_layut_type = about.getString("app_layout");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on success and on failure alike, so the first page appears once the request
                // returns.
                showFragment(new DatabaseFragment());
            }
        }.execute();
    }

    private void showFragment(Fragment fragment) {
        // replace drops the fragment that was in content_frame; the transaction is not added to
        // the back stack, so Back does not bring the old fragment back.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // SearchActivity receives the query under the extra key "text"; returning true
                // marks the submit as handled.
                startActivity(new Intent(MainActivity.this, SearchActivity.class).putExtra("text", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so nothing
                // is searched until submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
