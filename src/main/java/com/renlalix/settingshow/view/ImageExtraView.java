/*
 * An ImageView that, once setBackground is given a Bitmap, draws it stretched over its whole
 * measured area on top of the normal image drawn by super.onDraw. Passing null again removes that
 * layer at the next draw.
 */
package com.renlalix.settingshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageExtraView extends ImageView {

	private Paint paint = null;
	private Bitmap bitMap = null;

	public ImageExtraView(Context contxt) {
		super(contxt);
	}

	public ImageExtraView(Context contxt, AttributeSet attrs) {
		super(contxt, attrs);
	}

	public ImageExtraView(Context contxt, AttributeSet attrs, int defStyle) {
		super(contxt, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitMap != null) {
			initPaint();
			Rect rect = new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
			canvas.drawBitmap(bitMap, null, rect, paint);
		}


	}

	public void setBackground(Bitmap bitMap) {
		this.bitMap = bitMap;
		this.invalidate();
	}

	/**
	 * The Paint is built once, on the first draw that has a bitmap, and reused after.
	 */
	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
		}
	}

}
