/*
 * Test harness that walks the app's screens the way a user starting it would. It resolves the
 * package's launch intent, builds that activity, prints its name and the buttons on screen, then
 * waits for the activity to start another one and follows it. The walk ends when a screen starts
 * nothing within three seconds.
 */
package br.com.dalvetia.trucomobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what the launcher does. Finds the MAIN/LAUNCHER activity, starts it, lets its
 * own timers run, follows each activity the app starts, and prints each screen with its buttons.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends when there is no launch intent, when the intent names no component, or
        // when the wait below finds nothing started.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on, so each screen gets the same extras the previous screen put
            // in it.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Screen: " + screen.getSimpleName());
            printButtons(activity.getWindow().getDecorView());
            intent = null;
            // Polls every 50 ms for up to 3 seconds, running the main looper each time so the
            // screen's own posted steps can start the next activity.
            for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Depth-first walk of the view tree. Only buttons that are on screen are printed. Hidden
     * groups are still visited, but isShown keeps their buttons out.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printButtons(group.getChildAt(i));
            }
        }
    }
}
