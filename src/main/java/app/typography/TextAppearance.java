/*
 * Reads a text-appearance style into fields, works out a typeface, and applies typeface, size,
 * spacing, colour and shadow to a `TextPaint`. A typeface is chosen in this order: a font
 * resource, then a family name, then a generic family selected by `fontFamily`. `updateDrawState`
 * calls `applyFont`, which uses a font loaded synchronously when one is available. Otherwise it
 * draws with the fallback at once and fetches the font in the background, and the callback
 * re-applies the font to the paint. `fontResolved` is shared state: once set, `loadFont` returns
 * the cached typeface without reloading.
 */
package app.typography;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import app.ipc.TypefaceHelper;
import app.ipc.Utils;

import app.ui.styleables.StyleableAttributes;

import fontloading.DismissListener;

import fontresources.ThreadLocalHolder;

import styling.WindowStyler;

public final class TextAppearance {
    public final String fontFamilyName;
    /**
     * Pixel size taken from `getDimension`; it defaults to 0 when the style sets none.
     */
    public float textSize;
    public final int textStyle;
    public final int fontFamily;
    /**
     * A value of 0 means no font resource; `hasFontResource` then returns false, and
     * `fetchFontAsync` marks loading as resolved.
     */
    public final int fontResId;
    public ColorStateList textColor;
    public boolean fontResolved = false;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    public Typeface typeface;

    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, StyleableAttributes.textAppearanceAttrs);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = Utils.getColorStateList(context, obtainStyledAttributes, 3);
        Utils.getColorStateList(context, obtainStyledAttributes, 4);
        Utils.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // The default of 1 maps to `SANS_SERIF` in `resolveTypeface`.
        this.fontFamily = obtainStyledAttributes.getInt(1, 1);
        // Index 12 is preferred when present, else 10; the same index supplies both the resource
        // id and the family-name string.
        int i2 = 12;
        if (!obtainStyledAttributes.hasValue(12)) {
            i2 = 10;
        }
        this.fontResId = obtainStyledAttributes.getResourceId(i2, 0);
        this.fontFamilyName = obtainStyledAttributes.getString(i2);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = Utils.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();

        // `hasValue` separates "unset" from an explicit 0, so that `applyTypefaceToPaint` leaves
        // the paint's letter spacing alone when the style does not set it.
        TypedArray spacingAttrs = context.obtainStyledAttributes(i, StyleableAttributes.letterSpacingAttrs);
        this.hasLetterSpacing = spacingAttrs.hasValue(0);
        this.letterSpacing = spacingAttrs.getFloat(0, 0.0f);
        spacingAttrs.recycle();
    }

    public final void resolveTypeface() {
        Typeface typeface;
        Typeface typeface2 = this.typeface;
        int i = this.textStyle;
        // A typeface that is already set is kept; the family name is tried only when none is set.
        if (typeface2 == null) {
            String str = this.fontFamilyName;
            if (str != null) {
                this.typeface = Typeface.create(str, i);
            }
        }
        if (this.typeface == null) {
            int i2 = this.fontFamily;
            // The mapping is 1 to sans-serif, 2 to serif, 3 to monospace and any other value to
            // the platform default, always combined with `textStyle`.
            if (i2 == 1) {
                typeface = Typeface.SANS_SERIF;
            } else if (i2 == 2) {
                typeface = Typeface.SERIF;
            } else if (i2 != 3) {
                typeface = Typeface.DEFAULT;
            } else {
                typeface = Typeface.MONOSPACE;
            }
            this.typeface = typeface;
            this.typeface = Typeface.create(typeface, i);
        }
    }

    public final Typeface loadFont(Context context) {
        Typeface typeface = this.typeface;
        if (this.fontResolved) {
            return typeface;
        }
        // Restricted contexts skip resource loading, and any loading exception is swallowed, so
        // both cases fall through to the fallback typeface.
        if (!context.isRestricted()) {
            try {
                Typeface fontSync = ThreadLocalHolder.getFont(context, this.fontResId);
                this.typeface = fontSync;
                if (fontSync != null) {
                    this.typeface = Typeface.create(fontSync, this.textStyle);
                }
            } catch (Exception e) {
            }
        }
        // `resolveTypeface` replaces nothing that was loaded; it only fills in when the resource
        // load left `typeface` null.
        resolveTypeface();
        this.fontResolved = true;
        return this.typeface;
    }

    public final void fetchFontAsync(Context context, WindowStyler fontCallback) {
        if (hasFontResource(context)) {
            loadFont(context);
        } else {
            resolveTypeface();
        }
        // With no font resource there is nothing to fetch, so the callback fires at once with the
        // current typeface.
        if (this.fontResId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            fontCallback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            ThreadLocalHolder.getFontAsync(context, this.fontResId, new DismissListener(this, fontCallback));
        } catch (Resources.NotFoundException unused) {
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(1);
        } catch (Exception unused2) {
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * True only for a non-zero resource id in an unrestricted context whose font loads to a
     * non-null typeface through the helper.
     */
    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        int i = this.fontResId;
        if (i != 0) {
            ThreadLocal threadLocal = ThreadLocalHolder.threadLocal;
            if (!context.isRestricted()) {
                typeface = ThreadLocalHolder.loadFont(context, i, new TypedValue(), 0, null, false, true);
            }
        }
        return typeface != null;
    }

    public final void applyFont(Context context, TextPaint textPaint, WindowStyler fontCallback) {
        if (hasFontResource(context)) {
            applyTypefaceToPaint(context, textPaint, loadFont(context));
            return;
        }
        // The fallback is applied first so that text can be drawn before the background fetch
        // finishes; the wrapping callback later overwrites it on the same paint.
        resolveTypeface();
        applyTypefaceToPaint(context, textPaint, this.typeface);
        fetchFontAsync(context, new TypefaceApplyCallback(this, context, textPaint, fontCallback));
    }

    public final void applyTypefaceToPaint(Context context, TextPaint textPaint, Typeface typeface) {
        Typeface adjusted = TypefaceHelper.adjustTypeface(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Fake the requested style bits the typeface itself does not provide.
        int style = (~typeface.getStyle()) & this.textStyle;
        textPaint.setFakeBoldText((style & 1) != 0);
        textPaint.setTextSkewX((style & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    public final void updateDrawState(Context context, TextPaint textPaint, WindowStyler fontCallback) {
        int i;
        applyFont(context, textPaint, fontCallback);
        ColorStateList colorStateList = this.textColor;
        // -16777216 is 0xFF000000, opaque black, used when no text colour is set.
        int i2 = -16777216;
        if (colorStateList != null) {
            i = colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor());
        } else {
            i = -16777216;
        }
        textPaint.setColor(i);
        ColorStateList colorStateList2 = this.shadowColor;
        // The shadow colour defaults to 0, fully transparent, so the shadow layer set below draws
        // nothing visible unless the style supplies a colour.
        i2 = 0;
        if (colorStateList2 != null) {
            i2 = colorStateList2.getColorForState(textPaint.drawableState, colorStateList2.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, i2);
    }
}
