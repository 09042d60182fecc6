/*
 * Runs a card sale end to end: consume checks the amount and starts the card read, and
 * inputPinSucc then builds the sale request from the card data and the order, signs it with a MAC,
 * sends it, and checks the reply's MAC and result code. An approved reply whose field 46 starts
 * with "01" first goes through a DealConfirmService confirmation, with the card data and reply
 * kept in instance fields. Any other approved reply goes straight to handleConsumeResult, which
 * builds the receipt model, stores a trade record, reports success and calls drawWords for the
 * receipt. orderNo, serviceNo and posDataMode are set in inputPinSucc and read later by
 * handleConsumeResult, so that call order is required.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.OrderModel;
import com.calmeto.mpos.support.model.ConfirmModel;
import com.calmeto.mpos.support.model.ConsumeModel;
import com.calmeto.mpos.support.model.TradeRecordModel;
import com.calmeto.mpos.support.util.MesgReq;
import com.calmeto.mpos.support.util.MesgResp;
import com.calmeto.mpos.support.util.MesgUtil;
import com.calmeto.mpos.support.util.MposLogger;

import java.util.Arrays;

/**
 * 消费业务处理类
 * 
 */
public class ConsumeService extends BaseService implements Consume {
    
    /**
     * Set by consume and used for every progress, success and failure notice of the sale.
     */
    ConsumeListener consumeListener;
    
    /**
     * 交易金额
     */
    private long amount;
    /**
     * Set from the order in inputPinSucc, then used both for the confirmation request and for the
     * receipt model.
     */
    private String orderNo;
    /**
     * Kept from consume so inputPinSucc can read the remark, order number, product id and address
     * from it.
     */
    private ConsumeModel consumeModel;
    
    /**
     * This and posDataMode are copied from request fields 25 and 22 before sending, so the trade
     * record stored on success carries the values that were actually sent.
     */
    private String serviceNo; // 服务点条件码
    private String posDataMode;
    
    /**
     * Built with this instance, so a confirmation's result comes back to this sale; the same
     * listener is reused for every confirmation this instance starts.
     */
    private DealConfirmListener confirmListener = new ConsumeConfirmListener(ConsumeService.this);
    
    /**
     * This and resp are set only when a confirmation is started, keeping the approved card data
     * and reply at hand until the confirmation answers.
     */
    MposCardInfo cardInfo;
    MesgResp resp;
    
    @Override
    protected String getErrHint() {
        return "消费失败";
    }
    
    @Override
    protected String getSuccHint() {
        return "消费成功";
    }

    /**
     * 处理消费成功的结果
     * @param cardInfo
     * @param resp
     */
    final void handleConsumeResult(MposCardInfo cardInfo, MesgResp resp) {
        // Any exception below, such as a card number shorter than six digits, a non-numeric flow
        // number or a failed GBK encoding, ends in failure 999998 telling the user to check the
        // transaction summary.
        try {
            /**
             * 获取卡组织标识
             */
            String brand = getICCBankName(resp.get(44));
            /**
             * 获取卡号
             */
            String accountNo = resp.get(2);
            // Keeps the first six and last four digits, e.g. "6222021234567890123" becomes
            // "622202******0123".
            String cardNoPri = accountNo.substring(0, 6) + "******" + accountNo.substring(accountNo.length() - 4);
            /**
             * 组装交易日期
             */
            StringBuffer operatorDate = new StringBuffer().append(getDeviceParamter(DeviceParamter.DeviceParamPosYear) + resp.get(13));
            /**
             * 获取交易时间
             */
            StringBuffer operatorTime = new StringBuffer();
            // The time is field 12 as received, while the date above puts the device's year
            // parameter in front of field 13.
            operatorTime.append(resp.get(12));
            
            // These stay empty strings for magnetic-stripe cards; for IC cards the byte values are
            // hex-encoded and the application label and name are copied as text.
            String tsc = "";
            String tvr = "";
            String aid = "";
            String atc = "";
            String tsi = "";
            String appLable = "";
            String appName = "";
            if (cardInfo.isICCard()) {
                tsc = MesgUtil.byte2hex(cardInfo.getIcTC());
                tvr = MesgUtil.byte2hex(cardInfo.getIcTVR());
                aid = MesgUtil.byte2hex(cardInfo.getIcAID());
                atc = MesgUtil.byte2hex(cardInfo.getIcATC());
                tsi = MesgUtil.byte2hex(cardInfo.getIcTSI());
                appLable = cardInfo.getIcAPPLAB();
                appName = cardInfo.getIcAPPNM();
            }
            
            /**
             * 将打印的相关信息存入orderModel中
             */
            OrderModel orderModel = new OrderModel(orderNo, 
                                                   getDeviceParamter(DeviceParamter.DeviceParamMerchNm),
                                                   getDeviceParamter(DeviceParamter.DeviceParamMerchNo),
                                                   getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo), 
                                                   resp.get(60, 1), 
                                                   resp.get(11), "",
                                   resp.get(4), OrderModel.OrderType.Consume, 
                                   resp.get(37), 
                                   resp.get(38), 
                                   cardNoPri, brand,
                                   operatorDate.toString(), operatorTime.toString(), "001", cardInfo.isICCard(), tsc, tvr,
                                   aid, atc, tsi, appLable, appName);
            
            /**
             * 组装交易记录
             */
            TradeRecordModel trModel = new TradeRecordModel();
            // The trade record copies flow, batch, authorization, time, date, reference and amount
            // from the receipt model, so both carry the same reply values.
            trModel.setType(TradeRecordModel.RecordType.Consume);
            trModel.setFlowNo(orderModel.getFlowNo());
            trModel.setBatchNo(orderModel.getBatchNo());
            trModel.setAuthNO(orderModel.getAuthNo());
            trModel.setTime(orderModel.getTime());
            trModel.setDate(orderModel.getDate());
            trModel.setReferNo(orderModel.getReferNo());
            trModel.setAmount(orderModel.getAmount());
			trModel.setPsDataMode(posDataMode);
            trModel.setServiceNo(serviceNo);
            // Stored under the flow number parsed as an int, from the GBK bytes of the record
            // string; this runs before success is reported, so a store failure turns the sale into
            // failure 999998.
            mposDevice.getStore().add(1, Integer.parseInt(trModel.getFlowNo()), TradeRecordModel.model2Str(trModel).getBytes("GBK"));

            
            resultMesg.setSuccessFlag(true);
            resultMesg.setResultCode("000000");
            resultMesg.setResultMesg(getSuccHint());
            resultMesg.setOrderModel(orderModel);

            // Success is reported before printing, and a print failure is only logged, so it
            // cannot change the outcome already delivered.
            notifySucc(resultMesg, consumeListener);
            try {
                drawWords(resultMesg.getResultMesg(), 2); // 打印成功凭条
            } catch (Exception e) {
                MposLogger.logI(tag, "打印成功凭条失败");
            }
        } catch (Exception e) {
            resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
            notifyFail(resultMesg, consumeListener);
        }
    }
    
    /**
     * 消费操作
     */
    @Override
    public void consume(ConsumeModel orderModel, ConsumeListener listener) {
        // Nothing happens unless the base init accepts the listener; only then is the listener
        // kept for later callbacks.
        if (init(listener)) {
            this.consumeListener = listener;
            this.consumeModel = orderModel;
            String strAmount = orderModel.getAmount();
            // A null or non-numeric amount is treated as zero, so it fails below.
            try {
                amount = Long.parseLong(strAmount);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            // Zero or negative amounts, including the zero set for an unparsable one, fail with
            // code 2100001 before any card is read.
            if (amount <= 0) {
                resultMesg.setErrXXXXXX("2100001-消费金额必须大于零");
                notifyFail(resultMesg, listener);
            } else {
                // Starts the card read with the amount shown through toYuan; the PIN-success
                // handler below continues the sale.
                startSwipeCard(amount, String.format("消费￥:%s", toYuan(amount)),
                               inputPinMsg, listener);
            }
        }
    }
    
    /**
     * 密码输入成功的处理
     */
    @Override
    protected void inputPinSucc(MposCardInfo cardInfo, final ReadCardListener listener) {
        // An IC card read whose sequence number is null or empty is refused with 981009 before any
        // request is built, since field 23 could not be filled.
        if (cardInfo.isICCard()) {
            String seq = cardInfo.getIcCardSeqNumber();
            if (seq == null || seq.length() == 0) {
                resultMesg.setErrXXXXXX("981009-不允许降级交易，请插入IC卡");
                notifyFail(resultMesg, listener);
                return;
            }
        }
        MposLogger.logI(tag, "消费计时 ： 输入密码成功 ： " + getCurrentTime());
        String trmnlNo = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);
        String merchNo = getDeviceParamter(DeviceParamter.DeviceParamMerchNo);
        String merchCode = getDeviceParamter(DeviceParamter.DeviceParamMerchCode);
        String batchNo = getBatchNo();
        
        // Fields are added by number; those shared by both card kinds go in first, and field 64 is
        // only added near the end.
        mesgReq = new MesgReq();
        mesgReq.add(3, "000000") // 交易传输码
        .add(4, formatAmount(amount)) // 订单金额
        .add(11, getIncreaseFlowNo()) // 系统流水号
        .add(25, "00") // 服务点条件码
        .add(35, cardInfo.getTrack2Data()) // 二磁道
        .add(41, trmnlNo) // 终端编码
        .add(42, merchNo) // 商户编码
        .add(49, "156") // 货币代码
        .add(60, "22|" + batchNo + "|000501"); // 自定义域

        if (!cardInfo.isICCard()) {
            MposLogger.logI(tag, "磁条卡数据 start");
            // Comparing the encrypted PIN with NOPIN_BYTE picks the entry mode: "022" without a
            // PIN, or "021" with PIN length 6 in field 26 and the PIN block in field 52.
            if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
                mesgReq.add(22, "022");// 输入模式
            } else {
                mesgReq.add(22, "021")// 输入模式
                .add(26, "6") // 密码长度
                .add(52, cardInfo.getEncrypPin()); // 加密后密码
            }
            
            // 三磁道数据可能为空
            if (cardInfo.getTrack3Data() != null) {
                // Track 3 data under 60 bytes is hex-encoded, loses its last eight hex characters
                // (four bytes), has each "D" turned into "=", and is sent as the hex of those
                // characters; e.g. 20 bytes give 40 hex characters, 32 after trimming. Data of 60
                // bytes or more is sent as raw bytes.
                if (cardInfo.getTrack3Data().length < 60) {
                    String track3Hex = MesgUtil.byte2hex(cardInfo.getTrack3Data());

                    // 去掉三磁道的结束符
                    track3Hex = track3Hex.substring(0, track3Hex.length() - 8);
                    String track3 = track3Hex.replace("D", "=");
                    mesgReq.add(36, MesgUtil.byte2hex(track3.getBytes())); // 三磁道
                } else {
                    mesgReq.add(36, cardInfo.getTrack3Data()); // 三磁道
                }
            }
            MposLogger.logI(tag, "磁条卡数据 end");
        } else {
            MposLogger.logI(tag, "IC卡数据 start");
            // IC reads also send field 53, the account in field 2, the sequence number in 23, the
            // tag 55 data in 55 and the first four characters of the expiry date in 14.
            mesgReq.add(53, "2000000000000000") // 交易信息码
            .add(2, cardInfo.getAccount()); // 主账号
            
            // Same PIN test as for magnetic-stripe cards, giving entry mode "052" or "051".
            if (Arrays.equals(NOPIN_BYTE, cardInfo.getEncrypPin())) {
                mesgReq.add(22, "052"); // 输入模式
            } else {
                mesgReq.add(22, "051"); // 输入模式
                mesgReq.add(26, "6") // 密码长度
                .add(52, cardInfo.getEncrypPin()); // 加密后密码
            }

            String id = cardInfo.getIcCardSeqNumber();
            mesgReq.add(23, id); // IC卡序列号
            mesgReq.add(55, cardInfo.getIcTag55Data()); // IC卡0x55数据
            mesgReq.add(14, cardInfo.getIcCardExpDate().substring(0, 4)); // 卡有效期
            MposLogger.logI(tag, "IC卡数据 end");
        }
        
        // 自定义域
        String customID = consumeModel.getRemark();// 备注
        orderNo = consumeModel.getOrderNo(); // 订单号
        /**
         * 接收单品信息
         */
    	String productId = consumeModel.getProId();
    	// Field 46 always carries the merchant code and the remark; a non-empty product id is
    	// appended as a sixth part, e.g. "123456|defuser|3|M01|note|P01".
    	if (productId == null || productId.length() <= 0){
        	mesgReq.add(46, "123456|defuser|3|" + merchCode + "|" + customID);
        }else{
        	mesgReq.add(46, "123456|defuser|3|" + merchCode + "|" + customID + "|" + productId);
        }
        
    	// Product id "P00", in any letter case, puts "154" before the order number; every other
    	// id, null included, uses "265".
    	if(productId != null && "P00".equalsIgnoreCase(productId)){
			mesgReq.add(59, "154|" + orderNo); // 商户订单号
		}else{
			mesgReq.add(59, "265|" + orderNo); // 商户订单号
		}
        
        // Field 64 is added empty so it is part of the MAC input; it is replaced by the computed
        // MAC only after isMacOK accepts it, and the request is packed after that.
        mesgReq.add(64, ""); // 报文摘要
        
        // Read before sending so the trade record saved on success matches the request.
        serviceNo = mesgReq.get(25); // 服务点条件码
        posDataMode = mesgReq.get(22);
        
        update("联机交易中，请稍后", consumeListener);
        
        byte[] macData = MesgUtil.packMac(12, mesgReq.toString(), 1);
        MposLogger.logI(tag, "消费计时 ： 待计算mac数据组装成功 ： " + getCurrentTime());
        byte[] cryptMacData = callMac(macData);
        MposLogger.logI(tag, "消费计时 ： 计算MAC成功 ： " + getCurrentTime());
        if (isMacOK(cryptMacData, consumeListener)) {
            mesgReq.replace(64, cryptMacData);
            byte[] reqBytes = MesgUtil.packMesg(12, mesgReq.toString(), 1);
            MposLogger.logI(tag, "消费计时 ： 开始发送报文 ： " + getCurrentTime());
            byte[] respBytes = send(reqBytes);
            MposLogger.logI(tag, "消费计时 ： 交易报文返回成功 ： " + getCurrentTime());
            if (isRespOk(respBytes, consumeListener)) {
                String data = MesgUtil.unPackMesg(22, respBytes, 1);
                MposLogger.logI(tag, "消费计时 ： 返回报文解析成功 ： " + getCurrentTime());
                // A reply that cannot be unpacked, or whose MAC does not verify, is reported as
                // 999998, asking the user to check the transaction summary instead of stating a
                // decline.
                if (data == null) {
                    resultMesg.setSuccessFlag(false);
                    resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
                    notifyFail(resultMesg, consumeListener);
                } else {
                    MesgResp resp = new MesgResp(data);
                    if (!verifyRespMac(22, respBytes, resp.get(64))) {
                        MposLogger.logI(tag, "mac 验证失败");
                        resultMesg.setErrXXXXXX("999998-请到交易汇总中确认此笔交易状态");
                        notifyFail(resultMesg, consumeListener);
                    } else {
                        String resultCode = resp.get(39);
                        // 交易结果码
                        if ("00".equals(resultCode)) {
                            // Result "00" is an approval; the first part of field 46 then picks
                            // the path: "01" needs a confirmation round, anything else completes
                            // at once.
                            String resultCode46 = resp.get(46, 0, true);
                            if ("01".equals(resultCode46)) {
                                MposLogger.logI(tag, "消费计时 ： 交易确认开始 ： " + getCurrentTime());
                                // Kept so the result can still be handled once the confirmation
                                // answers through confirmListener.
                                this.cardInfo = cardInfo;
                                this.resp = resp;
                                
                                // 开始交易确认
                                DealConfirmService confirmService = new DealConfirmService();
                                confirmService.setIpPort(ip, port);
                                ConfirmModel model = new ConfirmModel();
                                // The amount comes from reply field 4, parsed and formatted again,
                                // and flow and batch come from reply fields 11 and 60 part 1, so
                                // the confirmation names the sale the host just answered.
                                model.setAmount(formatAmount(Long.parseLong(resp.get(4))));
                                model.setOrderNo(orderNo);
                                model.setsFlowNo(resp.get(11));
                                model.setsBatchNo(resp.get(60, 1));
                                model.setDomain3("000000");
                                model.setAddress(consumeModel.getAddress());
                                confirmService.confirm(model, confirmListener);
                            } else {
                                handleConsumeResult(cardInfo, resp);
                            }
                        } else {
                            /**
                             * 根据结果码获取错误描述
                             */
                            resultMesg.setResultMesg(getErrMesg(resultCode,
                            		resp.get(56)));
                            // Any other field 39 code fails with the text getErrMesg gives for
                            // that code and field 56.
                            notifyFail(resultMesg, consumeListener);
                        }
                    }
                }
            }
        }
        
    }
    
}
