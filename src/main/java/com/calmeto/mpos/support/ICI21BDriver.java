/*
 * Adapts a Bluetooth card reader to the driver, device, card-reader, store and PIN interfaces, so
 * one object answers for all of them. The constructor gets the shared BluetoothCardReader and
 * attaches an inner listener, which forwards reader events to whichever card and device listeners
 * are stored in this object's fields. Each operation sends one reader command, waits for its
 * CardResponse and treats resultCode 0 as success; most results are only logged. connectionDevice
 * must come before openDevice or disconnect, since both report to the stored device listener.
 * readCard must store a card listener before its own failure branches use it.
 */
package com.calmeto.mpos.support;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BluetoothCardReader;
import unnamed.CardResponse;
import unnamed.CurrencyCodeField;
import unnamed.DeviceInfoUtil;
import unnamed.HexUtils;
import unnamed.SearchCallback;
import unnamed.TlvEntry;
import unnamed.TlvParser;
import unnamed.TransactionData;
import unnamed.TransactionDateField;
import unnamed.TransactionTimeField;
import unnamed.TransactionTypeField;

/**
 * The same instance is handed out by getCurrentDevice, getMposCardReader and getStore, so all
 * these roles share one reader connection and one set of listeners.
 */
public class ICI21BDriver implements MposDriver, MposDevice, MPosCardReader,
        MposStore, MposTransPin {

    private static ICI21BDriver mMposDriverManager;
    /**
     * Every device command goes through this reader; destory closes it and sets it to null, so no
     * method that uses it may be called afterwards.
     */
    private BluetoothCardReader itcommm;
    private final AppLogger logger = AppLogger.getLogger(ICI21BDriver.class);

    /**
     * Created once in the constructor and registered with the reader; its callbacks read and write
     * the listener fields below.
     */
    private MCommunicationListener mCommunicationListener;
    private Context mContext;
    /**
     * Written by readCard and by the inner listener's setReadCardListener; read by readCard's
     * result handling and by the waiting callbacks.
     */
    private MposCardListener mMposCardListener;
    /**
     * Set only by connectionDevice; openDevice, disconnect and the inner listener's onError report
     * to it.
     */
    private MposDeviceEventListener mMposDeviceEventListener;



    /**
     * Fixed hex payload that clearAllAID sends with index 0; it is turned into bytes once, when
     * the class is loaded.
     */
    private static final String aidStr = "319F0608A000000333010102DF0101009F08020030" +
            "DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400002710" +
            "DF150400000000DF160100DF170100DF14039F3704DF1801019F7B06000000" +
            "080000DF1906000000050000DF2006000000100000DF2106000000010000";
    /**
     * Shared by all instances; addICCParameter declares a local of the same name, so only
     * clearAllAID reads this field.
     */
    private static byte[] aid = HexUtils.hexToBytes(aidStr);

    /**
     * Fixed hex payload that clearAllCAPublicKey sends with index 0.
     */
    private static final String publicKeyStr = "319f0605A0000003339F220103DF050420241231DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26";

    /**
     * addPulbicKey's parameter has the same name and hides this field there; only
     * clearAllCAPublicKey reads it.
     */
    private static byte[] publicKey = HexUtils.hexToBytes(publicKeyStr);

    public ICI21BDriver(Context mContext) {
        this.mContext = mContext;
        mCommunicationListener = new MCommunicationListener();
        itcommm = BluetoothCardReader.getInstance(mContext,
                mCommunicationListener);
        // A reader left open by an earlier driver keeps its listener otherwise.
        itcommm.setListener(mCommunicationListener);

    }


    /**
     * Found devices are delivered to the callback by the reader, not through this driver's
     * listeners.
     */
    public void searchDevices(SearchCallback callback) {
        itcommm.searchDevices(callback);
    }

    public void stopSearchDevices() {
        itcommm.stopSearch();
    }

    public void closeDevice() {
        itcommm.closeDevice();
    }

    /**
     * The listener is stored first because openDevice reports success or failure to it in the same
     * call.
     */
    @Override
    public void connectionDevice(String macAddress, MposDeviceEventListener mposDeviceEventListener) {
        this.mMposDeviceEventListener = mposDeviceEventListener;
        openDevice(macAddress);
    }

    @Override
    public void connectionDeviceByAudio(MposDeviceEventListener mposDeviceEventListener) {

    }

    @Override
    public boolean initDriver() {
        return false;
    }

    @Override
    public MposDevice getCurrentDevice() {
        return this;
    }

    @Override
    public void cancel() {
        CardResponse cmdret = itcommm.cancelCommand();
        if (cmdret != null) {
            byte rt = cmdret.resultCode;

        }
    }

    /**
     * Joins ScriptData, issueData and the optional field55, in that order, into one buffer for the
     * reader's write-back. For example, a 10-byte script, 20 bytes of issue data and no field55
     * give a 30-byte buffer with issueData at offset 10. If arqc, ScriptData or issueData is null,
     * icLength stays 0 and a null buffer is sent. The outcome is only logged; nothing is returned
     * to the caller.
     */
    @Override
    public void emvSecondIssuance(String arqc, byte[] ScriptData, byte[] issueData, byte[] field55) {
        byte[] issuer_data = null;
        int icLength = 0;
        if(null != arqc && null != ScriptData && null != issueData){
            icLength = ScriptData.length + issueData.length + (null != field55 ? field55.length : 0);
        }
        if (icLength != 0) {
            issuer_data = new byte[icLength];
            System.arraycopy(ScriptData, 0, issuer_data, 0, ScriptData.length);
            System.arraycopy(issueData, 0, issuer_data,
                    ScriptData.length, issueData.length);
            if (null != field55)
            System.arraycopy(field55, 0, issuer_data,
                    ScriptData.length+issueData.length, field55.length);
        }
        logger.debug("Acmepay，emvSecondIssuance data: " + issuer_data);
        CardResponse cmdret = itcommm.icWriteBack(arqc, issuer_data);
        if (cmdret != null && cmdret.resultCode == 0) {

            StringBuffer strb = new StringBuffer();
            strb.append("resultIC:" + cmdret.resultByte + "\n");

            if(cmdret.scriptIcData != null){
                strb.append("resuiltScriptIC:" + HexUtils.bytesToHex(cmdret.scriptIcData, 0,
                        cmdret.scriptIcData.length) + "\n");
            }
            if(cmdret.dataIc!=null){
                strb.append("resuiltDataIC:" + HexUtils.bytesToHex(cmdret.dataIc, 0,
                        cmdret.dataIc.length) + "\n");
            }

            logger.debug(strb.toString());
        } else {
            logger.error("IC卡回写失败");
        }
    }

    /**
     * Runs a whole card transaction as one synchronous reader call and reports the outcome through
     * cardListener. A successful response becomes an MposCardInfo; a failure becomes one of the
     * listener's cancel or fail calls.
     */
    @Override
    public void readCard(long amount, int timeout, MposCardListener cardListener) {

        this.mMposCardListener = cardListener;

        // Both paths write the same outer field, so the inner listener's waiting callbacks reach
        // this card listener while the transaction runs.
        if (mCommunicationListener != null) {
            mCommunicationListener.setReadCardListener(cardListener);
        }

        logger.debug("dream 传入的listener arg2： " + cardListener);

        // Transaction data carries the current date and time plus a fixed currency code and
        // transaction type.
        TransactionData tran_data = new TransactionData();
        TransactionDateField dField = new TransactionDateField();
        dField.setValue(HexUtils.currentDate());
        TransactionTimeField tField = new TransactionTimeField();
        tField.setValue(HexUtils.currentTime());


        CurrencyCodeField currency = new CurrencyCodeField();
        currency.setValue("0156");
        TransactionTypeField type = new TransactionTypeField();
        type.setValue("00");

        tran_data.setDate(dField);
        tran_data.setCurrency(currency);
        tran_data.setTime(tField);
        tran_data.setType(type);

        // The three bit patterns become the first three bytes of the 4-byte array passed to the
        // reader, with a trailing zero byte.
        int tagreg=HexUtils.binaryToInt("00110000");
        int tagreg2=HexUtils.binaryToInt("01111001");
        int tagreg3=HexUtils.binaryToInt("00011110");

        logger.debug("String.valueOf(arg0): " + String.valueOf(amount));
        // The amount is sent as its decimal text, so 1234 becomes "1234". The timeout is doubled
        // before it reaches the reader.
        CardResponse cmdret = itcommm.icTransactionDefaultProtocol((byte) 0, new byte[]{
                        (byte) tagreg,
                        (byte) tagreg2,
                        (byte) tagreg3,
                        0
                }, null,
                String.valueOf(amount), null, timeout*2, tran_data);

        // Only the card number cipher, PIN, track, serial, card type, expiry and EMV fields feed
        // carInfo. The other fields are only logged, some by length alone.
        if (cmdret != null && cmdret.resultCode == 0) {

            StringBuffer strb = new StringBuffer();

            MposCardInfo carInfo = new MposCardInfo();

            if (cmdret.cardNo != null) {
                strb.append("Return_CardNo length:" + cmdret.cardNo.length + "\n");
            }

            if (cmdret.encCardNo != null) {
                strb.append("Return_ENCCardNo:" + HexUtils.bytesToHex(cmdret.encCardNo, 0,
                        cmdret.encCardNo.length) + "\n");

                // The account is the encrypted number's bytes read as text in the platform
                // charset, not as hex.
                carInfo.setAccount(new String(cmdret.encCardNo,0,cmdret.encCardNo.length));
            }

            if (cmdret.decCardNo != null) {
                strb.append("Return_DecCardNo length:" + cmdret.decCardNo.length + "\n");
            }
            if (cmdret.mac != null) {

                strb.append("PSMMAC:" + HexUtils.bytesToHex(cmdret.mac, 0,
                        cmdret.mac.length) + "\n");
            }

            if (cmdret.psamCardNo != null) {

                strb.append("PSAMNo:" + HexUtils.bytesToHex(cmdret.psamCardNo, 0,
                        cmdret.psamCardNo.length) + "\n");
            }

            if (cmdret.pin != null) {

                strb.append("PSAMPIN:" + HexUtils.bytesToHex(cmdret.pin, 0,
                        cmdret.pin.length) + "\n");

                // isNull ends true only if every byte is 0xFF: the first other byte clears it and
                // stops the loop. An empty array leaves it false. An all-0xFF block of 8 bytes is
                // replaced by 8 zero bytes; any other block is passed through unchanged.
                boolean isNull = false;
                for (byte b : cmdret.pin) {
                    if (b != (byte) 0xFF) {
                        isNull = false;
                        break;
                    }
                    isNull = true;
                }
                if (isNull) {
                    carInfo.setEncrypPin(new byte[8]);// 输了0位密码
                } else {
                    carInfo.setEncrypPin(cmdret.pin);
                }

            }
            // Track 2 is rendered as hex, each 'D' becomes '=', and one trailing 'F' is dropped.
            // For example, bytes 62 12 34 D2 51 2F give "621234D2512F", then "621234=2512F", then
            // "621234=2512". The array must hold at least one byte, or charAt(-1) throws.
            if (cmdret.track2 != null) {
                byte[] trackTwo = new byte[cmdret.track2.length];
                System.arraycopy(cmdret.track2, 0, trackTwo, 0, trackTwo.length);
                String track2str = HexUtils.bytesToHex(trackTwo, 0, trackTwo.length);
                track2str = track2str.replace('D', '=');
                if (track2str.charAt(track2str.length() - 1) == 'F') {
                    track2str = track2str.substring(0, track2str.length() - 1);
                }
                carInfo.setTrack2Data(track2str.getBytes());
            }

            // Unlike track 2, every trailing 'F' is stripped, and the length check lets an all-'F'
            // value shrink to an empty string.
            if (cmdret.track3 != null) {
                byte[] trackThree=new byte[cmdret.track3.length];
                System.arraycopy(cmdret.track3, 0, trackThree, 0, trackThree.length);
                String track3str=HexUtils.bytesToHex(trackThree, 0, trackThree.length);
                track3str = track3str.replace('D', '=');
                while (track3str.length() > 0 && track3str.charAt(track3str.length()-1)=='F') {
                    track3str = track3str.substring(0,track3str.length()-1);
                }
                carInfo.setTrack3Data(track3str.getBytes());
            }
            // The track cipher holds track 2 in its first 24 bytes and track 3 in any bytes after
            // them. Because it is handled after track2 and track3, it overrides values set from
            // those fields. It needs at least 24 bytes and an 'F' among their 48 hex digits, or
            // the copy or substring throws. Track 2 is cut at the first 'F', not just trimmed at
            // the end.
            if (cmdret.trackCipher != null) {

                strb.append("PSAMTrack length:" + cmdret.trackCipher.length + "\n");

                int trackLen = cmdret.trackCipher.length;

                byte[] trackTwo = new byte[24];
                System.arraycopy(cmdret.trackCipher, 0, trackTwo, 0, trackTwo.length);
                String track2str = HexUtils.bytesToHex(trackTwo, 0, trackTwo.length);
                track2str = track2str.replace('D', '=');

                int cutpoint = track2str.indexOf("F");
                carInfo.setTrack2Data(track2str.substring(0, cutpoint).getBytes());

                // For example, a 40-byte cipher leaves 16 bytes, that is 32 hex digits, for track
                // 3 before its trailing 'F's are removed.
                if (trackLen > 24) {
                    byte[] trackThree = new byte[trackLen - 24];
                    System.arraycopy(cmdret.trackCipher, 24, trackThree, 0, trackThree.length);
                    String track3worked = HexUtils.bytesToHex(trackThree, 0, trackThree.length);

                    track3worked = track3worked.replace('D', '=');

                    while (track3worked.length() > 0 && track3worked.charAt(track3worked.length() - 1) == 'F') {
                        track3worked = track3worked.substring(0, track3worked.length() - 1);
                    }

                    carInfo.setTrack3Data(track3worked.getBytes());
                }
            }

            if (cmdret.pan != null) {

                strb.append("Return_PAN length:" + cmdret.pan.length + "\n");
            }

            if (cmdret.cardSerial != null) {
                strb.append("cmdret.CardSerial:" + HexUtils.bytesToHex(cmdret.cardSerial, 0,
                        cmdret.cardSerial.length) + "\n");

                // Only the first serial byte is used, as signed decimal text: 0x01 gives "1" and
                // 0x81 gives "-127".
                carInfo.setIcCardSeqNumber(cmdret.cardSerial[0] + "");
            }

            strb.append("CardType:" + cmdret.cardType + "\n");

            // Any non-zero card type marks the card as IC; zero leaves the flag at its default.
            if (cmdret.cardType != 0) {
                carInfo.setICCard(true);
            }
            if (cmdret.cardSerial != null) {

                strb.append("CardSerial:" + HexUtils.bytesToHex(cmdret.cardSerial, 0,
                        cmdret.cardSerial.length) + "\n");
            }


            if (cmdret.cvm != null) {

                // Only the first three CVM bytes are logged, so a shorter array throws here.
                strb.append("CVM:" + HexUtils.bytesToHex(cmdret.cvm, 0, 3) + "\n");
            }

            if (cmdret.expiryDate != null) {
                strb.append("cardexpiryDate length:" + cmdret.expiryDate.length + "\n");

                // The expiry bytes are read as text and "28" is appended, so "2512" becomes
                // "251228".
                carInfo.setIcCardExpDate(new String(cmdret.expiryDate)+"28");
            }

            // The EMV data is hexed and parsed as TLV. Entries are appended to field 55 in order
            // up to and including tag 9F41, because the flag is tested before 9F41 clears it;
            // entries after 9F41 are left out. The listed tags are also copied into carInfo, with
            // 50 and 9F12 stored as hex text.
            if (cmdret.emvData != null) {
                String emvdatarsp = HexUtils.bytesToHex(cmdret.emvData, 0, cmdret.emvData.length);
                strb.append("emvDataInfo length:" + cmdret.emvData.length + "\n");

                //添加55域

                StringBuffer field55 = new StringBuffer();
                boolean addTag41 = true;

                for (final TlvEntry tlvEntry : TlvParser.parse(emvdatarsp)) {
                    if (addTag41) {
                        field55.append(tlvEntry.toString());
                    }
                    if ("9F06".equals(tlvEntry.getTag())) {
                        carInfo.setIcAID(tlvEntry.getValueBytes());
                    } else if ("9F36".equals(tlvEntry.getTag())) {
                        carInfo.setIcATC(tlvEntry.getValueBytes());
                    } else if ("95".equals(tlvEntry.getTag())) {
                        carInfo.setIcTVR(tlvEntry.getValueBytes());
                    } else if ("9F26".equals(tlvEntry.getTag())) {
                        carInfo.setIcTC(tlvEntry.getValueBytes());
                    } else if ("50".equals(tlvEntry.getTag())) {
                        carInfo.setIcAPPLAB(HexUtils.bytesToHex(tlvEntry.getValueBytes(), 0, tlvEntry.getValueBytes().length));
                    } else if ("9F12".equals(tlvEntry.getTag())) {
                        carInfo.setIcAPPNM(HexUtils.bytesToHex(tlvEntry.getValueBytes(), 0, tlvEntry.getValueBytes().length));
                    } else if ("9B".equals(tlvEntry.getTag())) {
                        carInfo.setIcTSI(tlvEntry.getValueBytes());
                    } else if ("9F41".equals(tlvEntry.getTag())) {
                        // tags from 9F41 on are left out of field 55
                        addTag41 = false;
                    }

                }
                // The collected TLV hex is turned back into raw bytes for field 55.
                carInfo.setIcTag55Data(HexUtils.hexToBytes(field55.toString()));
            }


            // Called on the caller's thread before the log line, so the listener sees the card
            // data before the transaction summary is logged.
            mMposCardListener.readCardSuccess(carInfo);

            logger.debug(strb.toString());
        } else {
            logger.error("IC卡交易失败");
            if (cmdret != null && cmdret.resultCode == 10) {
                mMposCardListener.cancelPinInput();
            } else if (cmdret != null && cmdret.resultCode == 14) {
                if (BluetoothCardReader.sendState == 0) {
                    mMposCardListener.cancelReadCard();
                } else if (BluetoothCardReader.sendState == 1) {
                    mMposCardListener.cancelPinInput();
                } else {
                    mMposCardListener.cancelReadCard();
                    logger.debug("SWAP_CARD_STATUS: " + BluetoothCardReader.sendState);
                }
            } else {
                if (BluetoothCardReader.sendState == 0) {
                    mMposCardListener.cancelReadCard();
                } else if (BluetoothCardReader.sendState == 1) {
                    mMposCardListener.cancelPinInput();
                } else {
                    mMposCardListener.failReadCard();
                }
            }
        }

    }

    @Override
    public void setInputPinMsg(String msg) {
        // The message is persisted by DeviceInfoUtil; whether the save worked is only logged.
        boolean isSuccess = DeviceInfoUtil.saveInputPinMsg(mContext, msg);
        logger.debug("isSuccess: " + isSuccess);
    }

    @Override
    public void setReadCardMsg(String msg) {
        boolean isSuccess = DeviceInfoUtil.saveReadCardMsg(mContext, msg);
        logger.debug("isSuccess: " + isSuccess);
    }

    /**
     * 打开设备
     *
     * @param address 设备地址
     * @return 返回0成功，否则失败
     */
    public int openDevice(String address) {
        // Auto-reconnect is turned on before each open. The reader's return code goes both to the
        // caller and, as success or fail, to the device listener.
        itcommm.setAutoReconnect(true);
        int res = itcommm.openDevice(address);
        if (res == 0) {
            mMposDeviceEventListener.success(this);
        } else {
            mMposDeviceEventListener.fail("蓝牙连接失败：" + res);
        }
        return res;
    }


    /**
     * Each AID goes into the next slot of a counter persisted by DeviceInfoUtil. The counter is
     * advanced only when the reader accepts the entry. For example, a stored index of 3 sends slot
     * 3 and saves 4, while a failure leaves 3 for the next try.
     */
    @Override
    public boolean addICCParameter(byte[] icc) {
        boolean isSuccess = true;
        int i = DeviceInfoUtil.getAidIndex(mContext);

        byte[] aid = new byte[icc.length + 1];

        // The entry is prefixed with byte 0x31, the same first byte the fixed aidStr payload
        // carries.
        aid[0] = 0x31;
        System.arraycopy(icc, 0, aid, 1, icc.length);
        CardResponse cardResponse = itcommm.sendIcLoad(1, i++, aid);
        if (cardResponse != null && cardResponse.resultCode == 0) {

            logger.debug("AID下载成功: " + i);
            DeviceInfoUtil.setAidIndex(mContext, i);
        } else {
            isSuccess = false;
            logger.debug("AID下载失败");
        }

        return isSuccess;
    }

    /**
     * Builds a single-item frame: a 2-byte big-endian length of everything after it, an item count
     * of 1, the type as the enum ordinal, a 2-byte value length, then the GBK value. For example,
     * "123456" gives a 12-byte frame starting 00 0A 01 and holding 00 06 at offsets 4 and 5.
     * Reordering DeviceParamter changes the type codes sent to the device.
     */
    @Override
    public void addParameter(DeviceParamter deviceParams, String parameter) {
        logger.debug("addParameter");
        CardResponse cmdret;

        int type = deviceParams.ordinal();

        byte[] parameternew = null;
        try {
            parameternew = parameter.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int parameterLen = parameternew.length;

        byte[] params = new byte[6 + parameterLen];

        params[0] = (byte) ((params.length - 2) / 256);
        params[1] = (byte) ((params.length - 2) % 256);
        params[2] = 0x01;//参数项数
        params[3] = (byte) type;
        params[4] = (byte) (parameterLen / 256);
        params[5] = (byte) (parameterLen % 256);

        System.arraycopy(parameternew, 0, params, 6, parameterLen);

        cmdret = itcommm.saveParameters(params);

        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("数据保存成功");

        } else {
            logger.debug("数据保存失败");
        }
    }

    /**
     * Same slot scheme as addICCParameter, but with load type 0 and the public-key counter; cz is
     * not read.
     */
    @Override
    public boolean addPulbicKey(byte[] cz, byte[] publicKey) {
        boolean isSuccess = true;
        int j = DeviceInfoUtil.getPublicKeyIndex(mContext);

        byte[] publickeynew;
        publickeynew = new byte[publicKey.length + 1];

        publickeynew[0] = 0x31;
        System.arraycopy(publicKey, 0, publickeynew, 1, publicKey.length);
        CardResponse cardResponse = itcommm.sendIcLoad(0, j++, publickeynew);
        if (cardResponse != null && cardResponse.resultCode == 0) {

            logger.debug("公钥下载成功: " + j);
            DeviceInfoUtil.setPublicKeyIndex(mContext, j);
        } else {
            isSuccess = false;
            logger.debug("公钥下载失败");
        }
        return isSuccess;
    }

    @Override
    public byte[] calMac(byte[] data) {
        // The result is the MAC from the response, or null when there is no response or no MAC.
        CardResponse cardResponse = itcommm.getMac(0, 0, 1, null, null, data);
        byte[] junit = null;

        if (cardResponse != null && cardResponse.mac != null) {
            junit = cardResponse.mac;
            logger.debug("mac计算成功");
        } else {
            logger.debug("mac计算错误");
        }
        return junit;
    }


    /**
     * Sends the fixed aid payload to slot 0. On success the AID counter is reset to 1, so the next
     * addICCParameter uses slot 1.
     */
    @Override
    public boolean clearAllAID() {
        boolean isSuccess = true;

        CardResponse cardResponse = itcommm.sendIcLoad(1, 0, aid);
        if (cardResponse != null && cardResponse.resultCode == 0) {

            logger.debug("AID清除成功: " + 1);
            DeviceInfoUtil.setAidIndex(mContext, 1);
        } else {
            isSuccess = false;
            logger.debug("AID清除失败");
        }

        return isSuccess;
    }

    /**
     * Mirrors clearAllAID for public keys, using the fixed publicKey payload and the public-key
     * counter.
     */
    @Override
    public boolean clearAllCAPublicKey(byte[] cz) {
        boolean isSuccess = true;

        CardResponse cardResponse = itcommm.sendIcLoad(0, 0, publicKey);
        if (cardResponse != null && cardResponse.resultCode == 0) {

            logger.debug("公钥清除成功: " + 1);
            DeviceInfoUtil.setPublicKeyIndex(mContext, 1);
        } else {
            isSuccess = false;
            logger.debug("公钥清除失败");
        }
        return isSuccess;
    }

    /**
     * Also called from the inner listener's onError, which then reports the device as closed.
     */
    @Override
    public void destory() {

        if (itcommm != null) {
            itcommm.closeResource();
            itcommm = null;
        }

    }

    /**
     * Needs a device listener from connectionDevice, since it always notifies closed after
     * closing.
     */
    @Override
    public void disconnect() {
        itcommm.closeDevice();
        mMposDeviceEventListener.closed();
    }

    @Override
    public String getDeviceSn() {
        logger.debug("getDeviceSn");
        String res = null;

        // The serial number is the raw response data rendered as hex; a failed call or empty data
        // returns null.
        CardResponse cmdret = itcommm.receiveResult();

        if (cmdret != null && cmdret.resultCode == 0) {
            StringBuffer strb = new StringBuffer();
            strb.append("Return_Result:" + cmdret.resultCode);

            if (cmdret.rawData != null && cmdret.rawData.length > 0) {
                res = HexUtils.bytesToHex(cmdret.rawData, 0, cmdret.rawData.length);
            }
            logger.debug("res: " + res);
        }
        return res;
    }

    @Override
    public MposLCD getLCD() {
        return null;
    }

    @Override
    public MPosCardReader getMposCardReader() {
        return this;
    }


    @Override
    public MposPrinter getPrinter() {
        return null;
    }

    @Override
    public MposStore getStore() {
        return this;
    }

    @Override
    public boolean hasPrinter() {
        return false;
    }

    @Override
    public boolean isAlive() {
        return itcommm.isDeviceConnected();
    }

    /**
     * The reader's BCD time is read as the digit string yyyyMMddHHmmss and set field by field on a
     * new local-time Date. Milliseconds keep their current value.
     */
    @Override
    public Date getDeviceDate() {
        CardResponse cmdret = itcommm.getTerminalTime();
        Date outDate = null;
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("上送终端时间成功");
            if (cmdret.terminalTime != null) {
                String res = HexUtils.bcdToString(cmdret.terminalTime);

                logger.debug("终端时间: " + res);
                outDate = new Date();
                // The day is set to 1 before the month. Otherwise a current day of 31 combined
                // with a 30-day month would roll the date into the following month.
                outDate.setDate(1);
                outDate.setYear(Integer.valueOf(res.substring(0, 4)) - 1900);
                outDate.setMonth(Integer.valueOf(res.substring(4, 6)) - 1);
                outDate.setDate(Integer.valueOf(res.substring(6, 8)));
                outDate.setHours(Integer.valueOf(res.substring(8, 10)));
                outDate.setMinutes(Integer.valueOf(res.substring(10, 12)));
                outDate.setSeconds(Integer.valueOf(res.substring(12, 14)));
            }
        } else {
            logger.debug("上送终端时间失败");
        }
        return outDate;
    }

    /**
     * Returns the stored serial number and writes back the next one, so each call uses up one
     * number. The request is count 1 followed by the type. The response holds the value length at
     * offsets 2 and 3 and the value from offset 4. For example, a stored "41" returns 41 and
     * stores "42"; an empty value returns 1 and stores "2"; 999999 wraps, returning 1 and storing
     * "2". Text that is not a number returns -1 and stores "0". A failed request returns -1
     * without storing anything.
     */
    @Override
    public int getIncreaseFlowNo() {
        byte[] params = new byte[3];
        params[0] = 0;
        params[1] = 1;
        params[2] = (byte) DeviceParamter.DeviceParamFlowNo.ordinal();

        CardResponse cmdret = itcommm.getTerminalParameters(params);

        int flowno = -1;
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("数据上传成功");
            if (cmdret.parameters != null) {
                String terminalParam = HexUtils.bytesToHex(cmdret.parameters, 0,
                        cmdret.parameters.length);

                logger.debug("终端参数: " + terminalParam);

                int len = (cmdret.parameters[2] & 0xff) * 256 +
                        (cmdret.parameters[3] & 0xff);
                //如果流水号为空，则赋初值为1
                if (len == 0) {
                    logger.debug("设置初始流水号为1");
                    flowno = 1;
                } else {
                    byte[] flowno_arr = new byte[len];
                    System.arraycopy(cmdret.parameters, 4, flowno_arr, 0, len);

                    String flowno_str = null;
                    try {
                        flowno_str = new String(flowno_arr, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        flowno = Integer.valueOf(flowno_str);
                    } catch (NumberFormatException e) {
                        flowno = -1;
                    }
                }

                //流水号自增，设置增加后的流水号
                DeviceParamter t = DeviceParamter.DeviceParamFlowNo;
                //如果流水号到了999999则从1开始，最大不超过6个数字
                int flowno_set = flowno == 999999 ? 1 : flowno;
                addParameter(t, (flowno_set + 1) + "");
                flowno = flowno_set;
            }
        } else {
            logger.debug("数据上传失败");
        }

        return flowno;
    }

    @Override
    public String getParameter(DeviceParamter deviceParams) {
        logger.debug("getParameter");
        byte[] params = new byte[3];
        String res = null;
        params[0] = 0;
        params[1] = 1;
        params[2] = (byte) deviceParams.ordinal();

        CardResponse cmdret = itcommm.getTerminalParameters(params);

        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("数据上传成功");
            if (cmdret.parameters != null) {
                String terminalParam = HexUtils.bytesToHex(cmdret.parameters, 0,
                        cmdret.parameters.length);

                logger.debug("终端参数: " + terminalParam);

                int len = (cmdret.parameters[2] & 0xff) * 256 +
                        (cmdret.parameters[3] & 0xff);
                byte[] flowno_arr = new byte[len];
                System.arraycopy(cmdret.parameters, 4, flowno_arr, 0, len);

                try {
                    res = new String(flowno_arr, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                logger.debug("result: " + res);
            }
        } else {
            logger.debug("数据上传失败");
        }
        return res;
    }

    @Override
    public byte[] loadMasterKey(byte[] tmk) {
        CardResponse cmdret = itcommm.sendTmk(tmk);
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("更新主密钥成功");
        } else {
            tmk = null;
            logger.debug("更新主密钥失败");
        }
        return tmk;
    }
    @Override
    public boolean loadMasterKey(byte[] mk, byte[] checkMk) {
        return false;
    }

    /**
     * The key and its check value are sent as one block: PIN keys in sendBlock's first slot and
     * MAC keys in its second. Any other key type sends nothing and returns false.
     */
    @Override
    public boolean loadWorkingKey(MposWorkingKeyType type, byte[] wk, byte[] checkWk) {

        boolean result = false;
        CardResponse cmdret = null;
        byte[] wks = new byte[wk.length + checkWk.length];


        System.arraycopy(wk, 0, wks, 0, wk.length);
        System.arraycopy(checkWk, 0, wks, wk.length, checkWk.length);
        switch (type) {
            case PIN_KEY:
                cmdret = itcommm.sendBlock(wks, null, null);
                logger.debug("更新pin工作密钥");
                break;
            case MAC_KEY:
                cmdret = itcommm.sendBlock(null, wks, null);
                logger.debug("更新mac工作密钥");
                break;
        }

        if (cmdret != null && cmdret.resultCode == 0) {
            result = true;
            logger.debug("更新工作密钥成功");
        } else {
            logger.debug("更新工作密钥失败");
        }

        return result;
    }

    /**
     * Success or failure is only logged; callers get no result.
     */
    @Override
    public void setDeviceDate(Date date) {
        CardResponse cmdret = itcommm.syncTime(date);
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("同步时间成功");

        } else {
            logger.debug("同步时间失败");
        }
    }

    /**
     * Each entry is encoded as type (1), value length (2) and GBK value. The running size starts
     * at 9 and is recomputed over all items after each addition. Once it reaches 512, the newest
     * item is dropped and iteration stops, so the remaining entries are not sent. Which entries
     * those are follows the map's iteration order.
     */
    @Override
    public void addParameters(Map<DeviceParamter, String> paramMap) {

        int paramCnt = 0;
        logger.debug("addParameters 批量");
        Iterator iter = paramMap.entrySet().iterator();
        List<byte[]> ISOParamList = new ArrayList<>();
        byte[] parameternew = null;
        int cmdLen = 5 + 2 + 2;

        while (iter.hasNext()) {
            paramCnt++;

            Map.Entry entry = (Map.Entry) iter.next();
            DeviceParamter deviceParam = (DeviceParamter) entry.getKey();
            String value = (String) entry.getValue();
            try {
                parameternew = value.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            int type = deviceParam.ordinal();
            byte[] ISOParam = new byte[1 + 2 + parameternew.length];
            ISOParam[0] = (byte) type;
            ISOParam[1] = (byte) (parameternew.length / 256);
            ISOParam[2] = (byte) (parameternew.length % 256);
            System.arraycopy(parameternew, 0, ISOParam, 1 + 2, parameternew.length);
            ISOParamList.add(ISOParam);

            int listCount = ISOParamList.size();
            int baoheji = 0;
            cmdLen = 5 + 2 + 2;
            for (int repeat = 0; repeat < listCount; repeat++) {
                baoheji = ISOParamList.get(repeat).length;
                cmdLen = cmdLen + baoheji;
            }
            if (cmdLen < 512) {
                continue;
            }

            // too long: drop the last item and send the ones before it
            ISOParamList.remove(listCount - 1);
            cmdLen = cmdLen - baoheji;
            paramCnt--;

            break;
        }

        CardResponse cmdret;
        // The frame is sized at 9 bytes plus the items, while items are written from offset 3. For
        // example, two items with 5-byte values take 8 bytes each, giving cmdLen 25, a length
        // prefix of 00 17 and a count of 2.
        byte[] paramSum = new byte[cmdLen];
        paramSum[0] = (byte) ((paramSum.length - 2) / 256);
        paramSum[1] = (byte) ((paramSum.length - 2) % 256);
        paramSum[2] = (byte) paramCnt;


        int listCount = ISOParamList.size();
        int baoheji = 2 + 1;
        for (int i = 0; i < listCount; i++) {
            int len = ISOParamList.get(i).length;
            System.arraycopy(ISOParamList.get(i), 0, paramSum, baoheji, len);
            baoheji = baoheji + len;
        }
        cmdret = itcommm.saveParameters(paramSum);

        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("批量数据保存成功： " + paramCnt + "项");
        } else {
            logger.debug("批量数据保存失败");
        }
    }

    @Override
    public Map<DeviceParamter, String> getParameters(List<DeviceParamter> val) {
        logger.debug("getParameters 批量");

        int count = val.size();
        byte[] type = new byte[count];
        for (int i = 0; i < count; ++i) {
            type[i] = (byte) val.get(i).ordinal();
        }

        byte[] params = new byte[0];
        Map<DeviceParamter, String> res = null;
        params = new byte[2 + count];
        params[0] = (byte) (count / 256);
        params[1] = (byte) (count % 256);
        System.arraycopy(type, 0, params, 2, type.length);
        CardResponse cmdret = itcommm.getTerminalParameters(params);

        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("数据批量上传成功");
            if (cmdret.parameters != null) {

                res = new HashMap<DeviceParamter, String>();
                String terminalParam = HexUtils.bytesToHex(cmdret.parameters, 0,
                        cmdret.parameters.length);

                logger.debug("终端参数: " + terminalParam);
                int wholecount = cmdret.parameters[0];
                logger.debug("获得有效终端参数项数: " + wholecount);
                int valPosition = 0;

                int funType = cmdret.parameters[0 + 1];
                DeviceParamter key1 = DeviceParamter.values()[funType];
                int len = (cmdret.parameters[0 + 2] & 0xff) * 256 +
                        (cmdret.parameters[0 + 3] & 0xff);
                byte[] data = new byte[len];

                System.arraycopy(cmdret.parameters, 0 + 4, data, 0, len);
                valPosition = len + 4;
                String value = null;
                try {
                    value = new String(data,"GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    value = null;
                }
                res.put(key1, value);
                for (int ii = 0; ii < wholecount - 1; ++ii) {
                    // valPosition points at the type byte of the next item; it moves 3 header
                    // bytes plus the value length each time.
                    DeviceParamter key = DeviceParamter.values()[cmdret.parameters[valPosition]];
                    len =  (cmdret.parameters[valPosition + 1] &0xff)*256
                            +(cmdret.parameters[valPosition + 2]&0xff);
                    data = new byte[len];

                    System.arraycopy(cmdret.parameters, valPosition + 3, data, 0, len);
                    valPosition = valPosition + 3 + len ;
                    try {
                        value = new String(data, "GBK");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    res.put(key, value);
                }


                logger.debug("result: " + value);
            }
        } else {
            logger.debug("数据批量上传失败");
        }
        return res;
    }

    @Override
    public boolean hasLCD() {
        return false;
    }

    @Override
    public boolean hasPinKeyboard() {
        return false;
    }


    /**
     * Splits value into four bytes with weights 65025·255, 65025, 255 and 1, where 65025 is 255
     * squared. Each position with a non-zero digit subtracts its weight once. For example, 300
     * gives {0,0,1,45} and 200 gives {0,0,0,200}.
     */
    private byte[] typeAndtagToKey(int value) {
        byte[] key = new byte[4];
        key[0] = (byte) (value / 65025 / 255);
        if (key[0] > 0) {
            value = value - 65025 * 255;
        }
        key[1] = (byte) (value / 65025);
        if (key[1] > 0) {
            value = value - 65025;
        }
        key[2] = (byte) (value / 255);
        if (key[2] > 0) {
            value = value - 255;
        }
        key[3] = (byte) value;


        return key;
    }

    /**
     * The 8-byte key is the type's 4 bytes followed by the tag's. The frame is a 2-byte length of
     * the rest, function 1, a 2-byte length of key plus data, the key, then the data. For example,
     * 4 bytes of data give a 17-byte frame with 00 0F at the start and 00 0C at offsets 3 and 4.
     */
    @Override
    public void add(int type, int tag, byte[] data) {
        byte[] key = new byte[8];
        byte[] typeKey = typeAndtagToKey(type);
        byte[] tagkey = typeAndtagToKey(tag);
        System.arraycopy(typeKey, 0, key, 0, 4);
        System.arraycopy(tagkey, 0, key, 4, 4);
        byte[] params = new byte[data.length + 13]; //len(2)+funtype(1)+datalen(2)+tag(8)+data
        params[0] = (byte) ((params.length - 2) / 256);//除去长度位的长度
        params[1] = (byte) ((params.length - 2) % 256);
        params[2] = 1;
        params[3] = (byte) ((8 + data.length) / 256);//tag域长度和数据域长度其和
        params[4] = (byte) ((8 + data.length) % 256);
        System.arraycopy(key, 0, params, 5, 8);
        System.arraycopy(data, 0, params, 13, data.length);
        CardResponse cmdret = itcommm.saveListData(params);
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("添加数据成功");

        } else {
            logger.debug("添加数据失败");
        }

    }

    /**
     * Uses the same key and frame as add, but with function 2 and a declared length of 8 for the
     * key alone. It returns the response's list data, or null on failure.
     */
    @Override
    public byte[] getValue(int type, int tag) {
        byte[] data = null;
        byte[] key = new byte[8];
        byte[] typeKey = typeAndtagToKey(type);
        byte[] tagkey = typeAndtagToKey(tag);
        System.arraycopy(typeKey, 0, key, 0, 4);
        System.arraycopy(tagkey, 0, key, 4, 4);
        byte[] param = new byte[13];//len(2)+funtype(1)+tagdata(10)
        param[0] = (byte) ((param.length - 2) / 256);//除去长度位的长度
        param[1] = (byte) ((param.length - 2) % 256);
        param[2] = 2;
        param[3] = 0;
        param[4] = 8;
        System.arraycopy(key, 0, param, 5, 8);
        CardResponse cmdret = itcommm.getListData(param);
        if (cmdret != null && cmdret.resultCode == 0) {
            data = cmdret.listData;
            logger.debug("获取数据成功");
        } else {
            logger.debug("获取数据失败");
        }

        return data;
    }

    @Override
    public void initStore() {

        CardResponse cmdret = itcommm.initStore();
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("初始化存储器成功");
        } else {
            logger.debug("初始化存储器失败");
        }

    }

    /**
     * Removal uses saveListData like add, but with function 3 and no data after the key; it
     * returns false when the reader fails.
     */
    @Override
    public boolean remove(int type, int tag) {
        boolean isSuccess = true;

        byte[] key = new byte[8];
        byte[] typeKey = typeAndtagToKey(type);
        byte[] tagkey = typeAndtagToKey(tag);
        System.arraycopy(typeKey, 0, key, 0, 4);
        System.arraycopy(tagkey, 0, key, 4, 4);
        byte[] params = new byte[13]; //len(2)+funtype(1)+datalen(2)+tag(8)
        params[0] = (byte) ((params.length - 2) / 256);//除去长度位的长度
        params[1] = (byte) ((params.length - 2) % 256);
        params[2] = 3;
        params[3] = 0;//tag域长度和数据域长度其和
        params[4] = 8;
        System.arraycopy(key, 0, params, 5, 8);

        CardResponse cmdret = itcommm.saveListData(params);
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("删除数据成功");

        } else {
            logger.debug("删除数据失败");
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public byte[] transPin(byte[] oldPasspwd, byte[] newPasspwd) {
        byte[] params = new byte[3 + oldPasspwd.length + 1 + newPasspwd.length];

        params[0] = (byte) ((oldPasspwd.length + 1 + 1 + newPasspwd.length) / 255);
        params[1] = (byte) ((oldPasspwd.length + 1 + 1 + newPasspwd.length) % 255);
        params[2] = (byte) oldPasspwd.length;

        System.arraycopy(oldPasspwd, 0, params, 3, oldPasspwd.length);
        int offset = 3 + oldPasspwd.length;

        params[offset] = (byte) newPasspwd.length;
        System.arraycopy(newPasspwd, 0, params, offset + 1, newPasspwd.length);
        int finalOff = offset + 1 + oldPasspwd.length;

        // The reader gets the two PIN arrays directly. Its readData is returned whenever there is
        // a response, even when resultCode is non-zero; null comes back only when there is no
        // response at all.
        CardResponse cmdret = itcommm.transPin(oldPasspwd, newPasspwd);
        if (cmdret != null && cmdret.resultCode == 0) {
            logger.debug("transPin成功");
            logger.debug("cmdret.transPin: " + HexUtils.bytesToHex(cmdret.readData, 0,
                    cmdret.readData.length));
        } else {
            logger.debug("transPin失败");
        }

        return cmdret != null ? cmdret.readData : null;
    }

    /**
     * Reader callbacks land here and act on the outer object's current listeners, so callbacks
     * that find no listener do nothing.
     */
    final class MCommunicationListener implements CommunicationListenerForYeepay {
        private MCommunicationListener() {
        }

        @Override
        public void onTimeout() {

        }

        /**
         * Only code -200 with a device listener set releases the reader and reports closed; every
         * other code is only logged.
         */
        @Override
        public void onError(int type, String msg) {
            logger.debug("AcmepayonError，code： " + type + " ,msg" + msg);
            if(type == -200 && mMposDeviceEventListener != null){
                destory();
                mMposDeviceEventListener.closed();
            }
        }

        /**
         * Both this callback and onWaitingOper ask the card listener to show its read-card prompt.
         */
        @Override
        public void onWaitingcard() {
            if (mMposCardListener != null) {
                mMposCardListener.notifyReadCard();
                logger.debug("dreamer mMposCardListener:" + String.valueOf(mMposCardListener));
            }
        }

        @Override
        public void onWaitingPin() {

            if (mMposCardListener != null) {
                mMposCardListener.notifyPinInput();
                logger.debug("dreamer mMposCardListener:" + String.valueOf(mMposCardListener));
            }
        }

        @Override
        public void onWaitingOper() {

            if (mMposCardListener != null) {
                mMposCardListener.notifyReadCard();
                logger.debug("dreamer mMposCardListener:" + String.valueOf(mMposCardListener));
            }
        }


        @Override
        public void onICWaitingOper() {

        }

        @Override
        public void onShowMessage(String msg) {

        }

        /**
         * Replaces the outer card listener, the same field readCard sets, so the latest call wins.
         */
        @Override
        public void setReadCardListener(MposCardListener listener) {
            mMposCardListener = listener;
        }

    }


}
