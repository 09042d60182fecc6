/*
 * Public entry point for apps. connectDevice maps a device name to a type and hands off to
 * MposManager. Each transaction call wraps its work in a Runnable started on a new thread. Every
 * task first calls checkDeviceReady, which fails the listener when the device is waiting or busy,
 * starts the TMS update chain while the status is CONNECTING, and lets the work proceed only in
 * RUNNING. Transaction services use the decrypted host on PORT, and the TMS update uses the same
 * host on port 29000.
 */
package com.calmeto.mpos.support;

import android.content.Context;

import com.calmeto.mpos.support.service.BaseListener;
import com.calmeto.mpos.support.service.CancelListener;
import com.calmeto.mpos.support.service.ConsumeListener;
import com.calmeto.mpos.support.service.DealConfirmListener;
import com.calmeto.mpos.support.service.Refund;
import com.calmeto.mpos.support.service.RefundListener;
import com.calmeto.mpos.support.service.RefundService;
import com.calmeto.mpos.support.service.TmsUpdate;
import com.calmeto.mpos.support.service.TmsUpdateService;
import com.calmeto.mpos.support.util.TripleDes;

/**
 * MPOS的SDK--->设备初始化、接口对接封装类
 */
public class MposSdk {

    /**
     * 交易服务端口
     */
    static final int PORT = 28000;

    /**
     * 设备初始化连接接口
     *
     * @param context     Context 上下文
     * @param deviceName  String 设备名称
     * @param macAddress  String mac地址
     * @param connectView MposDeviceEventListener 设备消息监听回调
     */
    public static void connectDevice(Context context, String deviceName,
                                     String macAddress, MposDeviceEventListener connectView) {
        // A null listener is rejected first, since every connection result is delivered to it.
        if (connectView == null) {
            throw new RuntimeException("MposDeviceEventListener is null");
        }
        MposManager.DeviceType deviceType = null;

        // Prefixes are tried in order. "C-ME15-01" matches both the first and second tests and
        // gets XDL_ME1X only because "C-ME15" is checked first, while "C-ME30" gets XDL_ME3X.
        if (deviceName != null) {
            if (deviceName.startsWith("C-ME15")) {
                deviceType = MposManager.DeviceType.XDL_ME1X;
            } else if (deviceName.startsWith("C-ME")) {
                deviceType = MposManager.DeviceType.XDL_ME3X;
            } else if (deviceName.startsWith("WP")) {
                deviceType = MposManager.DeviceType.START;
            } else if (deviceName.startsWith("AC")) {
                deviceType = MposManager.DeviceType.ITRON;
            } else if (deviceName.startsWith("Y2")) {
                deviceType = MposManager.DeviceType.ITRON_I21B;
            } else if (deviceName.startsWith("audio")) {
                deviceType = MposManager.DeviceType.LANDI_AUDIO;
            } else if (deviceName.startsWith("Sm") || deviceName.startsWith("YW")) {
                deviceType = MposManager.DeviceType.YD_;
            }
        }

        // A null or unmatched name, such as "BT-100", fails without touching the current
        // connection.
        if (deviceType == null) {
            connectView.fail("请连接正确的mpos设备");
        } else {
            try {
                // The listener is registered before connecting because MposManager reports every
                // result through it, including an immediate failure when Bluetooth is off.
                MposManager.addDeviceListener(connectView);
                MposManager.connectDevice(deviceType, context, macAddress);
            } catch (Exception e) {
                connectView.fail("连接异常");
            }
        }
    }

    /**
     * 开启异步消息
     *
     * @param target Runnable 事件通知对象
     */
    private static void runAsync(Runnable target) {
        RunnableThread thr = new RunnableThread(target);
        thr.start();
    }

    /**
     * 获取服务器地址
     *
     * @return String 服务器地址
     */
    static String getServerAddress() {
        // The host is kept encrypted and decrypted with TripleDes on each call.
        String serverAddress = TripleDes.getInstance().decryptEBC(
                "TJz2D4v6uXp4a57NdLboxg==");

        return serverAddress;
    }

    /**
     * 消费接口
     *
     * @param orderNo 订单号
     * @param amount  金额
     * @param cb      回调监听回调
     */
    public static void consume(String orderNo, long amount,
                               ConsumeListener cb) {
        // Returns at once; the readiness check and the request run on the new thread, and cb is
        // called from there.
        MposSdk.runAsync(new ConsumeTask(cb, amount, orderNo));
    }

    /**
     * 对账接口
     *
     * @param orderNo   订单号
     * @param batchNo   批次号
     * @param flowNo    流水号
     * @param amount    金额(单位分)
     * @param cancelFlag 交易类型标志(1或2，其他值不指定)
     * @param callback  回调函数
     */
    public static void query(String orderNo, String batchNo, String flowNo, long amount,
        int cancelFlag, DealConfirmListener callback) {
    
        // cancelFlag is passed through unchanged; DealConfirmTask turns 1 and 2 into domain3
        // codes.
        MposSdk.runAsync(new DealConfirmTask(callback, cancelFlag, orderNo, batchNo, flowNo, amount));
    }
    
    /**
     * 退货接口
     *
     * @param orderNo 订单号
     * @param amount  金额（单位分）
     * @param callback  回调函数
     */
    public static void refund(String orderNo,  String batchNo, String flowNo, String readerNo, String pin, long amount,
        RefundListener callback) {
        MposSdk.runAsync(new Runnable() {
            public void run() {
                // The readiness check runs on the new thread, so failures also reach callback from
                // that thread.
                if (MposSdk.checkDeviceReady(callback)) {
                    Refund rf = new RefundService();
                    rf.setIpPort(MposSdk.getServerAddress(), MposSdk.PORT);
                    rf.refund(flowNo, callback);
                }
            }
        });
    }

    /**
     * 撤销接口
     *
     * @param orderNo 订单号
     * @param amount  金额（单位分）
     * @param callback  回调函数
     */
    public static void cancel(String orderNo,  String batchNo, String flowNo, String readerNo, long amount,
        CancelListener callback) {
        MposSdk.runAsync(new CancelTask(callback, orderNo, batchNo, flowNo, readerNo, amount));
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        MposManager.disconnect();
    }

    /**
     * 设备恢复未托管状态
     */
    public static void resetPos() {
        MposManager.reset();
    }

    /**
     * 设备准备情况检查
     *
     * @param listener BaseListener 结果回调
     * @return boolean true 准备好 false 未准备好
     */
    static boolean checkDeviceReady(BaseListener listener) {
        // Every task depends on this check, and a null listener throws instead of returning false.
        if (listener == null) {
            throw new RuntimeException("listener is null");
        }

        ResultMesg mesg = new ResultMesg();

        boolean flag = false;

        try {
            // Status is read again at each test, so the RUNNING test below sees any change made
            // while runTmsUpdate ran.
            if (MposManager.getStatus().equals(MposManager.MposStatus.WAITING)) {
                mesg.setResultMesg("设备未连接");
                listener.fail(mesg);
            } else if (MposManager.getStatus().equals(MposManager.MposStatus.BUSYING)) {
                mesg.setResultMesg("设备繁忙");
                listener.fail(mesg);
            } else {
                // While CONNECTING, the TMS update chain starts with this listener. flag becomes
                // true only if the status is already RUNNING at the next test; otherwise the
                // caller skips its request.
                if (MposManager.getStatus().equals(MposManager.MposStatus.CONNECTING)) {
                    runTmsUpdate(listener);
                }

                if (MposManager.getStatus().equals(MposManager.MposStatus.RUNNING)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            // Any exception counts as a lost connection: the listener is told and all connection
            // state is reset.
            e.printStackTrace();
            mesg.setResultMesg("设备连接中断,请重试");
            listener.fail(mesg);
            MposManager.disconnect();
        }

        return flag;
    }

    /**
     * 执行TMS加载参数
     * @param callback 回调
     */
    static void runTmsUpdate(BaseListener callback) {
        TmsUpdate tu = new TmsUpdateService();
        // Same decrypted host as the transaction services, but port 29000 instead of PORT.
        tu.setIpPort(
                TripleDes.getInstance().decryptEBC("TJz2D4v6uXp4a57NdLboxg=="),
                29000);
        // On success, TmsUpdateCallback goes on to sign-up with the same listener.
        tu.tmsUpdate(new TmsUpdateCallback(callback));
    }
}
