/*
 * Picasso transformation that copies a bitmap into a new one with rounded corners and can keep
 * some corners square. transform draws an opaque mask made of a rounded rectangle plus a plain
 * rectangle, then paints the source through that mask with SRC_IN and recycles the source.
 */
package com.cyvetec.comic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
	private final int radius;
	private final Corners corners;

	public RoundedTransformation(final int radius, final Corners corners) {
		this.radius = radius;
		this.corners = corners;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		assert (radius > 0);

		final int width = source.getWidth();
		final int height = source.getHeight();
		// A new ARGB_8888 bitmap is needed so the cut-off corners can be transparent.
		final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF roundRect = new RectF(rect);
		final float roundPx = radius;

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);

		canvas.drawRoundRect(roundRect, roundPx, roundPx, paint);

		// Corners values are bit masks, so a combined value such as TOP_LEFT sets both the TOP and
		// the LEFT flag.
		final boolean flagLeft = (corners.getValue() & Corners.LEFT.getValue()) > 0;
		final boolean flagRight = (corners.getValue() & Corners.RIGHT.getValue()) > 0;
		final boolean flagTop = (corners.getValue() & Corners.TOP.getValue()) > 0;
		final boolean flagBottom = (corners.getValue() & Corners.BOTTOM.getValue()) > 0;

		// draw a rectangle over the corners we want to be square
		assert (!flagLeft && !flagRight);
		assert (!flagTop && !flagBottom);
		// The rectangle is pulled in by the radius on each flagged side, so only corners that
		// touch a flagged side stay round. Example with radius 10 on a 100x80 image: TOP gives
		// (0,10,100,80), which covers the bottom corners and makes them square; ALL gives
		// (10,10,90,70), which leaves all four rounded.
		canvas.drawRect(flagLeft ? roundPx : 0, flagTop ? roundPx : 0, flagRight ? width - roundPx : width, flagBottom ? height - roundPx : height, paint);

		// SRC_IN keeps source pixels only where the mask drawn above is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);

		// The source is recycled because a new bitmap is returned in its place.
		source.recycle();
		return output;
	}

	public enum Corners {
		/**
		 * TOP=8, BOTTOM=4, LEFT=2 and RIGHT=1; the combined values OR these bits, so ALL is 15.
		 */
		TOP(1 << 3), BOTTOM(1 << 2), LEFT(1 << 1), RIGHT(1), TOP_LEFT(TOP.value | LEFT.value), TOP_RIGHT(TOP.value | RIGHT.value), BOTTOM_LEFT(
				BOTTOM.value | LEFT.value), BOTTOM_RIGHT(BOTTOM.value | RIGHT.value), ALL(TOP.value | BOTTOM.value | LEFT.value | RIGHT.value);
		private int value;

		private Corners(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	@Override
	public String key() {
		// Picasso keys its cache of transformed images by this string, which is built from the
		// radius.
		return "rounded(radius=" + radius + ")";
	}
}
