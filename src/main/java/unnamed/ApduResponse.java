/*
 * A failed read carries only its status. Both success constructors go through the private one,
 * which sets SUCCESS and the account, tracks, dates and extra bytes. They then set either
 * readModes or cardType, so a success holds exactly one of the two and the other stays null.
 */
package unnamed;

/**
 * Outcome of a card read: the status and, on success, the account, the read modes or card type,
 * the tracks and the extra data of the read.
 */
public class ApduResponse {
    /**
     * The only final field; the others are written only by the constructors.
     */
    private final SwipeStatus status;
    private AccountInfo accountInfo;
    private TrackType[] readModes;
    private ModuleType cardType;
    private byte[] track1;
    private byte[] track2;
    private byte[] track3;
    private byte[] icData;
    private String expiry;
    private String serviceCode;
    private byte[] ksn;
    private byte[] extraInfo;

    public ApduResponse(SwipeStatus status) {
        this.status = status;
    }

    public ApduResponse(AccountInfo accountInfo, TrackType[] readModes, byte[] track1, byte[] track2, byte[] track3,
                        byte[] icData, String expiry, String serviceCode, byte[] ksn, byte[] extraInfo) {
        this(accountInfo, track1, track2, track3, icData, expiry, serviceCode, ksn, extraInfo);
        this.readModes = readModes;
    }

    public ApduResponse(AccountInfo accountInfo, ModuleType cardType, byte[] track1, byte[] track2, byte[] track3,
                        byte[] icData, String expiry, String serviceCode, byte[] ksn, byte[] extraInfo) {
        this(accountInfo, track1, track2, track3, icData, expiry, serviceCode, ksn, extraInfo);
        this.cardType = cardType;
    }

    /**
     * Hard-codes SUCCESS, so no public path builds a non-success response with card data.
     */
    private ApduResponse(AccountInfo accountInfo, byte[] track1, byte[] track2, byte[] track3, byte[] icData,
                         String expiry, String serviceCode, byte[] ksn, byte[] extraInfo) {
        this.status = SwipeStatus.SUCCESS;
        this.accountInfo = accountInfo;
        this.track1 = track1;
        this.track2 = track2;
        this.track3 = track3;
        this.icData = icData;
        this.expiry = expiry;
        this.serviceCode = serviceCode;
        this.ksn = ksn;
        this.extraInfo = extraInfo;
    }
}
