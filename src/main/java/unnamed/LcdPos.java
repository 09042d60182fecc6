package unnamed;

/**
 * Size and type of the screen.
 */
public class LcdPos {
    private final int width;
    private final int height;
    private final ScreenType type;

    public LcdPos(int width, int height, ScreenType type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }
}
