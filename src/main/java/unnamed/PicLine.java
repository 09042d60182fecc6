package unnamed;

/**
 * Implement line primitive for drawing to lcd.
 */
public class PicLine implements PicElement {
    /**
     * For a line the origin is the first endpoint and end is the second.
     */
    private LcdRect origin;
    private LcdRect end;
    private Color2 color;


    /**
     * Create a line primitive using the origin point, end point and drawing color.
     * @param origin The coordinate of first point of the line to be drawn.
     * @param end The coordinate of second point of the line to be drawn.
     * @param color The color of the line to be drawn.
     */
    public PicLine(LcdRect origin, LcdRect end, Color2 color) {
        this.origin = origin;
        this.end = end;
        this.color = color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LcdRect getOrigin() {
        return origin;
    }

    /**
     * Get coordinate of second point.
     * @return The second point.
     */
    public LcdRect getEnd() {
        return end;
    }

    /**
     * Get color of the line.
     * @return The color of line.
     */
    public Color2 getColor() {
        return color;
    }

    /**
     * This is a plain method, not a toString override, so string concatenation of a PicLine does
     * not produce this text.
     */
    public String describe() {
        return "picLine(" + origin + "," + end + "," + color + ")";
    }
}
