package unnamed;

/**
 * Mutable rectangle; nothing enforces any ordering between opposite edges.
 */
public class ScreenRect {	
	/** Coordinates of the rect */
	public int left;
	public int top;
	public int right;
	public int bottom;
}
