package unnamed;

/**
 * Key algorithm type for {@link KeyManager}.
 */
public enum KeyAlgorithm {
    /**
     * 0  -  Symmetric Algorithms
     */
    SYMMETRIC,
    /**
     * 1  -  Asymmetric algorithm
     */
    ASYMMETRIC;
}
