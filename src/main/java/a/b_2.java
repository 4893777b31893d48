package a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Objects;

/** Code shared by several call sites: starting a screen, colouring a text, padding a number. */
public final class b_2 {
    public static void r(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void s(Context context, int colorId, Resources.Theme theme, TextView view) {
        view.setTextColor(ResourcesCompat.getColor(context.getResources(), colorId, theme));
    }

    public static String c(String prefix, int value) {
        return prefix + value;
    }

    public static void u(Object value) {
        Objects.requireNonNull(value);
    }
}
