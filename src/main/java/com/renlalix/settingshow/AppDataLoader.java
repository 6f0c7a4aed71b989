package com.renlalix.settingshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the shortcut lists (mode 5 games, mode 3 music) saved as "pkg;pkg;" and hands out one
 * list object per mode: the installed apps of the saved list in order, then the "Add" entry.
 */
public class AppDataLoader {
	private Context mContext = null;
	/**
	 * One list per mode, created on first request and then only cleared and refilled, so an
	 * adapter holding it sees every reload.
	 */
	private SparseArray<List<AppInfor>> mShortcutLists = new SparseArray<List<AppInfor>>();

	public AppDataLoader(Context context) {
		// The application context, so a loader kept beyond one screen does not hold on to an
		// activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Refills every list handed out so far, in place, from the saved lists and installed apps.
	 */
	public void update() {
		for (int i = 0; i < mShortcutLists.size(); i++) {
			loadShortcut(mShortcutLists.keyAt(i), mShortcutLists.valueAt(i));
		}
	}

	public List<AppInfor> getShortcutList(int mode) {
		List<AppInfor> mAppInfors = mShortcutLists.get(mode);
		if (mAppInfors == null) {
			mAppInfors = new ArrayList<AppInfor>();
			mShortcutLists.put(mode, mAppInfors);
			loadShortcut(mode, mAppInfors);
		}
		return mAppInfors;
	}

	public void saveShortcut(int mode, String packagenames) {
		// Only stores the string. Lists already handed out keep their contents until update()
		// runs.
		getPreferences().edit().putString("shortcut" + mode, packagenames).commit();
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
	}

	private void loadShortcut(int mode, List<AppInfor> mAppInfors) {
		// Cleared in place rather than replaced, since callers keep this same list object.
		mAppInfors.clear();
		PackageManager pm = mContext.getPackageManager();
		// The list keeps the saved order, and "a;b;" gives a then b. A name saved twice is listed
		// twice.
		for (String packagename : getPreferences().getString("shortcut" + mode, "").split(";")) {
			try {
				ApplicationInfo info = pm.getApplicationInfo(packagename, 0);
				AppInfor mAppInfor = new AppInfor();
				mAppInfor.setAppName(info.loadLabel(pm).toString());
				mAppInfor.setAppPackageName(packagename);
				mAppInfor.setIcon(info.loadIcon(pm));
				mAppInfors.add(mAppInfor);
			} catch (PackageManager.NameNotFoundException e) {
				// not installed (or the empty tail of the saved string): not listed
			}
		}
		// The "Add" entry has no package name and always comes last, so even an empty saved list
		// yields one entry.
		AppInfor mAdd = new AppInfor();
		mAdd.setAppName(mContext.getString(R.string.str_add));
		mAdd.setIcon(mContext.getResources().getDrawable(R.mipmap.add, null));
		mAppInfors.add(mAdd);
	}
}
