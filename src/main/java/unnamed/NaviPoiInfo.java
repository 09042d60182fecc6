/*
 * Public fields for a named point: length, icon, use time, coordinates.
 */
package unnamed;

public class NaviPoiInfo {
	public String m_Name;
	
	public int m_Length;
	
	public int m_Icon;
	
	public int m_UseTime;
	
	/** Latitude/Longitude */
	public double m_Latitude;
	public double m_Longitude;
}
