/*
 * Lets the user pick a card reader: BluetoothManager scans and reports devices, named ones fill
 * the list, and helper listeners handle clicks. A chosen device is connected through MposSdk with
 * MposDeviceListener. Then DeviceStateTask runs a device state query with the session token and
 * the device serial, and its reply decides whether the user goes to registration, sees an error or
 * is taken to FacePayActivity. Helpers reach the private methods and selectedDeviceName through
 * the static entry points, so the name has to be set before that reply is handled to travel in the
 * intent.
 */
package com.gartenix.quicka.activity.hwh;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.ShouKuanResponse;
import com.gartenix.quicka.common.MApplication;
import com.calmeto.mpos.support.MposSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioDeviceClickListener;
import unnamed.BaseDialogActivity2;
import unnamed.BluetoothDiscoverListener;
import unnamed.BluetoothManager;
import unnamed.DeviceAdapter;
import unnamed.DeviceItemClickListener;
import unnamed.DeviceStateApi;
import unnamed.JsonParser;
import unnamed.MposDeviceListener;
import unnamed.SearchDeviceClickListener;
import unnamed.ToastUtil;
import unnamed.ToastUtils;

public class ConnectDeviceActivity extends BaseDialogActivity2 implements BluetoothDiscoverListener {

    public BluetoothManager presenter;
    Button scanButton;
    Button cancelButton;
    public List<BluetoothDevice> deviceList;
    DeviceAdapter deviceAdapter;
    public TextView statusText;
    ListView deviceListView;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Request code passed with the system enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 10000;
    private String selectedDeviceName;

    /**
     * These static entry points let helper classes reach the private connect, headset and
     * state-query methods.
     */
    public static void connectMpos(ConnectDeviceActivity activity, String deviceName, String address) {
        activity.connectMpos(deviceName, address);
    }

    public static boolean hasWiredHeadset(ConnectDeviceActivity activity) {
        return activity.hasWiredHeadset();
    }

    public static void setSelectedDeviceName(ConnectDeviceActivity activity, String name) {
        activity.selectedDeviceName = name;
    }

    public static void queryDeviceState(ConnectDeviceActivity activity, String deviceSn) {
        activity.runDeviceStateQuery(deviceSn);
    }

    /** A connect attempt ended, whatever its outcome: the "connecting" dialog goes. */
    public void onConnectFinished() {
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_connect_device);
        // The presenter reports found devices to this activity, so setupDeviceList must create
        // deviceList before discovery delivers anything.
        presenter = new BluetoothManager(this);
        presenter.setListener(this);
        bindViews();
        setupDeviceList();
        enableBluetooth();
    }

    /**
     * No adapter means no Bluetooth at all, and only a toast is shown. A disabled adapter opens
     * the system prompt, and an enabled one needs nothing.
     */
    private void enableBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showToast(this, "蓝牙不可用！");
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK shows the reminder, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "请打开蓝牙设备", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void bindViews() {
        scanButton = (Button) findViewById(R.id.btn_scan_wireless);
        cancelButton = (Button) findViewById(R.id.btn_cancel_scan_wireless);
        statusText = (TextView) findViewById(R.id.tv_wifi_status);
        deviceListView = (ListView) findViewById(R.id.lv_devices);
        scanButton.setOnClickListener(scanClickListener);
        cancelButton.setOnClickListener(new AudioDeviceClickListener(this));
    }

    // 检查是否插入了有线耳机
    private boolean hasWiredHeadset() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return am.isWiredHeadsetOn();
    }

    private View.OnClickListener scanClickListener = new SearchDeviceClickListener(this);

    //设置列表
    public void setupDeviceList() {
        deviceList = new ArrayList<BluetoothDevice>();
        deviceAdapter = new DeviceAdapter(this, deviceList);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(itemClickListener);
    }

    //点击事件
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

    //连接设备
    private void connectMpos(String devceName, String pwd) {
        MposSdk.connectDevice(this, devceName, pwd,
                new MposDeviceListener(this, devceName));
    }

    @Override
    protected void onStop() {
        // Stops discovery whenever the screen is no longer visible, so scanning does not go on in
        // the background.
        presenter.stopDiscovery();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onDevicesFound(List<BluetoothDevice> btDevices) {
        // The list argument is not used: devices were already added one by one in onDeviceFound,
        // so this only updates the status and closes the loading dialog.
        statusText.setText("搜索完毕");
        dismissLoading();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Devices whose name is null or empty are left out of the list.
        if (device.getName() != null && !device.getName().equals("")) {
            deviceList.add(device);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void runDeviceStateQuery(String pwd) {
        String sessionToken = MApplication.getSessionToken();
        // Runs off the UI thread; the session token goes first and the serial second, matching the
        // reads of params[0] and params[1] in requestDeviceState.
        new DeviceStateTask().execute(sessionToken, pwd);
    }

    class DeviceStateTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return requestDeviceState(params);
        }

        @Override
        protected void onPostExecute(String quickaToken) {
            handleDeviceState(quickaToken);
        }

        protected String requestDeviceState(String... params) {
            DeviceStateApi api = new DeviceStateApi();
            String data = api.queryDeviceState(params[0], params[1]);
            Log.e("queryDeviceStateData", String.valueOf(data));
            return data;
        }

        /**
         * Runs on the UI thread. Rcode 1 with a message opens registration, 2 shows the server
         * error, and 000 opens FacePayActivity with selectedDeviceName as btName. The activity
         * finishes after any parsed reply, even one with an unknown code. A parse failure or a
         * null rcode throws, is caught, and leaves the activity open with a retry toast.
         */
        protected void handleDeviceState(String response) {
            super.onPostExecute(response);
            dismissLoading();
            try {
                JsonParser parser = new JsonParser();
                ShouKuanResponse res = parser.parse(response, ShouKuanResponse.class);
                Intent intent;
                if (res.getRcode().equals("1")) {
                    if (res.getRmsg() != null) {
                        ToastUtil.showToast(ConnectDeviceActivity.this, "此设备还没有注册,请注册");
                        intent = new Intent(ConnectDeviceActivity.this, MecRegisterActivity.class);
                        startActivity(intent);
                    }
                } else if (res.getRcode().equals("2")) {
                    ToastUtil.showToast(ConnectDeviceActivity.this, res.getError());
                } else if (res.getRcode().equals("000")) {
                    intent = new Intent(ConnectDeviceActivity.this, FacePayActivity.class);
                    intent.putExtra("btName", selectedDeviceName);
                    startActivity(intent);
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(ConnectDeviceActivity.this, "查询设备状态失败，请重试");
            }
        }
    }
}
