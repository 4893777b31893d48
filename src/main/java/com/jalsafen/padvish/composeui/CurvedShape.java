/*
 * Defines a Compose Shape whose outline has a straight top and sides and a curved bottom edge. The
 * outline is drawn by ShapesKt.curveBuilder from the size and a radius-to-width ratio fixed at
 * construction.
 */
package com.jalsafen.padvish.composeui;

import androidx.compose.ui.graphics.AndroidPath_androidKt;

import app.ipc.Intrinsics;

import graphics.AndroidPath;
import graphics.GenericOutline;
import graphics.Outline;
import graphics.Shape;

import internal.DefaultConstructorMarker;

import metrics.Density;
import metrics.LayoutDirection;

public final class CurvedShape implements Shape {

	/**
	 * Multiplied by the width to give the arc radius; the default is 2.
	 */
	private final float radiusWidthRatio;

	public CurvedShape(float radiusWidthRatio) {
		this.radiusWidthRatio = radiusWidthRatio;
	}

	// Default-argument constructor: bit 0 of the mask selects the default ratio of 2
	public CurvedShape(float radiusWidthRatio, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this((mask & 1) != 0 ? 2.0f : radiusWidthRatio);
	}

	@Override
	public Outline createOutline_Pq9zytI(long size, LayoutDirection layoutDirection, Density density) {
		Intrinsics.checkNotNullParameter(layoutDirection, "layoutDirection");
		Intrinsics.checkNotNullParameter(density, "density");
		AndroidPath RectangleShapeImpl = AndroidPath_androidKt.Path();
		// A new path is built on every call, so each size gets its own outline.
		ShapesKt.curveBuilder_12SF9DM(RectangleShapeImpl, size, radiusWidthRatio);
		return new GenericOutline(RectangleShapeImpl);
	}
}
