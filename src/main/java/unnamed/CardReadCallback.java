/*
 * Turns the device reply of an asynchronous prompted card read, started by
 * CardReaderDevice2.readAsync with a hint, into a CardReadEvent, and stores the detected card
 * types on that reader.
 */
package unnamed;

class CardReadCallback implements BaseDeviceCommand.ResultMapper {
    final CardReaderDevice2 cardReader;

    CardReadCallback(CardReaderDevice2 cd) {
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
            // A null reply gives an empty event rather than an error event.
            if (response == null) {
                return new CardReadEvent();
            }

            // This write is what getLastCards later reports; a reply that is not a
            // CardReaderConfigReply throws and is turned into an error event by the catch.
            cardReader.lastCards = ((CardReaderConfig.CardReaderConfigReply)response)
                    .getCardTypes();
            return new CardReadEvent(cardReader.lastCards);
        } catch (Exception e) {
            return new CardReadEvent(e);
        }
    }

}
