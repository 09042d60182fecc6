package com.gartenix.quicka.activity.hwh;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.bean.hwh.ShouKuanResponse;
import com.gartenix.quicka.common.MApplication;

import unnamed.BaseDialogActivity;
import unnamed.DeviceStateApi;
import unnamed.HttpUtils;
import unnamed.JsonParser;
import unnamed.ToastUtil;

public class ShouKuanActivity extends BaseDialogActivity {

    /**
     * Links the startActivityForResult call in UserStateTask to the matching branch in
     * onActivityResult.
     */
    public static final int deviceRequestCode = 1;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoukuan);
        showLoading();
        init();
    }

    public void showLoading() {
        showLoading("加载中");
    }

    public void init() {
        queryRegisterState();
    }

    private void queryRegisterState()
    {
        String sessionId = MApplication.getSessionToken();
        String url = "https://www.cardpay.example/api/yibao/queryUserRegisterState?SessionId=" + sessionId;
        new UserStateTask().execute(url);
    }

    private void queryDeviceState(String sn)
    {
        String sessionId =  MApplication.getSessionToken();
        new DeviceStateTask().execute(sessionId, sn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply reads the extras. Any other result code for this request, such as
        // RESULT_CANCELED, hides the loader and closes this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case deviceRequestCode:
                    deviceName = data.getStringExtra("deviceName");
                    Log.e("deviceSn", deviceName);
                    queryDeviceState(data.getStringExtra("deviceSn"));
                    break;
                default:
                    break;
            }
        } else if (requestCode == deviceRequestCode) {
            hideDialog();
            finish();
        }
    }

    @Override
    public void back(View view)
    {
        finish();
    }

    /**
     * 查询设备是否存在
     */
    class DeviceStateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            DeviceStateApi api = new DeviceStateApi();
            // Arguments arrive in the order queryDeviceState passed them: the session token first,
            // then the serial number.
            String queryDeviceStateData = api.queryDeviceState(params[0], params[1]);
            Log.e("queryDeviceStateData", String.valueOf(queryDeviceStateData));
            return queryDeviceStateData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before parsing, so every outcome below, including the catch, runs without the
            // loader.
            hideDialog();
            try {
                ShouKuanResponse response = new JsonParser().fromJson(result, ShouKuanResponse.class);
                // A null reply or a null rcode throws here and falls to the catch, which shows a
                // query-failure toast and finishes.
                if (response.getRcode().equals("1")) {     //此设备未注册
                    ToastUtil.showToast(ShouKuanActivity.this, "此设备还没有注册,请注册");
                    startActivity(new Intent(ShouKuanActivity.this, MecRegisterActivity.class));
                } else if (response.getRcode().equals("2")) {
                    ToastUtil.showToast(ShouKuanActivity.this, response.getError());

                } else if (response.getRcode().equals("3")) {
                    ToastUtil.showToast(ShouKuanActivity.this, response.getError());

                } else if (response.getRcode().equals("000")) {     //查询成功
                    startActivity(new Intent(ShouKuanActivity.this, FacePayActivity.class));
                }
                // Reached after any rcode, including values not listed, so this activity closes
                // once the device check returns.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(ShouKuanActivity.this, "查询失败");
                finish();
            }
        }
    }

    /**
     * 当前用户获取用户设备
     */
    class UserStateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String stateResult = HttpUtils.httpGet(params[0], "utf-8");
            Log.e("stateResult", String.valueOf(stateResult));
            return stateResult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // result.toString() throws a NullPointerException on a null reply, and the catch
                // below handles it.
                ShouKuanResponse response = new JsonParser().fromJson(result.toString(), ShouKuanResponse.class);
                // Each error branch hides the loader itself, because for "000" the loader has to
                // stay up while ConnectDeviceActivity is open.
                if (response.getRcode().equals("1")) {     //用户手机无设备未注册
                    hideDialog();
                    ToastUtil.showToast(ShouKuanActivity.this, "用户未注册设备,请注册");
                    startActivity(new Intent(ShouKuanActivity.this, MecRegisterActivity.class));
                    finish();
                } else if (response.getRcode().equals("2")) {
                    hideDialog();
                    ToastUtil.showToast(ShouKuanActivity.this, response.getError());
                    finish();
                } else if (response.getRcode().equals("3")) {
                    hideDialog();
                    ToastUtil.showToast(ShouKuanActivity.this, response.getError());
                    finish();
                } else if (response.getRcode().equals("000")) {    //用户手机有设备可进行操作
                    Intent intent = new Intent(ShouKuanActivity.this, ConnectDeviceActivity.class);
                    intent.putExtra("type", "register");
                    // This activity stays open while it waits for the result; onActivityResult or
                    // DeviceStateTask hides the loader afterwards.
                    startActivityForResult(intent, deviceRequestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideDialog();
                ToastUtil.showToast(ShouKuanActivity.this, "查询失败");
                finish();
            }
        }
    }
}
