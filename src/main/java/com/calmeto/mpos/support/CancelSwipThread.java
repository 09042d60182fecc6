/*
 * Asks the connected device's card reader to cancel the current card read, on its own thread.
 */
package com.calmeto.mpos.support;

final class CancelSwipThread extends Thread {

  @Override
  public final void run() {
    MposManager.getCurrentMposDevice().getMposCardReader().cancel();
  }
}
