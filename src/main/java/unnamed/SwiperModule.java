/*
 * Card swipe module. Each readTracks variant that reaches the device sends a request through
 * execute with a fixed 15 second wait and maps the reply into an ApduResponse: full track data on
 * SUCCESS, the reported status otherwise, and SWIP_FAILED when no reply comes back. The key-spec
 * overloads fill in a reader mode, NONE or STANDARD_MODEL, and pass into the six-argument
 * readTracks. The form with an int key index throws UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * ====================通用刷卡模块实现========================<br/>
 *
 * @ClassName SwiperModule
 * ====================================================================<br/>
 */
public class SwiperModule extends BaseModule implements CardReader2 {

    /**
     * The wait passed to execute for both device requests; callers cannot change it.
     */
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * 构造函数
     *
     * @param deviceController
     */
    public SwiperModule(AbstractDeviceController deviceController) {
        super(deviceController);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_SWIPER;
    }

    @Override
    public ApduResponse readTracks(TrackType[] dataTrack) {
        SwipeRequest.SwipeResponse result = this.execute(new SwipeRequest(dataTrack),
                TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (result != null) {
            if (result.getStatus() == SwipeStatus.SUCCESS) {
                // Only account info, read modes and the three tracks are filled; the five
                // remaining constructor slots are passed as null.
                ApduResponse swipTransResult = new ApduResponse(
                        result.getMainAccountInfo(), result.getReadModes(), result.getTrack1(),
                        result.getTrack2(), result.getTrack3(), null, null, null, null, null);

                return swipTransResult;
            } else {
                return new ApduResponse(result.getStatus());
            }
        } else {
            // A null reply becomes SWIP_FAILED rather than an exception, unlike the card reads in
            // RfCardModule, which throw NullPointerException.
            return new ApduResponse(SwipeStatus.SWIP_FAILED);
        }
    }

    @Override
    public ApduResponse readTracks(TrackType[] trackTypes, ReaderMode mode,
                                   int keyIndex, byte[] icData, String amount) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public ApduResponse readTracks(TrackType[] dataTrack, KeySpec keyIndex, String defaultValue) {
        // Same as the six-argument form with mode NONE and null ciphertext and amount.
        return this.readTracks(dataTrack, ReaderMode.NONE, keyIndex, defaultValue, null, null);
    }

    @Override
    public ApduResponse readTracks(TrackType[] dataTrack, KeySpec keyIndex, String defaultValue,
                                   byte[] e2eCiphertext, String amount) {
        // Chooses STANDARD_MODEL whenever this overload is used, even if ciphertext and amount are
        // null.
        return this.readTracks(dataTrack, ReaderMode.STANDARD_MODEL, keyIndex, defaultValue, e2eCiphertext, amount);
    }

    @Override
    public ApduResponse readTracksAlt(TrackType[] dataTrack, ReaderMode readerMode,
                                      KeySpec keyIndex, String defaultValue, byte[] e2eCiphertext, String amount) {
        // Passes the caller's reader mode straight through to the six-argument readTracks.
        return this.readTracks(dataTrack, readerMode, keyIndex, defaultValue, e2eCiphertext, amount);
    }

    @Override
    public ApduResponse readTracks(TrackType[] dataTrack, ReaderMode readerMode,
                                   KeySpec keyIndex, String defaultValue, byte[] dittmahResult,
                                   String additionalInfo) {

        // The argument order changes here: defaultValue moves to the end of the CardKeyRequest
        // arguments, after the additional info.
        CardKeyRequest.CardReadResult result = this.execute(
                new CardKeyRequest(dataTrack, readerMode, keyIndex, dittmahResult, additionalInfo, defaultValue), TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (result != null) {
            if (result.getStatus() == SwipeStatus.SUCCESS) {
                // On success, the sixth slot stays null, while expiry, service code, KSN and
                // additional info fill the last four.
                ApduResponse swipTransResult = new ApduResponse(
                        result.getMainAccountInfo(), result.getReadModes(), result.getTrack1(), result.getTrack2(), result.getTrack3(), null,
                        result.getExpiry(), result.getServiceCode(),
                        result.getKsn(), result.getAdditionalInfo());

                return swipTransResult;
            } else {
                return new ApduResponse(result.getStatus());
            }
        } else {
            return new ApduResponse(SwipeStatus.SWIP_FAILED);
        }
    }
}
