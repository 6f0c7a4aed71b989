package com.renlalix.settingshow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen size, grid spacing and the installed apps, shared by the launcher's screens.
 */
public class StaticData {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Spacing unit of the app grids; they use twice it between cells.
	 */
	public static int grid_space = 10;
	/**
	 * getPackageInfor refills this list in place, so holders of it see the new apps.
	 */
	public static List<AppInfor> allapp = new ArrayList<AppInfor>();

	/**
	 * Refills allapp with one entry per installed package that has a launcher activity.
	 */
	public static synchronized void getPackageInfor(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The labels and icons are loaded into a local list first. allapp is then cleared and
		// filled in one step, after the slow part.
		List<AppInfor> apps = new ArrayList<AppInfor>();
		List<String> packages = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
			String packagename = info.activityInfo.packageName;
			// A package with several launcher activities is listed once, with the label and icon
			// of the first activity resolved.
			if (packages.contains(packagename)) {
				continue;
			}
			packages.add(packagename);
			AppInfor mAppInfor = new AppInfor();
			mAppInfor.setAppName(info.loadLabel(pm).toString());
			mAppInfor.setAppPackageName(packagename);
			mAppInfor.setIcon(info.loadIcon(pm));
			apps.add(mAppInfor);
		}
		allapp.clear();
		allapp.addAll(apps);
	}

	/**
	 * Starts the package's launch activity, or shows the not_openapk toast when it has none.
	 */
	public static void StartActivity(String packagename, Context context) {
		// The launch intent is null when the package is not installed or has no launcher activity.
		Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
		if (mIntent == null) {
			Toast.makeText(context, context.getString(R.string.not_openapk), Toast.LENGTH_SHORT).show();
			return;
		}
		// NEW_TASK is required when the context is not an Activity, such as the application
		// context.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	/**
	 * The package's icon, or null when it is not installed.
	 */
	public static Drawable getAppDrawable(Context context, String packagename) {
		try {
			return context.getPackageManager().getApplicationIcon(packagename);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
