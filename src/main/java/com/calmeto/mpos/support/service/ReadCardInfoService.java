/*
 * Reads a card for a repayment without sending anything to the host: readCard keeps the caller's
 * model and starts the card read for its total amount, and inputPinSucc fills that same model with
 * the account, encrypted PIN, track 2, terminal number and, for IC cards, the tag 55 data, expiry
 * and sequence number. The filled model is returned inside a success message after drawWords is
 * called with the hint.
 */
package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.DeviceParamter;
import com.calmeto.mpos.support.LibMpos;
import com.calmeto.mpos.support.MposCardInfo;
import com.calmeto.mpos.support.model.ReadCardModel;
import com.calmeto.mpos.support.util.MesgUtil;

/**
 * 获取卡数据的实现
 * 
 */
public class ReadCardInfoService extends BaseService implements ReadCardInfo {
    
    private ReadCardModel readCardModel;
    
    @Override
    protected String getSuccHint() {
        return "联机交易中，请稍后";
    }
    
    @Override
    protected void inputPinSucc(MposCardInfo cardInfo, final ReadCardListener listener) {
        String trmnlNo = getDeviceParamter(DeviceParamter.DeviceParamTrmnlNo);

        readCardModel.setDebitCardNumber(cardInfo.getAccount());
        readCardModel.setPassword(MesgUtil.byte2hex(cardInfo.getEncrypPin()));
        if (cardInfo.isICCard()) {
            readCardModel.setIcData(MesgUtil.byte2hex(cardInfo.getIcTag55Data()));// IC卡0x55数据

            if (cardInfo.getIcCardExpDate() != null) {
                readCardModel.setExpireDate(cardInfo.getIcCardExpDate().substring(0, 4)); // 卡有效期
            }
            if (cardInfo.getIcCardSeqNumber() != null) {
                // A numeric sequence number is zero-padded to three digits, e.g. "1" becomes
                // "001"; a null one, like a null expiry date above, leaves the model's value
                // unchanged.
                readCardModel.setIcNumber(String.format("%03d", Integer.parseInt(cardInfo.getIcCardSeqNumber()))); // ic卡序列号
            }
            // IC track 2 data of at most 19 bytes is hex-encoded and passed through
            // LibMpos.secTrack; longer data, like magnetic-stripe track 2, is taken as the
            // characters of its bytes.
            if (cardInfo.getTrack2Data().length <= 19) {
                readCardModel.setTrack2(LibMpos.secTrack(MesgUtil.byte2hex(cardInfo.getTrack2Data())));
            } else {
                readCardModel.setTrack2(new String(cardInfo.getTrack2Data()));
            }
        } else {
            readCardModel.setTrack2(new String(cardInfo.getTrack2Data()));// 二磁道
        }
        readCardModel.setPosCATI(trmnlNo);
        
        resultMesg.setSuccessFlag(true);
        resultMesg.setResultCode("000000");
        resultMesg.setResultMesg(getSuccHint());
        resultMesg.setReadCardModel(readCardModel);
        // drawWords runs before success is reported.
        drawWords(resultMesg.getResultMesg(), 5);
        
        notifySucc(resultMesg, listener);
    }
    
    @Override
    public void readCard(ReadCardModel readCardModel, ReadCardListener listener) {
        if (init(listener)) {
            this.readCardModel = readCardModel;
            startSwipeCard(readCardModel.getAmountFenTotal(),
                           String.format("还款￥:%s", toYuan(readCardModel.getAmountFenTotal())),
                           inputPinMsg, listener);
        }
    }
}
