package unnamed;

/**
 * Key type enumeration.
 */
public enum MifareKeyLegacy {
    /**
     * KeyA.
     */
    KEYA_0X60,
    /**
     * KeyA.
     */
    KEYA_0X00,
    /**
     * KeyB.
     */
    KEYB_0X61,
    /**
     * KeyB.
     */
    KEYB_0X01;
}
