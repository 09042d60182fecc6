/*
 * Turns the reply of an asynchronous channel read into a CardReadEvent that carries the swipe
 * modes, card result and snr, and stores the swipe modes in the reader's lastCards.
 */
package unnamed;

class TrackReadCallback implements BaseDeviceCommand.ResultMapper {
    final CardReaderDevice2 cardReader;

    TrackReadCallback(CardReaderDevice2 cd) {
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
            // A null reply gives an empty event; a reply that is not a SwipeCardResponse throws
            // and becomes an error event.
            if (response == null) {
                return new CardReadEvent();
            }

            cardReader.lastCards = ((SwipeCardRequest.SwipeCardResponse)response).getSwipeModes();
            SwipeCardRequest.SwipeCardResponse rsp = (SwipeCardRequest.SwipeCardResponse) response;
            return new CardReadEvent(cardReader.lastCards, rsp.getCardResult(),
                    rsp.getSnr());
        } catch (Exception e) {

            return new CardReadEvent(e);
        }
    }
}
