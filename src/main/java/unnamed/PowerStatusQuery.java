/*
 * Queries power status. The request declares no fields, and the response carries the battery level
 * as raw bytes plus charging and USB states decoded into ChargeType and UsbState by their codecs.
 * Getters return the stored values directly, so the battery array is not copied.
 */
package unnamed;

@com.newland.mtypex.c.d(a = {(byte) 0x1D, (byte) 0x0C}, b = PowerStatusQuery.PowerStatusResponse.class)
public class PowerStatusQuery extends BaseCmd
{

  @com.newland.mtypex.c.k
  public static class PowerStatusResponse extends BaseCmdResult
  {
    @com.newland.mtypex.c.i(a = "电池电量", d = 2, h = ByteArrayCodec.class, b = 0, e = 2)
    private byte[] batteryLevel;

    @com.newland.mtypex.c.i(a = "充电状态", d = 1, h = ChargeTypeCodec.class, b = 1, e = 1)
    private ChargeType chargingState;

    @com.newland.mtypex.c.i(a = "USB插入状态", d = 1, h = UsbStateCodec.class, b = 2, e = 1)
    private UsbState usbPlugState;

    public byte[] getBatteryLevel()
    {
      return this.batteryLevel;
    }

    public ChargeType getChargingState()
    {
      return this.chargingState;
    }

    public UsbState getUsbPlugState()
    {
      return this.usbPlugState;
    }
  }
}
