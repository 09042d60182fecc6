package unnamed;

/**
 * Base type for primitive drawing objects.
 */
public interface PicElement {
    /**
     * Get origin point of the drawing object. <br/>
     * Each class that implements this interface gives its interpretation of the origin variable.
     * @return origin point of the drawing object.
     */
    LcdRect getOrigin();
}
