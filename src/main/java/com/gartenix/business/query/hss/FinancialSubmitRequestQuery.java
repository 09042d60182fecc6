/*
 * Submit request query that adds a single string field, mx5, with a plain getter and setter.
 */
package com.gartenix.business.query.hss;

import com.gartenix.openapi.model.SubmitRequestQuery;

public class FinancialSubmitRequestQuery extends SubmitRequestQuery {

    String mx5 ;

    public String getMx5() {
        return mx5;
    }

    public void setMx5(String mx5) {
        this.mx5 = mx5;
    }
}
