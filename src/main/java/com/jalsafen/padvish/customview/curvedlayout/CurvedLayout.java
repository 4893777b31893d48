/*
 * Draws a layout with one curved side, chosen by arc position (0 bottom, 1 top, 2 left, 3 right),
 * whose depth comes from a circle of radius ratio × width spanning the layout width. The
 * constructor builds a CurvedLayoutSettings from the XML attributes and passes its border and
 * shadow values to the inherited border paint. It also installs a path creator that calls
 * createClipPath for the clip region and createBorderPath for four stroke paths. Both builders
 * read the settings on every call, so the setters only change a setting and then request a shape
 * update.
 */
package com.jalsafen.padvish.customview.curvedlayout;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.jalsafen.padvish.customview.curvedlayout.manager.ClipPathManager;

public class CurvedLayout extends ViewAdapter {
    private int height = 0;

    private int width = 0;

    private CurvedLayoutSettings settings;

    public CurvedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }


    /**
     * Returns the border strokes as {top, left, right, bottom}, each its own path. Straight edges
     * sit halfBorder inside the bounds, so a stroke of borderWidth centred on them stays within
     * the view. The curved side follows the shape of createClipPath, shifted by the border and
     * shadow offsets. An arc position outside 0–3 returns four empty paths.
     */
    private Path[] createBorderPath(int width, int height) {
        Path topPath = new Path();
        Path leftPath = new Path();
        Path rightPath = new Path();
        Path bottomPath = new Path();
        float halfBorder = settings.getBorderWidth() / 2.0F;
        float shadowWidth = settings.getShadowWidth();
        float w = (width);
        float h = (height);
        // For example, width 100 with the default ratio 2 gives radius 200 and depth 200 − √37500
        // ≈ 6.35, while ratio 1 gives ≈ 13.4. Because the settings raise an XML ratio to at least
        // 1, radius ≥ width and the square-root argument stays positive.
        float radius = settings.getArcRadiusLayoutWidthRatio() * w;
        // depth of an arc of the given radius spanning the layout width
        float arcDepth = (float) (radius - Math.sqrt(radius * radius - w * w / 4.0F));
        switch (settings.getArcPosition()) {
            default:
                return new Path[]{topPath, leftPath, rightPath, bottomPath};
            // Curved bottom: the top is a full-width line, and the side lines stop where the
            // bottom arc begins, leaving 4 × shadowWidth of space below it.
            case 0:
                topPath.moveTo(0.0F, halfBorder + 0.0F);
                topPath.lineTo(w, halfBorder + 0.0F);
                if (settings.isCropInside()) {
                    float edgeY = h - halfBorder - 4.0F * shadowWidth;
                    leftPath.moveTo(halfBorder + 0.0F, 0.0F);
                    leftPath.lineTo(halfBorder + 0.0F, edgeY);
                    rightPath.moveTo(w - halfBorder, 0.0F);
                    rightPath.lineTo(w - halfBorder, edgeY);
                    bottomPath.moveTo(0.0F - halfBorder, edgeY);
                    // A quadratic curve passes its midpoint at (start + 2·control + end) / 4, so a
                    // control point 2 × arcDepth above edgeY lifts the arc's centre by exactly
                    // arcDepth. width / 2 is integer division, so width 101 puts the control point
                    // at x = 50.
                    bottomPath.quadTo(width / 2, h - arcDepth * 2.0F - halfBorder - 4.0F * shadowWidth, w + halfBorder, edgeY);
                } else {
                    // Outside crop: the sides stop arcDepth higher, and the control point lies 2 ×
                    // arcDepth below them, so the arc's centre drops back to h − halfBorder − 4 ×
                    // shadowWidth.
                    float edgeY = h - arcDepth - halfBorder - 4.0F * shadowWidth;
                    leftPath.moveTo(halfBorder + 0.0F, 0.0F);
                    leftPath.lineTo(halfBorder + 0.0F, edgeY);
                    rightPath.moveTo(w - halfBorder, 0.0F);
                    rightPath.lineTo(w - halfBorder, edgeY);
                    bottomPath.moveTo(0.0F - halfBorder, edgeY);
                    bottomPath.quadTo(width / 2, h + arcDepth - halfBorder - 4.0F * shadowWidth, w + halfBorder, edgeY);
                }
                return new Path[]{topPath, leftPath, rightPath, bottomPath};
            // Curved left: the right edge is a full-height line, and the top and bottom lines run
            // from the right edge to where the arc begins.
            case 2:
                rightPath.moveTo(w - halfBorder, 0.0F);
                rightPath.lineTo(w - halfBorder, h);
                if (settings.isCropInside()) {
                    topPath.moveTo(w, halfBorder + 0.0F);
                    topPath.lineTo(halfBorder + 0.0F, halfBorder + 0.0F);
                    leftPath.moveTo(0.0F - halfBorder, 0.0F);
                    // The ends sit halfBorder left of the edge, and the control point puts the
                    // arc's middle at x = arcDepth + shadowWidth / 2.
                    leftPath.quadTo(arcDepth * 2.0F + halfBorder + shadowWidth, height / 2, 0.0F - halfBorder, h);
                    bottomPath.moveTo(w, h - halfBorder);
                    bottomPath.lineTo(halfBorder + 0.0F, h - halfBorder);
                } else {
                    // The arc's ends are pushed right by arcDepth + halfBorder + 4 × shadowWidth,
                    // and the control point at −arcDepth + halfBorder pulls the middle back to x =
                    // halfBorder + 2 × shadowWidth.
                    float edgeX = 4.0F * shadowWidth + (arcDepth + halfBorder);
                    topPath.moveTo(w, halfBorder + 0.0F);
                    topPath.lineTo(edgeX, halfBorder + 0.0F);
                    leftPath.moveTo(edgeX, 0.0F - halfBorder);
                    leftPath.quadTo(-arcDepth + halfBorder, height / 2, edgeX, h + halfBorder);
                    bottomPath.moveTo(w, h - halfBorder);
                    bottomPath.lineTo(edgeX, h - halfBorder);
                }
                return new Path[]{topPath, leftPath, rightPath, bottomPath};
            case 1:
                bottomPath.moveTo(0.0F, h - halfBorder);
                bottomPath.lineTo(w, h - halfBorder);
                if (settings.isCropInside()) {
                    float edgeY = 0.0F + halfBorder;
                    topPath.moveTo(0.0F - halfBorder, edgeY);
                    // The ends sit at y = halfBorder, and the control point at 2 × arcDepth puts
                    // the centre at y = arcDepth + halfBorder / 2.
                    topPath.quadTo(width / 2, arcDepth * 2.0F, w + halfBorder, edgeY);
                    leftPath.moveTo(0.0F + halfBorder, edgeY);
                    leftPath.lineTo(0.0F + halfBorder, h);
                    rightPath.moveTo(w - halfBorder, edgeY);
                    rightPath.lineTo(w - halfBorder, h);
                } else {
                    // The ends sit arcDepth + halfBorder down, with the control point 2 × arcDepth
                    // above them, so the centre rises to y = halfBorder.
                    float edgeY = arcDepth + halfBorder;
                    topPath.moveTo(0.0F - halfBorder, edgeY);
                    topPath.quadTo(width / 2, -arcDepth + halfBorder, w + halfBorder, edgeY);
                    leftPath.moveTo(0.0F + halfBorder, edgeY);
                    leftPath.lineTo(0.0F + halfBorder, h);
                    rightPath.moveTo(w - halfBorder, edgeY);
                    rightPath.lineTo(w - halfBorder, h);
                }
                return new Path[]{topPath, leftPath, rightPath, bottomPath};
            case 3:
                leftPath.moveTo(halfBorder + 0.0F, 0.0F);
                leftPath.lineTo(halfBorder + 0.0F, h);
                if (settings.isCropInside()) {
                    topPath.moveTo(0.0F, halfBorder + 0.0F);
                    topPath.lineTo(w - halfBorder, halfBorder + 0.0F);
                    leftPath.moveTo(w + halfBorder, 0.0F);
                    leftPath.quadTo(w - arcDepth * 2.0F - halfBorder - shadowWidth, height / 2, w + halfBorder, h);
                    bottomPath.moveTo(0.0F, h - halfBorder);
                    bottomPath.lineTo(w - halfBorder, h - halfBorder);
                } else {
                    // The top and bottom stop at w − arcDepth − halfBorder, and the control point
                    // 2 × arcDepth further right brings the arc's middle to x = w − halfBorder.
                    float edgeX = w - arcDepth - halfBorder;
                    topPath.moveTo(0.0F, halfBorder + 0.0F);
                    topPath.lineTo(edgeX, halfBorder + 0.0F);
                    leftPath.moveTo(edgeX, 0.0F - halfBorder);
                    leftPath.quadTo(w + arcDepth - halfBorder, height / 2, edgeX, h + halfBorder);
                    bottomPath.moveTo(0.0F, h - halfBorder);
                    bottomPath.lineTo(edgeX, h - halfBorder);
                }
                break;
        }
        return new Path[]{topPath, leftPath, rightPath, bottomPath};
    }

    /**
     * Returns the closed clip region for the current arc position, or an empty path for any other
     * value. An inside crop keeps the arc's ends at the layout edge and bows its middle arcDepth
     * into the content. An outside crop moves the ends in by arcDepth so that the middle touches
     * the edge. Only the curved-bottom case subtracts halfBorder and 4 × shadowWidth.
     */
    private Path createClipPath(int width, int height) {
        Path clipPath = new Path();
        float halfBorder = settings.getBorderWidth() / 2.0F;
        float shadowWidth = settings.getShadowWidth();
        float w = (width);
        float h = (height);
        float radius = settings.getArcRadiusLayoutWidthRatio() * w;
        float arcDepth = (float) (radius - Math.sqrt(radius * radius - w * w / 4.0F));
        switch (settings.getArcPosition()) {
            default:
                return clipPath;
            case 0:
                // curved bottom edge
                if (settings.isCropInside()) {
                    float edgeY = h - halfBorder - shadowWidth * 4.0F;
                    clipPath.moveTo(0.0F, 0.0F);
                    clipPath.lineTo(0.0F, edgeY);
                    // With h 200, arcDepth 6.35, halfBorder 1 and shadowWidth 2, the sides end at
                    // y = 191 and the arc's centre rises to ≈ 184.65.
                    clipPath.quadTo(width / 2, h - arcDepth * 2.0F - halfBorder - shadowWidth * 4.0F, w, edgeY);
                    clipPath.lineTo(w, 0.0F);
                    clipPath.close();
                } else {
                    float edgeY = h - arcDepth - halfBorder - shadowWidth * 4.0F;
                    clipPath.moveTo(0.0F, 0.0F);
                    clipPath.lineTo(0.0F, edgeY);
                    // Same numbers: the sides end at ≈ 184.65, and the control point at ≈ 197.35
                    // brings the centre down to 191.
                    clipPath.quadTo(width / 2, h + arcDepth - halfBorder - shadowWidth * 4.0F, w, edgeY);
                    clipPath.lineTo(w, 0.0F);
                    clipPath.close();
                }
                return clipPath;
            case 2:
                // curved left edge
                if (settings.isCropInside()) {
                    clipPath.moveTo(w, 0.0F);
                    clipPath.lineTo(0.0F, 0.0F);
                    clipPath.quadTo(arcDepth * 2.0F, height / 2, 0.0F, h);
                    clipPath.lineTo(w, h);
                    clipPath.close();
                } else {
                    clipPath.moveTo(w, 0.0F);
                    clipPath.lineTo(arcDepth, 0.0F);
                    // The ends at x = arcDepth and the control point at −arcDepth meet at x = 0
                    // halfway down.
                    clipPath.quadTo(-arcDepth, height / 2, arcDepth, h);
                    clipPath.lineTo(w, h);
                    clipPath.close();
                }
                return clipPath;
            case 1:
                // curved top edge
                if (settings.isCropInside()) {
                    clipPath.moveTo(0.0F, h);
                    clipPath.lineTo(0.0F, 0.0F);
                    clipPath.quadTo(width / 2, arcDepth * 2.0F, w, 0.0F);
                    clipPath.lineTo(w, h);
                    clipPath.close();
                } else {
                    clipPath.moveTo(0.0F, arcDepth);
                    clipPath.quadTo(width / 2, -arcDepth, w, arcDepth);
                    clipPath.lineTo(w, h);
                    clipPath.lineTo(0.0F, h);
                    clipPath.close();
                }
                return clipPath;
            case 3:
                // curved right edge
                if (settings.isCropInside()) {
                    clipPath.moveTo(0.0F, 0.0F);
                    clipPath.lineTo(w, 0.0F);
                    clipPath.quadTo(w - arcDepth * 2.0F, height / 2, w, h);
                    clipPath.lineTo(0.0F, h);
                    clipPath.close();
                } else {
                    clipPath.moveTo(0.0F, 0.0F);
                    clipPath.lineTo(w - arcDepth, 0.0F);
                    clipPath.quadTo(w + arcDepth, height / 2, w - arcDepth, h);
                    clipPath.lineTo(0.0F, h);
                    clipPath.close();
                }
                return clipPath;
        }
    }

    public int getArcPosition() {
        return settings.getArcPosition();
    }



    public float getArcRadiusLayoutWidthRatio() {
        return settings.getArcRadiusLayoutWidthRatio();
    }


    /**
     * True means the arc is cut into the layout. False means the ends are pulled in so that the
     * arc's middle reaches the bound.
     */
    public boolean getCropDirection() {
        return settings.isCropInside();
    }


    /**
     * Must run before any path is built, since both builders dereference settings. The border
     * paint takes the settings' width and colours only here, so the setters below change geometry
     * alone.
     */
    public void init(Context context, AttributeSet attrs) {

        settings = new CurvedLayoutSettings(context, attrs);
        settings.setElevation(ViewCompat.getElevation(this));
        setBorderPaint(settings.getBorderColor(), Paint.Style.STROKE, settings.getBorderWidth(),
                settings.getShadowWidth(), 0, settings.getBorderWidth() / 2.0F, settings.getShadowColor());
        // The creator forwards the width and height it is given to this view's two builders and
        // reports that no bitmap is needed.
        super.setClipPathCreator(new ClipPathManager.ClipPathCreator() {
            @Override
            public Path[] createBorderPath(int width, int height) {
                return CurvedLayout.this.createBorderPath(width, height);
            }

            @Override
            public Path createClipPath(int width, int height) {
                return CurvedLayout.this.createClipPath(width, height);
            }

            @Override
            public boolean requiresBitmap() {
                return false;
            }
        });

    }


    /**
     * Paths are rebuilt from settings rather than stored here, so requiresShapeUpdate is what
     * makes the new side take effect.
     */
    public void setArcPosition(int i) {
        settings.setArcPosition(i);
        requiresShapeUpdate();
    }


    /**
     * Sets a ratio of radius of the circle to width of layout.
     *
     * @param asfloat a ratio of radius of the circle to width of layout
     */
    public void setarcRadiusLayoutWidthRatio(float asfloat) {
        // A larger ratio means a bigger circle and so a shallower arc. The paths pick up the new
        // value after requiresShapeUpdate.
        settings.setarcRadiusLayoutWidthRatio(asfloat);
        requiresShapeUpdate();
    }
}
