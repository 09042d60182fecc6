/*
 * Security module that reports type COMMON_SECURITY and is always open. Device info, the random
 * number and the customer serial number go to the device through the inherited execute.
 * getKeyData, loadKey, importKeyData, verifyKeyData, deleteKey and exportKeyData each throw
 * UnsupportedOperationException before any command is sent.
 */
package unnamed;

/**
 * @ClassName SecurityModule
 * 设备安全类接口
 */
public class SecurityModule extends BaseModule implements KeyManager {

    /**
     * 构造函数
     *
     * @param deviceController
     */
    public SecurityModule(AbstractDeviceController deviceController) {
        super(deviceController);
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_SECURITY;
    }

    /*
     *   (non-Javadoc)
     * @see ModuleHandle#getName()
     *
     */

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public String getKeyData(KeyAlgorithm keyAlgorithm, byte[] specifyKey) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void loadKey(KeyAlgorithm keyAlgorithm, byte[] certificate) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void importKeyData(byte[] keyData) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void verifyKeyData(byte[] cert) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void deleteKey(KeyAlgorithm keyAlgorithm, byte[] keyId) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void exportKeyData(byte[] keyData) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    /*
     *   (non-Javadoc)
     * @see KeyManager#getDeviceInfo()
     *
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        // Sends a one-byte zero argument and turns the reply into a DeviceInfo with toDeviceInfo.
        // getDeviceInfoDetail below sends the same command and converts it the same way, so both
        // calls return the same kind of result.
        DeviceInfoCmd.DeviceInfoCmdResult deviceInfoRecordData = execute(new DeviceInfoCmd(new byte[]{0}));
        return deviceInfoRecordData.toDeviceInfo();

    }

    /*
     *   (non-Javadoc)
     * @see KeyManager#getRandomNumber()
     *
     */
    @Override
    public byte[] getRandomNumber() {
        RandomNumberCmd.RandomNumberCmdResult cmdResult = execute(new RandomNumberCmd());
        // Returns the random bytes from the device reply as they come back.
        return cmdResult.getRandomNumber();
    }

    /*
     *   (non-Javadoc)
     * @see KeyManager#getDeviceInfoDetail()
     *
     */
    @Override
    public DeviceInfo getDeviceInfoDetail() {
        // Identical in effect to getDeviceInfo: same command, same argument and same conversion.
        DeviceInfoCmd.DeviceInfoCmdResult info = execute(new DeviceInfoCmd(new byte[]{0}));
        return info.toDeviceInfo();
    }

    @Override
    public void setCustomerSerialNo(String data) {
        // The string goes into the command unchanged, and any reply is discarded.
        execute(new CustomerSerialNoCmd(data));
    }


}
