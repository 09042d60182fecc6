/*
 * Holds two server endpoint URLs as public, non-final static strings.
 */
package unnamed;

public class ServerUrls {
    public static String indexUrl = "http://203.0.113.10/app/yibao/index";

    public static String banksUrl = "http://203.0.113.10/app/yibao/banks";
}
