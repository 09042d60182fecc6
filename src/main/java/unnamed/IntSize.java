package unnamed;

/**
 * Mutable size; zero and negative values are accepted without checks.
 */
public class IntSize {
	/** Width of the size */
	public int width;
	
	/** Height of the size */
	public int height;
}
