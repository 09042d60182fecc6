package unnamed;

/**
 * Same fields as RouteSegment, declared in a different order.
 */
public class TmcSegment {
	/** Segment length */
	public int length;
	
	/** Segment type */
	public short flag;
	
	public int startIndex;
	public int endIndex;
}
