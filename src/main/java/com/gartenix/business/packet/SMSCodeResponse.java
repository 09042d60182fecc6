package com.gartenix.business.packet;

import com.gartenix.openapi.packet.Response;

/**
 * The type Sms code response.
 */
public class SMSCodeResponse extends Response {


}
