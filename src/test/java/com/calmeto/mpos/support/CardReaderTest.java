/*
 * Drives the card-reader SDK end to end under Robolectric against a CardReaderStandIn sitting on
 * the streams of the shadow RFCOMM socket. Bytes the SDK writes reach the reader, and the reader's
 * replies come back as socket input. Each test connects through MposSdk.connectDevice, then runs a
 * blocking SDK call (card read, serial number, flow number, MAC) on a worker thread while the test
 * thread pumps the main looper. Callbacks append strings to the shared events list, and tests
 * assert its exact order. setUp grants Bluetooth permissions and provisions the reader; tearDown
 * disconnects, stops the reader and drains pending looper work.
 */
package com.calmeto.mpos.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.calmeto.mpos.support.model.ReadCardModel;
import com.calmeto.mpos.support.model.Supplyment;
import com.calmeto.mpos.support.service.ReadCardInfoService;
import com.calmeto.mpos.support.service.ReadCardListener;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposCacher;
import com.gartenix.stubdevice.CardReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.AudioWritable;
import unnamed.BluetoothCardReader;
import unnamed.BluetoothDiscoverListener;
import unnamed.BluetoothManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReaderTest {

	/**
	 * Address of the remote device the socket belongs to, and the address passed to connectDevice.
	 */
	private static final String MAC = "00:11:22:33:44:55";
	/**
	 * Serial number the reader is started with; results of getDeviceSN and getDeviceSn are
	 * compared against it.
	 */
	private static final String SN = "0012345678";

	private BluetoothSocket socket;
	private CardReaderStandIn reader;
	/**
	 * Ordered callback log that await polls and tests assert as a whole sequence, then clear;
	 * worker threads add "done" to it too.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * Set only by the readCard helper's inputPinSuccess callback.
	 */
	private MposCardInfo card;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		attachReader();
	}

	/** A fresh RFCOMM socket with the stand-in reader on its streams. */
	private void attachReader() throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		ShadowBluetoothDevice.reset();
		// The shadow hands every caller the same RFCOMM socket; the reader sits on its streams.
		socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		// The shadow socket gets its device through the private mDevice field, so the socket's
		// remote device is the one at MAC.
		ReflectionHelpers.setField(socket, "mDevice", device);
		// The reader reads what the app writes to the socket's output sink and writes replies into
		// the input feeder the app reads; start() returns the reader itself, so the chain assigns
		// it.
		reader = new CardReaderStandIn(shadowOf(socket).getOutputStreamSink(),
				shadowOf(socket).getInputStreamFeeder(), SN).start();
		// Provisioned as a finished TMS load leaves it; sign flag and sign date may be empty.
		for (DeviceParamter p : DeviceParamter.values()) {
			// Every parameter index of DeviceParamter gets "1" first; the lines after override the
			// terminal number, merchant name and sign flag.
			reader.putParameter(p.ordinal(), "1");
		}
		// Terminal number checked after connect and again as the read model's posCATI.
		reader.putParameter(DeviceParamter.DeviceParamTrmnlNo.ordinal(), "10000001");
		reader.putParameter(DeviceParamter.DeviceParamMerchNm.ordinal(), "测试商户");
		reader.putParameter(DeviceParamter.DeviceParamSignFlag.ordinal(), "");
	}

	@After
	public void tearDown() throws InterruptedException {
		// MposManager is used through static calls, so the connection is closed here before the
		// next test connects again.
		MposManager.disconnect();
		reader.stop();
		// The app's read thread sees the link end and reports it before the next test.
		Thread.sleep(100);
		// Idling delivers the posted close report now, so it runs in this test rather than inside
		// the next test's awaits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void connect() {
		// "AC-Reader" is a name connectDevice accepts; failedConnectionsReportTheCodesMessages
		// shows another name failing at once.
		connect("AC-Reader", MAC);
	}

	private void connect(String name, String address) {
		startConnect(name, address);
		// Stops at the first event; it must be a lone "success", with no fail or closed, and the
		// list is cleared so later asserts see only their own events.
		await(false);
		assertEquals(Arrays.asList("success"), events);
		events.clear();
	}

	private void startConnect(String name, String address) {
		// The listener records success, fail with its message, or closed; a rejected name reports
		// fail before any looper run.
		MposSdk.connectDevice(RuntimeEnvironment.getApplication(), name, address, new MposDeviceEventListener() {
			@Override
			public void success(MposDevice device) {
				events.add("success");
			}

			@Override
			public void fail(String message) {
				events.add("fail " + message);
			}

			@Override
			public void closed() {
				events.add("closed");
			}
		});
	}

	/** Runs the main looper (the channel's handler) until an event, or "done", came; at most 20 s. */
	private void await(boolean untilDone) {
		// 20 s deadline; on timeout the method just returns, and the following assertions fail on
		// the incomplete list.
		long end = System.currentTimeMillis() + 20000;
		// With untilDone false any first event ends the wait; with true it waits for "done", which
		// worker threads add only after their blocking call returns.
		while ((untilDone ? !events.contains("done") : events.isEmpty()) && System.currentTimeMillis() < end) {
			// Idling runs callbacks posted to the main looper; the 5 ms sleep lets the worker and
			// reader threads progress meanwhile.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * readCard blocks until the flow ends and its listener is served from the main looper, which
	 * only the test thread pumps, so the call runs on its own thread.
	 */
	private void readCard(final int timeout) {
		final MposCardListener listener = new MposCardListener() {
			public void notifyReadCard() { events.add("notifyReadCard"); }
			public void notifyPinInput() { events.add("notifyPinInput"); }
			public void readCardSuccess(MposCardInfo info) { events.add("readCardSuccess"); }
			public void inputPinSuccess(MposCardInfo info) { card = info; events.add("inputPinSuccess"); }
			public void cancelReadCard() { events.add("cancelReadCard"); }
			public void cancelPinInput() { events.add("cancelPinInput"); }
			public void failReadCard() { events.add("failReadCard"); }
			public void emvSecondIssuanceSuccess(MposCardInfo info) { }
		};
		new Thread(new Runnable() {
			public void run() {
				MposManager.getCurrentMposDevice().getMposCardReader().readCard(100, timeout, listener);
				events.add("done");
			}
		}).start();
		await(true);
	}

	@Test
	public void discoversConnectsAndReadsSerialNumberAndParameters() {
		Application app = RuntimeEnvironment.getApplication();
		final List<BluetoothDevice> found = new ArrayList<BluetoothDevice>();
		BluetoothManager search = new BluetoothManager(app);
		search.setListener(new BluetoothDiscoverListener() {
			public void onDeviceFound(BluetoothDevice device) { found.add(device); }
			public void onDevicesFound(List<BluetoothDevice> devices) { events.add("searched " + devices.size()); }
			public void onError(String message) { events.add(message); }
		});
		// Starts discovery; found collects each onDeviceFound device, and onDevicesFound logs the
		// final list size.
		search.discover(1);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		shadowOf(device).setName("AC-Reader");
		// The same device is broadcast twice, yet the expected "searched 1" shows the list holds
		// it once.
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
		await(false);
		assertEquals(Arrays.asList("searched 1"), events);
		events.clear();

		// Connects with the discovered name and address, so the name set on the shadow device
		// feeds connectDevice's name check.
		connect(found.get(0).getName(), found.get(0).getAddress());
		assertEquals(SN, MposManager.getDeviceSN());
		assertEquals("10000001", MposCacher.getParamter(DeviceParamter.DeviceParamTrmnlNo));
		assertEquals("测试商户", MposCacher.getParamter(DeviceParamter.DeviceParamMerchNm));
		assertEquals("1", MposCacher.getParamter(DeviceParamter.DeviceParamTmsFlag));
		// Status stays CONNECTING after a bare connect; readsSwipedCardWithPin shows it reaching
		// RUNNING after a card read.
		assertEquals(MposManager.MposStatus.CONNECTING, MposManager.getStatus());
		assertTrue(MposManager.hasAliveDevice());
	}

	@Test
	public void readsSwipedCardWithPin() throws Exception {
		connect();
		final ReadCardModel model = new ReadCardModel();
		// 100 fen, that is 1.00 yuan.
		model.setAmountFenTotal(100);
		// One-slot array lets the anonymous listener hand the success result back to the test
		// thread.
		final ResultMesg[] result = new ResultMesg[1];
		final ReadCardListener listener = new ReadCardListener() {
			public void notifyReadCard() { events.add("notifyReadCard"); }
			public void notifyPinInput() { events.add("notifyPinInput"); }
			public void supply(Supplyment supplyment) { events.add("supply"); }
			public void fail(ResultMesg fail) { events.add("fail " + fail.getResultMesg()); }
			public void update(String tip) { events.add(tip); }
			public void success(ResultMesg success) { result[0] = success; events.add("success"); }
		};
		new Thread(new Runnable() {
			public void run() {
				new ReadCardInfoService().readCard(model, listener);
				events.add("done");
			}
		}).start();
		await(true);
		// 0x88 from the reader is the PIN prompt; the read goes on until the card data comes.
		assertEquals(Arrays.asList("请稍等", "notifyReadCard", "notifyPinInput", "success", "done"), events);
		// The PAN is the first 19 characters of the reader's test track 2.
		String pan = CardReaderStandIn.TEST_TRACK2.substring(0, 19);
		// Expected password: the PIN block of "123456" with that PAN, encrypted under TEST_PIN_KEY
		// and hex-encoded, so the reader must have been given the same PIN and key.
		byte[] pinBlock = CardReaderStandIn.encrypt(CardReaderStandIn.pinBlock("123456", pan),
				CardReaderStandIn.TEST_PIN_KEY);
		assertEquals(MesgUtil.byte2hex(pinBlock), result[0].getReadCardModel().getPassword());
		// posCATI comes from the terminal-number parameter set in attachReader.
		assertEquals("10000001", result[0].getReadCardModel().getPosCATI());
		// Last text the app sent to the reader's display.
		assertEquals("联机交易中，请稍后", reader.getDisplay());
		assertEquals(MposManager.MposStatus.RUNNING, MposManager.getStatus());
	}

	@Test
	public void failedConnectionsReportTheCodesMessages() throws Exception {
		// A name connectDevice rejects fails synchronously: the event is already in the list with
		// no looper run.
		startConnect("XX-Phone", MAC);
		assertEquals(Arrays.asList("fail 请连接正确的mpos设备"), events);
		events.clear();
		// The reader is out of reach: the RFCOMM connect fails.
		socket.close();
		startConnect("AC-Reader", MAC);
		await(false);
		assertEquals(Arrays.asList("fail 设备连接失败"), events);
		events.clear();
		// A later attempt works, and the reader's progress reaches the new driver.
		reader.stop();
		attachReader();
		connect();
		// Only the first event is checked: the reader's prompt reaching the new driver proves the
		// new link carries its progress.
		readCard(30);
		assertEquals("notifyReadCard", events.get(0));
	}

	@Test
	public void disconnects() {
		connect();
		assertTrue(socket.isConnected());
		// Disconnect takes effect synchronously: status, alive flag and socket state are checked
		// right after, without running the looper.
		MposManager.disconnect();
		assertEquals(MposManager.MposStatus.WAITING, MposManager.getStatus());
		assertFalse(MposManager.hasAliveDevice());
		assertFalse(socket.isConnected());
	}

	@Test
	public void framesWithBadXorOrLengthAreRejected() {
		connect();
		final List<String> messages = new ArrayList<String>();
		// getInstance(null, null) yields the driver that connect set up; its listener is wrapped
		// so onShowMessage texts go to messages while every other callback still reaches the
		// original.
		final BluetoothCardReader bcr = BluetoothCardReader.getInstance(null, null);
		final AudioWritable driver = bcr.getListener();
		bcr.setListener(new AudioWritable() {
			public void onTimeout() { driver.onTimeout(); }
			public void onError(int code, String msg) { driver.onError(code, msg); }
			public void onWaitingcard() { driver.onWaitingcard(); }
			public void onWaitingPin() { driver.onWaitingPin(); }
			public void onWaitingOper() { driver.onWaitingOper(); }
			public void onICWaitingOper() { driver.onICWaitingOper(); }
			public void onShowMessage(String message) { messages.add(message); }
		});
		final MposDevice device = MposManager.getCurrentMposDevice();
		final String[] sn = new String[3];
		// The first reply gets a bad XOR, so getDeviceSn returns null; the LENGTH spoil is set on
		// the worker after that call returns, so it hits the second reply only.
		reader.spoilNextReply(CardReaderStandIn.Spoil.XOR);
		new Thread(new Runnable() {
			public void run() {
				sn[0] = device.getDeviceSn();
				reader.spoilNextReply(CardReaderStandIn.Spoil.LENGTH);
				sn[1] = device.getDeviceSn();
				// The third, unspoiled reply shows the driver reads correctly again after two
				// rejected frames.
				sn[2] = device.getDeviceSn();
				events.add("done");
			}
		}).start();
		await(true);
		assertNull(sn[0]);
		assertNull(sn[1]);
		assertEquals(SN, sn[2]);
		// One message per rejected frame, in the order the frames came.
		assertEquals(Arrays.asList("数据校验失败", "数据长度错误"), messages);
	}

	@Test
	public void replyArrivingByteByByteIsJoined() throws Exception {
		connect();
		// An empty reply 'm' 00 00 plus its XOR, read one byte at a time.
		for (byte b : new byte[] {'m', 0, 0, 'm'}) {
			// Each byte is written and flushed alone, with a 50 ms pause and a looper run between,
			// so the app's read thread gets four separate reads to join into one frame.
			shadowOf(socket).getInputStreamFeeder().write(b);
			shadowOf(socket).getInputStreamFeeder().flush();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		final MposDevice device = MposManager.getCurrentMposDevice();
		final String[] sn = new String[1];
		// A normal request afterwards still gets the serial number, so the joined frame left no
		// stray bytes in the receive path.
		new Thread(new Runnable() {
			public void run() {
				sn[0] = device.getDeviceSn();
				events.add("done");
			}
		}).start();
		await(true);
		assertEquals(SN, sn[0]);
	}

	@Test
	public void noCardBeforeTheTimeoutEndsTheReadAsCancelled() {
		connect();
		// With no card present the reader never sends card data, so the read can only end by
		// timeout.
		reader.setCardPresent(false);
		readCard(0);
		// The reply wait ends after timeout + 3 s with status 1; the driver reports it as a
		// cancelled swipe because no PIN prompt came.
		assertEquals(Arrays.asList("notifyReadCard", "cancelReadCard", "done"), events);
	}

	@Test
	public void flowNumberWrapsAndMacsFollowTheLoadedKey() throws Exception {
		connect();
		final MposDevice device = MposManager.getCurrentMposDevice();
		// The same bytes are MACed by CardReaderStandIn.mac for the expected values.
		final byte[] data = "0200 message without field 64".getBytes();
		// 8-byte key given in hex; loadWorkingKey below receives its first and last 4 bytes as two
		// arrays.
		final byte[] macKey = CardReaderStandIn.hex("0011223344556677");
		final Object[] r = new Object[4];
		// Flow number set to its top value before getIncreaseFlowNo runs.
		reader.putParameter(DeviceParamter.DeviceParamFlowNo.ordinal(), "999999");
		new Thread(new Runnable() {
			public void run() {
				r[0] = device.getIncreaseFlowNo();
				// This MAC uses the key the reader was provisioned with (TEST_MAC_KEY); the second
				// uses macKey after loading it, so the two expected values differ by key alone.
				r[1] = device.calMac(data);
				device.loadWorkingKey(MposWorkingKeyType.MAC_KEY, Arrays.copyOf(macKey, 4),
						Arrays.copyOfRange(macKey, 4, 8));
				r[2] = device.calMac(data);
				events.add("done");
			}
		}).start();
		await(true);
		// 999999 is the last flow number: it is used as 1 and the reader keeps 2.
		assertEquals(1, r[0]);
		assertEquals("2", reader.getParameter(DeviceParamter.DeviceParamFlowNo.ordinal()));
		assertArrayEquals(CardReaderStandIn.mac(data, CardReaderStandIn.TEST_MAC_KEY), (byte[]) r[1]);
		assertArrayEquals(CardReaderStandIn.mac(data, macKey), (byte[]) r[2]);
	}
}
