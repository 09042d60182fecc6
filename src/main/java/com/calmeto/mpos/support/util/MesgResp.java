/*
 * Parses a response in the same "id:value;" form. The constructor copies the text, get finds a
 * field and returns its value, the three-argument get splits that value into '|'-separated
 * sub-fields, and replace rewrites a value in place. Field 56 holds hex, which get turns into GBK
 * text.
 */
package com.calmeto.mpos.support.util;

import java.io.UnsupportedEncodingException;

/**
 * 响应报文解析
 */
public class MesgResp {
    private StringBuilder buffer = new StringBuilder();

    public MesgResp(String txt) {
        this.buffer.append(txt);
    }

    public String get(int id) {
        String k = id + ":";
        int bidx = this.buffer.indexOf(k);
        // Skips matches inside another key. For "41:x;1:y;", get(1) first finds "1:" at index 1,
        // but the character before it is '4'. It then finds "1:" at index 5, after a ';', and
        // returns "y".
        while (bidx > 0 && this.buffer.charAt(bidx - 1) != ';') {
            bidx = this.buffer.indexOf(k, bidx + 1);
        }
        if (bidx == -1) {
            return null;
        }
        int eidx = this.buffer.indexOf(";", bidx);
        if (eidx == -1) {
            eidx = this.buffer.length();
        }
        String val = this.buffer.substring(k.length() + bidx, eidx);
        // On an encoding error the raw hex is returned unchanged.
        if (56 == id) {
            try {
                val = new String(MesgUtil.hex2byte(val), "gbk");
                MposLogger.logI("com.calmeto.mpos.support.util.MesgResp", "56域的值 : " + val);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public String get(int id, int subData) {
        return get(id, subData, false);
    }

    public String get(int id, int subData, boolean isDecode) {
        String val = get(id);
        // A missing field and an empty field both give null before any split.
        if ((val == null) || (val.equals(""))) {
            MposLogger.logI("com.calmeto.mpos.support.util.MesgResp", "域 " + id + " is null ");
            return null;
        }
        MposLogger.logI("com.calmeto.mpos.support.util.MesgResp", "获取子域 " + id + " : " + val);

        try {
            // An out-of-range index or bad hex is caught below and yields null. isDecode turns the
            // sub-field from hex into GBK text.
            String subVal = val.split("\\|")[subData];
            if (isDecode) {
                subVal = new String(MesgUtil.hex2byte(subVal), "gbk");
            }
            return subVal;
        } catch (Exception e) {
            MposLogger.logI("com.calmeto.mpos.support.util.MesgResp", "获取子域出错：" + e.toString());
        }
        return null;
    }

    public void replace(int id, String val) {
        String k = id + ":";
        int bidx = this.buffer.indexOf(k);
        while (bidx > 0 && this.buffer.charAt(bidx - 1) != ';') {
            bidx = this.buffer.indexOf(k, bidx + 1);
        }
        if (bidx == -1) {
            return;
        }
        int eidx = this.buffer.indexOf(";", bidx);
        if (eidx == -1) {
            eidx = this.buffer.length();
        }
        this.buffer.replace(bidx + k.length(), eidx, val);
    }

    @Override
    public final String toString() {
        // Drops the last character, expecting the response text to end with ';'.
        return this.buffer.toString().substring(0, this.buffer.length() - 1);
    }
}
