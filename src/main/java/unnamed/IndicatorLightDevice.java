/*
 * Drives an indicator light by turning drawText into an LED blink task; the text argument is never
 * sent, only the blink count, colour and duty cycle.
 */
package unnamed;

public class IndicatorLightDevice extends BaseModule implements TextRenderer {

    public IndicatorLightDevice(AbstractDeviceController controller) {
        super(controller);
    }

    @Override
    public void drawText(String text, int times, Color2 color, int dutyCycle) {
        executeTask(new LedBlink(times, color, dutyCycle));
    }

    @Override
    public String[] getFontNames() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not suppported this method yet!");
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_INDICATOR_LIGHT;
    }

    @Override
    public String getName() {
        return null;
    }
}
