package com.jalsafen.padvish.utilities.enums;

/**
 * How a screen's background is painted.
 */
public enum BackgroundBrushStyle {
    SOLID,
    GRADIENT
}
