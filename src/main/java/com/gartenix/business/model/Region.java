package com.gartenix.business.model;

/**
 * A region of an address: unnamed.Region2 under the name the packets import.
 */
public class Region extends unnamed.Region2 {
}
