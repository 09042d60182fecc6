package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Request;

/**
 * User details request
 */
public class UserDetailsRequest extends Request {
}
