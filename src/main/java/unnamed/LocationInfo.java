/*
 * Mutable holder for one location fix: latitude and longitude, the provider name, a formatted time
 * string and an address, each read and written through plain getters and setters.
 */
package unnamed;

/**
 * Description：地理位置各类数据
 */

public class LocationInfo {
    private double latitude;
    private double longitude;
    private String provider;
    private String time;
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LocationInfo() {

    }

    /**
     * Arguments come in the order longitude, then latitude, the reverse of the field order;
     * setLocation uses the same order.
     */
    public LocationInfo(double lon, double lat) {
        this.latitude = lat;
        this.longitude = lon;
    }

    public void setLocation(double lon, double lat) {
        this.latitude = lat;
        this.longitude = lon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
