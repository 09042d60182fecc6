/*
 * Refund callbacks are exactly the card-reading callbacks, adding no members.
 */
package com.calmeto.mpos.support.service;

public interface RefundListener extends ReadCardListener {
}
