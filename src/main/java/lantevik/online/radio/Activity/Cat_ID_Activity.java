/*
 * Shows the stations of one category, whose id and title arrive as intent extras, as a list or a
 * two-column grid chosen by Setting.My_layut_type. getData builds a cat_songs request for the
 * current page and runs LoadSongs. Its callback appends the songs, interleaving null slots for
 * native ads, advances the page and hands off to setAdapter. setAdapter creates the adapter on the
 * first load and only notifies it on later scroll-triggered loads. The endless scroll listener
 * keeps calling getData until an empty page sets isOver_home. Tapping a row goes through
 * Methods.showInter, whose listener copies the list into the shared play queue and starts
 * PlayerService.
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

public class Cat_ID_Activity extends BaseActivity {

    /**
     * Number of songs between native ad slots, taken from the AdMob setting if that is enabled,
     * else from the Facebook one; it stays 0 when neither is on.
     */
    private int nativeAdPos=0;

    ArrayList<ItemSong> arrayList_home;
    /**
     * isScroll_home tells setAdapter whether a load came from scrolling (notify the existing
     * adapter) or is the first one (build a new adapter); isOver_home stops further paging once
     * the server returns an empty page.
     */
    Boolean isScroll_home = false, isOver_home = false;
    /**
     * Page requested by the next getData call; it starts at 1 and advances only after a non-empty
     * page.
     */
    int page_home = 1;
    RecyclerView recyclerView_home;
    ProgressBar progressBar_home;
    FloatingActionButton fab;
    GridLayoutManager grid_home;
    LoadSongs loadSongs_home;

    /**
     * Static, so these adapters are reachable outside this instance; setAdapter creates only the
     * one that matches the current layout type.
     */
    public static Adapter_Radio adapter_home;
    public static Adapter_Radio_Grid adapter_radio_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, contentFrameLayout);

        // This screen has no side menu, so the drawer is locked shut and the toolbar shows a back
        // arrow instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The title comes from the name extra; getExtras is dereferenced directly, so the caller
        // must always pass extras.
        toolbar.setTitle(getIntent().getExtras().getString("name"));
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dark-mode flag picks between two back-arrow drawables.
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

        // Runs once Methods has finished its interstitial step for a tapped row. The whole list,
        // including null ad slots, becomes the play queue, so position indexes the same entry in
        // both lists.
        methods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {

                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;

                // Refreshes whichever adapter is in use so its rows redraw after the play queue
                // and position change.
                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                }else {
                    adapter_home.notifyDataSetChanged();
                }

                // Starts playback through the service with the play action; okhttpViewPost then
                // reports a view for the chosen item.
                Intent player_service = new Intent(Cat_ID_Activity.this, PlayerService.class);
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
        // Span count is 2 in grid mode and 1 in list mode; the lookup below lets certain rows take
        // the full width.
        grid_home = new GridLayoutManager(Cat_ID_Activity.this, 1);
        if (Setting.My_layut_type.equals("grid_view")){
            grid_home.setSpanCount(2);
        }else {
            grid_home.setSpanCount(1);
        }

        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    // A row whose view type is 1000 or more, or the header row, takes every span,
                    // so in grid mode it fills both columns while a station takes one. The adapter
                    // for the current layout type must exist before the grid lays out items.
                    return ((adapter_radio_grid.getItemViewType(position) >= 1000) || adapter_radio_grid.isHeader(position) ? grid_home.getSpanCount() : 1);
                }else {
                    return ((adapter_home.getItemViewType(position) >= 1000) || adapter_home.isHeader(position) ? grid_home.getSpanCount() : 1);
                }
            }
        });

        recyclerView_home.setLayoutManager(grid_home);

        // onLoadMore fires as the user nears the end of the list. Paging continues until an empty
        // page sets isOver_home; after that, only the adapter header is hidden.
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home) {
                    // Posting with zero delay runs the load on the next main-loop pass instead of
                    // inside the scroll callback. isScroll_home is set first so that setAdapter
                    // only notifies the existing adapter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isScroll_home = true;
                            getData();
                        }
                    }, 0);
                } else {
                    if (Setting.My_layut_type.equals("grid_view")) {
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
                // The back-to-top button shows once the first visible position is 7 or more, and
                // hides again above that.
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

        // Data is only loaded when the configured package name matches
        if ("com.example.streamapp".equals(Setting.itemAbout.getPackage_name())) {
            getData();
        }

        LinearLayout adContainerView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adContainerView);
    }

    /**
     * Each call fetches page page_home of the category given by the cid extra; results are
     * appended to arrayList_home, never replacing it.
     */
    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The spinner appears only for the very first load; later pages load behind the
                // existing list.
                if (arrayList_home.size() == 0) {
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayListSongs) {
                // success must be 1. A verifyStatus of -1 only hides the spinner and leaves the
                // list unchanged, and any other failure goes to setEmpty.
                if (success.equals("1")) {
                    if (!verifyStatus.equals("-1")) {
                        // An empty page means the category is exhausted, so paging stops and the
                        // header row is hidden. The try blocks absorb an exception if no adapter
                        // exists yet, as when the first page is already empty.
                        if (arrayListSongs.size() == 0) {
                            isOver_home = true;
                            if (Setting.My_layut_type.equals("grid_view")) {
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
                        } else {
                            // A null slot follows every nativeAdPos songs counted from the last
                            // null, except after a batch's final song. For example, with
                            // nativeAdPos 3 and an empty list, songs 1 to 3 give counts 1, 2 and
                            // 3, so a null follows the third; at song 4, lastIndex is 3 and the
                            // count restarts at 1.
                            for (int i = 0; i < arrayListSongs.size(); i++) {
                                arrayList_home.add(arrayListSongs.get(i));
                                if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                    int lastIndex = arrayList_home.lastIndexOf(null);
                                    if (((arrayList_home.size() - (lastIndex+1)) % nativeAdPos) == 0) {
                                        if ((arrayListSongs.size() - 1) != i) {
                                            arrayList_home.add(null);
                                        }
                                    }
                                }
                            }
                            // The page advances only here, so a failed or empty response leaves
                            // page_home on the same page.
                            page_home = page_home + 1;
                            progressBar_home.setVisibility(View.INVISIBLE);
                            setAdapter();
                        }
                    } else {
                        progressBar_home.setVisibility(View.INVISIBLE);
                    }
                } else {
                    setEmpty();
                }
                // Runs on every outcome, so the spinner is removed from layout whichever branch
                // was taken.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods.getAPIRequest("cat_songs", page_home, "", "", "", "", getIntent().getExtras().getString("cid"), "", "", "", "", "", "", "", "", "", "", null));
        loadSongs_home.execute();
    }

    /**
     * The first call builds the adapter over arrayList_home for the current layout type and
     * attaches it. Later scroll-driven calls only notify the existing adapter about appended
     * items.
     */
    public void setAdapter() {
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(Cat_ID_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong item, int position) {
                        // Taps are routed through Methods.showInter with the row position;
                        // playback itself starts in the InterAdListener given to Methods in
                        // onCreate.
                        methods.showInter(position,"");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(Cat_ID_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong item, int position) {
                        // Same routing as the grid adapter, so both layouts start playback the
                        // same way.
                        methods.showInter(position,"");
                    }
                });
                recyclerView_home.setAdapter(adapter_home);
            }
        } else {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid.notifyDataSetChanged();
            }else {
                adapter_home.notifyDataSetChanged();
            }
        }
    }

    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Only the adapter that matches the current layout type releases its native ads; the null
        // check covers a screen closed before any data arrived.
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
        // Back first collapses an expanded player panel; only a second press leaves the screen.
        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }else {
            super.onBackPressed();
        }
    }


}
