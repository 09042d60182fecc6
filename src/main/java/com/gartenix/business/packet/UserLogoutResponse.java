/*
 * Final response packet that adds nothing to its Response base type.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Response;

public final class UserLogoutResponse extends Response {
}
