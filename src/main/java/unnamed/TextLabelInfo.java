package unnamed;

/**
 * Mutable label record; both strings stay null until assigned.
 */
public class TextLabelInfo {
	/** Label text */
	public String text;
	
	/** Icon name */
	public String iconName;
	
	/** X/Y offset */
	public float offsetX;
	public float offsetY;
	
	/** Width/height */
	public int width;
	public int height;
}
