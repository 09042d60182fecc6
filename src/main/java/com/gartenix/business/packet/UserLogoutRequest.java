/*
 * Final request packet with no fields beyond its Request base.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Request;

public final class UserLogoutRequest extends Request {
}
