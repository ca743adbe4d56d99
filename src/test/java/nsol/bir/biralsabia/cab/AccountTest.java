/*
 * Drives the login and registration screens through AppTest's helpers against the stub web
 * services. It checks what each action leaves behind: rows in the "users" table, the messages
 * shown, the screen opened next, the session flag and the stored user id.
 */
package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * Types all five registration fields, with fixed first and last names, and presses sign up.
     */
    private static void fill(Regestration register, String email, String password, String confirm) {
        register.firstNameField.setText("Kim");
        register.lastNameField.setText("Lee");
        register.emailField.setText(email);
        register.passwordField.setText(password);
        register.confirmPasswordField.setText(confirm);
        click(register.signUp);
    }

    @Test
    public void registerCreatesAnAccountAndReturnsToLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.register);
        Regestration register = follow(login, Regestration.class);
        fill(register, "kim@example.com", "pw", "pw");
        follow(register, LoginActivity.class);
        // The new row is looked up by the typed email, and its "First_name" column must hold the
        // first name that fill typed.
        assertEquals("Kim", row("users", "email", "kim@example.com").get("First_name"));
    }

    @Test
    public void registerRefusesEmptyFieldsMismatchedPasswordsAndATakenEmail() {
        Regestration register = start(Regestration.class, new Intent());
        click(register.signUp);
        waitFor(() -> shows(register, "Field Vaccant"));
        fill(register, "kim@example.com", "pw", "other");
        waitFor(() -> shows(register, "Password does not match"));
        fill(register, "sam@example.com", "pw", "pw");
        // The taken-email refusal is checked by the data rather than by a message, so the test
        // first lets the request finish.
        settle();
        // The row count staying at 2, together with the existing row keeping its first name, shows
        // the refused sign-ups neither added nor overwrote a row.
        assertEquals(2, services.rows("users").size());
        assertEquals("Sam", row("users", "email", "sam@example.com").get("First_name"));
    }

    @Test
    public void logInWithTheRightPasswordOpensHome() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.emailField.setText("sam@example.com");
        login.passwordField.setText("secret");
        click(login.login);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(new SessionManager(login).isLoggedIn());
        // "1" is the user id the stub login answer carries for this account, stored under
        // "NameShared" by LoginActivity.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(login).getString("NameShared", null));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.login);
        waitFor(() -> shows(login, "Field Vaccant"));
        login.emailField.setText("sam@example.com");
        login.passwordField.setText("guess");
        click(login.login);
        waitFor(() -> shows(login, "Wrong email or password"));
        assertFalse(new SessionManager(login).isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
