package unnamed;

/**
 * Sizes of a Chinese character and of a Latin character on the screen.
 */
public class LcdInfo {
    private final int chineseWidth;
    private final int chineseHeight;
    private final int charWidth;
    private final int charHeight;

    public LcdInfo(int chineseWidth, int chineseHeight, int charWidth, int charHeight) {
        this.chineseWidth = chineseWidth;
        this.chineseHeight = chineseHeight;
        this.charWidth = charWidth;
        this.charHeight = charHeight;
    }
}
