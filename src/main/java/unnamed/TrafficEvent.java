package unnamed;

/**
 * Constructor sets id to -1 and name to empty, not null.
 */
public class TrafficEvent
{
	/** Event ID*/
	public int id;
	
	/** Event type */
	public int type;
	
	/** Event name */
	public String name;
	
	/** Lat/Lon coordinates of event */
	public double latitude;
	public double longitude;
	
	public TrafficEvent() {
		id = -1;
		type = 0;
		name = "";
		latitude =  0;
		longitude = 0;
	}
}
