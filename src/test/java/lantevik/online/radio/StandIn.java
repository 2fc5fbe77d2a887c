package lantevik.online.radio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import lantevik.online.radio.SharedPref.Setting;

/** Test helpers: the API stand-in (stubs/api_server.py) on a free loopback port, and waiting. */
public final class StandIn {

    private static Process server;

    /** Starts the stand-in once for the test run and points Setting.SERVER_URL at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0").redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Setting.SERVER_URL = line.substring(line.indexOf("http"));
        }
    }

    /** Runs the main looper until the condition holds (background loads post their results to it). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in 10 s");
    }

    /** Calls a screen's own (private) method, as the screen itself would. */
    public static void call(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }
}
