/*
 * Runs card detection and card reads on the device, either blocking through execute or
 * asynchronously through executeAsync with a result mapper. Each timeout is truncated to whole
 * seconds, sent to the device, and waited on three seconds longer. Two pieces of state are shared:
 * currentTask, the latest cancellable request, which close cancels; and lastCards, which is
 * cleared before each asynchronous read and before exchangeApdu. The mapper callbacks fill
 * lastCards, and so does exchangeApdu when it succeeds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class CardReaderDevice2 extends BaseModule implements
        CardReader {
    private Logger logger = LogFactory
            .getLogger(CardReaderDevice2.class);
    /**
     * Set by every read except exchangeApdu; only one reference is kept, so a newer read replaces
     * the older one.
     */
    private BaseStoppableCmd currentTask = null;
    /**
     * Package-private so the callback classes can write it directly; null until a read reports
     * card types.
     */
    ModuleType[] lastCards = null;
    @Override
    public ModuleType[] checkTracks(ModuleType[] cards, long timeout, TimeUnit unit) {

        // Truncates to whole seconds: a 1500 ms timeout becomes 1 s, and the wait passed to
        // execute becomes 4 s.
        int ts = (int) unit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + ts);

        CardReaderConfig obj = new CardReaderConfig(cards, ts);
        // currentTask is assigned before execute starts waiting, so a close during the wait can
        // cancel this read.
        Command response = execute(currentTask = obj, ts + 3, TimeUnit.SECONDS);

        // A null reply gives an empty array, not null; otherwise the reply must be a
        // CardReaderConfigReply.
        if (response == null)
            return new ModuleType[0];
        else
            return ((CardReaderConfig.CardReaderConfigReply)response).getCardTypes();

    }

    @Override
    public boolean isOpen() {
        return true;
    }

    public CardReaderDevice2(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public ModuleType[] fetchTracks(String hint, ModuleType[] cards, long timeout, TimeUnit unit) {
        int ts = (int) unit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + ts);

        PromptedCardReaderConfig obj = new PromptedCardReaderConfig(cards, ts, hint);
        Command response = execute(currentTask = obj, ts + 3, TimeUnit.SECONDS);

        if (response == null)
            return new ModuleType[0];
        else
            return ((CardReaderConfig.CardReaderConfigReply)response).getCardTypes();
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_CARDREADER;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public ModuleType[] getTracks() {
        return new ModuleType[] { ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD };
    }

    @Override
    public void open() {
        // Uses send with no timeout argument and ignores the reply.
        send(new ReadStatusCommand());
    }

    @Override
    public void close() {
        // The field is cleared before cancel, so a second close finds nothing to cancel.
        if (currentTask != null) {
            BaseStoppableCmd t = currentTask;
            currentTask = null;
            t.cancel();
        }
    }

    @Override
    public CardData2 readCard(ReadChannel[] accountTypes, long timeout,
            TimeUnit unit, String hint, LowerCasePolicy policy) {

        int ts = (int) unit.toSeconds(timeout);
        SwipeCardRequest req = new SwipeCardRequest(accountTypes, ts, hint, policy);
        SwipeCardRequest.SwipeCardResponse response = (SwipeCardRequest.SwipeCardResponse) execute(currentTask = req, ts + 3, TimeUnit.SECONDS);
        // Like the other reads, a null reply gives an empty, failed result.
        if (response == null)
            return new CardData2(new ModuleType[0], CardReadMessage.SWIPE_CARD_FAILED, null);
        return new CardData2(response.getSwipeModes(), response.getCardResult(),
                response.getSnr());
    }

    @Override
    public ApduResponse exchangeApdu(ModuleType[] cards, int timeouts, String apdu,
            byte pinKeyIndex, String mag, KeySpec expKeySpec, byte[] pan, byte[] cvn, byte[] track1Enc,
            byte[] track2Enc) {
        // Cleared first so that a failed exchange leaves no card types from an earlier read.
        lastCards = null;
        EncryptedTrackRequest req = new EncryptedTrackRequest(cards,timeouts,apdu,
                pinKeyIndex,mag,expKeySpec,pan,cvn,track1Enc,track2Enc);
        // This request is not stored in currentTask, so close does not cancel it.
        EncryptedTrackRequest.EncryptedTrackResponse response = (EncryptedTrackRequest.EncryptedTrackResponse) execute(req,timeouts + 3, TimeUnit.SECONDS);
        // A null reply maps to SWIP_FAILED, and any status other than SUCCESS is passed on alone;
        // in both cases lastCards stays null.
        if (response == null)
            return new ApduResponse(SwipeStatus.SWIP_FAILED);
        else if (response.getSwipeResult() != SwipeStatus.SUCCESS)
            return new ApduResponse(response.getSwipeResult());

        lastCards = response.getSwipeModes();
        ModuleType ct = null;
        // A card type is given only when exactly one swipe mode was reported; with none or several
        // it stays null.
        if (lastCards.length == 1)
            ct = lastCards[0];

        return new ApduResponse(response.getAccountInfo(),ct,response.getTrack1(), response.getTrack2(), response.getTrack3(),
                null, response.getExpiryAndService(), response.getExpiryAndServiceDate(), response.getKsn(), response.getExtraInfo());
    }

    public ModuleType[] getLastCards() {
        return lastCards;
    }

    @Override
    public void readAsync(String hint, ModuleType[] cards, long timeout,
                          TimeUnit unit, final Callback<CardReadEvent> event) {
        int ts = (int) unit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + ts);

        // The prompted read is mapped by CardReadCallback, the plain one below by
        // CardsDetectCallback and the channel read by TrackReadCallback; each writes lastCards
        // back into this reader.
        PromptedCardReaderConfig obj = new PromptedCardReaderConfig(cards, ts, hint);
        lastCards = null;
        executeAsync(obj, ts + 3, TimeUnit.SECONDS, event, new CardReadCallback(this));
        // currentTask is set only after executeAsync returns, so a close before that point does
        // not reach this request.
        currentTask = obj;

    }

    @Override
    public void readAsync(ModuleType[] cards, long timeout, TimeUnit unit,
            final Callback<CardReadEvent> event) {
        int ts = (int) unit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + ts);

        CardReaderConfig obj = new CardReaderConfig(cards, ts);
        lastCards = null;
        executeAsync(obj, ts + 3, TimeUnit.SECONDS, event, new CardsDetectCallback(this));
        currentTask = obj;

    }

    @Override
    public void readAsync(ReadChannel[] accountTypes, long timeout,
            TimeUnit unit, String hint, LowerCasePolicy policy,
            final Callback<CardReadEvent> event) {

        int ts = (int) unit.toSeconds(timeout);
        SwipeCardRequest req = new SwipeCardRequest(accountTypes, ts, hint, policy);
        lastCards = null;
        executeAsync(req, ts + 3, TimeUnit.SECONDS, event, new TrackReadCallback(this));
        currentTask = req;
    }

}
