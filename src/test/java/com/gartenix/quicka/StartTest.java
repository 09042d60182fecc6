/*
 * Drives the launcher into the role screen and from there into login or the client home, against
 * the server held by AppTestBase. The first test checks that the role screen copies the server's
 * items into the local database and routes each button. The second seeds server and preferences as
 * a returning client would have left them, relaunches, and expects the client button to skip
 * login.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gartenix.business.model.Item;
import com.gartenix.quicka.activity.GuidanceActivity;
import com.gartenix.quicka.activity.StartActivity;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.activity.hss.WelcomeACT2;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.stubserver.Account;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;
import unnamed.DatabaseHelper;
import unnamed.DbSelector;
import unnamed.PreferenceHelper;
import unnamed.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherLeadsToRoleChoiceWhichStoresReferenceItemsAndLeadsToLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent welcomeIntent = awaitStarted(start);
        assertEquals(WelcomeACT2.class.getName(), welcomeIntent.getComponent().getClassName());

        WelcomeACT2 welcome = Robolectric.buildActivity(WelcomeACT2.class, welcomeIntent).setup().get();
        DatabaseHelper db = DatabaseHelper.getInstance(welcome);
        int served = server.store().items().size();
        // Polls until the local table holds exactly as many items as the server serves; a shorter
        // list or any exception counts as not yet and yields null.
        List<Item> stored = await(() -> {
            try {
                List<Item> items = db.findAll(DbSelector.from(Item.class));
                return items != null && items.size() == served ? items : null;
            } catch (Exception notYet) {
                return null;
            }
        });
        // If the wait gave null, the count is compared against 0, so a failed wait fails here
        // rather than with a NullPointerException. The next two lines also require the first
        // stored row to match the server's first item, so storage order matters.
        assertEquals(served, stored == null ? 0 : stored.size());
        assertEquals(server.store().items().get(0).id, stored.get(0).getId());
        assertEquals(server.store().items().get(0).type, stored.get(0).getType());

        // first client tap: the guidance page, whose tap leads to login
        welcome.findViewById(R.id.btn_client).performClick();
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuidanceActivity.class.getName(), guide.getComponent().getClassName());
        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class, guide).setup().get();
        guidance.findViewById(R.id.root_layout).performClick();
        assertEquals(LoginActivity3.class.getName(), shadowOf(guidance).getNextStartedActivity().getComponent().getClassName());

        // salesman tap with no one logged in: straight to login, as a salesman
        welcome.findViewById(R.id.btn_business).performClick();
        // getNextStartedActivity removes the intent it returns, so the one read earlier is gone
        // and this is the intent from the business button.
        assertEquals(LoginActivity3.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The role recorded for the business button is 2, while the returning-client setup writes
        // 1 for a client.
        assertEquals(2, MApplication.getRote());
    }

    @Test
    public void returningClientGoesFromRoleChoiceStraightToTheHome() throws Exception {
        // an earlier run of the app on this device logged in as a client and never logged out
        Account client = server.store().addAccount("13800000001", md5("secret"), Account.CLIENT);
        await(() -> PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "deviceToken")); // the push token
        open(WelcomeACT2.class, null);
        // Logs the client into the server session named by SessionStore.session, which the role
        // screen opened just before.
        server.store().login(server.store().session(SessionStore.session), client);
        // commit writes synchronously, so the StartActivity built below reads these values.
        MApplication.userPrefs.edit().putInt("status", 1).putInt("rote", 1).commit();
        MApplication.statusPrefs.edit().putBoolean("isClientFirst", true).commit();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        WelcomeACT2 welcome = open(WelcomeACT2.class, awaitStarted(start));
        welcome.findViewById(R.id.btn_client).performClick();
        assertEquals(ClientActivity.class.getName(), awaitStarted(welcome).getComponent().getClassName());
        assertEquals("13800000001", AppConfig.currentUser.getMobile());
    }
}
