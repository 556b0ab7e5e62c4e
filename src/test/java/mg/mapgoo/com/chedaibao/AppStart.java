/*
 * Starts the backend, signs in through AppHarness and opens whatever activity the login screen
 * started. It then prints that activity's visible text and renders its window to a PNG. The
 * account name comes from the "user" system property and defaults to "admin"; the password is
 * fixed. Each step feeds the next: the sign-in supplies the intent, the intent supplies the
 * activity class and extras, and the laid-out decor view supplies both the printed text and the
 * bitmap.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the backend stand-in on 127.0.0.1 and the app in its host,
 * Robolectric, from the launcher; signs in with a seeded account, prints the text the opened
 * screen shows and saves it as target/start-screen.png. Not a test: surefire runs it only when
 * named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = AppHarness.startBackend();
        System.out.println("backend: " + backend.url());
        // getNextStartedActivity removes and returns the intent the login screen started. If the
        // sign-in started nothing, it returns null and the next line fails on getComponent().
        Intent opened = shadowOf(AppHarness.signIn(System.getProperty("user", "admin"), "123456")).getNextStartedActivity();
        // The class is loaded by name from that intent, so this opens whichever screen the login
        // chose. It is built with the same intent so its extras reach it, and setup() runs create,
        // start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                .setup().get();
        AppHarness.waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start-screen.png");
        backend.stop();
    }

    /**
     * Walks the tree depth-first and prints parents before children, all with the same two-space
     * indent. A view that is not VISIBLE is skipped together with its whole subtree, and a
     * TextView with empty text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
