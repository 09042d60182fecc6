/*
 * Drives an audio-jack card reader through AudioLinkManager. Each public command method does the
 * same steps: initTransport, build a frame with PacketBuilder, send it with sendCommand (encrypted
 * when securityKey is set), wait with receiveData for a timeout in milliseconds, then decode the
 * reply into a CardResponse. Some commands run in two phases: sendAndReceive waits for an
 * acknowledgement, retrying once, and a longer wait then fetches the final answer. Most methods
 * store their result in the shared `result` field, which the cached-result getters return.
 * HeadsetReceiver writes deviceState, which checkDevice polls. setupAudio saves the ringer mode
 * and volume once, and release restores them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardReaderDevice
{
  /**
   * Lazily created by getInstance and cleared by release, so the next getInstance after release
   * builds a fresh device with the new context and callback.
   */
  private static CardReaderDevice instance = null;
  /**
   * Receives progress, error and plug events from the command methods and from HeadsetReceiver.
   */
  private AudioReadable callback;
  private Context context = null;
  private HeadsetReceiver headsetReceiver;
  /**
   * When non-null, every outgoing frame is encrypted with this key and every reply's trailing
   * 4-byte MAC is verified with it. When null, frames go out plain, checkMacValue accepts
   * everything and checkValue stays null.
   */
  public byte[] securityKey = null;

  private AppLogger log = AppLogger.getLogger(CardReaderDevice.class);
  /**
   * Stays 0 until a headset-plug broadcast arrives after construction or release; HeadsetReceiver
   * sets it to STATE_REMOVED or STATE_READY, and checkDevice waits while it is still 0.
   */
  private int deviceState = 0;
  private static int STATE_REMOVED = 1;
  private static int STATE_PENDING = 2;
  private static int STATE_CHECKING = 3;
  private static int STATE_READY = 4;

  private static final int RETRY_LIMIT = 5;
  /**
   * Reply wait in milliseconds for commands that need no user action; commands that wait for a
   * card or a keypad instead use their own timeout in seconds plus 3.
   */
  private static int RESPONSE_TIMEOUT = 5000;

  AudioLinkManager transport = AudioLinkManager.getInstance();
  /**
   * Overwritten by most command methods with a fresh CardResponse; the methods that use local
   * variables instead (sendCardCommand, downloadIcParam, writeBackIc, icTrade, sendBlocks) leave
   * it untouched.
   */
  public CardResponse result;
  private byte[] lastResponse = null;
  private boolean initialized = false;
  private String sdkVersion = "sdk ver 3.11";
  private PacketBuilder commandBuilder = new PacketBuilder();
  /**
   * Local result codes written into resultCode when the exchange itself fails: no reply within the
   * wait (1), a null reply (-1), a user stop (10) or block data splitBlocks rejects (-9).
   * Device-reported codes come from byte 5 of the reply instead.
   */
  private static byte RESULT_TIMEOUT = 1;
  private static byte RESULT_CHECK_ERROR = -1;
  private static byte RESULT_USER_EXIT = 10;
  private static byte RESULT_PARAM_ERROR = -9;

  /**
   * Values for AckResult.status as chosen by receiveAck; the two-phase commands branch on them.
   */
  private static int ACK_FALSE = 2;

  private static int ACK_OK = 1;
  private static int ACK_USER_EXIT = 3;
  private static int ACK_TIMEOUT = 4;
  DbManager db;
  private DbParameter phoneConfig;
  CardResponseParser responseParser;
  private AudioManager audioManager;
  private AudioSettings phoneParameter;
  /**
   * Static scratch state written by splitBlocks and read right after by sendBlocks: the block
   * count (0 or 1), the key index and the two packed blocks. Each splitBlocks call overwrites all
   * of them.
   */
  private static int blockCount;
  private static int keyIndex;
  private static byte[] firstBlock;
  private static byte[] secondBlock;
  /**
   * Set by the first setupAudio so later calls do not overwrite the saved original ringer mode and
   * volume with already-changed values. release restores audio only while it is true, then clears
   * it.
   */
  private boolean audioSaved = false;

  /**
   * Registers the plug receiver before anything else so that plug broadcasts arriving during setup
   * already update deviceState. Audio settings for this phone model are then loaded from the
   * database into phoneParameter, which initTransport and the reader-mode checks need before any
   * command runs.
   */
  private CardReaderDevice(Context ctx, AudioReadable e)
  {
     this.context = ctx;
    this.callback = e;

    this.log.debug("SDK ver: " + this.sdkVersion);

    registerReceiver();

    this.db = DbManager.getInstance(this.context);

    // Each AudioSettings field is copied from the matching database column; the display name
    // reuses the model name.
    this.phoneConfig = loadPhoneConfig(AudioLinkManager.getDeviceModel());
    if (this.phoneConfig != null) {
      this.phoneParameter = new AudioSettings();

      this.phoneParameter.setAmplitude(this.phoneConfig.getAmplitude());
      this.phoneParameter.setSendRate(this.phoneConfig.getSendRate());
      this.phoneParameter.setPolarity(this.phoneConfig.getPolarity());
      this.phoneParameter.setReaderMode(this.phoneConfig.getReaderMode());

      this.phoneParameter.setModelName(this.phoneConfig.getModelName());
      this.phoneParameter.setDisplayName(this.phoneConfig.getModelName());

      this.phoneParameter.setReceiveRate(this.phoneConfig.getReceiveRate());
      this.phoneParameter.setSendGain(this.phoneConfig.getSendGain());
      this.phoneParameter.setReceiveGain(this.phoneConfig.getReceiveGain());

      this.phoneParameter.setChannelMode(this.phoneConfig.getChannelMode());
      this.phoneParameter.setStartDelay(this.phoneConfig.getStartDelay());
      this.phoneParameter.setVolumeFlags(this.phoneConfig.getVolumeFlags());
    }
    // Reached only when no database row matched the model, so phoneParameter is still null. The
    // fixed defaults include reader mode "0", which makes the command methods toggle capture on
    // the transport's reader.
    if (this.phoneParameter == null) {
      this.phoneParameter = new AudioSettings();
      this.log.debug("null");
      this.phoneParameter.setAmplitude("500");
      this.phoneParameter.setSendRate("8000");
      this.phoneParameter.setPolarity("0");
      this.phoneParameter.setReaderMode("0");

      this.phoneParameter.setModelName("unknow");
      this.phoneParameter.setDisplayName("unknow");

      this.phoneParameter.setReceiveRate("8000");
      this.phoneParameter.setSendGain("1");
      this.phoneParameter.setReceiveGain("1");

      this.phoneParameter.setChannelMode("1");
      this.phoneParameter.setStartDelay("0");
      this.phoneParameter.setVolumeFlags("4");
    }

    // Runs at construction, so the phone's ringer mode and media volume change as soon as the
    // instance exists, not only when the first command is sent.
    setupAudio();
    this.responseParser = new CardResponseParser(null);
  }


  /**
   * Not synchronized. The context and callback are only used by the first call; later calls return
   * the existing instance and ignore their arguments.
   */
  public static CardReaderDevice getInstance(Context context, AudioReadable callback)
  {
	 
    if (instance == null) {
      instance = new CardReaderDevice(context, callback);
      Log.i("Temp", "次初始化了。。。。。。。。。。。。。");
    } else {
      Log.i("Temp","未再次初始化");
    }
    return instance;
  }

  /**
   * Returns the first row matching the model, or null when none matches. The unfiltered query
   * serves only to detect an empty table, which initTables then seeds before the filtered query
   * runs.
   */
  private DbParameter loadPhoneConfig(String modelNumber)
  {
    DbParameter config = null;

    Map criteria = new HashMap();
    criteria.put("modelnumber=", modelNumber);
    this.log.debug("手机型号:" + modelNumber);
    this.db = DbManager.getInstance(this.context);
    List list = this.db.loadParameters(null);

    this.log.debug("数据库总记录数" + list.size());
    if (list.size() == 0) {
      this.db.initTables();
    }
    list = this.db.loadParameters(criteria);
    if ((list != null) && (list.size() > 0)) {
      config = (DbParameter)list.get(0);
    }
    return config;
  }

  public AudioReadable getCallback() {
    return this.callback;
  }

  public void setSecurityKey(byte[] key) {
    this.securityKey = key;
  }

  /**
   * A disconnect IOException is printed and swallowed so that audio restore and receiver removal
   * still run. Resetting deviceState to 0 and dropping the singleton leaves the next getInstance
   * with a clean start.
   */
  public void release() {
    try {
      this.log.error("RELEASE DEVICE");
      this.transport.disconnect();
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (this.audioSaved) {
      restoreAudio();
      this.audioSaved = false;
    }
    unregisterReceiver();
    this.deviceState = 0;

    if (instance != null)
      instance = null;
  }

  /**
   * Called at the start of every command. It configures the transport with phoneParameter,
   * connects with 5000 and true, and in reader mode "0" turns capture on so the reply can be
   * recorded.
   */
  private void initTransport()
  {
    try
    {

      this.log.debug("phoneParameter is" + this.phoneParameter);
      this.transport.configure(this.phoneParameter);
      this.transport.connect(5000, true, this.phoneParameter);

      if (this.phoneParameter.getReaderMode().equals("0"))
        this.transport.reader.setCaptureEnabled(true);
    }
    catch (IOException e) {
      // The exception is reported through onConnectError and not rethrown, so the calling command
      // goes on to send and wait.
      this.callback.onConnectError(); 
    	e.printStackTrace();
    }
    
  }

  /**
   * In reader mode "0", capture is re-enabled before sending, with a null check on the reader.
   */
  private void sendCommand(byte[] cmd)
  {
    if (this.phoneParameter.getReaderMode().equals("0")) {
      this.log.debug("command: " + this.transport);
      this.log.debug("command.in: " + this.transport.reader);
      if (this.transport.reader != null) this.transport.reader.setCaptureEnabled(true);
    }
    // The whole frame is encrypted with securityKey. If encryption throws, onKeyError is raised
    // and nothing is sent, so the caller's following receiveData waits until its timeout.
    if (this.securityKey != null) {
      try {
        byte[] blob = CryptoUtil.encrypt(cmd, this.securityKey);

        this.transport.sendData(blob);
      } catch (Exception e) {
        this.callback.onKeyError(); //密钥格式错误
        this.log.error("input key error");
      }
    } else {
      this.transport.sendData(cmd);
    }
  }

  /**
   * Capture is enabled before the wait and disabled after a reply, but only on the success path.
   * This is why many callers turn capture off in their own catch blocks. The reply is also kept in
   * lastResponse.
   */
  private byte[] receiveData(int timeout)
    throws IOException
  {
    try
    {
      if (this.phoneParameter.getReaderMode().equals("0")) {
        if (this.transport.reader != null) {
          this.transport.reader.setCaptureEnabled(true);
        }
      }
      this.lastResponse = this.transport.receiveData(timeout);

      if (this.phoneParameter.getReaderMode().equals("0")){
          if ( this.transport.reader != null){
            this.transport.reader.setCaptureEnabled(false);
          }
      }
    } catch (FskInputStream.UserStopException e) {
      throw e;
    } catch (IOException e) {
      throw e;
    }
    return this.lastResponse;
  }

  /**
   * Turns one reply into an AckResult. A null reply gives ACK_FALSE with null data; a reply whose
   * byte 5 equals -128 gives ACK_OK; any other reply gives ACK_FALSE with its data kept; a user
   * stop gives ACK_USER_EXIT; any other IOException gives ACK_TIMEOUT. Callers tell a checksum
   * failure from a device rejection by whether data is null.
   */
  private AckResult receiveAck()
  {
    AckResult ackResult = new AckResult();

    byte[] ack = null;
    try {
      ack = receiveData(RESPONSE_TIMEOUT);
      ackResult.data = ack;

      if (ack == null) {
        this.log.error("recv ack null");
        ackResult.status = ACK_FALSE;
      }
      else if (getResultCode(ack) == -128) {
        this.log.error("recv ack ok");
        ackResult.status = ACK_OK;
      } else {
        this.log.error("recv ack false");
        ackResult.status = ACK_FALSE;
      }
    }
    catch (FskInputStream.UserStopException e) {
      ackResult.status = ACK_USER_EXIT;
    } catch (IOException e) {
      ackResult.status = ACK_TIMEOUT;
    }
    return ackResult;
  }

  /**
   * status starts as ACK_FALSE; data keeps the raw reply, so callers can still parse a device
   * rejection.
   */
  public class AckResult {
    int status = ACK_FALSE;
    byte[] data;
  }

  /**
   * Used when receiveData returned null instead of a frame; it marks RESULT_CHECK_ERROR and raises
   * onChecksumError. A null result is ignored.
   */
  private void handleCheckError(CardResponse result)
  {
    if (result != null) {
      result.resultCode = RESULT_CHECK_ERROR;
      this.callback.onChecksumError();
      this.log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));

      this.log.error("校验和错误");
    }
  }

  /**
   * Marks RESULT_TIMEOUT and raises onTimeout. Some callers also use it for a null reply, not only
   * for an exception.
   */
  private void handleTimeout(CardResponse result)
  {
    if (result != null) {
      result.resultCode = RESULT_TIMEOUT;
      this.callback.onTimeout();
      this.log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));

      this.log.error("命令处理超时");
    }
  }

  /**
   * Unlike the other two handlers, this one raises no callback; it only sets RESULT_USER_EXIT.
   */
  private void handleUserExit(CardResponse result)
  {
    if (result != null) {
      result.resultCode = RESULT_USER_EXIT;
      this.log.debug("返回结果" + HexUtils.byteToHex(result.resultCode));

      this.log.error("用户退出");
    }
  }

  /**
   * Sends cmdBeep and decodes the reply data with parseCardNo into psamNo (first 8 bytes) and
   * terminalNo (next 10). setupAudio is re-run first so that volume settings are applied before
   * the exchange.
   */
  public CardResponse getPsamNo()
  {
    this.log.debug("Get_PsamNo");
    setupAudio();
    initTransport();

    sendCommand(PacketBuilder.cmdBeep);
    this.result = new CardResponse();
    try
    {
      byte[] resp = receiveData(RESPONSE_TIMEOUT);
      // Capture is turned off directly here as well as inside receiveData, and also in both catch
      // blocks, so the reader does not keep recording after this command.
      if (this.phoneParameter.getReaderMode().equals("0")){
          this.transport.reader.setCaptureEnabled(false);
      }
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null) {
          parseCardNo(this.result);
        }
      }
      else {
        handleCheckError(this.result);
      }
    }
    catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Sends a slot-select frame for cardSlot; on resultCode 0 the reply data is kept as
   * result.random.
   */
  public CardResponse readCardInfo(int cardSlot)
  {
    initTransport();

    sendCommand(this.commandBuilder.buildSlotSelect(cardSlot));

    this.result = new CardResponse();
    try
    {
      byte[] resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null){
          if (this.result.resultCode == 0){
            storeRandom(this.result.data, this.result);
          }
        }
      }
      else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }

  
  /**
   * Builds the frame from a tag set and a string. The reply goes into a local CardResponse, so
   * `result` and the cached getters are not updated. A null reply is treated as a timeout here,
   * not as a checksum error.
   */
  public CardResponse sendCardCommand(String tagSet, String data)
  {
    initTransport();

    byte[] resp = PacketBuilder.buildTaggedString(tagSet, data);

    sendCommand(resp);

    CardResponse result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, result);
        this.log.debug("返回结果：" + result.resultCode);
      } else {
        handleTimeout(result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(result);
    } catch (IOException e) {
      handleTimeout(result);
    }

    return result;
  }

  /**
   * Raises onWaitingForPin right after sending because the device waits for keypad input. On
   * resultCode 0 the reply data is stored as result.pin.
   */
  public CardResponse sendEncryptedCommand(int cmdType, int channelType, byte[] misc1, byte[] misc2, byte[] data, int timeoutSecs)
  {
    initTransport();

    byte[] resp = this.commandBuilder.buildExtendedFrame(cmdType, channelType, misc1, misc2, data, timeoutSecs);

    sendCommand(resp);

    this.callback.onWaitingForPin();

    this.result = new CardResponse();

    // The phone waits 3 seconds longer than the device's own timeout; for example timeoutSecs 30
    // gives 33000 ms, so a device-side timeout reply can arrive before the phone gives up.
    int timeout = (timeoutSecs + 3) * 1000;
    try {
      resp = receiveData(timeout);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null)
          if (this.result.resultCode == 0) {
            storePin(this.result.data, this.result);
          }
      }
      else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * 计算mac
   */
  public CardResponse getMac(int cmdType, int channelType, byte[] misc1, byte[] data)
  {
    // Builds a MAC frame over data; on resultCode 0 the reply data becomes result.mac through
    // storeMac. Capture handling follows getPsamNo: it is turned off after the wait in reader mode
    // "0" and in both catch blocks.
    this.log.debug("getMAC()");
    setupAudio();
    initTransport();

    byte[] resp = PacketBuilder.buildMacFrame(cmdType, channelType, misc1, data);

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
      }
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null) {
          if (this.result.resultCode == 0) {
            storeMac(this.result);
          }
        }
      }
      else {
        handleCheckError(this.result);
      }
    }
    catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * 校验mac
   */
  public CardResponse checkMac(int cmdType, int channelType, byte[] misc1, byte[] data)
  {
    // Sends the check-MAC frame and leaves the verdict in resultCode; no data field is decoded.
    this.log.debug("CheckMAC()");
    setupAudio();
    initTransport();

    byte[] resp = this.commandBuilder.buildCheckMacFrame(cmdType, channelType, misc1, data);

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
      }
      if (resp != null) {
        parseResult(resp, this.result); 
        this.log.debug("返回的结果：" + this.result.resultCode);
        
      }
      else {
        handleCheckError(this.result);
      }
    }
    catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * On resultCode 0 the reply data is stored as result.dataEnc; nothing else is decoded.
   */
  public CardResponse sendSecureCommand(int cmdType, int channelType, byte[] misc1, byte[] data)
  {
    initTransport();

    byte[] resp = this.commandBuilder.buildEncryptDataFrame(cmdType, channelType, misc1, data);

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null) {
          if (this.result.resultCode == 0) {
            storeDataEnc(this.result);
          }

        }

      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * Stores a reference to data, not a copy.
   */
  private void storeDataEnc(CardResponse result)
  {
    if (result.data != null) {
    	result.dataEnc = result.data;
    	this.log.debug("返回的DataEnc:" + HexUtils.toHexString(result.dataEnc, 0, result.dataEnc.length));
    }
  }

  /**
   * Sends a swipe frame and raises onWaitingForSwipe, then waits timeout plus 3 seconds. On
   * success storeTrackCipher splits the data into trackCipher and an 8-byte pan.
   */
  public CardResponse sendCommandWithData(int cmdType, int channelType, byte[] misc1, int timeout)
  {
    setupAudio();

    initTransport();

    byte[] resp = this.commandBuilder.buildSwipeFrame(cmdType, channelType, misc1, timeout);

    sendCommand(resp);

    this.callback.onWaitingForSwipe();

    this.result = new CardResponse();

    int deviceTimeout = (timeout + 3) * 1000;
    try {
      resp = receiveData(deviceTimeout);
      if (resp != null) {
        parseResult(resp, this.result);
        if (this.result.data != null)
          if (this.result.resultCode == 0)
            storeTrackCipher(this.result.data, this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }
  /**
   * 密码
   */
  public CardResponse sendKeyCommand(int channelType, byte[] posEntry, byte[] cardNo, byte[] expiryDate, int timeout)
  {
    // Sends a PIN-input frame and raises onWaitingForInput. On success parseResponse decodes card
    // number, track cipher, PIN, PSAM number, terminal number and MAC, using channelType to decide
    // which sections are present.
    initTransport();

    byte[] resp = this.commandBuilder.buildPinInputFrame(channelType, posEntry, cardNo, expiryDate, timeout);

    sendCommand(resp);

    this.callback.onWaitingForInput();

    this.result = new CardResponse();

    int deviceTimeout = (timeout + 3) * 1000;
    try {
      resp = receiveData(deviceTimeout);
      if (resp != null) {
        parseResult(resp, this.result);
        if ((this.result.data != null) && (this.result.resultCode == 0))
        {
          parseResponse(channelType, this.result.data, this.result);
        }
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Decodes a payload laid out as: for channel 2 or 3 a length byte and a card number; a length
   * byte and track cipher; for any nonzero channel a PIN made of everything except the last 26
   * bytes; then 8-byte PSAM number, 10-byte terminal number and 8-byte MAC (8+10+8=26). Example
   * for channel 1 with 40 bytes: byte 0 = 5 gives cipher bytes 1..5, PIN 40-6-26=8 bytes at 6..13,
   * PSAM 14..21, terminal 22..31, MAC 32..39.
   */
  private void parseResponse(int channelType, byte[] data, CardResponse result)
  {
    if (data != null) {
      int dataLen = data.length;

      byte[] temp = null;
      int dataPos = 0;
      if ((channelType == 2) || (channelType == 3)) {
        temp = new byte[1];
        System.arraycopy(data, 0, temp, 0, 1);
        int temp1 = HexUtils.toUnsigned(temp[0]);
        dataPos = 1;
        // A card-number length running past the end returns at once and leaves every later field
        // unset; the later overrun checks work the same way.
        if (temp1 + 1 > dataLen) {
          return;
        }if (temp1 != 0) {
          result.cardNo = new byte[temp1];
          System.arraycopy(data, 1, result.cardNo, 0, temp1);
          dataPos = 1 + temp1;
          this.log.debug("输入卡号：" + temp1 + " bytes");
        }
      }

      // The track-cipher length byte is read for every channel, including 0, which has neither a
      // card-number section nor a PIN section.
      temp = new byte[1];
      System.arraycopy(data, dataPos, temp, 0, 1);
      int temp2 = HexUtils.toUnsigned(temp[0]);
      dataPos++;

      if (dataPos + temp2 > dataLen) {
        return;
      }
      if (temp2 != 0) {
        result.trackCipher = new byte[temp2];
        System.arraycopy(data, dataPos, result.trackCipher, 0, temp2);
        dataPos += temp2;
        this.log.debug("磁道密文：" + HexUtils.toHexString(result.trackCipher, 0, temp2));
      }
      if (channelType != 0) {
        // The PIN length is not sent; it is whatever is left once the 26 trailing bytes are
        // reserved, so a zero or negative value stores no PIN.
        int temp3 = dataLen - dataPos - 26;

        if (dataPos + temp3 > dataLen) {
          return;
        }
        if (temp3 > 0) {
          result.pin = new byte[temp3];
          System.arraycopy(data, dataPos, result.pin, 0, temp3);
          dataPos += temp3;
          this.log.debug("密码：" + temp3 + " bytes");
        }
      }
      // Nested so that each trailing field is set only if all earlier ones fit; a short payload
      // can yield psamNo without terminalNo or mac.
      if (dataPos + 8 <= dataLen) {
        result.psamNo = new byte[8];
        System.arraycopy(data, dataPos, result.psamNo, 0, 8);
        dataPos += 8;
        this.log.debug("PSAM卡号：" + HexUtils.toHexString(result.psamNo, 0, 8));

        if (dataPos + 10 <= dataLen) {
          result.terminalNo = new byte[10];
          System.arraycopy(data, dataPos, result.terminalNo, 0, 10);
          dataPos += 10;
          this.log.debug("终端序列号：" + HexUtils.toHexString(result.terminalNo, 0, 10));

          if (dataPos + 8 <= dataLen) {
            result.mac = new byte[8];
            System.arraycopy(data, dataPos, result.mac, 0, 8);
            dataPos += 8;
            this.log.debug("MAC：" + HexUtils.toHexString(result.mac, 0, 8));
          }
        }
      }
    }
  }

  /**
   * Sends cmdLightOn and decodes the reply with parseCardInfo into PSAM number, terminal number
   * and optional version bytes.
   */
  public CardResponse getTerminalNo()
  {
    initTransport();

    byte[] resp = PacketBuilder.cmdLightOn;

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result); 
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null)
          parseCardInfo(this.result);
      }
      else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Returns the first of the 4 bytes copied by parseTerminalType when the status is 0 and those
   * bytes exist, otherwise -1. The byte is sign-extended, so values of 0x80 and above come back
   * negative.
   */
  public int getTerminalType()
  {
    this.log.debug("获取终端类型");

    initTransport();
    int terminalType = -1;

    CardData queryStatusRes = getTerminalTypeResponse();

    int res = queryStatusRes.getStatusWord();

    this.log.debug("ackResult: " + res);
    if ((res == 0) && (queryStatusRes.getCvmResults() != null)) {
      byte[] terminalTypeData = queryStatusRes.getCvmResults();
      this.log.debug("成功：" + res);
      terminalType = terminalTypeData[0];
    } else {
      this.log.debug("应答结果:" + res);
    }
    return terminalType;
  }

  /**
   * Every IOException, including a user stop, is printed and leaves resp null, so the caller
   * receives a CardData that was never filled from a frame.
   */
  private CardData getTerminalTypeResponse()
  {
    this.log.debug("getTerminalTypeRe");
    byte[] resp = null;
    CardData ackResult = new CardData();
    initTransport();
    sendCommand(PacketBuilder.cmdQueryStatus);
    try
    {
      resp = receiveData(RESPONSE_TIMEOUT);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (resp != null) {
      this.log.debug("receiveData: " + HexUtils.toHexString(resp, 0, resp.length));
      ackResult = parseTerminalType(resp);
    } else {
      this.log.debug("获取数据异常");
    }
    return ackResult;
  }

  /**
   * Takes the status from byte 5 and, when it is 0 and the frame has at least 12 bytes, copies
   * bytes 8..11 as cvmResults; the full frame is kept as fciData.
   */
  private CardData parseTerminalType(byte[] fciBytes)
  {
    CardData ackResult = new CardData();
    ackResult.setFciData(fciBytes);
    byte[] cvmData = new byte[4];
    ackResult.setStatusWord(fciBytes[5]);
    if ((fciBytes[5] == 0) && (fciBytes.length >= 12)) {
      System.arraycopy(fciBytes, 8, cvmData, 0, 4);
      ackResult.setCvmResults(cvmData);
    }
    return ackResult;
  }

  /**
   * Decoding is left to responseParser. Any receive failure, including a user stop, is printed and
   * leaves resp null, which is then reported as a timeout.
   */
  public CardResponse downloadIcParam(int p1, int p2, byte[] p3)
  {
    this.log.debug("IC卡参数下载命令");
    initTransport();
    byte[] resp = null;

    CardResponse ackResult = new CardResponse();
    resp = this.commandBuilder.buildPayloadCommand(p1, p2, p3);
    sendCommand(resp);
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (resp != null)
    {
      ackResult = this.responseParser.parse(resp);
    } else
      handleTimeout(ackResult);
    return ackResult;
  }

  /**
   * responseParser first reads the status; only a resultCode of 0 runs parseWriteBack on the same
   * frame to fill further fields.
   */
  public CardResponse writeBackIc(String tagSet, byte[] data)
  {
    this.log.debug("IC卡回写命令");
    initTransport();
    byte[] resp = null;

    CardResponse ackResult = new CardResponse();
    resp = this.commandBuilder.buildNamedDataCommand(tagSet, data);
    sendCommand(resp);
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (resp != null) {
      ackResult = this.responseParser.parse(resp);
      if (ackResult.resultCode == 0) {
        this.log.debug("解析返回数据");
        ackResult = this.responseParser.parseWriteBack(resp, ackResult);
      }
    } else {
      handleTimeout(ackResult);
    }

    return ackResult;
  }
//ic卡交易
  public CardResponse icTrade(int channelType, int p2, int p3, int p4, byte[] cardNo, byte[] data, String tagSet, byte[] misc1, int timeout, TransactionData transaction)
  {
    // Runs in two phases. sendAndReceive waits for the acknowledgement, then on ACK_OK
    // onWaitingOper is raised and the outcome is awaited for timeout plus 3 seconds. The result
    // lives in a local txResult, so `result` is not updated.
    this.log.debug("IC卡交易命令");
    initTransport();
    byte[] frame = null;
    CardResponse txResult = new CardResponse();

    frame = this.commandBuilder.buildCardRecordShort((byte)channelType, p2, p3, p4, cardNo, data, tagSet, misc1, transaction, timeout);

    AckResult ack = sendAndReceive(frame);
    
    if (ack.status == ACK_TIMEOUT) {
    	txResult.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
    } else if (ack.status == ACK_USER_EXIT) {
      txResult.resultCode = RESULT_USER_EXIT;
      this.log.error("用户退出");
    } else if (ack.status == ACK_FALSE)
    {
      // Null ack data means no frame could be used, so this is reported as a checksum error
      // through onError; otherwise the device's rejection frame is parsed for its own code.
      if (ack.data == null) {
        txResult.resultCode = RESULT_CHECK_ERROR;
        
        this.callback.onError(-1, "应答信息校验和错误");
        this.log.error("应答信息校验和错误");
      }
      else
      {
        txResult = this.responseParser.parse(ack.data);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(txResult.resultCode));
      }
    }
    
    else {
      this.callback.onWaitingOper();
      byte[] data2 = null;
      try
      {
        int deviceTimeout = (timeout + 3) * 1000;
        data2 = receiveData(deviceTimeout);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (data2 != null) {
        txResult = this.responseParser.parse(data2);

        // A first reply with resultCode -124 raises onICWaitingOper and triggers one more wait of
        // the same length; -122 returns that reply as it is.
        if (txResult.resultCode == -124) {
          this.callback.onICWaitingOper();
          try {
            int deviceTimeout = (timeout + 3) * 1000;
            data2 = receiveData(deviceTimeout);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        else if (txResult.resultCode == -122)
        {
          this.log.debug("IC卡操作失败");
          return txResult;
        }

        // Parses data2 again. Without -124 this is the same frame; after -124 it is the follow-up
        // frame, or the first frame again when the second receive threw, because data2 keeps its
        // old value. Only resultCode 0 runs parseTransaction.
        txResult = this.responseParser.parse(data2);
        if ((txResult.data != null) && (txResult.resultCode == 0)) {
          txResult = this.responseParser.parseTransaction(channelType, txResult.data, txResult);
        }

      }
      else
      {
        handleTimeout(txResult);
      }
    }
    return txResult;
  }

  /**
   * Retries exactly once, and only on ACK_FALSE, which covers both a null reply and a device
   * rejection. Timeouts and user stops return at once. At worst there are two sends and 2 ×
   * RESPONSE_TIMEOUT of waiting.
   */
  private AckResult sendAndReceive(byte[] buf)
  {
    AckResult ack = new AckResult();

    sendCommand(buf);
    ack = receiveAck();
    if (ack.status == ACK_FALSE) {
      this.log.error("send again");
      sendCommand(buf);
      ack = receiveAck();
    }

    return ack;
  }
  //磁条卡交易  
  public CardResponse sendTransaction(int cardSlot, byte[] power, byte[] entryFlags, byte[] transactionMetadata, int timeout)
  {
    // Two-phase like icTrade, but results go into `result`. After ACK_OK it raises
    // onWaitingForInput and decodes the final data with parseResponse, with cardSlot passed as the
    // channel type. Every failure branch turns capture off explicitly.
    initTransport();
    byte[] command = this.commandBuilder.buildTransactionFrame(cardSlot, power, entryFlags, transactionMetadata, timeout);

    this.result = new CardResponse();
    byte[] resp = null;

    AckResult ack = sendAndReceive(command);

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();
      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
      this.transport.reader.setCaptureEnabled(false);
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("用户退出");
      this.transport.reader.setCaptureEnabled(false);
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();
        this.log.error("应答信息校验和错误");
        this.transport.reader.setCaptureEnabled(false);
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
        this.transport.reader.setCaptureEnabled(false);
      }

    }
    else
    {
      this.log.error("收到了应答");
      this.callback.onWaitingForInput();

      int timeout1 = (timeout + 3) * 1000;
      try
      {
        resp = receiveData(timeout1);
        if (resp != null) {
          parseResult(resp, this.result);
          if ((this.result.data != null) && (this.result.resultCode == 0)){
            parseResponse(cardSlot, this.result.data, this.result);
          }
        }
        else
        {
          handleCheckError(this.result);
          this.transport.reader.setCaptureEnabled(false);
        }
      } catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
        this.transport.reader.setCaptureEnabled(false);
      } catch (IOException e) {
        handleTimeout(this.result);
        this.transport.reader.setCaptureEnabled(false);
      }
    }

    return this.result;
  }

  /**
   * Waits exactly timeout seconds, without the 3-second margin the other user-facing commands add.
   */
  public CardResponse passThrough(int slot, int nestLength, byte[] data, int timeout)
  {
    this.log.debug("透传指令");
    initTransport();

    byte[] resp = this.commandBuilder.buildPassThroughFrame(slot, nestLength, data, timeout);

    sendCommand(resp);

    this.result = new CardResponse();

    int timeout1 = timeout * 1000;
    try {
      resp = receiveData(timeout1);
      if (resp != null) {
        parseResult(resp, this.result);

        this.log.debug("返回结果：" + this.result.resultCode);

        // Data is also kept for resultCode -2, which parseResult sets when the MAC check fails on
        // a non-"0200" tag.
        if (((this.result.resultCode == 0) || (this.result.resultCode == -2)) && (this.result.data != null)) {
          storeUserInputData(this.result.data, this.result);
        }
        else
          this.log.debug("返回错误");
      }
      else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * The caller ensures data is non-null, and getDataFromFrame never returns an empty array, so
   * data[0] exists. Byte 0 becomes passThroughFlag and the rest passThroughData; a 1-byte payload
   * gives an empty passThroughData.
   */
  private void storeUserInputData(byte[] data, CardResponse result) { this.log.debug("data" + HexUtils.toHexString(data, 0, data.length));
    result.passThroughFlag = data[0];
    result.passThroughData = new byte[data.length - 1];
    System.arraycopy(data, 1, result.passThroughData, 0, data.length - 1);
  }

  /**
   * Same two-phase flow as sendTransaction, but the final data is decoded by parseSecureResponse.
   * In the ACK_OK branch capture is turned off once after the wait, whatever the outcome.
   */
  public CardResponse sendTransactionAlt(int cardSlot, int metadata, int cardCombo, int capabilityMask, byte expectedBalance, byte[] transactionTime, byte[] acquiredAt, byte[] expiresAt, int timeout)
  {
    initTransport();
    byte[] command = this.commandBuilder.buildSecureTransactionFrame(cardSlot, metadata, cardCombo, capabilityMask, expectedBalance, transactionTime, acquiredAt, expiresAt, timeout);

    this.result = new CardResponse();
    byte[] resp = null;

    AckResult ack = sendAndReceive(command);

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();
      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
      this.transport.reader.setCaptureEnabled(false);
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("用户退出");
      this.transport.reader.setCaptureEnabled(false);
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();
        this.log.error("应答信息校验和错误");
        this.transport.reader.setCaptureEnabled(false);
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
        this.transport.reader.setCaptureEnabled(false);
      }
    } else {
      this.callback.onWaitingForInput();

      int timeout1 = (timeout + 3) * 1000;
      try
      {
        resp = receiveData(timeout1);
        if (resp != null) {
          parseResult(resp, this.result);

          if ((this.result.data != null) && (this.result.resultCode == 0))
            parseSecureResponse(cardSlot, this.result.data, this.result);
        }
        else
        {
          handleCheckError(this.result);
        }
      } catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
      } catch (IOException e) {
        handleTimeout(this.result);
      }
      this.transport.reader.setCaptureEnabled(false);
    }

    return this.result;
  }

  public CardResponse sendCommandWithMac(byte[] cmd, byte[] data, byte[] mac)
  {
    // Delegates with key id 0: cmd, data and mac become the data, key and mac arguments of
    // sendCommandWithKey.
    return sendCommandWithKey(0, cmd, data, mac);
  }

  /**
   * Single-phase exchange with RESPONSE_TIMEOUT; only the generic frame fields are decoded by
   * parseResult.
   */
  public CardResponse sendCommandWithKey(int keyId, byte[] data, byte[] key, byte[] mac)
  {
    initTransport();
    byte[] resp = PacketBuilder.buildKeyFrame(keyId, data, key, mac);

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result); 
        this.log.debug("返回结果：" + this.result.resultCode);
      } else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Single-phase exchange; the builder gets cmd, data and length, and only generic fields are
   * decoded.
   */
  public CardResponse sendCommandWithLength(int cmd, byte[] data, int length)
  {
    initTransport();
    byte[] resp = this.commandBuilder.buildLengthCommand(cmd, data, length);

    sendCommand(resp);

    this.result = new CardResponse();
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
      } else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * Single-phase exchange of a frame built from cmd and data; the buffer variable is reused for
   * the reply.
   */
  public CardResponse sendRawCommand(byte[] cmd, byte[] data)
  {
    initTransport();
    byte[] buf = this.commandBuilder.buildRawFrame(cmd, data);

    sendCommand(buf);

    this.result = new CardResponse();
    try {
      buf = receiveData(RESPONSE_TIMEOUT);
      if (buf != null) {
        parseResult(buf, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
      } else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * Sends cmdSetChannel; on resultCode 0 parseVendorInfo reads two length-prefixed fields into
   * vendor and terminalId.
   */
  public CardResponse getStatus()
  {
    initTransport();
    sendCommand(PacketBuilder.cmdSetChannel);

    this.result = new CardResponse();
    try {
      byte[] resp = receiveData(RESPONSE_TIMEOUT);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
        if (this.result.data != null)
          if (this.result.resultCode == 0)
            parseVendorInfo(this.result.data, this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }
//刷卡
  public CardResponse readCardNumber(int timeout)
  {
    // Sends the read-card-number frame, raises onWaitingForSwipe and waits timeout plus 3 seconds;
    // on success the whole data array becomes cardNo.
    byte[] buf = null;
    initTransport();

    sendCommand(this.commandBuilder.buildReadCardNoFrame(timeout));

    this.callback.onWaitingForSwipe();

    this.result = new CardResponse();

    int deviceTimeout = (timeout + 3) * 1000;
    try {
      buf = receiveData(deviceTimeout);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
        }
      if (buf != null) {
        parseResult(buf, this.result);
        if ((this.result.data != null) && (this.result.resultCode == 0))
          setCardNumber(this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result); 
    }

    return this.result;
  }

   /**
    * Stores the data array itself as cardNo; no length check is made.
    */
   private void setCardNumber(CardResponse result)
  {
    if (result.data != null) {
      result.cardNo = result.data;
      this.log.debug("card no=" + result.cardNo.length + " bytes");
    }
  }

  /**
   * Like readCardNumber, but a successful payload goes to parseTrackData, which splits it into
   * track2, track3 and an 8-byte pan.
   */
  public CardResponse readCardBlock(int timeout)
  {
    initTransport();
    sendCommand(this.commandBuilder.buildReadTrackFrame(timeout));

    this.callback.onWaitingForSwipe();

    this.result = new CardResponse();

    int deviceTimeout = (timeout + 3) * 1000;
    try {
      byte[] resp = receiveData(deviceTimeout);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
        }
      if (resp != null) {
        parseResult(resp, this.result);
        if ((this.result.data != null) && (this.result.resultCode == 0))
          parseTrackData(this.result.data, this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);

      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);

      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Used by checkDevice as a probe. cancelLastCommand first aborts any read still pending on the
   * reader so it cannot take this reply; capture is turned off on every path.
   */
  public CardResponse getDeviceInfo()
  {
    cancelLastCommand();
    initTransport();
    sendCommand(PacketBuilder.cmdReadSector);

    this.result = new CardResponse();
    try {
      byte[] data = receiveData(RESPONSE_TIMEOUT);
      if (data != null) {
        parseResult(data, this.result);
      }
      else {
        handleCheckError(this.result);
      }
      this.transport.reader.setCaptureEnabled(false);

    }
    catch (FskInputStream.UserStopException e)
    {
      handleUserExit(this.result);

      this.transport.reader.setCaptureEnabled(false);
    }
    catch (IOException e) {
      handleTimeout(this.result);
      this.log.error("time out ");
      this.transport.reader.setCaptureEnabled(false);
    }

    return this.result;
  }

  /**
   * Only the generic fields are decoded. data and checkValue are logged when both are present, and
   * checkValue is non-null only when securityKey is set.
   */
  public CardResponse getDataAndCheck()
  {
    initTransport();
    sendCommand(PacketBuilder.cmdWriteSector);

    this.result = new CardResponse();
    try {
      byte[] data = receiveData(RESPONSE_TIMEOUT);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
        }
      if (data != null) {
        parseResult(data, this.result);

        if ((this.result.resultCode == 0) && (this.result.data != null) && (this.result.checkValue != null)){
          this.log.debug("get data=" + HexUtils.toHexString(this.result.data, 0, this.result.data.length) + "   get checkvalue=" + HexUtils.toHexString(this.result.checkValue, 0, this.result.checkValue.length));
        }
      }
      else {
        handleCheckError(this.result);
      }
    }
    catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * The decoder is chosen by the reply's tag in dispatchResponse rather than fixed per command;
   * displayShowSecs is passed on as the channel type for the decoders that need one.
   */
  public CardResponse readSecurityData(int displayShowSecs)
  {
    initTransport();
    sendCommand(PacketBuilder.cmdLoadKey);

    this.result = new CardResponse();
    try {
      byte[] resp = receiveData(RESPONSE_TIMEOUT);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
        }
      if (resp != null) {
        parseResult(resp, this.result);
        if (this.result.data != null)
          dispatchResponse(displayShowSecs, this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * Compares commandTag (bytes 3-4 of the reply) with each PacketBuilder tag in order, and the
   * first match picks the decoder; for example tagSeven runs storeTrackCipher. An unmatched tag
   * leaves only the raw data. Unlike most callers, no resultCode check is made before decoding.
   */
  private void dispatchResponse(int cardSlot, CardResponse result)
  {
    byte[] tag = result.commandTag;
    if (result.data != null)
      if (Arrays.equals(tag, PacketBuilder.TagValues.tagEmpty))
        parseCardNo(result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagOne))
        storeRandom(result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagFive))
        storePin(result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagSix))
        storeMac(result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagSeven))
        storeTrackCipher(result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagEight))
        parseResponse(cardSlot, result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagNeg128))
        parseCardInfo(result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagNeg120))
        parseResponse(cardSlot, result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagEighteen))
        parseVendorInfo(result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagNeg109))
        parseSecureResponse(cardSlot, result.data, result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagThree))
        setCardNumber(result);
      else if (Arrays.equals(tag, PacketBuilder.TagValues.tagThreeOne))
        parseTrackData(result.data, result);
  }

  /**
   * No exchange happens; the arguments are ignored and the last stored result, possibly null, is
   * returned.
   */
  public CardResponse getCachedResult(int p1, byte[] p2)
  {
    return this.result;
  }

  /**
   * Same as getCachedResult: returns the last stored result without talking to the device.
   */
  public CardResponse queryResult(int timeout)
  {
    return this.result;
  }

  /**
   * Returns the last stored result; both flags are ignored.
   */
  public CardResponse getStatusResult(boolean flag1, boolean eject)
  {
    return this.result;
  }

  /**
   * Sends cmdEject and decodes only the generic frame fields; capture handling follows the other
   * single-phase reader commands.
   */
  public CardResponse getTerminalState()
  {
    initTransport();

    sendCommand(PacketBuilder.cmdEject);

    this.result = new CardResponse();

    byte[] resp = null;
    try {
      resp = receiveData(RESPONSE_TIMEOUT);
      if (this.phoneParameter.getReaderMode().equals("0")){
    	  this.log.debug("非5800");
          this.transport.reader.setCaptureEnabled(false);
        }
      if (resp != null) {
        parseResult(resp, this.result);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Encodes in GB2312 and keeps the encoded length. Byte 0 packs the first byte shifted left by 4
   * with the low nibble of the second, byte 1 becomes the length minus 2, and bytes from index 2
   * are copied unchanged. For example, 10 encoded bytes give se[1] = 8.
   */
  public static byte[] toGb2312Bytes(String data_str)
  {
    byte[] data = null;
    try {
      data = data_str.getBytes("GB2312");

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    byte[] se = new byte[data.length];
    se[0] = ((byte)(data[0] << 4 | data[1] & 0xF));
    se[1] = ((byte)(data.length - 2));
    System.arraycopy(data, 2, se, 2, data.length - 2);

    return se;
  }

  /**
   * Packs the encoded strings into at most two blocks. The running byte total divided by 400
   * decides the block: totals under 400 keep extending the first block, totals from 400 to 799 go
   * to the second, and 800 or more returns false. Example with three 150-byte strings: totals 150,
   * 300, 450 give a first block of 301 bytes with count 2 and a second block of 151 bytes with
   * count 1.
   */
  private static boolean splitBlocks(int index, String[] data)
  {
    boolean flag = false;
    keyIndex = index;

    byte[][] data_byte = new byte[data.length][];

    for (int i = 0; i < data.length; i++)
    {
      data_byte[i] = new byte[data[i].length()];
      data_byte[i] = toGb2312Bytes(data[i]);
    }

    int length1 = 0; int index1 = 0; int length2 = 0; int index2 = 0; int doubleLength = 0;

    for (int i = 0; i < data.length; i++) {
      doubleLength += data_byte[i].length;
      blockCount = doubleLength / 400;
      switch (blockCount)
      {
      case 0:
        length1 = doubleLength;
        index1 = i;
        break;
      // Here length2 ends up as the number of strings in the second block, and index2 as its byte
      // count; blockCount keeps the value from the last string.
      case 1:
        length2 = i - index1;
        index2 = doubleLength - length1;
        break;
      default:
        return flag;
      }

    }

    int m1 = 1; int m2 = m1;
    for (int i = 0; i <= blockCount; i++) {
      if (i == 0) {
        firstBlock = new byte[length1 + 1];
        // The first byte of each block holds how many strings it carries; the encoded strings
        // follow back to back from offset 1.
        firstBlock[0] = ((byte)(index1 + 1));

        for (int j = 0; j <= index1; j++) {
          System.arraycopy(data_byte[j], 0, firstBlock, m1, data_byte[j].length);
          m1 = m1 + data_byte[j].length;
        }
      }
      else {
        secondBlock = new byte[index2 + 1];
        secondBlock[0] = ((byte)length2);

        for (int j = index1 + 1; j <= length2 + index1; j++) {
          System.arraycopy(data_byte[j], 0, secondBlock, m2, data_byte[j].length);
          m2 = m2 + data_byte[j].length;
        }

      }

    }

    // Rejects a second block whose payload reaches 400 bytes, counting its count byte.
    if (index2 + 1 > 400)
      return flag;
    return true;
  }

  /**
   * One block is sent with arguments (1,1). Two blocks are sent as (1,2) and then (2,2), and only
   * the second reply is returned. this.keyIndex reads the static field that splitBlocks just set
   * from the same parameter, not the shadowing parameter.
   */
  public CardResponse sendBlocks(int keyIndex, String[] data, int timeout)
  {
    CardResponse result1 = new CardResponse();
    if (splitBlocks(keyIndex, data)) {
      if (blockCount == 0) {
        result1 = sendRawBlock(1, 1, this.keyIndex, firstBlock, timeout);
      } else {
        if (blockCount == 1)
        {
          sendRawBlock(1, 2, this.keyIndex, firstBlock, timeout);
          result1 = sendRawBlock(2, 2, this.keyIndex, secondBlock, timeout);
        }
      }
    }
    else
      result1.resultCode = RESULT_PARAM_ERROR;
    return result1;
  }

  /**
   * Single-phase send of one packed block, waiting timeout plus 3 seconds; the reply replaces
   * `result`.
   */
  private CardResponse sendRawBlock(int p1,int p2, int blockIndex, byte[] blockData, int timeout)
  {
    initTransport();
    byte[] command = this.commandBuilder.buildBlockFrame(p1, p2, blockIndex, blockData);

    sendCommand(command);

    this.result = new CardResponse();
    int timeout1 = (timeout + 3) * 1000;
  
    try {
      byte[] resp = receiveData(timeout1);
      if (this.phoneParameter.getReaderMode().equals("0")) {
           this.log.debug("非5800");
           this.transport.reader.setCaptureEnabled(false);
      }
      if (resp != null) {
        parseResult(resp, this.result);
      } else {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      this.transport.reader.setCaptureEnabled(false);
      handleUserExit(this.result);
    } catch (IOException e) {
       this.transport.reader.setCaptureEnabled(false);
      handleTimeout(this.result);
    }
    return this.result;
  }

  /**
   * Two-phase exchange; after ACK_OK it raises onWaitingForInput, and on success the final data is
   * stored as userInput.
   */
  public CardResponse sendBlockCommand(int channelType, int p2, int p3, int p4, byte[] p5, byte[] cardNo, int timeout)
  {
    initTransport();

    this.result = new CardResponse();

    byte[] command = this.commandBuilder.buildUserInputFrame(channelType, p2, p3, p4, p5, cardNo, timeout);

    AckResult ack = sendAndReceive(command);

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();

      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("用户退出");
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();

        this.log.error("应答信息校验和错误");
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
      }

    } else {
      this.log.error("收到了应答");
      this.callback.onWaitingForInput();
      int timeout1 = (timeout + 3) * 1000;
      try
      {
         byte[] resp = receiveData(timeout1);
        if (resp != null) {
          parseResult(resp, this.result);

          if ((this.result.data != null) && (this.result.resultCode == 0))
            storeUserInput(this.result);
        }
        else
        {
          handleCheckError(this.result);
        }
      } catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
      } catch (IOException e) {
        handleTimeout(this.result);
      }
    }

    return this.result;
  }

  /**
   * Stores a reference to data as userInput; nothing is split.
   */
  private void storeUserInput(CardResponse result)
  {
    if (result.data != null) {
      result.userInput = result.data;
      this.log.debug("用户输入" + HexUtils.toHexString(result.userInput, 0, result.userInput.length));
    }
  }

  /**
   * Two-phase exchange of an echo frame; unlike the other two-phase commands it raises no waiting
   * callback before the final wait.
   */
  public CardResponse sendWithTimeout(byte[] cmd, int timeout)
  {
    initTransport();

    this.result = new CardResponse();

    AckResult ack = sendAndReceive(this.commandBuilder.buildEchoFrame(cmd, timeout));

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();

      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("USER EXIT");
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();

        this.log.error("应答信息校验和错误");
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
      }
    } else
    {
      this.log.debug("收到了应答");

      int timeout1 = (timeout + 3) * 1000;
      try
      {
        cmd = receiveData(timeout1);
        if (cmd != null) {
          parseResult(cmd, this.result);

          this.log.debug("回显结果" + HexUtils.byteToHex(this.result.resultCode));
        }
        else
        {
          handleCheckError(this.result);
        }
      }
      catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
      } catch (IOException e) {
        handleTimeout(this.result);
      }
    }
    return this.result;
  }

  /**
   * Two-phase exchange for amount entry; on success the data is stored as result.amount.
   */
  public CardResponse sendAmountCommand(int timeout)
  {
    initTransport();

    this.result = new CardResponse();

    byte[] command = this.commandBuilder.buildAmountInputFrame(timeout);

    AckResult ack = sendAndReceive(command);

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();

      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("USER EXIT");
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();

        this.log.error("应答信息校验和错误");
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
      }
    } else
    {
      this.log.error("收到了应答");
      this.callback.onWaitingForInput();
      int timeout1 = (timeout + 3) * 1000;
      try
      {
        byte[] resp = receiveData(timeout1);
        if (resp != null) {
          parseResult(resp, this.result);
          if ((this.result.data != null) && (this.result.resultCode == 0))
            storeAmount(this.result);
        }
        else
        {
          handleCheckError(this.result);
        }
      } catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
      } catch (IOException e) {
        handleTimeout(this.result);
      }
    }
    return this.result;
  }

  private void storeAmount(CardResponse result) {
    if (result.data != null) {
      result.amount = result.data;
      this.log.debug("用户输入金额" + HexUtils.toHexString(result.amount, 0, result.amount.length));
    }
  }

  /**
   * Two-phase exchange that sends cmd as given, without PacketBuilder, and decodes only the
   * generic fields of the final reply.
   */
  public CardResponse sendWithResponse(byte[] cmd, int timeout)
  {
    initTransport();

    this.result = new CardResponse();

    AckResult ack = sendAndReceive(cmd);

    if (ack.status == ACK_TIMEOUT) {
      this.callback.onNoResponse();

      this.result.resultCode = RESULT_TIMEOUT;
      this.log.error("没有收到应答信息");
    } else if (ack.status == ACK_USER_EXIT) {
      this.result.resultCode = RESULT_USER_EXIT;
      this.log.error("用户退出");
    } else if (ack.status == ACK_FALSE) {
      if (ack.data == null) {
        this.result.resultCode = RESULT_CHECK_ERROR;
        this.callback.onChecksumError();

        this.log.error("应答信息校验和错误");
      } else {
        parseResult(ack.data, this.result);
        this.log.debug("应答信息错误，应答结果为" + HexUtils.byteToHex(this.result.resultCode));
      }
    } else {
      this.callback.onWaitingForInput();
      int timeout1 = (timeout + 3) * 1000;
      try
      {
        cmd = receiveData(timeout1);
        if (cmd != null)
          parseResult(cmd, this.result);
        else
          handleCheckError(this.result);
      }
      catch (FskInputStream.UserStopException e) {
        handleUserExit(this.result);
      } catch (IOException e) {
        handleTimeout(this.result);
      }
    }
    return this.result;
  }

  /**
   * Single-phase send of a prebuilt frame; timeout * 1000 + 3000 equals the (timeout + 3) * 1000
   * used elsewhere.
   */
  public CardResponse sendAndParse(byte[] cmdBytes, int timeout) {
    initTransport();

    sendCommand(cmdBytes);

    this.result = new CardResponse();
    try {
      byte[] resp = receiveData(timeout * 1000 + 3000);
      if (resp != null) {
        parseResult(resp, this.result);
        this.log.debug("返回结果：" + this.result.resultCode);
      }
      else
      {
        handleCheckError(this.result);
      }
    } catch (FskInputStream.UserStopException e) {
      handleUserExit(this.result);
    } catch (IOException e) {
      handleTimeout(this.result);
    }

    return this.result;
  }

  /**
   * Reads the reply layout: bytes 0-1 frame length, byte 2 command code, bytes 3-4 tag, byte 5
   * result code, bytes 6-7 data length with data from offset 8, and with a key a 4-byte MAC at the
   * end. resultCode is replaced only after all fields are read, so the other fields keep the
   * frame's values.
   */
  private void parseResult(byte[] data, CardResponse result)
  {
    result.commandCode = getCommandCode(data);

    result.commandTag = getCommandTag(data);

    result.resultCode = getResultCode(data);

    result.data = getDataFromFrame(data);

    result.checkValue = getMacFromFrame(data);

    String tagValue = ByteUtils.toHexString(result.commandTag);
    if (!checkMacValue(data, this.securityKey)) {
      // A reply tagged "0200" keeps the device's result code even when the MAC check fails; any
      // other tag gets -2.
      if (tagValue.equals("0200")) {
        return;
      }

      this.log.debug("校验不对返回 FE");
      result.resultCode = -2;
    }
  }

  private boolean isErrorFrame(byte[] data) {
    return (data[3] == 9) && (data[4] == 7) && (data[5] == 10);
  }

  private byte getCommandCode(byte[] frame) {
    return frame[2];
  }

  private byte[] getCommandTag(byte[] data) {
    byte[] tag = new byte[2];
    System.arraycopy(data, 3, tag, 0, 2);
    return tag;
  }

  private byte getResultCode(byte[] data) {
    return data[5];
  }

  /**
   * With a key, the MAC is the 4 bytes starting at length-2, where the big-endian length counts
   * the bytes after the 2-byte header. For example, length 20 means a 22-byte frame with the MAC
   * at bytes 18..21. Returns null without a key or when the length field does not fit the array.
   */
  private byte[] getMacFromFrame(byte[] data)
  {
    byte[] mac = null;
    if (this.securityKey != null) {
      int lenData = HexUtils.toUnsigned(data[0]) * 256 + HexUtils.toUnsigned(data[1]);
      if (lenData < 2 || lenData + 2 > data.length) {
        return null;
      }
      mac = new byte[4];
      System.arraycopy(data, lenData - 2, mac, 0, 4);
    }
    return mac;
  }

  /**
   * The data length is big-endian in bytes 6-7; for example 0x01 0x02 means 258 bytes from offset
   * 8, which needs a frame of at least 266 bytes. A length of 0 or an overrun returns null.
   */
  private byte[] getDataFromFrame(byte[] data) {
    int lenData = HexUtils.toUnsigned(data[6]) * 256 + HexUtils.toUnsigned(data[7]);

    byte[] returnData = null;

    if (lenData != 0 && 6 + 2 + lenData <= data.length) {
      returnData = new byte[lenData];
      System.arraycopy(data, 6 + 2, returnData, 0, lenData);
    }

    return returnData;
  }

  /**
   * Needs at least 8 bytes for psamNo and at least 18 for terminalNo; shorter data or null data
   * clears the fields that do not fit.
   */
  private void parseCardNo(CardResponse result)
  {
    if (result.data != null) {
      if (result.data.length < 8) {
        result.psamNo = null;
        result.terminalNo = null;
      } else {
        result.psamNo = new byte[8];
        System.arraycopy(result.data, 0, result.psamNo, 0, 8);
        this.log.debug("返回卡号：" + HexUtils.toHexString(result.psamNo, 0, result.psamNo.length));

        if (result.data.length < 8 + 10) {
          result.terminalNo = null;
        } else {
          result.terminalNo = new byte[10];
          System.arraycopy(result.data, 8, result.terminalNo, 0, 10);
          this.log.debug("返回终端号：" + HexUtils.toHexString(result.terminalNo, 0, result.terminalNo.length));
        }
      }
    }
    else {
      result.psamNo = null;
      result.terminalNo = null;
    }
  }

  /**
   * Same 8-byte and 10-byte prefix as parseCardNo, then an optional length byte at index 18 for
   * version bytes starting at 19. For example, 25 bytes with data[18] = 6 give version bytes
   * 19..24; a zero or overrunning length gives null.
   */
  private void parseCardInfo(CardResponse result)
  {
    if (result.data != null) {
      if (result.data.length < 8) {
        result.psamNo = null;
        result.terminalNo = null;
        result.versionInfo = null;
      } else {
        result.psamNo = new byte[8];
        System.arraycopy(result.data, 0, result.psamNo, 0, 8);
        this.log.debug("PSAM卡号=" + HexUtils.toHexString(result.psamNo, 0, 8));

        if (result.data.length < 8 + 10) {
          result.terminalNo = null;
          result.versionInfo = null;
        } else {
          result.terminalNo = new byte[10];
          System.arraycopy(result.data, 8, result.terminalNo, 0, 10);
          this.log.debug("   终端ID=" + HexUtils.toHexString(result.terminalNo, 0, 10));

          if (result.data.length > 18) {
            int lenTerminalVersion = HexUtils.toUnsigned(result.data[18]);
            if (lenTerminalVersion != 0 && 19 + lenTerminalVersion <= result.data.length) {
              result.versionInfo = new byte[lenTerminalVersion];
              System.arraycopy(result.data, 19, result.versionInfo, 0, lenTerminalVersion);
            } else {
              result.versionInfo = null;
            }
            if (result.versionInfo != null) {
              this.log.debug("    版本信息=" + HexUtils.toAsciiString(result.versionInfo, 0, result.versionInfo.length));
            }
          }
          else {
            result.versionInfo = null;
          }
        }
      }
    }
  }

  /**
   * Reads two length-prefixed fields in turn, vendor and then terminalId. Example: 03 a b c 02 x y
   * gives a 3-byte vendor and a 2-byte terminalId. Any missing length byte or overrun returns
   * early and leaves the later field untouched.
   */
  private void parseVendorInfo(byte[] data, CardResponse result)
  {
    int dataPos = 0;
    if (data != null)
    {
      if (dataPos >= data.length) {
        return;
      }
      int lenVendorName = HexUtils.toUnsigned(data[dataPos]);
      dataPos++;
      if (dataPos + lenVendorName > data.length) {
        return;
      }
      if (lenVendorName != 0) {
        result.vendor = new byte[lenVendorName];
        System.arraycopy(data, dataPos, result.vendor, 0, lenVendorName);
        dataPos += lenVendorName;
        this.log.debug("return vendor=" + HexUtils.toHexString(result.vendor, 0, result.vendor.length));
      }
      if (dataPos >= data.length) {
        return;
      }
      int lenTerminalId = HexUtils.toUnsigned(data[dataPos]);
      dataPos++;
      if (dataPos + lenTerminalId > data.length) {
        return;
      }
      if (lenTerminalId != 0) {
        result.terminalId = new byte[lenTerminalId];
        System.arraycopy(data, dataPos, result.terminalId, 0, lenTerminalId);
        dataPos += lenTerminalId;
        this.log.debug("ter id=" + HexUtils.toHexString(result.terminalId, 0, result.terminalId.length));
      }
    }
    else {
      result.vendor = null;
      result.terminalId = null;
    }
  }

  /**
   * The last 8 bytes are always taken as pan. The rest is split on 0xFF (-1) bytes: bytes before
   * the first 0xFF form one segment, and after the run of 0xFF the bytes up to the next 0xFF form
   * another. Example: 15 track bytes, FF FF, 40 bytes, then 8 pan bytes give track2 of 15 and
   * track3 of 40.
   */
  private void parseTrackData(byte[] data, CardResponse result)
  {
    if (data != null) {
      result.pan = new byte[8];
      System.arraycopy(data, data.length - 8, result.pan, 0, 8);
      this.log.debug("PAN：" + result.pan.length + " bytes");

      byte[] dat3Data = null;

      int i = 0;
      for (i = 0; i < data.length - 8; i++) {
        if (data[i] == -1) {
          break;
        }

      }

      byte[] dat2DataTmp = new byte[i - 0];
      System.arraycopy(data, 0, dat2DataTmp, 0, i - 0);

      for (; i < data.length - 8; i++) {
        if (data[i] != -1) {
          break;
        }

      }

      int indexa = i;
      for (; i < data.length - 8; i++) {
        if (data[i] == -1) {
          break;
        }

      }

      byte[] dat3DataTmp = new byte[i - indexa];
      if (dat3DataTmp.length != 0) {
        dat3Data = new byte[i - indexa];
        System.arraycopy(data, indexa, dat3Data, 0, i - indexa);
      }

      // A first segment of 21 bytes or more is stored as track3, a shorter one as track2; a
      // non-empty second segment then overwrites track3.
      if (dat2DataTmp != null) {
        if (dat2DataTmp.length >= 21) {
          result.track3 = dat2DataTmp;
          this.log.debug("三磁道数据：" + result.track3.length + " bytes");
        } else {
          result.track2 = dat2DataTmp;
          this.log.debug("二磁道数据：" + result.track2.length + " bytes");
        }

      }

      if (dat3Data != null) {
        result.track3 = dat3Data;
        this.log.debug("三磁道数据：" + result.track3.length + " bytes");
      }
    }
  }

  /**
   * Same splitting as parseTrackData, but with no trailing pan, so the whole array is scanned;
   * used for the encrypted track block found by parseSecureResponse.
   */
  private void parseTrackDataEnc(byte[] data, CardResponse result) {
    if (data != null) {
      int i = 0;
      byte[] dat3Data = null;

      for (i = 0; i < data.length; i++) {
        if (data[i] == -1) {
          break;
        }

      }

      byte[] dat2DataTmp = new byte[i - 0];
      System.arraycopy(data, 0, dat2DataTmp, 0, i - 0);

      for (; i < data.length; i++) {
        if (data[i] != -1) {
          break;
        }

      }

      int indexa = i;
      for (; i < data.length; i++) {
        if (data[i] == -1) {
          break;
        }

      }

      byte[] dat3DataTmp = new byte[i - indexa];
      if (dat3DataTmp.length != 0) {
        dat3Data = new byte[i - indexa];
        System.arraycopy(data, indexa, dat3Data, 0, i - indexa);
      }

      if (dat2DataTmp != null) {
        if (dat2DataTmp.length >= 21) {
          result.track3 = dat2DataTmp;
          this.log.debug("三磁道数据：" + result.track3.length + " bytes");
        } else {
          result.track2 = dat2DataTmp;
          this.log.debug("二磁道数据：" + result.track2.length + " bytes");
        }

      }

      if (dat3Data != null) {
        result.track3 = dat3Data;
        this.log.debug("三磁道数据：" + result.track3.length + " bytes");
      }
    }
  }

  /**
   * Byte 0 is a flag byte. Channels 2 and 3 read a length-prefixed card number from byte 1; bit
   * 0x08 adds a length-prefixed card-number cipher; bit 0x20 chooses an encrypted track block for
   * parseTrackDataEnc over a plain trackCipher; any nonzero channel adds a length-prefixed PIN.
   * Optional length-prefixed PSAM, terminal and MAC fields follow. Example, channel 0 and flags 0:
   * 00 03 a b c 08 + 8 bytes gives a 3-byte trackCipher and an 8-byte psamNo.
   */
  private void parseSecureResponse(int channelType, byte[] data, CardResponse result)
  {
    if (data != null) {
      int dataLen = data.length;
      int dataPos = 1;
      byte[] temp = null;
      byte controlByte = data[0];
      int temp1 = 0;
      int temp2 = 0;
      if ((channelType == 2) || (channelType == 3)) {
        temp = new byte[1];
        System.arraycopy(data, 1, temp, 0, 1);
        temp1 = HexUtils.toUnsigned(temp[0]);
        if (temp1 + 2 > dataLen) {
          return;
        }if (temp1 != 0) {
          result.cardNo = new byte[temp1];
          System.arraycopy(data, 2, result.cardNo, 0, temp1);
          dataPos = 2 + temp1;
          this.log.debug("输入卡号：" + temp1 + " bytes");
        } else {
          // With a zero card-number length, parsing resumes after the flag byte and the length
          // byte.
          dataPos = 1 + 1;
        }
      }

      if ((controlByte & 0x8) == 8) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;
        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          result.cardNoCipher = new byte[temp2];
          System.arraycopy(data, dataPos, result.cardNoCipher, 0, temp2);
          dataPos = dataPos + temp2;
          this.log.debug("卡号密文：" + HexUtils.toHexString(result.cardNoCipher, 0, temp2));
        }
      }
      byte[] temp4;
      if ((controlByte & 0x20) == 32) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          temp4 = new byte[temp2];
          System.arraycopy(data, dataPos, temp4, 0, temp2);
          dataPos += temp2;
          parseTrackDataEnc(temp4, result);
        }
      } else {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          result.trackCipher = new byte[temp2];
          System.arraycopy(data, dataPos, result.trackCipher, 0, temp2);
          dataPos += temp2;
          this.log.debug("磁道密文：" + HexUtils.toHexString(result.trackCipher, 0, temp2));
        }
      }
      if (channelType != 0) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          result.pin = new byte[temp2];
          System.arraycopy(data, dataPos, result.pin, 0, temp2);
          dataPos += temp2;
          this.log.debug("密码：" + temp2 + " bytes");
        }
      }
      if (data.length > dataPos) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          result.psamNo = new byte[temp2];
          System.arraycopy(data, dataPos, result.psamNo, 0, temp2);
          dataPos += temp2;
          this.log.debug("PSAM卡号：" + HexUtils.toHexString(result.psamNo, 0, temp2));
        }
      }
      if (data.length > dataPos) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        if (dataPos + temp2 > dataLen) {
          return;
        }
        if (temp2 != 0) {
          result.terminalNo = new byte[temp2];
          System.arraycopy(data, dataPos, result.terminalNo, 0, temp2);
          dataPos += temp2;
          this.log.debug("终端序列号：" + HexUtils.toHexString(result.terminalNo, 0, temp2));
        }
      }
      if (data.length > dataPos) {
        temp = new byte[1];
        System.arraycopy(data, dataPos, temp, 0, 1);
        temp2 = HexUtils.toUnsigned(temp[0]);
        dataPos++;

        // The MAC field is accepted only if it ends exactly at the end of the data; trailing extra
        // bytes leave mac unset.
        if (dataPos + temp2 != dataLen)
          return;
        if (temp2 != 0) {
          result.mac = new byte[temp2];
          System.arraycopy(data, dataPos, result.mac, 0, temp2);
          dataPos += temp2;
          this.log.debug("MAC：" + HexUtils.toHexString(result.mac, 0, temp2));
        }
      }
    }
  }

  /**
   * Without a key it always returns true. Otherwise the last 4 bytes are compared with computeMac
   * over everything between the 2-byte length header and the MAC; for a 22-byte frame that is
   * bytes 2..17, compared with 18..21. A computation error raises onKeyError and returns false.
   */
  private boolean checkMacValue(byte[] data, byte[] key) {
    boolean ret = false;
    if (key == null) {
      ret = true;
    } else {
      byte[] mac = new byte[4];
      System.arraycopy(data, data.length - 4, mac, 0, 4);

      byte[] tmpData = new byte[data.length - 6];
      System.arraycopy(data, 2, tmpData, 0, data.length - 6);
      try
      {
        byte[] macHash = CryptoUtil.computeMac(tmpData, key);
        ret = Arrays.equals(mac, macHash);
      }
      catch (Exception e) {
        this.callback.onKeyError();
        e.printStackTrace();
      }
    }

    return ret;
  }

  /**
   * Stores the data array itself as mac.
   */
  private void storeMac(CardResponse result) {
    if (result.data != null) {
      result.mac = result.data;
      this.log.debug("返回的MAC:" + HexUtils.toHexString(result.mac, 0, result.mac.length));
    }
  }

  /**
   * Stores pinData itself as result.pin; the log line reads the length through `result`, which the
   * callers have just set to the same object.
   */
  private void storePin(byte[] pinData, CardResponse result) {
    if (pinData != null) {
      result.pin = pinData;
      this.log.debug("返回的PIN:" + this.result.pin.length + " bytes");
    }
  }

  /**
   * Stores data as result.random; the log reads it back through `result`, which the callers have
   * set to the same object.
   */
  private void storeRandom(byte[] data, CardResponse result) {
    if (data != null) {
      result.random = data;
      this.log.debug("返回随机数：" + HexUtils.toHexString(this.result.random, 0, this.result.random.length));
    }
  }

  /**
   * Splits off the last 8 bytes as pan and keeps the rest as trackCipher; for example 24 bytes
   * give 16 cipher bytes and an 8-byte pan.
   */
  private void storeTrackCipher(byte[] data, CardResponse result) {
    if (data != null) {
      result.trackCipher = new byte[data.length - 8];
      System.arraycopy(data, 0, result.trackCipher, 0, data.length - 8);
      this.log.debug("磁道密文=" + HexUtils.toHexString(result.trackCipher, 0, result.trackCipher.length));

      result.pan = new byte[8];
      System.arraycopy(data, data.length - 8, result.pan, 0, 8);
      this.log.debug("PAN=" + result.pan.length + " bytes");
    }
  }

  /**
   * Aborts whatever the reader is waiting for; any exception, including one from a missing reader,
   * is swallowed so the caller can go on.
   */
  public void cancelLastCommand() {
    try {
      this.log.error("撤销上次命令");
      this.transport.reader.abort();
    }
    catch (Exception e) {
    }
  }

  /**
   * Polls deviceState up to 41 times at 50 ms intervals (about 2 seconds) while no plug broadcast
   * has arrived. Only STATE_READY runs the getDeviceInfo probe, which is retried once on a
   * timeout. onDeviceReady or onDeviceUnavailable is always raised before the result is returned.
   */
  public boolean checkDevice() {
    int n = 0;
    boolean ret = false;
    this.log.error("into device detect , device state=" + this.deviceState);

    while ((this.deviceState == 0) && (n <= 40)) {
      n++;
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // A state still at 0 after the wait also lands here, fails the STATE_READY test and returns
    // false.
    if (this.deviceState != STATE_REMOVED) {
      if (this.deviceState == STATE_READY) {
        this.log.debug("begin to test command");
        CardResponse result = getDeviceInfo();

        if (result.resultCode == RESULT_TIMEOUT) {
          result = getDeviceInfo();
        }
        if (result.resultCode == 0) {
          this.log.error("终端正常");
          ret = true;
        } else {
          this.log.error("终端不可用");
        }
      }

    }
    else
    {
      this.log.error("未检测到终端插入");
    }

    if (ret)
      this.callback.onDeviceReady();
    else {
      this.callback.onDeviceUnavailable();
    }

    return ret;
  }

  public String getSdkVersion() {
    return this.sdkVersion;
  }

  /**
   * On the first call it saves the ringer mode and the STREAM_MUSIC (3) volume in ConfigStore.
   * Every call then forces RINGER_MODE_NORMAL (2) and sets the media volume to a percentage of its
   * maximum, 85 by default; for example a maximum of 15 gives 15*85/100 = 12 with integer
   * division.
   */
  private void setupAudio()
  {
    this.audioManager = ((AudioManager)this.context.getSystemService("audio"));

    this.log.error("getRingerMode" + this.audioManager.getRingerMode());
    ConfigStore prefs = new ConfigStore(this.context);
    if (!this.audioSaved) {
      prefs.putValue("Config", "AudioMode", "" + this.audioManager.getRingerMode());
    }

    this.audioManager.setRingerMode(2);

    this.log.error("getStreamVolume" + this.audioManager.getStreamVolume(3));
    if (!this.audioSaved) {
      prefs.putValue("Config", "AudioVolume", "" + this.audioManager.getStreamVolume(3));
      this.audioSaved = true;
    }

    int maxVolume = this.audioManager.getStreamMaxVolume(3);

    int volumePercentage = 85;
    if (this.phoneParameter != null) {
      try {
        volumePercentage = Integer.valueOf(this.phoneConfig.getVolumePercent()).intValue();
      } catch (Exception e) {
        volumePercentage = 85;
      }

    }

    int flag = 0;
    // The volume-change flags come from the database row; a missing row or a value that is not a
    // number gives 0.
    if (this.phoneConfig != null) {
      try {
        flag = Integer.valueOf(this.phoneConfig.getVolumeFlags()).intValue();
        this.log.debug("getStreamVolumeflags:" + flag);
      } catch (Exception e) {
        flag = 0;
      }
    }

    this.audioManager.setStreamVolume(3, maxVolume * volumePercentage / 100, flag);
  }

  /**
   * Parses back the two strings saved by the first setupAudio; release calls this only while
   * audioSaved is set.
   */
  private void restoreAudio()
  {
    ConfigStore prefs = new ConfigStore(this.context);
    int origMode = Integer.valueOf(prefs.getValue("Config", "AudioMode")).intValue();
    this.audioManager.setRingerMode(origMode);

    int origVolume = Integer.valueOf(prefs.getValue("Config", "AudioVolume")).intValue();
    this.audioManager.setStreamVolume(3, origVolume, 0);
  }

  /**
   * Guarded so that at most one receiver is registered with the context at a time.
   */
  public void registerReceiver() {
    if (this.headsetReceiver == null) {
      this.headsetReceiver = new HeadsetReceiver();
      IntentFilter headsetPlugFilter = new IntentFilter();
      headsetPlugFilter.addAction("android.intent.action.HEADSET_PLUG");
      this.context.registerReceiver(this.headsetReceiver, headsetPlugFilter);
      this.log.debug("register ServiceReceiver");
    }
  }

  /**
   * Clearing the field after unregistering lets a later registerReceiver register again.
   */
  public void unregisterReceiver() {
    if (this.headsetReceiver != null) {
      this.context.unregisterReceiver(this.headsetReceiver);
      this.headsetReceiver = null;
      this.log.debug("unregister ServiceReceiver");
    }
  }

   /**
    * Maps ACTION_HEADSET_PLUG extras to deviceState. State 0 gives STATE_REMOVED; state 1 with
    * microphone 1 gives STATE_READY; state 1 without a microphone also counts as removed. Any
    * other state value changes nothing.
    */
   class HeadsetReceiver extends BroadcastReceiver
  {
     private HeadsetReceiver()
    {
    }

     @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
        int state = intent.getExtras().getInt("state");
        int microphone = intent.getExtras().getInt("microphone");
        
        CardReaderDevice.this.log.error("----state:" + state + "microphone" + microphone);
        if (state == 0){
          CardReaderDevice.this.deviceState = CardReaderDevice.STATE_REMOVED;
          CardReaderDevice.this.log.error("耳机拔出" + CardReaderDevice.this.deviceState);
          CardReaderDevice.this.callback.onDevicePlugOut();
        }
        else if (state == 1){
           if (microphone == 1){
            CardReaderDevice.this.deviceState = CardReaderDevice.STATE_READY;
            CardReaderDevice.this.log.error("DeviceDetectState :" + CardReaderDevice.this.deviceState);

            CardReaderDevice.this.callback.onDevicePlugIn();
          } 
           else{
            CardReaderDevice.this.deviceState = CardReaderDevice.STATE_REMOVED;
            CardReaderDevice.this.callback.onDevicePlugOut();
            CardReaderDevice.this.log.error("无麦克风的耳机插入" + CardReaderDevice.this.deviceState);
          }
        }
      }
    }
  }
}
