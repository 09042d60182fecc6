package unnamed;

/**
 * Enum defining method of transfer to be invoked.
 */
public enum TransferType {
    FSKTYPE,
    F2FTYPE
}
