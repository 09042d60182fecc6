/*
 * Drives a terminal reached through a CommandChannel. The constructor registers module handles in
 * two maps, one keyed by ModuleType and one by name, and the open, list and info methods read from
 * them. Other operations build a request object, pass it to the inherited execute and cast the
 * reply to the matching response type. Firmware upload reads the stream in 1024-byte chunks and
 * sends each as a START or UPDATING request. It checks the device's SHA-1 of each chunk against a
 * local one, then always sends an END request and flushes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BluetoothTerminal extends AbstractDeviceController {
    private static Logger log = LogFactory.getLogger(BluetoothTerminal.class);
    /**
     * Filled once by registerDevices from the constructor. COMMON_FILEIO and COMMON_STORAGE map to
     * two separate FileIoModule instances, not one shared handle.
     */
    private final Map<ModuleType, ModuleHandle> devicesByType =
                                                                     new HashMap<ModuleType, ModuleHandle>();
    /**
     * Holds the single named module; openModuleByName returns null for any other name.
     */
    private final Map<String, ModuleHandle> devicesByName = new HashMap<String, ModuleHandle>();

    public BluetoothTerminal(CommandChannel channel) {
        super(channel);
        registerDevices();
    }

    /**
     * Runs from the constructor after super(channel), so handles are created once per terminal; a
     * repeated put for the same key would replace the earlier handle.
     */
    private void registerDevices() {
        devicesByType.put(ModuleType.COMMON_LCD, new LcdDevice(this));
        devicesByType.put(ModuleType.COMMON_KEYBOARD, new KeyboardDevice(this));
        devicesByType.put(ModuleType.COMMON_CARDREADER, new CardReaderDevice2(this));
        devicesByType.put(ModuleType.COMMON_PRINTER, new PrinterDevice(this));
        devicesByType.put(ModuleType.COMMON_PININPUT, new PinPadDevice(this));
        devicesByType.put(ModuleType.COMMON_SWIPER, new SwiperModule(this));
        devicesByType.put(ModuleType.COMMON_INDICATOR_LIGHT, new IndicatorLightDevice(this));
        devicesByType.put(ModuleType.COMMON_ICCARD, new IcCardDevice(this));
        devicesByType.put(ModuleType.COMMON_SECURITY, new SecurityModule(this));
        devicesByType.put(ModuleType.COMMON_EMV, new EmvCardModule(this));
        devicesByType.put(ModuleType.COMMON_RFCARD, new RfCardModule(this));
        devicesByType.put(ModuleType.COMMON_QPBOC, new QpbocCardModule(this));
        devicesByType.put(ModuleType.COMMON_FILEIO, new FileIoModule(this));
        devicesByType.put(ModuleType.COMMON_STORAGE, new FileIoModule(this));
        devicesByName.put("FUIOU_ME31_EXTERNAL", new PaymentService(this));
    }


    // Sends one firmware chunk; the device answers with the SHA-1 digest of the chunk it received.
    private void verifyChunk(UpdateRequest updateRequest, byte[] data, int offset, int length)
        throws NoSuchAlgorithmException {
        // The digest is computed before the request is sent, over exactly the offset and length
        // the request was built from.
        byte[] expectedHashValue = sha1Digest(data, offset, length);
        UpdateRequest.UpdateResponse updateResponse = (UpdateRequest.UpdateResponse) execute(updateRequest);
        // Any response code other than "00" counts as failure and stops the upload before the
        // digest is compared.
        if (!updateResponse.getResponseCode().equals("00")) {
            throw new PinPadException(updateResponse.getResponseCode(), "failed to invode update!");
        }
        byte[] actualHashValue = updateResponse.getHashValue();
        if (!Arrays.equals(expectedHashValue, actualHashValue)) {
            throw new PinPadException("expected sha-1 :" + HexUtil.toHex(expectedHashValue)
                    + ", but actually is: " + HexUtil.toHex(actualHashValue));
        }
    }

    private byte[] sha1Digest(byte[] data, int offset, int length) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(data, offset, length);
        return sha1.digest();
    }

    private void writeFirmware(InputStream source) throws IOException, NoSuchAlgorithmException {
        byte[] buffer = new byte[1024];
        int actualRead;
        boolean isFirst = true;
        UpdateRequest updateRequest;
        try {
            // Reads until read returns -1 at end of stream, and a short read simply sends a
            // shorter chunk. Example: a 2500-byte stream read in full blocks gives chunks of 1024
            // (START), then 1024 and 452 (both UPDATING).
            while ((actualRead = source.read(buffer)) > 0) {
                if (isFirst) {
                    updateRequest = new UpdateRequest(UpdateRequest.UpdateStage.START, buffer, 0, actualRead);
                    isFirst = false;
                } else {
                    updateRequest = new UpdateRequest(UpdateRequest.UpdateStage.UPDATING, buffer, 0, actualRead);
                }
                // The same buffer is refilled on the next pass, so each chunk is sent and verified
                // before the loop reads again.
                verifyChunk(updateRequest, buffer, 0, actualRead);
            }
        } finally {
            // The END request, with null data and -1 bounds, is sent from finally, so it goes out
            // even when a read or a chunk check throws. Its reply must also carry "00".
            UpdateRequest.UpdateResponse updateResponse = (UpdateRequest.UpdateResponse) execute(
                    new UpdateRequest(UpdateRequest.UpdateStage.END, null, -1, -1));
            if (!updateResponse.getResponseCode().equals("00")) {
                throw new PinPadException(updateResponse.getResponseCode(), "failed to invode update!");
            }
            log.info("update firmware finished! bluetooth disconnected!");
            flush();
        }
    }

    @Override
    public ModuleHandle openModuleByType(ModuleType deviceType) {
        return devicesByType.get(deviceType);
    }

    @Override
    public ModuleHandle openModuleByName(String moduleName) {
        return devicesByName.get(moduleName);
    }

    /**
     * Sends all key ids in one ParamTypeRequest and turns the returned packet into a TlvContainer.
     */
    @Override
    public TlvContainer getKeyInfo(int... keyId) {
        ParamTypeRequest.ParamDataPacket paramDataPacket = (ParamTypeRequest.ParamDataPacket) execute(new ParamTypeRequest(keyId));
        return paramDataPacket.buildPacket();
    }

    @Override
    public void setKeyInfo(TlvContainer tlvContainer) {
        execute(new ParamDataRequest(tlvContainer.toBytes()));
    }

    @Override
    public void uploadFile(File appFile, TransferListener listener) {
        throw new UnsupportedOperationException("not support this method!");
    }

    /**
     * PinPadException is rethrown as is, so its response code survives. IO and digest errors are
     * wrapped in a new PinPadException.
     */
    @Override
    public void uploadStream(InputStream appStream) {
        try {
            writeFirmware(appStream);
        } catch (PinPadException e) {
            throw e;
        } catch (Exception e) {
            throw new PinPadException("failed to update app!", e);
        }
    }

    @Override
    public void setDate(Date date) {
        execute(new SetTimeRequest(date));
    }

    /**
     * Returns true only when the device echoes back exactly the bytes sent, compared element by
     * element.
     */
    @Override
    public boolean verifySignature(byte[] plain) {
        ArbitraryRequest.ArbitraryResponse arbitraryResponse = (ArbitraryRequest.ArbitraryResponse) execute(new ArbitraryRequest(plain));
        return Arrays.equals(plain, arbitraryResponse.getResponseContent());
    }

    /**
     * Relies on the handle under COMMON_SECURITY implementing KeyManager; otherwise the cast
     * throws ClassCastException.
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        return ((KeyManager) devicesByType.get(ModuleType.COMMON_SECURITY)).getDeviceInfo();
    }

    @Override
    public void downloadStream(InputStream destStream) {
        throw new UnsupportedOperationException("not supported yet!");
    }

    /**
     * The null branch covers a terminal with no COMMON_SECURITY handle; as registered here, that
     * key always has one.
     */
    @Override
    public void setAlias(String aliasName) {
        KeyManager securityModule = (KeyManager) devicesByType.get(ModuleType.COMMON_SECURITY);
        if (securityModule != null) {
            securityModule.setCustomerSerialNo(aliasName);
        } else {
            throw new UnsupportedOperationException("not support this method!");
        }
    }

    @Override
    public WorkState getState() {
        return null;
    }

    @Override
    public Date getDate() {
        return ((TimeQuery.TimeQueryResponse) execute(new TimeQuery())).getTime();
    }

    /**
     * The order of the returned array follows HashMap iteration and is not fixed.
     */
    @Override
    public ModuleType[] getModuleTypes() {
        Set<ModuleType> deviceTypes = devicesByType.keySet();
        return deviceTypes.toArray(new ModuleType[deviceTypes.size()]);
    }

    @Override
    public String[] getModuleNames() {
        Set<String> moduleNames = devicesByName.keySet();
        return moduleNames.toArray(new String[moduleNames.size()]);
    }

    /**
     * Releases the executor first, then sends a StopCommand from finally so it goes out even if
     * release throws.
     */
    @Override
    public void start() {
        try {
            executor.release();
        } finally {
            execute(new StopCommand());
        }
    }

    @Override
    public void stop() {
        execute(BehaviorIndicator.createPrimary());
    }

    @Override
    public void reset() {
        execute(BehaviorIndicator.createSecondary());
    }

    @Override
    public void close() {
        executor.release();
    }

    /**
     * A non-null reply is copied field by field into a PowerStatus; a null reply is reported as a
     * PinPadException.
     */
    @Override
    public PowerStatus getPowerStatus() {
        PowerStatusQuery.PowerStatusResponse response = (PowerStatusQuery.PowerStatusResponse) execute(new PowerStatusQuery());
        if (response == null) {
            throw new PinPadException("failed to invode getBatteryInfo!");
        }
        return new PowerStatus(response.getBatteryLevel(), response.getChargingState(), response.getUsbPlugState());
    }

}
