/*
 * Builds a command from four integers, each stored as a two-byte array by CryptoUtil2.intToBytes;
 * its response carries no fields.
 */
package unnamed;

/**
 * Buzzer settings: beep count, frequency, duration and interval between beeps.
 */
@com.newland.mtypex.c.d(a = { 0x1D, 0x01 }, b = SwipeSettings.SwipeSettingsResponse.class)
public class SwipeSettings extends BaseCmd {

    // These fields are package-private and set only by the constructor.
    @com.newland.mtypex.c.i(a = "蜂鸣次数", b = 0, d = 2, e = 2, h = ByteArrayCodec.class)
    byte[] swipeCount;

    @com.newland.mtypex.c.i(a = "蜂鸣频率", b = 1, d = 2, e = 2, h = ByteArrayCodec.class)
    byte[] swipeFrequency;

    @com.newland.mtypex.c.i(a = "每次蜂鸣时间", b = 2, d = 2, e = 2, h = ByteArrayCodec.class)
    byte[] swipeTime;

    @com.newland.mtypex.c.i(a = "两次蜂鸣时间间隔", b = 3, d = 2, e = 2, h = ByteArrayCodec.class)
    byte[] swipeInterval;

    // No range check is done; each int is handed to intToBytes with a width of 2.
    public SwipeSettings(int swipeCount, int swipeFrequency, int swipeTime, int swipeInterval) {
        this.swipeCount = CryptoUtil2.intToBytes(swipeCount, 2, true);
        this.swipeFrequency = CryptoUtil2.intToBytes(swipeFrequency, 2, true);
        this.swipeTime = CryptoUtil2.intToBytes(swipeTime, 2, true);
        this.swipeInterval = CryptoUtil2.intToBytes(swipeInterval, 2, true);
    }

    @com.newland.mtypex.c.k
    public static class SwipeSettingsResponse extends BaseCmdResult {
    }

}
