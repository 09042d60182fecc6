package com.gartenix.openapi.packet;

/**
 * Any reply read only for its envelope: namespace, session and status.
 */
public class SessionResponse extends Response {
}
