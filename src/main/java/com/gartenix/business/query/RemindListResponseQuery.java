/*
 * List reply holding an array of Remind records next to the total count inherited from
 * ListResponseQuery, which stays -1 until set by the reply.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Remind;
import com.gartenix.openapi.ann.JSONField;
import java.util.ArrayList;

/**
 * Reply query of RemindList.
 */
public class RemindListResponseQuery extends ListResponseQuery {
    @JSONField(isArray = true, classType = Remind.class)
    private ArrayList<Remind> reminds;

    public ArrayList<Remind> getReminds() {
        return reminds;
    }

    public void setReminds(ArrayList<Remind> reminds) {
        this.reminds = reminds;
    }
}
