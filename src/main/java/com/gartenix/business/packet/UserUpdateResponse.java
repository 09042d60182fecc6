package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Response;

/**
 * User update response<br>
 */

public final class UserUpdateResponse extends Response {
}
