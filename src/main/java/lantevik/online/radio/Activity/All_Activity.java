/*
 * Lists stations from the all_songs API inside the base activity's content frame, as an endlessly
 * paged list or a two-column grid. getData fetches page_home through LoadSongs and appends the
 * stations to arrayList_home, adding null placeholders for native ad slots. setAdapter then builds
 * or refreshes the adapter that matches Setting.My_layut_type. Scrolling near the end fetches the
 * next page until an empty page sets isOver_home. Item clicks go to methods.showInter, and the
 * InterAdListener given to Methods fills Setting.arrayList_play, sets Setting.playPos and starts
 * PlayerService with the play action.
 */
package lantevik.online.radio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

public class All_Activity extends BaseActivity {

    FloatingActionButton fab;
    RecyclerView recyclerView_home;
    GridLayoutManager grid_home;
    ArrayList<ItemSong> arrayList_home;
    ProgressBar progressBar_home;
    LoadSongs loadSongs_home;
    /**
     * isScroll_home stays false until the first load-more, and setAdapter reads it to choose
     * between building a new adapter and only notifying. isOver_home becomes true once a page
     * returns no stations, which stops further fetches.
     */
    Boolean isScroll_home = false, isOver_home = false;
    /**
     * Page number sent with the next request; it rises by one after each non-empty page.
     */
    int page_home = 1;

    /**
     * Number of stations between native ad slots, taken from the enabled ad network; it stays 0
     * when neither native ad type is on.
     */
    private int nativeAdPos = 0;

    /**
     * Static, so the span lookup, click handler and onDestroy reach whichever adapter the current
     * layout type created; the other one is never assigned here.
     */
    public static Adapter_Radio adapter_home;
    public static Adapter_Radio_Grid adapter_radio_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, contentFrameLayout);

        // The drawer stays locked closed on this screen, and the navigation icon acts as back
        // instead.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setTitle(getString(R.string.all));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        methods = new Methods(All_Activity.this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // The whole list, null ad slots included, is copied so that position from the
                // adapter indexes the same entry in Setting.arrayList_play.
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;
                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                } else {
                    adapter_home.notifyDataSetChanged();
                }
                Intent intent = new Intent(All_Activity.this, PlayerService.class);
                intent.setAction("action.ACTION_PLAY");
                startService(intent);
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
        // Starts with one span; grid mode switches to two so stations sit two per row.
        grid_home = new GridLayoutManager(this, 1);
        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        } else {
            grid_home.setSpanCount(1);
        }
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    // Ad rows (view type 1000 or higher) and the header row span the full width,
                    // while a station takes one span. In grid mode an ad row therefore gets 2 and
                    // a station gets 1.
                    return adapter_radio_grid.getItemViewType(position) >= 1000 || adapter_radio_grid.isHeader(position) ? grid_home.getSpanCount() : 1;
                } else {
                    return  adapter_home.getItemViewType(position) >= 1000 || adapter_home.isHeader(position) ? grid_home.getSpanCount() : 1;
                }

            }
        });
        recyclerView_home.setLayoutManager(grid_home);

        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home) {
                    // Posting defers the fetch until the current scroll callback has returned,
                    // before the list is changed.
                    new Handler().postDelayed(() -> {
                        isScroll_home = true;
                        getData();
                    }, 0);
                } else {
                    // With no more pages, the adapter's header row is hidden.
                    if (Setting.My_layut_type.equals("grid_view")) {
                        adapter_radio_grid.hideHeader();
                    } else {
                        adapter_home.hideHeader();
                    }
                }
            }
        });

        recyclerView_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button appears once the first visible position is 7 or more, and a tap
                // smooth-scrolls back to the top.
                if (grid_home.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(view -> recyclerView_home.smoothScrollToPosition(0));
        // The first page loads only when Setting.lantevik_key equals the key from
        // Setting.itemAbout; otherwise the list stays empty.
        if (Setting.lantevik_key.equals(Setting.itemAbout.getLantevik_key())) {
            getData();
        }

        LinearLayout adView = findViewById(R.id.adView_radio);
        methods.showBannerAd(adView);
    }

    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
            @Override
            public void onStart() {
                // The spinner is shown only for the first page, while the list is still empty.
                if (arrayList_home.size() == 0) {
                    progressBar_home.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayListRadio) {
                if (success.equals("1")) {
                    // A verifyStatus of "-1" skips the page: the spinner is hidden and the list is
                    // left unchanged.
                    if (!verifyStatus.equals("-1")) {
                        if (arrayListRadio.size() == 0) {
                            isOver_home = true;
                            // The adapter may not exist yet when the very first page is empty, so
                            // a failure to hide its header is caught here.
                            try {
                                if (Setting.My_layut_type.equals("grid_view")) {
                                    adapter_radio_grid.hideHeader();
                                } else {
                                    adapter_home.hideHeader();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setEmpty();
                        } else {
                            for (int i = 0; i < arrayListRadio.size(); i++) {
                                arrayList_home.add(arrayListRadio.get(i));
                                int lastIndex;
                                // A null entry marks a native ad slot after every nativeAdPos items
                                if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                    // The count after the last null is the number of stations
                                    // since the previous ad slot (lastIndex is -1 when there is
                                    // none). Each time that count reaches a multiple of
                                    // nativeAdPos, a null is added, unless the station is the
                                    // page's last. With nativeAdPos 3 and a first page of 5
                                    // stations, the list becomes a, b, c, null, d, e.
                                    lastIndex = arrayList_home.lastIndexOf(null);
                                    if ((arrayList_home.size() - (lastIndex + 1)) % (nativeAdPos) == 0) {
                                        if (arrayListRadio.size() - 1 != i) {
                                            arrayList_home.add(null);
                                        }
                                    }
                                }
                            }
                            page_home = page_home + 1;
                            progressBar_home.setVisibility(View.INVISIBLE);
                            setAdapter();
                        }
                    } else {
                        progressBar_home.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A failed request only hides the spinner, through setEmpty.
                    setEmpty();
                }
                // Runs in every branch, so the spinner is gone after each response.
                progressBar_home.setVisibility(View.GONE);
            }
        }, methods.getAPIRequest("all_songs", page_home, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        loadSongs_home.execute();
    }

    public void setAdapter() {
        // The first call builds the adapter over arrayList_home itself, so later pages appended to
        // that same list appear after notifyDataSetChanged.
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(All_Activity.this, arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        // Only the position is passed on; methods.showInter receives it together
                        // with an empty type.
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(All_Activity.this, arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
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

    private void setEmpty() {
        progressBar_home.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        if (Setting.My_layut_type.equals("grid_view")) {
            // The null check covers the case where no non-empty page has arrived, because
            // setAdapter has then never created an adapter.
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
        // Back first collapses an expanded player panel; only a second press leaves the screen.
        if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

}
