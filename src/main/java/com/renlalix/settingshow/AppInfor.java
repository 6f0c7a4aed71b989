/*
 * Holds an installed app's display name, package name and icon, plus a public selection flag used
 * by the grid in edit mode.
 */
package com.renlalix.settingshow;

import android.graphics.drawable.Drawable;

public class AppInfor {
	/**
	 * Returned by getAppName until setAppName is called.
	 */
	private String appname = "18 FORRBIDEEN";
	private String packagename = null;
	private Drawable iconDrawable = null;
	public boolean isselect=false;

	public void setAppName(String appname) {
		this.appname = appname;
	}

	public void setAppPackageName(String packagename) {
		this.packagename = packagename;
	}

	public String getAppName() {
		return this.appname;
	}

	public String getAppPackageName() {
		return this.packagename;
	}

	public void setIcon(Drawable mIcon) {
		this.iconDrawable = mIcon;
	}

	public Drawable getIcon() {
		return this.iconDrawable;
	}

}
