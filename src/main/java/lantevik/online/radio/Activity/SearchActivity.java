/*
 * Runs a song_search query against the server and shows the results in a one- or two-column
 * RecyclerView, appending further pages as the user scrolls. The first query uses the text extra
 * from the starting Intent, which is placed in the search box; getData reads the box itself on
 * every request, so each page uses whatever the box holds at that moment. Each response goes
 * through onEnd, which appends songs with null native ad slots and calls setAdapter to build or
 * refresh the adapter, while the search button resets paging and starts over. A tapped row goes
 * through Methods.showInter to the InterAdListener, which hands the whole list to
 * Setting.arrayList_play and starts PlayerService.
 */
package lantevik.online.radio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class SearchActivity extends BaseActivity {

    RecyclerView recyclerView_home;
    ProgressBar progressBar_home;
    FloatingActionButton fab;
    ArrayList<ItemSong> arrayList_home;
    public static Adapter_Radio_Grid adapter_radio_grid;
    public static Adapter_Radio adapter_home;
    GridLayoutManager grid_home;
    LoadSongs loadSongs_home;
    Boolean isOver_home = false, isScroll_home = false;
    int page_home= 1;
    ImageView search;
    EditText searchView;
    private int nativeAdPos = 0;
    /**
     * Initial query from the Intent; it only seeds the search box and is not read again after
     * onCreate.
     */
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_search, frameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setTitle("Search");

        Bundle bundle = getIntent().getExtras();
        // The starting Intent must carry extras, since getExtras() is used here without a null
        // check.
        text = bundle.getString("text");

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

        // pos indexes arrayList_home including its null ad slots, which are copied into
        // Setting.arrayList_play as they are, so playPos points at the same entry there.
        methods = new Methods(SearchActivity.this, new InterAdListener() {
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
                Intent serviceIntent = new Intent(SearchActivity.this,  PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                startService(serviceIntent);
                methods.okhttpViewPost(arrayList_home.get(pos));
            }
        });

        // Admob takes precedence: fbNativeShow is read only when Admob native ads are off; with
        // both off nativeAdPos stays 0 and is never used.
        if (Setting.isAdmobNativeAd){
            nativeAdPos = Setting.admobNativeShow;
        }else {
            if (Setting.isFBNativeAd){
                nativeAdPos = Setting.fbNativeShow;
            }
        }

        fab = findViewById(R.id.fab);

        arrayList_home = new ArrayList<>();
        progressBar_home = findViewById(R.id.load_video);

        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        grid_home = new GridLayoutManager(this,1);

        // Two columns for grid_view, otherwise one.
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
        // Each load-more event fetches the next page until isOver_home is set, after which it only
        // hides the adapter's header row.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home){
                    // Posted with zero delay so getData runs after the scroll callback has
                    // returned rather than from within it.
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
                // The jump-to-top button shows once the first visible position is past 6 and hides
                // otherwise.
                if(grid_home.findFirstVisibleItemPosition() > 6){
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(view -> recyclerView_home.smoothScrollToPosition(0));

        searchView = findViewById(R.id.search_view);
        searchView.setText(text);
        search = findViewById(R.id.search);
        // Tapping search starts a new query: the old results are cleared and paging starts again
        // at page 1.
        search.setOnClickListener(view -> {
            arrayList_home.clear();
            page_home = 1;
            isOver_home = false;
            isScroll_home = false;
            // isScroll_home was just set false, so setAdapter builds and attaches a new adapter
            // over the now empty list before the first page of the new query arrives.
            setAdapter();
            getData();
        });

        // The first query runs at once, with no key check, using the text placed in the box above.
        getData();
    }

    /**
     * Asks for page page_home of song_search; loadSongs_home keeps only the latest task, and that
     * is the one onDestroy cancels.
     */
    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The progress bar appears only while the list is empty, that is for the first
                // page of each query.
                if (arrayList_home.size() == 0){
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus ,String message, ArrayList<ItemSong> arrayList) {
                // A success other than 1, or a verifyStatus of -1, adds nothing and leaves
                // page_home unchanged, so the next load-more asks for the same page.
                if (success.equals("1")) {
                    if (!verifyStatus.equals("-1")) {
                        if (arrayList.size()==0){
                            isOver_home = true;
                            if (Setting.My_layut_type.equals("grid_view")){
                                // Guarded because no adapter exists yet if the first page of the
                                // first query is empty; after a search-button reset an adapter is
                                // already attached.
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
                                    // The count of items since the last null (lastIndexNull is -1
                                    // if none) triggers a slot at each multiple of nativeAdPos,
                                    // but not after a page's final item. With nativeAdPos 4 and a
                                    // first page of 5 songs, a null follows the fourth song and
                                    // the fifth song lands at index 5.
                                    if (((arrayList_home.size() - (lastIndexNull + 1)) % nativeAdPos == 0) && (arrayList.size() - 1 != i)) {
                                        arrayList_home.add(null);
                                    }
                                }
                            }
                            // The page advances only after songs were added.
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
                // GONE once a response is handled.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods.getAPIRequest("song_search", page_home, "", "", searchView.getText().toString(), "", "", "", "", "", "", "", "", "", "", "", "", null));
        loadSongs_home.execute();
    }

    public void setAdapter() {
        // First page of a query: a fresh adapter replaces any attached one; later pages only
        // notify the current adapter.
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
     * Native ads are destroyed only on the adapter matching the current layout type.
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
     * Back collapses an expanded player panel before it closes the screen.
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
