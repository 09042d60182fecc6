package unnamed;

/**
 * The kind of network the device is on, as NetworkTypeDetector finds it.
 */
public enum NetworkType2 {
    TYPE_WIFI, TYPE_MOBILE, TYPE_NET_WORK_DISABLED
}
