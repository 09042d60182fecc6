/*
 * List request type that declares no members of its own.
 */
package com.gartenix.business.packet;

import com.gartenix.openapi.packet.ListRequest;

public class RemindListRequest  extends ListRequest {

}
