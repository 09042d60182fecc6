/*
 * Drives IC card slots by wrapping each operation in a card request and running it through the
 * base module's executeTask or executeWithTimeout. Where there is a result, it is one field of the
 * typed response: power-on yields the ATR, transceive yields the card's answer to an APDU, and the
 * state request yields a map from slot to state.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IcCardDevice extends BaseModule implements IcCardApi
{

    public IcCardDevice(AbstractDeviceController controller)
    {
        super(controller);
    }


    @Override
    public void connect(CardSlot slot, CardProtocol protocol)
    {
        executeTask(new CardSlotConfig(slot, protocol));
    }

    @Override
    public boolean isOpen()
    {
        return true;
    }

    @Override
    public byte[] transceive(CardSlot slot, CardProtocol protocol, byte[] apdu, long timeout, TimeUnit unit)
    {
        //在超时时间上多等3秒。
        int timeoutSeconds = (int) unit.toSeconds(timeout) + 3;
        // toSeconds truncates before the 3 s is added, so a 1500 ms timeout gives a 4 s wait and
        // any sub-second timeout gives 3 s. The timeout itself is not placed in the CardCommand.
        CardCommand.CardCommandResponse response = executeWithTimeout(new CardCommand(slot, protocol, apdu), timeoutSeconds, TimeUnit.SECONDS);
        return response.getAnswer();
    }

    @Override
    public ModuleType getModuleType()
    {
        return ModuleType.COMMON_ICCARD;
    }

    @Override
    public byte[] readAtr(CardSlot slot, CardProtocol protocol)
    {
        final CardPowerOnRequest.CardPowerOnResponse response = executeTask(new CardPowerOnRequest(slot, protocol));
        return response.getAtr();
    }

    @Override
    public String getName()
    {
        return null;
    }


    @Override
    public void powerOff(CardSlot slot, CardProtocol protocol)
    {
        executeTask(new CardPowerOffRequest(slot, protocol));
    }

    @Override
    public Map<CardSlot, SlotState> getSlotStates()
    {
        final CardStateRequest.CardStateResponse response = executeTask(new CardStateRequest());
        return response.getCardStates();
    }

}
