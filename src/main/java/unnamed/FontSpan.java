/*
 * Text span that applies a typeface, loaded from the app's assets by file name, both when
 * measuring and when drawing text. Typefaces are cached process-wide in a five-entry LRU keyed by
 * name, so repeated spans reuse them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontSpan extends MetricAffectingSpan {

    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(5);

    private Typeface typeface;

    public FontSpan(final Context context, final String fontName) {
        typeface = typefaceCache.get(fontName);

        if (typeface == null) {
            // Formatting with "%s" leaves fontName unchanged; a missing asset throws here, at
            // construction.
            typeface = Typeface.createFromAsset(
                    context.getApplicationContext().getAssets(),
                    String.format("%s", fontName));
            typefaceCache.put(fontName, typeface);
        }
    }

    @Override
    public void updateMeasureState(final TextPaint p) {
        p.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        tp.setTypeface(typeface);
    }

}
