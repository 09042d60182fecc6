package unnamed;

/**
 * Issuer data for the second issuance of an EMV transaction; its TLVs are set with putTlv.
 */
public class ProcessParams extends TlvEntity {
}
