/*
 * Before each test, sets up a client logged in on the local server and mirrors that account into
 * the app's AppConfig as its current user with 10 crystals and a location fix. It also clears two
 * database singletons and ClientActivity's static flags so nothing from an earlier test carries
 * over.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.gartenix.business.model.User;
import com.gartenix.quicka.AppTestBase;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.stubserver.Account;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** A client logged in on the replacement server (through its store), as after LoginActivity3. */
public abstract class ClientTestBase extends AppTestBase {
    /**
     * Server-side account of the logged-in client; tests assert on its fields to see what the app
     * sent.
     */
    protected Account client;

    @Before
    public void logInClient() throws Exception {
        // Clearing the static instances makes the next getInstance build them afresh for this
        // test's application.
        ReflectionHelpers.setStaticField(HssDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ClientActivity.hasBankCard = false;
        ClientActivity.hasLoanApplication = false;
        client = loggedIn("13800000001", Account.CLIENT);
        // 10 crystals cover exactly two single-bank applications at 5 each.
        client.crystal = 10;
        User user = new User();
        user.setId(client.id);
        user.setMobile(client.mobile);
        // Copied after the server value is set, so the app and the server start with the same
        // balance.
        user.setCrystal(client.crystal);
        user.setImagePath("");
        AppConfig.currentUser = user;
        // a location fix (the app keeps latitude and longitude in these two)
        AppConfig.CURRENT_STREET = "30.27";
        AppConfig.CURRENT_DISTRICT = "120.15";
        AppConfig.CURRENT_AD_CODE = "330106";
    }

    protected static void awaitTrue(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" when await gives back null for the condition.
        assertTrue("timed out", await(condition) != null);
    }
}
