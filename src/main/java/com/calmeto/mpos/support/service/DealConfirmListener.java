/*
 * Confirmation callbacks are the base listener's alone, adding no members.
 */
package com.calmeto.mpos.support.service;

public interface DealConfirmListener extends BaseListener {
}
