/*
 * Submit request packet that adds no fields to its SubmitRequest base.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.SubmitRequest;

public class UploadFilesRequest extends SubmitRequest {
}
