package com.jalsafen.padvish.customview.curvedlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsafen.padvish.customview.curvedlayout.manager.ClipPathManager;

/**
 * A FrameLayout whose children are clipped to its creator's path and whose border lines are
 * stroked over them; the paths are made again at each size change and shape update.
 */
public class ViewAdapter extends FrameLayout {

  private final ClipPathManager clipManager = new ClipPathManager();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private boolean requiresShapeUpdate = true;

  public ViewAdapter(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    // Software layers draw shadow layers and clip paths alike.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  public void setClipPathCreator(ClipPathManager.ClipPathCreator clipPathCreator) {
    clipManager.setClipPathCreator(clipPathCreator);
    requiresShapeUpdate();
  }

  public void setBorderPaint(int color, Paint.Style style, float strokeWidth, float shadowRadius,
      float shadowDx, float shadowDy, int shadowColor) {
    borderPaint.setColor(color);
    borderPaint.setStyle(style);
    borderPaint.setStrokeWidth(strokeWidth);
    if (shadowRadius > 0) borderPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    invalidate();
  }

  public void requiresShapeUpdate() {
    requiresShapeUpdate = true;
    invalidate();
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    requiresShapeUpdate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (requiresShapeUpdate) {
      clipManager.setupClipLayout(getWidth(), getHeight());
      requiresShapeUpdate = false;
    }
    canvas.save();
    if (!clipManager.getClipPath().isEmpty()) canvas.clipPath(clipManager.getClipPath());
    super.dispatchDraw(canvas);
    canvas.restore();
    if (borderPaint.getStrokeWidth() > 0) {
      for (Path borderPath : clipManager.getBorderPaths()) canvas.drawPath(borderPath, borderPaint);
    }
  }
}
