/*
 * Tells whether a version string matches one of three fixed version patterns.
 */
package unnamed;

public class DeviceVersionChecker {

    private static String[] SUPPORTED_VERSIONS = {"vAC3.00","vAC3.01","TAC3.00"};

    public static boolean isSupportedVersion(String version)
    {
        for (String str : SUPPORTED_VERSIONS)
        {
            // matches treats each entry as a regular expression that must match the whole string.
            if (version.matches(str))
                return true;
        }
        return false;
    }
}
