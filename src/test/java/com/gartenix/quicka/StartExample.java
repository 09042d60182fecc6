/*
 * Boots the app's launch path against a local AppServer and prints what the next screen shows,
 * asserting only that the splash starts something. The server's port goes into a JVM-wide system
 * property before StartActivity is built. The main looper is then pumped until a started intent
 * appears, that intent builds the role screen, and texts flattens its two buttons into printable
 * strings.
 */
package com.gartenix.quicka;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartenix.quicka.activity.StartActivity;
import com.gartenix.quicka.activity.hss.WelcomeACT2;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does: the replacement server on loopback, the app pointed at it,
 * StartActivity under the real MApplication, the splash let run, then prints what the role choice
 * (WelcomeACT2) shows. Run: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:" + server.port());
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            // At most 500 passes of idle plus a 10 ms real sleep, so the wait is capped near five
            // seconds.
            for (int i = 0; i < 500 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
                Thread.sleep(10);
            }
            if (next == null) {
                throw new AssertionError("the splash screen led nowhere");
            }
            WelcomeACT2 welcome = Robolectric.buildActivity(WelcomeACT2.class, next).setup().get();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("Splash led to " + next.getComponent().getShortClassName());
            System.out.println("Role choice shows: [" + texts(welcome.findViewById(R.id.btn_client)) + "] ["
                    + texts(welcome.findViewById(R.id.btn_business)) + "]");
        } finally {
            // System properties outlive the test in the same JVM, so the setting is cleared here
            // before the server stops.
            System.clearProperty(ServerSettings.PROPERTY);
            server.stop();
        }
    }

    /**
     * Returns a TextView's own text, a Button's label included, and otherwise concatenates its
     * children depth first with no separator; any other view, or null, gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
