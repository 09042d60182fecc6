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
        // The return key means nothing was chosen, so null is returned.
        if (resp.isReturnKey()) {
            return null;
        }
        // The return code is used directly as the key into menuPack's menu list, so it has to
        // match the order MenuPack built.
        return menuPack.getMenus().get(resp.getReturnCode());
    }

    @Override
    public void setForeColor(Color2 color) {
        // The second byte picks the target: 0x00 here, 0x01 in setBackColor, 0x02 in
        // setBorderColor.
        ColorConfig config = new ColorConfig(color, (byte) 0x00);
        executeTask(config);

    }

    @Override
    public void setDisplayMode(DisplayMode mode) {
        DisplayModeRequest request = new DisplayModeRequest(mode);
        executeTask(request);
    }

    @Override
    public void setRefreshMode(RefreshMode mode) {
        RefreshModeRequest refreshModeRequest = new RefreshModeRequest(mode);
        executeTask(refreshModeRequest);
    }

    @Override
    public void drawElement(PicElement element) {
        // Elements of any other type are ignored without error. LcdBarcodeContent is sent as a
        // RectRequest.
        if (element instanceof PicBitmap) {
            final ImageRequest request = new ImageRequest((PicBitmap) element);
            executeTask(request);
        } else if (element instanceof PicLine) {
            final LineRequest request = new LineRequest((PicLine) element);
            executeTask(request);
        } else if (element instanceof LcdBarcodeContent) {
            final RectRequest request = new RectRequest((LcdBarcodeContent) element);
            executeTask(request);
        }
    }

    @Override
    public void setOrigin(LcdRect origin) {
        CursorPositionRequest request = new CursorPositionRequest(origin);
        executeTask(request);
    }

    @Override
    public void printText(String text) {
        final TextRequest request = new TextRequest(text);
        executeTask(request);

    }

    @Override
    public void printTextAt(String text, int x) {
        TimedTextRequest request = new TimedTextRequest(text, x);
        executeTask(request);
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
        ColorConfig config = new ColorConfig(color, (byte) 0x01);
        executeTask(config);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setBorderColor(Color2 color) {
        ColorConfig config = new ColorConfig(color, (byte) 0x02);
        executeTask(config);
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
        final EmptyDisplayRequest request = new EmptyDisplayRequest();
        executeTask(request);
    }

    @Override
    public void flush() {
        // flush sends BacklightRequest(true), while show sends BacklightRequest(false).
        final BacklightRequest request = new BacklightRequest(true);
        executeTask(request);
    }

    @Override
    public void show() {
        final BacklightRequest request = new BacklightRequest(false);
        executeTask(request);
    }

    @Override
    public LcdInfo getMenu() {
        // The result is the font size reported by the device.
        final FontSizeRequest.FontSizeResponse executeTask = executeTask(new FontSizeRequest());
        return executeTask.toFontSize();
    }
}
