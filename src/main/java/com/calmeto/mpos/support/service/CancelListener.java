/*
 * Callback type for cancellations, with no members beyond ReadCardListener.
 */
package com.calmeto.mpos.support.service;

public interface CancelListener extends ReadCardListener{
}
