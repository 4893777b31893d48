package app.compat;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;

/**
 * Each method uses APIs added in API 28 or later. Callers must check the SDK level first.
 */
public abstract class FeatureApiHelper {
    public static void setAmbientShadowColor(int color, View v) {
        v.setOutlineAmbientShadowColor(color);
    }

    public static void setAlwaysCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static PrecomputedText.Params.Builder newPrecomputedParamsBuilder(TextPaint p) {
        return new PrecomputedText.Params.Builder(p);
    }

    public static void setSpotShadowColor(int color, View v) {
        v.setOutlineSpotShadowColor(color);
    }

    public static void markImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetworkOn(JobInfo.Builder builder, NetworkRequest network) {
        builder.setRequiredNetwork(network);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean enabled) {
        builder.setUseLineSpacingFromFallbacks(enabled);
    }

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
