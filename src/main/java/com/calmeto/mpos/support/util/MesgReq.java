/*
 * Builds a request as a chain of "id:value;" fields in one StringBuilder. add appends fields, get
 * and replace find a field by its key, and toString drops the trailing separator. Byte arrays are
 * stored as hex through MesgUtil.byte2hex.
 */
package com.calmeto.mpos.support.util;

/**
 * 请求报文拼接
 */
public class MesgReq {
    private StringBuilder buffer = new StringBuilder();

    public MesgReq() {
    }

    public MesgReq add(int id, String txt) {
        // Null values are never added, and field 38 is also skipped when it is empty; other fields
        // may be added empty.
        if ((txt == null) || ((id == 38) && (txt.length() <= 0))) {
            return this;
        }
        this.buffer.append(id).append(":").append(txt).append(";");
        return this;
    }

    public MesgReq add(int id, byte[] bs) {
        if ((bs == null) || ((id == 38) && (bs.length <= 0))) {
            return this;
        }
        return add(id, MesgUtil.byte2hex(bs));
    }

    public String get(int id) {
        String k = id + ":";
        // Only a match of "id:" at the start of a field is used, so "1:" does not match inside "41:".
        int bidx = indexOfKey(k);
        if (bidx == -1) {
            return null;
        }
        int eidx = this.buffer.indexOf(";", bidx);
        if (eidx == -1) {
            eidx = this.buffer.length();
        }
        return this.buffer.substring(k.length() + bidx, eidx);
    }

    public void replace(int id, String val) {
        String k = id + ":";
        int bidx = indexOfKey(k);
        if (bidx == -1) {
            return;
        }
        int eidx = this.buffer.indexOf(";", bidx);
        if (eidx == -1) {
            eidx = this.buffer.length();
        }
        // Only the value is swapped: for "3:000000;4:100;", replace(4, "200") gives
        // "3:000000;4:200;". A field that is absent is not added.
        this.buffer.replace(bidx + k.length(), eidx, val);
    }

    public void replace(int id, byte[] bs) {
        if (bs == null) {
            return;
        }
        replace(id, MesgUtil.byte2hex(bs));
    }

    private int indexOfKey(String k) {
        // A key counts only at the start of the buffer or right after a ';'. The returned index
        // points at the key itself, one past the ';'.
        if (this.buffer.indexOf(k) == 0) {
            return 0;
        }
        int idx = this.buffer.indexOf(";" + k);
        return idx == -1 ? -1 : idx + 1;
    }

    @Override
    public final String toString() {
        // Assumes the buffer ends with ';'. On an empty buffer, substring(0, -1) throws.
        return this.buffer.toString().substring(0, this.buffer.length() - 1);
    }
}
