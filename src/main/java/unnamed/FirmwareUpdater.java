/*
 * Implements device operations over the inherited command channel: firmware upload, key parameter
 * exchange, clock, power status and module lookup. Firmware is streamed in 1024-byte chunks, each
 * sent as an UpdateRequest whose response carries a hash that must match a local SHA-1 of that
 * chunk, and every transfer ends with an END request. Subclasses fill moduleByType and
 * moduleByName in initModules, which the constructor calls; getDeviceInfo and setAlias then
 * delegate to the module registered as COMMON_SECURITY. Several other methods build one request,
 * pass it to execute and map the response.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FirmwareUpdater extends DeviceContext2 {

  private Logger2 logger = LoggerFactory.getLogger(this.getClass().getName());
  /**
   * Filled by initModules; lookups return null for types that were never registered, and the
   * COMMON_SECURITY entry is cast to SecurityApi by its users below.
   */
  protected final Map<DeviceType, ModuleHandle> moduleByType = new HashMap<DeviceType, ModuleHandle>();
  protected final Map<String, ModuleHandle> moduleByName = new HashMap<String, ModuleHandle>();

  public FirmwareUpdater(CommandChannel commandChannel) {
    super(commandChannel);
    // Runs inside this constructor, so a subclass override executes before the subclass's own
    // field initializers and constructor body, though the two maps above already exist.
    initModules();
  }

  private void verifyUpdateDigest(UpdateRequest updateCommand
          , byte[] fragment, int offset, int len) throws NoSuchAlgorithmException {
    // SHA-1 of exactly the bytes sent in this chunk, computed locally before the request goes out.
    byte[] remoteDigest = sha1(fragment, offset, len);
    UpdateRequest.UpdateResponse ret = execute(updateCommand);
    // Any response code other than "00" aborts the transfer; streamFirmware's finally block still
    // sends END.
    if (!ret.getResponseCode().equals("00")) {
      throw new PinPadException(ret.getResponseCode(), "failed to invode update!");
    }
    byte[] localDigest = ret.getHashValue();

    // The device's hash must equal the local one byte for byte; a mismatch throws with both
    // digests in hex, which stops the stream.
    if (!Arrays.equals(remoteDigest, localDigest)) {
      throw new PinPadException("expected sha-1 :" + HexUtil2.toHex(remoteDigest)
              + ", but actually is: " + HexUtil2.toHex(localDigest));
    }
  }

  private void streamFirmware(InputStream inputStream, TransferListener l, long total) throws IOException, NoSuchAlgorithmException {
    // alloc buffer
    byte[] buffer = new byte[1024];
    int bytesRead = 0;
    // number of chunks sent so far
    int chunkCount = 0;
    boolean started = true;
    boolean finished = false;
    try {

      // A read of 0 or -1 ends the loop; an empty stream sends no START chunk, yet END is still
      // sent and onComplete still fires.
      while ((bytesRead = inputStream.read(buffer)) > 0) {

        // initialize update command with buffer slice
        UpdateRequest updateCommand = null;
        // Only the first chunk is tagged START; every later one is UPDATING.
        if (started) {
          updateCommand = new UpdateRequest(UpdateRequest.UpdateStage.START, buffer, 0, bytesRead);
          started = false;
        }
        else {
          updateCommand = new UpdateRequest(UpdateRequest.UpdateStage.UPDATING, buffer, 0, bytesRead);
        }
        // execute update and verify digest
        verifyUpdateDigest(updateCommand, buffer, 0, bytesRead);

        // The request for this chunk has already been executed, so the next read may refill
        // buffer.
        chunkCount++;
        // report progress every 5 chunks
        if (l != null) {
          if (chunkCount % 5 == 0) {
            // The cast to long keeps chunkCount*1024*100 from overflowing int; with total 20480,
            // five chunks report 5*1024*100/20480 = 25 percent and 5120 bytes.
            l.onProgressWithTotal((long) chunkCount * 1024 * 100 / total, chunkCount * 1024);
          }
        }
      }
      // Set only when every chunk was read and verified, so onComplete fires only for a full
      // transfer.
      finished = true;
    }
    finally {
      // END is sent whether the loop finished or threw; if END itself fails, its exception
      // propagates in place of any earlier one.
      UpdateRequest updateCommand = new UpdateRequest(UpdateRequest.UpdateStage.END, null, -1, -1);
      UpdateRequest.UpdateResponse ret = execute(updateCommand);
      if (!ret.getResponseCode().equals("00")) {
        throw new PinPadException(ret.getResponseCode(), "failed to invode update!");
      }
      // callback onComplete
      if (l != null && finished) {
        l.onComplete();
      }
      logger.info("update firmware finished! bluetooth disconnected!");
      // Reached only if END succeeded, since a failed END throws before this point.
      flush();
    }
  }

  private byte[] sha1(byte[] msg, int offset, int len) throws NoSuchAlgorithmException {
    // A fresh MessageDigest per call, so no digest state carries over between chunks.
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    md.update(msg, offset, len);
    return md.digest();
  }

  @Override
  public ModuleHandle openModuleByType(DeviceType type) {
    // Returns null when initModules registered no module for the type.
    return moduleByType.get(type);
  }

  @Override
  public ModuleHandle openModuleByName(String name) {
    return moduleByName.get(name);
  }

  @Override
  public TlvContainer getKeyInfo(int... tags) {
    // All requested tags go out in one request; the response is rebuilt into a TLV container.
    ParamTypeRequest secureCommand = new ParamTypeRequest(tags);
    ParamTypeRequest.ParamDataPacket ret = execute(secureCommand);
    return ret.buildPacket();
  }

  protected abstract void initModules();

  @Override
  public void setKeyInfo(TlvContainer keyInstSet) {
    // The TLV set is serialized with toBytes and sent; the response is not inspected.
    ParamDataRequest secureCommand = new ParamDataRequest(keyInstSet.toBytes());
    execute(secureCommand);
  }

  @Override
  public void uploadFile(File file, TransferListener l) {
    InputStream inputStream = null;
    try {
      // The size is reported to the listener first and later divides the progress percentage.
      long total = file.length();
      if (l != null) {
        l.onProgress(total);
      }
      inputStream = new FileInputStream(file);
      streamFirmware(inputStream, l, total);
    }
    catch (PinPadException pe) {
      if (l != null) {
        l.onError("固件更新指令异常！", pe);
      }
    }
    catch (Exception e) {
      if (l != null) {
        l.onError("固件更新异常！", e);
      }
    }
    finally {
      if (inputStream != null) {
        try {
          // Close failures are ignored so they cannot replace an error already reported.
          inputStream.close();
        }
        catch (Exception e) {

        }
      }
    }
  }

  @Override
  public void uploadStream(InputStream inputStream) {
    try {
      // Total -1 never divides because the null listener skips progress reporting; the caller
      // keeps the stream, which is not closed here.
      streamFirmware(inputStream, null, -1);
    }
    catch (PinPadException pe) {
      // PinPadException passes through unchanged; anything else is wrapped in one.
      throw pe;
    }
    catch (Exception e) {
      throw new PinPadException("failed to update app!", e);
    }
  }

  @Override
  public void setDate(Date date) {
    SetTimeRequest setTimeRequest = new SetTimeRequest(date);
    execute(setTimeRequest);
  }

  @Override
  public boolean verifySignature(byte[] sigData) {
    ArbitraryRequest ar = new ArbitraryRequest(sigData);
    ArbitraryRequest.ArbitraryResponse ret = execute(ar);
    byte[] respData = ret.getResponseContent();
    // True only when the device returns exactly the bytes that were sent.
    return Arrays.equals(sigData, respData);
  }

  @Override
  public DeviceInfo getDeviceInfo() {
    // first get security module
    SecurityApi security = (SecurityApi) moduleByType.get(DeviceType.COMMON_SECURITY);
    // Without a COMMON_SECURITY module from initModules the operation is unsupported.
    if (security == null) {
      throw new UnsupportedOperationException("not support this method!");
    }
    return security.getDeviceInfo();
  }

  @Override
  public void downloadStream(InputStream outputStream) {
    throw new UnsupportedOperationException("not supported this method!");
  }

  @Override
  public void setAlias(String alias) {
    // first get security module
    SecurityApi security = (SecurityApi) moduleByType.get(DeviceType.COMMON_SECURITY);
    if (security == null) {
      throw new UnsupportedOperationException("not support this method!");
    }
    security.setAlias(alias);
  }

  @Override
  public WorkState getState() {
    throw new UnsupportedOperationException("not support this method");
  }

  @Override
  public Date getDate() {
    TimeQuery.TimeQueryResponse ret = execute(new TimeQuery());
    return ret.getTime();
  }

  @Override
  public DeviceType[] getModuleTypes() {
    Set<DeviceType> modules = moduleByType.keySet();
    // Array order follows HashMap iteration and is unspecified; the same holds for getModuleNames.
    return modules.toArray(new DeviceType[modules.size()]);
  }

  @Override
  public String[] getModuleNames() {
    Set<String> modules = moduleByName.keySet();
    return modules.toArray(new String[modules.size()]);
  }

  @Override
  public void start() {
    try {
      // The stop command is attempted even if reset throws; its own failures are ignored, while a
      // reset exception still propagates afterwards.
      executor.reset();
    }
    finally {
      try {
        executor.send(new StopCommand());
      }
      catch (Exception ignore) {
      }
    }
  }

  /**
   * stop sends the primary behavior indicator, reset below the secondary one.
   */
  @Override
  public void stop() {
    // send behavior Indicator
    execute(BehaviorIndicator.createPrimary());
  }

  @Override
  public void reset() {
    // send behavior Indicator
    execute(BehaviorIndicator.createSecondary());
  }

  @Override
  public void close() {
    // Only resets the executor; no command goes to the device.
    executor.reset();
  }

  @Override
  public PowerStatus getPowerStatus() {
    PowerStatusQuery.PowerStatusResponse ret = execute(new PowerStatusQuery());
    // A null response becomes a PinPadException rather than a NullPointerException below.
    if (ret == null) {
      throw new PinPadException("failed to invode getBatteryInfo!");
    }
    return new PowerStatus(
            ret.getBatteryLevel(),
            ret.getChargingState(),
            ret.getUsbPlugState());
  }
}
