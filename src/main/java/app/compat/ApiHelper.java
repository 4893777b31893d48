package app.compat;

import android.graphics.text.LineBreakConfig;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * These methods use classes and overloads added in API 33. Call them only on API 33 and up.
 */
public abstract class ApiHelper {
    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics isBoringText(CharSequence str, TextPaint paint, TextDirectionHeuristic textDir) {
        // Passing true enables fallback line spacing. Passing null metrics lets BoringLayout
        // allocate new ones. The result is null when the text is not boring.
        return BoringLayout.isBoring(str, paint, textDir, true, null);
    }

    public static BoringLayout newBoringLayout(CharSequence source, TextPaint paint, int width, Layout.Alignment align, float spacingMult, float spacingExtra, BoringLayout.Metrics metrics, boolean includeFontPad, TextUtils.TruncateAt ellipsize, int ellipsisWidth, boolean useSaveLine) {
        return new BoringLayout(source, paint, width, align, spacingMult, spacingExtra, metrics, includeFontPad, ellipsize, ellipsisWidth, useSaveLine);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static OnBackInvokedCallback castBackInvokedCallback(Object callback) {
        // Throws ClassCastException if callback is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // This callback is offered the back event before callbacks at default priority 0.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
