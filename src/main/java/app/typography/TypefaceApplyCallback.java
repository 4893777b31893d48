/*
 * Wraps a font callback so that a font retrieved in the background is first applied to one
 * `TextPaint` through `applyTypefaceToPaint`, which handles style faking, size and spacing. The
 * typeface is then passed on to the wrapped callback. Failures are passed through unchanged.
 */
package app.typography;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import styling.WindowStyler;

public final class TypefaceApplyCallback extends WindowStyler {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final WindowStyler delegate;

    public TypefaceApplyCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, WindowStyler fontCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        TextPaint textPaint = this.paint;
        // The paint is updated before the delegate hears of the font, so the delegate already sees
        // the new typeface on it.
        this.appearance.applyTypefaceToPaint(this.context, textPaint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }
}
