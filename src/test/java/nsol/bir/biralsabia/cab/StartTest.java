package nsol.bir.biralsabia.cab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLoginWithoutSession() {
        Splash_Screen splash = start(Splash_Screen.class, new Intent());
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWithSession() {
        logIn();
        Splash_Screen splash = start(Splash_Screen.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
