/*
 * Checks sign-in, refusal and logout against a Backend that is started and stopped around each
 * test. Success goes through AppHarness.signIn, refusals drive a bare LoginActivity by hand, and
 * logout uses MainActivity's drawer. Results are read back from the SessionManager singleton and
 * from the intents each activity started.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

import static mg.mapgoo.com.chedaibao.AppHarness.signIn;
import static mg.mapgoo.com.chedaibao.AppHarness.startBackend;
import static mg.mapgoo.com.chedaibao.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signInOpensMainWithSession() {
        // signIn returns the login activity itself, so its first started intent tells which screen
        // followed. The session then holds the seeded admin account: hold 100, "总部", loginflag 1.
        LoginActivity login = signIn("admin", "123456");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SessionManager session = SessionManager.getInstance();
        assertEquals("admin", session.getUser().getUsername());
        assertEquals("100", session.getHoldId());
        assertEquals("总部", session.getHoldName());
        assertEquals(1, session.getLoginInfo().getLoginflag());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        // With the password empty, the refusal toast appears at once, before any request, and the
        // screen stays open.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("admin");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.etPassword)).setText("654321");
        login.findViewById(R.id.btLogin).performClick();
        // A wrong password is refused by the backend. The toast therefore arrives asynchronously
        // and is awaited, and no user is stored in the session.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(SessionManager.getInstance().getUser());
    }

    @Test
    public void logoutFromDrawerClearsSession() {
        signIn("admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openLeftDrawer();
        RecyclerView menu = main.findViewById(R.id.rvDrawerMenu);
        waitFor(() -> menu.getChildCount() > 0);
        // The logout entry is the last row of the drawer menu. Tapping it clears the session user
        // and starts the login screen.
        View logout = menu.getChildAt(menu.getChildCount() - 1);
        assertEquals("退出登录", ((TextView) logout.findViewById(R.id.tvItemName)).getText().toString());
        logout.performClick();
        assertNull(SessionManager.getInstance().getUser());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
