/*
 * Implements the LCD display interface by sending one request per call through executeTask.
 * Drawing, colour, cursor, refresh and backlight calls send a request and ignore its reply. The
 * query calls convert the response into a position, a screen size or a font-size value. Menu
 * selection is the one call that combines the response with its own request, using the returned
 * code to pick an entry.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class LcdDevice extends BaseModule implements DisplayDevice {

    public LcdDevice(AbstractDeviceController controller) {
        super(controller);
    }


    @Override
    public Menu2 selectMenu(RootMenu menu, long timeout, TimeUnit unit) {
        MenuPack menuPack = new MenuPack(menu, timeout, unit);
        MenuPack.MenuResponse resp = executeTask(menuPack);
        // A return-key response yields null. Otherwise the device's return code is used as the key
        // into the menu collection held by the same MenuPack that was sent.
        if (resp.isReturnKey()) {
            return null;
        }
        return menuPack.getMenus().get(resp.getReturnCode());
    }

    @Override
    public void setForeColor(Color2 color) {
        // The trailing byte selects the colour target: 0x00 here, 0x01 in setBackColor and 0x02 in
        // setBorderColor, all sent as ColorConfig.
        executeTask(new ColorConfig(color, (byte) 0x00));

    }

    @Override
    public void setDisplayMode(DisplayMode mode) {
        executeTask(new DisplayModeRequest(mode));
    }

    @Override
    public void setRefreshMode(RefreshMode mode) {
        executeTask(new RefreshModeRequest(mode));
    }

    @Override
    public void drawElement(PicElement element) {
        // Only bitmaps, lines and barcode content are sent; any other element type, or null, is
        // silently ignored.
        if (element instanceof PicBitmap) {
            executeTask(new ImageRequest((PicBitmap) element));
        } else if (element instanceof PicLine) {
            executeTask(new LineRequest((PicLine) element));
        } else if (element instanceof LcdBarcodeContent) {
            executeTask(new RectRequest((LcdBarcodeContent) element));
        }
    }

    @Override
    public void setOrigin(LcdRect origin) {
        executeTask(new CursorPositionRequest(origin));
    }

    @Override
    public void printText(String text) {
        executeTask(new TextRequest(text));

    }

    @Override
    public void printTextAt(String text, int x) {
        executeTask(new TimedTextRequest(text, x));
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_LCD;
    }

    @Override
    public void setBackColor(Color2 color) {
        executeTask(new ColorConfig(color, (byte) 0x01));
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setBorderColor(Color2 color) {
        executeTask(new ColorConfig(color, (byte) 0x02));
    }

    @Override
    public void clearScreen() {
        executeTask(new DisplayClearRequest());
    }


    @Override
    public LcdRect getCursor() {
        final PointRequest.PointResponse executeTask = executeTask(new PointRequest());
        return executeTask.toPoint();
    }

    @Override
    public LcdPos getCanvasSize() {
        final ScreenInfoRequest.ScreenInfoResponse executeTask = executeTask(new ScreenInfoRequest());
        return executeTask.toScreenInfo();
    }

    @Override
    public void refresh() {
        executeTask(new EmptyDisplayRequest());
    }

    @Override
    public void flush() {
        // flush and show both send a BacklightRequest and differ only in the flag: true here,
        // false in show.
        executeTask(new BacklightRequest(true));
    }

    @Override
    public void show() {
        executeTask(new BacklightRequest(false));
    }

    @Override
    public LcdInfo getMenu() {
        final FontSizeRequest.FontSizeResponse executeTask = executeTask(new FontSizeRequest());
        return executeTask.toFontSize();
    }
}
