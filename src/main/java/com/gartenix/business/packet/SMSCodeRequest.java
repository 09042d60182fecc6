/*
 * Submit request type adding nothing to SubmitRequest.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.SubmitRequest;

public class SMSCodeRequest extends SubmitRequest {

}
