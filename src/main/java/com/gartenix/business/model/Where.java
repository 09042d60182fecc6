package com.gartenix.business.model;

/**
 * The same filter block as com.gartenix.openapi.model.Where, under the name the business packets
 * import.
 */
public class Where extends com.gartenix.openapi.model.Where {
}
