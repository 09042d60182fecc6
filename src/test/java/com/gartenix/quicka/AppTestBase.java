package com.gartenix.quicka;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.AppServer;
import com.gartenix.stubserver.Session;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.DatabaseHelper;
import unnamed.QuickaDatabase;
import unnamed.SessionStore;
import unnamed.ToastUtil;

/**
 * The replacement server in-process on a free loopback port, the app pointed at it, and the app's
 * process-wide state cleared between tests (Robolectric gives each test a fresh MApplication).
 */
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:" + server.port());
        SessionStore.session = null;
        AppConfig.currentUser = null;
        AppConfig.currentSalesman = null;
        AppConfig.CURRENT_CITY = "";
        ReflectionHelpers.setStaticField(QuickaDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(QuickaDatabase.class, "needsCopy", true);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        // each test's screens hear only the in-app broadcasts of that test
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // requests other tests left waiting for a session must not replay into this one
        ((java.util.List<?>) ReflectionHelpers.getStaticField(ApiClient.class, "pendingRequests")).clear();
        // nor a background task of theirs hold up this one's
        ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerSettings.PROPERTY);
        ShadowPausedAsyncTask.reset();
        // leave no session of this server and no waiting request to the tests after
        SessionStore.session = null;
        ((java.util.List<?>) ReflectionHelpers.getStaticField(ApiClient.class, "pendingRequests")).clear();
        server.stop();
    }

    /** Runs the main looper (and lets the app's HTTP threads work) until the value is there. */
    protected static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        return null;
    }

    protected static Intent awaitStarted(Activity activity) throws Exception {
        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** True once the detail screen's image pager shows the served goods picture (120 x 90). */
    protected static boolean awaitPicture(Activity screen) throws Exception {
        return Boolean.TRUE.equals(await(() -> {
            android.widget.ImageView view = screen.findViewById(com.gartenix.quicka.R.id.channel_imageview);
            return view != null && view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 120;
        }));
    }

    protected static String awaitToast(String text) throws Exception {
        String shown = await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
        return shown != null ? shown : ShadowToast.getTextOfLatestToast();
    }

    /** Builds a screen and waits for the session it opens on start (later requests go on it). */
    protected static <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        String before = SessionStore.session;
        A activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        await(() -> SessionStore.session != null && !SessionStore.session.equals(before));
        return activity;
    }

    protected static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** An account logged in on a server session that the app holds, as after LoginActivity3. */
    protected Account loggedIn(String mobile, int type) throws Exception {
        Account account = server.store().addAccount(mobile, md5("secret"), type);
        Session session = server.store().openSession();
        server.store().login(session, account);
        SessionStore.session = session.token;
        MApplication.setSessionToken(session.token);
        MApplication.userPrefs.edit().putInt("status", type).putInt("rote", type).commit();
        return account;
    }
}
