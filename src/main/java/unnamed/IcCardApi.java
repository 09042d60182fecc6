/*
 * Declares the card reader's operations on contact IC card slots: connecting, exchanging APDUs
 * within a timeout, reading the ATR, powering off and reporting each slot's state.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Contact IC card slots of the card reader.
 */
public interface IcCardApi extends ModuleHandle {
    void connect(CardSlot slot, CardProtocol protocol);

    byte[] transceive(CardSlot slot, CardProtocol protocol, byte[] apdu, long timeout, TimeUnit unit);

    byte[] readAtr(CardSlot slot, CardProtocol protocol);

    void powerOff(CardSlot slot, CardProtocol protocol);

    Map<CardSlot, SlotState> getSlotStates();
}
