/*
 * Checks that ImageExtraView.setBackground(Bitmap) stretches the bitmap over the laid-out view and
 * that null removes it, by drawing with native graphics and reading pixels.
 */
package com.renlalix.settingshow.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageExtraViewTest {

	/**
	 * Draws into a new 40x20 bitmap, the laid-out size; a new bitmap starts transparent, so pixels
	 * nothing draws read as Color.TRANSPARENT.
	 */
	private static Bitmap draw(View view) {
		Bitmap screen = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	@Test
	public void drawsItsBitmapStretchedAndNullRemovesIt() {
		ImageExtraView view = new ImageExtraView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 40, 20);
		Bitmap overlay = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		overlay.eraseColor(Color.RED);

		view.setBackground(overlay);
		Bitmap screen = draw(view);
		// A 2x2 red bitmap at both (1,1) and the far corner (38,18) shows it was stretched to
		// 40x20, not drawn at its own size.
		assertEquals(Color.RED, screen.getPixel(1, 1));
		assertEquals(Color.RED, screen.getPixel(38, 18));

		view.setBackground((Bitmap) null);
		assertEquals(Color.TRANSPARENT, draw(view).getPixel(20, 10));
	}
}
