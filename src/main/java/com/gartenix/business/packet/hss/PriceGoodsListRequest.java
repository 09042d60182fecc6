/*
 * List request packet that adds nothing to its ListRequest base.
 */
package com.gartenix.business.packet.hss;

import com.gartenix.openapi.packet.ListRequest;

public class PriceGoodsListRequest extends ListRequest {

}
