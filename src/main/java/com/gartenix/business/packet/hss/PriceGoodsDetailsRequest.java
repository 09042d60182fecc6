/*
 * Request packet with no fields beyond its Request base type.
 */
package com.gartenix.business.packet.hss;

import com.gartenix.openapi.packet.Request;

public class PriceGoodsDetailsRequest extends Request {
}
