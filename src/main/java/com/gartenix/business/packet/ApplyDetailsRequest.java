/*
 * Request packet with no members of its own; all behavior comes from Request.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Request;

public class ApplyDetailsRequest  extends Request {
	

}
