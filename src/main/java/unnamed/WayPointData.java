package unnamed;

/**
 * Longitude is declared before latitude, so set these fields by name.
 */
public class WayPointData {
	/** Name of the waypoint */
	public String name;
	
	/** Type */
	public int type;
	
	/** Lat/Lon coordinates */
	public double longitude;
	public double latitude;
}
