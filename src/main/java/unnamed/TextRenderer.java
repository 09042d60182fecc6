package unnamed;

/**
 * text renderer for rendering text to lcd.
 */
public interface TextRenderer {
    /**
     *
     * @param text The text need to be drawn on image.
     * @param fontSize The font size need to be drawn.
     * @param color The color of the font.
     * @param style The style of the font.
     */
    void drawText(String text, int fontSize, Color2 color, int style);

    /**
     *
     * @return Returns the names of supported fonts.
     */
    String[] getFontNames();
}
