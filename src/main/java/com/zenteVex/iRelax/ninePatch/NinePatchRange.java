package com.zenteVex.iRelax.ninePatch;

/**
 * The widths, in bitmap pixels, that stay unstretched at the left, top, right and bottom edges;
 * the part between them stretches.
 */
public class NinePatchRange {
	final int left, top, right, bottom;

	public NinePatchRange(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
