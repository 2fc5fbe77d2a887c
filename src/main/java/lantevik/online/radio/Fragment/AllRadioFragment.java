/*
 * Shows a paged list of radio stations in one or two columns, depending on Setting.My_layut_type,
 * and starts playback when a station is tapped. initilize wires the views and, when the stored key
 * matches, calls getData. getData runs LoadSongs for page_home and appends the results to
 * arrayList_home, with null slots for native ads. setAdapter builds the adapter on the first load
 * and, once isScroll_home is set, only notifies it on later scroll loads; the endless scroll
 * listener keeps calling getData until an empty page sets isOver_home. The tap handler copies the
 * whole list into Setting.arrayList_play so the player can start from the tapped position.
 */
package lantevik.online.radio.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.Activity.PlayerService;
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

public class AllRadioFragment extends Fragment {

    LoadSongs loadSongs_home;
    ArrayList<ItemSong> arrayList_home;
    ProgressBar progressBar_home;
    GridLayoutManager grid_home;
    /**
     * isOver_home becomes true once the server returns an empty page; isScroll_home becomes true
     * on the first scroll-triggered load and from then on makes setAdapter only notify.
     */
    Boolean isOver_home = false, isScroll_home = false;
    /**
     * Number of stations between native ad slots; it stays 0 when neither ad network is enabled,
     * and then no slots are inserted.
     */
    private int nativeAdPos = 0;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page has been
     * added.
     */
    int page_home = 1;
    RecyclerView recyclerView_home;
    DrawerLayout drawer;
    Methods methods;
    /**
     * Static, so one adapter per mode is shared across all instances of this fragment; only the
     * one matching My_layut_type is created here.
     */
    public static Adapter_Radio adapter_home;
    public static Adapter_Radio_Grid adapter_radio_grid;
    FloatingActionButton fab;
    SlidingUpPanelLayout mLayout;

    public AllRadioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_radio, container, false);

        initilize(view);

        return view;
    }

    private void initilize(View v) {
        // These reads cast the host to MainActivity, so the fragment must be attached to one.
        mLayout = ((MainActivity) getActivity()).mLayout;
        drawer = ((MainActivity) getActivity()).drawer;

        methods = ((MainActivity) getActivity()).methods;
        // Runs with the tapped list position. It opens the player panel and replaces the shared
        // play queue with arrayList_home, ad placeholders included. It then notifies the current
        // adapter of the new playPos, starts PlayerService with the play action and passes the
        // station to okhttpViewPost.
        methods = new Methods(getActivity(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(arrayList_home);
                Setting.playPos = position;
                if (Setting.My_layut_type.equals("grid_view")) {
                    adapter_radio_grid.notifyDataSetChanged();
                } else {
                    adapter_home.notifyDataSetChanged();
                }
                Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
                serviceIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(serviceIntent);
                methods.okhttpViewPost(arrayList_home.get(position));
            }
        });

        // AdMob takes precedence: if both flags are set, its interval is used.
        if (Setting.isAdmobNativeAd) {
            nativeAdPos = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdPos = Setting.fbNativeShow;
        }

        fab = v.findViewById(R.id.fab);

        arrayList_home = new ArrayList<>();

        progressBar_home = v.findViewById(R.id.load_video);
        recyclerView_home = v.findViewById(R.id.recycler);
        recyclerView_home.setHasFixedSize(true);
        grid_home = new GridLayoutManager(getActivity(), 1);
        // Two columns for grid_view and one otherwise; the span lookup below lets wide rows fill
        // every column.
        if (Setting.My_layut_type.equals("grid_view")) {
            grid_home.setSpanCount(2);
        } else {
            grid_home.setSpanCount(1);
        }
        grid_home.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (Setting.My_layut_type.equals("grid_view")) {
                    // View types of 1000 or more and the header row take the full span count (2 in
                    // grid mode), so they sit on their own row; stations take one column.
                    return adapter_radio_grid.getItemViewType(position) >= 1000 || adapter_radio_grid.isHeader(position) ? grid_home.getSpanCount() : 1;
                } else {
                    return adapter_home.getItemViewType(position) >= 1000 || adapter_home.isHeader(position) ? grid_home.getSpanCount() : 1;
                }
            }
        });
        recyclerView_home.setLayoutManager(grid_home);
        recyclerView_home.addOnScrollListener(new EndlessRecyclerViewScrollListener(grid_home) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver_home) {
                    // A zero delay still posts getData to the main thread's queue, so it runs
                    // after the scroll callback returns rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Set before loading so that setAdapter notifies the existing adapter
                            // instead of replacing it.
                            isScroll_home = true;
                            getData();
                        }
                    }, 0);
                } else {
                    // After the last page, further scroll triggers only hide the adapter's header.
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
                // The button appears once the first visible item is past position 6, and tapping
                // it scrolls back to the top.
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

        // Data is fetched only when the configured key matches the one in itemAbout.
        if (Setting.lantevik_key.equals(Setting.itemAbout.getLantevik_key())) {
            getData();
        }
    }

    private void getData() {
        loadSongs_home = new LoadSongs(new SongsListener() {
                @Override
                public void onStart() {
                    // The spinner is shown only for the first page; later pages load behind the
                    // existing list.
                    if (arrayList_home.size() == 0) {
                        progressBar_home.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayListPass) {
                    if (success.equals("1")) {
                        // A verifyStatus of "-1" adds nothing and leaves page_home unchanged.
                        if (!verifyStatus.equals("-1")) {
                            if (arrayListPass.size() == 0) {
                                // An empty page marks the end, so later scroll triggers stop
                                // requesting.
                                isOver_home = true;
                                if (Setting.My_layut_type.equals("grid_view")) {
                                    // The adapter may not exist yet if the very first page is
                                    // empty, so the call is guarded.
                                    try {
                                        adapter_radio_grid.hideHeader();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        adapter_home.hideHeader();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                setEmpty();
                            } else {
                                for (int i = 0; i < arrayListPass.size(); i++) {
                                    arrayList_home.add(arrayListPass.get(i));

                                    if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                        // Counts the stations added since the last null slot
                                        // (index -1 when there is none). For example, with
                                        // nativeAdPos 3 and five stations A to E added to an empty
                                        // list, j reaches 3 after C, so a null follows, giving A B
                                        // C null D E. The count carries into the next page, whose
                                        // first station makes j 3 again.
                                        int index = arrayList_home.lastIndexOf(null);
                                        int j = arrayList_home.size() - (index + 1);

                                        if (j % nativeAdPos == 0 ) {
                                            // No slot is added after the last station of a batch,
                                            // so a non-empty batch never leaves the list ending in
                                            // a placeholder.
                                            if (arrayListPass.size() - 1 != i) {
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
                        setEmpty();
                    }
                    // Runs on every outcome, so the spinner ends GONE even where earlier branches
                    // set it INVISIBLE.
                    progressBar_home.setVisibility(View.GONE);
                }
            }, methods.getAPIRequest("all_songs",page_home,"","","","","","","","","","","","","","","",null));

        loadSongs_home.execute();
    }

    public void setAdapter() {

        // Item taps in either mode pass the list position to methods.showInter.
        if (!isScroll_home) {
            if (Setting.My_layut_type.equals("grid_view")) {
                adapter_radio_grid = new Adapter_Radio_Grid(getActivity(), arrayList_home, new Adapter_Radio_Grid.RecyclerItemClickListener() {
                    @Override
                    public void onClickListener(ItemSong itemSong, int position) {
                        methods.showInter(position, "");
                    }
                });
                recyclerView_home.setAdapter(adapter_radio_grid);
            } else {
                adapter_home = new Adapter_Radio(getActivity(), arrayList_home, new Adapter_Radio.RecyclerItemClickListener() {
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
        // Only the adapter for the current mode releases its native ads; it is null if no page was
        // ever loaded.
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
}
