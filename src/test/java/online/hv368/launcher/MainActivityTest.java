/*
 * Robolectric tests drive MainActivity through StartApp.launch and read its results from the
 * shadow application's queue of started activities, its private preferences and the shadow
 * ShortcutManager. A successful open always shows up the same way: a view intent for the game
 * page, an "opened" flag and a finishing activity, which assertOpensGame checks. The tests cover
 * four cases: first launch with its setup screen, the cases that skip setup, pinning the shortcut,
 * and launches where no browser is available.
 */
package online.hv368.launcher;

import static online.hv368.launcher.StartApp.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);

    private void assertOpensGame(final MainActivity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call checks exactly
        // one start.
        final Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://game-portal.example/game", page.getDataString());
        // Both launches use the same MainActivity preferences, so a flag written here is seen by
        // later launches in the same test.
        assertTrue(activity.getPreferences(0).contains("opened") && activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsSetupWhoseOpenGameButtonOpensPage() {
        final MainActivity activity = launch(false).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_shortcut).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.findViewById(R.id.open_game).performClick();
        assertOpensGame(activity);
    }

    @Test
    public void skipsSetupFromShortcutLaterOrWithoutPinning() {
        // The shortcut action skips setup even on a first launch.
        assertOpensGame(launch(true).get());
        final MainActivity later = launch(false).get();
        assertOpensGame(later);
        // commit writes synchronously, so the next launch starts with no flag.
        later.getPreferences(0).edit().clear().commit();
        // Without pin support, setup has nothing to offer and is skipped.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        assertOpensGame(launch(false).get());
    }

    @Test
    public void pinButtonPinsShortcutOrHides() {
        final ActivityController<MainActivity> controller = launch(false);
        final View pin = controller.get().findViewById(R.id.pin_shortcut);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        pin.performClick();
        assertEquals(View.GONE, pin.getVisibility());
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        // Visibility is checked again on resume, so this cycle makes the button visible once
        // pinning is supported.
        controller.pause().resume();
        pin.performClick();
        final ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("hv368-game", shortcut.getId());
        assertEquals("HV368", shortcut.getShortLabel());
        assertEquals("online.hv368.launcher.OPEN_GAME", shortcut.getIntent().getAction());
        assertNotNull(shortcut.getIcon().loadDrawable(app));
        assertEquals(View.VISIBLE, pin.getVisibility());
        // After a shortcut is pinned, the next resume hides the button.
        controller.pause().resume();
        assertEquals(View.GONE, pin.getVisibility());
    }

    @Test
    public void withoutBrowserStaysOnSetupAndWritesNoFlag() {
        // With this on, startActivity throws when nothing resolves the intent, which stands for a
        // device with no browser.
        shadowOf(app).checkActivities(true);
        final MainActivity activity = launch(true).get();
        final View pin = activity.findViewById(R.id.pin_shortcut);
        assertEquals("Hãy cài trình duyệt để mở HV368.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.open_game).performClick();
        // The same view instance shows the setup layout was not rebuilt.
        assertSame(pin, activity.findViewById(R.id.pin_shortcut));
        assertFalse(activity.getPreferences(0).contains("opened") || activity.isFinishing());
    }
}
