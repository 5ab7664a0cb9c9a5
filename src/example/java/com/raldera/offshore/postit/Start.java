/*
 * main brings up the replacement server from the stub users file, redirects clients to it, runs
 * the nested Launcher test through JUnit and turns its outcome into the exit code. Launcher looks
 * up the entry activity through the package manager instead of naming it, follows at most one
 * hand-off to a second activity, and saves a PNG of the window showing at the end.
 */
package com.raldera.offshore.postit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import replacement.ReplacementServer;

/**
 * Starts the app with Robolectric as its host: the replacement server, then the launcher's part.
 * Login is launched as a launcher would, its splash runs, and the activity then on screen is
 * printed and drawn to target/screen.png.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer(new File("stubs/users.json")).start();
        ReplacementServer.pointClientsHere();
        // JUnitCore runs Launcher under its Robolectric runner and collects any failures in the
        // Result instead of throwing them.
        Result result = new JUnitCore().run(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The server is stopped before exiting, and the exit code is 0 only when the test passed.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {

        @Test
        public void launch() throws Exception {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            Activity activity = start(entry.activityInfo.name, launcher);
            // Advances the main looper's clock by three seconds, so any work the first activity
            // posted with a delay runs now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only one hand-off is followed, and only when the first activity started another and
            // is finishing; otherwise the first activity is the one drawn.
            if (next != null && activity.isFinishing()) {
                activity = start(next.getComponent().getClassName(), next);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            System.out.println("On screen: " + activity.getClass().getName());

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics
            // mode lets draw fill it with pixels.
            Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(png));
            File file = new File("target/screen.png");
            FileOutputStream out = new FileOutputStream(file);
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen drawn to " + file.getPath());
        }

        private static Activity start(String name, Intent intent) throws Exception {
            // setup takes the activity through create, start and resume until it is visible;
            // asSubclass throws if the named class is not an Activity.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        }
    }
}
