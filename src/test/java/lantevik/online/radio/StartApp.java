package lantevik.online.radio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.SharedPref.Setting;

/**
 * Starts the app: MainActivity under Robolectric, talking to the API stand-in that is already
 * running (stubs/api_server.py, port 8765). Prints what the screen shows once the first loads are in.
 * Not a test: run it with mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = StandIn.showMain();
        // Fifty idle passes with 20 ms sleeps give background loads about a second to post their
        // results. Unlike StandIn.until, this waits for no condition and never fails.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== MainActivity, server " + Setting.SERVER_URL);
        System.out.println("app_details: key " + Setting.itemAbout.getLantevik_key() + ", package " + Setting.itemAbout.getPackage_name() + ", layout " + Setting.My_layut_type);
        Menu menu = activity.<NavigationView>findViewById(R.id.nav_view).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("drawer: " + menu.getItem(i).getTitle());
        }
        dump(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks the view tree depth first, adding two spaces of indent per level. A view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a positive id is looked up, because View.NO_ID is -1 and getResourceEntryName needs
        // a real resource id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
