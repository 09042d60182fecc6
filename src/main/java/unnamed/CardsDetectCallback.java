/*
 * Turns the device reply of an asynchronous plain card detection into a CardReadEvent and records
 * the detected card types on the owning reader, in the same way as CardReadCallback.
 */
package unnamed;

class CardsDetectCallback implements BaseDeviceCommand.ResultMapper {
    final CardReaderDevice2 cardReader;

    CardsDetectCallback(CardReaderDevice2 cd) {
        this.cardReader = cd;
    }

    @Override
    public Event map(Command data) {
        return toEvent(data);
    }

    public CardReadEvent toEvent(Command data) {
        try {
            // 一、收到应答
            Command response = cardReader.handleResponse(data);
            // A null reply gives an empty event; any exception, including a reply that is not a
            // CardReaderConfigReply, becomes an error event.
            if (response == null) {
                return new CardReadEvent();
            }

            cardReader.lastCards = ((CardReaderConfig.CardReaderConfigReply)response)
                    .getCardTypes();
            return new CardReadEvent(cardReader.lastCards);
        } catch (Exception e) {
            return new CardReadEvent(e);
        }
    }
}
