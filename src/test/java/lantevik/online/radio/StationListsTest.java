package lantevik.online.radio;

import static lantevik.online.radio.StandIn.call;
import static lantevik.online.radio.StandIn.field;
import static lantevik.online.radio.StandIn.frames;
import static lantevik.online.radio.StandIn.startMain;
import static lantevik.online.radio.StandIn.startNext;
import static lantevik.online.radio.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lantevik.online.radio.Activity.All_Activity;
import lantevik.online.radio.Activity.Banner_Activity;
import lantevik.online.radio.Activity.BaseActivity;
import lantevik.online.radio.Activity.Cat_ID_Activity;
import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.Activity.Most_Activity;
import lantevik.online.radio.Activity.PlayerService;
import lantevik.online.radio.Activity.SearchActivity;
import lantevik.online.radio.Fragment.AllRadioFragment;
import lantevik.online.radio.Fragment.CategoriesFragment;
import lantevik.online.radio.Fragment.HomeFragment;
import lantevik.online.radio.SharedPref.Setting;
import lantevik.online.radio.item.ItemSong;

/** Every list reached from MainActivity and filled from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationListsTest {

    @Before
    public void setUp() {
        // Setting's fields are static, so values left by an earlier test would carry over into
        // this one. Zeroing these two gives each test the same ad state.
        Setting.adCount = 0;
        Setting.isAdmobInterAd = false;
    }

    /**
     * Searches only the child fragments of the fragment in content_frame, which is where the tabs
     * live. It throws an AssertionError naming the type when none matches, so a missing tab fails
     * the test instead of yielding null.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void open(MainActivity main, int menuId) {
        // Triggers the drawer item as a tap would. The frames call that follows lets the resulting
        // activity start or fragment swap run before the caller checks it.
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(menuId, 0);
        frames();
    }

    private static List<String> titles(Object screen) {
        List<String> titles = new ArrayList<>();
        for (ItemSong itemSong : StandIn.<ArrayList<ItemSong>>field(screen, "arrayList_home")) {
            // Null entries are kept as null because they mark ad slots. Tests find those slots by
            // their index in the returned list.
            titles.add(itemSong == null ? null : itemSong.getTitle());
        }
        return titles;
    }

    /** Loads the first page as the screen does, then scrolls to the end until paging is over. */
    private static List<String> pageToEnd(BaseActivity screen) throws Exception {
        call(screen, "getData");
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        until(() -> {
            // Until the first page arrives the recycler has no adapter and there is nothing to
            // scroll. Once it exists, each pass scrolls to the last item to ask for the next page,
            // and paging ends when isOver_home turns true.
            if (recycler.getAdapter() != null) {
                recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
            }
            frames();
            return field(screen, "isOver_home");
        });
        return titles(screen);
    }

    @Test
    public void start_loadsAppDetailsAndShowsTheTabs_whileTheCheckedListsStayEmpty() throws Exception {
        MainActivity main = startMain();
        assertEquals("stand-in-key-5e81", Setting.itemAbout.getLantevik_key());
        assertEquals("com.example.onlineradio", Setting.itemAbout.getPackage_name());
        assertEquals("grid_view", Setting.My_layut_type);
        TabLayout tabs = main.findViewById(R.id.tabs_fav);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("All Radio", tabs.getTabAt(1).getText());
        assertEquals(5, main.<NavigationView>findViewById(R.id.nav_view).getMenu().size());
        // No key is set, so the licence check keeps both tabs' lists unloaded.
        assertNull(tab(main, AllRadioFragment.class).getView().<RecyclerView>findViewById(R.id.recycler).getAdapter());
        assertNull(tab(main, HomeFragment.class).getView().<RecyclerView>findViewById(R.id.recycler_latest).getAdapter());
    }

    @Test
    public void home_showsBannersAndLists_aBannerOpensItsStations_andARowPlays() throws Exception {
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) tab(main, HomeFragment.class);
        call(home, "getData");
        RecyclerView latest = home.getView().findViewById(R.id.recycler_latest);
        until(() -> latest.getAdapter() != null);
        frames();
        // Loading the home tab also fills the shared Setting.arrayList_most with ten stations,
        // most viewed first.
        assertEquals(10, Setting.arrayList_most.size());
        assertEquals("World News 24", Setting.arrayList_most.get(0).getTitle());

        // Tapping the first latest row starts PlayerService with ACTION_PLAY. It also points
        // Setting.playPos at that station inside Setting.arrayList_play.
        latest.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("action.ACTION_PLAY", play.getAction());
        assertEquals("Morning News", Setting.arrayList_play.get(Setting.playPos).getTitle());

        LinearLayout banners = home.getView().findViewById(R.id.banners);
        assertEquals(2, banners.getChildCount());
        // Tapping the second banner puts its two entries into Setting.arrayList2 before
        // Banner_Activity starts.
        banners.getChildAt(1).performClick();
        assertEquals(2, Setting.arrayList2.size());
        Banner_Activity banner = startNext(Banner_Activity.class);
        assertEquals("Rock On", banner.toolbar.getTitle());
        call(banner, "getData");
        assertEquals(List.of("Rock Nation", "Classic Rock FM", "Hard Rock Cafe Radio", "Metal Zone"), titles(banner));
    }

    @Test
    public void allStations_pageUntilAnEmptyPage_withAdSlotsSpannedAcrossPages() throws Exception {
        MainActivity main = startMain();
        open(main, R.id.nav_all);
        All_Activity all = startNext(All_Activity.class);
        // All_Activity loads nothing on its own start, so its list is empty until getData runs.
        assertTrue(titles(all).isEmpty());
        List<String> titles = pageToEnd(all);

        assertEquals(27, titles.size());
        assertEquals("Pop Hits FM", titles.get(0));
        assertEquals("Morning News", titles.get(26));
        // An ad slot after every 5 stations counted from the last slot, never at the end of a page.
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i) == null) {
                slots.add(i);
            }
        }
        // Slots at 5 and 16 mean five stations come before the first slot and ten between the two.
        // That gives 25 stations plus 2 slots, the 27 entries asserted above.
        assertEquals(List.of(5, 16), slots);
        // Three pages advanced the page number; the empty fourth did not, and no more are asked for.
        assertEquals(4, (int) field(all, "page_home"));
        RecyclerView recycler = all.findViewById(R.id.recycler);
        // Scrolling back to the top and then down to position 27, the footer just past the last
        // title, must not request another page. The unchanged page_home and list size below
        // confirm that.
        recycler.scrollToPosition(0);
        frames();
        recycler.scrollToPosition(27);
        frames();
        assertEquals(4, (int) field(all, "page_home"));
        assertEquals(27, titles(all).size());
        // With paging over, the footer row at position 27 keeps its progress bar hidden.
        assertFalse(recycler.findViewHolderForAdapterPosition(27).itemView.findViewById(R.id.progressBar_footer).isShown());

        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) recycler.getLayoutManager()).getSpanSizeLookup();
        // A station cell takes span 1, while the ad slot at 5 and the footer at 27 each take span
        // 2.
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(5));
        assertEquals(2, spans.getSpanSize(27));
    }

    @Test
    public void mostViewed_listsTheMostViewedFirst() throws Exception {
        MainActivity main = startMain();
        open(main, R.id.nav_most);
        Most_Activity most = startNext(Most_Activity.class);
        call(most, "getData");
        // getData loads in the background, so the test waits until the first results reach the
        // list.
        until(() -> !titles(most).isEmpty());
        assertEquals(List.of("World News 24", "Rock Nation", "Pop Hits FM"), titles(most).subList(0, 3));
    }

    @Test
    public void search_fromTheToolbar_thenANewSearchReplacesTheResults() throws Exception {
        MainActivity main = startMain();
        SearchView searchView = (SearchView) main.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting the query (second argument true) makes MainActivity start SearchActivity with
        // it. SearchActivity then loads on its own, so no getData call is needed here.
        searchView.setQuery("jazz", true);
        SearchActivity search = startNext(SearchActivity.class);
        until(() -> field(search, "isOver_home"));
        assertEquals(List.of("Smooth Jazz FM", "Jazz Lounge", "Late Night Jazz", "Jazz Fusion"), titles(search));

        search.<EditText>findViewById(R.id.search_view).setText("rock");
        search.findViewById(R.id.search).performClick();
        // Both conditions are needed: isOver_home may still be true from the jazz search before
        // the rock results replace the list.
        until(() -> titles(search).size() == 5 && (boolean) field(search, "isOver_home"));
        assertEquals(List.of("Rock Nation", "Classic Rock FM", "Hard Rock Cafe Radio", "Indie Rock Stream", "Rock Ballads"), titles(search));
        assertEquals(2, (int) field(search, "page_home"));
    }

    @Test
    public void categories_openTheTappedCategory_andPageItsStations() throws Exception {
        MainActivity main = startMain();
        open(main, R.id.nav_categories);
        CategoriesFragment categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment is fetched from content_frame directly, because the categories screen
        // replaces the tab host rather than sitting inside it.
        call(categories, "loadCategories");
        RecyclerView recycler = categories.getView().findViewById(R.id.category);
        until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 4);
        frames();

        // Two columns: the left cell keeps the full left spacing, the right one the full right.
        Rect left = new Rect(), right = new Rect();
        // Offsets for the first two children are taken with a fresh State. In a two-column grid
        // these are the left and right cells of the first row.
        recycler.getItemDecorationAt(0).getItemOffsets(left, recycler.getChildAt(0), recycler, new RecyclerView.State());
        recycler.getItemDecorationAt(0).getItemOffsets(right, recycler.getChildAt(1), recycler, new RecyclerView.State());
        assertTrue(left.left > left.right && right.left < right.right);

        recycler.getChildAt(1).performClick();
        Cat_ID_Activity category = startNext(Cat_ID_Activity.class);
        assertEquals("Rock", category.toolbar.getTitle());
        // The tapped category's id reaches Cat_ID_Activity as the string extra cid, and its name
        // becomes the toolbar title.
        assertEquals("2", category.getIntent().getStringExtra("cid"));
        List<String> titles = pageToEnd(category);
        assertEquals(7, titles.size());
        assertEquals("Rock Ballads", titles.get(6));
        // Seven entries are six stations plus one ad slot at index 5, which comes after the first
        // five stations.
        assertNull(titles.get(5));
    }
}
