/*
 * Keeps one shared Bluetooth channel that connects to a device by address through a
 * BluetoothWorker, sends framed payloads and waits for framed replies. Outgoing frames are 'M', a
 * two-byte big-endian payload length, the payload and an XOR checksum byte. MessageHandler decodes
 * incoming hex-string chunks, reassembles frames that start with 'm' and checks their length and
 * checksum. A good frame goes three ways: its payload to the callback's onData, a copy to
 * responseData for waitForResponse and sendAndReceive, and the whole frame to pendingData for
 * readData. Those waits poll volatile flags that the handler, the read-error receiver and the stop
 * methods clear, while beginConnect polls connectDone until the handler reports the connection
 * state.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;

public class BluetoothChannel {
    /**
     * Single shared channel, created by the first getInstance call and never reset by this class.
     */
    private static BluetoothChannel instance;
    /**
     * Built with Handler's default constructor, so it is bound to the looper of the thread that
     * first calls getInstance, and all handleMessage work runs there.
     */
    private static MessageHandler messageHandler;

    /**
     * Bytes of a frame still being reassembled; null between frames.
     */
    private byte[] receiveBuffer;
    /**
     * Payload of the last good frame, written by the handler; cleared before each send and after
     * waitForResponse hands it out.
     */
    private volatile byte[] responseData;
    /**
     * Registered by the first beginConnect and unregistered by release, disconnect or
     * unregisterReadReceiver; null when not registered.
     */
    private ReadErrorReceiver readErrorReceiver;

    /**
     * Clearing both flags ends any waitForResponse or sendAndReceive wait, and makes readData's
     * loop exit and throw because the channel no longer reports connected.
     */
    class ReadErrorReceiver extends BroadcastReceiver {

        private ReadErrorReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.itron.android.aishua.BT_READ_EXCEPTION".equals(intent
                    .getAction())) {
                log.debug("dreamer蓝牙读取数据异常");

                waitingResponse = false;
                connected = false;
            }

        }
    }

    AppLogger log = AppLogger.getLogger(BluetoothChannel.class);
    /**
     * Set from MSG_CONNECTION_STATE and cleared on disconnect or read error; every send, wait and
     * read checks it first.
     */
    private volatile boolean connected = false;
    private int maxRetries = 10;
    private int retryCount = 0;
    public BluetoothSocket socket = null;
    public Thread readThread = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    BluetoothDevice device = null;
    private BluetoothWorker connectWorker = null;
    private BluetoothDevice connectedDevice = null;

    /**
     * Monitor for readData only, so one reader at a time consumes pendingData; sendData,
     * waitForResponse and disconnect lock on the channel instead.
     */
    private Byte lock = new Byte((byte) 0);
    /**
     * Handed from the handler to readData, which clears it once taken.
     */
    private byte[] pendingData = null;

    String deviceAddress;

    Context context;
    ConnectionCallback callback;

    /**
     * The handler has cases for MSG_DATA_RECEIVED, MSG_DEVICE_NAME, MSG_CONNECTION_STATE and
     * MSG_DISCONNECTED; MSG_START, MSG_WRITE and MSG_ECHO fall to the default and are ignored.
     */
    public static final int MSG_START = 1;
    public static final int MSG_DATA_RECEIVED = 2;
    public static final int MSG_WRITE = 3;
    public static final int MSG_DEVICE_NAME = 4;
    public static final int MSG_ECHO = 5;
    public static final int MSG_CONNECTION_STATE = 6;
    public static final int MSG_DISCONNECTED = 7;

    public static final String ACTION_SEND_MSG_FROM_BT = "SEND_MSG_FROM_BT_ACTION";
    public static final String ACTION_CONNECT_REQUEST = "CONNECT_REQUEST_ACTION";
    public static final String ACTION_DISCONNECT_REQUEST = "DISCONNECT_REQUEST_ACTION";
    public static final String ACTION_REQUEST_ECHO = "REQUEST_ECHO_ACTION";
    public static final String KEY_TOAST = "toast";
    public static final String KEY_COMMAND_STATE = "REQUEST_COMMAND_STATE";
    String pin = "1234";
    String sppUuid = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * True while a frame is only partly received, so the next chunk is appended instead of
     * starting a new frame.
     */
    private boolean receivingData = false;

    /**
     * Cleared by beginConnect and set by the handler on MSG_CONNECTION_STATE; beginConnect polls
     * it.
     */
    private volatile boolean connectDone = false;

    /**
     * True while a caller is blocked for a reply; cleared by a good frame, a timeout, a disconnect
     * message, a read error, stopRead or setReadTimeout.
     */
    private volatile boolean waitingResponse = false;
    /**
     * beginConnect passes the inverse of this to the worker, so with the default false connections
     * are insecure unless setSecure(true) is called.
     */
    private boolean secure = false;
    /**
     * Milliseconds left in the current readData; each empty poll lowers it by 200, and cancelRead
     * drives it negative to end the read.
     */
    long remainingTimeout = 0;
    /**
     * Budget each readData starts from; at 200 ms per empty poll, 3000 allows 15 polls before the
     * time-out.
     */
    long readTimeout = 3000;

    /**
     * Creates the channel and starts the connection worker.
     */
    private BluetoothChannel(Context context, ConnectionCallback cb) {
        this.context = context;
        callback = cb;
        // Always true for a new channel, so each construction builds the handler on the calling
        // thread and starts the worker.
        if (connectWorker == null) {
            messageHandler = new MessageHandler();
            connectWorker = new BluetoothWorker(context, messageHandler);
            connectWorker.start();
        }
    }

    /**
     * Returns the shared channel, creating it on first use.
     *
     * @param context
     * @return BluetoothChannel
     */
    public static BluetoothChannel getInstance(Context context, ConnectionCallback cb) {
        // Only the first call's context is kept; later calls reuse it and only swap in the new
        // callback.
        if (instance == null) {
            instance = new BluetoothChannel(context, cb);
        }
        // A reader built after closeResource hears the shared channel itself.
        instance.callback = cb;
        return instance;
    }

    /**
     * Returns if current application is connected to other via BT
     *
     * @return True/False to indicate connection
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Sets current connection state
     *
     * @param connect True/False to indicate connection
     */
    public void setConnected(boolean connect) {
        this.connected = connect;
    }

    /**
     * Connects to the device with the given address
     *
     * @param btAddress Bluetooth address of the device
     */
    public boolean connect(String btAddress) {
        return beginConnect(btAddress);
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean beginConnect(String address) {
        log.error("dreamer beginConnectBth");

        // When already connected it returns true at once, without touching the worker or the
        // receiver.
        if (!this.isConnected()) {
            log.error("dreamer 开始连接蓝牙设备");

            deviceAddress = address;
            // getRemoteDevice throws IllegalArgumentException for a malformed address, before
            // connectDone or the worker are touched.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(address);
            // Finally connect to device
            connectWorker.setInsecure(!secure);
            // Cleared before connectTo, or a flag left from an earlier attempt would end the wait
            // below at once.
            connectDone = false;
            connectWorker.connectTo(device);
            // Registered once; later attempts reuse the same receiver.
            if (readErrorReceiver == null) {
                readErrorReceiver = new ReadErrorReceiver();
                IntentFilter intentFilter = new IntentFilter();

                intentFilter
                        .addAction("com.itron.android.aishua.BT_READ_EXCEPTION");
                context.registerReceiver(readErrorReceiver, intentFilter);
            }
            // Blocks the caller in 50 ms steps with no time limit until the handler reports
            // MSG_CONNECTION_STATE. This must not run on the thread that owns messageHandler, or
            // that message could never be handled.
            while (!connectDone) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt restores the flag and returns whatever connection state is
                    // known so far.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return this.isConnected();
        }
        return this.isConnected();
    }

    /**
     * cancelRead makes a blocked readData throw on its next pass, and clearing waitingResponse
     * wakes reply waits; then, after a 100 ms pause, a connected channel is marked disconnected
     * and the worker drops the saved address.
     */
    public void stopRead() {
        log.debug("先停止sdk读取");
        cancelRead();
        waitingResponse = false;

        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // connected is cleared here, before the worker call, instead of waiting for a state
        // message.
        if (this.isConnected()) {
            this.connected = false;
            connectWorker.disconnectByAddress(deviceAddress);

        }

    }

    public void unregisterReadReceiver() {
        // Does nothing when no receiver is registered; nulling the field lets a later beginConnect
        // register again.
        if (readErrorReceiver != null) {
            context.unregisterReceiver(readErrorReceiver);
            readErrorReceiver = null;
        }
    }

    public void release() {
        // Same as stopRead plus unregistering the read-error receiver; unlike disconnect, it does
        // not terminate the worker.
        stopRead();

        if (readErrorReceiver != null) {
            context.unregisterReceiver(readErrorReceiver);
            readErrorReceiver = null;
        }
    }

    public void setReadTimeout(long timeout) {
        // Takes effect at the next readData call, which reloads remainingTimeout from it.
        this.readTimeout = timeout;
        log.debug("停止柱塞");
        // Ends any current reply wait without calling onTimeout; the waiter returns whatever
        // responseData holds.
        waitingResponse = false;
    }

    public void cancelRead() {

        // -2000 fails readData's zero check, so its next pass throws a time-out IOException; it is
        // also below the -1000 bound that the underflow handler reads as a user stop.
        remainingTimeout = -2000;

    }

    /**
     * Blocks until the handler leaves a good frame in pendingData, then copies it without the
     * start and checksum bytes into recData and returns that count. For example, a 6-byte frame
     * 'm',0x00,0x02,p1,p2,x yields 0x00,0x02,p1,p2 and returns 4, so recData must hold at least
     * the frame length minus 2. It throws when disconnected on entry or during the wait, and when
     * the budget runs out or cancelRead is called.
     */
    public int readData(byte[] recData) throws IOException {
        if (!this.isConnected()) {
            throw new IOException("Bluetooth is close");
        }

        // Held for the whole wait, so a second reader blocks until the first returns or throws.
        synchronized (lock) {
            remainingTimeout = readTimeout;
            while (this.isConnected()) {
                try {
                    if (remainingTimeout <= 0) {
                        throw new IOException("read time out");
                    }

                    int length = 0;
                    if (pendingData != null) {
                        length = pendingData.length;
                    }

                    if (length > 0) {
                        log.debug(" Bluetooth read Data: "

                                + (HexUtils.toHexString(pendingData, 0, length)));

                        byte[] packageData = new byte[pendingData.length];
                        System.arraycopy(pendingData, 0, packageData, 0,
                                packageData.length);
                        // Cleared before the check, so a frame that fails checkFrame is dropped
                        // and the loop goes back to polling.
                        pendingData = null;
                        byte[] lengthBuffer = new byte[]{packageData[1],
                                packageData[2]};
                        int datalength = HexUtils.toShort(lengthBuffer, 0) + 4;
                        if (checkFrame(packageData, length)) {
                            byte[] ReceiveData2 = new byte[length - 2];
                            System.arraycopy(packageData, 1, ReceiveData2, 0,
                                    ReceiveData2.length);
                            length -= 2;
                            System.arraycopy(ReceiveData2, 0, recData, 0,
                                    length);
                            return length;
                        }
                        continue;
                    } else {
                        try {
                            // Each empty poll costs 200 ms of the budget.
                            remainingTimeout -= 200;
                            Thread.sleep(200);
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (BufferUnderflowException e) {
                    // How far the budget is below zero tells a user stop from a time-out:
                    // cancelRead's -2000 reads as a stop, an ordinary expiry as a time-out.
                    if (remainingTimeout < (-1000)) {
                        throw new IOException("user stop");
                    } else if (remainingTimeout < 0) {
                        throw new IOException("read time out");
                    }
                    try {
                        remainingTimeout -= 200;
                        Thread.sleep(200);
                        continue;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (BufferOverflowException e) {
                }
                // An interrupted wait or an overflow ends the read
                return -1;
            }

            // Reached when connected turns false during the wait, from a disconnect message, a
            // read error or stopRead.
            throw new IOException("FskInputStream is close");

        }

    }

    /**
     * Accepts a frame only if its recLen equals the header length plus 4 and its last byte equals
     * the XOR of every byte before it; the start byte itself is not checked. For example,
     * 'm',0x00,0x02,p1,p2,x passes with recLen 6 when x is the XOR of the first five bytes.
     */
    private boolean checkFrame(byte[] recblock, int recLen) {

        boolean ret = true;
        short datalen = HexUtils.toShort(
                new byte[]{recblock[1], recblock[2]}, 0);
        log.debug("datalength:" + datalen + "readdata " + recLen);
        if ((datalen + 4) == recLen) {
            byte verfify = recblock[recLen - 1];
            int localVerfify = xorChecksum(recblock, 0, recLen - 1);
            if (verfify != (byte) localVerfify) {
                ret = false;
                log.debug("data xor error ");
            }
        } else {
            ret = false;
            log.debug("datalen error");
        }
        return ret;
    }

    /**
     * XORs the bytes in [offset, offset+len) and returns 0 when len is 0. The bytes are
     * sign-extended into the int, so callers cast the result to byte and only its low 8 bits
     * count.
     */
    private int xorChecksum(byte[] xorbytes, int offset, int len) {
        int xor = 0;
        for (int i = offset; i < offset + len; i++) {
            xor ^= xorbytes[i];
        }
        return xor;
    }

    /**
     * Returns the reply payload, or null on timeout or when not connected, and clears it, so each
     * reply is handed out once. It polls every 10 ms up to durationMillis/10 times; for example,
     * 5000 gives 500 polls. A duration under 10 gives no polls and times out at once unless the
     * reply is already there.
     */
    public synchronized byte[] waitForResponse(int durationMillis) {
        byte[] ret = null;
        if (this.isConnected()) {

            // A reply handled since the send or the last wait is returned without waiting.
            if (responseData == null) {
                waitingResponse = true;
            }
            // Normally runs once, since both the wake-up and the timeout branch leave
            // waitingResponse false.
            while (waitingResponse) {
                int timecount = 0;
                Thread thread = Thread.currentThread();
                log.error("id: " + thread.getId());
                log.error("name: " + thread.getName());
                while (true) {
                    if (timecount < (durationMillis / 10)) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        timecount++;
                        if (!waitingResponse) {
                            log.debug("接受到數據");
                            break;
                        }
                    } else {
                        break;
                    }

                }
                // Still waiting after the last poll means no reply arrived: onTimeout fires and
                // the method returns whatever responseData holds, normally null.
                if (waitingResponse) {
                    log.debug("蓝牙接收数据超时");
                    callback.onTimeout();
                    waitingResponse = false;
                }
            }

            if (responseData != null) {
                log.debug("bluetooth read data:"
                        + HexUtils.toHexString(responseData, 0, responseData.length));
            }

            ret = responseData;
            responseData = null;
            return ret;
        } else {
            log.debug("蓝牙设备未连接");
        }
        return ret;
    }

    /**
     * Frames the payload and sends it via BT connection
     *
     * @param data payload bytes
     */
    public synchronized void sendData(byte[] data) {
        if (isConnected()) {

            // A 300-byte payload, for example, gets length bytes 0x01,0x2C and a 304-byte frame;
            // the two length bytes cover lengths from 0 to 65535.
            byte[] senddata = new byte[data.length + 4];
            senddata[0] = (byte) 'M';
            senddata[1] = (byte) (data.length / 256);
            senddata[2] = (byte) (data.length % 256);
            byte[] emvdata = data;
            System.arraycopy(emvdata, 0, senddata, 3, emvdata.length);

            senddata[senddata.length - 1] = (byte) xorChecksum(senddata, 0,
                    senddata.length - 1);
            log.debug("bluetooth senddata:"
                    + HexUtils.toHexString(senddata, 0, senddata.length));

            // Cleared before the write so waitForResponse cannot return a reply from an earlier
            // exchange.
            responseData = null;
            connectWorker.writeToAllDevices(senddata);
        } else {
            log.debug("蓝牙未连接");
        }
    }

    /**
     * Uses the same framing as sendData and the same 10 ms polling as waitForResponse, and returns
     * the payload or null on timeout. Unlike waitForResponse, it leaves responseData set, so a
     * following waitForResponse returns the same reply at once.
     */
    public byte[] sendAndReceive(byte[] data, int durationMillis) {
        byte[] ret = null;
        if (isConnected()) {

            responseData = null;
            byte[] senddata = new byte[data.length + 4];
            senddata[0] = (byte) 'M';
            senddata[1] = (byte) (data.length / 256);
            senddata[2] = (byte) (data.length % 256);
            byte[] emvdata = data;
            System.arraycopy(emvdata, 0, senddata, 3, emvdata.length);

            senddata[senddata.length - 1] = (byte) xorChecksum(senddata, 0,
                    senddata.length - 1);
            log.debug("bluetooth senddata:"
                    + HexUtils.toHexString(senddata, 0, senddata.length));

            // Set before the write, so a reply handled quickly still ends the wait.
            waitingResponse = true;
            connectWorker.writeToAllDevices(senddata);
            while (waitingResponse) {
                int timecount = 0;
                while (true) {
                    if (timecount < (durationMillis / 10)) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        timecount++;
                        if (!waitingResponse) {
                            log.debug("接受到數據");
                            break;
                        }
                    } else {
                        break;
                    }

                }
                if (waitingResponse) {
                    log.debug("蓝牙接收数据超时");
                    callback.onTimeout();
                    waitingResponse = false;
                }
            }
            if (responseData != null) {
                log.debug("返回數據:"
                        + HexUtils.toHexString(responseData, 0, responseData.length));
            }
            return responseData;
        } else {
            log.debug("蓝牙设备未连接");
        }
        return ret;
    }

    /**
     * Stops the connection worker and unregisters the read error receiver
     */
    public synchronized void disconnect() {
        log.debug("蓝牙断开");
        // Does not clear connected here; that flag changes only through handler messages or
        // stopRead.
        connectWorker.terminate();
        if (readErrorReceiver != null) {
            context.unregisterReceiver(readErrorReceiver);
            readErrorReceiver = null;
        }
    }

    /**
     * Turns worker messages into state changes and callbacks. It owns receiveBuffer and
     * receivingData and writes the responseData, pendingData, waitingResponse, connected and
     * connectDone fields that blocked caller threads poll.
     */
    class MessageHandler extends Handler {
        public String peerName = null;

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            log.debug("收到消息通知 handleMessage "
                    + msg.what);
            switch (msg.what) {
                case MSG_DATA_RECEIVED:
                    if (msg.obj != null) {

                        // Chunks arrive as hex text; one chunk may hold part of a frame, a whole
                        // frame or the tail of one.
                        String data = (String) msg.obj;

                        log.debug("长度" + msg.arg1 + " 数据:" + data);
                        byte[] mDataBuffer = HexUtils.fromHexString(data);
                        // When a partial frame is being continued, the chunk is appended and the
                        // start byte is not checked again.
                        if (receivingData) {
                            byte[] dataBuffer = new byte[mDataBuffer.length
                                    + receiveBuffer.length];
                            System.arraycopy(receiveBuffer, 0, dataBuffer, 0,
                                    receiveBuffer.length);
                            System.arraycopy(mDataBuffer, 0, dataBuffer,
                                    receiveBuffer.length, mDataBuffer.length);
                            receiveBuffer = new byte[dataBuffer.length];
                            System.arraycopy(dataBuffer, 0, receiveBuffer, 0,
                                    dataBuffer.length);
                            // At least three bytes are needed before the two length bytes can be
                            // read.
                            if (receiveBuffer.length < 3) {
                                log.debug("继续接收");
                                break;
                            }
                            // The length bytes are read unsigned and big-endian; for example,
                            // 0x01,0x2C gives 300, so a complete frame is 304 bytes.
                            int dataLength = HexUtils.toUnsigned(receiveBuffer[1]) * 256
                                    + HexUtils.toUnsigned(receiveBuffer[2]);

                            log.debug("重新计算长度 " + dataLength);
                            //指令数据领域长度为	数据域+pck头和尾（4）

                            if (dataLength + 4 == receiveBuffer.length) {

                                byte checkbyte = (byte) xorChecksum(receiveBuffer, 0, receiveBuffer.length - 1);
                                byte cbyte = receiveBuffer[receiveBuffer.length - 1];
                                if (checkbyte == cbyte) {
                                    // The payload is the frame minus the start byte, the two
                                    // length bytes and the checksum.
                                    byte[] responseData = new byte[receiveBuffer.length - 4];
                                    System.arraycopy(receiveBuffer, 3, responseData, 0, responseData.length);

                                    // responseData and pendingData are set before waitingResponse
                                    // is cleared, so a woken waiter finds the reply.
                                    callback.onData(responseData);
                                    BluetoothChannel.this.responseData = responseData.clone();
                                    // The whole frame, start byte and checksum included, is what readData takes.
                                    pendingData = receiveBuffer;
                                    receiveBuffer = null;
                                    waitingResponse = false;
                                    receivingData = false;
                                } else {
                                    log.debug("数据校验出错");
                                    callback.onStatus(-1, "数据校验失败");
                                    // A bad checksum drops the whole buffer and reports status -1;
                                    // the next chunk starts a new frame.
                                    receivingData = false;
                                    receiveBuffer = null;
                                }

                            } else if (dataLength + 4 > receiveBuffer.length) {
                                log.debug("继续接收");
                                receivingData = true;
                            } else {
                                // A buffer longer than the declared length is dropped with status
                                // -1 and is not split into frames.
                                callback.onStatus(-1, "数据长度错误");
                                receiveBuffer = null;
                                receivingData = false;
                            }
                        } else {
                            receiveBuffer = new byte[mDataBuffer.length];
                            System.arraycopy(mDataBuffer, 0, receiveBuffer, 0,
                                    mDataBuffer.length);
                            // A new frame is parsed now only if it starts with 'm' and holds more
                            // than 3 bytes; otherwise the chunk is kept and the next one is
                            // appended to it.
                            if (receiveBuffer[0] == (byte) 'm'
                                    && receiveBuffer.length > 3) {
                                int dataLength = (HexUtils.toUnsigned(receiveBuffer[1]) * 256)
                                        + HexUtils.toUnsigned(receiveBuffer[2]);

                                log.debug("收到数据长度"
                                        + receiveBuffer.length);
                                log.debug("数据总长度" + dataLength);
                                //指令数据领域长度为	数据域+pck头和尾（4）
                                if (receiveBuffer.length == dataLength + 4) {
                                    byte checkbyte = (byte) xorChecksum(receiveBuffer, 0, receiveBuffer.length - 1);
                                    byte cbyte = receiveBuffer[receiveBuffer.length - 1];
                                    if (checkbyte == cbyte) {
                                        byte[] responseData = new byte[receiveBuffer.length - 4];
                                        System.arraycopy(receiveBuffer, 3, responseData, 0,
                                                responseData.length);

                                        callback.onData(responseData);
                                        BluetoothChannel.this.responseData = responseData.clone();
                                        // The whole frame, start byte and checksum included, is what readData takes.
                                        pendingData = receiveBuffer;
                                        receiveBuffer = null;
                                        waitingResponse = false;
                                        receivingData = false;
                                    } else {
                                        log.debug("数据校验出错");
                                        callback.onStatus(-1, "数据校验失败");
                                        receivingData = false;
                                        receiveBuffer = null;
                                    }
                                } else if (receiveBuffer.length < dataLength + 4) {
                                    log.debug("数据长度不够,继续等待");
                                    receivingData = true;
                                } else {
                                    callback.onStatus(-1, "数据长度错误");
                                    receiveBuffer = null;
                                    receivingData = false;
                                }
                            } else {
                                log.debug("数据长度不够,继续等待");
                                receivingData = true;
                            }
                        }
                        // Reset after every data chunk, partial ones included, so
                        // broadcastMessage's incoming prefix holds the name only until the next
                        // chunk.
                        peerName = null;

                    }
                    break;
                case MSG_DEVICE_NAME:
                    // Stores the device and its name for broadcastMessage's incoming prefix.
                    connectedDevice = (BluetoothDevice) msg.obj;
                    peerName = connectedDevice.getName();
                    break;
                case 2001:
                    callback.onStatus(0, "蓝牙连接成功");
                    break;
                case MSG_CONNECTION_STATE:
                    // connectDone is set only after connected, so the beginConnect that it
                    // releases reads the new state.
                    setConnected(msg.getData().getBoolean(KEY_COMMAND_STATE));

                    log.debug("连接状态:"
                            + msg.getData().getBoolean(
                            KEY_COMMAND_STATE));
                    // Only a false state reaches the callback, as status -2.
                    if (!msg.getData().getBoolean(
                            KEY_COMMAND_STATE)) {
                        callback.onStatus(-2, "蓝牙断开连接");
                    }

                    connectDone = true;

                    break;
                case MSG_DISCONNECTED:
                    log.debug("蓝牙连接断开 dreamer2");
                    callback.onStatus(-2, "蓝牙连接断开");
                    // Clearing waitingResponse ends reply waits without onTimeout, and clearing
                    // connected makes readData throw.
                    waitingResponse = false;
                    connected = false;
                    break;
                default:
                    break;
            }
        }

        /**
         * Sends dest as the broadcast action with the text in the STR extra, prefixed with 'Me : '
         * for OUTGOING_MSG or the peer name for INCOMING_MSG; other destinations go out
         * unprefixed.
         */
        private void broadcastMessage(String msg, String dest) {
            if (dest.equals("OUTGOING_MSG"))
                msg = "Me : " + msg;
            else if (dest.equals("INCOMING_MSG"))
                msg = peerName + " : " + msg;

            Intent i = new Intent(dest);
            i.putExtra("STR", msg);
            context.sendBroadcast(i);

        }
    }

}
