package com.calmeto.mpos.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calmeto.mpos.support.model.Supplyment;
import com.calmeto.mpos.support.service.CancelService;
import com.calmeto.mpos.support.service.CheckBalanceListener;
import com.calmeto.mpos.support.service.CheckBalanceService;
import com.calmeto.mpos.support.service.ConsumeListener;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubdevice.CardReaderStandIn;
import com.gartenix.stubdevice.ShadowLibMpos;
import com.gartenix.stubserver.gateway.PaymentGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The payment services through MposSdk (and the services MposSdk offers no call for) with the
 * stand-in reader on the Bluetooth socket and the stand-in gateway on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowLibMpos.class,
		instrumentedPackages = "com.calmeto.mpos.support.LibMpos")
public class CardPaymentTest {

	/**
	 * A fresh rig per test: each test starts from a new reader, gateway and card.
	 */
	private PaymentRig rig;
	private CardReaderStandIn reader;
	private PaymentGateway gateway;
	private PaymentGateway.Card card;
	private final List<String> events = new ArrayList<String>();
	/**
	 * The last ResultMesg handed to success or fail; read once await has returned.
	 */
	private ResultMesg result;

	@Before
	public void setUp() throws Exception {
		rig = new PaymentRig();
		reader = rig.reader;
		gateway = rig.gateway;
		card = rig.card;
		// Points the code under test at the rig's servers; tearDown clears it so no later test
		// inherits the addresses.
		System.setProperty(ServerSettings.PROPERTY, rig.servers());
	}

	@After
	public void tearDown() throws InterruptedException {
		System.clearProperty(ServerSettings.PROPERTY);
		rig.stop();
	}

	private void connect() {
		startConnect();
		await("connected");
		// Dropped so the next call's outcome sits at index 0.
		events.clear();
	}

	private void startConnect() {
		// A failed connect records "fail" plus its message, which never matches "connected", so
		// connect then waits out the full 30 s.
		MposSdk.connectDevice(RuntimeEnvironment.getApplication(), "AC-Reader", PaymentRig.MAC, new MposDeviceEventListener() {
			public void success(MposDevice device) { events.add("connected"); }
			public void fail(String message) { events.add("fail " + message); }
			public void closed() { }
		});
	}

	/** Runs the main looper (the channel's handler) until the event came; at most 30 s. */
	private void await(String event) {
		// At the deadline the loop just ends; the test's next assertion then fails on whatever
		// events holds.
		long end = System.currentTimeMillis() + 30000;
		while (!events.contains(event) && System.currentTimeMillis() < end) {
			// Runs what the channel posted to the main looper; the short sleep lets background
			// threads move on between passes.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The listener of every service here: outcome and message go to events, the result is kept. */
	private final ConsumeListenerImpl listener = new ConsumeListenerImpl();

	private class ConsumeListenerImpl implements ConsumeListener, CheckBalanceListener,
			com.calmeto.mpos.support.service.CancelListener, com.calmeto.mpos.support.service.RefundListener,
			com.calmeto.mpos.support.service.DealConfirmListener {
		/**
		 * reverse and supply only leave markers and add no "end", so the wait goes on to the final
		 * outcome.
		 */
		public void reverse(ResultMesg r) { events.add("reverse"); }
		public void notifyReadCard() { }
		public void notifyPinInput() { }
		public void supply(Supplyment supplyment) { events.add("supply"); }
		public void update(String tip) { }
		/**
		 * Both outcomes keep the result, then add the outcome line and the "end" that await
		 * watches for.
		 */
		public void success(ResultMesg r) { result = r; events.add("success " + r.getResultMesg()); events.add("end"); }
		public void fail(ResultMesg r) { result = r; events.add("fail " + r.getResultMesg()); events.add("end"); }
	}

	/**
	 * The amount is in fen; the return is the first event recorded, normally "success " or "fail "
	 * plus the message.
	 */
	private String pay(String orderNo, long fen) {
		events.clear();
		MposSdk.consume(orderNo, fen, listener);
		await("end");
		return events.get(0);
	}

	/** Runs a service call off the main thread, as MposSdk does, and waits for its outcome. */
	private String run(Runnable call) {
		events.clear();
		// The test thread stays free to run the looper in await while the call works.
		new Thread(call).start();
		await("end");
		return events.get(0);
	}

	@Test
	public void paysAnAmount() {
		connect();
		// 1234 fen goes out as the 12-digit 000000001234 and comes off the 100000 balance, leaving
		// 98766.
		assertEquals("success 消费成功", pay("ORDER0001", 1234));
		OrderModel order = result.getOrderModel();
		PaymentGateway.Transaction t = gateway.transactions().get(0);
		assertEquals("ORDER0001", order.getOrderNo());
		assertEquals("000000001234", order.getAmount());
		assertEquals(t.reference, order.getReferNo());
		assertEquals(t.authCode, order.getAuthNo());
		assertEquals("000141", order.getBatchNo());
		assertEquals("300048", order.getFlowNo());
		assertEquals(PaymentRig.PAN, t.pan);
		assertEquals("ORDER0001", t.orderNo);
		assertEquals(100000 - 1234, card.balance);
	}

	@Test
	public void firstUseLoadsTheParametersAndSignsUp() throws Exception {
		// Both flags at 0 and an empty terminal number and merchant name make the first payment
		// load the terminal's parameters and sign up before paying.
		reader.putParameter(DeviceParamter.DeviceParamTmsFlag.ordinal(), "0");
		reader.putParameter(DeviceParamter.DeviceParamSignFlag.ordinal(), "0");
		reader.putParameter(DeviceParamter.DeviceParamTrmnlNo.ordinal(), "");
		reader.putParameter(DeviceParamter.DeviceParamMerchNm.ordinal(), "");
		connect();
		assertEquals("success 消费成功", pay("ORDER0002", 100));
		PaymentGateway.Terminal terminal = gateway.terminal("10000001");
		// TMS: the terminal's parameters and master key; sign-up: the working keys the gateway issued.
		assertEquals("10000001", reader.getParameter(DeviceParamter.DeviceParamTrmnlNo.ordinal()));
		assertEquals("测试商户", reader.getParameter(DeviceParamter.DeviceParamMerchNm.ordinal()));
		assertEquals("1", reader.getParameter(DeviceParamter.DeviceParamTmsFlag.ordinal()));
		assertEquals("1", reader.getParameter(DeviceParamter.DeviceParamSignFlag.ordinal()));
		assertArrayEquals(terminal.masterKey, reader.getMasterKey());
		// The gateway issued its own MAC key instead of keeping the reader's test one.
		assertFalse(Arrays.equals(CardReaderStandIn.TEST_MAC_KEY, terminal.macKey));
		// The payment after sign-up went out and came back under the issued MAC key.
		assertEquals(1, gateway.transactions().size());
		// The batch starts on the day of the sign-up, which may be yesterday if the run crossed midnight.
		assertEquals(reader.getParameter(DeviceParamter.DeviceParamSignedDate.ordinal()).substring(4, 8) + "01", result.getOrderModel().getBatchNo());
	}

	@Test
	public void aSecondConnectWhileTheFirstIsUnderWayWaitsForIt() throws Exception {
		// Collects exceptions thrown on any thread, the connect threads included.
		final List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			startConnect();
			// 200 ms starts the second call while the first is still connecting.
			Thread.sleep(200);
			startConnect();
			await("connected");
			// Time for a late second success or failure to arrive before events is checked.
			Thread.sleep(200);
		} finally {
			// Restored so later tests keep the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", crashes.toString());
		// Exactly one event: the second call reported neither its own success nor a failure.
		assertEquals(Arrays.asList("connected"), events);
	}

	@Test
	public void aSignUpWithNoStoredSignUpDateStartsTodaysBatch() {
		// With no stored date, the sign-up must store one for the batch number to be built from.
		reader.putParameter(DeviceParamter.DeviceParamSignFlag.ordinal(), "0");
		reader.putParameter(DeviceParamter.DeviceParamSignedDate.ordinal(), "");
		connect();
		assertEquals("success 消费成功", pay("ORDER0011", 100));
		// The batch starts on the day of the sign-up, which may be yesterday if the run crossed midnight.
		assertEquals(reader.getParameter(DeviceParamter.DeviceParamSignedDate.ordinal()).substring(4, 8) + "01", result.getOrderModel().getBatchNo());
	}

	@Test
	public void cancelsAndRefundsPaidTransactions() {
		connect();
		pay("ORDER0003", 1);
		pay("ORDER0004", 500);
		pay("ORDER0010", 200);
		PaymentGateway.Transaction first = gateway.transactions().get(0);
		PaymentGateway.Transaction second = gateway.transactions().get(1);
		final PaymentGateway.Transaction third = gateway.transactions().get(2);

		events.clear();
		// Cancels the 500 payment by its batch, flow and reference.
		MposSdk.cancel("ORDER0004", second.batchNo, second.flowNo, second.reference, 500, listener);
		await("end");
		assertEquals("success 交易成功", events.get(0));
		assertTrue(second.cancelled);

		// By flow number: the consume the reader recorded.
		assertEquals("success 撤销成功", run(new Runnable() {
			public void run() {
				// CancelService gets only the flow number and finds the rest in the reader's
				// records.
				new CancelService().cancel(third.flowNo, listener);
			}
		}));
		assertTrue(third.cancelled);

		events.clear();
		// A refund needs the card PIN; 1 fen is the whole of the first payment.
		MposSdk.refund("ORDER0003", first.batchNo, first.flowNo, first.reference, CardReaderStandIn.TEST_PIN, 1, listener);
		await("end");
		assertEquals("success 退货成功", events.get(0));
		assertEquals(1, first.refunded);
		// 100000 − 1 − 500 − 200 + 500 + 200 + 1 = 100000: both cancels and the refund gave their
		// amounts back.
		assertEquals(100000, card.balance);
	}

	@Test
	public void confirmsWhatBecameOfATransaction() {
		connect();
		pay("ORDER0009", 700);
		PaymentGateway.Transaction t = gateway.transactions().get(0);
		events.clear();
		// The same trade is queried with 1 and then 2 as the last argument: the first succeeds
		// with an empty message, the second fails because the trade was not cancelled.
		MposSdk.query("ORDER0009", t.batchNo, t.flowNo, 700, 1, listener);
		await("end");
		assertEquals("success ", events.get(0));
		events.clear();
		MposSdk.query("ORDER0009", t.batchNo, t.flowNo, 700, 2, listener);
		await("end");
		assertEquals("fail 交易未撤销", events.get(0));
	}

	@Test
	public void checksTheBalance() {
		connect();
		pay("ORDER0005", 2550);
		// 2550 fen off 100000 leaves 97450 fen, shown in yuan as 974.50.
		assertEquals("success 974.50", run(new Runnable() {
			public void run() {
				new CheckBalanceService().checkBalance(listener);
			}
		}));
	}

	@Test
	public void aDeclinedPaymentShowsTheGatewaysMessage() {
		connect();
		// 100001 fen is 1 more than the balance; the gateway's code 51 and its text appear in
		// parentheses.
		assertEquals("fail 消费失败(51,余额不足)", pay("ORDER0006", 100001));
		// A declined payment leaves no transaction with the gateway.
		assertTrue(gateway.transactions().isEmpty());
	}

	@Test
	public void anAnswerWithAWrongMacIsNotTrusted() {
		connect();
		// The next reply carries a bad MAC; the client rejects it, asks the user to check the
		// trade in the summary, and reports code 999998.
		gateway.spoilNextMac();
		assertEquals("fail 请到交易汇总中确认此笔交易状态", pay("ORDER0007", 100));
		assertEquals("999998", result.getResultCode());
	}

	@Test
	public void cancellingAnUnknownOrAlreadyCancelledTransactionIsRefused() {
		connect();
		pay("ORDER0008", 300);
		final PaymentGateway.Transaction t = gateway.transactions().get(0);
		events.clear();
		// A reference the gateway never issued is refused with code 25.
		MposSdk.cancel("ORDER0008", t.batchNo, t.flowNo, "999999999999", 300, listener);
		await("end");
		assertEquals("fail 撤销失败(25,原交易不存在)", events.get(0));
		events.clear();
		// The first cancel of the real trade goes through; the repeat below is refused with code
		// 12.
		MposSdk.cancel("ORDER0008", t.batchNo, t.flowNo, t.reference, 300, listener);
		await("end");
		events.clear();
		MposSdk.cancel("ORDER0008", t.batchNo, t.flowNo, t.reference, 300, listener);
		await("end");
		assertEquals("fail 撤销失败(12,原交易已撤销)", events.get(0));
		// 100000 − 300 + 300: only the one successful cancel moved money.
		assertEquals(100000, card.balance);
		// CancelService looks the trade up in the reader's own records: no consume has this flow number.
		assertEquals("fail 此交易不存在/或已撤销", run(new Runnable() {
			public void run() {
				new CancelService().cancel("999999", listener);
			}
		}));
	}

	@Test
	public void aPinEnteredBeforeTheWaitStillEndsIt() throws Exception {
		// The PIN is set before waitPinInput is called, so the wait has to see it and return
		// instead of blocking.
		Supplyment pin = new Supplyment(Supplyment.INPUT_PIN);
		pin.setPinIndex("123456");
		Thread waiting = new Thread(pin::waitPinInput);
		// Daemon, so a wait that never ends cannot keep the test JVM running.
		waiting.setDaemon(true);
		waiting.start();
		waiting.join(2000);
		// Still alive after 2 s means the wait missed the PIN that was set before it.
		assertFalse(waiting.isAlive());
	}
}
