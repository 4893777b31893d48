/*
 * Holds a curved layout's settings: the curved side, the crop direction, the radius-to-width
 * ratio, and the border and shadow widths and colours. The constructor reads them once from the
 * ArcLayout styleable by index, with defaults, and raises the ratio to at least 1. When attrs is
 * null, the field initializers stand.
 */
package com.jalsafen.padvish.customview.curvedlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.padvish.antivirus.R;

public class CurvedLayoutSettings {
    /**
     * Arc position
     */
    private int arcPosition = 0;

    private boolean cropInside = true;

    /**
     * ratio of radius of the circle to width of layout
     */
    private float arcRadiusLayoutWidthRatio;

    private float borderWidth;

    private int borderColor;

    private int mDrawBorder;

    private float shadowWidth;
    private int shadowColor;


    private float elevation;


    public CurvedLayoutSettings(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Indices are read as 0 crop direction, 1 arc position, 2 ratio, 3 border colour, 4
            // border width, 5 mDrawBorder, 6 shadow colour and 7 shadow width.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.padvish.antivirus.R.styleable.ArcLayout, 0, 0);
            arcRadiusLayoutWidthRatio = typedArray.getFloat(2, 2F);
            // A ratio below 1, such as 0.4, becomes 1, so the radius is never less than the layout
            // width.
            if (arcRadiusLayoutWidthRatio < 1)
                arcRadiusLayoutWidthRatio = 1;
            // Value 0, also the default, selects an inside crop; any other value selects outside.
            cropInside = typedArray.getInt(0, 0) == 0;
            arcPosition = typedArray.getInt(1, 0);
            mDrawBorder = typedArray.getInteger(5, 0);

            // The widths fall back to dimension resources, already in pixels.
            borderWidth = typedArray.getDimension(4,
                    context.getResources().getDimension(R.dimen.curved_layout_border_stroke_width));

            shadowWidth = typedArray.getDimension(7,
                    context.getResources().getDimension(R.dimen.curved_layout_shadow_stroke_width));
            borderColor = typedArray.getColor(3, Color.GRAY);

            shadowColor = typedArray.getColor(6, Color.GRAY);
            // The TypedArray must not be read after recycle.
            typedArray.recycle();
        }
    }

    public int getArcPosition() {
        return arcPosition;
    }

    public void setArcPosition(int arcPosition) {
        this.arcPosition = arcPosition;
    }

    public boolean isCropInside() {
        return cropInside;
    }


    public float getArcRadiusLayoutWidthRatio() {
        return arcRadiusLayoutWidthRatio;
    }

    public void setarcRadiusLayoutWidthRatio(float arcRadiusLayoutWidthRatio) {
        this.arcRadiusLayoutWidthRatio = arcRadiusLayoutWidthRatio;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }
}
