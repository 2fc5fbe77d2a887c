/*
 * Shows the server's most_viewed list in a one- or two-column RecyclerView, loading one page per
 * request and appending later pages as the user scrolls. getData runs a LoadSongs task whose onEnd
 * callback appends the page to arrayList_home, adds null entries as native ad slots and calls
 * setAdapter, which builds the adapter on the first load and only refreshes it after that. A
 * tapped row goes through Methods.showInter to the InterAdListener, which copies the list into
 * Setting.arrayList_play, sets Setting.playPos and starts PlayerService. Every method re-reads
 * Setting.My_layut_type to pick one of the two static adapters, so the choice made at the first
 * load has to hold for the life of the screen.
 */
package lantevik.online.radio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import lantevik.online.radio.Adapter.Adapter_Radio;
import lantevik.online.radio.Adapter.Adapter_Radio_Grid;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.Utils.EndlessRecyclerViewScrollListener;
import lantevik.online.radio.asyncTask.LoadSongs;
import lantevik.online.radio.interfaces.InterAdListener;
import lantevik.online.radio.interfaces.SongsListener;
import lantevik.online.radio.item.ItemSong;

public class Most_Activity extends BaseActivity {

    RecyclerView recyclerView_home;
    ProgressBar progressBar_home;
    FloatingActionButton fab;
    ArrayList<ItemSong> arrayList_home;
    /**
     * Static so they outlive this instance; only the one matching Setting.My_layut_type is set
     * here, and onDestroy clears both.
     */
    public static Adapter_Radio_Grid adapter_radio_grid;
    public static Adapter_Radio adapter_home;
    GridLayoutManager grid_home;
    LoadSongs loadSongs_home;
    /**
     * isOver_home turns true once a page comes back empty and stops further paging; isScroll_home
     * tells setAdapter that a later page is arriving, so it refreshes the existing adapter instead
     * of making a new one.
     */
    Boolean isOver_home = false, isScroll_home = false;
    /**
     * Next page to request; it starts at 1 and rises by one only after a non-empty page, so a
     * failed response leaves it unchanged.
     */
    int page_home= 1;
    /**
     * Number of songs between native ad slots; it stays 0 when neither ad network is enabled, and
     * getData then never uses it.
     */
    private int nativeAdPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setTitle(getString(R.string.most));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        }else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        // pos indexes arrayList_home with its null ad slots included, and the whole list is copied
        // into the play list as it is, so playPos points at the same entry there.
        methods = new Methods(Most_Activity.this, new InterAdListener() {
            @Override
            public void onClick(int pos, String from) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = pos;
                if (Setting.My_layut_type.equals("grid_view")){
                    adapter_radio_grid.notifyDataSetChanged();
                }else {
                    adapter_home.notifyDataSetChanged();
                }
                Intent serviceIntent = new Intent(Most_Activity.this,  PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                startService(serviceIntent);
                methods.okhttpViewPost(arrayList_home.get(pos));
            }
        });

        if (Setting.isAdmobNativeAd){
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd){
            nativeAdPos = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);

        arrayList_home = new ArrayList<>();
        progressBar_home = findViewById(R.id.load_video);

        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        // Starts with one column; the span count is set just below from the layout type.
        grid_home = new GridLayoutManager(this,1);

        // Two columns for grid_view, otherwise one, so the list view is a single-column grid.
        if (Setting.My_layut_type.equals("grid_view")){
            grid_home.setSpanCount(2);
        }else {
            grid_home.setSpanCount(1);
        }

        // Ads and the header take the full row width
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")){
                    return (adapter_radio_grid.getItemViewType(position) >= 1000 || adapter_radio_grid.isHeader(position)) ? grid_home.getSpanCount() : 1;
                }else {
                    return (adapter_home.getItemViewType(position) >= 1000 || adapter_home.isHeader(position)) ? grid_home.getSpanCount() : 1;
                }
            }
        });
        recyclerView_home.setLayoutManager(grid_home);
        // When the listener asks for more, this either loads the next page or, once isOver_home is
        // set, only hides the adapter's header row.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home){
                    // Posted with no delay so getData runs after the current scroll callback
                    // returns rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isScroll_home = true;
                            getData();
                        }
                    }, 0);
                }else {
                    if (Setting.My_layut_type.equals("grid_view")){
                        adapter_radio_grid.hideHeader();
                    }else {
                        adapter_home.hideHeader();
                    }
                }
            }
        });

        recyclerView_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The jump-to-top button appears only once the first visible position is past 6.
                if(grid_home.findFirstVisibleItemPosition() > 6){
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(view -> recyclerView_home.smoothScrollToPosition(0));

        // The first page is requested only when the two lantevik_key values match; otherwise
        // nothing is requested here.
        if (Setting.lantevik_key.equals(Setting.itemAbout.getLantevik_key())) {
            getData();
        }

        LinearLayout adView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adView);

    }

    /**
     * Requests page page_home of most_viewed through LoadSongs; the callbacks below update the
     * list, the progress bar and the paging state.
     */
    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The progress bar is shown only while the list is still empty, that is for the
                // first page.
                if (arrayList_home.size() == 0){
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus ,String message, ArrayList<ItemSong> arrayList) {
                // A success value other than 1, or a verifyStatus of -1, adds nothing and leaves
                // page_home as it was.
                if (success.equals("1")) {
                    if (!verifyStatus.equals("-1")) {
                        if (arrayList.size()==0){
                            isOver_home = true;
                            if (Setting.My_layut_type.equals("grid_view")){
                                // Guarded because the adapter is still null when the very first
                                // page comes back empty, since setAdapter has not run yet.
                                try {
                                    adapter_radio_grid.hideHeader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    adapter_home.hideHeader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setEmpty();
                        }else {
                            for (int i = 0; i < arrayList.size(); i++) {
                                arrayList_home.add(arrayList.get(i));
                                // A null entry marks a native ad slot every nativeAdPos items
                                if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                    int lastIndexNull = arrayList_home.lastIndexOf(null);
                                    // Counts the items since the last null (lastIndexNull is -1
                                    // when there is none) and appends a slot when that count is a
                                    // multiple of nativeAdPos, but not after a page's last item.
                                    // With nativeAdPos 3 and a first page of 5 songs, a null
                                    // follows the third song, giving a list of 6 with the slot at
                                    // index 3.
                                    if (((arrayList_home.size() - (lastIndexNull + 1)) % nativeAdPos == 0) && (arrayList.size() - 1 != i)) {
                                        arrayList_home.add(null);
                                    }
                                }
                            }
                            page_home = page_home+ 1;
                            progressBar_home.setVisibility(View.INVISIBLE);
                            setAdapter();
                        }
                    } else {
                        progressBar_home.setVisibility(View.INVISIBLE);
                    }
                } else {
                    setEmpty();
                }
                // Set at the end of onEnd, after any of the branches above, so the bar ends up
                // GONE and gives up its space once a response is handled.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods.getAPIRequest("most_viewed", page_home, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        loadSongs_home.execute();
    }

    public void setAdapter() {
        // First page: a new adapter is built over arrayList_home and attached; later pages only
        // notify the adapter already attached.
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")){
                adapter_radio_grid = new Adapter_Radio_Grid(this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            }else {
                adapter_home = new Adapter_Radio(this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_home);
            }
        } else {
            if (Setting.My_layut_type.equals("grid_view")){
                adapter_radio_grid.notifyDataSetChanged();
            }else {
                adapter_home.notifyDataSetChanged();
            }
        }
    }

    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the adapter matching the current layout type has its native ads destroyed.
     */
    @Override
    public void onDestroy() {
        if (Setting.My_layut_type.equals("grid_view")){
            if (adapter_radio_grid != null) {
                adapter_radio_grid.destroyNativeAds();
            }
        }else {
            if (adapter_home != null) {
                adapter_home.destroyNativeAds();
            }
        }
        // A page still loading is cancelled and the static adapters are cleared, so that neither
        // keeps the closed screen alive.
        if (loadSongs_home != null) {
            loadSongs_home.cancel(true);
        }
        adapter_radio_grid = null;
        adapter_home = null;
        super.onDestroy();
    }

    /**
     * Back first collapses an expanded player panel; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }
}
