/*
 * Exercises the salesman home's share sheet, push message handling and version check against the
 * test server. signIn sets up an audited salesman with 300 crystals in AppConfig and binds a
 * TimerService. Push tests feed messages through XGPushManager.pushNotification and watch for
 * dialogs, local broadcasts and notifications. Update tests publish an apk on the server and set
 * its version, then build a new SalesmanActivity, whose start runs the check. They then look for
 * the update dialog through updateOffer or for the install intent.
 */
package com.gartenix.quicka.fragment.hss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.quicka.AppTestBase;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.ShareActivity;
import com.gartenix.quicka.activity.hss.helper.CircleMenu;
import com.gartenix.quicka.receiver.XGReceiver;
import com.gartenix.quicka.service.TimerService;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.UpdateActions;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.BroadcastManagerWrapper;
import unnamed.PacketCodec;
import unnamed.PreferenceHelper;
import unnamed.TextDialog;

/** Sharing, push messages and the update check on the salesman home, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SharePushUpdateTest extends AppTestBase {
    /**
     * The server-side account. The share test reads its crystal count to confirm that the server
     * credited the reward.
     */
    private Account salesman;

    @Before
    public void signIn() throws Exception {
        salesman = loggedIn("13800000001", Account.SALESMAN);
        salesman.realName = "王业务";
        salesman.auditStatus = 1;
        // 300 crystals is the baseline that the share reward is added to and that the first test
        // waits to see change.
        salesman.crystal = 300;
        AppConfig.currentSalesman = PacketCodec.decode(salesman.toSalesmanJson().toString(), Salesman.class);
        AppConfig.CURRENT_STREET = "39.90374";
        AppConfig.CURRENT_DISTRICT = "116.397827";
        AppConfig.CURRENT_CITY = "北京市";
        // Robolectric does not perform real bindings, so the created TimerService's binder is
        // registered for bindService calls naming it.
        TimerService timer = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimerService.class), timer.onBind(null));
    }

    @Test
    public void aShareReachesTheSendIntentAndTheRewardIsCreditedOnce() throws Exception {
        SalesmanActivity home = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        // The title bar's right button opens the share sheet.
        home.findViewById(R.id.tb_right_btn).performClick();
        Intent sheet = shadowOf(home).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, sheet).setup().get();
        // The wx button starts a system chooser rather than the target app.
        share.findViewById(R.id.wx).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with a link carrying the salesman's id and type 1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("ashare?id=" + salesman.id + "&type=1"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        // The reward amount comes from the server's settings and is stored under shareAwards, so
        // the app's copy matches the server's.
        int awards = server.store().settings().shareAwards;
        PreferenceHelper.putInt(home, "shareAwards", awards);
        // The second circle-menu item opens the fragment that holds btn_wechat.
        CircleMenu.getItemViews(home.circleMenu).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.currentFragment.getView().findViewById(R.id.btn_wechat).performClick();
        // The lambda yields null while the count is still 300, so await polls until the credit
        // arrives. Both the app's copy and the server's account must then be exactly 300 plus one
        // reward.
        assertEquals(300 + awards, (int) await(() -> AppConfig.currentSalesman.getCrystal() == 300 ? null : AppConfig.currentSalesman.getCrystal()));
        assertEquals(300 + awards, salesman.crystal);
    }

    @Test
    public void aPushedOrderMessageReachesTheSalesmanHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device token is stored only after push registration completes, so it is awaited. It
        // must equal the token kept in the push library's preferences.
        String token = await(() -> PreferenceHelper.getString(app, "deviceToken"));
        assertEquals(app.getSharedPreferences("xgpush_standin", Context.MODE_PRIVATE).getString("token", null), token);
        SalesmanActivity home = Robolectric.buildActivity(SalesmanActivity.class).setup().get();

        // The payload is a JSON message with type 2 and id 7, which the app turns into a
        // TextDialog on the home screen.
        XGPushManager.pushNotification(app, "订单", "您抢的单已被取消", "{\"type\":2,\"id\":7}");

        // The latest dialog is returned only when it is a TextDialog, so await skips any other
        // dialog shown first.
        Dialog shown = await(() -> ShadowDialog.getLatestDialog() instanceof TextDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(shown);
        assertTrue(shown.isShowing());
    }

    @Test
    public void aCardReaderOfferIsRelayedUnlessTheUserHasOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> relayed = new ArrayList<>();
        // The receiver collects every intent relayed on the local broadcast for
        // XGReceiver.ACTION_PUSH.
        BroadcastManagerWrapper.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relayed.add(intent);
            }
        }, new IntentFilter(XGReceiver.ACTION_PUSH));
        // An offer message with type 11, an id, a name and an amount. The same payload is pushed
        // twice below.
        String offer = "{\"type\":11,\"id\":3,\"name\":\"刷卡器特惠\",\"money\":30}";
        XGPushManager.pushNotification(app, "优惠", "刷卡器特惠", offer);
        assertEquals("刷卡器特惠", await(() -> relayed.isEmpty() ? null : relayed.get(0).getStringExtra("name")));
        // The offer's id and amount are relayed as int extras.
        assertEquals(3, relayed.get(0).getIntExtra("id", 0));
        assertEquals(30, relayed.get(0).getIntExtra("money", 0));

        // Once the user owns a reader, the same offer must be neither relayed nor shown.
        salesman.buyCardMachine = 1;
        AppConfig.currentUser = PacketCodec.decode(salesman.toUserJson().toString(), User.class);
        // pushNotification returns the id under which the notification would be shown, which the
        // last assertion looks up.
        int shown = XGPushManager.pushNotification(app, "优惠", "刷卡器特惠", offer);
        // Nothing is expected to arrive, so the looper is idled twenty times to give a late relay
        // the chance to show up before the count is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, relayed.size());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(shown));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        byte[] apk = "PK quicka 9.9".getBytes("UTF-8");
        // The second argument is "0" here and "1" in the forced case below. The download url is
        // the server's address plus the path that publish returns for the stored apk.
        server.store().setVersion("9.9", "0", server.baseUrl() + UpdateActions.publish(server.store(), "quicka-9.9.apk", apk), "修复问题");
        SalesmanActivity home = checkVersion();

        AlertDialog offer = await(SharePushUpdateTest::updateOffer);
        // The dialog title carries the offered version.
        assertEquals("新版本更新(V9.9)", shadowOf(offer).getTitle().toString());
        // Accepting the offer downloads the apk, and the install screen is opened once the
        // download finishes.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must hold exactly the bytes that were published.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void anOlderOrEqualVersionOffersNothingAndAForcedOneDownloadsAtOnce() throws Exception {
        // Both versions count as not newer, so neither may produce an offer or a start.
        for (String version : new String[]{"1.0", "0.9"}) {
            server.store().setVersion(version, "0", server.baseUrl() + UpdateActions.publish(server.store(), "old.apk", new byte[]{1}), "");
            SalesmanActivity home = checkVersion();
            // 700 rounds of a 10 ms sleep and an idle add up to about seven seconds, which is past
            // the home's five-second delay, so a late offer would have appeared.
            for (int i = 0; i < 700; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(updateOffer());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // With the flag set to "1", the apk is downloaded and installed at once, with no dialog.
        server.store().setVersion("9.9", "1", server.baseUrl() + UpdateActions.publish(server.store(), "forced.apk", new byte[]{2}), "");
        SalesmanActivity home = checkVersion();
        Intent install = await(() -> shadowOf(home).getNextStartedActivity());
        assertTrue(install.getData().getPath().endsWith("forced.apk"));
        assertNull(updateOffer());
    }

    @Test
    public void aVersionWithATwoDigitPartIsNewer() throws Exception {
        // The app's own version name is set to 1.9.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        // Read as a string or as a decimal, 1.10 would rank below 1.9. An offer therefore shows
        // that each part of the version is compared as a number.
        server.store().setVersion("1.10", "0", server.baseUrl() + UpdateActions.publish(server.store(), "quicka-1.10.apk", new byte[]{3}), "");
        checkVersion();
        assertEquals("新版本更新(V1.10)", shadowOf(await(SharePushUpdateTest::updateOffer)).getTitle().toString());
    }

    /** The update dialog shown, if any. */
    private static AlertDialog updateOffer() {
        // getShownDialogs also returns dialogs that have since been dismissed, so each one is also
        // checked with isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) dialog).getTitle()).startsWith("新版本更新")) {
                return (AlertDialog) dialog;
            }
        }
        // Null lets callers pass this method to await or assert that no offer exists.
        return null;
    }

    /** The home's version check, without its five-second wait. */
    /** The salesman home, which checks the version five seconds after it starts. */
    private SalesmanActivity checkVersion() {
        // Building the home starts the delayed check; callers do their own waiting.
        return Robolectric.buildActivity(SalesmanActivity.class).setup().get();
    }
}
