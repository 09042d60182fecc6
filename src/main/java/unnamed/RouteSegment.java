package unnamed;

/**
 * Mutable segment record; all fields stay zero until the caller fills them.
 */
public class RouteSegment {
	/** Segment type */
	public short flag;
	
	/** Segment length */
	public int length;
	
	/** Start/end indices */
	public int startIndex;
	public int endIndex;
}
