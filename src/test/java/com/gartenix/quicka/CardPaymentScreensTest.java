/*
 * Drives the card-payment screens under Robolectric, with the reader library replaced by
 * ShadowLibMpos and a PaymentRig supplying the reader, its socket and a payment gateway. Each test
 * logs in through the inherited helpers and registers the merchant over HTTP. It then builds each
 * screen from the Intent the previous screen started, so the path runs reader choice, amount pad,
 * card payment, signature, receipt and history. Shared state is the per-test rig, the
 * ServerSettings system property that routes the app's requests, and static AppConfig fields. Side
 * tests cover upload failure, declines, the older collect screen, the operate menu, an unreachable
 * reader and an unregistered reader.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeto.mpos.support.MposManager;
import com.calmeto.mpos.support.PaymentRig;
import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;
import com.gartenix.quicka.activity.hwh.FacePayActivity;
import com.gartenix.quicka.activity.hwh.KuaiKaPayActivity;
import com.gartenix.quicka.activity.hwh.MecRegisterActivity;
import com.gartenix.quicka.activity.hwh.OperateActivity;
import com.gartenix.quicka.activity.hwh.ReceiptActivity;
import com.gartenix.quicka.activity.hwh.ShouKuanActivity;
import com.gartenix.quicka.activity.hwh.SignatureActivity;
import com.gartenix.quicka.activity.hwh.TraceFlowActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubdevice.ShadowLibMpos;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.gateway.PaymentGateway;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.StreamUtils;

/** Card payment from the screens: reader, amount, card, signature, receipt, history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLibMpos.class, instrumentedPackages = "com.calmeto.mpos.support.LibMpos")
public class CardPaymentScreensTest extends AppTestBase {
    /**
     * Created fresh before every test and stopped after it, so gateway transactions and the reader
     * socket never carry over between tests.
     */
    private PaymentRig rig;

    @Before
    public void startRig() throws Exception {
        rig = new PaymentRig();
        // The routing value lists the rig's own server entries first, then a catch-all '*' entry
        // pointing every other host at the local stub server, so requests the rig does not serve
        // reach the stub.
        System.setProperty(ServerSettings.PROPERTY, rig.servers() + ";*=127.0.0.1:" + server.port());
        // The receipt screen's long press saves an image file, so the external storage directory
        // must exist before that test reaches it.
        Environment.getExternalStorageDirectory().mkdirs();
        // Gives the screens a fixed current address without running the location service, which is
        // what normally fills this static field.
        AppConfig.CURRENT_ADDRESS = "广州市天河区";
    }

    @After
    public void stopRig() throws Exception {
        // Releases what the rig opened, so the next test's rig starts from a clean gateway and
        // socket.
        rig.stop();
    }

    /** The merchant registration the onboarding screens send, for this reader. */
    private void registerMerchant(String token) throws Exception {
        // Today's date goes into the md5 input, so the signature matches only on the day it is
        // computed and must be recomputed per run.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String idNo = "44010619900101123X", name = "测试商户", cardNo = "6222021234567890";
        // The name is URL-encoded in the query but hashed raw, and the md5 covers token, serial
        // number, id number, name and card number, then the date, concatenated in that order with
        // no separators.
        String query = "sessionId=" + token + "&deviceSn=" + PaymentRig.SN + "&idNo=" + idNo + "&name="
                + URLEncoder.encode(name, "UTF-8") + "&cardNo=" + cardNo + "&bankCode=ICBC&branchCode=102100000011"
                + "&province=110000&city=110100&country=110101&address=a&btName=AC-Reader&md5="
                + md5(token + PaymentRig.SN + idNo + name + cardNo + today);
        // Four picture parts, pic1 to pic4, each a three-byte body with a .jpg file name, stand in
        // the positions of the onboarding photos.
        MultipartEntity entity = new MultipartEntity();
        for (int i = 1; i <= 4; i++) {
            entity.addPart("pic" + i, new ByteArrayBody(new byte[]{1, 2, 3}, "p" + i + ".jpg"));
        }
        // Enabling output on this connection makes HttpURLConnection send a POST, with the query
        // parameters kept in the URL and the pictures in the body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/app/yibao/register?" + query).openConnection();
        c.setDoOutput(true);
        // The Content-Type must come from this entity, because it carries the multipart boundary
        // that writeTo uses in the body.
        c.setRequestProperty("Content-Type", entity.getContentType().getValue());
        entity.writeTo(c.getOutputStream());
        // The whole response is read as UTF-8, and registration counts as accepted only if the
        // quoted code "000" appears in it.
        assertTrue(new String(StreamUtils.readBytes(c.getInputStream()), "UTF-8").contains("\"000\""));
    }

    private ConnectDeviceActivity pickReader() {
        // The "pay" type extra is what sends the reader screen on to the amount pad once the
        // reader is picked.
        return PaymentRig.pickReader(new Intent().putExtra("type", "pay"));
    }

    @Test
    public void paysAnAmountAndSeesTheReceiptAndTheHistoryEntry() throws Exception {
        loggedIn("13800000031", Account.SALESMAN);
        registerMerchant(MApplication.getSessionToken());
        // For a registered merchant, picking the reader leads straight to the amount pad.
        Intent facePay = awaitStarted(pickReader());
        assertEquals(FacePayActivity.class.getName(), facePay.getComponent().getClassName());

        FacePayActivity pad = Robolectric.buildActivity(FacePayActivity.class, facePay).setup().get();
        // Keys 1, 2, dot, 3, 4 in this order build the display text "12.34".
        for (int key : new int[]{R.id.buttonOne, R.id.buttonTwo, R.id.buttonDot, R.id.buttonThree, R.id.buttonFour}) {
            pad.findViewById(key).performClick();
        }
        assertEquals("12.34", ((TextView) pad.findViewById(R.id.amountColumn)).getText().toString());
        pad.findViewById(R.id.buttonPay).performClick();
        // The pay button starts the card screen and passes the reader's name along as btName.
        Intent pay = shadowOf(pad).getNextStartedActivity();
        assertEquals("AC-Reader", pay.getStringExtra("btName"));

        // The order number, the reader's card and PIN, the gateway's approval.
        KuaiKaPayActivity paying = Robolectric.buildActivity(KuaiKaPayActivity.class, pay).setup().get();
        // Waiting for the next started screen lets the order request, the reader exchange and the
        // gateway call finish first.
        Intent sign = awaitStarted(paying);
        PaymentGateway.Transaction t = rig.gateway.transactions().get(0);
        // The gateway records fen: 12.34 yuan becomes 1234.
        assertEquals(1234, t.amount);
        assertEquals(t.reference, sign.getStringExtra("referNo"));
        // The signature screen gets the amount as 12 zero-padded digits: 1234 becomes
        // "000000001234".
        assertEquals("000000001234", sign.getStringExtra("amountFen"));
        // Once the signature screen has started, the card screen must already be closing so that
        // back does not return to it.
        assertTrue(paying.isFinishing());

        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, sign).setup().get();
        // A down, move, up sequence from (10,10) to (60,40) draws one stroke, so the signature is
        // not empty when submitted.
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        signature.findViewById(R.id.signature_submit_button).performClick();
        Intent receipt = awaitStarted(signature);
        ReceiptActivity shown = Robolectric.buildActivity(ReceiptActivity.class, receipt).setup().get();
        assertEquals("刷卡成功", awaitToast("刷卡成功"));
        // The receipt URL from the intent is mapped through ServerSettings and fetched directly,
        // and it must be a PNG file, whose first four bytes are 0x89 'P' 'N' 'G'.
        InputStream png = new URL(ServerSettings.url(receipt.getStringExtra("receiptUrl"))).openStream();
        assertEquals(0x89504E47, new java.io.DataInputStream(png).readInt());
        // The receipt image arrives in the view; a long press saves it.
        final ImageView image = (ImageView) shown.findViewById(R.id.imageview_receipt);
        // The view loads the image asynchronously, so the test polls until a drawable is set and
        // the view has been laid out.
        assertTrue(await(() -> image.getDrawable() != null && image.getWidth() > 0));
        image.performLongClick();
        String saved = ShadowToast.getTextOfLatestToast();
        // The save toast holds the file path after the full-width colon, and that file must be
        // non-empty.
        assertTrue(saved, new File(saved.substring(saved.indexOf('：') + 1)).length() > 0);

        TraceFlowActivity history = Robolectric.buildActivity(TraceFlowActivity.class).setup().get();
        // The history query expects yyyyMMdd dates, and a start and end of today include the
        // payment just made.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        ((EditText) history.findViewById(R.id.startDateInputEditText)).setText(today);
        ((EditText) history.findViewById(R.id.endDateInputEditText)).setText(today);
        history.findViewById(R.id.tradeInfoQueryButton).performClick();
        final ListView rows = ((PullToRefreshListView) history.findViewById(R.id.transactionTradeListView)).getRefreshableView();
        // The lambda yields true or null, so polling continues until the adapter shows two
        // positions: the pull-to-refresh header at position 0 and the one transaction row.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 ? true : null); // with the pull header
        String row = ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString();
        // The row text shows the trade type, two spaces, the 12-digit fen amount, and the gateway
        // reference.
        assertTrue(row, row.contains("消费  000000001234") && row.contains(t.reference));
    }

    @Test
    public void aSignatureThatCannotBeUploadedSaysSo() throws Exception {
        // Fills every extra the signature screen reads with "1", so only the failing upload
        // decides the outcome.
        Intent sign = new Intent();
        for (String key : new String[]{"flowNo", "batchNo", "referNo", "orderNo", "amountFen", "terminalNo", "tradeType", "btName"}) {
            sign.putExtra(key, "1");
        }
        // Routing every host to port 1 on the loopback address makes the signature upload fail to
        // connect.
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:1");
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, sign).setup().get();
        signature.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        signature.findViewById(R.id.signature_submit_button).performClick();
        assertEquals("签名上传失败，请重试", awaitToast("签名上传失败，请重试"));
        // After a failed upload no receipt screen is started, and the user stays on the signature
        // screen.
        assertEquals(null, shadowOf(signature).getNextStartedActivity());
    }

    @Test
    public void aDeclinedPaymentShowsTheGatewaysMessage() throws Exception {
        loggedIn("13800000036", Account.SALESMAN);
        registerMerchant(MApplication.getSessionToken());
        awaitStarted(pickReader());
        // Opened directly with Money "2000" and the reader name, so there is no amount-pad step.
        KuaiKaPayActivity paying = Robolectric.buildActivity(KuaiKaPayActivity.class,
                new Intent().putExtra("Money", "2000").putExtra("btName", "AC-Reader")).setup().get();
        // The toast shows the gateway's response code and its text inside parentheses after the
        // failure prefix.
        assertEquals("消费失败(51,余额不足)", awaitToast("消费失败(51,余额不足)"));
        // A declined payment leaves no recorded transaction, and no signature screen follows.
        assertTrue(rig.gateway.transactions().isEmpty());
        assertEquals(null, shadowOf(paying).getNextStartedActivity());
    }

    @Test
    public void theOlderCollectScreenSendsARegisteredMerchantToPickTheReader() throws Exception {
        loggedIn("13800000033", Account.SALESMAN);
        registerMerchant(MApplication.getSessionToken());
        ShouKuanActivity collect = Robolectric.buildActivity(ShouKuanActivity.class).setup().get();
        // For a registered merchant, the collect screen opens reader selection without any user
        // input.
        Intent next = awaitStarted(collect);
        assertEquals(ConnectDeviceActivity.class.getName(), next.getComponent().getClassName());
        // the connect step hands the reader back to the collect screen
        ConnectDeviceActivity connect = PaymentRig.pickReader(next);
        // await returns the finishing flag once it is true; the non-null check turns a timeout
        // into a failure.
        assertTrue(await(connect::isFinishing) != null);
        assertEquals(PaymentRig.SN, shadowOf(connect).getResultIntent().getStringExtra("deviceSn"));
        // Feeds the reader screen's result back to the collect screen as its activity result,
        // which is what makes it go on to the amount pad.
        shadowOf(collect).receiveResult(next, android.app.Activity.RESULT_OK, shadowOf(connect).getResultIntent());
        assertEquals(FacePayActivity.class.getName(), awaitStarted(collect).getComponent().getClassName());
    }

    @Test
    public void backingOutOfTheReaderChoiceClosesTheCollectScreen() throws Exception {
        loggedIn("13800000037", Account.SALESMAN);
        registerMerchant(MApplication.getSessionToken());
        ShouKuanActivity collect = Robolectric.buildActivity(ShouKuanActivity.class).setup().get();
        Intent next = awaitStarted(collect);
        // A cancelled reader choice with no data makes the collect screen close itself.
        shadowOf(collect).receiveResult(next, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(collect.isFinishing());
    }

    @Test
    public void theOperateScreenPaysACentAndDisconnectsWhenLeft() throws Exception {
        loggedIn("13800000034", Account.SALESMAN);
        registerMerchant(MApplication.getSessionToken());
        awaitStarted(pickReader());
        ActivityController<OperateActivity> operate = Robolectric.buildActivity(OperateActivity.class,
                new Intent().putExtra("address", PaymentRig.MAC).putExtra("name", "AC-Reader")).setup();
        ListView menu = (ListView) operate.get().findViewById(R.id.device_list);
        // The first menu entry pays a one-fen amount, which the gateway records as 1.
        menu.performItemClick(null, 0, 0);
        assertEquals("消费成功", awaitToast("消费成功"));
        assertEquals(1, rig.gateway.transactions().get(0).amount);
        // Destroying the screen must put the manager back into WAITING and close the reader
        // socket.
        operate.destroy();
        assertEquals(MposManager.MposStatus.WAITING, MposManager.getStatus());
        assertFalse(rig.socket.isConnected());
    }

    @Test
    public void aReaderOutOfReachShowsTheConnectFailure() throws Exception {
        loggedIn("13800000035", Account.SALESMAN);
        // Closing the rig's socket before the pick makes the reader connection fail.
        rig.socket.close();
        pickReader();
        assertEquals("MPOS连接失败设备连接失败", awaitToast("MPOS连接失败设备连接失败"));
    }

    @Test
    public void anUnregisteredReaderLeadsToMerchantRegistration() throws Exception {
        loggedIn("13800000032", Account.SALESMAN);
        // This test skips registerMerchant, so the reader has no merchant behind it.
        ConnectDeviceActivity connect = pickReader();
        Intent next = awaitStarted(connect);
        assertEquals(MecRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("此设备还没有注册,请注册", awaitToast("此设备还没有注册,请注册"));
        // Registration is requested before any payment, so the gateway stays empty.
        assertTrue(rig.gateway.transactions().isEmpty());
    }
}
