package com.calmeto.mpos.support;

/**
 * The reader's display.
 */
public interface MposLCD {

	void showMesg(String msg, int line);

	void clear();
}
