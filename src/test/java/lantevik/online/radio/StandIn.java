package lantevik.online.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import lantevik.online.radio.Activity.MainActivity;
import lantevik.online.radio.Fragment.DatabaseFragment;
import lantevik.online.radio.SharedPref.Setting;

/** Test helpers: the API stand-in (stubs/api_server.py) on a free loopback port, and waiting. */
public final class StandIn {

    private static Process server;
    private static String url;

    /** Starts the stand-in once for the test run and points Setting.SERVER_URL at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0").redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            url = line.substring(line.indexOf("http"));
        }
        Setting.SERVER_URL = url;
    }

    /** Runs the main looper until the condition holds (background loads post their results to it). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 10 s");
    }

    /** Lets the main looper run a few frames, so that views are laid out. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts MainActivity and waits until app_details came in and the first page shows. */
    public static MainActivity startMain() throws Exception {
        start();
        return showMain();
    }

    /** Starts MainActivity against Setting.SERVER_URL as it stands and waits for its first page. */
    public static MainActivity showMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DatabaseFragment);
        frames();
        return activity;
    }

    /** Creates the activity that the app started last, with the intent it was started with. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frames();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a screen's own (private) method, as the screen itself would. */
    public static void call(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }
}
