/*
 * Wraps the PIN pad's key loading, PIN entry and data encryption in device commands run by the
 * base module. PIN entry and main-key imports use executeWithTimeout, and the other calls use
 * executeTask. PIN entry has a blocking form that interprets the response itself and an
 * asynchronous form that hands that job to PinPadCallback; both record the request in
 * pendingInput, which cancelInput clears and cancels under this object's lock. Key loads throw
 * SdkException -103 unless the answer code is "00", and otherwise return the check value. Inputs
 * to encryptPinBlockChunked longer than 3072 bytes are split into blocks sent in order.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinPadDevice extends BaseModule implements CryptoModule {

    public PinPadDevice(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public PinInputEvent inputPin(
            KeySpec keySpec,
            KeyScheme keyScheme,
            KeyUsage keyUsage,
            String aid, int maxLen, byte[] panBlock, boolean support0Pin, String amount,
            long timeout, TimeUnit unit) {
        // Whole seconds go into the request and the local wait adds 3, so 10 s becomes a 10 s
        // device timeout and a 13 s wait. Sub-second timeouts send 0.
        int timeoutS = (int) unit.toSeconds(timeout);
        CipherRequestV2 request = new CipherRequestV2(keySpec, keyScheme, keyUsage, aid, maxLen, panBlock, support0Pin, amount, timeoutS);
        // Recorded so cancelInput can stop this entry. Unlike inputPinAsync, the field is set here
        // without the lock and any earlier request is not cancelled.
        pendingInput = request;
        Command command = executeWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS);
        // A null command, a key notification and a cancel (function key 0x06) all return null
        // here; only an encrypted result produces an event.
        if (command == null) {
            return null;
        }
        if (command instanceof CipherRequestV2.FunctionKeyResult) {
            log.debug("not support notification using blocking method!");
            return null;
        }
        CipherRequestV2.EncryptedPinResult task = (CipherRequestV2.EncryptedPinResult) command;
        if (CANCEL_CODE == task.getFunctionKey()) {
            log.debug("user cancel input:return code:" + task.getFunctionKey());
            return null;
        }

        return new PinInputEvent(task.getEncryptedLength(), task.getRandom(), task.getKsn());
    }

    @Override
    public KeyData deriveKey(KeySpec keySpec, KeyScheme keyScheme, KeyUsage keyUsage, String aid, byte[] encryptedData, int length, byte[] randomExp, byte[] dataParam) {
        CipherRequest request = new CipherRequest(keySpec, keyScheme, keyUsage, aid, encryptedData, length, randomExp, dataParam);
        CipherRequest.CipherData response = executeTask(request);

        // A single zero byte in the response's random field is the success case, e.g. {0x00}
        // returns the MAC and KSN. Any other content, including an empty array, returns null.
        if (Arrays.equals(new byte[]{0x00}, response.getRandom())) {
            byte[] encryptedMac = response.getMac();
            byte[] ksn = response.getKsn();
            return new KeyData(encryptedMac, ksn);
        }

        return null;
    }

    /**
     * Package-private so PinPadCallback can log through its owner.
     */
    Logger log = LogFactory.getLogger(PinPadDevice.class);

    @Override
    public void inputPinAsync(
            KeySpec keySpec,
            KeyScheme keyScheme,
            KeyUsage keyUsage,
            String astAid,
            int maxLen,
            byte[] panBlock,
            boolean support0Pin,
            String amount,
            long timeout,
            TimeUnit unit,
            Callback<PinInputEvent> pinCallback) {
        int timeoutS = (int) unit.toSeconds(timeout);
        CipherRequestV2 request = new CipherRequestV2(keySpec, keyScheme, keyUsage, astAid, maxLen, panBlock, support0Pin, amount, timeoutS);
        // Assigned before the async start; any earlier request still pending is cancelled.
        CipherRequestV2 previous;
        // The field is read and replaced under the same monitor cancelInput holds, so each request
        // is taken out of the field by at most one of the two methods and cancelled once by that
        // path. cancel itself runs outside the lock.
        synchronized (this) {
            previous = pendingInput;
            pendingInput = request;
        }
        if (previous != null) {
            previous.cancel();
        }
        // A 10 s timeout gives the device 10 s and the async wait 13 s. The result is mapped by a
        // new PinPadCallback bound to this module.
        executeAsyncWithTimeout(request, timeoutS + 3, TimeUnit.SECONDS, pinCallback, new PinPadCallback(this));
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public byte[] loadMainKey(
            KeyType keyType,
            int mainKeyIndex,
            byte[] mainKeyData) {
        KeyImportCommand.KeyImportResponse response = executeWithTimeout(new KeyImportCommand(keyType, mainKeyIndex, mainKeyData), 5, TimeUnit.SECONDS);
        String rc = response.getAnswerCode();
        // Comparing from the literal means a null answer code also takes the failure branch. On
        // success the key check value is logged in hex and returned.
        if (!"00".equals(rc)) {
            throw new SdkException(-103, "load main key failed: AnswerCode = " + rc);
        }
        byte[] result = response.getCheckValue();
        log.debug("load mk check:" + HexUtil.toHex(result));
        return result;
    }

    @Override
    public byte[] loadMainKeyWithIndex(KeyType keyType, int mainKeyIndex, byte[] mainKeyData, int index) {
        KeyImportCommand.KeyImportResponse response = executeWithTimeout(new KeyImportCommand(keyType, mainKeyIndex, mainKeyData, index), 5, TimeUnit.SECONDS);
        String rc = response.getAnswerCode();
        if (!"00".equals(rc)) {
            throw new SdkException(-103, "load main key failed: AnswerCode = " + rc);
        }
        byte[] result = response.getCheckValue();
        log.debug("load mk check:" + HexUtil.toHex(result));
        return result;
    }

    @Override
    public byte[] loadMainKeyWithKcv(KeyType keyType, int mainKeyIndex, byte[] mainKeyData, byte[] kcv, int index) {
        // The caller's check value is sent along with the key. The answer code and the returned
        // check value are handled as in loadMainKey.
        KeyImportWithCheckCommand.KeyImportWithCheckResponse response = executeWithTimeout(new KeyImportWithCheckCommand(keyType, mainKeyIndex, mainKeyData, kcv, index), 5, TimeUnit.SECONDS);
        String rc = response.getAnswerCode();
        if (!"00".equals(rc)) {
            throw new SdkException(-103, "load main key failed: AnswerCode = " + rc);
        }
        byte[] result = response.getCheckValue();
        log.debug("load mk check:" + HexUtil.toHex(result));
        return result;
    }

    /**
     * Volatile, so the unsynchronised write in inputPin is visible to cancelInput and
     * inputPinAsync on other threads.
     */
    private volatile CipherRequestV2 pendingInput;

    /**
     * Function key value that the blocking entry treats as a user cancel; PinPadCallback checks
     * the same value as a literal 6.
     */
    private static final int CANCEL_CODE = 0x06;

    @Override
    public byte[] getPinBlock(
            MacMode macMode,
            KeyScheme keyScheme,
            KeySpec wkIndex,
            byte[] panBlock) {
        final PinBlockCommand.PinBlockResult execute = executeTask(new PinBlockCommand(macMode, keyScheme, wkIndex, panBlock));
        return execute.getPinBlock();
    }

    @Override
    public byte[] getPinBlockWithoutCard(MacMode macMode, KeySpec wkIndex, byte[] panBlock) {
        final PinBlockCommand.PinBlockResult execute = executeTask(new PinBlockCommand(macMode, wkIndex, panBlock));
        return execute.getPinBlock();
    }

    @Override
    public byte[] encryptData(KeySpec keySpec, CipherMode cipherMode, byte[] data, byte[] iv) {
        final EncryptCommand.EncryptResponse execute = executeTask(new EncryptCommand(keySpec, cipherMode, data, iv));
        return execute.getEncryptedPin();
    }

    @Override
    public byte[] loadWorkingKey(CryptoService cryptoService, int masterKeyIndex, int workKeyIndex, byte[] workKeyData) {
        // Working keys are sent with no explicit timeout. The answer-code check and the
        // check-value logging match the main-key loaders.
        final WorkKeyCommand.WorkKeyResponse response = executeTask(new WorkKeyCommand(cryptoService, masterKeyIndex, workKeyIndex, workKeyData));
        String rc = response.getAnswerCode();
        if (!rc.equals("00"))
            throw new SdkException(-103, "load working key failed: AnswerCode = " + rc);
        byte[] wkCheck = response.getCheckValue();
        log.debug("load wk check:" + HexUtil.toHex(wkCheck));
        return wkCheck;
    }

    @Override
    public byte[] loadWorkingKeyWithCheck(
            CryptoService cryptoService,
            int masterKeyIndex,
            int workKeyIndex,
            byte[] workKey,
            byte[] src
    ) {
        final WorkKeyCheckCommand.WorkKeyCheckResponse response = executeTask(new WorkKeyCheckCommand(cryptoService, masterKeyIndex, workKeyIndex, workKey, src));
        String rc = response.getAnswerCode();
        if (!rc.equals("00"))
            throw new SdkException(-103, "load working key failed: AnswerCode = " + rc);
        byte[] wkCheck = response.getCheckValue();
        log.debug("load wk check:" + HexUtil.toHex(wkCheck));
        return wkCheck;
    }
    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_PININPUT;
    }

    @Override
    public ByteArrayPair getEncryptedPin(MacMode macMode, KeyScheme keyScheme, KeySpec wkIndex, byte[] panBlockData) {
        // Sends the same command as getPinBlock, but returns the KSN from the response alongside
        // the PIN block.
        final PinBlockCommand.PinBlockResult execute = executeTask(new PinBlockCommand(macMode, keyScheme, wkIndex, panBlockData));
        return new ByteArrayPair(execute.getPinBlock(), execute.getKsn());
    }

    @Override
    public byte[] decryptData(KeySpec keySpec, CipherMode cipherMode, byte[] srcData, byte[] iv) {
        DecryptCommand.DecryptResponse execute = executeTask(new DecryptCommand(keySpec, cipherMode, srcData, iv));
        return execute.getEncryptedPin();
    }

    @Override
    public ByteArrayPair encryptPinBlockChunked(MacMode macMode, KeyScheme keyScheme, KeySpec wkIndex, byte[] src) {
        // Inputs over 3072 bytes are sent as a FIRST_BLOCK, then any NEXT_BLOCKs, then a
        // LAST_BLOCK, each 3072 bytes except the last. For example, 7000 bytes are sent as 3072,
        // 3072, then 856. A null input or one of up to 3072 bytes is sent as a single ONLY_BLOCK.
        if (src != null && src.length > 3072) {
            // A one-element array used as a mutable flag marking the first pass.
            final boolean[] first = {true};
            for (; ; ) {
                PinBlockCommand request;
                byte[] next;
                if (first[0]) {
                    byte[] current = new byte[3072];
                    System.arraycopy(src, 0, current, 0, current.length);
                    next = new byte[src.length - current.length];
                    System.arraycopy(src, current.length, next, 0, next.length);

                    //构建第一笔请求，后续包含了LastBlock字段
                    request = new PinBlockCommand(PinBlockCommand.BlockType.FIRST_BLOCK, macMode, keyScheme, wkIndex, current);
                    first[0] = false;
                } else {
                    // From the second pass on, src holds only the unsent remainder. Once it fits
                    // in one block it is sent whole as the last block and next is emptied to end
                    // the loop, so 6144 bytes are sent as 3072 then 3072.
                    if (src.length <= 3072) {
                        request = new PinBlockCommand(PinBlockCommand.BlockType.LAST_BLOCK, macMode, keyScheme, wkIndex, src);
                        next = new byte[0];
                    } else {
                        byte[] current = new byte[3072];
                        System.arraycopy(src, 0, current, 0, current.length);
                        next = new byte[src.length - current.length];
                        System.arraycopy(src, current.length, next, 0, next.length);
                        request = new PinBlockCommand(PinBlockCommand.BlockType.NEXT_BLOCK, macMode, keyScheme, wkIndex, current);
                    }

                }
                PinBlockCommand.PinBlockResult execute = executeTask(request);
                // Intermediate responses are discarded; only the last block's PIN block and KSN
                // are returned.
                if (next.length > 0) {
                    src = next;
                    continue;
                }

                return new ByteArrayPair(execute.getPinBlock(), execute.getKsn());
            }
        }
        PinBlockCommand.PinBlockResult execute = executeTask(new PinBlockCommand(PinBlockCommand.BlockType.ONLY_BLOCK, macMode, keyScheme, wkIndex, src));
        return new ByteArrayPair(execute.getPinBlock(), execute.getKsn());
    }


    @Override
    public String getName() {
        return null;
    }

    @Override
    public synchronized void cancelInput() {
        if (pendingInput != null) {
            CipherRequestV2 temp = pendingInput;
            pendingInput = null;
            temp.cancel();
        }
    }
}
