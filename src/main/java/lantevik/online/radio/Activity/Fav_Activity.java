/*
 * Lists the favourite stations stored in the local database, using the same list-or-grid layout,
 * full-width rows and back-to-top button as the category screen. Everything is read in one
 * DBHelper.getRadio call during onCreate and shown through setAdapter, so there is no network
 * paging. The endless scroll listener only marks the list as finished and hides the adapter header
 * the first time the end is reached. Tapping a row goes through Methods.showInter, whose listener
 * copies the list into the shared play queue, sets the play position and starts PlayerService.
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
import lantevik.online.radio.DBHelper.DBHelper;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.Utils.EndlessRecyclerViewScrollListener;
import lantevik.online.radio.interfaces.InterAdListener;
import lantevik.online.radio.item.ItemSong;

public class Fav_Activity extends BaseActivity {

    private int nativeAdPos=0;

    ArrayList<ItemSong> arrayList_home;
    /**
     * isScroll_home decides in setAdapter between building a new adapter and notifying the current
     * one; isOver_home makes the end-of-list handling run just once.
     */
    Boolean isScroll_home = false, isOver_home = false;

    RecyclerView recyclerView_home;
    ProgressBar progressBar_home;
    FloatingActionButton fab;
    GridLayoutManager grid_home;

    /**
     * These static fields are separate from those of the category screen; setAdapter fills only
     * the one for the current layout type.
     */
    public static Adapter_Radio adapter_home;
    public static Adapter_Radio_Grid adapter_radio_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, contentFrameLayout);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The title is a fixed string resource rather than an intent extra.
        toolbar.setTitle(getString(R.string.favourite));
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        }else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after Methods finishes the interstitial step for a tapped row. The favourites
        // become the play queue, and position indexes into it directly.
        methods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;

                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                }else {
                    adapter_home.notifyDataSetChanged();
                }

                // Starts playback with the play action once the queue and position are set;
                // okhttpViewPost then reports a view for the chosen item.
                Intent player_service = new Intent(Fav_Activity.this, PlayerService.class);
                player_service.setAction("action.ACTION_PLAY");
                startService(player_service);

                methods.okhttpViewPost(arrayList_home.get(position));
            }
        });

        if (Setting.isAdmobNativeAd) {
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdPos = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);
        arrayList_home = new ArrayList<>();
        progressBar_home = findViewById(R.id.load_video);
        recyclerView_home = findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        grid_home = new GridLayoutManager(Fav_Activity.this, 1);
        // Two columns in grid mode, one in list mode.
        if (Setting.My_layut_type.equals("grid_view")){
            grid_home.setSpanCount(2);
        }else {
            grid_home.setSpanCount(1);
        }

        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    // A row whose view type is 1000 or more, or the header row, spans the full
                    // width; with a span count of 2 that means both grid columns.
                    return ((adapter_radio_grid.getItemViewType(position) >= 1000) || adapter_radio_grid.isHeader(position) ? grid_home.getSpanCount() : 1);
                }else {
                    return ((adapter_home.getItemViewType(position) >= 1000) || adapter_home.isHeader(position) ? grid_home.getSpanCount() : 1);
                }
            }
        });

        recyclerView_home.setLayoutManager(grid_home);

        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The list is complete from the start, so reaching the end only sets isOver_home
                // and hides the header, once. Posting defers that adapter change until after the
                // scroll callback.
                if (!isOver_home) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isOver_home = true;
                            if (Setting.My_layut_type.equals("grid_view")) {
                                adapter_radio_grid.hideHeader();
                            }else {
                                adapter_home.hideHeader();
                            }
                        }
                    }, 0);
                }
            }
        });

        recyclerView_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows from first visible position 7 upward.
                if (grid_home.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView_home.smoothScrollToPosition(0);
            }
        });

        // Favourites are read directly in onCreate under the song type key. The list is cleared
        // first so that it holds exactly the database rows.
        DBHelper dbHelper = new DBHelper(this);

        arrayList_home.clear();
        arrayList_home.addAll(dbHelper.getRadio("song"));

        // Builds a new adapter here, since isScroll_home is still false.
        setAdapter();

        LinearLayout adContainerView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adContainerView);
    }

    /**
     * Both branches end in setEmpty, so the spinner is hidden whether the adapter was built or
     * refreshed.
     */
    public void setAdapter() {
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(Fav_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong item, int position) {
                        methods.showInter(position,"");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(Fav_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong item, int position) {
                        methods.showInter(position,"");
                    }
                });
                recyclerView_home.setAdapter(adapter_home);
            }
            setEmpty();
        } else {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid.notifyDataSetChanged();
            }else {
                adapter_home.notifyDataSetChanged();
            }
            setEmpty();
        }
    }

    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Releases the native ads of the adapter for the current layout type; the null check
        // guards a screen destroyed before setAdapter ran.
        if (Setting.My_layut_type.equals("grid_view")) {
            if (adapter_radio_grid != null) {
                adapter_radio_grid.destroyNativeAds();
            }
        }else {
            if (adapter_home != null) {
                adapter_home.destroyNativeAds();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An expanded player panel is collapsed first; the next press leaves the screen.
        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }else {
            super.onBackPressed();
        }
    }

}
