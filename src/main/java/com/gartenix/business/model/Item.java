package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * A reference item (job, credit record, certificate type, card usage, study level) by type.
 */
public class Item extends unnamed.BaseModel {
    private int type = -1;
    private String updateTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
