package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Lcd user interface holder, it draws pictures, texts, and widgets like menu.
 */
public interface DisplayDevice extends ModuleHandle {
    /**
     * Show the root menu and its children on the screen, and wait for the user's selection.
     * @param rootMenu The root menu containing the sub menus and leaf menus.
     * @param timeout The timeout value when waiting for user selection.
     * @param unit The timeout unit when waiting for user selection.
     * @return The selected menu.
     */
    Menu2 selectMenu(RootMenu rootMenu, long timeout, TimeUnit unit);

    /**
     * Set foreground color for the lcd screen.
     * @param color The color to use as foreground color.
     */
    void setForeColor(Color2 color);

    /**
     * Set normal or reversal display for the lcd screen.
     * @param mode The enumeration value for screen display mode.
     */
    void setDisplayMode(DisplayMode mode);

    /**
     * Set refresh mode for the lcd screen.
     * @param mode The refresh mode enumeration value.
     */
    void setRefreshMode(RefreshMode mode);

    /**
     * Draw a picture element, such as a line or a bitmap.
     * @param elem The element to draw.
     */
    void drawElement(PicElement elem);

    /**
     * Set origin point for drawing element.
     * @param orgin Point coordinates to set as origin.
     */
    void setOrigin(LcdRect orgin);

    /**
     * Draw a string of text on the lcd screen.
     * @param text The text to draw.
     */
    void printText(String text);

    /**
     * Draw a string of text on the lcd screen at the given position.
     * @param text The text to draw.
     * @param y The position to draw text at.
     */
    void printTextAt(String text, int y);

    /**
     * Set current background color of the lcd screen.
     * @param color The background color.
     */
    void setBackColor(Color2 color);

    /**
     * Set current color for drawing the boundary of the element.
     * @param color The border color.
     */
    void setBorderColor(Color2 color);

    /**
     * Clear all the content on lcd screen.
     */
    void clearScreen();

    /**
     * Get current cursor position of lcd screen.
     * @return The cursor position.
     */
    LcdRect getCursor();

    /**
     * Get the canvas region size.
     * @return The canvas size.
     */
    LcdPos getCanvasSize();

    /**
     * Refresh lcd screen to make all drawing take effect.
     */
    void refresh();

    /**
     * Clear the drawing contents.
     */
    void flush();

    /**
     * Make graphic area visible.
     */
    void show();

    /**
     * Get the lcd information.
     * @return The lcd information.
     */
    LcdInfo getMenu();
}
