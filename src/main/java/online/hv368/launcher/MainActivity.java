/*
 * Opens a fixed game web page in a browser and, on a first normal launch where pinning is
 * supported, shows a setup screen offering a home-screen shortcut. The shortcut relaunches this
 * activity with a custom action that skips setup. A private "opened" flag marks later launches as
 * not first.
 */
package online.hv368.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * @class MainActivity
 * @brief Launcher nhỏ mở trang game trong trình duyệt.
 */
public final class MainActivity extends Activity {

    private static final String SHORTCUT_ID = "hv368-game";
    private static final String OPEN_FROM_SHORTCUT = "online.hv368.launcher.OPEN_GAME";
    private static final Uri GAME_URL = Uri.parse("https://game-portal.example/game");

    private SharedPreferences preferences;
    private ShortcutManager shortcuts;
    private Button pinButton;

    @Override
    protected void onCreate(final Bundle instance) {
        super.onCreate(instance);
        shortcuts = getSystemService(ShortcutManager.class);
        preferences = getPreferences(MODE_PRIVATE);

        final boolean fromShortcut = OPEN_FROM_SHORTCUT.equals(getIntent().getAction());
        final boolean firstOpen = !preferences.getBoolean("opened", false);
        // Setup needs all three: plain launch, no earlier successful open, pin support; e.g. a
        // second plain launch has firstOpen false and goes straight to the game.
        if (fromShortcut || !firstOpen || !shortcuts.isRequestPinShortcutSupported()) {
            openGame();
            return;
        }

        showSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pinButton stays null unless setup was shown, so direct opens skip the pinned-shortcut
        // query.
        if (pinButton != null) {
            final boolean pinned = shortcuts.getPinnedShortcuts().stream()
                    .anyMatch(shortcut -> SHORTCUT_ID.equals(shortcut.getId()));
            pinButton.setVisibility(
                    shortcuts.isRequestPinShortcutSupported() && !pinned
                            ? View.VISIBLE
                            : View.GONE);
        }
    }

    private void showSetup() {
        setContentView(R.layout.launcher);
        pinButton = findViewById(R.id.pin_shortcut);
        pinButton.setOnClickListener(source -> {
            final Intent target = new Intent(this, MainActivity.class)
                    .setAction(OPEN_FROM_SHORTCUT);
            final ShortcutInfo shortcut = new ShortcutInfo.Builder(this, SHORTCUT_ID)
                    .setShortLabel("HV368")
                    .setIcon(Icon.createWithResource(this, R.drawable.hv368))
                    .setIntent(target)
                    .build();
            // A false result from requestPinShortcut means no pin request was shown, so the button
            // is hidden.
            if (!shortcuts.isRequestPinShortcutSupported()
                    || !shortcuts.requestPinShortcut(shortcut, null)) {
                pinButton.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.open_game).setOnClickListener(source -> openGame());
    }

    private void openGame() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, GAME_URL));
            // Written only after startActivity succeeds, so without a browser the next launch
            // still reaches setup.
            preferences.edit().putBoolean("opened", true).apply();
            finish();
        } catch (final ActivityNotFoundException exception) {
            // Builds the setup screen only if it is not already showing; the activity is not
            // finished here, so the user stays on it.
            if (pinButton == null) {
                showSetup();
            }
            Toast.makeText(this, "Hãy cài trình duyệt để mở HV368.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
