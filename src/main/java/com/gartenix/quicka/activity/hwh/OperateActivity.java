/*
 * Shows a menu of device operations for a paired device whose address and name come in as intent
 * extras, and disconnects MposManager when the activity is destroyed. Item taps go to
 * OperateItemClickListener. The static requestRefresh and showStatusOn let other classes ask an
 * instance to post OperateRefreshTask or OperateMessageTask to the UI thread, so callers off that
 * thread can still update its views.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.calmeto.mpos.support.MposManager;

import java.util.LinkedList;

import unnamed.BaseDialogActivity2;
import unnamed.OperateItemClickListener;
import unnamed.OperateMessageTask;
import unnamed.OperateRefreshTask;

public class OperateActivity extends BaseDialogActivity2 {

    private ListView deviceList;
    /**
     * Single menu entry; the list's ArrayAdapter is built directly from this array.
     */
    private String[] menuItems = {"消费"};
    private RelativeLayout rootLayout;
    private LinkedList<Integer> selectedPositions = new LinkedList<Integer>();

    private String address;
    private String deviceName;

    private TextView deviceNameView;

    public static void requestRefresh(OperateActivity activity) {
        activity.refreshView();
    }

    public static void showStatusOn(OperateActivity activity, String msg) {
        activity.showStatus(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, since Android rejects window features
        // once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.operate_activity_main);

        initViews();
        // Runs after initViews because it writes the device name into deviceNameView.
        loadDeviceInfo();
    }

    public void initViews() {
        deviceList = (ListView) findViewById(R.id.device_list);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        deviceNameView = (TextView) findViewById(R.id.paired_device_name);

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, menuItems);
        deviceList.setAdapter(listAdapter);

        deviceList.setOnItemClickListener(new OperateItemClickListener(this));
    }

    public void loadDeviceInfo() {
        address = getIntent().getStringExtra("address");
        Log.e("deviceAddress", address);
        deviceName = getIntent().getStringExtra("name");
        Log.e("deviceName", deviceName);
        deviceNameView.setText("当前设备名称：" + deviceName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the device connection through MposManager.
        MposManager.disconnect();
    }

    private void showStatus(final String msg) {
        runOnUiThread(new OperateMessageTask(this, msg));
    }

    private void refreshView() {
        runOnUiThread(new OperateRefreshTask(this));
    }

    private String timeStamp() {
        return "" + System.currentTimeMillis();
    }

}
