/*
 * Holds one saved package name, its icon and a selection flag.
 */
package com.renlalix.data;

import android.graphics.drawable.Drawable;

public class AppData {
	public String pgName;
	public boolean isselect=false;
	public Drawable mDrawable;
}
