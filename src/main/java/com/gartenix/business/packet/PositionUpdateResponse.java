/*
 * Response type with no members beyond Response.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Response;

public class PositionUpdateResponse  extends Response {

}
