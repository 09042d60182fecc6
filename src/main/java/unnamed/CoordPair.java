package unnamed;

/**
 * Plain mutable pair of coordinates, zero until assigned, with no checks.
 */
public class CoordPair {
	/** X coordinate */
	public double posX;
	
	/** Y coordinate */
	public double posY;
}
