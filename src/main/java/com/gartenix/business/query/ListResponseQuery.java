package com.gartenix.business.query;

/**
 * Reply query of a list packet: the total count.
 */
public class ListResponseQuery extends com.gartenix.openapi.model.ResponseQuery {
    private int total = -1;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
