package com.calmeto.mpos.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;
import com.gartenix.stubdevice.CardReaderStandIn;
import com.gartenix.stubserver.gateway.PaymentGateway;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The stand-in reader on the Bluetooth socket of MAC, provisioned as a finished TMS load and a
 * sign-up today leave it, and the stand-in gateway on loopback knowing the reader's terminal and
 * the test card (1000.00 yuan).
 */
public final class PaymentRig {
	public static final String MAC = "00:11:22:33:44:55";
	public static final String SN = "0012345678";
	public static final String PAN = CardReaderStandIn.TEST_TRACK2.substring(0, 19);

	public final CardReaderStandIn reader;
	public final PaymentGateway gateway;
	public final PaymentGateway.Card card;
	public final BluetoothSocket socket;

	public PaymentRig() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		ShadowBluetoothDevice.reset();
		socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		ReflectionHelpers.setField(socket, "mDevice", device);
		reader = new CardReaderStandIn(shadowOf(socket).getOutputStreamSink(),
				shadowOf(socket).getInputStreamFeeder(), SN).start();
		for (DeviceParamter p : DeviceParamter.values()) {
			reader.putParameter(p.ordinal(), "1");
		}
		reader.putParameter(DeviceParamter.DeviceParamTrmnlNo.ordinal(), "10000001");
		reader.putParameter(DeviceParamter.DeviceParamMerchNo.ordinal(), "898440000000001");
		reader.putParameter(DeviceParamter.DeviceParamMerchNm.ordinal(), "测试商户");
		reader.putParameter(DeviceParamter.DeviceParamBatchNo.ordinal(), "000141");
		reader.putParameter(DeviceParamter.DeviceParamFlowNo.ordinal(), "300048");
		reader.putParameter(DeviceParamter.DeviceParamPosYear.ordinal(), new SimpleDateFormat("yyyy").format(new Date()));
		reader.putParameter(DeviceParamter.DeviceParamSignedDate.ordinal(), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		gateway = PaymentGateway.start(0);
		gateway.addTerminal(SN, "10000001", "898440000000001", "测试商户", "M0001");
		card = gateway.addCard(PAN, CardReaderStandIn.TEST_PIN, "102", 100000);
	}

	/** Finds the reader from the connect screen started with this intent and picks it. */
	public static ConnectDeviceActivity pickReader(Intent start) {
		ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, start).setup().get();
		connect.findViewById(R.id.btn_scan_wireless).performClick();
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
		shadowOf(device).setName("AC-Reader");
		connect.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) connect.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
		return connect;
	}

	/** The ServerSettings entries sending the code's fixed gateway and TMS addresses to the gateway. */
	public String servers() {
		return "172.17.253.197=127.0.0.1:" + gateway.port() + ";172.17.103.120=127.0.0.1:" + gateway.port();
	}

	public void stop() throws InterruptedException {
		MposManager.disconnect();
		reader.stop();
		gateway.stop();
		// The app's read thread sees the link end and reports it before the next test.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
