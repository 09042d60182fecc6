/*
 * Converts the outcome of an asynchronous PIN entry into a PinInputEvent. It runs the command
 * through its owner's executeTask and sorts the result into a key notification, a cancel, an
 * encrypted PIN or an error.
 */
package unnamed;

 class PinPadCallback implements BaseDeviceCommand.ResultMapper {
    final PinPadDevice owner;

     PinPadCallback(PinPadDevice owner) {
        this.owner = owner;
    }

    public PinInputEvent toPinResult(Command command) {
        try {
            Command task = owner.executeTask(command);
            if (task == null) {
                return new PinInputEvent();
            }
            //只是通知消息。
            if (task instanceof CipherRequestV2.FunctionKeyResult) {
                CipherRequestV2.FunctionKeyResult k = (CipherRequestV2.FunctionKeyResult) task;
                // Function key 0x0D maps to ENTER and 10 maps to BACKSPACE. Any other value
                // becomes an error event that names the key in hex.
                if (k.getFunctionKey() == 0x0D) {
                    return new PinInputEvent(PinInputEvent.KeyAction.ENTER);
                } else if (k.getFunctionKey() == 10) {
                    return new PinInputEvent(PinInputEvent.KeyAction.BACKSPACE);
                }
                return new PinInputEvent(new NativeException("unknown notification type!" + HexUtil.toHex(new byte[]{(byte) k.getFunctionKey()})));
            }
            CipherRequestV2.EncryptedPinResult result = (CipherRequestV2.EncryptedPinResult) task;
            // Key code 6 on an encrypted result means the user cancelled and gives an empty event.
            // Any exception, including a failed cast, becomes an error event.
            if (6 == result.getFunctionKey()) {
                owner.log.debug("user cancel input:return code:" + result.getFunctionKey());
                return new PinInputEvent();
            }

            return new PinInputEvent(result.getEncryptedLength(), result.getRandom(), result.getKsn());
        } catch (Exception e) {
            return new PinInputEvent(e);
        }
    }

    @Override
    public Event map(Command command) {
        return toPinResult(command);
    }
}
