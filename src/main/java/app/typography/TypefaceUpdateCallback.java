/*
 * Font callback that pushes a typeface into the helper's owner, cast to `TextLayoutHelper`, and
 * calls `recalculate(false)` only when `applyTypeface` reports a change. On failure it falls back
 * to the typeface given at construction. `cancelled` is checked on both paths, so results that
 * arrive after it is set are ignored.
 */
package app.typography;

import android.graphics.Typeface;

import insets.ViewInsetsHelper;

import styling.WindowStyler;

import textlayout.TextLayoutHelper;

public final class TypefaceUpdateCallback extends WindowStyler {
    public boolean cancelled;
    public final Typeface typeface;
    public final ViewInsetsHelper holder;

    public TypefaceUpdateCallback(ViewInsetsHelper textViewFontsProvider, Typeface typeface) {
        this.typeface = typeface;
        this.holder = textViewFontsProvider;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        if (!this.cancelled) {
            // The cast fails with a `ClassCastException` if the helper's owner is not a
            // `TextLayoutHelper`.
            TextLayoutHelper state = (TextLayoutHelper) this.holder.owner;
            if (state.applyTypeface(this.typeface)) {
                state.recalculate(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        if (!this.cancelled) {
            TextLayoutHelper state = (TextLayoutHelper) this.holder.owner;
            // Skipping `recalculate` when `applyTypeface` returns false avoids a layout pass for a
            // typeface that made no change.
            if (state.applyTypeface(typeface)) {
                state.recalculate(false);
            }
        }
    }
}
