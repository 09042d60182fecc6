package unnamed;

/**
 * Public fields start at zero; no constructor sets other defaults.
 */
public class CameraPoint {
	/** Latitude/Longitude coordinates */
	public double latitude;
	public double longitude;
	
	/** Camera index */
	public int cameraIndex;
}
