// The start, no test: runs MainActivity as Android does; prints what it did.
package online.hv368.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public final class StartApp {

    /**
     * Builds the intent a home screen would send; for a shortcut, the action is replaced with the
     * pinned shortcut's action.
     */
    static ActivityController<MainActivity> launch(final boolean shortcut) {
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("online.hv368.launcher");
        if (shortcut) {
            intent.setAction("online.hv368.launcher.OPEN_GAME");
        }
        // setup() takes the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void start() {
        // Boolean.getBoolean is true only when the system property "shortcut" equals "true",
        // ignoring case; an absent property means a normal launch.
        final MainActivity activity = launch(Boolean.getBoolean("shortcut")).get();
        final Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        // A null intent means nothing was started, so the activity stayed on its own setup screen.
        System.out.println(page != null ? "Opened " + page.getData() : "Shows the setup screen");
    }
}
