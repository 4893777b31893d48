package app.compat;

import android.graphics.Color;

public abstract class ColorConstants {
    public static final int TRANSPARENT = Color.TRANSPARENT;

    static {
        // Alpha 230 of 255 is about 90% opaque white. Alpha 128 is about 50% opaque dark gray.
        int lightColor = Color.argb(230, 255, 255, 255);
        int darkColor = Color.argb(128, 27, 27, 27);
    }
}
