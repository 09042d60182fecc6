/*
 * Shared base for mPOS transaction services. init checks the global device status and the current
 * Bluetooth device, marks the device BUSYING and reports progress to the listener. Subclasses then
 * send messages to the host with send and isRespOk, check MACs on the device, and finish with
 * notifySucc or notifyFail, both of which set the status back to RUNNING. readCardSucc turns a
 * read card into an encrypted PIN and then calls the inputPinSucc hook. resultMesg and mposDevice
 * are set only in init, so init must run before the other helpers are used.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.LibMpos;
import com.calmeto.mpos.support.MPosCardReader;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.MposDevice;
import com.calmeto.mpos.support.MposManager;
import com.calmeto.mpos.support.MposManager.MposStatus;
import com.calmeto.mpos.support.MposTransPin;
import com.calmeto.mpos.support.OrderModel;
import com.calmeto.mpos.support.ResultMesg;
import com.calmeto.mpos.support.model.Supplyment;
import com.calmeto.mpos.support.model.TradeRecordModel;
import com.calmeto.mpos.support.util.DataSender;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposCacher;
import com.calmeto.mpos.support.util.MposConstants;
import com.calmeto.mpos.support.util.MposLogger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class BaseService implements BaseOperate, MposConstants {

    /**
     * Set through setIpPort. send uses these only when ip is non-null and port is positive, and
     * otherwise uses its built-in host.
     */
    protected String ip;
    protected int port;

    protected MesgReq mesgReq;
    protected MposDevice mposDevice;

    /**
     * Filled with the runtime class name in init and used as the log tag.
     */
    protected String tag;

    /**
     * Replaced on each init call and shared by every failure path until the next init.
     */
    protected ResultMesg resultMesg;

    protected String succHint;

    protected String inputPinMsg = "请输入密码";

    protected byte[] NOPIN_BYTE = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * readCardSucc compares keypin output against these four 16-byte patterns to spot keypin error
     * codes.
     */
    final byte pinFailCodeA[] = new byte[]{65, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    final byte pinFailCodeB[] = new byte[]{66, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    final byte pinFailCodeC[] = new byte[]{67, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    final byte pinFailCodeD[] = new byte[]{68, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    protected String errHint =  "交易失败";

    /**
     * Both status checks run in order, and each one reports its own failure. The device is marked
     * BUSYING only when neither check failed, so a false result leaves the status unchanged or set
     * to WAITING.
     */
    protected boolean init(BaseListener baseListener) {
        //参数判断
        if(baseListener==null){
            throw new RuntimeException("listener is null");
        }
        tag = this.getClass().getName();
        boolean statusOK = true;
        resultMesg = new ResultMesg();
        //检测蓝牙设备
        mposDevice = MposManager.getCurrentMposDevice();
        if (MposStatus.BUSYING.equals(MposManager.getStatus())) {
            resultMesg.setErrXXXXXX("980007-设备繁忙");
            baseListener.fail(resultMesg);
            statusOK = false;
        }
        // A missing or dead device moves the status to WAITING, and so does a status that is
        // already WAITING. Later calls keep failing until something outside this class changes the
        // status.
        if ((mposDevice == null || !mposDevice.isAlive()) || MposStatus.WAITING.equals(MposManager.getStatus())) {
            setMposStatus(MposStatus.WAITING);
            resultMesg.setErrXXXXXX("980006-蓝牙设备连接失败");
            baseListener.fail(resultMesg);
            statusOK = false;
        }
        if (statusOK) {
            setMposStatus(MposStatus.BUSYING);
            baseListener.update("请稍等");
        }
        return statusOK;
    }

    @Override
    public void setIpPort(String ip, int port){
      this.ip=ip;
      this.port=port;
    }

    /**
     * Compares by reference, not by content, so only the exact sentinel arrays from MposConstants
     * count as failures. Any other array, null included, passes. On failure it calls notifyFail,
     * which releases the device.
     */
    protected boolean isRespOk(byte[] response, BaseListener baseListener) {
        if (POSP_CONNECT_FAIL == response) {
            resultMesg.setErrXXXXXX("991000-网络连接失败");
        } else if (POSP_SEND_DATA_FAIL == response) {
            resultMesg.setErrXXXXXX("991001-数据发送失败");
        } else if (POSP_RECEIVE_DATA_FAIL == response) {
            resultMesg.setErrXXXXXX("991002-请到交易汇总中确认此笔交易状态");
        } else {
            return true;
        }
        notifyFail(resultMesg, baseListener);
        return false;
    }

    protected byte[] send(byte[] sendDatas) {
        DataSender senderDate = new DataSender();
        // The configured host is used only when both values are valid. Otherwise a fixed default
        // host and port apply.
        if (ip!=null && port>0){
            senderDate.setHost(ip);
            senderDate.setPort(port);
        }else{
            senderDate.setHost("172.17.253.197");
            senderDate.setPort(28000);
        }

        return senderDate.sendData(sendDatas);
    }

    protected void update(String hint, BaseListener baseListener) {
        baseListener.update(hint);
    }

    /**
     * Setting RUNNING releases the BUSYING lock taken in init, so another operation can start.
     */
    protected void notifySucc(ResultMesg resultMesg, BaseListener baseListener) {
        setMposStatus(MposStatus.RUNNING);
        baseListener.success(resultMesg);
    }

    protected void notifyFail(ResultMesg resultMesg, BaseListener baseListener) {
        setMposStatus(MposStatus.RUNNING);
        baseListener.fail(resultMesg);
        // The LCD message is drawn after the listener is told, using a delay of 2.
        drawWords(resultMesg.getResultMesg(), 2);
    }

    /**
     * Unlike notifyFail, this draws on the LCD first, with a delay of 3, and then calls the
     * listener.
     */
    protected void readCardFail(ResultMesg resultMesg, BaseListener baseListener) {
        setMposStatus(MposStatus.RUNNING);
        drawWords(resultMesg.getResultMesg(), 3);
        baseListener.fail(resultMesg);
    }

    /**
     * 前置机mac检查
     *
     * @param macData
     * @return
     */
    protected boolean isMacOK(byte[] macData, BaseListener baseListener) {
        if (macData == null) {
            resultMesg.setResultMesg("请重试");
            MposLogger.logI(tag, "mac 处理出错");
            notifyFail(resultMesg, baseListener);
            return false;
        }
        return true;
    }

    protected void drawWords(String hint, int delays) {
        // Requires mposDevice to be non-null, which init does not guarantee when it fails.
        if (mposDevice.hasLCD() && mposDevice.getLCD() != null) {
            mposDevice.getLCD().showMesg(hint, delays);
        }
    }

    protected boolean addTradeRecord(int rt, int amount, String merOrderNo) {
        return true;
    }

    /*
    * mac校验
    * */
    protected boolean verifyRespMac(int tpdu, byte[] data, String macString) {
        // Rebuilds the MAC input from the TPDU and the hex form of the response body, computes the
        // MAC on the device and compares it byte by byte with the hex-decoded expected MAC. If the
        // device returns null, the result is false whenever the expected MAC decodes to an array.
        byte[] callMac_byte = callMac(MesgUtil.packMacResp(tpdu, MesgUtil.byte2hex(data), 1));
        byte[] macString_byte = MesgUtil.hex2byte(macString);

        return Arrays.equals(callMac_byte, macString_byte);
    }
    /**
     * 调用外设计算mac
     *
     * @return
     */
    protected byte[] callMac(byte[] data) {
        byte[] macresp = mposDevice.calMac(data);
        if (macresp == null) {
            MposLogger.logI(tag, "mac计算为空");
        }
        return macresp;
    }


    protected String formatAmount(long amountByYuan) {
        // Zero-pads to 12 digits, so 1234 becomes "000000001234".
        return String.format("%012d", amountByYuan);
    }

    protected String getCurrentTime() {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss:SSS");
        return fmt.format(new Date());
    }

    protected void initStore() {
        mposDevice.getStore().initStore();
    }

    protected String getIncreaseFlowNo() {
        int flowNo = mposDevice.getIncreaseFlowNo();
        // A negative counter from the device gives the fixed value "1234567" and skips the reset
        // logic.
        if (flowNo < 0) {
            return "1234567";
        }
        // Zero or a value above six digits makes the counter restart at 1 before it is read again,
        // which keeps the result at six digits. For example, 42 gives "000042".
        if (flowNo == 0 || flowNo > 999999) {
            //reset
            mposDevice.addParameter(DeviceParamter.DeviceParamFlowNo, "1");
            flowNo=mposDevice.getIncreaseFlowNo();
        }
        return String.format("%06d", flowNo);//int->String
    }

    protected String getBatchNo() {
        return getDeviceParamter(DeviceParamter.DeviceParamBatchNo);
    }


    /**
     * Builds a consume order from the current message fields 37, 11, 4 and 2 and the cached
     * merchant parameters, then hands it to the listener as Supplyment 98. It blocks in
     * waitSignName until the signature step ends, then shows the online-processing message.
     */
    protected Supplyment supplySign(MposCardInfo mposCardInfo, ReadCardListener listener) {
        Supplyment supplyment = new Supplyment(98);
        OrderModel orderModel = null;
        String originOrderNo = mesgReq.get(37);
        // An empty or missing field 37 becomes a fixed order number, so OrderModel never receives
        // null here.
        if (originOrderNo == null || originOrderNo.length() == 0) {
            originOrderNo = "999999999";
        }
        orderModel = new OrderModel("", getDeviceParamter(DeviceParamter.DeviceParamMerchNm), getDeviceParamter(DeviceParamter.DeviceParamMerchNo),
                getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo), getBatchNo(), mesgReq.get(11), "", mesgReq.get(4), OrderModel.OrderType.Consume,
                originOrderNo, "", mesgReq.get(2), null, null, null, "001", mposCardInfo.isICCard(), null, null, null, null, null, null, null);

        supplyment.setOrderModel(orderModel);
        MposLogger.logI(tag, "supplyment 之前 开始发送报文");
        listener.supply(supplyment);

        supplyment.waitSignName();

        drawWords("联机交易中，请稍后", 30);
        MposLogger.logI(tag, "supplyment 之后 开始发送报文");

        return supplyment;
    }


    /**
     * readCardSucc calls this once the encrypted PIN is set on the card info. Any exception thrown
     * here is reported there as 991004.
     */
    protected void inputPinSucc(MposCardInfo mposCardInfo, ReadCardListener readCardListener) {


    }

    /**
     * 读卡完成后的密码处理
     */
    void readCardSucc(MposCardInfo mposCardInfo, ReadCardListener readCardListener) {
        // Track 2 data with fewer than two bytes counts as a failed read. IC cards must also carry
        // a sequence number, otherwise the transaction is refused rather than falling back to the
        // stripe.
        if (mposCardInfo.getTrack2Data() != null && mposCardInfo.getTrack2Data().length >= 2) {
            if (mposCardInfo.isICCard()) {
                String icCardSeqNumber = mposCardInfo.getIcCardSeqNumber();
                if (icCardSeqNumber == null || icCardSeqNumber.length() == 0) {
                    resultMesg.setErrXXXXXX("981009-不允许降级交易，请插入IC卡");
                    notifyFail(resultMesg, readCardListener);
                    return;
                }
            }
            try {
                // This PIN flow runs only when the device reports no PIN keyboard. PIN entry is
                // then asked of the listener through Supplyment 97, and the thread blocks in
                // waitPinInput.
                if (!mposDevice.hasPinKeyboard()) {
                    MposLogger.logI(tag, "进入密码键盘处理");
                    MposLogger.logI(tag, "thread name : " + Thread.currentThread().getName());
                    Supplyment supplyment = new Supplyment(97);
                    readCardListener.supply(supplyment);
                    supplyment.waitPinInput();
                    MposLogger.logI(tag, "密码键盘处理结束");
                    if (supplyment.isCancel()) {
                        resultMesg.setErrXXXXXX("981004-密码输入失败/取消");
                        readCardFail(resultMesg, readCardListener);
                    } else {
                        // With no PIN index from the user, eight zero bytes are stored as the
                        // encrypted PIN.
                        if (supplyment.getPinIndex() == null) {
                            mposCardInfo.setEncrypPin(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
                        } else {
                            if (!(mposDevice instanceof MposTransPin)) {
                                MposLogger.logI(tag, "没有实现处理密码");
                                resultMesg.setErrXXXXXX("981007-密码处理失败");
                                notifyFail(resultMesg, readCardListener);
                                return;
                            }
                            MposLogger.logI(tag, "sn : " + getDeviceParamter(DeviceParamter.DeviceParamPosSN));
                            // keypin works from the PIN index, the card account and the device
                            // serial number. The result must be at least 36 bytes long for the
                            // copies below, otherwise the outer catch reports 981007.
                            byte[] keyPinResult = LibMpos.keypin(supplyment.getPinIndex(), mposCardInfo.getAccount(),
                                    getDeviceParamter(DeviceParamter.DeviceParamPosSN));
                            // keypin 返回的错误码
                            if (Arrays.equals(keyPinResult, pinFailCodeA) || Arrays.equals(keyPinResult, pinFailCodeB)
                                    || Arrays.equals(keyPinResult, pinFailCodeC) || Arrays.equals(keyPinResult, pinFailCodeD)) {
                                MposLogger.logI(tag, new String(keyPinResult));
                                resultMesg.setErrXXXXXX("981007-密码处理失败-A");
                                notifyFail(resultMesg, readCardListener);
                                return;
                            }
                            byte[] keyPart = new byte[20];
                            System.arraycopy(keyPinResult, 16, keyPart, 0, 20);
                            byte[] encrypPin;
                            // When bytes 16 to 35 read as twenty F characters, the first 8 and
                            // next 8 bytes go to transPin. Otherwise the first 16 bytes go as PIN
                            // data, together with those 20 bytes as the key part.
                            if ("FFFFFFFFFFFFFFFFFFFF".equals(new String(keyPart))) {
                                byte[] rnd = new byte[8];
                                byte[] ek = new byte[8];
                                System.arraycopy(keyPinResult, 0, rnd, 0, 8);
                                System.arraycopy(keyPinResult, 8, ek, 0, 8);
                                encrypPin = ((MposTransPin) mposDevice).transPin(rnd, ek);
                            } else {
                                byte[] pinData = new byte[16];
                                System.arraycopy(keyPinResult, 0, pinData, 0, 16);
                                encrypPin = ((MposTransPin) mposDevice).transPin(pinData, keyPart);
                            }
                            // Only an 8-byte result from transPin is accepted as the encrypted
                            // PIN.
                            if (encrypPin == null || encrypPin.length != 8) {
                                MposLogger.logI(tag, "密码处理失败");
                                resultMesg.setErrXXXXXX("981007-密码处理失败");
                                notifyFail(resultMesg, readCardListener);
                                return;
                            }
                            mposCardInfo.setEncrypPin(encrypPin);
                        }
                        try {
                            inputPinSucc(mposCardInfo, readCardListener);
                        } catch (Exception e) {
                            MposLogger.logI(tag, "处理密码异常");
                            resultMesg.setErrXXXXXX("991004-数据处理出错");
                            notifyFail(resultMesg, readCardListener);
                        }
                    }
                }
            } catch (Exception e) {
                resultMesg.setErrXXXXXX("981007-密码处理失败");
                notifyFail(resultMesg, readCardListener);
            }
        } else {
            resultMesg.setErrXXXXXX("981002-读卡失败,请重新刷卡/插入IC卡");
            notifyFail(resultMesg, readCardListener);
        }
    }

    protected String getSuccHint() {
        return "交易成功";
    }

    protected String getErrHint() {
        return "交易失败";
    }

    protected String getErrMesg(String errcode, String errMesg) {
        if (errMesg == null || errMesg.equals("")) {
            // With an empty message, code "05" gives "交易失败(05)". With message "x", it gives
            // "交易失败(05,x)".
            return String.format("%s(%s)", getErrHint(), errcode);
        } else {
            return String.format("%s(%s,%s)", getErrHint(), errcode, errMesg);
        }
    }

    protected TradeRecordModel queryConsumeRecord(String flowNo) {

        // 1 得到 record
        byte[] data = null;
        try {
            // The flow number is parsed as an int and read from store area 1. A non-numeric flow
            // number, a failed GBK decode or a failed parse is logged, and the method returns
            // null.
            data = mposDevice.getStore().getValue(1, Integer.parseInt(flowNo));
            if (data != null && data.length > 0) {

                TradeRecordModel tradeRecordModel = TradeRecordModel.str2Model(new String(data, "GBK"));
                MposLogger.logI(tag, "TradeRecordModel FlowNo : " + tradeRecordModel.getFlowNo() + "data " + new String(data, "GBK"));
                // Records of any type other than Consume also give null.
                if (tradeRecordModel.getType().equals(TradeRecordModel.RecordType.Consume)) {
                    return tradeRecordModel;
                }
            }
        } catch (Exception e) {
            MposLogger.logI(tag, "查询记录出错" + e.toString());
        }
        return null;
    }


    protected static String getICCBankName(String cardNum){
        // Maps characters 1 to 3 of the card number to a bank name. For example, "0102..." gives
        // "102", which is 工商银行, and any unknown code gives the generic name. Card numbers shorter
        // than four characters throw.
        String preCardNum = cardNum.substring(1, 4);
        if (preCardNum.equals("102")){
            return "工商银行";
        }else if(preCardNum.equals("103")){
            return "农业银行";
        }else if(preCardNum.equals("104")){
            return "中国银行";
        }else if(preCardNum.equals("105")){
            return "建设银行";
        }else if(preCardNum.equals("100")){
            return "邮储银行";
        }else if(preCardNum.equals("301")){
            return "交通银行";
        }else if(preCardNum.equals("302")){
            return "中信银行";
        }else if(preCardNum.equals("303")){
            return "光大银行";
        }else if(preCardNum.equals("304")){
            return "华夏银行";
        }else if(preCardNum.equals("305")){
            return "民生银行";
        }else if(preCardNum.equals("306")){
            return "广发银行";
        }else if(preCardNum.equals("307")){
            return "深发银行";
        }else if(preCardNum.equals("308")){
            return "招商银行";
        }else if(preCardNum.equals("309")){
            return "兴业银行";
        }else if(preCardNum.equals("310")){
            return "浦发银行";
        }else {
            return "银联卡";
        }
    }

    /**
     * 把金额单位由分转为元，保留两位小数
     * @param amount  分
     * @return    元
     */
    protected String toYuan(long amount){
        // Divides by 100 and always prints two decimals, with grouping set by the default locale.
        // For example, 123456 gives "1,234.56" in locales that use commas.
        NumberFormat format1 = NumberFormat.getInstance();
        format1.setMinimumFractionDigits(2);
        format1.setMaximumFractionDigits(2);
        return format1.format(amount/100.0);
    }

    protected void addDeviceParamter(DeviceParamter paramter, String value){

        // Always passes true as the third argument to MposCacher.
        MposCacher.addParamter(paramter, value, true);

    }

    protected String getDeviceParamter(DeviceParamter paramter){


        return MposCacher.getParamter(paramter);

    }



    protected void setMposStatus(MposStatus status){

        MposManager.setStatus(status);

    }


    protected void startSwipeCard(long timeout,String readCardMsg,String inputPinMsg,ReadCardListener readCardListener){

        try {

            // Sets the read-card and PIN prompts on the reader, then starts an asynchronous read
            // with this service wrapped in an MposCardAdapter. Any exception while starting is
            // reported as a read-card failure, which also releases the device.
            MPosCardReader mposCardReader = mposDevice.getMposCardReader();

            mposCardReader.setReadCardMsg(readCardMsg);

            mposCardReader.setInputPinMsg(inputPinMsg);

            mposCardReader.readCard(timeout,30,new MposCardAdapter(this,readCardListener));

        }catch (Exception e){

            MposLogger.logI(tag,"readcard Exception: "+e.toString());

            resultMesg.setErrXXXXXX("981002-读卡失败,请重新刷卡/插入IC卡");

            readCardFail(resultMesg, readCardListener);

        }

    }
}
