/*
 * Requests the home data each time the view is created, if the key check passes. It copies the
 * three returned lists into the shared Setting lists and binds the banners and two station lists
 * from those shared copies. The callback given to Methods receives a position and a type, the same
 * pair that row taps pass to methods.showInter. From them it loads the chosen list into
 * Setting.arrayList_play, sets Setting.playPos and starts PlayerService with ACTION_PLAY. Because
 * the adapters and that callback use the same Setting lists, a row's position is also its play
 * position.
 */
package lantevik.online.radio.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import lantevik.online.radio.Activity.Banner_Activity;
import lantevik.online.radio.Activity.BaseActivity;
import lantevik.online.radio.Activity.PlayerService;
import lantevik.online.radio.Adapter.Adapter_Radio;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.R;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.asyncTask.LoadHome;
import lantevik.online.radio.interfaces.HomeListener;
import lantevik.online.radio.item.ItemHomeBanner;
import lantevik.online.radio.item.ItemSong;

/**
 * The Home tab: the banners, then the latest and the most viewed stations, from one "home" request.
 */
public class HomeFragment extends Fragment {

    Methods methods;
    SlidingUpPanelLayout mLayout;
    ProgressBar progressBar_home;
    LinearLayout layout_banners;
    RecyclerView recyclerView_latest, recyclerView_most;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // The host must be a BaseActivity, or this cast fails.
        mLayout = ((BaseActivity) getActivity()).mLayout;
        methods = new Methods(getActivity(), (position, type) -> {
            // Any type other than "latest" selects the most viewed list.
            ArrayList<ItemSong> arrayList = type.equals("latest") ? Setting.arrayList_latest : Setting.arrayList_most;
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            // The play list gets its own copy of the entries, so a later refresh that clears the
            // latest or most list leaves the queue intact.
            Setting.arrayList_play.clear();
            Setting.arrayList_play.addAll(arrayList);
            // The list and position are set before the service starts because PlayerService reads
            // arrayList_play.get(playPos) when it handles the play action.
            Setting.playPos = position;
            Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
            // The same string as PlayerService.ACTION_PLAY.
            serviceIntent.setAction("action.ACTION_PLAY");
            getActivity().startService(serviceIntent);
            // Uses the tapped entry, so position 2 of "most" passes the third most viewed station.
            methods.okhttpViewPost(arrayList.get(position));
        });

        progressBar_home = view.findViewById(R.id.load_video);
        layout_banners = view.findViewById(R.id.banners);
        recyclerView_latest = view.findViewById(R.id.recycler_latest);
        recyclerView_latest.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_most = view.findViewById(R.id.recycler_most);
        recyclerView_most.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Loads under the same key check as the All radio tab.
        if (Setting.lantevik_key.equals(Setting.itemAbout.getLantevik_key())) {
            getData();
        }
        return view;
    }

    private void getData() {
        new LoadHome(new HomeListener() {
            @Override
            public void onStart() {
                progressBar_home.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String success, ArrayList<ItemHomeBanner> arrayListBanner, ArrayList<ItemSong> arrayListLatest, ArrayList<ItemSong> arrayListMost) {
                // The spinner is hidden whatever the result, but the lists and views change only
                // on "1" and only while the fragment is still attached.
                progressBar_home.setVisibility(View.GONE);
                if (success.equals("1") && getActivity() != null) {
                    // Cleared and refilled in place, so every holder of these shared lists sees
                    // the new entries.
                    Setting.arrayList_banner.clear();
                    Setting.arrayList_banner.addAll(arrayListBanner);
                    Setting.arrayList_latest.clear();
                    Setting.arrayList_latest.addAll(arrayListLatest);
                    Setting.arrayList_most.clear();
                    Setting.arrayList_most.addAll(arrayListMost);
                    setBanners();
                    // The adapters get the shared Setting lists rather than the listener's lists,
                    // so an adapter position matches the index the play callback uses.
                    recyclerView_latest.setAdapter(newAdapter(Setting.arrayList_latest, "latest"));
                    recyclerView_most.setAdapter(newAdapter(Setting.arrayList_most, "most"));
                }
            }
        }, methods.getAPIRequest(Setting.METHOD_HOME, 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
    }

    private Adapter_Radio newAdapter(ArrayList<ItemSong> arrayList, String type) {
        // Row taps pass along the list's type, which the callback uses to choose the list.
        Adapter_Radio adapter = new Adapter_Radio(getActivity(), arrayList, (itemSong, position) -> methods.showInter(position, type));
        // One response holds the complete lists, so the load-more spinner is hidden at once.
        adapter.hideHeader();
        return adapter;
    }

    private void setBanners() {
        // Cleared first so that a repeated load does not add the banners twice.
        layout_banners.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < Setting.arrayList_banner.size(); i++) {
            TextView banner = new TextView(getActivity());
            banner.setText(Setting.arrayList_banner.get(i).getTitle());
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            // Fixed at 200 x 90 dp with an 8 dp end margin; at density 2.0 that is 400 x 180 px
            // and 16 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(200 * density), Math.round(90 * density));
            params.setMarginEnd(Math.round(8 * density));
            // Copied for the click lambda because i changes.
            final int pos = i;
            banner.setOnClickListener(v -> {
                // Banner_Activity gets the whole banner list through Setting.arrayList2 and the
                // tapped index under "pos".
                Setting.arrayList2.clear();
                Setting.arrayList2.addAll(Setting.arrayList_banner);
                startActivity(new Intent(getActivity(), Banner_Activity.class).putExtra("pos", pos));
            });
            layout_banners.addView(banner, params);
        }
    }
}
