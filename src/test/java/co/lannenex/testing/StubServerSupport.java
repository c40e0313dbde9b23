package co.lannenex.testing;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * Starts the stub REST server once per JVM (per class loader) on a free port and points the app at
 * it through the api.base.url system property.
 */
public final class StubServerSupport {

    private static StubServer server;

    private StubServerSupport() {
    }

    /** Starts the server if it is not running and returns its base URL, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String ensureStarted() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        String url = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("api.base.url", url);
        return url;
    }

    /** The running server, for reading its state (users, likes, messages, device choices). */
    public static StubServer server() {
        ensureStarted();
        return server;
    }

    /** Runs the paused main looper until the condition holds (Rx results arrive from io threads); fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
