package unnamed;

/**
 * Data of the application to sign; its TLVs are set with putTlv.
 */
public class AppInfo extends TlvEntity {
}
