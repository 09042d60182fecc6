/*
 * List reply that adds an array of Apply records to the total count inherited from
 * ListResponseQuery, which stays -1 until set.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Apply;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of ApplyList.
 */
public class ApplyListResponseQuery extends ListResponseQuery {
    @JSONField(isArray = true, classType = Apply.class)
    private ArrayList<Apply> applys;

    public ArrayList<Apply> getApplys() {
        return applys;
    }

    public void setApplys(ArrayList<Apply> applys) {
        this.applys = applys;
    }
}
