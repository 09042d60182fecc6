/*
 * Payment screen that fetches an order number from the server and then asks the MPOS SDK to charge
 * the amount received from FacePayActivity. loadIntentData reads the "Money" and "btName" extras,
 * shows the amount, sends the order-number request and shows a loading state. OrderNoCallback
 * finishes the activity on failure, or calls MposSdk.consume with the amount in cents. The static
 * invoke and get helpers open private methods and fields to the listener and task classes built
 * with this activity. The private show methods run their work through runOnUiThread.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;
import com.calmeto.mpos.support.MposSdk;
import com.calmeto.mpos.support.model.Supplyment;

import unnamed.ErrorInfo;
import unnamed.ApiResponse;
import unnamed.BaseDialogActivity;
import unnamed.FileDownloader;
import unnamed.HttpRequest2;
import unnamed.KuaiKaPayCallTask;
import unnamed.KuaiKaPayConsumeListener;
import unnamed.KuaiKaPayToastTask;
import unnamed.MessageDialog;
import unnamed.PinInputTask;
import unnamed.PinKeyboardPopup;
import unnamed.RequestCallback;
import unnamed.ShowLoadingTask;
import unnamed.ToastUtil;

public class KuaiKaPayActivity extends BaseDialogActivity {

    public PinKeyboardPopup paymentManager;
    protected MessageDialog dialog;

    private RelativeLayout contentLayout;

    private TextView titleText;
    private TextView amountText;

    private String btName;
    private String orderNo;
    private String money;

    public static void invokeShowSupplyment(KuaiKaPayActivity activity, Supplyment supplyment){
        activity.showSupplyment(supplyment);
    }

    public static void invokeShowProgressMessage(KuaiKaPayActivity activity, String msg){
        activity.showProgressMessage(msg);
    }

    public static void invokeDismissLoading(KuaiKaPayActivity activity){
        activity.dismissLoadingOnUi();
    }

    public static String getBtName(KuaiKaPayActivity activity){
        return activity.btName;
    }

    public static RelativeLayout getContentLayout(KuaiKaPayActivity activity){
        return activity.contentLayout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaika_pay);

        // initViews must run first because loadIntentData writes into amountText.
        initViews();

        loadIntentData();

        onReady();
    }

    public void initViews() {

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setText("支付");

        amountText = (TextView) findViewById(R.id.txt_trade_amount);
        contentLayout = (RelativeLayout) findViewById(R.id.mpos_consume_content);
    }

    public void loadIntentData() {
        money = getIntent().getStringExtra("Money");
        btName = getIntent().getStringExtra("btName");

        amountText.setText(money);

        requestOrderNo();

        showLoading("正在消费");
    }

    public void onReady() {
    }

    private void requestOrderNo() {
        String url = "https://www.payapp.example/app/yibao/getOrderNo?sessionId=" + MApplication.getSessionToken();

        FileDownloader fileDownloader = new FileDownloader();

        fileDownloader.send(HttpRequest2.HttpMethod.GET, url, new OrderNoCallback());
    }

    public class OrderNoCallback extends RequestCallback<String> {

        /**
         * Public handle to the enclosing activity for code that holds only this callback.
         */
        public final KuaiKaPayActivity activity = KuaiKaPayActivity.this;

        OrderNoCallback() {}

        @Override
        public void onFailure(ErrorInfo apiRequest, String s) {
            // Any request failure shows the toast and then closes the payment screen.
            ToastUtil.showToast(KuaiKaPayActivity.this, "获取订单号失败");
            finish();
        }

        @Override
        public void onSuccess(ApiResponse<String> response) {

            Log.e("responseInfodata", "" + response.result);

            if( response.result.length() > 0) {
                // A non-empty reply is taken as the order number. Math.round on the next line
                // absorbs floating-point error: "0.1" times 100 gives 10.000000000000002, which
                // rounds to 10, and "12.5" gives 1250.
                orderNo = "" + response.result;

                // amount is entered in yuan, the SDK expects cents
                MposSdk.consume(orderNo, Math.round(Double.parseDouble(money) * 100), new KuaiKaPayConsumeListener(this));
            }else {
                ToastUtil.showToast(KuaiKaPayActivity.this, "获取订单号异常");
                // On an empty reply the loading state is dismissed but the screen stays open,
                // unlike on the failure path.
                dismissLoadingOnUi();
            }
        }

    }


    private void showSupplyment(Supplyment supplyment) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts it
        // there.
        runOnUiThread(new PinInputTask(KuaiKaPayActivity.this, supplyment));
    }

    private void showProgressMessage(String msg) {
        runOnUiThread(new ShowLoadingTask(KuaiKaPayActivity.this, msg));
    }

    private void dismissLoadingOnUi() {
        runOnUiThread(new KuaiKaPayCallTask(KuaiKaPayActivity.this));
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new KuaiKaPayToastTask(KuaiKaPayActivity.this, msg));
    }

    @Override
    public void back(View view) {
        finish();
    }

    protected void showWarning(String message) {
        showDialog("温馨提示", message, 1, true, null);
    }

    protected void showWarningWithListener(String message, boolean isshow, MessageDialog.MessageDialogListener listener) {
        showDialog("温馨提示", message, 1, isshow, listener);
    }

    public void showDialog(String title, String msg, int buttonMode, boolean isShow, MessageDialog.MessageDialogListener listener) {
        // A null or empty message, or the "999000" message, is dropped without showing anything.
        if (msg != null
                && !"".equals(msg)
                && !"999000".equals(msg)) {
            // One MessageDialog is created on first use and reused; each call overwrites its
            // title, listener, message and button mode.
            if (dialog == null) {
                dialog = new MessageDialog(KuaiKaPayActivity.this);
            }
            dialog.setTitle(title);
            dialog.setListener(listener);
            dialog.setMessage(msg);
            dialog.setButtonMode(buttonMode);
            dialog.showDialog(isShow);
        }
    }
}
