package app.compat;

/**
 * Holds a color pair. EdgeToEdgeHelper picks defaultColor or nightColor from a dark flag.
 */
public final class SystemBarStyle {

    public final int defaultColor;

    public final int nightColor;

    public SystemBarStyle(int defaultColor, int nightColor, int contrastColor, ConfigHolder configHolder) {
        this.defaultColor = defaultColor;
        this.nightColor = nightColor;
        this.contrastColor = contrastColor;
    }

    public final int contrastColor;
}
