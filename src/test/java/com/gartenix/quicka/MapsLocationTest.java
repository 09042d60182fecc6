/*
 * Tests the location service and the two map screens against a stub AppServer started on a free
 * port for each test, with ServerSettings routing every host to it. fix() plants a
 * network-provider position in the shadow LocationManager. locate() runs the GPSService the app
 * started, which fills the static AppConfig location fields and sends the location broadcast. The
 * map screens react to that broadcast and to search input by sending requests that the stub
 * records or stores. Because the AppConfig fields are static, setUp clears them, and tests either
 * set them directly or let the service fill them before building a screen.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.amap.GPSService;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.gartenix.quicka.view.MapSearchEditText;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.AppServer;
import com.gartenix.stubserver.Session;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.ApplyFragment;
import unnamed.PacketCodec;
import unnamed.SessionStore;

/** The location service and the salesman map against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MapsLocationTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so accounts, sessions and the request log
     * are per test.
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is then read back through server.port()
        // for the routing property.
        server = AppServer.start(0);
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front, so the service can read the last known
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SalesmanHomeTest.bindTimerService(app);
        // These static fields survive across tests, and the first test waits for CURRENT_CITY to
        // become non-null, so they must start at null.
        AppConfig.CURRENT_CITY = null;
        AppConfig.CURRENT_STREET = null;
        AppConfig.CURRENT_DISTRICT = null;
    }

    @After
    public void tearDown() {
        // Clearing the routing property keeps later tests from reaching this test's stopped
        // server.
        System.clearProperty(ServerSettings.PROPERTY);
        server.stop();
    }

    /**
     * Tries up to 500 rounds, each running pending main-looper work and then sleeping 10 ms, which
     * gives about five seconds. It returns the first value that is neither null nor FALSE; after
     * the last round it returns the callable's result as it is, so a timeout shows up in the
     * caller's assertion.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        return value.call();
    }

    /** The device reports a position, as its network provider would. */
    private void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The provider must be enabled, or the planted last known location is not handed out.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private Account loggedInSalesman() throws Exception {
        // Audit status 1 and user-prefs status 2 put the app in its approved-salesman state, and
        // the client test uses status 1 instead.
        Account salesman = server.store().addAccount("13800000001", null, Account.SALESMAN);
        salesman.auditStatus = 1;
        Session session = server.store().openSession();
        server.store().login(session, salesman);
        // The token goes to both SessionStore and MApplication, and each of them is a place the
        // app's requests read it from.
        SessionStore.session = session.token;
        MApplication.setSessionToken(session.token);
        MApplication.userPrefs.edit().putInt("status", 2).commit();
        // The current salesman is decoded from the server's own JSON, so the app sees the same
        // fields the store holds.
        AppConfig.currentSalesman = PacketCodec.decode(salesman.toSalesmanJson().toString(), Salesman.class);
        return salesman;
    }

    private ServiceController<GPSService> locate() {
        // Takes the service the app asked to start, checks that it is GPSService, and then creates
        // it and delivers a start command with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(GPSService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void aFixReachesTheBroadcastAndTheStoredCity() throws Exception {
        fix(39.90374, 116.397827);

        ServiceController<GPSService> service = locate();

        // CURRENT_CITY is filled last-to-wait-for, so once it is set the other fields can be read
        // directly.
        assertEquals("北京市", await(() -> AppConfig.CURRENT_CITY));
        // The app keeps latitude in CURRENT_STREET and longitude in CURRENT_DISTRICT, as strings.
        assertEquals("39.90374", AppConfig.CURRENT_STREET);
        assertEquals("116.397827", AppConfig.CURRENT_DISTRICT);
        assertEquals("110101", AppConfig.CURRENT_AD_CODE);
        assertTrue(AppConfig.CURRENT_ADDRESS.contains("天安门广场"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gartenix.quicka.location".equals(i.getAction())));
        // The service stops itself after reporting one fix.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theClientMapMarksTheSalesmenNearHim() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        Session session = server.store().openSession();
        server.store().login(session, client);
        SessionStore.session = session.token;
        MApplication.setSessionToken(session.token);
        MApplication.userPrefs.edit().putInt("status", 1).commit();
        AppConfig.currentUser = PacketCodec.decode(client.toUserJson().toString(), User.class);
        // Each row holds a mobile number, latitude and longitude: two salesmen near the client's
        // Beijing position and one at Shanghai coordinates.
        String[][] salesmen = {{"13800000001", "39.9050", "116.3990"}, {"13800000002", "39.9100", "116.4100"}, {"13800000003", "31.2400", "121.4905"}};
        for (String[] s : salesmen) {
            server.store().addAccount(s[0], null, Account.SALESMAN).address =
                    new JSONObject().put("latitude", Double.parseDouble(s[1])).put("longitude", Double.parseDouble(s[2]));
        }
        // The client's own position is set directly in the street and district fields, which hold
        // latitude and longitude.
        AppConfig.CURRENT_STREET = "39.90374";
        AppConfig.CURRENT_DISTRICT = "116.397827";

        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        AMap map = null;
        // The map lives in a child fragment of the ApplyFragment tab, so the test looks through
        // the activity's fragments to reach it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment) {
                map = ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
            }
        }
        AMap shown = map;
        // Waits until exactly three markers are on the map.
        assertEquals(Integer.valueOf(3), await(() -> shown.getMapScreenMarkers().size() == 3 ? 3 : null));
    }

    @Test
    public void theMapMovesTheSalesmanOnlyWhenHeMovesAHundredMetres() throws Exception {
        Account salesman = loggedInSalesman();
        fix(39.90374, 116.397827);
        locate();
        await(() -> AppConfig.CURRENT_CITY);
        Robolectric.buildActivity(SalesmanActivity.class).setup();
        // The first broadcast after the screen starts uploads the current latitude, 39.90374.
        app.sendBroadcast(new Intent("com.gartenix.quicka.location"));
        assertEquals(39.90374, await(() -> salesman.address == null ? null : salesman.address.optDouble("latitude")), 1e-9);

        // 39.9041 − 39.90374 = 0.00036 degrees, about 40 m at about 111 km per degree, so no
        // upload is expected.
        AppConfig.CURRENT_STREET = "39.9041";
        app.sendBroadcast(new Intent("com.gartenix.quicka.location"));
        // Idling, then sleeping 300 ms, then idling again gives any upload time to arrive before
        // the test checks that the stored latitude has not changed.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.90374, salesman.address.optDouble("latitude"), 1e-9);

        // 39.9057 − 39.90374 = 0.00196 degrees, about 218 m, so this move is uploaded.
        AppConfig.CURRENT_STREET = "39.9057";
        app.sendBroadcast(new Intent("com.gartenix.quicka.location"));
        assertEquals(39.9057, await(() -> salesman.address.optDouble("latitude") == 39.9057 ? 39.9057 : null), 1e-9);
    }

    @Test
    public void aPoiSearchFindsAPlaceByKeywordAndLooksForOrdersAroundIt() throws Exception {
        loggedInSalesman();
        AppConfig.CURRENT_STREET = "31.2323";
        AppConfig.CURRENT_DISTRICT = "121.4759";
        AppConfig.CURRENT_CITY = "上海市";
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        MapSearchEditText search = activity.findViewById(R.id.seachKey);

        search.setText("外滩");
        // The search action runs the keyword search in the current city, which the test set to
        // Shanghai.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Polls the stub's request log for an order-list request that carries the found place's
        // latitude.
        String asked = await(() -> server.store().log().stream()
                .filter(l -> l.contains("\"ApplyList\"") && l.contains("31.24")).findFirst().orElse(null));
        assertNotNull(asked);
        // The same request carries the place's longitude, so the order search is centred on the
        // found place rather than on the salesman's own position.
        assertTrue(asked.contains("121.4905"));
    }

    @Test
    public void anEmptySearchKeywordAsksForOneAndSearchesNothing() throws Exception {
        loggedInSalesman();
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        VieForBusinessFragment fragment = (VieForBusinessFragment) activity.currentFragment;
        ((MapSearchEditText) activity.findViewById(R.id.seachKey)).setText("  ");

        fragment.onSearchClicked();

        // The screen asks for a keyword and never opens the progress dialog that a search would
        // show.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
