/*
 * Callbacks for one read: the three success calls carry an MposCardInfo, while the two prompts,
 * the two cancels and the failure carry nothing.
 */
package com.calmeto.mpos.support;

/**
 * Progress and outcome of one card read.
 */
public interface MposCardListener {

	void notifyReadCard();

	void notifyPinInput();

	void readCardSuccess(MposCardInfo cardInfo);

	void inputPinSuccess(MposCardInfo cardInfo);

	void cancelReadCard();

	void cancelPinInput();

	void failReadCard();

	void emvSecondIssuanceSuccess(MposCardInfo cardInfo);
}
