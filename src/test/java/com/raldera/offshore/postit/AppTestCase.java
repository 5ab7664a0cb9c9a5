package com.raldera.offshore.postit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/**
 * Starts the replacement server once and points the clients at it; helpers to let the app's
 * background work and main-thread callbacks run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ReplacementServer(new File("stubs/users.json")).start();
            ReplacementServer.pointClientsHere();
        }
        // the folder a device gives getDir("PostIt", ...), which Share_Image writes to
        new File("/data/user/0/com.raldera.offshore.postit/app_PostIt").mkdirs();
    }

    /** Runs the main looper (and the app's background threads) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
