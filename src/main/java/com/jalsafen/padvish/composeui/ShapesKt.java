/*
 * Adds the curved-bottom outline used by CurvedShape to an Android path.
 */
package com.jalsafen.padvish.composeui;

import app.ipc.Intrinsics;

import geometry.Size;

import graphics.AndroidPath;
import graphics.PathBuilder;

public abstract class ShapesKt {

	public static final void curveBuilder_12SF9DM(PathBuilder pathBuilder, long size, float curveRatio) {
		float radius;
		Intrinsics.checkNotNullParameter(pathBuilder, "$this$curveBuilder");
		// A width of 100 and a ratio of 2 give a radius of 200 and a height of 200 − √37500 ≈
		// 6.35. A ratio below 0.5 makes the root's argument negative and the height NaN.
		radius = Size.getWidth(size) * curveRatio;
		// Depth of a circular arc of this radius spanning the full width
		float height = radius - ((float) Math.sqrt(radius * radius - Size.getWidth(size) * Size.getWidth(size) / 4));
		// The builder must be an AndroidPath, or this cast throws.
		AndroidPath androidPathWrapRawPath = (AndroidPath) pathBuilder;
		androidPathWrapRawPath.path.moveTo(0.0f, 0.0f);
		androidPathWrapRawPath.lineTo(0.0f, Size.getHeight(size) - height);
		// Because the control point sits at full height, the curve's midpoint lies h/2 above the
		// bottom.
		androidPathWrapRawPath.path.quadTo(Size.getWidth(size) / 2, Size.getHeight(size), Size.getWidth(size), Size.getHeight(size) - height);
		androidPathWrapRawPath.lineTo(Size.getWidth(size), 0.0f);
		androidPathWrapRawPath.lineTo(0.0f, 0.0f);
		androidPathWrapRawPath.path.close();
	}

}
