package com.renlalix.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoDispose {

	/**
	 * The file's decoded bitmap, or null when it can't be read.
	 */
	public static Bitmap getLocalBitmap(String path) {
		// Decodes at full resolution, because no options are passed to decodeFile.
		return BitmapFactory.decodeFile(path);
	}
}
