package unnamed;

/**
 * Main account of a read card: the (masked) account number and the hex hash of the full number.
 */
public class AccountInfo {
    private final String account;
    private final String hash;

    public AccountInfo(String account, String hash) {
        this.account = account;
        this.hash = hash;
    }
}
