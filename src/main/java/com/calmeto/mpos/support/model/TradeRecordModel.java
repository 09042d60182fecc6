/*
 * Represents one transaction record and converts it to and from a single comma-separated line.
 * model2Str writes thirteen fields in a fixed order and str2Model reads them back by position, so
 * the two must change together and no field value may contain a comma. accoNo and reverseReson are
 * not part of the line and are lost in a round trip. The nested RecordType gives each transaction
 * kind the one-character code that appears in the line.
 */
package com.calmeto.mpos.support.model;

/**
 * 交易流水
 */
public class TradeRecordModel {
    private String accoNo; // 卡号
    private String authNO; // 认证编号
    private String amount; // 交易金额
    private String batchNo; // 批次编号
    private String flowNo; // 流水编号
    private RecordType type; // 消费类型
    private String date; // 交易日期
    private String psDataMode; // 数据传输方式
    private String orderNo; // 订单编号
    private String referNo; // 参考编号
    private String reverseReson; // 冲正原因
    private String serviceNo; // 服务条件码
    private String time; // 交易时间
    private String sBatchNo; // 预授权批次号
    private String sFlowNo; // 预授权流水号

    /**
     * A consume record becomes
     * flowNo,orderNo,batchNo,amount,referNo,authNO,date,time,1,serviceNo,psDataMode,sBatchNo,sFlowNo;
     * a null field is appended as the text null, which str2Model later reads back as the string
     * null rather than as null.
     */
    public static String model2Str(TradeRecordModel model) {
        StringBuffer sb = new StringBuffer();
        sb.append(model.getFlowNo()).append(",");
        sb.append(model.getOrderNo()).append(",");
        sb.append(model.getBatchNo()).append(",");
        sb.append(model.getAmount()).append(",");
        sb.append(model.getReferNo()).append(",");
        sb.append(model.getAuthNO()).append(",");
        sb.append(model.getDate()).append(",");
        sb.append(model.getTime()).append(",");

        // Appending the enum goes through RecordType.toString, so the code such as 1 or 2 is
        // written, not the constant name.
        sb.append(model.getType()).append(",");
        sb.append(model.getServiceNo()).append(",");
        sb.append(model.getPsDataMode()).append(",");

        sb.append(model.getsBatchNo()).append(",");
        sb.append(model.getsFlowNo());
        return sb.toString();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the line splits into fewer than thirteen parts;
     * any parts beyond index 12 are ignored.
     */
    public static TradeRecordModel str2Model(String str) {
        // A negative limit keeps trailing empty strings, so an empty sFlowNo still yields 13 entries.
        String[] records = str.split(",", -1);
        TradeRecordModel model = new TradeRecordModel();
        model.setFlowNo(records[0]);
        model.setOrderNo(records[1]);
        model.setBatchNo(records[2]);
        model.setAmount(records[3]);
        model.setReferNo(records[4]);
        model.setAuthNO(records[5]);
        model.setDate(records[6]);
        model.setTime(records[7]);

        // The code is compared with each constant's code; an unknown value, including the text
        // null, leaves type unset as null instead of failing.
        String type = records[8];
        if (type.equals(RecordType.Consume.toString())) {
            model.setType(RecordType.Consume);
        } else if (type.equals(RecordType.Cancel.toString())) {
            model.setType(RecordType.Cancel);
        } else if (type.equals(RecordType.Unconfirmed.toString())) {
            model.setType(RecordType.Unconfirmed);
        }

        model.setServiceNo(records[9]);
        model.setPsDataMode(records[10]);
        model.setsBatchNo(records[11]);
        model.setsFlowNo(records[12]);

        return model;
    }

    public String getAccoNo() {
        return accoNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthNO() {
        return authNO;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getDate() {
        return date;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPsDataMode() {
        return psDataMode;
    }

    public String getReferNo() {
        return referNo;
    }

    public String getReverseReson() {
        return reverseReson;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public String getTime() {
        return time;
    }

    public RecordType getType() {
        return type;
    }

    public String getsBatchNo() {
        return sBatchNo;
    }

    public String getsFlowNo() {
        return sFlowNo;
    }

    public void setAccoNo(String accoNo) {
        this.accoNo = accoNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAuthNO(String authNO) {
        this.authNO = authNO;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPsDataMode(String psDataMode) {
        this.psDataMode = psDataMode;
    }

    public void setReferNo(String referNo) {
        this.referNo = referNo;
    }

    public void setReverseReson(String reverseReson) {
        this.reverseReson = reverseReson;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public void setsBatchNo(String sBatchNo) {
        this.sBatchNo = sBatchNo;
    }

    public void setsFlowNo(String sFlowNo) {
        this.sFlowNo = sFlowNo;
    }

    /**
     * 交易类型：1.消费；2.撤销；0.未确认
     */
    public enum RecordType {
        /**
         * These codes are what model2Str stores, so changing one makes previously stored lines
         * parse with a null type.
         */
        Consume("1"), Cancel("2"), Unconfirmed("0");
        private String code;

        private RecordType(String s) {
            this.code = s;
        }

        /**
         * toString is final and returns the code, so concatenation and StringBuffer.append show
         * the code; name() still gives the constant name.
         */
        @Override
        public final String toString() {
            return code;
        }
    }

}
