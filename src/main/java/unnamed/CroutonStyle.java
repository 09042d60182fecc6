/*
 * Immutable set of display settings for a crouton, built with the nested Builder. The builder
 * starts from defaults or copies an existing style, and each setter returns the builder for
 * chaining. build copies every builder field into the final fields. Several settings come in pairs
 * of a raw value and an Android resource id: background color, text color, height, width, padding
 * and font. Both halves of each pair are kept. RED_STYLE, ORANGE_STYLE and GREEN_STYLE differ from
 * the defaults only in their background color value.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * {@link Crouton} 的样式
 */
@SuppressWarnings("FieldCanBeLocal")
public class CroutonStyle {

    // === constants ===
    public final static int COLOR_NONE = Color.WHITE;
    /**
     * Colors are ARGB ints, and the leading FF alpha byte makes each one fully opaque.
     */
    public final static int COLOR_RED = 0xFFFF4444;
    public final static int COLOR_ORANGE = 0xFFFFBB33;
    public final static int COLOR_GREEN = 0xFF99CC00;

    // === properties ===
    final Configuration2 configuration;
    /**
     * An Android color resource id, which the no-arg Builder sets to holo_blue_light.
     */
    final int backgroundColorResourceId;
    /**
     * A drawable resource id, with 0 meaning none is set.
     */
    final int backgroundDrawableResourceId;
    /**
     * A raw ARGB color, which the no-arg Builder sets to COLOR_NONE (white) alongside the resource
     * id above.
     */
    final int backgroundColorValue;
    /**
     * False unless set on the builder.
     */
    final boolean tileEnabled;
    final int textColorResourceId;
    /**
     * A raw text color, which defaults to COLOR_NONE next to the white color resource.
     */
    final int textColorValue;
    /**
     * A pixel height or a LayoutParams constant; the default is WRAP_CONTENT.
     */
    final int heightInPixels;
    /**
     * A dimension resource id, which stays 0 unless set.
     */
    final int heightDimensionResId;
    /**
     * A pixel width or a LayoutParams constant; the default is MATCH_PARENT.
     */
    final int widthInPixels;
    final int widthDimensionResId;
    /**
     * Gravity flags, which default to centered both horizontally and vertically.
     */
    final int gravity;
    /**
     * The drawable is held by reference, so a style and the builder it came from share the same
     * Drawable object.
     */
    final Drawable imageDrawable;
    final int imageResId;
    final int textShadowColorResId;
    /**
     * This and the two offsets below are 0 unless set.
     */
    final float textShadowRadius;
    final float textShadowDx;
    final float textShadowDy;
    /**
     * A style resource id, which stays 0 unless set.
     */
    final int textAppearanceResId;
    /**
     * 0 unless set, since the no-arg Builder never assigns it.
     */
    final int textSize;
    /**
     * Defaults to FIT_XY.
     */
    final ImageView.ScaleType imageScaleType;
    /**
     * Defaults to 10 pixels; paddingDimensionResId is its resource-id counterpart and stays 0
     * unless set.
     */
    final int paddingInPixels;
    final int paddingDimensionResId;
    /**
     * The default null means no font name; fontNameResId below defaults to 0.
     */
    final String fontName;
    final int fontNameResId;

    /**
     * Each field is copied once, so later builder changes do not reach a built style.
     */
    private CroutonStyle(Builder builder) {

        this.configuration = builder.configuration;
        this.backgroundColorResourceId = builder.backgroundColorResourceId;
        this.backgroundDrawableResourceId = builder.backgroundDrawableResourceId;
        this.backgroundColorValue = builder.backgroundColorValue;
        this.tileEnabled = builder.tileEnabled;
        this.textColorResourceId = builder.textColorResourceId;
        this.textColorValue = builder.textColorValue;
        this.heightInPixels = builder.heightInPixels;
        this.heightDimensionResId = builder.heightDimensionResId;
        this.widthInPixels = builder.widthInPixels;
        this.widthDimensionResId = builder.widthDimensionResId;
        this.gravity = builder.gravity;
        this.imageDrawable = builder.imageDrawable;
        this.imageResId = builder.imageResId;
        this.textShadowColorResId = builder.textShadowColorResId;
        this.textShadowRadius = builder.textShadowRadius;
        this.textShadowDx = builder.textShadowDx;
        this.textShadowDy = builder.textShadowDy;
        this.textAppearanceResId = builder.textAppearanceResId;
        this.textSize = builder.textSize;
        this.imageScaleType = builder.imageScaleType;
        this.paddingInPixels = builder.paddingInPixels;
        this.paddingDimensionResId = builder.paddingDimensionResId;
        this.fontName = builder.fontName;
        this.fontNameResId = builder.fontNameResId;

    }

    @Override
    public String toString() {
        // Lists every field; configuration and imageDrawable print through their own toString.
        return "Style{" +
                "configuration=" + configuration +
                ", backgroundColorResourceId=" + backgroundColorResourceId +
                ", backgroundDrawableResourceId=" + backgroundDrawableResourceId +
                ", backgroundColorValue=" + backgroundColorValue +
                ", isTileEnabled=" + tileEnabled +
                ", textColorResourceId=" + textColorResourceId +
                ", textColorValue=" + textColorValue +
                ", heightInPixels=" + heightInPixels +
                ", heightDimensionResId=" + heightDimensionResId +
                ", widthInPixels=" + widthInPixels +
                ", widthDimensionResId=" + widthDimensionResId +
                ", gravity=" + gravity +
                ", imageDrawable=" + imageDrawable +
                ", imageResId=" + imageResId +
                ", imageScaleType=" + imageScaleType +
                ", textSize=" + textSize +
                ", textShadowColorResId=" + textShadowColorResId +
                ", textShadowRadius=" + textShadowRadius +
                ", textShadowDy=" + textShadowDy +
                ", textShadowDx=" + textShadowDx +
                ", textAppearanceResId=" + textAppearanceResId +
                ", paddingInPixels=" + paddingInPixels +
                ", paddingDimensionResId=" + paddingDimensionResId +
                ", fontName=" + fontName +
                ", fontNameResId=" + fontNameResId +
                '}';
    }

    /**
     * 简单 {@link CroutonStyle} s
     */
    public final static CroutonStyle RED_STYLE = new CroutonStyle.Builder().setBackgroundColorValue(COLOR_RED).build();
    /**
     * Built during class initialization, and each uses the no-arg Builder defaults apart from the
     * background color value.
     */
    public final static CroutonStyle ORANGE_STYLE = new CroutonStyle.Builder().setBackgroundColorValue(COLOR_ORANGE).build();
    public final static CroutonStyle GREEN_STYLE = new CroutonStyle.Builder().setBackgroundColorValue(COLOR_GREEN).build();

    /**
     * Each setter stores one value and returns this, so calls chain and the last call for a field
     * wins.
     */
    public static class Builder {

        private Configuration2 configuration;
        private int backgroundColorResourceId;
        private int backgroundDrawableResourceId;
        private int backgroundColorValue;
        private boolean tileEnabled;
        private int textColorResourceId;
        private int textColorValue;
        private int heightInPixels;
        private int heightDimensionResId;
        private int widthInPixels;
        private int widthDimensionResId;
        private int gravity;
        private Drawable imageDrawable;
        private int imageResId;
        private int textSize;
        private int textShadowColorResId;
        private float textShadowRadius;
        private float textShadowDx;
        private float textShadowDy;
        private int textAppearanceResId;
        private ImageView.ScaleType imageScaleType;
        private int paddingInPixels;
        private int paddingDimensionResId;
        private String fontName;
        private int fontNameResId;

        /**
         * Fields not assigned here keep Java's 0 defaults: the dimension ids, text size, shadow
         * settings, text appearance and padding dimension id.
         */
        public Builder() {

            this.configuration = Configuration2.DEFAULT;
            this.paddingInPixels = 10;
            // A color resource and a color value are both set by default, and
            // backgroundDrawableResourceId 0 means no drawable.
            this.backgroundColorResourceId = android.R.color.holo_blue_light;
            this.backgroundDrawableResourceId = 0;
            this.backgroundColorValue = COLOR_NONE;
            this.tileEnabled = false;
            this.textColorResourceId = android.R.color.white;
            this.textColorValue = COLOR_NONE;
            this.heightInPixels = LayoutParams.WRAP_CONTENT;
            this.widthInPixels = LayoutParams.MATCH_PARENT;
            this.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            this.imageDrawable = null;
            this.imageResId = 0;
            this.imageScaleType = ImageView.ScaleType.FIT_XY;
            this.fontName = null;
            this.fontNameResId = 0;

        }

        /**
         * Copies every field of the given style, so build() on an unchanged copy gives a style
         * with the same values. A null style throws NullPointerException.
         */
        public Builder(CroutonStyle style) {

            this.configuration = style.configuration;
            this.backgroundColorValue = style.backgroundColorValue;
            this.backgroundColorResourceId = style.backgroundColorResourceId;
            this.backgroundDrawableResourceId = style.backgroundDrawableResourceId;
            this.tileEnabled = style.tileEnabled;
            this.textColorResourceId = style.textColorResourceId;
            this.textColorValue = style.textColorValue;
            this.heightInPixels = style.heightInPixels;
            this.widthInPixels = style.widthInPixels;
            this.gravity = style.gravity;
            this.imageDrawable = style.imageDrawable;
            this.textSize = style.textSize;
            this.textShadowRadius = style.textShadowRadius;
            this.textShadowDx = style.textShadowDx;
            this.textShadowDy = style.textShadowDy;
            this.textAppearanceResId = style.textAppearanceResId;
            this.imageResId = style.imageResId;
            this.imageScaleType = style.imageScaleType;
            this.paddingInPixels = style.paddingInPixels;
            this.paddingDimensionResId = style.paddingDimensionResId;
            this.fontName = style.fontName;
            this.fontNameResId = style.fontNameResId;
            this.heightDimensionResId = style.heightDimensionResId;
            this.widthDimensionResId = style.widthDimensionResId;
            this.textShadowColorResId = style.textShadowColorResId;

        }

        public Builder setConfiguration(Configuration2 configuration) {
            this.configuration = configuration;
            return this;
        }

        /**
         * Takes a color resource id, not a color value.
         */
        public Builder setBackgroundColorResourceId(int colorResourceId) {
            this.backgroundColorResourceId = colorResourceId;
            return this;
        }

        /**
         * Takes an ARGB int such as COLOR_RED, not a resource id.
         */
        public Builder setBackgroundColorValue(int color) {
            this.backgroundColorValue = color;
            return this;
        }

        public Builder setBackgroundDrawableResourceId(int drawableResourceId) {
            this.backgroundDrawableResourceId = drawableResourceId;
            return this;
        }

        /**
         * Accepts pixels or a LayoutParams constant such as WRAP_CONTENT.
         */
        public Builder setHeightInPixels(int heightInPixels) {
            this.heightInPixels = heightInPixels;
            return this;
        }

        public Builder setHeightDimensionResId(int heightDimensionResId) {
            this.heightDimensionResId = heightDimensionResId;
            return this;
        }

        public Builder setWidthInPixels(int widthInPixels) {
            this.widthInPixels = widthInPixels;
            return this;
        }

        public Builder setWidthDimensionResId(int widthDimensionResId) {
            this.widthDimensionResId = widthDimensionResId;
            return this;
        }

        public Builder setTileEnabled(boolean tileEnabled) {
            this.tileEnabled = tileEnabled;
            return this;
        }

        /**
         * Takes a resource id; setTextColorValue holds the raw color.
         */
        public Builder setTextColorResourceId(int colorResourceId) {
            this.textColorResourceId = colorResourceId;
            return this;
        }

        public Builder setTextColorValue(int color) {
            this.textColorValue = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Stores a drawable object; setImageResId is the resource-id form.
         */
        public Builder setImageDrawable(Drawable imageDrawable){
            this.imageDrawable = imageDrawable;
            return this;
        }

        public Builder setImageResId(int imageResId){
            this.imageResId = imageResId;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextShadowColorResId(int textShadowColorResId) {
            this.textShadowColorResId = textShadowColorResId;
            return this;
        }

        public Builder setTextShadowRadius(float textShadowRadius) {
            this.textShadowRadius = textShadowRadius;
            return this;
        }

        public Builder setTextShadowDx(float textShadowDx) {
            this.textShadowDx = textShadowDx;
            return this;
        }

        public Builder setTextShadowDy(float textShadowDy) {
            this.textShadowDy = textShadowDy;
            return this;
        }

        public Builder setTextAppearanceResId(int textAppearanceResId) {
            this.textAppearanceResId = textAppearanceResId;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
            return this;
        }

        /**
         * Overrides the default of 10 pixels.
         */
        public Builder setPaddingInPixels(int paddingInPixels) {
            this.paddingInPixels = paddingInPixels;
            return this;
        }

        public Builder setPaddingDimensionResId(int paddingDimensionResId) {
            this.paddingDimensionResId = paddingDimensionResId;
            return this;
        }

        public Builder setFontName(String fontName) {
            this.fontName = fontName;
            return this;
        }

        public Builder setFontNameResId(int fontNameResId) {
            this.fontNameResId = fontNameResId;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new style holding the builder's
         * current values.
         */
        public CroutonStyle build(){
            return new CroutonStyle(this);
        }
    }

}
