package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Response;

/**
 * User upload image response<br>
 */
public class UserUploadImageResponse extends Response {
}
