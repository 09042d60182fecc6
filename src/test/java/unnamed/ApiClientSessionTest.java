/*
 * Checks how ApiClient handles sessions against a local AppServer. setUp starts the server on a
 * free port, points ServerSettings at it through a system property and clears
 * SessionStore.session. The callback records each reply as the request index, a space and the
 * JSON. awaitReplies idles the main looper until enough replies arrive, and reply parses one back
 * apart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.openapi.packet.SessionResponse;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubserver.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientSessionTest {
    private AppServer server;
    private Context context;
    private ApiClient client;
    /**
     * Replies arrive through the main looper, so the list is only read on the test thread after
     * idling.
     */
    private final List<String> replies = new ArrayList<String>();
    private RequestCallback2 callback;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port.
        server = AppServer.start(0);
        // The property maps requests to the local server's port, so the base URL set below never
        // leaves the machine.
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:" + server.port());
        context = Robolectric.buildActivity(Activity.class).setup().get();
        client = new ApiClient(context);
        // Each reply is stored with its request index, so tests can tell which request it answers.
        callback = new RequestCallback2(context) {
            @Override
            public void onResponse(String resultJson, int index) {
                replies.add(index + " " + resultJson);
            }
        };
        client.setBaseUrl("https://www.app.example/api");
        // The session is static and outlives a single test, so it is reset before each one.
        SessionStore.session = null;
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from being sent to a server that has stopped.
        System.clearProperty(ServerSettings.PROPERTY);
        server.stop();
    }

    private void awaitReplies(int count) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, ending early once
        // enough replies have arrived.
        for (int i = 0; i < 500 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message lists the replies received, so a missing or extra one is visible.
        assertEquals(replies.toString(), count, replies.size());
    }

    private JSONObject reply(int i) throws Exception {
        // Drops the index prefix up to the first space and parses the rest.
        return new JSONObject(replies.get(i).substring(replies.get(i).indexOf(' ') + 1));
    }

    @Test
    public void requestWithoutSessionIsQueuedAndReplayedOnceSessionAnswers() throws Exception {
        // With no session, send queues the request and returns null.
        assertNull(client.send(PacketCodec.encode(new UserDetailsRequest()), callback, 14));

        // The session reply comes first, then the queued request is replayed on the new session.
        awaitReplies(2);
        assertEquals("Session", reply(0).getString("n"));
        String session = reply(0).getString("s");
        assertEquals(session, SessionStore.session);
        // The replayed reply keeps the index 14 it was sent with.
        assertEquals("14 ", replies.get(1).substring(0, 3));
        JSONObject details = reply(1);
        assertEquals("UserDetails", details.getString("n"));
        assertEquals(session, details.getString("s"));
        // no one is logged in on the new session: 1100 opens the login screen
        assertEquals(1100, details.getJSONObject("q").getInt("s"));
        // The client opens the login screen through an action, not a class.
        Intent login = shadowOf((Activity) context).getNextStartedActivity();
        assertEquals("com.gartenix.quicka.foundation.login", login.getAction());
    }

    @Test
    public void status1002ReopensTheSession() throws Exception {
        // A stale session that the server rejects.
        SessionStore.session = "expired";
        client.request(PacketCodec.encode(new UserDetailsRequest()), callback, 3);

        awaitReplies(2);
        SessionResponse first = PacketCodec.decode(reply(0).toString(), SessionResponse.class);
        // The server answers the stale session with status 1002.
        assertEquals(1002, first.getQuery().getStatus());
        // The client reacts by opening a new session, which replaces the stale value.
        assertEquals("Session", reply(1).getString("n"));
        assertNotNull(SessionStore.session);
        assertNotEquals("expired", SessionStore.session);
    }
}
