/*
 * Checks, under Robolectric, the tap counter in Methods.showInter and the All screen's banner and
 * in-list ad rows. Setting fields are static and outlive each test, so every test sets the ones it
 * depends on before acting.
 */
package lantevik.online.radio;

import static lantevik.online.radio.StandIn.call;
import static lantevik.online.radio.StandIn.frames;
import static lantevik.online.radio.StandIn.startMain;
import static lantevik.online.radio.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lantevik.online.radio.Activity.AdLoad;
import lantevik.online.radio.Activity.All_Activity;
import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.Methods.Methods;
import lantevik.online.radio.SharedPref.Setting;

/** The ads stand-in's banner, interstitial and list slots as the code uses them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void showInter_opensTheInterstitialOnEveryFifthTap_andAlwaysRunsTheTap() throws Exception {
        MainActivity main = startMain();
        // adCount carries over from earlier taps anywhere in the run, so it is zeroed to make the
        // count below predictable.
        Setting.adCount = 0;
        Setting.isAdmobInterAd = true;
        List<Integer> clicks = new ArrayList<>();
        Methods methods = new Methods(main, (position, type) -> clicks.add(position));
        List<Integer> adTaps = new ArrayList<>();
        for (int tap = 1; tap <= 10; tap++) {
            // Tap n leaves adCount at n, so AdLoad starts when n is a multiple of adShow; the
            // expected 5 and 10 hold for adShow 5.
            methods.showInter(tap, "");
            // This pops the queue, so each started screen is seen once and null means none was
            // started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                adTaps.add(tap);
                // The interstitial screen shows the stand-in's ad and closes by itself.
                AdLoad adLoad = Robolectric.buildActivity(AdLoad.class, started).setup().get();
                until(adLoad::isFinishing);
            }
        }
        assertEquals(List.of(5, 10), adTaps);
        // Every tap reached the listener, in order, including the two that also opened AdLoad.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), clicks);

        Setting.isAdmobInterAd = false;
        for (int tap = 0; tap < 5; tap++) {
            methods.showInter(tap, "");
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The five taps with interstitials off still ran: 10 + 5 = 15.
        assertEquals(15, clicks.size());
    }

    @Test
    public void listScreen_showsABannerAndAdRows_andDestroysThemWhenItCloses() throws Exception {
        MainActivity main = startMain();
        // Set before the screen opens so that it builds the list layout, where the ad rows are
        // checked.
        Setting.My_layut_type = "list_view";
        main.<NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(R.id.nav_all, 0);
        ActivityController<All_Activity> screen = Robolectric.buildActivity(All_Activity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        All_Activity all = screen.get();
        LinearLayout banner = all.findViewById(R.id.adView_radio);
        // The banner comes from Methods.showBannerAd, which only adds it when
        // Setting.isAdmobBannerAd is on.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        call(all, "getData");
        RecyclerView recycler = all.findViewById(R.id.recycler);
        until(() -> recycler.getAdapter() != null);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list first scrolls that row into view.
        recycler.scrollToPosition(Setting.admobNativeShow);
        frames();
        // Ad rows use view types of 1000 and above.
        assertTrue(recycler.getAdapter().getItemViewType(Setting.admobNativeShow) >= 1000);
        View adRow = ((ViewGroup) recycler.findViewHolderForAdapterPosition(Setting.admobNativeShow).itemView).getChildAt(0);
        assertTrue(adRow instanceof AdView && adRow.isShown());

        screen.destroy();
        // Closing the screen hides the ad row that was shown.
        assertEquals(View.GONE, adRow.getVisibility());
    }
}
