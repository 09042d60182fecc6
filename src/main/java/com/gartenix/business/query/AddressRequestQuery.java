/*
 * Request query that adds one Address to the base RequestQuery fields; its JSONField mark declares
 * the field a nested object of type Address.
 */
package com.gartenix.business.query;

import com.gartenix.business.model.Address;
import com.gartenix.openapi.ann.JSONField;

/**
 * Query carrying an address.
 */
public class AddressRequestQuery extends com.gartenix.openapi.model.RequestQuery {
    @JSONField(isObject = true, classType = Address.class)
    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
