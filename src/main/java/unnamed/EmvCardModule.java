/*
 * Exposes EMV card operations by turning each call into a device command object, running it
 * through the inherited execute or executeWithTimeout, and unpacking the typed response. Methods
 * that return boolean give true when the command ran without throwing and false on any exception.
 * Methods that return data let exceptions and failed response casts propagate. The configuration
 * set by configure is kept for EmvProcessorImpl, which reads it through getConfig and also drives
 * transactions through runTransaction, fetchTlvs, queryTransactionTags and endSession. queryTlvs
 * runs a whole processor flow on the caller's thread and then blocks on a ResultListener for the
 * outcome.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvCardModule extends BaseModule implements EmvCard {

    /**
     * Written by configure and read by each processor's prepareCard through getConfig. Volatile,
     * so a processor on another thread sees the latest value. While it is null, no PIN
     * configuration payload is put into the card data.
     */
    private volatile ConfigParams config;

    public EmvCardModule(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_EMV;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void configure(ConfigParams params) {
        this.config = params;
    }

    @Override
    public byte[] transformData(byte[] dataToSign) {
        // Unlike the boolean methods below, any failure from execute or from the response cast
        // reaches the caller.
        NegotiationRequest request = new NegotiationRequest(dataToSign);
        NegotiationRequest.NegotiationResponse response = (NegotiationRequest.NegotiationResponse) execute(request);
        return response.getReturnData();
    }

    /**
     * Built once when the class loads and shared by every instance. getTagInfo only reads from it.
     */
    private static final TagTable TAG_TABLE = CryptoUtil2.tagTable();

    @Override
    public boolean writeTagValue(byte[] authority, TagValue publicKey) {
        // The boolean methods share one rule: true means execute returned normally, and any
        // exception, runtime ones included, is dropped and reported only as false. The caller
        // therefore gets no cause for the failure.
        try {
            execute(CaPublicKeyCommand.createFromKey(authority, publicKey));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean selectApp(AppInfo appInfo) {
        try {
            execute(new TagDataSignRequest(appInfo));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkResponse(byte[] listData) {
        try {
            execute(CaPublicKeyCommand.createFromBytes(listData));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public List<TagValue> getTagValues() {
        // The empty command is answered with the full list. A response of any other type fails the
        // cast with a ClassCastException, which is not caught here.
        CaPublicKeyCommand request = CaPublicKeyCommand.createEmpty();
        CaPublicKeyCommand.CaPublicKeyResponse response = (CaPublicKeyCommand.CaPublicKeyResponse) execute(request);
        return response.getPublicKeys();
    }

    @Override
    public boolean writeEmvData(EmvData aid) {
        try {
            execute(AidSelectCommand.createFromConfig(aid));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public List<EmvData> getEmvDataList() {
        AidSelectCommand request = AidSelectCommand.createDelete();
        AidSelectCommand.AidResponse response = (AidSelectCommand.AidResponse) execute(request);
        return response.getAidConfigs();
    }

    @Override
    public boolean containsTag(byte[] keyData) {
        try {
            execute(AidSelectCommand.createEncrypted(keyData));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public TagValue readTagValue(byte[] authority, int index) {
        CaPublicKeyCommand request = CaPublicKeyCommand.createDeleteWithIndex(authority, index);
        CaPublicKeyCommand.CaPublicKeyResponse response = (CaPublicKeyCommand.CaPublicKeyResponse) execute(request);
        return response.getPublicKey();
    }

    @Override
    public boolean isCardPresent() {
        try {
            execute(AidSelectCommand.createEmpty());
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean writeValue(byte[] authority, int index) {
        try {
            execute(CaPublicKeyCommand.createWithIndex(authority, index));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public EmvData readEmvData(byte[] aidData) {
        AidSelectCommand request = AidSelectCommand.createStore(aidData);
        AidSelectCommand.AidResponse response = (AidSelectCommand.AidResponse) execute(request);
        return response.getAidConfig();
    }

    @Override
    public boolean hasTag(byte[] authority) {
        try {
            execute(CaPublicKeyCommand.createRaw(authority));
            return true;
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public boolean isValid(byte[] keyData) {
        try {
            execute(AidSelectCommand.createFromBytes(keyData));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public TagInfo getTagInfo(int tag) {
        // Looks the tag up in the shared table. Whatever the table returns for an unknown tag is
        // passed straight back.
        return TAG_TABLE.getTable().get(tag);
    }


    @Override
    public EmvProcessor createProcessor(ProcessListener processCallback) {
        // Each call builds a new processor with the default level order. That processor opens the
        // EMV module again through the context.
        return new EmvProcessorImpl(this.getContext(), processCallback, PriorityLevel.defaultLevels());
    }

    @Override
    public TlvData queryTlvs(Set<Integer> tlvs) {
        ResultListener listener = new ResultListener();
        // Uses the fallback level order and a private listener, so the caller never sees the
        // individual callbacks.
        final EmvProcessorImpl processor = new EmvProcessorImpl(getContext(), listener, PriorityLevel.fallbackLevels());
        // An amount of 0.00 with no cashback maps to txnType 0 and processFlag 1 in setLimits.
        // prepareCard and the first advance run on this thread before the wait begins.
        processor.setLimits(new BigDecimal("0.00"), null, false);
        try {
            // The wait ends after 60 seconds, on a notify, or on an interrupt. An interrupt is
            // swallowed and the fields are read as they are.
            listener.waitForResult();
        } catch (InterruptedException e) {
        }
        // Four outcomes are possible. An approved confirm returns its TlvData. A stored
        // EmvFlowException is rethrown as is, and any other stored error is wrapped. With neither,
        // null comes back, for example after onConfirm(false) or after a timeout.
        if (listener.success) {
            return listener.tlvData;
        } else {
            if (listener.error != null) {
                if (listener.error instanceof EmvFlowException) {
                    throw (EmvFlowException) listener.error;
                } else {
                    throw new EmvFlowException("failed to get acct info!", listener.error);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Collects a processor's outcome for queryTlvs. Every write and every wait happens under lock,
     * so each field set by a callback is visible to the waiting thread after notify.
     */
    class ResultListener implements ProcessListener {
        private boolean success = false;
        private TlvData tlvData;
        private Throwable error;
        private Object lock = new Object();

        void waitForResult() throws InterruptedException {
            synchronized (lock) {
                // Object.wait takes milliseconds
                lock.wait(TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS));
            }
        }

        @Override
        public void onConfirm(boolean approved, ProcessResult processResult) throws Exception {
            synchronized (lock) {
                success = approved;
                // The TlvData is copied from the result's tlvs, data, status and extra. This
                // happens even when approved is false, although queryTlvs then ignores it.
                tlvData = new TlvData(processResult.getTlvs(), processResult.getData(),
                        processResult.getStatus(), processResult.getExtra());
                lock.notify();
            }
        }

        @Override
        public void onFailure(EmvProcessor processor, Exception cause) {
            synchronized (lock) {
                error = cause;
                lock.notify();
            }
        }

        @Override
        public void onResult(ProcessResult processResult) throws Exception {
            // Reaching the final code ends the flow in onResult. That outcome is turned into an
            // error, so queryTlvs throws it instead of returning data.
            synchronized (lock) {
                error = new EmvFlowException("transfer to fallback");
                lock.notify();
            }
        }

        /**
         * These callbacks do not notify. For example, if the card asks to go online at LEVEL_4,
         * the flow stops in onCancel and queryTlvs waits the full timeout, then returns null.
         */
        @Override
        public void onComplete(EmvProcessor processor, ProcessResult ctx) throws Exception {

        }

        @Override
        public void onCancel(EmvProcessor processor, ProcessResult result) throws Exception {

        }

        @Override
        public void onPrepare(EmvProcessor processor, ProcessResult ctx) throws Exception {

        }

        @Override
        public void onStep(EmvProcessor processor, ProcessResult ctx) throws Exception {

        }


    }

    /**
     * Concatenates each tag's bytes from CryptoUtil2.toBytes in the set's iteration order. An
     * empty set gives an empty array. A write failure is reported as SdkException code -100.
     */
    static byte[] encodeTags(Set<Integer> tagSet) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (Integer tag : tagSet) {
            byte[] tagBytes = CryptoUtil2.toBytes(tag.intValue(), true);
            try {
                baos.write(tagBytes);
            } catch (IOException e) {
                throw new SdkException(
                        -100,
                        "init trans context required tag failed!");
            }
        }
        return baos.toByteArray();
    }

    /**
     * Used both as the timeout for the device commands below and as the ResultListener wait.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /**
     * Sends the card data as a TransactionCommand and decodes the reply into the given result,
     * which is null on a processor's first step.
     */
    ProcessResult runTransaction(EmvCardData cardData, ProcessResult processResult) {
        TransactionCommand request = new TransactionCommand(cardData);
        TransactionCommand.TransactionResponse response = (TransactionCommand.TransactionResponse) executeWithTimeout(request, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return response.decodeTransaction(processResult);
    }

    /**
     * Same as the overload above, but for ProcessParams, sent as a TransactionRequestA.
     */
    ProcessResult runTransaction(ProcessParams cardData, ProcessResult processResult) {
        TransactionRequestA request = new TransactionRequestA(cardData);
        TransactionRequestA.TransactionResponseA response = (TransactionRequestA.TransactionResponseA) executeWithTimeout(request, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return response.decodeTransaction(processResult);
    }

    ConfigParams getConfig() {
        return config;
    }

    void endSession(boolean approved) {
        // Any failure from execute propagates to the caller. EmvProcessorImpl's endCard callers
        // catch it.
        this.execute(new SessionEndRequest(approved));
    }

    TlvData fetchTlvs(Set<Integer> tlvs) {
        // The requested tags are merged with every tag TlvData declares, so those fields are
        // always asked for. The set removes duplicates.
        Set<Integer> requestTags = new HashSet<Integer>();
        requestTags.addAll(tlvs);
        requestTags.addAll(TlvData.collectTags(TlvData.class));
        TagListRequest request = new TagListRequest(encodeTags(requestTags));
        TagListRequest.TagListResponse rslt = (TagListRequest.TagListResponse) executeWithTimeout(request, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return rslt.decodeTagList();
    }


    ProcessResult queryTransactionTags(Set<Integer> tlvs) {
        Set<Integer> requestTags = new HashSet<Integer>();
        requestTags.addAll(tlvs);
        // Adds the tag set of a fresh ProcessResult. The reply is decoded into a new result
        // because null is passed.
        requestTags.addAll(new ProcessResult().getTagSet());
        TagListRequest request = new TagListRequest(encodeTags(requestTags));
        TagListRequest.TagListResponse response = (TagListRequest.TagListResponse) executeWithTimeout(request, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return response.decodeTransaction(null);
    }
}
