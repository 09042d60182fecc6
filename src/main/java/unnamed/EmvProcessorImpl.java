/*
 * Drives one EMV card transaction as a sequence of levels. prepareCard fills an EmvCardData from
 * the reader state, the amounts and the PIN configuration. advance then moves to the next level,
 * sends that level's step code to the card module, and hands the decoded ProcessResult to that
 * level's Step. The Step's perform chooses to advance again, finish, or end the transaction. The
 * current level in step and the shared result are state that every flow method reads, and step
 * reaching LEVEL_7 marks the card session as ended. Each outcome reaches the listener through a
 * task queued on a static pool shared by all instances.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EmvProcessorImpl implements EmvProcessor {

    static Logger logger = LogFactory.getLogger(EmvProcessorImpl.class);

    /**
     * perform treats 255 like a decline, through finish(false). It treats 254 as the end of the
     * flow, through endTransaction and onResult.
     */
    private static final int ABORT_CODE = 255;
    private static final int FINAL_CODE = 254;

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 64;

    private static final int KEEP_ALIVE_SECONDS = 1;
    /**
     * Once all 5 core threads are busy, up to 10 tasks wait here. Beyond that, extra threads are
     * started up to 64. With those full, execute throws RejectedExecutionException out of the
     * notify method that called it.
     */
    private static final BlockingQueue<Runnable> TASK_QUEUE = new LinkedBlockingQueue<Runnable>(10);
    private static final ThreadFactory THREAD_FACTORY = new NamedThreadFactory();
    /**
     * Static, so every processor's notifications compete for the same threads. Because there can
     * be several threads, queued notifications may run in any order.
     */
    private static final ThreadPoolExecutor EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);


    /**
     * Package-visible because the task classes call it directly.
     */
    ProcessListener listener;
    private Device device;
    private EmvCardModule card;
    private ProcessParams secondIssuance;

    private EmvCardData cardData;
    /**
     * Starts as null. Each runTransaction call receives the previous value, and its return
     * replaces it. Every Step and every notification reads this field.
     */
    private ProcessResult result = null;
    /**
     * LEVEL_0 until the first advance. endCard sets it to LEVEL_7 so the session-end command goes
     * out once.
     */
    private volatile PriorityLevel step = PriorityLevel.LEVEL_0;
    private final Map<PriorityLevel, Step> steps = new HashMap<PriorityLevel, Step>();

    /**
     * Set by perform when LEVEL_4 returns the online code 3. advance then goes to LEVEL_5 instead
     * of LEVEL_7.
     */
    private boolean issuanceRequested = false;
    /**
     * The ordering that step.nextLevel walks. The constructor that takes levels replaces this
     * empty list.
     */
    private List<PriorityLevel> levels = new ArrayList<PriorityLevel>();

    private EmvProcessorImpl(Device device, ProcessListener listener) {
        this.listener = listener;
        this.device = device;
        // The module returned for COMMON_EMV must be an EmvCardModule, or the cast throws here.
        this.card = (EmvCardModule) device.openModuleByType(ModuleType.COMMON_EMV);
        initSteps();
    }

    EmvProcessorImpl(Device device, ProcessListener listener, List<PriorityLevel> levels) {
        this(device, listener);
        this.levels = levels;
        // Runs initSteps a second time, so the map ends up holding a fresh set of the four step
        // objects.
        initSteps();

    }

    /**
     * Step code sent to the card, through setCardSeqNo, for each level that advance runs on the
     * card. For example, moving to LEVEL_3 sends 4. A level missing from this table makes advance
     * throw.
     */
    private static Map<PriorityLevel, Integer> STEP_CODES
            = new HashMap<PriorityLevel, Integer>();

    static {
        Map<PriorityLevel, Integer> table = STEP_CODES;
        table.put(PriorityLevel.LEVEL_1, 0);
        table.put(PriorityLevel.LEVEL_2, 1);
        table.put(PriorityLevel.LEVEL_3, 4);
        table.put(PriorityLevel.LEVEL_4, 6);
    }

    private final static int CARD_TYPE_IC = 0;
    private final static int CARD_TYPE_RF = 1;
    private final static int FORCE_ONLINE_OFF = 0;
    private final static int FORCE_ONLINE_ON = 1;
    private final static int STEP_CODE_LEVEL_1 = 0;
    private final static int STEP_CODE_LEVEL_2 = 1;
    private final static int STEP_CODE_LEVEL_3 = 4;
    private final static int STEP_CODE_LEVEL_4 = 6;

    private final static int PROCESS_CODE_CONTINUE = 0;
    private final static int PROCESS_CODE_APPROVED = 1;
    private final static int PROCESS_CODE_DECLINED = 2;
    private final static int PROCESS_CODE_ONLINE = 3;
    private final static int PROCESS_CODE_TERMINATED = 4;

    private static byte[] transContext;

    static {
        // The tag list of every ProcessResult field, encoded once and attached to each card
        // request by prepareCard.
        transContext = EmvCardModule.encodeTags(ProcessResult.collectTags(ProcessResult.class));
        logger.debug("trans context:" + HexUtil.toHex(transContext));
    }

    /**
     * Converts to minor units, rounding half up to cents first. For example, 12.345 becomes 12.35,
     * then 1235.00, then "1235".
     */
    private String toAmountString(BigDecimal amount) {
        BigDecimal amt = amount.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
        long amtLong = amt.toBigInteger().longValue();
        // Caps the value at 12 digits, which is 9,999,999,999.99 in major units.
        if (amtLong > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + amtLong);
        }
        return Long.toString(amtLong);
    }

    private void prepareCard(int txnType, int processFlag, BigDecimal amount,
                             BigDecimal cashbackAmt, boolean forceOnline) {
        this.cardData = new EmvCardData();
        CardReaderDevice2 reader = cardReader();
        // The reader's last card state must be known before the entry mode can be chosen.
        if (reader.getLastCards() == null) {
            throw new EmvFlowException("get last cardread state failed!");
        }

        // The IC card is checked first, so if both IC and RF are listed the mode is 0.
        if (containsType(reader.getLastCards(), ModuleType.COMMON_ICCARD)) {
            this.cardData.setPinEntryMode(0);
        } else if (containsType(reader.getLastCards(), ModuleType.COMMON_RFCARD)) {
            this.cardData.setPinEntryMode(1);
        } else {
            throw new EmvFlowException("Magnetic card should not start an emv transfer flow!");
        }
        this.cardData.setTxnTypeCode(txnType);
        this.cardData.setIcCardSeq(processFlag);
        if (amount != null) {
            // The amount string goes into the field set by setTerminalSerial, and the cashback
            // string into the one set by setTerminalModel.
            this.cardData.setTerminalSerial(toAmountString(amount));
        }
        if (cashbackAmt != null) {
            this.cardData.setTerminalModel(toAmountString(cashbackAmt));
        }
        ConfigParams params = this.card.getConfig();


        // Sends 1 to force online and 0 otherwise, the same values as FORCE_ONLINE_ON and
        // FORCE_ONLINE_OFF.
        if (forceOnline) {
            this.cardData.setTxnAmountLimit(0x01);
        } else {
            this.cardData.setTxnAmountLimit(0x00);

        }
        if (params != null) {
            this.cardData.setIssuerData(buildPinConfig(params));
        }
        this.cardData.setIssuerScript(transContext);
    }

    // Payload: key index, key scheme, reserved byte, 20 filler bytes, key data,
    // pin format, 10 padding bytes, enter-key flag, max pin length, GBK prompt text.
    private byte[] buildPinConfig(ConfigParams params) {
        byte[] payload;
        try {
            if (params != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                KeySpec keySpec = params.getKeySpec();
                byte[] keyData;
                int keyId;
                int keyType;
                KeyScheme algType;
                int pinMaxLength;
                boolean delimiterFlag;
                byte[] delimiter;
                String pinText;

                // A null key spec is rejected, and the catch below rewraps that rejection. A spec
                // without data is sent with a zero-length key.
                if (keySpec == null) {
                    throw new IllegalArgumentException("wk should not be null!");
                } else if (keySpec.hasData()) {
                    keyId = keySpec.getIndex();
                    keyData = keySpec.getData();
                } else {
                    keyId = keySpec.getIndex();
                    keyData = new byte[0];
                }
                algType = params.getKeyScheme();
                keyType = params.getPinFormat();
                delimiter = params.getPinPadding();
                delimiterFlag = params.isEnterKeyEnabled();
                pinMaxLength = params.getMaxPinLength();
                pinText = params.getText();

                IntCodec intCodec = new IntCodec();
                bos.write(intCodec.encode(keyId));
                bos.write(new CipherRequestV2.ModeCodecAlt().encode(algType));
                bos.write(0);
                byte[] tokens = new byte[20];
                Arrays.fill(tokens, (byte) 70);
                bos.write(tokens);
                // Length prefix written with CryptoUtil2.toFixedBytes at width 4, followed by the
                // key bytes.
                bos.write(CryptoUtil2.toFixedBytes(keyData.length, 4, true));
                bos.write(keyData);
                bos.write(intCodec.encode(keyType));
                // A null padding becomes 10 zero bytes. Any other length than 10 stops the build.
                if (delimiter == null) {
                    delimiter = new byte[10];
                    Arrays.fill(delimiter, (byte) 0);
                }
                if (delimiter.length != 10) {
                    throw new EmvFlowException("pin padding length should be 10!");
                }
                bos.write(delimiter);
                if (delimiterFlag) {
                    bos.write(intCodec.encode(1));
                } else {
                    bos.write(intCodec.encode(0));
                }
                bos.write(intCodec.encode(pinMaxLength));
                // The byte count of the GBK text is written, not the character count. For example,
                // two Chinese characters give 4 bytes. A null text fails here and is wrapped
                // below.
                byte[] pinTextB = pinText.getBytes("GBK");
                bos.write(CryptoUtil2.toFixedBytes(pinTextB.length, 4, true));
                bos.write(pinTextB);
                payload = bos.toByteArray();
                logger.debug("pin config payload:" + HexUtil.toHex(payload));
            } else {
                payload = null;
            }
            return payload;
        } catch (Exception e) {
            throw new EmvFlowException("failed to create pinconfg payload:" + e.getMessage(), e);
        }
    }

    private boolean containsType(ModuleType[] actual, ModuleType expected) {
        // Compares by identity, so an empty array gives false.
        boolean rslt = false;
        for (ModuleType moduleType : actual) {
            if (expected == moduleType) {
                rslt = true;
                break;
            }
        }
        return rslt;
    }

    /**
     * Registered for LEVEL_1. Its execute reaches onPrepare only through a StepTask, which perform
     * queues only when shouldRetry returns true, and every step class here returns false.
     */
    class PrepareStep extends AbstractStep {
        @Override
        protected boolean shouldRetry(int retryCount) {
            return false;
        }

        @Override
        protected void execute(int retryCount) {
            try {
                listener.onPrepare(EmvProcessorImpl.this, result);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    class ProcessStep extends AbstractStep {
        @Override
        protected boolean shouldRetry(int retryCount) {
            return false;
        }

        @Override
        protected void execute(int retryCount) {
            try {
                listener.onStep(EmvProcessorImpl.this, result);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    class CompleteStep extends AbstractStep {
        @Override
        protected boolean shouldRetry(int retryCount) {
            return false;
        }

        @Override
        protected void execute(int retryCount) {
            try {
                listener.onComplete(EmvProcessorImpl.this, result);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    /**
     * Registered for LEVEL_4. perform decides that level's outcome directly, and since shouldRetry
     * returns false, execute is not queued.
     */
    class FinalStep extends AbstractStep {
        @Override
        protected boolean shouldRetry(int retryCount) {
            return false;
        }

        @Override
        protected void execute(int retryCount) {
            throw new UnsupportedOperationException("never be executed!");
        }
    }

    private void advance() {
        // Any exception from the level lookup, the card command or the Step's perform ends here in
        // handleError, so none reaches the caller.
        try {
            PriorityLevel nextLevel = null;
            if (step == null) {
                throw new EmvFlowException("current step should not be null!");
            } else if (step == PriorityLevel.LEVEL_4) {
                if (issuanceRequested) {
                    nextLevel = PriorityLevel.LEVEL_5;
                } else {
                    nextLevel = PriorityLevel.LEVEL_7;
                }
            } else {
                nextLevel = step.nextLevel(levels);
            }
            // No further level means the flow is complete and approved.
            if (nextLevel == null) {
                finish(true);
            } else if (nextLevel == PriorityLevel.LEVEL_5) {
                confirmStep(this.result);
            } else if (nextLevel == PriorityLevel.LEVEL_6) {
                runSecondIssuance();
            } else if (nextLevel == PriorityLevel.LEVEL_7) {
                finish(true);
            } else {
                // step is updated before the card command so that the Step's perform sees the new
                // level. For example, going from LEVEL_1 to LEVEL_2 sends code 1, then ProcessStep
                // checks the new result.
                step = nextLevel;
                Integer stepCode = STEP_CODES.get(step);
                if (stepCode == null) {
                    throw new EmvFlowException("unknown step translate to pboc step:" + nextLevel);
                }
                cardData.setCardSeqNo(stepCode);
                result = card.runTransaction(cardData, result);
                Step callback = steps.get(step);
                if (callback == null) {
                    throw new EmvFlowException("unknown error!,why callback is null!");
                }
                callback.perform();
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void confirmStep(ProcessResult transInfo) throws Exception {
        // Accepted only from LEVEL_4. The listener then gets onCancel with the current result, and
        // advance returns without queuing anything further.
        synchronized (step) {
            if (step != PriorityLevel.LEVEL_4) {
                throw new EmvFlowException("not accepted step:" + step);
            }
            step = PriorityLevel.LEVEL_5;
        }
        this.notifyCancel(transInfo);
    }

    void handleError(Exception e) {
        // The session is ended first. The failure notice is queued in finally, so it goes out even
        // if ending the session throws. The LEVEL_7 guard in endCard keeps repeated errors from
        // resending the end command.
        try {
            endCard(false);
        } catch (Exception e0) {
            logger.error("invoke emv finish command failed!", e0);
        } finally {
            notifyFailure(e);
        }
    }

    private void runSecondIssuance() {
        // Accepted only from LEVEL_5, and moves the flow to LEVEL_6 before the card command.
        synchronized (this.step) {
            if (this.step != PriorityLevel.LEVEL_5) {
                throw new EmvFlowException("not accepted step:" + this.step);
            }
            this.step = PriorityLevel.LEVEL_6;
        }
        if (secondIssuance != null) {
            try {
                result = card.runTransaction(secondIssuance, result);
                Integer code = result.getProcessCode();
                if (code == null) {
                    throw new ProcessingException(
                            -1, "processing meet unknown rslt: processCode == null");
                }
                // 1 approves; 2 and 4 both decline; any other value is turned into a
                // ProcessingException that carries the code.
                switch (code) {
                    case 1:
                        this.finish(true);
                        break;
                    case 2:
                        this.finish(false);
                        break;
                    case 4:
                        this.finish(false);
                        break;
                    default:
                        throw new ProcessingException(code,
                                "unknown processingCode:" + code + ",currentStep:" + step);
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
        throw new EmvFlowException("second issuance request should not be null!");
    }

    /**
     * Each notify method hands one listener callback to the shared pool and returns at once.
     */
    private void notifyConfirm(boolean approved, ProcessResult result) {
        EXECUTOR.execute(new ConfirmTask(this, approved, result));
    }

    private void notifyResult(ProcessResult transInfo) {
        EXECUTOR.execute(new EmvResultTask(this, transInfo));
    }

    private void notifyCancel(ProcessResult result) {
        EXECUTOR.execute(new CancelTask(this, result));
    }

    private void notifyFailure(Exception e) {
        EXECUTOR.execute(new ErrorTask(this, e));
    }

    private void endCard(boolean approved) {
        // The first call moves the flow to LEVEL_7 and sends the end-session command. Later calls
        // return without sending it again.
        synchronized (this.step) {
            if (this.step == PriorityLevel.LEVEL_7) {
                return;
            }
            this.step = PriorityLevel.LEVEL_7;
        }
        card.endSession(approved);
    }

    private void endTransaction() {
        // The card session is always ended as declined here. onResult is queued in finally with
        // the current result, and if the end command fails, onFailure is queued too.
        try {
            endCard(false);
        } catch (Exception e) {
            handleError(e);
        } finally {
            notifyResult(result);
        }
    }

    private void initSteps() {
        steps.put(PriorityLevel.LEVEL_1, new PrepareStep());
        steps.put(PriorityLevel.LEVEL_2, new ProcessStep());
        steps.put(PriorityLevel.LEVEL_3, new CompleteStep());
        steps.put(PriorityLevel.LEVEL_4, new FinalStep());
    }

    private void finish(boolean approved) {
        try {
            // onConfirm is queued in finally with the same approved flag. If ending the session
            // throws, onFailure is queued as well.
            endCard(approved);
        } catch (Exception e) {
            handleError(e);
        } finally {
            notifyConfirm(approved, this.result);
        }
    }

    private CardReaderDevice2 cardReader() {
        return (CardReaderDevice2) device.openModuleByType(ModuleType.COMMON_CARDREADER);
    }

    @Override
    public ProcessResult process(Set<Integer> set) {
        return card.queryTransactionTags(set);
    }

    @Override
    public void start() {
        // Sends the end-session command directly, without checking or changing step.
        this.card.endSession(false);
    }

    protected void beginTransaction(int txnType, int processFlag, BigDecimal amt, BigDecimal ca, boolean forceOnline) {
        // A failure in prepareCard, such as a magnetic card or a bad amount, is thrown to the
        // caller. Failures inside advance go to the listener instead.
        prepareCard(txnType, processFlag, amt, ca, forceOnline);
        advance();
    }

    @Override
    public void setAmount(int txnType, int processFlag, BigDecimal amt, boolean forceOnline) {
        beginTransaction(txnType, processFlag, amt, null, forceOnline);
    }

    @Override
    public void setParams(ProcessParams params) {
        try {
            // Runs without checking step, and maps the returned code the same way as
            // runSecondIssuance.
            result = card.runTransaction(params, result);
            Integer code = result.getProcessCode();
            if (code == null) {
                throw new ProcessingException(
                        -1, "processing meet unknown rslt: processCode == null");
            }
            switch (code) {
                case 1:
                    this.finish(true);
                    break;
                case 2:
                    this.finish(false);
                    break;
                case 4:
                    this.finish(false);
                    break;
                default:
                    throw new ProcessingException(code,
                            "unknown processingCode:" + code + ",currentStep:" + step);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void setLimits(BigDecimal amt, BigDecimal cashbackAmt, boolean forceOnline) {
        // Only a cashback greater than zero selects txnType 4. For example, 0.00 compares equal,
        // so it falls through to txnType 0 and the cashback is dropped.
        if (cashbackAmt != null && cashbackAmt.compareTo(new BigDecimal("0.00")) > 0) {
            beginTransaction(4, 1, amt, cashbackAmt, forceOnline);
        } else {
            beginTransaction(0, 1, amt, null, forceOnline);
        }
    }

    @Override
    public void setForceOnline(boolean forceOnline) {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    @Override
    public void setData(byte[] data) {
        throw new UnsupportedOperationException("not support this application yet!");
    }


    @Override
    public TlvData queryTlvs(Set<Integer> list) {
        return card.fetchTlvs(list);
    }

    @Override
    public void setAllowed(boolean approved) {
        // Sends the end-session command with the given flag, without changing step.
        card.endSession(approved);
    }


    @Override
    public void setCardData(byte[] field55) {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    interface Step {
        void perform();
    }

    abstract class AbstractStep implements Step {

        private boolean isFinalCode(int code) {
            return code == FINAL_CODE;
        }

        EmvProcessorImpl owner() {
            return EmvProcessorImpl.this;
        }

        /**
         * Returning true makes perform queue this step's execute on the pool instead of advancing.
         */
        protected boolean shouldRetry(int code) {
            return false;
        }

        protected abstract void execute(int code);


        // Dispatches on the process code the card returned for the current step.
        @Override
        public void perform() {

            // A missing result or process code is treated as an error. handleError then ends the
            // session and reports it.
            if (this.owner().result == null || this.owner().result.getProcessCode() == null) {
                this.owner().handleError(
                        new ProcessingException(
                                -1,
                                "processing meet unknown rslt:" + (result == null
                                        ? "transInfo == null" : "processCode == null")));

            } else {

                Integer code = result.getProcessCode();
                // Order matters. The LEVEL_4 checks must come before the general code checks
                // because code 1 only means approval at LEVEL_4. For example, LEVEL_4 with code 3
                // sets issuanceRequested, and advance then reaches confirmStep.
                if (step == PriorityLevel.LEVEL_4
                        && code == 3) {
                    issuanceRequested = true;
                    advance();
                } else if (code == 2 ||
                        code == ABORT_CODE) {
                    finish(false);
                } else if (step == PriorityLevel.LEVEL_4
                        && code == 1) {
                    finish(true);
                } else if (code == 0) {
                    if (shouldRetry(code)) {
                        EXECUTOR.execute(new StepTask(this, code));
                    } else {
                        advance();
                    }
                } else if (isFinalCode(code)) {
                    endTransaction();
                } else {
                    // An unknown code is thrown. advance, the caller of perform, catches it and
                    // passes it to handleError.
                    throw new ProcessingException(code,
                            "unknown processingCode:" + code + ",currentStep:" + step);
                }

            }
        }
    }
}
