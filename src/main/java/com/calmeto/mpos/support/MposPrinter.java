package com.calmeto.mpos.support;

/**
 * A reader's printer. None of the supported readers has one.
 */
public interface MposPrinter {
}
