/*
 * Response query holding three string fields, each readable and writable through a plain getter
 * and setter.
 */
package com.gartenix.business.query.hss;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.ResponseQuery;

public class ApplySubmitResponseQuery extends ResponseQuery {
    /**
     * All three fields are marked notCombination=true in JSONField and start as null, so each
     * getter returns null until its setter runs.
     */
    @JSONField(notCombination=true)
    String jumpurl = null;
    @JSONField(notCombination=true)
    String jumpimageurl = null;
    @JSONField(notCombination=true)
    String jumpcardimageurl = null;
    public void setJumpimageurl(String jumpimageurl) {
        this.jumpimageurl = jumpimageurl;
    }

    public String getJumpimageurl() {
        return jumpimageurl;
    }
    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpcardimageurl(String jumpcardimageurl) {
        this.jumpcardimageurl = jumpcardimageurl;
    }

    public String getJumpcardimageurl() {
        return jumpcardimageurl;
    }
}
