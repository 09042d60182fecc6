/*
 * Request packet with no fields or behaviour beyond its Request base.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Request;

public class SettingRequest extends Request {
}
