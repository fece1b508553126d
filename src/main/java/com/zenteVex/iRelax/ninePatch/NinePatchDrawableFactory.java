package com.zenteVex.iRelax.ninePatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a stretchable nine-patch from a plain bitmap resource, so the art needs no 9-patch
 * border.
 */
public class NinePatchDrawableFactory {
	private static final int NO_COLOR = 0x00000001;

	public static Drawable convertBitmap(Resources res, int resId, NinePatchRange range, Rect padding) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
		if (padding == null)
			padding = new Rect();
		return new NinePatchDrawable(res, bitmap, chunk(bitmap, range, padding), padding, null);
	}

	/**
	 * The serialized chunk format: a header, two x and two y divisions and nine region colours.
	 */
	private static byte[] chunk(Bitmap bitmap, NinePatchRange range, Rect padding) {
		ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * 4 + 9 * 4).order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		buffer.put((byte) 2);
		buffer.put((byte) 2);
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(0);
		buffer.putInt(range.left);
		buffer.putInt(bitmap.getWidth() - range.right);
		buffer.putInt(range.top);
		buffer.putInt(bitmap.getHeight() - range.bottom);
		for (int i = 0; i < 9; i++)
			buffer.putInt(NO_COLOR);
		return buffer.array();
	}
}
