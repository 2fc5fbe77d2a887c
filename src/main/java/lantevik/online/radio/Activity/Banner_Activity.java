/*
 * Shows the songs of one banner entry, picked from the shared banner list by the "pos" extra, in a
 * RecyclerView laid out as one or two columns depending on the layout-type setting. Every adapter
 * call branches on that same setting to pick the grid or list adapter. Tapping an item goes
 * through methods.showInter, and the callback given to Methods copies the shown list into the
 * shared play queue, sets the play position and starts the player service. Back first collapses an
 * expanded player panel before leaving.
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
import lantevik.online.radio.item.ItemSong;

@SuppressWarnings("ALL")
public class Banner_Activity extends BaseActivity {

    /**
     * isOver_home stops further load-more handling once set. While isScroll_home is false,
     * setAdapter builds a new adapter instead of refreshing the existing one.
     */
    Boolean isOver_home = false, isScroll_home = false;
    FloatingActionButton fab;
    RecyclerView recyclerView_home;
    ProgressBar progressBar_home;
    ArrayList<ItemSong> arrayList_home;
    /**
     * Static, so other classes can refresh the highlighted item. The onCreate callback and span
     * lookup read whichever adapter matches the current layout type.
     */
    public static Adapter_Radio adapter_home;
    public static Adapter_Radio_Grid adapter_radio_grid;
    GridLayoutManager grid_home;
    int position;
    private int nativeAdPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Index into the shared banner list; 0 when the caller passes none.
        position = getIntent().getIntExtra("pos", 0);

        // position must be a valid index into Setting.arrayList2, or get throws before any view is
        // set up.
        toolbar.setTitle(Setting.arrayList2.get(position).getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Runs when an item is chosen: expands the player panel and replaces the shared queue with
        // this screen's list, so the service plays from the tapped index. It then refreshes the
        // adapter so the playing row can be redrawn, and posts a view for that song.
        methods = new Methods(this, (pos, from) -> {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            Setting.arrayList_play.clear();
            Setting.arrayList_play.addAll(arrayList_home);
            Setting.playPos = pos;
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid.notifyDataSetChanged();
            } else {
                adapter_home.notifyDataSetChanged();
            }

            Intent intent =new Intent(Banner_Activity.this, PlayerService.class);
            intent.setAction("action.ACTION_PLAY");
            startService(intent);
            // arrayList_home must already hold the tapped index here, which only holds if getData
            // ran.
            methods.okhttpViewPost(arrayList_home.get(pos));

        });


        if (Setting.isAdmobNativeAd) {
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdPos = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);
        progressBar_home = findViewById(R.id.load_video);
        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        grid_home = new GridLayoutManager(this,1);

        // Two columns in grid mode, one otherwise; the span lookup below relies on this count to
        // make full-width rows.
        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        } else {
            grid_home.setSpanCount(1);
        }

        // View types of 1000 or more, and the header slot, take the whole row; other items take
        // one span. In grid mode an ad cell gets span 2, filling the row, while each song gets 1,
        // so two songs share a row.
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    return (adapter_radio_grid.getItemViewType(position) >= 1000 || adapter_radio_grid.isHeader(position)) ? grid_home.getSpanCount() : 1;
                } else {
                    return (adapter_home.getItemViewType(position) >= 1000 || adapter_home.isHeader(position)) ? grid_home.getSpanCount() : 1;
                }
            }
        });

        recyclerView_home.setLayoutManager(grid_home);
        // No further pages are fetched. The first load-more call marks the list as over and hides
        // the adapter header, posted with zero delay so it runs after the current scroll callback
        // returns. Later calls do nothing because isOver_home stays true.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOver_home = true;
                            try {
                                if (Setting.My_layut_type.equals("grid_view")) {
                                    adapter_radio_grid.hideHeader();
                                } else {
                                    adapter_home.hideHeader();
                                }
                            } catch (Exception e) {
                                progressBar.setVisibility(View.INVISIBLE);

                                e.printStackTrace();
                            }

                        }
                    },0);
                }
            }

        });
        recyclerView_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button appears only once the first visible item is past index
                // 6.
                if (grid_home.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(view -> recyclerView_home.smoothScrollToPosition(0));


        // The list and adapter are filled only when the about item's package name matches this
        // literal; otherwise arrayList_home and the adapters stay unset for this screen.
        if ("com.example.stationapp".equals(Setting.itemAbout.getPackage_name())){
            getData();
        }

        LinearLayout adLayout = findViewById(R.id.adView_radio);
        methods.showBannerAd(adLayout);
    }

    // set the adapter data
    private void getData() {
        // Uses the song list held by the selected banner entry directly, so the playback callback
        // reads the same list object.
        arrayList_home = Setting.arrayList2.get(position).getArrayListSongs();
        setAdapter();
        progressBar_home.setVisibility(View.GONE);
    }

    // set the adapter
    public void setAdapter() {
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(this, arrayList_home, (itemSong, pos) -> methods.showInter(pos,""));
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(this, arrayList_home, (itemSong, pos) -> methods.showInter(pos,""));
                recyclerView_home.setAdapter(adapter_home);
            }
        } else {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid.notifyDataSetChanged();
            } else {
                adapter_home.notifyDataSetChanged();
            }
        }
    }

    // destroyed native ad
    @Override
    public void onDestroy() {
        // Only the adapter for the current layout type releases its native ads. The null checks
        // cover the case where no adapter was created.
        if (Setting.My_layut_type.equals("grid_view")) {
            if (adapter_radio_grid != null) {
                adapter_radio_grid.destroyNativeAds();
            }
        } else {
            if (adapter_home != null) {
                adapter_home.destroyNativeAds();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an expanded player panel first; a second press leaves the screen.
        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

}
