/*
 * Static helpers shared by the tests. startBackend must run before any screen makes requests,
 * because the app reads its base URL from the preference key that it writes. Answers arrive on
 * other threads and are posted to the main looper, so tests call waitFor to drain that looper
 * until a condition holds. signIn builds on waitFor by waiting for the login screen to finish.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, waiting for its answers, signing in, finding views. */
public final class AppHarness {

    /**
     * Not instantiable; only the static helpers are used.
     */
    private AppHarness() {
    }

    /** Starts the backend stand-in on a free port and points the app's server setting at it. */
    public static Backend startBackend() throws IOException {
        Backend backend = new Backend(0);
        // The URL is stored before any request is made, so later requests go to this Backend.
        PrefUtils.commitString(ApiManager.KEY_BASE_URL, backend.url());
        return backend;
    }

    /** Runs the main looper until the condition holds: the HTTP answers come from another thread. */
    public static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock deadline, after which the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs everything queued on the main looper, such as callbacks posted from
            // network threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep yields to the background threads instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs any work queued by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen; returns it once it has closed. */
    public static LoginActivity signIn(String userName, String password) {
        // setup drives the activity through create, start and resume, so its views exist before
        // they are filled in.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        // The login screen finishes itself on success, which isFinishing reports; a rejected login
        // times out here instead.
        waitFor(login::isFinishing);
        return login;
    }

    /** The first visible view under root that shows exactly this text. */
    public static View findText(View root, String text) {
        // Subtrees that are not VISIBLE are skipped along with all their children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, such as a Spanned label, character by
        // character.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
