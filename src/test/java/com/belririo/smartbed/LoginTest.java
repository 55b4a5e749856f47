/*
 * Drives the login, registration and forgotten-password screens under Robolectric by typing into
 * fields and clicking buttons. Each test then checks the toast shown, the screen started next and
 * the values saved in preferences. The login and register helpers each build a fresh login screen
 * and return the screen whose submit was clicked, so tests can wait on it finishing or on a toast.
 * Tests that reach the server make their own accounts, through newAccount or a nanoTime-based
 * address, so runs do not collide on an existing account.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.belririo.smartbed.activity.ForgetPasswordActivity_;
import com.belririo.smartbed.activity.LoginActivity_;
import com.belririo.smartbed.activity.MainActivity_;
import com.belririo.smartbed.activity.RegisterActivity_;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in, leave, register, forgotten password. */
public class LoginTest extends AppTestBase {

    /**
     * Builds and sets up a new login screen, fills both fields and clicks login. The outcome of a
     * request arrives later, so callers wait on isFinishing or on a toast instead of asserting
     * straight away.
     */
    private LoginActivity_ login(String name, String password) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_loginname)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        return login;
    }

    @Test
    public void rightCredentialsSaveTheTokensAndOpenTheMainScreen() throws Exception {
        JSONObject account = newAccount("secret1");
        LoginActivity_ login = login(account.getString("email"), "secret1");
        // The screen finishes only on a successful login, and next then checks that the main
        // screen was the one started.
        idleUntil(login::isFinishing);
        next(login, MainActivity_.class);
        // Each saved value must equal the one in the account created above. The access token is
        // only checked to be non-empty because it is issued at login and not known in advance.
        assertEquals(account.getInt("user_id"), sp().userID().get().intValue());
        assertEquals(account.getString("authorize"), sp().authorize().get());
        assertFalse(sp().accessToken().get().isEmpty());
        assertEquals(account.getString("email"), sp().loginName().get());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        // An empty password is refused before any request, so the toast is already there when the
        // click returns and no waiting is used.
        login("someone@example.com", "");
        assertTrue(toastShown("Input is wrong!"));
        JSONObject account = newAccount("secret1");
        LoginActivity_ login = login(account.getString("email"), "wrong12");
        // The wrong password does reach the server, hence the wait for the failure toast.
        // Afterwards the screen stays open and no access token is saved.
        idleUntil(() -> toastShown("login failure"));
        assertFalse(login.isFinishing());
        assertEquals("", sp().accessToken().get());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The first back press only warns.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(toastShown("Press the exit procedure again"));
        // Advancing the main looper 2.1 s puts the second press just outside the two-second
        // window, so it counts as a new first press and only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("a press after 2 s only warns again", login.isFinishing());
        // The third press falls within two seconds of the second and ends the process through
        // System.exit. A security manager that refuses exit turns that call into a
        // SecurityException carrying the status, so the JVM running the tests survives.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so installing the manager and the rest of the
            // test are not blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restores the earlier manager even when an assertion fails, so later tests run under
            // it.
            System.setSecurityManager(before);
        }
        // isFinishing is true although exit threw, so finish is called before the exit.
        assertTrue(login.isFinishing());
    }

    /**
     * Reaches the register screen through the login screen's link rather than building it
     * directly. It then fills name, password and repeat, and submits.
     */
    private RegisterActivity_ register(String name, String password, String repeat) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity_ register = next(login, RegisterActivity_.class);
        ((EditText) register.findViewById(R.id.et_register_loginname)).setText(name);
        ((EditText) register.findViewById(R.id.et_register_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_register_repassword)).setText(repeat);
        register.findViewById(R.id.btn_register_register).performClick();
        return register;
    }

    @Test
    public void registerCreatesTheAccountAndReturnsToLogin() throws Exception {
        // nanoTime makes the address new on each run, so the first registration meets no existing
        // account.
        String email = "new" + System.nanoTime() + "@example.com";
        RegisterActivity_ register = register(email, "secret1", "secret1");
        idleUntil(register::isFinishing);
        assertTrue(toastShown("Register success, please log in"));
        // Logs the new account in on the server directly; a second registration with the same
        // address is then expected to be refused.
        call("POST", "/v2/user_auth", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}");
        register(email, "secret1", "secret1");
        idleUntil(() -> toastShown("Register failure"));
    }

    @Test
    public void registerChecksPasswordAndEmailFirst() {
        // Each case breaks one rule and keeps the others, so each toast pins a single check. No
        // waiting is used, so all four checks run before any request.
        register("a@example.com", "short", "short");
        assertTrue(toastShown("Password length must be at least 6 characters"));
        register("a@example.com", "secret1", "secret2");
        assertTrue(toastShown("The two passwords are not the same"));
        register("", "secret1", "secret1");
        assertTrue(toastShown("Email address can't be empty"));
        register("not-an-email", "secret1", "secret1");
        assertTrue(toastShown("Email address incorrect"));
    }

    @Test
    public void forgottenPasswordIsSentForAKnownEmailOnly() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        ForgetPasswordActivity_ forget = next(login, ForgetPasswordActivity_.class);
        EditText email = forget.findViewById(R.id.et_forgetpassword_email);
        // With the email field still empty, send is refused locally.
        forget.findViewById(R.id.btn_forgetpassword_send).performClick();
        assertTrue(toastShown("Please enter your e-mail address"));
        email.setText("nobody@example.com");
        forget.findViewById(R.id.btn_forgetpassword_send).performClick();
        // An unknown address goes to the server and fails, and the screen stays open for another
        // try.
        idleUntil(() -> toastShown("Failed to reset the password, please check the e-mail address"));
        email.setText(newAccount("secret1").getString("email"));
        forget.findViewById(R.id.btn_forgetpassword_send).performClick();
        // Only the address of a real account finishes the screen with the check-your-mail toast.
        idleUntil(forget::isFinishing);
        assertTrue(toastShown("Please check your e-mail to reset the password"));
    }
}
