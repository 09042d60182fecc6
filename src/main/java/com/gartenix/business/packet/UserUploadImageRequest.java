package com.gartenix.business.packet;

import com.gartenix.openapi.packet.SubmitRequest;

/**
 * User upload image request <br>
 */
public class UserUploadImageRequest extends SubmitRequest {
}
