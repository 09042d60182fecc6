/*
 * Drives a card reader over either Bluetooth or an audio link, chosen by deviceType, behind one
 * shared instance from getInstance. Each public command builds a frame with PacketBuilder, sends
 * it through sendBytes or exchangeData, waits in receiveBytes, and hands the reply to
 * CardResponseParser; a status of 0 with data then triggers a decode specific to that command.
 * Bluetooth replies and every exchangeData reply get a two-byte big-endian length prefix before
 * parsing, and a null reply becomes a checksum-error status. openDevice must run before any
 * command, and in audio mode it is what creates audioDevice. closeResource tears the manager down
 * and clears the singleton.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import static java.lang.System.arraycopy;

public class CardReaderManager
{
    public static final int MODE_BLUETOOTH = 0;
    public static final int MODE_AUDIO = 1;
    public static final String SDK_VERSION = "IT_SDK_2.5.0.00_20140326";
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;
    /**
     * Milliseconds to wait for replies to short commands and acknowledgements. Commands that carry
     * a device-side timeout wait (timeout + 3) * 1000 ms instead.
     */
    private static int responseTimeout = 5000;
    /**
     * Acknowledgement outcomes stored in AckResult.status. receiveAck sets ACK_OK or ACK_FAILED,
     * and sendFullCommand branches on all four values.
     */
    private static int ACK_FAILED = 2;
    private static int ACK_OK = 1;
    private static int ACK_CANCELLED = 3;
    private static int ACK_NO_RESPONSE = 4;
    /**
     * Status codes that sendFullCommand and sendBlocks write into CardResponse.status when they
     * have no device status to return.
     */
    private static byte RESULT_NO_RESPONSE = 1;
    private static byte RESULT_CHECK_ERROR = -1;
    private static byte RESULT_USER_CANCEL = 10;
    private static byte RESULT_PARAM_ERROR = -9;
    /**
     * Shared manager returned by getInstance; closeResource sets it back to null.
     */
    private static CardReaderManager instance;
    /**
     * Output of prepareBlocks, read by sendBlocks right after: the sequence number, the two framed
     * blocks and blockCount (0 for one block, 1 for two). These fields are static, so all
     * instances share them and each prepareBlocks call overwrites them.
     */
    private static int sequence;
    private static byte[] firstBlock;
    private static byte[] secondBlock;
    private static int blockCount;
    /**
     * Set by startDiscovery and read by DiscoveryReceiver to report found devices and the end of
     * discovery.
     */
    ConnectionListener discoveryListener;
    /**
     * Assigned only by openDevice in audio mode, so every audio-mode call needs openDevice to have
     * run first.
     */
    private CSwiper audioDevice;
    AppLogger logger = AppLogger.getLogger(CardReaderManager.class);
    /**
     * Addresses already reported during the current discovery run, so each device reaches the
     * listener only once; startDiscovery replaces it with an empty list.
     */
    List<String> discoveredAddresses = new ArrayList<>();
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothChannel bluetoothTransport;
    /**
     * Selects the transport for every send, receive and teardown. It defaults to Bluetooth and
     * must be set before openDevice for that call to use it.
     */
    private int deviceType = MODE_BLUETOOTH;
    private PacketBuilder commandBuilder = new PacketBuilder();
    /**
     * A single receiver instance, registered in the constructor and unregistered by closeResource.
     */
    private final BroadcastReceiver receiver = new DiscoveryReceiver(this);
    private AudioWritable eventListener;
    private DeviceEventAdapter deviceListener;
    CardResponseParser responseParser;

    private CardReaderManager(Context context, AudioWritable listener)
    {
        this.context = context;
        eventListener = listener;


        // The adapter is enabled here whatever the mode, because setDeviceType can only be called
        // after construction.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled())
        {
            bluetoothAdapter.enable();
        }
        deviceListener = new DeviceEventAdapter();
        bluetoothTransport = BluetoothChannel.getInstance(this.context, new BluetoothDataListener());
        // Registers the receiver for device-found, bond, scan-mode and adapter-state broadcasts,
        // then registers it again for discovery-finished. DiscoveryReceiver acts only on
        // device-found and discovery-finished.
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.context.registerReceiver(receiver, filter);
        filter = new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        this.context.registerReceiver(receiver, filter);
        responseParser = new CardResponseParser(null);
    }

    /**
     * The context and listener are used only when no instance exists yet. Later calls return the
     * existing manager and ignore both arguments until closeResource clears it.
     */
    public static CardReaderManager getInstance(Context context, AudioWritable listener)
    {
        if (instance == null)
        {
            instance = new CardReaderManager(context, listener);
        }
        return instance;
    }

    public void setDeviceType(int type)
    {
        deviceType = type;
    }

    /**
     * Stops the active link but keeps the manager and its receiver; closeResource does the full
     * teardown.
     */
    public void closeDevice()
    {
        if (deviceType == MODE_AUDIO)
        {
            logger.debug("Audio CloseDevice");
            audioDevice.stopCSwiper2();
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth CloseDevice");
            bluetoothTransport.stopRead();
        }
    }

    /**
     * Clears the singleton so the next getInstance builds a new manager. The broadcast receiver is
     * unregistered in Bluetooth and audio mode.
     */
    public void closeResource()
    {
        if (deviceType == MODE_AUDIO)
        {
            logger.debug("Audio closeResource");
            audioDevice.destroy();
            audioDevice.unregisterReceivers();
            if (receiver != null)
            {
                context.unregisterReceiver(receiver);
            }
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth closeResource");
            if (receiver != null)
            {
                context.unregisterReceiver(receiver);
            }

            bluetoothTransport.release();
        }
        instance = null;
    }

    /**
     * Synchronized with the other transport methods, so this manager writes one frame at a time.
     */
    private synchronized void sendBytes(byte[] data)
    {
        if (deviceType == MODE_AUDIO)
        {
            audioDevice.sendAudio(data);
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth comm_sendcmd");
            bluetoothTransport.sendData(data);
        }
    }

    /**
     * Audio replies are returned exactly as the audio device gives them. Bluetooth replies are
     * wrapped with a two-byte big-endian length: for example, 300 bytes become 0x01 0x2C followed
     * by the data. A null from either transport is passed through unchanged.
     */
    private synchronized byte[] receiveBytes(long timeout)
    {
        byte[] result = null;
        if (deviceType == MODE_AUDIO)
        {
            result = audioDevice.receiveAudio(timeout);
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth comm_sendcmd");
            byte[] tmpRead = bluetoothTransport.waitForResponse((int) timeout);
            if (tmpRead != null)
            {
                // The two prefix bytes can express lengths only up to 65535.
                result = new byte[tmpRead.length + 2];
                result[0] = (byte) (tmpRead.length / 256);
                result[1] = (byte) (tmpRead.length % 256);
                arraycopy(tmpRead, 0, result, 2, tmpRead.length);
            }
        }
        return result;
    }

    /**
     * Sends the frame and waits for the reply in a single transport call. Unlike receiveBytes,
     * both modes add the two-byte length prefix here.
     */
    private synchronized byte[] exchangeData(byte[] data, long timeout)
    {
        byte[] result = null;
        try
        {
            // Pauses 100 ms before every exchange. An interrupt only cuts the pause short, and the
            // send still goes ahead.
            Thread.sleep(100L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        logger.debug("------itron send:" + HexUtils.bytesToHex(data, 0, data.length));
        if (deviceType == MODE_AUDIO)
        {
            logger.debug("Audio exchangeData");
            byte[] tmpSendRead = audioDevice.exchangeAudio(data, timeout);
            if (tmpSendRead != null)
            {
                result = new byte[tmpSendRead.length + 2];
                result[0] = (byte) (tmpSendRead.length / 256);
                result[1] = (byte) (tmpSendRead.length % 256);
                arraycopy(tmpSendRead, 0, result, 2, tmpSendRead.length);
            }
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth exchangeData");
            byte[] tmpSendRead = bluetoothTransport.sendAndReceive(data, (int) timeout);
            if (tmpSendRead != null)
            {
                result = new byte[tmpSendRead.length + 2];
                result[0] = (byte) (tmpSendRead.length / 256);
                result[1] = (byte) (tmpSendRead.length % 256);
                arraycopy(tmpSendRead, 0, result, 2, tmpSendRead.length);
            }
        }
        return result;
    }

    /**
     * Sends the fixed cmdLightOn frame and waits up to 5000 ms. Whenever the parsed reply carries
     * data, copyPsamAndTerminal decodes it, whatever the status.
     */
    public CardResponse readResponse()
    {
        CardResponse response = new CardResponse();
        byte[] response_data = exchangeData(PacketBuilder.cmdLightOn, 5000L);
        if (response_data != null)
        {
            logger.debug("read data " + HexUtils.bytesToHex(response_data, 0, response_data.length));
            response = responseParser.parseResponse(response_data);
            logger.debug("返回结果：" + response.status);
            if (response.data != null)
            {
                response = responseParser.copyPsamAndTerminal(response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * The timeout in seconds goes to the device inside the frame, and the local wait is three
     * seconds longer: timeout 20 waits 23000 ms. This leaves a margin past the device's own
     * timeout.
     */
    public CardResponse waitCard(int timeout)
    {
        sendBytes(commandBuilder.buildLedCommand(timeout));
        // The listener hears that a card is awaited after the frame is sent and before the call
        // blocks on the reply.
        eventListener.onWaitingcard();
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes((timeout + 3) * 1000);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            // Only a zero status with data is decoded into entry fields; any other status is
            // returned as parseResponse built it.
            if (response.data != null && response.status == 0)
            {
                response = responseParser.parseEntry(response.data, response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Same send-notify-wait pattern as waitCard, but a successful reply is decoded with
     * parseTrackCipher.
     */
    public CardResponse sendCommandWithData(int cmd, int p1, byte[] data, int timeout)
    {
        sendBytes(commandBuilder.buildQuickPayFrame(cmd, p1, data, timeout));
        eventListener.onWaitingcard();
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes((timeout + 3) * 1000);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            if (response.data != null && response.status == 0)
            {
                response = responseParser.parseTrackCipher(response.data, response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Uses the fixed 5000 ms reply wait, and copyDataEnc decodes a zero status with data.
     */
    public CardResponse sendCommandWithKeys(int cmd, int p1, byte[] ksn, byte[] data)
    {
        sendBytes(commandBuilder.buildCryptoFrame(cmd, p1, ksn, data));
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes(responseTimeout);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            logger.debug("返回结果：" + response.status);
            if (response.data != null && response.status == 0)
            {
                response = responseParser.copyDataEnc(response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Sends a frame and returns the acknowledgement from receiveAck. Its data field keeps the raw
     * reply so the caller can parse a refusal.
     */
    private AckResult sendAndReceiveAck(byte[] data)
    {
        AckResult response = new AckResult();
        sendBytes(data);
        response = receiveAck();
        int status = response.status;
        return response;
    }

    private AckResult receiveAck()
    {
        AckResult ackResult = new AckResult();
        byte[] response_data = receiveBytes(responseTimeout);
        ackResult.data = response_data;
        if (response_data == null)
        {
            logger.error("recv ack null");
            ackResult.status = ACK_FAILED;
        }
        else if (responseParser.getStatusByte(response_data) == -128)
        {
            logger.error("recv ack ok");
            ackResult.status = ACK_OK;
        }
        else
        {
            logger.error("recv ack false");
            ackResult.status = ACK_FAILED;
        }

        return ackResult;
    }

    /**
     * Runs a two-stage exchange: the frame is acknowledged first, and only a positive
     * acknowledgement leads to a second wait of (pass + 3) * 1000 ms for the result. For example,
     * pass 60 waits 63000 ms. In audio mode every outcome ends with setPaused(false).
     */
    public CardResponse sendFullCommand(int cmd, int p1, int amount, int pin_flag, byte pinType,
                                        byte[] ical, byte[] date, byte[] pbocData, int pass)
    {
        byte[] data = commandBuilder.buildTransferFrame(cmd, p1, amount, pin_flag, pinType, ical, date, pbocData, pass);
        CardResponse response = new CardResponse();
        AckResult ackResult = sendAndReceiveAck(data);
        if (ackResult.status == ACK_NO_RESPONSE)
        {
            response.status = RESULT_NO_RESPONSE;
            logger.error("没有收到应答信息");
            if (deviceType == MODE_AUDIO)
            {
                audioDevice.setPaused(false);
            }
        }
        else if (ackResult.status == ACK_CANCELLED)
        {
            response.status = RESULT_USER_CANCEL;
            logger.error("用户退出");
            if (deviceType == MODE_AUDIO)
            {
                audioDevice.setPaused(false);
            }
        }
        else if (ackResult.status == ACK_FAILED)
        {
            // A failure with no bytes is reported as a checksum error. A refusal that carries
            // bytes is parsed, so the device's own status is returned.
            if (ackResult.data == null)
            {
                response.status = RESULT_CHECK_ERROR;
                eventListener.onError(-1, "应答信息校验和错误");
                logger.error("应答信息校验和错误");
                if (deviceType == MODE_AUDIO)
                {
                    audioDevice.setPaused(false);
                }
            }
            else
            {
                response = responseParser.parseResponse(ackResult.data);
                logger.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(response.status));
                if (deviceType == MODE_AUDIO)
                {
                    audioDevice.setPaused(false);
                }
            }
        }
        else
        {
            // The listener hears that the device is waiting for the user before the long second
            // wait begins.
            eventListener.onWaitingOper();
            byte[] response_data = receiveBytes((pass + 3) * 1000);
            if (response_data != null)
            {
                response = responseParser.parseResponse(response_data);
                if (response.data != null && response.status == 0)
                {
                    response = responseParser.parseCompactCardResponse(cmd, response.data, response);
                }
            }
            else
            {
                handleChecksumError(response);
            }
            if (deviceType == MODE_AUDIO)
            {
                audioDevice.setPaused(false);
            }
        }
        return response;
    }

    /**
     * Sends the fixed cmdReadSector frame and returns the parsed reply without further decoding.
     * In audio mode the device is unpaused afterwards, whether or not a reply came.
     */
    public CardResponse readStatus()
    {
        sendBytes(PacketBuilder.cmdReadSector);
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes(responseTimeout);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
        }
        else
        {
            handleChecksumError(response);
        }
        if (deviceType == MODE_AUDIO)
        {
            audioDevice.setPaused(false);
        }
        return response;
    }

    public void cancelLastCommand()
    {
        try
        {
            logger.error("撤销上次命令");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Calls onWaitingPin after sending and waits timeout + 3 seconds. parsePin decodes a zero
     * status with data.
     */
    public CardResponse sendPinCommand(int cmd, int p1, byte[] amount, byte[] ksn, byte[] pbocData, int timeout)
    {
        sendBytes(commandBuilder.buildExtendedFrame(cmd, p1, amount, ksn, pbocData, timeout));
        eventListener.onWaitingPin();
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes((timeout + 3) * 1000);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            logger.debug("返回结果：" + response.status);
            if (response.data != null && response.status == 0)
            {
                response = responseParser.parsePin(response.data, response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Builds its frame with the static buildMacFrame; copyMac extracts the result from a zero
     * status with data.
     */
    public CardResponse getMac(int key_type, int key_index, byte[] data, byte[] dataIn)
    {
        logger.debug("getMAC()");
        sendBytes(PacketBuilder.buildMacFrame(key_type, key_index, data, dataIn));
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes(responseTimeout);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            logger.debug("返回结果：" + response.status);
            if (response.data != null && response.status == 0)
            {
                response = responseParser.copyMac(response);
            }
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Returns only the parsed status; the reply data gets no further decoding.
     */
    public CardResponse checkMac(int key_type, int key_index, byte[] data, byte[] dataIn)
    {
        logger.debug("CheckMAC()");
        sendBytes(commandBuilder.buildEncryptedFrame(key_type, key_index, data, dataIn));
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes(responseTimeout);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            logger.debug("返回的结果：" + response.status);
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * sendBlocks passes the block's position as key_type and the total number of blocks as
     * keyFlag.
     */
    private CardResponse sendIndexedCommand(int key_type, int keyFlag, int seq, byte[] data, int timeout)
    {
        sendBytes(commandBuilder.buildKeyFrame(key_type, keyFlag, seq, data));
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes((timeout + 3) * 1000);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Encodes the string as GB2312, then packs the first two bytes into one: the first byte
     * shifted left four bits, OR the low nibble of the second. The second byte then holds the
     * count of remaining bytes. For "12abc", the bytes 0x31 0x32 a b c become 0x12 0x03 a b c. The
     * output is as long as the GB2312 bytes, and the input must encode to at least two bytes.
     */
    public static byte[] encodeGb2312(String inputString)
    {
        byte[] gb2312_encode = null;
        byte[] encode = null;
        try
        {
            gb2312_encode = inputString.getBytes("GB2312");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        encode = new byte[gb2312_encode.length];
        encode[0] = (byte) ((gb2312_encode[0] << 4) | ((gb2312_encode[1] & 0x000F)));
        encode[1] = (byte) (gb2312_encode.length - 2);
        arraycopy(gb2312_encode, 2, encode, 2, gb2312_encode.length - 2);
        return encode;
    }

    // Splits the encoded messages into at most two blocks of under 400 bytes each
    private static boolean prepareBlocks(int seq, String[] strMessage)
    {
        boolean result = false;
        sequence = seq;
        byte[][] byteMessages = new byte[strMessage.length][];

        for (int i = 0; i < strMessage.length; i++)
        {
            byteMessages[i] = new byte[strMessage[i].length()];
            byteMessages[i] = encodeGb2312(strMessage[i]);
        }

        int secondSize = 0;
        int firstSize = 0;
        int firstCount = 0;
        int secondCount = 0;
        int totalLength = 0;
        // Walks the running total of encoded lengths. While it stays under 400, firstSize and
        // firstCount (the index of the last message in block one) advance. From 400 to 799, the
        // remaining messages go to block two. A first message of 400 bytes or more, or a total of
        // 800 or more, fails. For lengths 150, 200, 100 the totals are 150, 350, 450, so block one
        // holds messages 0 and 1 and block two holds message 2.
        for (int i = 0; i < strMessage.length; i++)
        {
            totalLength += byteMessages[i].length;
            blockCount = totalLength / 400;
            switch (blockCount)
            {
                case 0:
                    firstSize = totalLength;
                    firstCount = i;
                    break;
                case 1:
                    if (i == 0)
                    {
                        return result;
                    }
                    secondCount = i - firstCount;
                    secondSize = totalLength - firstSize;
                    break;
                default:
                    return result;

            }
        }


        int indexFirst = 1;
        int indexSecond = 1;
        for (int j = 0; j <= blockCount; j++)
        {
            if (j == 0)
            {
                // Each block starts with a message-count byte. For block one it is firstCount + 1:
                // in the example that is 2, in a 351-byte array.
                firstBlock = new byte[firstSize + 1];
                firstBlock[0] = (byte) (firstCount + 1);
                for (int k = 0; k <= firstCount; k++)
                {
                    arraycopy(byteMessages[k], 0, firstBlock, indexFirst, byteMessages[k].length);
                    indexFirst = indexFirst + byteMessages[k].length;
                }
            }
            else
            {
                // Block two's count byte is secondCount (1 in the example), and its messages are
                // the ones that follow block one's.
                secondBlock = new byte[secondSize + 1];
                secondBlock[0] = (byte) secondCount;
                for (int k = firstCount + 1; k <= (secondCount + firstCount); k++)
                {
                    arraycopy(byteMessages[k], 0, secondBlock, indexSecond, byteMessages[k].length);
                    indexSecond = indexSecond + byteMessages[k].length;
                }
            }
        }
        // Block two, count byte included, fails if it comes to more than 400 bytes.
        if ((secondSize + 1) > 400)
        {
            return result;
        }

        result = true;
        return result;
    }

    /**
     * One block is sent with flags (1, 1); two blocks are sent as (1, 2) then (2, 2), and only the
     * second block's response is returned. Messages that don't fit return RESULT_PARAM_ERROR (-9)
     * without anything being sent.
     */
    public CardResponse sendBlocks(int seq, String[] strMessage, int timeout)
    {
        CardResponse response = new CardResponse();
        CardResponse tmp = new CardResponse();
        boolean isTrue = prepareBlocks(seq, strMessage);
        if (isTrue)
        {
            if (blockCount == 0)
            {
                tmp = sendIndexedCommand(1, 1, sequence, firstBlock, timeout);
                response = tmp;
            }
            else if (blockCount == 1)
            {
                tmp = sendIndexedCommand(1, 2, sequence, firstBlock, timeout);
                response = sendIndexedCommand(2, 2, sequence, secondBlock, timeout);
            }
        }
        else
        {
            response.status = RESULT_PARAM_ERROR;
        }
        return response;
    }

    /**
     * The mode 0 form of sendSecureDataWithMode.
     */
    public CardResponse sendSecureData(byte[] keyIndex, byte[] paramCount, byte[] tlvData)
    {
        return sendSecureDataWithMode(0, keyIndex, paramCount, tlvData);
    }

    /**
     * Returns only the parsed status and data, with no decode afterwards.
     */
    public CardResponse sendSecureDataWithMode(int mode, byte[] keyIndex, byte[] paramCount, byte[] tlvData)
    {
        sendBytes(PacketBuilder.buildTlvFrame(mode, keyIndex, paramCount, tlvData));
        CardResponse response = new CardResponse();
        byte[] response_data = receiveBytes(responseTimeout);
        if (response_data != null)
        {
            response = responseParser.parseResponse(response_data);
            logger.debug("返回结果：" + response.status);
        }
        else
        {
            handleChecksumError(response);
        }
        return response;
    }

    /**
     * Every null reply in the command methods ends here: the status becomes RESULT_CHECKSUM_ERROR
     * and the listener gets onError with code 2.
     */
    private void handleChecksumError(CardResponse response)
    {
        if (response != null)
        {
            response.status = CardResponseParser.RESULT_CHECKSUM_ERROR;
            eventListener.onError(2, "数据校验和错误");
            logger.debug("返回结果" + HexUtils.byteToHex(response.status));
            logger.error("校验和错误");
        }
    }

    private void handleTimeout(CardResponse response)
    {
        if (response != null)
        {
            response.status = CardResponseParser.RESULT_TIMEOUT;
            eventListener.onTimeout();
            logger.debug("返回结果" + HexUtils.byteToHex(response.status));
            logger.error("命令处理超时");
        }
    }

    /**
     * Sets RESULT_USER_EXIT but, like handleTimeout, notifies the listener through onTimeout.
     */
    private void handleUserExit(CardResponse response)
    {
        if (response != null)
        {
            response.status = CardResponseParser.RESULT_USER_EXIT;
            eventListener.onTimeout();
            logger.debug("返回结果" + HexUtils.byteToHex(response.status));
            logger.error("用户退出");
        }
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public String getSdkVersion()
    {
        return SDK_VERSION;
    }

    /**
     * Audio mode reads audioDevice, so openDevice must have run in that mode first. Any other mode
     * value yields false.
     */
    public boolean isDeviceReady()
    {
        boolean deviceReady = false;
        if (deviceType == MODE_AUDIO)
        {
            deviceReady = audioDevice.isDevicePresent();
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            deviceReady = bluetoothTransport.isConnected();
        }
        return deviceReady;
    }

    public AudioWritable getEventListener()
    {
        return eventListener;
    }


    /**
     * Returns 0 after a successful Bluetooth connect, the audio connect result in audio mode, and
     * -1 for a failed Bluetooth connect or an unknown mode.
     */
    public int openDevice(String address)
    {
        int r = -1;
        if (deviceType == MODE_AUDIO)
        {
            try
            {
                Thread.sleep(100L);
            }
            catch (InterruptedException interruptedException)
            {
                interruptedException.printStackTrace();
            }

            audioDevice = CSwiper.getInstance(context, deviceListener);
            logger.debug("Audio openDevice");
            audioDevice.registerReceivers();
            r = audioDevice.connect();
        }
        else if (deviceType == MODE_BLUETOOTH)
        {
            logger.debug("Bluetooth openDevice" + address);
            if (!bluetoothAdapter.isEnabled())
            {
                // BluetoothAdapter.enable returns before the adapter is on, so a 200 ms pause
                // comes before connecting.
                bluetoothAdapter.enable();

                try
                {
                    Thread.sleep(200L);
                }
                catch (InterruptedException interruptedException)
                {
                    interruptedException.printStackTrace();
                }

            }
            // Any running discovery scan is stopped before connecting, because a scan competes
            // with the connection for the radio.
            if ((this.bluetoothAdapter != null) && (this.bluetoothAdapter.isDiscovering()))
            {
                this.bluetoothAdapter.cancelDiscovery();
            }

            boolean isStart = this.bluetoothTransport.connect(address);
            if (isStart)
            {
                r = 0;
            }
        }
        return r;
    }

    /**
     * Starts a scan only in Bluetooth mode. The address list is reset, so devices seen in an
     * earlier run are reported again; results arrive through DiscoveryReceiver.
     */
    public void startDiscovery(ConnectionListener listener)
    {
        if (deviceType == MODE_BLUETOOTH)
        {
            discoveryListener = listener;
            discoveredAddresses = new ArrayList<String>();
            if (bluetoothAdapter != null)
            {
                bluetoothAdapter.startDiscovery();
            }
        }
    }

    public void stopDiscovery()
    {
        if ((deviceType == MODE_BLUETOOTH) && (bluetoothAdapter != null))
        {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * status starts as ACK_FAILED; data holds the raw reply, or null when none arrived.
     */
    public class AckResult
    {
        int status = ACK_FAILED;
        byte[] data;

        public AckResult()
        {
        }
    }

    /**
     * The callback handed to CSwiper.getInstance in openDevice. Every method is empty, so these
     * events have no effect here.
     */
    class DeviceEventAdapter implements DecodeCallback
    {

        @Override
        public void onDecodeCompleted(String formatId, String ksn, String encTracks, int track1Length,
                                      int track2Length, int track3Length, String randomNumber, String maskedPan, String expiryDate,
                                      String cardHolderName, String serviceCode, String cardMac, int cardType, byte[] icData, byte[] extraData)
        {

        }

        @Override
        public void onDevicePlugged()
        {

        }

        @Override
        public void onDeviceUnplugged()
        {

        }

        @Override
        public void onWaitingForDevice()
        {

        }

        @Override
        public void onNoDeviceDetected()
        {

        }

        @Override
        public void onWaitingForCardSwipe()
        {

        }

        @Override
        public void onCardSwipeDetected()
        {

        }

        @Override
        public void onDecodingStart()
        {

        }

        @Override
        public void onError(int code, String message)
        {

        }

        @Override
        public void onInterrupted()
        {

        }

        @Override
        public void onTimeout()
        {

        }

        @Override
        public void onDecodeError(DecodeResult2 result)
        {

        }

        @Override
        public void onICResponse(int result, byte[] response, byte[] extraData)
        {

        }

        @Override
        public void EmvOperationWaitiing()
        {

        }

    }

    /**
     * Passed to BluetoothChannel.getInstance. It only logs received bytes and send timeouts.
     */
    class BluetoothDataListener implements ConnectionCallback
    {
        @Override
        public void onDataReceived(byte[] data)
        {
            logger.debug("------itron Bluetooth onReceive :" + HexUtils.bytesToHex(data, 0, data.length));
        }

        @Override
        public void onSendTimeout()
        {
            logger.debug("Bluetooth send timeout");
        }

        @Override
        public void onError(int code, String message)
        {

        }
    }
}
